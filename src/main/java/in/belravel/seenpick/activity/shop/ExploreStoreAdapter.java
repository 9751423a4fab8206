/*
 * Feeds a RecyclerView with a flat list that mixes location headers and store cards, built once in
 * the constructor from the first entry of the store listing data. Headers bind to
 * LocationNameAndImageHolder and cards to StoreListViewHolder, each card holding a ViewPager of
 * look images backed by ImageSliderAdapter. Binding also drives analytics: scroll progress is
 * logged through logScrollEvent as positions are bound, and look-image page changes are logged per
 * store. Card taps go to the onExploreLookListClick callback with the bound store and its
 * position.
 */
package in.belravel.seenpick.activity.shop;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.EventTrackerUtil;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.seenpick.model.LocationAndNameModel;
import in.belravel.seenpick.model.LocationListModel;
import in.belravel.seenpick.model.StoreList;
import in.belravel.seenpick.model.StoreListDetailModel;
import in.belravel.seenpick.model.StoreListingModel;
import in.belravel.seenpick.viewholders.LocationNameAndImageHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ExploreStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Number of positions between scroll log events, read by isPageChanged.
     */
    private final int SCROLL_LOG_PAGE_INTERVAL = 2;
    // view types
    private final int TYPE_LOCATION = 0;
    private final int TYPE_LOOK = 1;
    // activity context
    private Activity context;
    private StoreListingModel storeListingModel;
    private StoreListingFragment.onExploreLookListClick onExploreLookListClick;
    // items to be displayed
    private List<Object> items;
    private LocationListModel locationListModel;
    /**
     * Scroll-logging state shared by logScrollEvent and isPageChanged: current is the position
     * just bound, previous the position at the last logged event, and the count numbers the
     * events.
     */
    private int currentScrollPosition = 0;
    private int previousScrollPosition = 0;
    private int scrollLogPageCount = 0;
    private MixpanelHelper            mixpanelHelper;
    /**
     * One listener per ViewPager, so a recycled card can drop the listener added for the store it
     * showed before; weak keys let pagers that are gone be collected without removal here.
     */
    private final Map<ViewPager, ViewPager.OnPageChangeListener> pageChangeListeners = new WeakHashMap<ViewPager, ViewPager.OnPageChangeListener>();

    public ExploreStoreAdapter(Activity context, LocationListModel locationListModel, StoreListingModel storeListingModel, StoreListingFragment.onExploreLookListClick onExploreLookListClick,
                               int locationId) {

        this.context = context;
        this.locationListModel = locationListModel;
        this.storeListingModel = storeListingModel;
        this.onExploreLookListClick = onExploreLookListClick;
        // Runs after context and both models are set, since populateItems and its sort read them.
        populateItems(locationId);
        scrollLogPageCount = 0;
        mixpanelHelper = new MixpanelHelper(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View viewLocation;
        View viewLooks;
        switch (viewType) {
            case TYPE_LOCATION:
                viewLocation = inflater.inflate(R.layout.location_name_image, viewGroup, false);
                viewHolder = new LocationNameAndImageHolder(viewLocation, viewGroup.getContext());
                break;
            case TYPE_LOOK:
                viewLooks = inflater.inflate(R.layout.item_explore_store, viewGroup, false);
                viewHolder = new StoreListViewHolder(viewLooks);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_LOCATION:
                LocationNameAndImageHolder textViewHolder = (LocationNameAndImageHolder) holder;
                configureLocationViewHolder(textViewHolder, position);
                break;
            case TYPE_LOOK:
                StoreListViewHolder storeListViewHolder = (StoreListViewHolder) holder;
                configureLooksListViewHolder(storeListViewHolder, position);
                break;
        }
        // Called on every bind in either scroll direction, so the position logged is the one just
        // bound, not a scroll offset.
        logScrollEvent(position);
    }

    private void logScrollEvent(int position) {
        currentScrollPosition = position;

        // Example: binding 1 then 2 logs at 2 because 2 > 0; previous becomes 2, so a later bind
        // of 4 logs again, while scrolling back to 2 does not.
        if (isPageChanged(position)) {
            previousScrollPosition = previousScrollPosition > currentScrollPosition ? previousScrollPosition : currentScrollPosition;
            previousScrollPosition = currentScrollPosition;
            // The post-increment means the first event goes out here ending in 0 and to Mixpanel
            // below ending in 1.
            new EventTrackerUtil().track(context, 9, "Explore-store-scrolled-" + scrollLogPageCount++);
            mixpanelHelper.mixPanelTrackWithUserIDOnly("Explore-stores-screen:Scrolled-page-count-" + scrollLogPageCount);

        }
    }

    /**
     * With an interval of 2 this fires at positions 2, 4, 6 and so on while current is greater
     * than previous, and always at the last item.
     */
    private boolean isPageChanged(int position) {
        // currentScrollPosition equals position here, because logScrollEvent assigns it just
        // before calling.
        return (position != 0
                && position % SCROLL_LOG_PAGE_INTERVAL == 0
                && currentScrollPosition > previousScrollPosition)
                || (position == items.size() - 1);
    }

    @Override
    public int getItemCount() {

        // Zero when storeListingModel was null, since populateItems then leaves items unset.
        return items != null ? items.size() : 0;
    }

    private void populateItems(int locationId) {
        if (storeListingModel != null) {
            items = new ArrayList();
            try {
                // Only the first StoreData in the return object is read; any exception while
                // building, such as a missing entry, is caught below and leaves items holding
                // whatever was added so far.
                List<StoreList> storeLists = (((StoreListingModel.StoreData) storeListingModel.getReturnObject().get(0)).getStore());
                sortAccordingtoPreference(storeLists);
                for (int i = 0; i < storeLists.size(); i++) {
                    // A locationId of 0 takes every location; any other value keeps only the
                    // location with that ID, in the same header-then-stores layout.
                    if (locationId == 0) {
                        StoreList storeList = storeLists.get(i);
                        // Each location adds a header followed by its stores, so a header marks
                        // where that location's stores begin.
                        items.add(new LocationAndNameModel(storeList.getName(), storeList.getImage(), storeList.getLocationID()));
                        for (int j = 0; j < storeList.getStore().size(); j++) {
                            StoreListDetailModel storeListDetailModel = storeList.getStore().get(j);
                            // Stores with an empty look-image list are left out; kept ones are
                            // added as a new StoreListDetailModel built from the same fields.
                            if (!storeListDetailModel.getLooksImagesUrls().isEmpty())
                                items.add(new StoreListDetailModel(storeListDetailModel.getStoreID(), storeListDetailModel.getStoreName(), storeListDetailModel.getBannerUrl(), storeListDetailModel.getLocation(), storeListDetailModel.getProductsCount(), storeListDetailModel.getLooksImagesUrls()));
                        }
                    } else {
                        StoreList storeList = storeLists.get(i);
                        if (storeList.getLocationID() == locationId) {
                            items.add(new LocationAndNameModel(storeList.getName(), storeList.getImage(), storeList.getLocationID()));
                            for (int j = 0; j < storeList.getStore().size(); j++) {
                                StoreListDetailModel storeListDetailModel = storeList.getStore().get(j);
                                if (!storeListDetailModel.getLooksImagesUrls().isEmpty())
                                    items.add(new StoreListDetailModel(storeListDetailModel.getStoreID(), storeListDetailModel.getStoreName(), storeListDetailModel.getBannerUrl(), storeListDetailModel.getLocation(), storeListDetailModel.getProductsCount(), storeListDetailModel.getLooksImagesUrls()));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Moves the location whose name matches the saved zone name, ignoring case, to the front of
     * the list in place by swapping it with whatever is at index 0 at that moment. Example: [A, B,
     * C] with zone C swaps at index 2, giving [C, B, A].
     */
    private void sortAccordingtoPreference(List<StoreList> storeLists) {
        SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(context);
        String name = sharedPreferenceManager.getStringValue("zone name");
        for(int i = 0; i <storeLists.size() ; i++) {
            StoreList templook = storeLists.get(0);
            if(storeLists.get(i).getName().equalsIgnoreCase(name)) {
                storeLists.set(0, storeLists.get(i));
                storeLists.set(i, templook);
            }

        }

    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof LocationAndNameModel) {
            return TYPE_LOCATION;
        } else if (item instanceof StoreListDetailModel) {
            return TYPE_LOOK;
        }
        // Reached only for items of some other type, which populateItems never adds.
        return -1;
    }


    private void configureLocationViewHolder(LocationNameAndImageHolder locationNameAndImageHolder, int position) {
        final LocationAndNameModel locationAndNameModel = (LocationAndNameModel) items.get(position);
        TextView textView = locationNameAndImageHolder.getTvLocationName();
        // Location names show upper-case whatever the case in the data.
        textView.setAllCaps(true);
        textView.setText(locationAndNameModel.getName());
        Picasso.with(context).load(locationAndNameModel.getImageUrl()).placeholder(R.drawable.lazy_loader_gif).into(locationNameAndImageHolder.getIvLocationImage());
    }

    private void configureLooksListViewHolder(StoreListViewHolder storeListViewHolder, final int position) {
        final StoreListDetailModel storeData = (StoreListDetailModel) items.get(position);
        if (storeData != null) {
            Picasso.with(context).load(storeData.getBannerUrl()).placeholder(R.drawable.lazy_loader).into(storeListViewHolder.civStoreLogo);
            storeListViewHolder.snpstvProductNumber.setValueSnpText(storeData.getProductsCount());
            storeListViewHolder.snpstvStoreName.setText(storeData.getStoreName());
            storeListViewHolder.snpstvLocation.setText(storeData.getLocation());
            ImageSliderAdapter imageSliderAdapter = new ImageSliderAdapter(context, storeData);
            setPageIndicator(storeListViewHolder, imageSliderAdapter, storeData);
            // The listener captures this bind's store and position; a recycled card gets a new
            // listener on its next bind.
            storeListViewHolder.flLookContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onExploreLookListClick.onLookItemClick(storeData, position);
                }
            });
        }
    }

    private void setPageIndicator(StoreListViewHolder storeListViewHolder, ImageSliderAdapter imageSliderAdapter, final StoreListDetailModel storeData) {
        storeListViewHolder.vpLookImages.setAdapter(imageSliderAdapter);
        storeListViewHolder.indicator.setCentered(true);
        storeListViewHolder.indicator.setFillColor(context.getResources().getColor(R.color.color_white));
        storeListViewHolder.indicator.setStrokeColor(context.getResources().getColor(R.color.color_white));
        storeListViewHolder.indicator.setPageColor(context.getResources().getColor(R.color.color_transparent));
        storeListViewHolder.indicator.setRadius(8);
        // Resets the indicator to the first page for the newly bound store.
        storeListViewHolder.indicator.setViewPager(storeListViewHolder.vpLookImages, 0);
        ViewPager.OnPageChangeListener previousListener = pageChangeListeners.get(storeListViewHolder.vpLookImages);
        // Removing the listener from this pager's earlier bind stops page changes from also being
        // logged under the old store.
        if (previousListener != null) {
            storeListViewHolder.vpLookImages.removeOnPageChangeListener(previousListener);
        }
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                imageScrollTrack(position, storeData);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        storeListViewHolder.vpLookImages.addOnPageChangeListener(pageChangeListener);
        pageChangeListeners.put(storeListViewHolder.vpLookImages, pageChangeListener);
    }

    /**
     * The event name carries the page index and the properties carry the store ID and name; if
     * building the JSON fails, the event is still sent with whatever was added.
     */
    private void imageScrollTrack(int position, StoreListDetailModel storeData) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("store id",storeData.getStoreID());
            jsonObject.put("store name",storeData.getStoreName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelHelper.mixpanelEventTrack("Explore-stores-screen:look-image-scroll-"+position,jsonObject);
    }
}
