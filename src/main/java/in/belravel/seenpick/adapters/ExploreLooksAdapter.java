/*
 * RecyclerView adapter that flattens a looks listing into one list: each location header is
 * followed by that location's looks. The constructor calls populateItems once. It reads the first
 * return object, moves the user's saved zone to the front, and keeps either all locations or only
 * the given one. getItemViewType picks a holder type from the item's class. Binding fills in the
 * text and the Picasso images and wires taps to the fragment callback or the store list screen,
 * each with analytics. Every bind also feeds logScrollEvent, which logs a page every three
 * positions.
 */
package in.belravel.seenpick.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.EventTrackerUtil;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.shop.StoreListActivity;
import in.belravel.seenpick.fragments.ExploreLooksFragment;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.seenpick.model.LocationAndNameModel;
import in.belravel.seenpick.model.Look;
import in.belravel.seenpick.model.LookList;
import in.belravel.seenpick.model.LooksDataModel;
import in.belravel.seenpick.model.LooksListingModel;
import in.belravel.seenpick.viewholders.ExploreLookItemHolder;
import in.belravel.seenpick.viewholders.LocationNameAndImageHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExploreLooksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * LocationAndNameModel headers and LooksDataModel looks, in display order.
     */
    private List<Object> items;
    private Activity context;
    private LooksListingModel looksListingModel;
    /**
     * Number of positions per logged scroll page.
     */
    private final int  SCROLL_LOG_PAGE_INTERVAL= 3;


    private final int TYPE_LOCATION = 0;
    private final int TYPE_LOOK = 1;
    private ExploreLooksFragment.onExploreLookListClick onExploreLookListClick;
    /**
     * currentScrollPosition is the last bound position, previousScrollPosition the position of the
     * last logged page, and scrollLogPageCount numbers the logged pages.
     */
    private int currentScrollPosition = 0,previousScrollPosition=0,scrollLogPageCount=0;
    private MixpanelHelper mixpanelHelper;

    public ExploreLooksAdapter(Activity context, LooksListingModel looksListingModel, ExploreLooksFragment.onExploreLookListClick onExploreLookListClick, int locationId) {
        this.context = context;
        this.looksListingModel = looksListingModel;
        this.onExploreLookListClick = onExploreLookListClick;
        mixpanelHelper = new MixpanelHelper(context);
        // Items are built only here, so the list is fixed for the adapter's lifetime.
        populateItems(locationId);
        scrollLogPageCount=0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case TYPE_LOCATION:
                View v1 = inflater.inflate(R.layout.location_name_image, viewGroup, false);
                viewHolder = new LocationNameAndImageHolder(v1, viewGroup.getContext());
                break;
            case TYPE_LOOK:
                View v2 = inflater.inflate(R.layout.explore_look_item, viewGroup, false);
                viewHolder = new ExploreLookItemHolder(context, v2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Stored before logScrollEvent so isPageChanged compares this position with the last
        // logged one.
        currentScrollPosition = position;
        switch (viewHolder.getItemViewType()) {
            case TYPE_LOCATION:
                LocationNameAndImageHolder textViewHolder = (LocationNameAndImageHolder) viewHolder;
                configureLocationViewHolder(textViewHolder, position);
                break;
            case TYPE_LOOK:
                ExploreLookItemHolder exploreLookItemHolder = (ExploreLookItemHolder) viewHolder;
                configureLooksListViewHolder(exploreLookItemHolder, position);
                break;
        }
        logScrollEvent(position);
    }

    private void logScrollEvent(int position) {
        // Example: binding position 3 with the previous position at 0 logs a page and sets the
        // previous position to 3. Binding 3 again after reaching 6 is not logged, so scrolling
        // back up adds no pages.
        if (isPageChanged(position)) {
            previousScrollPosition= previousScrollPosition<=currentScrollPosition? currentScrollPosition: previousScrollPosition;
            previousScrollPosition = currentScrollPosition;
            // The post-increment gives the tracker event the old count and the Mixpanel event the
            // new one; the first logged page sends 0 and 1.
            new EventTrackerUtil().track(context, 6, "Explore-look-scrolled-" + scrollLogPageCount++);
            new MixpanelHelper(context).mixPanelTrackWithUserIDOnly("Explore-look-screen:Scrolled-page-count-" + scrollLogPageCount);
        }
    }

    private boolean isPageChanged(int position) {
        // True only at positions 3, 6, 9 and so on, and only when the position is not above the
        // last logged one.
        return  position!=0 && position%SCROLL_LOG_PAGE_INTERVAL==0 && currentScrollPosition>=previousScrollPosition ;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    private void populateItems(int locationId) {
        if (looksListingModel != null) {
            items = new ArrayList<>();
            try {
                // Only the first return object is read. Any exception while walking the lists is
                // caught, leaving items with whatever was added before it.
                List<LookList> lookLists = looksListingModel.getReturnObject().get(0).getLookList();
                // Reorders the list inside the model itself.
                sortAccordingtoPreference(lookLists);
                for (int i = 0; i < lookLists.size(); i++) {
                    // A locationId of 0 means every location; otherwise only the LookList with
                    // that location id adds its header and looks.
                    if (locationId == 0) {
                        LookList lookList = lookLists.get(i);
                        items.add(new LocationAndNameModel(lookList.getName(), lookList.getImage(), lookList.getLocationID()));

                        for (int j = 0; j < lookList.getLook().size(); j++) {
                            Look look = lookList.getLook().get(j);
                            items.add(new LooksDataModel(look.getTitle(), look.getStyle(), look.getStoreName(), look.getImage(), look.getDescription(),look.getLookId(),look.getButtonTitle()));

                        }
                    } else {
                        LookList lookList = lookLists.get(i);
                        if (lookList.getLocationID() == locationId) {
                            items.add(new LocationAndNameModel(lookList.getName(), lookList.getImage(), lookList.getLocationID()));
                            for (int j = 0; j < lookList.getLook().size(); j++) {
                                Look look = lookList.getLook().get(j);
                                items.add(new LooksDataModel(look.getTitle(), look.getStyle(), look.getStoreName(), look.getImage(), look.getDescription(),look.getLookId(),look.getButtonTitle()));

                            }
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void sortAccordingtoPreference(List<LookList> lookLists) {
        // Reads the zone name saved in preferences; a null name matches nothing, since
        // equalsIgnoreCase(null) is false.
        String name=new SharedPreferenceManager(context).getStringValue("zone name");
        for (int i =0 ;i< lookLists.size(); i++){
            // Each case-insensitive match is swapped with the current first element. For [A,B,C]
            // with a saved name of "c", the result is [C,B,A]. When several lists match, the last
            // match ends up first.
            LookList templook = lookLists.get(0);
            if (lookLists.get(i).getName().equalsIgnoreCase(name)){
                lookLists.set(0, lookLists.get(i));
                lookLists.set(i, templook);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any other item class gives -1, which onCreateViewHolder does not handle.
        Object item = items.get(position);
        if (item instanceof LocationAndNameModel) {
            return TYPE_LOCATION;
        } else if (item instanceof LooksDataModel) {
            return TYPE_LOOK;
        }
        return -1;
    }

    private void configureLocationViewHolder(LocationNameAndImageHolder locationNameAndImageHolder, int position) {
        final LocationAndNameModel locationAndNameModel = (LocationAndNameModel) items.get(position);

        TextView textView = locationNameAndImageHolder.getTvLocationName();
        textView.setAllCaps(true);
        textView.setText(locationAndNameModel.getName());
        Picasso.with(context)
                .load(locationAndNameModel.getImageUrl())
                .placeholder(R.drawable.lazy_loader_gif)
                .into(locationNameAndImageHolder.getIvLocationImage());

        // Only the location image opens the store list, not the whole header.
        locationNameAndImageHolder.getIvLocationImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoStoreListScreen(locationAndNameModel.getAreaID(), locationAndNameModel.getName());
            }
        });


    }

    /**
     * Logs the zone tap to Mixpanel and the event tracker, then opens StoreListActivity with the
     * area id and name as extras.
     */
    private void gotoStoreListScreen(int areaID, String name) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("zone name", name);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        mixpanelHelper.mixpanelEventTrack("Explore-look-screen:location-card-tap", jsonObject);
        String trackingEvent = "Explore-look-location-click-"+ name;
        new EventTrackerUtil().track(context, 6, trackingEvent);
        Intent intent = new Intent(context, StoreListActivity.class);
        intent.putExtra("location_id", areaID);
        intent.putExtra("location_name", name);
        context.startActivity(intent);

    }

    private void configureLooksListViewHolder(final ExploreLookItemHolder exploreLookItemHolder, final int position) {
        final LooksDataModel looksDataModel = (LooksDataModel) items.get(position);
        if (looksDataModel != null) {
            exploreLookItemHolder.getTvTitle().setText(looksDataModel.getTitle());
            exploreLookItemHolder.getTvStoreName().setValueSnpText(looksDataModel.getStoreName());
            exploreLookItemHolder.getTvStyleType().setText(looksDataModel.getStyle());
            // Holders are recycled, so the view is hidden for an empty or null button title and
            // made visible again otherwise.
            if (TextUtils.isEmpty(looksDataModel.getButtonTitle()))
                exploreLookItemHolder.getSnptvGetThisLook().setVisibility(View.GONE);
            else {
                exploreLookItemHolder.getSnptvGetThisLook().setVisibility(View.VISIBLE);
                exploreLookItemHolder.getSnptvGetThisLook().setText(looksDataModel.getButtonTitle());
            }
            Picasso.with(context).load(looksDataModel.getImageURL())
                    .placeholder(R.drawable.lazy_loader_gif)
                    .into(exploreLookItemHolder.getIvLookDetailImage());

            exploreLookItemHolder.getItemClick().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event is sent before the fragment callback handles the tap.
                    cardTapTrack(looksDataModel, "Explore-look-screen:card-tap");
                    onExploreLookListClick.onLookItemClick(looksDataModel, position);
                }
            });
            exploreLookItemHolder.getIvShare().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardTapTrack(looksDataModel, "Explore-look-screen:share-tap");
                    onExploreLookListClick.onLookShareClick(looksDataModel, position);
                }
            });
        }
    }

    /**
     * Sends a Mixpanel event named TAG with the look's button title, title and id as properties.
     */
    private void cardTapTrack(LooksDataModel looksDataModel, String TAG) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Card-type", looksDataModel.getButtonTitle());
            jsonObject.put("Card-title", looksDataModel.getTitle());
            jsonObject.put("Card-look-id", looksDataModel.getLookId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelHelper.mixpanelEventTrack(TAG, jsonObject);
    }
}
