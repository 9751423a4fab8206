/*
 * Shows store looks as cards with a title and a picture in a RecyclerView, reading each
 * ExplorePageDetails from the caller's list. The image path holds a drawable resource id as a
 * decimal string. The genre text is set on bind, but every holder hides its genre view. No click
 * handling is attached.
 */
package in.belravel.seenpick.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import in.belravel.entity.ExplorePageDetails;
import in.belravel.seenpick.R;
import in.belravel.utils.Utilities;

import java.util.ArrayList;

public class StoresLooksAdapter extends RecyclerView.Adapter<StoresLooksAdapter.CustomHolder>{
    Context context;
    LayoutInflater inflater;
    ArrayList<ExplorePageDetails> arrlstData;
    public StoresLooksAdapter(Context context, ArrayList<ExplorePageDetails> arrlstData) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.arrlstData = arrlstData;
    }
    @Override
    public int getItemCount() {
        return arrlstData.size();
    }
    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_store_looks_item,parent,false);
        CustomHolder myHolder = new CustomHolder(view);
        return myHolder;
    }
    @Override
    public void onBindViewHolder(CustomHolder holder, int position) {
        ExplorePageDetails data = arrlstData.get(position);
        holder.txtvwGenre.setText(data.getGenre());
        holder.txtvwTitle.setText(data.getTitle());
        // getImagePath must parse as an int resource id. Anything else throws
        // NumberFormatException during binding.
        holder.imgvwPicture.setImageResource(Integer.parseInt(data.getImagePath()));
    }
    class CustomHolder extends RecyclerView.ViewHolder{
        TextView txtvwTitle;
        TextView txtvwGenre;
        ImageView imgvwPicture;
        public CustomHolder(View itemView) {
            super(itemView);
            txtvwTitle = (TextView) itemView.findViewById(R.id.xtxtvwTitle);
            txtvwGenre = (TextView) itemView.findViewById(R.id.xtxtvwGenre);
            imgvwPicture = (ImageView) itemView.findViewById(R.id.ximgvwPicture);
            // Hidden at holder creation, so the genre text set in onBindViewHolder never shows.
            txtvwGenre.setVisibility(View.GONE);
            Utilities.setFontLight(txtvwGenre);
            Utilities.setFontBold(txtvwTitle);
        }
    }
}
