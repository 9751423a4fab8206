/*
 * Shows each zone location as an image and a name, and passes taps on the item's click area to the
 * ZoneSelectionFragment callback together with the position. Picasso loads each image behind a
 * placeholder.
 */
package in.belravel.seenpick.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.registrationflow.ZoneSelectionFragment;
import in.belravel.seenpick.customviews.SnpSimpleTextView;
import in.belravel.seenpick.model.LocationListModel;

import java.util.ArrayList;

/**
 * Adapter to display location list for zone selection.
 */
public class LocationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The empty list is replaced by the constructor argument, which is kept by reference, so
     * changes to the caller's list show after a notify call.
     */
    private ArrayList<LocationListModel.LocationData> locationListModelArrayList = new ArrayList<>();
    private ZoneSelectionFragment.onZoneSelection onZoneSelection;

    public LocationListAdapter(Context mContext, ArrayList<LocationListModel.LocationData> locationListModelArrayList, ZoneSelectionFragment.onZoneSelection onZoneSelection) {
        this.mContext = mContext;
        this.locationListModelArrayList = locationListModelArrayList;
        this.onZoneSelection = onZoneSelection;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location, parent, false);
        return new LocationListItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        LocationListModel.LocationData locationListModel = locationListModelArrayList.get(position);
        // The cast holds because onCreateViewHolder only ever creates LocationListItem holders.
        LocationListItem viewHolder = (LocationListItem) holder;

        Picasso.with(mContext).load(locationListModel.getImage()).placeholder(R.drawable.lazy_loader_gif).into(viewHolder.ivLocationImage);
        viewHolder.snpstvLocationName.setText(locationListModel.getName());
        // A new listener replaces the previous one on each bind, so a recycled holder reports the
        // position it was last bound to. That position is fixed at bind time and is not updated by
        // later inserts or removals until the row is bound again.
        viewHolder.viewClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onZoneSelection.onLocationItemClick(position, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return locationListModelArrayList.size();
    }


    public class LocationListItem extends RecyclerView.ViewHolder {
        private ImageView ivLocationImage;
        private SnpSimpleTextView snpstvLocationName;
        private View viewClick;

        public LocationListItem(View itemView) {
            super(itemView);
            // Taps are taken from the viewClick child, not from the whole item view.
            this.viewClick = itemView.findViewById(R.id.viewClick);
            this.ivLocationImage = (ImageView) itemView.findViewById(R.id.ivLocationImage);
            this.snpstvLocationName = (SnpSimpleTextView) itemView.findViewById(R.id.snpstvLocationName);

        }
    }
}
