/*
 * Lists stores in a RecyclerView, one row per ProductDetailsDao, showing name, distance, follower
 * count, rating and a circular banner image. Each holder finds its views, sets fonts and attaches
 * its tap handler once. Binding only fills values and sizes the image from DataManager's screen
 * dimensions. Taps on the store layout go to RecyclerItemClick with the row's current position.
 */
package in.belravel.seenpick.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;

import in.belravel.entity.ProductDetailsDao;
import in.belravel.seenpick.R;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.utils.Utilities;

import java.util.ArrayList;

public class ProductsMapPageAdapter extends RecyclerView.Adapter<ProductsMapPageAdapter.CustomHolder> {

    Context context;
    LayoutInflater inflater;
    ArrayList<ProductDetailsDao> arrlstData;
    RecyclerItemClick itemClickListener;
    DataManager dataManager;

    public ProductsMapPageAdapter(Context context, ArrayList<ProductDetailsDao> arrlstData, RecyclerItemClick itemClickListener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.arrlstData = arrlstData;
        this.itemClickListener = itemClickListener;
        // DataManager supplies the display dimensions used to size each row's image.
        dataManager = DataManager.getInstance(context);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, and each entry maps to exactly one row.
        return arrlstData.size();
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = inflater.inflate(R.layout.custom_store_list_item, viewGroup, false);
        CustomHolder myHolder = new CustomHolder(v);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(CustomHolder holder, int position) {
        ProductDetailsDao data = arrlstData.get(position);
        holder.txtvwStoreName.setText(data.getStoreName());
        // A null distance is set to empty text so a recycled row does not keep the previous
        // store's distance.
        if (data.getDistance() != null) {
            holder.txtvwStoreDistance.setText(data.getDistance());
        } else {
            holder.txtvwStoreDistance.setText("");
        }
        // Concatenation forces the String overload of setText, whatever type getFollower returns.
        holder.txtvwFollowers.setText("" + data.getFollower());
        holder.ratingBar.setRating(data.getRating());
        String imageUrl = data.getBannerImage();
        // Width and height come from different screen axes. For example, a 1080 by 1920 screen
        // gives 270 by 480 pixels.
        holder.imgvwProductImage.getLayoutParams().width = (int) (dataManager.getDisplayDetails().getDeviceWidth() * .25);
        holder.imgvwProductImage.getLayoutParams().height = (int) (dataManager.getDisplayDetails().getDeviceHeight() * .25);
        // Null or blank URLs skip the load, and the recycled view is cleared of any earlier
        // image.
        if (imageUrl != null && !imageUrl.trim().equalsIgnoreCase("")) {
            Glide.with(context).load(imageUrl).placeholder(R.drawable.lazy_loader_gif).into(holder.imgvwProductImage);
        } else {
            Glide.clear(holder.imgvwProductImage);
            holder.imgvwProductImage.setImageDrawable(null);
        }

        // The params were changed in place rather than through setLayoutParams, so a layout
        // request is needed for the new size to take effect.
        holder.imgvwProductImage.requestLayout();
    }

    class CustomHolder extends RecyclerView.ViewHolder {

        LinearLayout linlayStore;
        TextView txtvwStoreName, txtvwStoreDistance, txtvwFollowers, txtvwFollowersIcon;
        CircularImageView imgvwProductImage;
        RatingBar ratingBar;

        public CustomHolder(final View itemView) {
            super(itemView);
            linlayStore = (LinearLayout) itemView.findViewById(R.id.xlinlayStore);
            txtvwStoreName = (TextView) itemView.findViewById(R.id.xtxtvwStoreName);
            txtvwStoreDistance = (TextView) itemView.findViewById(R.id.xtxtvwDistance);
            txtvwFollowers = (TextView) itemView.findViewById(R.id.xtxtvwFollowers);
            txtvwFollowersIcon = (TextView) itemView.findViewById(R.id.xtxtvwFollowersIcon);
            imgvwProductImage = (CircularImageView) itemView.findViewById(R.id.ximgvwProductImage);
            ratingBar = (RatingBar) itemView.findViewById(R.id.xrtngBar);

            // Fonts do not vary by row, so they are set once per holder instead of on every bind.
            Utilities.setFontBook(txtvwStoreName);
            Utilities.setFontLight(txtvwStoreDistance);
            Utilities.setFontLight(txtvwFollowers);
            Utilities.setFontIcon(txtvwFollowersIcon);

            // Only the store layout is clickable, not the whole item view.
            linlayStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getPosition is read at tap time, so the holder reports the row it currently
                    // shows. itemClickListener must be non-null.
                    itemClickListener.onListItemClicked(itemView, getPosition());
                }
            });
        }
    }
}
