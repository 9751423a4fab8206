/*
 * Displays each SearchTags entry as a rounded, coloured label. A tag's colour is chosen at random
 * on its first bind and stored back on the tag, so later binds and recycled holders show the same
 * colour.
 */
package in.belravel.seenpick.activity.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.search.SearchTags;
import in.belravel.utils.Utilities;

import java.util.ArrayList;
import java.util.Random;

public class SearchTagsAdapter extends RecyclerView.Adapter<SearchTagsAdapter.CustomHolder>{

	Context context;
	/**
	 * The list passed in is held directly, so later changes by the caller show up once the adapter
	 * is notified.
	 */
	ArrayList<SearchTags> tags;
	LayoutInflater inflater;
	
	public SearchTagsAdapter(Context context,ArrayList<SearchTags> tags) {
		this.context = context;
		this.tags = tags;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		return tags.size();
	}

	@Override
	public void onBindViewHolder(CustomHolder customHolder, int position) {
		// A new drawable is built on each bind, so holders never share a background.
		GradientDrawable shape =  new GradientDrawable();
		shape.setCornerRadius(8);
        
		customHolder.tagTxtView.setText(tags.get(position).getTagName());
		Utilities.setFontBook(customHolder.tagTxtView);
		
		// A colour of 0 means none has been chosen yet. Generated colours have alpha 255, so they
		// are never 0 and are kept once set.
		if(tags.get(position).getTagColor() != 0){
			shape.setColor(tags.get(position).getTagColor());
	        customHolder.tagContainer.setBackground(shape);
		}
		
		else{
			// first bind: pick a random dark colour and remember it on the tag
			Random rnd = new Random();		
			// Each channel is drawn from 0 to 127, which keeps the colour dark, for example (255,
			// 30, 90, 120).
			int color = Color.argb(255, rnd.nextInt(128), rnd.nextInt(128), rnd.nextInt(128));
			
			tags.get(position).setTagColor(color);		
			shape.setColor(tags.get(position).getTagColor());
	        customHolder.tagContainer.setBackground(shape);
		}		
	}
	
	@Override
	public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.custom_search_tags_item, parent, false);
		CustomHolder myHolder = new CustomHolder(view);
		
		return myHolder;
	}
	
	class CustomHolder extends RecyclerView.ViewHolder{
		TextView tagTxtView;
		RelativeLayout tagContainer;
		
		public CustomHolder(View itemView) {
			super(itemView);
			tagTxtView = (TextView)itemView.findViewById(R.id.tagTxtView);
			tagContainer = (RelativeLayout)itemView.findViewById(R.id.tagContainer);
		}
	}
}
