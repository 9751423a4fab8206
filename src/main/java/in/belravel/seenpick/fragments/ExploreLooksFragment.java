/*
 * Shows a filterable list of looks and lets the user open, share or reserve them. Creating the
 * view reads the stored user's gender, wires up the views, then starts two GET requests: one fills
 * the location picker and one fills the looks list. The location popup and the style screen, whose
 * result returns with request code 11, change the shared filter fields (ages, gender, location id,
 * style id and name), and each change refetches the looks. Clicks on list items come back through
 * a callback object handed to the adapter: item taps open the detail screen and share taps build
 * share content. After the first successful looks fetch, the device token is posted once, guarded
 * by a stored flag.
 */
package in.belravel.seenpick.fragments;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import in.belravel.entity.UserDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.EventTrackerUtil;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.StyleDialogActivity;
import in.belravel.seenpick.activity.explore.CustomiseStyleActivity;
import in.belravel.seenpick.activity.lookdetail.LooksDetailActivity;
import in.belravel.seenpick.activity.newmylist.TryAndScheduleActivity;
import in.belravel.seenpick.adapters.ExploreLooksAdapter;
import in.belravel.seenpick.customviews.SnpSimpleTextView;
import in.belravel.seenpick.customviews.SnpTextView;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.seenpick.model.LocationListModel;
import in.belravel.seenpick.model.LooksDataModel;
import in.belravel.seenpick.model.LooksListingModel;
import in.belravel.seenpick.sharedpreferencemanager.AppPrefManager;
import in.belravel.seenpick.volleycomponents.ApiCallListener;
import in.belravel.seenpick.volleycomponents.ServerSupport;
import in.belravel.seenpick.volleycomponents.VolleyRequest;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExploreLooksFragment extends Fragment implements View.OnClickListener {

    /**
     * Request tags that pass to ServerSupport along with each request, one per kind of call.
     */
    private static final String TAG_LOCATION_LIST = "tag_location_listing";
    private static final String TAG_LOOKS_LIST = "tag_looks_listing";
    private static final String TAG_SEND_DEVICE_TOKEN = "tag_send_device_token";
    private final String TAG = getClass().getName();
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;
    private LooksListingModel looksListingModel;
    private LocationListModel locationListModel;
    private RelativeLayout rlReserveButton;
    private ExploreLooksAdapter exploreLooksAdapter;
    private ShareDialog shareDialog;
    private MixpanelHelper mixpanelHelper;

    /**
     * Handler given to every new ExploreLooksAdapter; item taps open the look's detail screen and
     * share taps start the share flow for that look.
     */
    private onExploreLookListClick onExploreLookListClick = new onExploreLookListClick() {

        @Override
        public void onLookItemClick(LooksDataModel looksDataModel, int positon) {
            onGetThisLookClick(looksDataModel);
        }

        @Override
        public void onLookShareClick(LooksDataModel looksDataModel, int position) {
            shareClient(looksDataModel);
        }
    };
    private Tracker tracker;
    /**
     * Age bounds stay 0 until the style screen returns values; both go into the looks URL as path
     * segments.
     */
    private int maxAge = 0;
    private int minAge = 0;
    private String mStyleId;
    private Context mContext;
    private View rootView;
    private SnpSimpleTextView tvReserveCounter;
    private String mStyleName;
    private ArrayList locationList; //for location names
    private List<LocationListModel.LocationData> locationDataList; //for location data class to get name and location id
    /**
     * 0 is the area id of the "All locations" entry, so the list is not narrowed by location until
     * the user picks another entry.
     */
    private int mLocationId = 0;
    /**
     * Replaced in onCreateView by the stored user's gender, lowercased and trimmed, and later by
     * the gender the style screen returns.
     */
    private String gender = "Male";
    private SnpTextView tvStyle;
    private SnpTextView tvLocation;
    private SharedPreferenceManager sharedPreferenceManager;
    private Utilities utilities;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //common facebook sdk initialisation
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());

        // The share dialog is built against this fragment so that fbShareClick can show it later.
        shareDialog = new ShareDialog(this);

        utilities = new Utilities(getActivity());
        mixpanelHelper = new MixpanelHelper(getActivity());
    }

    private void onGetThisLookClick(LooksDataModel looksDataModel) {


        // The label joins the look title and the user id with no separators, for example
        // "look_detailSummer Fitsuser_id42".
        AnalyticsHelper.getInstance(getActivity()).TrackEvent(
                "Explore-look-screen",
                "Explore-get-this-look-selection",
                "look_detail" + looksDataModel.getTitle() + "user_id" + sharedPreferenceManager.getUserID(), null);

        String trackingEvent = "Explore-look-click-" + looksDataModel.getTitle();
        new EventTrackerUtil().track(getActivity(), 1, trackingEvent);

        // The whole model goes into the intent under "look_detail", so LooksDetailActivity needs
        // no second fetch.
        Intent intent = new Intent(getActivity(), LooksDetailActivity.class);
        intent.putExtra("look_detail", looksDataModel);
        startActivity(intent);
    }

    private void initializeViews() {
        tvLocation = (SnpTextView) rootView.findViewById(R.id.tvLocation);
        tvStyle = (SnpTextView) rootView.findViewById(R.id.tvStyle);
        tvStyle.setOnClickListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // setStyleText runs here because tvStyle has only just been found; it shows the style
        // name, or the "all styles" text while no style is chosen.
        recyclerView.setHasFixedSize(true);
        setStyleText();

        rlReserveButton = (RelativeLayout) rootView.findViewById(R.id.rlReserveButton);
        rlReserveButton.setOnClickListener(this);
        tvReserveCounter = (SnpSimpleTextView) rootView.findViewById(R.id.tvReserveCounter);
    }

    private void getLocationListing() {
        String url = getUrl();
        // A missing user id gives a null URL, and the location picker then stays without a click
        // listener.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        ServerSupport serverSupport = ServerSupport.getInstance(mContext);
        VolleyRequest volleyRequest = new VolleyRequest(Request.Method.GET, url, TAG_LOCATION_LIST, LocationListModel.class);
        volleyRequest.setUpProgressDialog(0, getString(R.string.popup_loading), false);
        serverSupport.makeApiCall(volleyRequest, new ApiCallListener() {

            @Override
            public void onSuccess(String response, Object apiModel) {
                locationListModel = (LocationListModel) apiModel;
                // The click listener on tvLocation is only attached inside
                // initializeLocationDropDown, so the popup cannot open before this data arrives.
                if (locationListModel != null)
                    initializeLocationDropDown(locationListModel);
            }

            @Override
            public void onError(String error) {
                // mContext holds the hosting activity, set in onCreateView, so the cast succeeds
                // and a failed fetch closes the whole screen.
                Toast.makeText(mContext.getApplicationContext(), mContext.getString(R.string.toast_unable_to_fetch_looks), Toast.LENGTH_SHORT).show();
                ((Activity) mContext).finish();
            }
        });
    }

    private String getUrl() {
        // User details are read again from preferences under "user_data" instead of from the
        // sharedPreferenceManager field.
        UserDetails userDetails = new SharedPreferenceManager(mContext).getObject("user_data", UserDetails.class);
        String userId = userDetails.getUserID();
        if (TextUtils.isEmpty(userId))
            return null;
        return ("http://api.example:84/V2/LocationList/0/" + userId + "/Explore-look-screen").trim();
    }

    private void initializeLocationDropDown(LocationListModel locationListModel) {
        locationDataList = locationListModel.getReturnObject();
        // The "All locations" entry is inserted at index 0 before the names are copied, so
        // locationList and locationDataList keep the same order and share indexes. Example: a
        // response of areas A (id 5) and B (id 7) gives names [All, A, B] and ids [0, 5, 7].
        locationDataList.add(0, getLocationDefaultLocationData());
        locationList = new ArrayList<>();
        for (LocationListModel.LocationData locationData : locationDataList) {
            locationList.add(locationData.getName());
        }

        tvLocation.setOnClickListener(this);
        // The label starts on "All locations", matching mLocationId's default of 0.
        tvLocation.setValueSnpText(mContext.getString(R.string.tv_all_locations));
    }

    /*Adding data in LocationData object for All Locations*/
    private LocationListModel.LocationData getLocationDefaultLocationData() {
        LocationListModel locationListModel = new LocationListModel();
        LocationListModel.LocationData locationData = locationListModel.new LocationData();
        locationData.setAreaID(0);
        locationData.setName(mContext.getString(R.string.tv_all_locations));
        return locationData;
    }

    private void showPopupWindow() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.location_popup, (ViewGroup) getView()
                .findViewById(R.id.popupWindow));
        // The popup fills the screen and is focusable, so it takes touches until an item is
        // picked.
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);

        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        ListView listView = (ListView) popupView.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, locationList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes both lists, which line up because of the entry inserted at
                // index 0; tapping position 2 in the example above sets mLocationId to 7.
                tvLocation.setValueSnpText(locationList.get(position).toString());
                mLocationId = locationDataList.get(position).getAreaID();

                String zoneNameTag = "zone name";
                String tvText = locationList.get(position).toString();
                String gaTag = "Explore-look-screen:location-dialog-location-tap";
                locationDialogItemTrack(zoneNameTag, tvText, gaTag);
                // The adapter is rebuilt at once with the old looks but the new location id, then
                // rebuilt again when the new listing arrives.
                initializeRecyclerView();
                dismissPopupWindow();
                getLooksListing();
            }
        });

        //mixpanel-track-event
        locationSelectorTap();
    }

    private void locationDialogItemTrack(String zoneNameTag, String tvText, String gaTag) {
        // reservationFABTapTrack takes its arguments as (value, key, event name), so this logs the
        // event gaTag with the single property {zoneNameTag: tvText}.
        reservationFABTapTrack(tvText, zoneNameTag, gaTag);
    }

    private void locationSelectorTap() {
        String zoneNameTag = "Previously-selected-location";
        String tvText = tvLocation.getSnpText();
        String gaTag = "Explore-look-screen:location-selector-tap";
        locationDialogItemTrack(zoneNameTag, tvText, gaTag);
    }

    @Override
    public void onClick(View view) {

        // Only the three views below register this class as their click listener, so the default
        // case is just a fallback; the analytics event is sent for every click after the switch.
        String gaTag;
        switch (view.getId()) {
            case R.id.tvLocation:
                showPopupWindow();
                gaTag = "Explore-filter-location";
                break;

            case R.id.tvStyle:
                gotoStyleSelectorScreen();
                gaTag = "Explore-filter-style";
                break;
            case R.id.rlReserveButton:
                gotoMyListScreen();
                gaTag = "Explore-goto-mylist-button";
                break;
            default:
                gaTag = "";
                break;
        }
        AnalyticsHelper.getInstance(getActivity()).TrackEvent(
                "Explore-look-screen",
                "Explore-filter-selection",
                gaTag + "user_id" + sharedPreferenceManager.getUserID(), null);
    }

    //go to My List screen
    private void gotoMyListScreen() {
        String userId = sharedPreferenceManager.getUserID();
        // Without a user id the My List screen is not opened, but the tap is still logged below
        // with that id as the value.
        if (!TextUtils.isEmpty(userId)) {
            Intent wishListIntent = new Intent(mContext, TryAndScheduleActivity.class);
            wishListIntent.putExtra("userID", userId);
            startActivity(wishListIntent);
        }

        String eventCountTag = "user_id";
        String zoneNameTag = "Explore-look-screen:reservation-fab-tap";
        //mixpanel-track-event
        reservationFABTapTrack(userId, eventCountTag, zoneNameTag);
    }

    /**
     * Builds a JSON object holding one key/value pair and sends it as a Mixpanel event; the
     * location handlers reuse it with other keys and values.
     */
    private void reservationFABTapTrack(String userId, String eventCountTag, String zoneNameTag) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(eventCountTag, userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelHelper.mixpanelEventTrack(zoneNameTag, jsonObject);
    }

    private void dismissPopupWindow() {
        // The popup is only created in showPopupWindow, so it can still be null here.
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    /**
     * Both onCreateView and a finished style selection call this, as does a location pick; each
     * success replaces looksListingModel and rebuilds the adapter.
     */
    private void getLooksListing() {

        String url = getLooksListingUrl();

        //fetch the looks
        ServerSupport serverSupport = ServerSupport.getInstance(mContext);
        VolleyRequest volleyRequest = new VolleyRequest(Request.Method.GET, url, TAG_LOOKS_LIST, LooksListingModel.class);
        volleyRequest.setUpProgressDialog(0, getString(R.string.popup_loading), false);
        serverSupport.makeApiCall(volleyRequest, new ApiCallListener() {
            @Override
            public void onSuccess(String response, Object apiModel) {
                looksListingModel = (LooksListingModel) apiModel;
                initializeRecyclerView();

                AppPrefManager appPrefManager = new AppPrefManager(mContext);
                // The token is posted only when one is stored and the flag is still false;
                // sendDeviceTokenToServer sets the flag only on success, so after a failed post
                // the next successful listing tries again.
                if (!TextUtils.isEmpty(appPrefManager.getDEVICE_TOKEN()) &&
                    !appPrefManager.getBoolean("hasSentDeviceTokenToserver")) {
                    sendDeviceTokenToServer();
                }

                //if there is a product in the look, show reservation count
                try {
                    // The reservation count is read from the first look only; an empty or null
                    // list is caught and the counter keeps its current state.
                    int totalReserve = looksListingModel.getReturnObject().get(0).getTotalReserve();
                    showReserveCounter(totalReserve);
                } catch (NullPointerException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error) {
                // As with the location request, the host activity is closed when the listing
                // fails.
                Toast.makeText(mContext.getApplicationContext(), R.string.toast_unable_to_fetch_styles, Toast.LENGTH_SHORT).show();
                ((Activity) mContext).finish();
            }
        });
    }

    private String getLooksListingUrl() {
        // Falls back to "0" when no user id is stored.
        String userID = String.valueOf(0);
        if (sharedPreferenceManager.getUserID() != null)
            userID = sharedPreferenceManager.getUserID();

        // Path segments follow this order: min age, max age, gender, user id, location id, style
        // id, screen name. With the defaults, gender "male" and user 42, they read 0/0/male/42/0/0
        // followed by the screen name; an empty style id becomes 0.
        return (
                "http://api.example:84/V2/"
                        + "GetLookLists" + "/"
                        + minAge + "/"
                        + maxAge + "/"
                        + gender + "/"
                        + userID + "/"
                        + mLocationId + "/"
                        + (TextUtils.isEmpty(mStyleId) ? 0 : mStyleId) + "/"
                        + "Explore-look-screen").trim();
    }

    private void initializeRecyclerView() {
        // A new adapter is made each time instead of updating the old one, and it receives the
        // current location id along with the model.
        exploreLooksAdapter = new ExploreLooksAdapter(ExploreLooksFragment.this.getActivity(),
                looksListingModel, onExploreLookListClick, mLocationId);
        recyclerView.setAdapter(exploreLooksAdapter);
    }

    //show the reservation count
    private void showReserveCounter(int totalReserve) {
        // Zero or a negative count hides the badge rather than showing "0".
        if (totalReserve > 0) {
            tvReserveCounter.setVisibility(View.VISIBLE);
            tvReserveCounter.setText(String.valueOf(totalReserve));
        } else {
            tvReserveCounter.setVisibility(View.GONE);
        }
    }

    private void gotoStyleSelectorScreen() {
        Intent intent = new Intent(mContext, CustomiseStyleActivity.class);
        intent.putExtra("gender", gender);
        intent.putExtra("min_age", minAge);
        intent.putExtra("style_name", mStyleName);
        intent.putExtra("style_id", mStyleId);
        // Request code 11 must match the check in onActivityResult, which takes the selection and
        // refetches the looks.
        startActivityForResult(intent, 11);

        styleFilterTrack();
    }

    /**
     * Logs the filters active at the moment the style selector opens, not the ones that come back
     * from it.
     */
    private void styleFilterTrack() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gender", gender);
            jsonObject.put("user_min_age", minAge);
            jsonObject.put("user_max_age", maxAge);
            jsonObject.put("user_style", mStyleId);
            jsonObject.put("style_name", mStyleName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String eventName = "Explore-look-screen:style-filter-tap";
        mixpanelHelper.mixpanelEventTrack(eventName, jsonObject);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or other result leaves the filters unchanged and skips the refetch.
        if (requestCode == 11 &&
            resultCode == Activity.RESULT_OK) {
            // Filters must be updated before the refetch because getLooksListingUrl reads these
            // fields.
            setStyleData(data);
            getLooksListing();
            setStyleText();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_explore_looks, container, false);
        mContext = getActivity();
        sharedPreferenceManager = new SharedPreferenceManager(mContext);

        UserDetails userDetails = sharedPreferenceManager.getObject("user_data", UserDetails.class);
        // Overwrites the "Male" default; the value is lowercased so it goes into the URL in one
        // form.
        gender = userDetails.getGender().toLowerCase().trim();

        // Views must exist before either request starts, because both success handlers write into
        // them.
        initializeViews();
        getLocationListing();
        getLooksListing();
        // The tracker is taken here, and onResume runs after onCreateView, so it is set before use
        // there.
        tracker = EasyTracker.getInstance(getActivity());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the screen name and then sends an app-view hit each time the fragment resumes.
        tracker.set("&cd", "Explore-look-view");
        tracker.send(MapBuilder.createAppView().build());
    }

    private void setStyleText() {
        String name;
        if (!TextUtils.isEmpty(mStyleName)) {
            name = mStyleName;
        } else {
            name = mContext.getResources().getString(R.string.tv_all_style);
        }
        tvStyle.setValueSnpText(name);
    }

    private void setStyleData(Intent data) {
        if (data != null) {
            // Values missing from the result fall back to 0 or null; a null style id or name then
            // reads as "no style" in the URL and label.
            maxAge = data.getIntExtra("max_age", 0);
            minAge = data.getIntExtra("min_age", 0);
            mStyleId = data.getStringExtra("style_id");
            gender = data.getStringExtra("gender");
            mStyleName = data.getStringExtra("style_name");
        }
    }

    /*
        Share the look image
        Facebook Share fb - Messenger msg
     */
    private void shareClient(final LooksDataModel looksDataModel) {

        //share message
        final String message = createMessageForShare(looksDataModel);

        // A one-element array lets the anonymous Picasso target write the bitmap into a local the
        // outer method can read.
        final Bitmap[] shareBitmap = new Bitmap[1];

        //download the image to share
        downloadLooksImage(looksDataModel, shareBitmap);

        //Facebook and Messenger share
        Utilities.fbShare mFbShare = new Utilities.fbShare() {
            @Override
            public void fbShareClick() {
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    shareDialog.show(fbShareContent(looksDataModel));
                }
            }

            @Override
            public void fbMessengerShareClick() {
                MessageDialog.show(getActivity(), fbShareContent(looksDataModel));
            }
        };
        utilities.setFbShare(mFbShare);

        // The array is checked right after the download is started; if no bitmap has been written
        // yet, the bitmap of the bundled drawable is shared instead.
        if (shareBitmap[0] != null) {
            utilities.ShareSub(message, shareBitmap[0]);
        } else {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.lazy_loader_gif);
            assert bitmapDrawable != null;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            utilities.ShareSub(message, bitmap);
        }
    }

    @NonNull
    private String createMessageForShare(LooksDataModel looksDataModel) {
        // The link joins the look id and store name with hyphens; fbShareContent builds the same
        // link and title for Facebook.
        return "Take a look at this cool " + looksDataModel.getTitle() + " at "
                + looksDataModel.getStoreName() + " on See N Pick App!!! " + "\n"
                + "http://www.shop.example/looks/look-" + looksDataModel.getLookId() + "-" + looksDataModel.getStoreName() + "\n";
    }

    private void downloadLooksImage(final LooksDataModel looksDataModel, final Bitmap[] shareBitmap) {
        Picasso.with(getActivity())
                .load(looksDataModel.getImageURL())
                .into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // Only a successful load fills the array; failures and placeholders leave
                        // it null, which selects the fallback image in shareClient.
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

    private ShareLinkContent fbShareContent(LooksDataModel looksDataModel) {
        // The content URL and title repeat the text of createMessageForShare, apart from its
        // trailing link line.
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .setImageUrl(Uri.parse(looksDataModel.getImageURL()))
                .setContentUrl(Uri.parse("http://www.shop.example/looks/look-" + looksDataModel.getLookId() + "-" + looksDataModel.getStoreName()))
                .setContentTitle("Take a look at this cool " + looksDataModel.getTitle() + " at "
                        + looksDataModel.getStoreName() + " on See N Pick App!!! " + "\n")
                .build();

        return shareLinkContent;
    }

    /*
    * Sends device token to server
    * */
    private void sendDeviceTokenToServer() {
        String url = "http://backend.example/user_devices";

        // The body is built when the request is made, so it holds the token and user id stored at
        // that moment.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, getDeviceDataToSend(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                AppPrefManager appPrefManager = new AppPrefManager(mContext);
                // Setting the flag stops getLooksListing from sending again; the style dialog
                // activity opens only after this first successful post.
                appPrefManager.setBoolean("hasSentDeviceTokenToserver", true);

                Intent serviceIntent = new Intent(mContext, StyleDialogActivity.class);
                mContext.startActivity(serviceIntent);

            }
        }, new Response.ErrorListener() {
            // Errors are ignored, which leaves the flag false so a later listing sends the token
            // again.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every post sends JSON content-type and accept headers.
                return getDefaultHeaders();
            }
        };
        ServerSupport.getInstance(mContext).addToRequestQueue(jsonRequest, TAG_SEND_DEVICE_TOKEN);
    }

    /**
     * @return json object of the data to be sent to server
     */
    private JSONObject getDeviceDataToSend() {
        // Resulting shape:
        // {"user_device":{"device_id":token,"name":"Android"},"user":{"app_user_id":id}}.
        JSONObject params = new JSONObject();

        try {
            //add all the data to sent to the server
            {
                JSONObject userData = new JSONObject();

                userData.put("device_id", new AppPrefManager(mContext).getDEVICE_TOKEN());
                userData.put("name", "Android");

                params.put("user_device", userData);
            }
            //user data transform
            {
                JSONObject user = new JSONObject();
                user.put("app_user_id", getUserDetails().getUserID());
                params.put("user", user);
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

        Log.d(TAG, params.toString());
        return params;
    }

    /**
     * Reads the stored user object under the same "user_data" key that onCreateView and getUrl
     * use.
     */
    private UserDetails getUserDetails() {
        SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(mContext);
        return sharedPreferenceManager.getObject("user_data", UserDetails.class);
    }

    private HashMap<String, String> getDefaultHeaders() {
        HashMap<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json");
        header.put("Accept", "application/json");
        return header;
    }

    /*Callbacks for clicks on the looks list*/
    public interface onExploreLookListClick {
        /**
         * The adapter passes the tapped model and its position; the handler above ignores the
         * position.
         */
        void onLookItemClick(LooksDataModel looksDataModel, int positon);

        void onLookShareClick(LooksDataModel looksDataModel, int positon);
    }
}
