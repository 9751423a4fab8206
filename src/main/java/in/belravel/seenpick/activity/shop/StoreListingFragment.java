/*
 * Shows a list of stores for the Explore screen, filtered by location and by age, gender and style
 * values. When the view is created it starts two Volley requests, one for the location list and
 * one for the store listing. Each success stores its model in a field, and the adapter is built
 * only once both models are present, by whichever response arrives second. Picking a location in
 * the popup, or getting a style result back from another screen, changes the filter fields and
 * fetches the listing again. Taps on stores, the location selector and the reserve button open
 * other screens and send Mixpanel and Google Analytics events.
 */
package in.belravel.seenpick.activity.shop;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import in.belravel.entity.UserDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.EventTrackerUtil;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.newmylist.TryAndScheduleActivity;
import in.belravel.seenpick.activity.products.StoreDetailActivity;
import in.belravel.seenpick.customviews.SnpSimpleTextView;
import in.belravel.seenpick.customviews.SnpTextView;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.seenpick.model.LocationListModel;
import in.belravel.seenpick.model.LooksDataModel;
import in.belravel.seenpick.model.StoreListDetailModel;
import in.belravel.seenpick.model.StoreListingModel;
import in.belravel.seenpick.volleycomponents.ApiCallListener;
import in.belravel.seenpick.volleycomponents.ServerSupport;
import in.belravel.seenpick.volleycomponents.VolleyRequest;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreListingFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private Context mContext;

    private SnpTextView tvLocation;
    private RecyclerView recyclerView;

    private static final String TAG_LOOKS_LIST = "tag_looks_listing";
    private static final String TAG_LOCATION_LIST = "tag_location_listing";
    /**
     * Holds the location names in the same order as locationDataList, so a popup row position also
     * indexes the matching LocationData.
     */
    private ArrayList locationList;
    private PopupWindow popupWindow;
    private String mStyleName;

    private SharedPreferenceManager sharedPreferenceManager;
    private LocationListModel locationListModel;
    private StoreListingModel storeListingModel;
    /**
     * These filter fields and the ones below fill the path segments of the store listing URL; they
     * stay 0 (or "0") until a style result replaces them.
     */
    private int maxAge = 0;
    private int minAge = 0;
    private int mLocationId = 0;
    private String gender = "0";
    private String mStyleId;

    private RelativeLayout rlReserveButton;
    private SnpSimpleTextView tvReserveCounter;
    private List<LocationListModel.LocationData> locationDataList;
    private ExploreStoreAdapter exploreStoreAdapter;

    private MixpanelHelper mixpanelHelper;


    /**
     * Handed to the adapter so that a tapped store card opens its detail screen; the position
     * argument is ignored.
     */
    private onExploreLookListClick onExploreLookListClick = new onExploreLookListClick() {
        @Override
        public void onLookItemClick(StoreListDetailModel storeListDetailModel, int positon) {
            onGetThisLookClick(storeListDetailModel);
        }
    };

    private ShareDialog shareDialog;

    private Tracker tracker;
    private Utilities utilities;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the ShareDialog is built on the next lines.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        mixpanelHelper = new MixpanelHelper(getActivity());
        shareDialog = new ShareDialog(this);
        utilities = new Utilities(getActivity());
    }

    /**
     * Opens the store detail screen for the tapped card. The stored user id goes through
     * Integer.parseInt, so it must be numeric text or this throws NumberFormatException.
     */
    private void onGetThisLookClick(StoreListDetailModel storeListDetailModel) {
        mixpanelTrack(storeListDetailModel.getStoreName(),"store_name", ":card-tap");
        Intent intent = new Intent(getActivity(), StoreDetailActivity.class);
        intent.putExtra("view","Store");
        intent.putExtra("store_name", storeListDetailModel.getStoreName());
        intent.putExtra("storeDisplay", true);
        intent.putExtra("store id", storeListDetailModel.getStoreID());
        intent.putExtra("user_id", Integer.parseInt(sharedPreferenceManager.getUserID()));
        AnalyticsHelper.getInstance(getActivity()).TrackEvent("Look-detail-screen", "View-store-selection",
                "Store"+ storeListDetailModel.getStoreName() + "user_id"+sharedPreferenceManager.getUserID(), null);

        new EventTrackerUtil().track(getActivity(), 9, "Explore-store-look-click");
        startActivityForResult(intent, 123);
    }

    private void initializeViews() {
        tvLocation = (SnpTextView) rootView.findViewById(R.id.tvLocation);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Lets the RecyclerView skip re-measuring itself when the adapter's contents change.
        recyclerView.setHasFixedSize(true);

        rlReserveButton = (RelativeLayout) rootView.findViewById(R.id.rlReserveButton);
        rlReserveButton.setOnClickListener(this);
        tvReserveCounter = (SnpSimpleTextView) rootView.findViewById(R.id.tvReserveCounter);
    }

    /**
     * Makes no request when getUrl returns null. On error it shows a toast and finishes the host
     * activity, which assumes mContext is an Activity.
     */
    private void getLocationListing() {
        String url = getUrl();
        if(!TextUtils.isEmpty(url)){
            ServerSupport ss = ServerSupport.getInstance(mContext);
            VolleyRequest vr = new VolleyRequest(Request.Method.GET, url,
                    TAG_LOCATION_LIST, LocationListModel.class);
            vr.setUpProgressDialog(Request.Method.GET, getString(R.string.popup_loading), false);
            ss.makeApiCall(vr, new ApiCallListener() {
                @Override
                public void onSuccess(String successMsg, Object response) {
                    locationListModel = (LocationListModel) response;
                    // The adapter needs both models; if the store listing has not arrived yet, its
                    // own success callback builds the adapter instead.
                    if (locationListModel != null) {
                        initializeLocationDropDown(locationListModel);
                        if (storeListingModel != null) {
                            initializeRecyclerView();
                        }
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    Toast.makeText(mContext.getApplicationContext(), mContext.getString(R.string.toast_unable_to_fetch_looks), Toast.LENGTH_SHORT).show();
                    ((Activity) mContext).finish();
                }
            });
        }
    }

    /**
     * Returns null when the stored user id is empty, which skips the location request. The path
     * carries a fixed 0, the user id and the screen name.
     */
    private String getUrl() {
        String url = null;
        String userId = new SharedPreferenceManager(mContext).getObject("user_data", UserDetails.class).getUserID();
        if(!TextUtils.isEmpty(userId)) {
            url = "http://uat-api.example:84/V2/LocationList/"+0+ "/"+ userId + "/"+"Explore-stores-screen";
            url = url.trim();
        }
        return url;
    }

    private void initializeLocationDropDown(LocationListModel locationListModel) {
        locationDataList = locationListModel.getReturnObject();
        // Inserts the "All locations" entry at index 0 of the list the model returned, shifting
        // every server location down by one.
        locationDataList.add(0, getLocationDefaultLocationData());

        locationList = new ArrayList();
        for (LocationListModel.LocationData locationData : locationDataList) {
            locationList.add(locationData.getName());
        }
        // The click listener is attached only after locations load, so the popup cannot open with
        // an empty or missing locationList.
        tvLocation.setOnClickListener(this);

        String locationName = getActivity().getIntent().getStringExtra("location_name");
        // Shows the "location_name" extra from the launching intent, or the all-locations label
        // when it is absent or empty.
        tvLocation.setValueSnpText(TextUtils.isEmpty(locationName) ? mContext.getString(R.string.tv_all_locations) : locationName);
    }

    // "All locations" entry placed at the top of the location list
    private LocationListModel.LocationData getLocationDefaultLocationData() {
        LocationListModel locationListModel = new LocationListModel();
        // LocationData is an inner class, so a LocationListModel instance is created just to
        // construct it.
        LocationListModel.LocationData locationData = locationListModel.new LocationData();
        // Area id 0 matches the default mLocationId, so picking this row sets the same value the
        // screen starts with.
        locationData.setAreaID(0);
        locationData.setName(mContext.getString(R.string.tv_all_locations));
        return locationData;
    }

    private void showPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.location_popup,
                (ViewGroup) getView().findViewById(R.id.popupWindow));
        // Full-screen and focusable, so it takes touches until dismissed.
        popupWindow = new PopupWindow(popupView, ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        ListView listView = (ListView) popupView.findViewById(R.id.listView);
        ArrayAdapter arrayAdapter = new ArrayAdapter(mContext, android.R.layout.simple_list_item_1, locationList);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvLocation.setValueSnpText(locationList.get(position).toString());
                // Works only because row positions line up with locationDataList, including the
                // default entry at 0.
                mLocationId = locationDataList.get(position).getAreaID();
                mixpanelTrack(locationList.get(position).toString(),"zone name", ":location-dialog-location-tap");
                // Rebuilds the adapter with the old store model and the new location id, then the
                // fetch below replaces the model and rebuilds the adapter again on success.
                initializeRecyclerView();
                dismissPopupWindow();
                getLooksListing();
            }
        });
        mixpanelHelper.mixPanelTrackWithUserIDOnly("Explore-look-screen:location-selector-tap");
    }

    @Override
    public void onClick(View v) {
        // Stays empty for any other view id; the analytics event is still sent, with only the user
        // id text after it.
        String gaScreen = "";
        switch (v.getId()) {
            case R.id.tvLocation:
                showPopupWindow();
                gaScreen = "Explore-filter-location";
                break;
            case R.id.rlReserveButton:
                gotoMyListScreen();
                gaScreen = "Explore-goto-mylist-button";
                break;
        }
        AnalyticsHelper.getInstance(getActivity()).TrackEvent("Explore-stores-screen", "Explore-filter-selection",
               gaScreen+ "user_id"+sharedPreferenceManager.getUserID(), null);
    }

    /**
     * Opens the list screen only when a user id is stored, but the Mixpanel event is sent either
     * way, including with a null id.
     */
    private void gotoMyListScreen() {
        String userId = sharedPreferenceManager.getUserID();
        if(!TextUtils.isEmpty(userId)) {
            Intent wishListIntent = new Intent(mContext, TryAndScheduleActivity.class);
            wishListIntent.putExtra("userID", userId);
            startActivity(wishListIntent);
        }
        mixpanelTrack(userId, "user_id", ":reservation-fab-tap");
    }

    private void dismissPopupWindow() {
        // The popup exists only after showPopupWindow has run at least once.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Fetches the store listing for the current filters and rebuilds the adapter on success. On
     * error it shows a toast and finishes the host activity.
     */
    private void getLooksListing() {
        String url = getLooksListingUrl();
        Log.d("Explore-stores-screen",url);

        ServerSupport ss = ServerSupport.getInstance(mContext);
        VolleyRequest vr = new VolleyRequest(Request.Method.GET, url, TAG_LOOKS_LIST, StoreListingModel.class);
        vr.setUpProgressDialog(Request.Method.GET, getString(R.string.popup_loading), false);
        ss.makeApiCall(vr, new ApiCallListener() {
            @Override
            public void onSuccess(String successMsg, Object response) {
                storeListingModel = (StoreListingModel) response;
                initializeRecyclerView();
                try{
                    // The reserve total is read from the first store; a null return object or an
                    // empty list is caught and leaves the counter as it was.
                    showReserveCounter(storeListingModel.getReturnObject().get(0).getTotalReserve());
                }catch (NullPointerException | IndexOutOfBoundsException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                Toast.makeText(mContext.getApplicationContext(), R.string.toast_unable_to_fetch_styles, Toast.LENGTH_SHORT).show();
                ((Activity) mContext).finish();
            }
        });
    }

    /**
     * Builds the listing URL from the filter fields. For min 18, max 30, gender "1", user "42",
     * location 5 and no style id, the path ends /18/30/1/42/5/0/Explore-stores-screen. A null user
     * id becomes "0", but an empty one is used as it is.
     */
    private String getLooksListingUrl() {
        String userID = String.valueOf(0);
        if(sharedPreferenceManager.getUserID()!=null){
            userID = sharedPreferenceManager.getUserID();
        }
        return ("http://uat-api.example:84/V2/GetStoreListing/"+minAge+"/"+
                maxAge+"/"+gender+"/"+userID+"/"+mLocationId+"/"+(TextUtils.isEmpty(mStyleId)?0:mStyleId)+"/"+"Explore-stores-screen").trim();
    }

    private void initializeRecyclerView() {
        // With no location data nothing is built, so an earlier store listing response just waits
        // in storeListingModel.
        if (locationListModel != null) {
            // A new adapter is created on every call instead of the existing one being updated.
            exploreStoreAdapter = new ExploreStoreAdapter(getActivity(), locationListModel, storeListingModel, onExploreLookListClick, mLocationId);
            recyclerView.setAdapter(exploreStoreAdapter);
        }
    }

    private void showReserveCounter(int total) {
        // Zero or negative totals hide the badge.
        if(total > 0){
            tvReserveCounter.setVisibility(View.VISIBLE);
            tvReserveCounter.setText(String.valueOf(total));
        }else {
            tvReserveCounter.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11 with RESULT_OK updates the filters and refetches; other results are
        // ignored here.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            setStyleData(data);
            getLooksListing();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_explore_store, container, false);
        // mContext and sharedPreferenceManager must be set before initializeViews and the fetches,
        // since both use them.
        mContext = getActivity();
        sharedPreferenceManager = new SharedPreferenceManager(mContext);
        initializeViews();
        getLocationListing();
        // Read after the location request starts but before the listing URL is built, so the first
        // listing uses the intent's location; the location callback is asynchronous and sees this
        // value too.
        mLocationId = getActivity().getIntent().getIntExtra("location_id", 0);
        getLooksListing();
        // Assigned here and first used in onResume, which runs after onCreateView.
        tracker = EasyTracker.getInstance(getActivity());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.set(Fields.SCREEN_NAME, "Explore-stores-screen");
        tracker.send(MapBuilder.createAppView().build());
    }

    private void setStyleData(Intent data) {
        // A null intent keeps the current filters. Missing int extras become 0 and missing string
        // extras become null; a null style id is later sent as 0.
        if (data != null) {
            maxAge = data.getIntExtra("max_age", 0);
            minAge = data.getIntExtra("min_age", 0);
            mStyleId = data.getStringExtra("style_id");
            gender = data.getStringExtra("gender");
            mStyleName = data.getStringExtra("style_name");
        }

    }

    /**
     * Shares a look through the Utilities share sheet, with Facebook and Messenger callbacks
     * registered before ShareSub is called. The one-element array lets the Picasso target store
     * the image. Because the load is asynchronous, the downloaded bitmap is used only if it has
     * already been delivered when checked; otherwise the lazy-loader drawable's bitmap is shared.
     */
    private void shareClient(final LooksDataModel looksDataModel) {
        final String message = createMessageForShare(looksDataModel);
        final Bitmap[] shareBitmap = new Bitmap[1];
        downloadLooksImage(looksDataModel, shareBitmap);
        Utilities.fbShare share = new Utilities.fbShare() {
            @Override
            public void fbShareClick() {
                // Posting through the share dialog happens only when it can show link content; the
                // Messenger path below has no such check.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    shareDialog.show(fbShareContent(looksDataModel));
                }
            }

            @Override
            public void fbMessengerShareClick() {
                MessageDialog.show(getActivity(),fbShareContent(looksDataModel));
            }
        };
        utilities.setFbShare(share);

        if (shareBitmap[0] != null) {
            utilities.ShareSub(message, shareBitmap[0]);
        } else {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.lazy_loader_gif);
            assert bitmapDrawable != null;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            utilities.ShareSub(message, bitmap);
        }
    }

    /**
     * Builds the share text from the look title and store name, followed by a link made from the
     * look id and store name.
     */
    @NonNull
    private String createMessageForShare(LooksDataModel look) {
        return  "Take a look at this cool " + look.getTitle() + " at " + look.getStoreName() + " on Style Finder App!!! \n" + "http://www.shop.example/looks/look-" + look.getLookId() + "-" + look.getStoreName() + "\n";
    }

    /**
     * Failure and prepare are no-ops, so a failed load leaves shareBitmap[0] null.
     */
    private void downloadLooksImage(final LooksDataModel look, final Bitmap[] shareBitmap) {
        Picasso.with(getActivity()).load(look.getImageURL()).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                shareBitmap[0] = bitmap;
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    /**
     * Uses the same link and title text as createMessageForShare, plus the look's image URL, for
     * Facebook and Messenger.
     */
    private ShareLinkContent fbShareContent(LooksDataModel look) {
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .setImageUrl(Uri.parse(look.getImageURL()))
                .setContentUrl(Uri.parse("http://www.shop.example/looks/look-" + look.getLookId() + "-" + look.getStoreName()))
                .setContentTitle( "Take a look at this cool " + look.getTitle() + " at " + look.getStoreName() + " on Style Finder App!!! \n")
                .build();
        return shareLinkContent;
    }


    /**
     * Sends one Mixpanel property, name to value, under the screen prefix plus the action;
     * ":card-tap" becomes "Explore-stores-screen:card-tap". If put throws, the event is still sent
     * with empty properties.
     */
    private void mixpanelTrack(String string, String name, String action) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(name, string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelHelper.mixpanelEventTrack("Explore-stores-screen" + action, properties);
    }

    /**
     * Callback the adapter uses to report a tapped store card and its position.
     */
    public interface onExploreLookListClick {
        void onLookItemClick(StoreListDetailModel storeListDetailModel, int positon);
    }

}
