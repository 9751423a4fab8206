/*
 * Shows a list of stores, one row each with the store name, the street name and a circular banner
 * image. Row clicks are reported to a RecyclerItemClick with the row's position. Rows come
 * straight from the list given at construction, with no footer and only one layout, so each
 * position is a list index.
 */
package in.belravel.seenpick.activity.messages.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;

import in.belravel.entity.StoreDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.utils.Utilities;

import java.util.ArrayList;

public class MessageStoreAdapter extends RecyclerView.Adapter<MessageStoreAdapter.CustomHolder> {
    Context context;
    /**
     * Holds the list that was passed in, not a copy; the caller can change it and then notify the
     * adapter.
     */
    ArrayList<StoreDetails> messageStoreDetailsArrayList;
    /**
     * Overwritten on each bind with the store being bound; nothing is kept between binds.
     */
    StoreDetails messageStoreDetails;
    LayoutInflater inflater;
    RecyclerItemClick itemClick;

    public MessageStoreAdapter(Context context, ArrayList<StoreDetails> messageStoreDetailsArrayList, RecyclerItemClick itemClick) {
        this.context = context;
        this.messageStoreDetailsArrayList = messageStoreDetailsArrayList;
        inflater = LayoutInflater.from(context);
        this.itemClick = itemClick;
    }


    @Override
    public int getItemCount() {
        // The count is the list size alone, so an empty list shows no rows.
        return messageStoreDetailsArrayList.size();
    }


    /**
     * Filling row with data
     *
     * @param customHolder
     * @param position
     */
    @Override
    public void onBindViewHolder(final CustomHolder customHolder, final int position) {
        messageStoreDetails = messageStoreDetailsArrayList.get(position);
        // The second line of the row shows the street name from the store details.
        customHolder.storeNameTxtVw.setText(messageStoreDetails.getStoreName());
        customHolder.storeLocationTxtVw.setText(messageStoreDetails.getStreetName());

        String url;

        // Only a non-blank banner URL starts a load. Otherwise any pending load is cleared and the
        // image view is emptied.
        if (messageStoreDetails.getBannerImageUrl() != null && !messageStoreDetails.getBannerImageUrl().trim().equalsIgnoreCase("")) {
            url = messageStoreDetails.getBannerImageUrl();
            Glide.with(context)
                    .load(url)
                    .placeholder(R.drawable.lazy_loader_gif)
                    .into(customHolder.imgvwProductImage);
        } else {
            // Clearing stops any load still pending for this recycled view, so an earlier store's
            // banner cannot appear in a row that has none.
            Glide.clear(customHolder.imgvwProductImage);
            customHolder.imgvwProductImage.setImageDrawable(null);
        }

        // A new listener is set on every bind, and it captures this bind's position, which is then
        // passed back with the container view.
        customHolder.linlayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.onListItemClicked(customHolder.linlayContainer, position);
            }
        });

    }


    /**
     * @param parent   ViewGroup
     * @param viewType integer
     * @return MyHolder
     */
    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same row layout, because getItemViewType is not overridden.
        View view = inflater.inflate(R.layout.custom_search_store_items, parent, false);
        CustomHolder myHolder = new CustomHolder(view);
        return myHolder;

    }

    class CustomHolder extends RecyclerView.ViewHolder {
        LinearLayout linlayContainer;
        TextView storeNameTxtVw, storeLocationTxtVw;
        CircularImageView imgvwProductImage;

        public CustomHolder(View itemView) {
            super(itemView);
            linlayContainer = (LinearLayout) itemView.findViewById(R.id.mainContainer);
            storeNameTxtVw = (TextView) itemView.findViewById(R.id.storeNameTxtVw);
            storeLocationTxtVw = (TextView) itemView.findViewById(R.id.locationDetailsTxtVw);
            imgvwProductImage = (CircularImageView) itemView.findViewById(R.id.ximgvwProductImage);

            // Fonts are applied once per holder, when it is created, and not on each bind.
            Utilities.setFontBook(storeNameTxtVw);
            Utilities.setFontLight(storeLocationTxtVw);

        }
    }

}
