package in.belravel.seenpick.brand.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import in.belravel.seenpick.R;
import in.belravel.seenpick.brand.model.Shop;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.utils.Utilities;

import java.util.List;

/**
 * ShopListAdapter
 * This RecyclerView Adapter is used to show list of shop details
 */

public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ViewHolder> {

    private List<Shop> shops;
    private int rowLayout;
    private Context mContext;
    /**
     * Each adapter keeps its own listener, which it hands to the rows it creates.
     */
    RecyclerItemClick itemClick;

    //Constructor with the list of shops, the row layout, the context of the activity and the listener for row clicks
    public ShopListAdapter(List<Shop> shops, int rowLayout, Context context,RecyclerItemClick itemClick) {
        this.shops = shops;
        this.rowLayout = rowLayout;
        this.mContext = context;
        this.itemClick = itemClick;
    }
    // This method must be implemented for inflating and returning a custom view holder with the bound data types.
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(rowLayout, viewGroup, false);
        ViewHolder holder = new ViewHolder(v);
        holder.itemClick = itemClick;
        return holder;
    }
    //This method is used to draw elements to list and fill
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // This is only called for positions below getItemCount, so a null list is never read here.
        Shop shop = shops.get(i);
        viewHolder.shopNameTxtVw.setText(shop.getName());
        viewHolder.followerCountTxtVw.setText(shop.getFollower());
        viewHolder.locationDetailsTxtVw.setText(shop.getLocation());
        // getLogo must return a drawable resource id, because setImageResource takes one.
        viewHolder.shopLogoImgVw.setImageResource(shop.getLogo());
        viewHolder.ratingBar.setRating(shop.getRating());
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView draws no rows.
        return shops == null ? 0 : shops.size();
    }

    //Holds the views of one shop row.
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView shopNameTxtVw, followerCountTxtVw, locationDetailsTxtVw;
        public ImageView shopLogoImgVw;
        public RatingBar ratingBar;
        RecyclerItemClick itemClick;
        public TextView followerIconTxtVw, locationIconTxtVw;
        public ViewHolder(final View itemView) {
            super(itemView);
            shopNameTxtVw = (TextView) itemView.findViewById(R.id.shopNameTxtVw);
            followerCountTxtVw = (TextView) itemView.findViewById(R.id.followerCountTxtVw);
            locationDetailsTxtVw = (TextView) itemView.findViewById(R.id.locationDetailsTxtVw);
            shopLogoImgVw = (ImageView) itemView.findViewById(R.id.shopLogoImgVw);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            followerIconTxtVw = (TextView) itemView.findViewById(R.id.followerIconTxtVw);
            locationIconTxtVw = (TextView) itemView.findViewById(R.id.locationIconTxtVw);
            Utilities.setFontIcon(followerIconTxtVw);
            Utilities.setFontIcon(locationIconTxtVw);
            Utilities.setFontLight(shopNameTxtVw);
            Utilities.setFontLight(followerCountTxtVw);
            Utilities.setFontLight(locationDetailsTxtVw);
            Utilities.setFontLight(shopLogoImgVw);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getPosition is the row's current position in the adapter. It can be -1
                    // (RecyclerView.NO_POSITION) while the row is being removed, and the listener
                    // receives it unchanged.
                    itemClick.onListItemClicked(itemView, getPosition());
                }
            });
        }

    }
}
