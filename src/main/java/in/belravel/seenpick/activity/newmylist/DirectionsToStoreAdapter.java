/*
 * Binds a list of stores to rows showing an image, a name, a street and a checkbox. Ticked stores
 * are kept in a separate list that the hosting screen reads through getSelectedList. Each bind
 * sets the row's checkbox from that list and replaces its click listener, so a recycled row shows
 * its current store's state.
 */
package in.belravel.seenpick.activity.newmylist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import in.belravel.entity.StoreDetails;
import in.belravel.seenpick.R;

import java.util.ArrayList;
import java.util.List;

public class DirectionsToStoreAdapter extends RecyclerView.Adapter<DirectionsToStoreAdapter.ViewHolder> {

    private List<StoreDetails> detailsList;

    private Context mContext;

    /**
     * Selected stores in the order they were ticked. getSelectedList returns this same list, not a
     * copy, so later taps change what a caller holds.
     */
    private List<StoreDetails> items = new ArrayList<>();

    public DirectionsToStoreAdapter(Context context, List<StoreDetails> detailsList) {
        this.mContext = context;
        this.detailsList = detailsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.directions_to_store_list_item, parent, false);
        return new DirectionsToStoreAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DirectionsToStoreAdapter.ViewHolder holder, int position) {
        setDataToViews(holder, position);
        selectedCheckboxList(holder,position);
    }

    private void setDataToViews(DirectionsToStoreAdapter.ViewHolder holder, int position) {
        StoreDetails tryAndScheduleModel = detailsList.get(position);
        if (!TextUtils.isEmpty(tryAndScheduleModel.getBannerImageUrl())) {
            Picasso.with(mContext).load(tryAndScheduleModel.getBannerImageUrl()).placeholder(R.drawable.lazy_loader_gif).resizeDimen(R.dimen.circular_image_size_large, R.dimen.circular_image_size_large)
                    .centerInside().error(R.drawable.lazy_loader_gif).into(holder.ivStoreImage);
        } else {
            // Cancelling stops an earlier Picasso load for this recycled image view from landing
            // after the image is cleared.
            Picasso.with(mContext).cancelRequest(holder.ivStoreImage);
            holder.ivStoreImage.setImageDrawable(null);
        }
        holder.tvStoreName.setText(tryAndScheduleModel.getStoreName());
        holder.tvAddress.setText(tryAndScheduleModel.getStreetName());
    }

    private void selectedCheckboxList(final DirectionsToStoreAdapter.ViewHolder holder, final int position) {
        // contains and remove compare entries with StoreDetails.equals.
        holder.checkBox.setChecked(items.contains(detailsList.get(position)));
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener reads the checkbox state after the tap has toggled it. A tick adds
                // the store and an untick removes one matching entry, using the position captured
                // when the row was bound.
                boolean isChecked = holder.checkBox.isChecked();
                if (isChecked) {
                    items.add(detailsList.get(position));
                } else {
                    items.remove(detailsList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, as when the intent lacked the store extra, counts as zero rows.
        return detailsList != null ? detailsList.size() : 0;
    }

    public List<StoreDetails> getSelectedList() {
        return items;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private CircularImageView ivStoreImage;

        private TextView tvStoreName;

        private TextView tvAddress;

        private CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            initialiseViews(itemView);
        }

        private void initialiseViews(View itemView) {
            ivStoreImage = (CircularImageView) itemView.findViewById(R.id.ivStoreImage);
            tvStoreName = (TextView) itemView.findViewById(R.id.tvStoreName);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
        }
    }
}
