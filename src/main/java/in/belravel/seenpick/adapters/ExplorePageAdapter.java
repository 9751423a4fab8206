/*
 * Binds explore entries into a RecyclerView laid out by a SpannableGridLayoutManager, cycling
 * every four positions through a pattern of cell shapes and matching image variants.
 * onBindViewHolder takes the row span, column span and image URL path segment from position modulo
 * 4, then loads the image with Glide. Each holder reports taps to the supplied RecyclerItemClick
 * together with its adapter position.
 */
package in.belravel.seenpick.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import in.belravel.entity.ExplorePageDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.utils.Utilities;

import java.util.ArrayList;

import org.lucasr.twowayview.widget.SpannableGridLayoutManager;

/**
 * Custom adapater for Explore page using RecyclerView as a parent view
 */

public class ExplorePageAdapter extends RecyclerView.Adapter<ExplorePageAdapter.CustomHolder> {
    LayoutInflater inflater;
    ArrayList<ExplorePageDetails> arrlstData;
    Context context;
    RecyclerItemClick itemClick;
    DataManager dataManager;
    Utilities utilities;

    public ExplorePageAdapter(Context context, ArrayList<ExplorePageDetails> arrlstData, RecyclerItemClick itemClick) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.itemClick = itemClick;
        this.arrlstData = arrlstData;
        dataManager=DataManager.getInstance(context);
        utilities=new Utilities(context);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than throwing.
        return arrlstData==null ? 0 : arrlstData.size();
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.custom_explore_page_item, parent, false);
        CustomHolder myHolder=new CustomHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(CustomHolder holder, int position) {
        View itemView = holder.itemView;
        ExplorePageDetails data=arrlstData.get(position);

        holder.txtvwGenre.setText(data.getGenre().trim());
        holder.txtvwTitle.setText(data.getTitle());

        // Entries whose genre equals this label in any letter case hide the genre tag. VISIBLE is
        // set again otherwise because a recycled holder may still be GONE from an earlier entry.
        if(data.getGenre().equalsIgnoreCase("Fashion Confession")) {
            holder.txtvwGenre.setVisibility(View.GONE);
        } else {
            holder.txtvwGenre.setVisibility(View.VISIBLE);
        }

        int itemId=position;

        utilities.setFontLight(holder.txtvwTitle);
        utilities.setFontLight(holder.txtvwGenre);
        Drawable d=context.getResources().getDrawable(R.drawable.rounded_rectangle_white_small);
        // Alpha 180 of 255 leaves the white background about 70 percent opaque behind both labels.
        d.setAlpha(180);
        holder.txtvwGenre.setBackgroundDrawable(d);
        holder.txtvwTitle.setBackgroundDrawable(d);

        String imageUrl=data.getImagePath();
        // Null, empty and whitespace-only paths count as missing, which skips the rewrite below
        // and clears the image instead.
        boolean checkforURL= (imageUrl==null || imageUrl.trim().equalsIgnoreCase("")==true) ? false : true;

        if(checkforURL==true) {
            // Path segment per cycle position: 0 gets /port/, 1 and 2 get /thumb/, and 3 turns
            // /orig/ into /land/ and keeps an existing /land/. For example, position 4 turns
            // .../land/a.jpg into .../port/a.jpg.
            switch (itemId % 4) {
                case 0:
                    imageUrl = imageUrl.replaceAll("/land/", "/port/").replaceAll("/orig/", "/port/");
                    break;
                case 1:
                case 2:
                    imageUrl = imageUrl.replaceAll("/land/", "/thumb/").replaceAll("/orig/", "/thumb/");
                    break;
                case 3:
                    imageUrl = imageUrl.replaceAll("/orig/", "/land/");
                    break;
            }
        }


    /* Change the span-size depending on item position to achieve an interesting layout. */
        SpannableGridLayoutManager.LayoutParams lp = (SpannableGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        // Trace with isVertical true: position mod 4 equal to 0 gives rowSpan 2 and colSpan 1, mod
        // 3 gives rowSpan 1 and colSpan 2, and mod 1 and 2 give a single cell.
        int span2 = (itemId % 4 == 0) ? 1 : (itemId % 4 == 3) ? 2 : 1;
        int span1 = (itemId % 4 == 0) ? 2 : 1;

        final boolean isVertical = true;
        final int colSpan = isVertical ? span2 : span1;
        final int rowSpan = isVertical ? span1 : span2;

        // Layout params are reassigned only when the spans differ, so a holder recycled at the
        // same shape does not request another layout.
        if(lp.rowSpan!=rowSpan || lp.colSpan!=colSpan) {
            lp.rowSpan = rowSpan;
            lp.colSpan = colSpan;
            itemView.setLayoutParams(lp);
        }

        if(checkforURL==true) {
            // The old bitmap of a recycled holder is cleared before the new load starts.
            holder.imgvwPicture.setImageBitmap(null);

            Glide.with(context)
                    .load(imageUrl)
                    .asBitmap()
                    .placeholder(R.drawable.lazy_loader_gif)
                    .into(holder.imgvwPicture);
        } else {
            // Cancelling any pending Glide request for this view stops an earlier load from
            // filling it after its entry changed.
            Glide.clear(holder.imgvwPicture);
            holder.imgvwPicture.setImageBitmap(null);
        }
    }

    class CustomHolder extends RecyclerView.ViewHolder {
        TextView txtvwTitle;
        TextView txtvwGenre;
        ImageView imgvwPicture;
        FrameLayout xfrmlayShadow;

        public CustomHolder(View itemView) {
            super(itemView);
            txtvwTitle = (TextView) itemView.findViewById(R.id.xtxtvwTitle);
            txtvwGenre = (TextView) itemView.findViewById(R.id.xtxtvwGenre);
            imgvwPicture = (ImageView) itemView.findViewById(R.id.ximgvwPicture);
            xfrmlayShadow = (FrameLayout) itemView.findViewById(R.id.xfrmlayShadow);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when tapped rather than captured at bind time.
                    itemClick.onListItemClicked(itemView, getPosition());
                }
            });
        }
    }
}
