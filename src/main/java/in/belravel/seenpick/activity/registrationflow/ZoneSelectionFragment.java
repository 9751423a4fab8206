/*
 * Shows a zone-picking step: it requests a location list, lists it vertically, and on a row tap
 * saves the chosen zone into the stored user_data object and into separate preference keys, sends
 * analytics, launches CreatingStyleBookActivity and finishes the host. onCreate starts the request
 * before onCreateView creates the RecyclerView, and the success callback builds the adapter with a
 * click callback that maps a tapped position back to the same list. A failed request shows a toast
 * and finishes the host activity instead of leaving an empty list on screen.
 */
package in.belravel.seenpick.activity.registrationflow;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import in.belravel.entity.UserDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.adapters.LocationListAdapter;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.seenpick.model.LocationListModel;
import in.belravel.seenpick.volleycomponents.ApiCallListener;
import in.belravel.seenpick.volleycomponents.ServerSupport;
import in.belravel.seenpick.volleycomponents.VolleyRequest;
import in.belravel.utils.AnalyticsHelper;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Must be attached to a PersonaliseStyleBookActivity, which onCreate casts the host activity to.
 */
public class ZoneSelectionFragment extends Fragment {
    private static final String TAG_LOCATION_LIST = "Select Zone Screen";
    private RecyclerView rvLocationList;
    private PersonaliseStyleBookActivity mContext;
    /**
     * Holds the last successful response; only the success callback assigns it.
     */
    private LocationListModel locationListModel;
    private Tracker tracker;
    private MixpanelHelper mixpanelHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = (PersonaliseStyleBookActivity) getActivity();
        mContext.setIndicator(3);
        mContext.setSnptvTitle(mContext.getString(R.string.txt_which_zone_do_you));
        mContext.changeVisibilitySubHeader();
        mixpanelHelper=new MixpanelHelper(getActivity());
        mixpanelHelper.mixpanelTimeTrackingStart("Zone-selection-screen");
        getLocationListing();
        // Assigned after the request starts but before onResume, which is its first reader.
        tracker = EasyTracker.getInstance(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zoneselection, container, false);
        rvLocationList = (RecyclerView) view.findViewById(R.id.rvZoneList);
        return view;
    }

    private void getLocationListing() {
        String url = getUrl();
        ServerSupport serverSupport = ServerSupport.getInstance(mContext);
        VolleyRequest volleyRequest = new VolleyRequest(0, url, TAG_LOCATION_LIST, LocationListModel.class);
        volleyRequest.setUpProgressDialog(0, getString(R.string.popup_loading), false);
        serverSupport.makeApiCall(volleyRequest, new ApiCallListener() {
            @Override
            public void onSuccess(String response, Object responseObject) {
                locationListModel = (LocationListModel) responseObject;
                // A null response object is ignored, leaving the list empty with no message.
                if (locationListModel != null) {
                    initializeLocationList(locationListModel);
                }
            }

            @Override
            public void onError(String message) {
                // The application context is used because the host activity is finished on the
                // next line, ending the flow from this step.
                Toast.makeText(mContext.getApplicationContext(), R.string.toast_unable_to_fetch_styles, Toast.LENGTH_SHORT).show();
                mContext.finish();
            }
        });
    }

    private String getUrl(){
        SharedPreferenceManager preferenceManager = new SharedPreferenceManager(mContext);
        String userId = preferenceManager.getObject("user_data", UserDetails.class).getUserID();
        // Users without an id are sent as "0"
        if (TextUtils.isEmpty(userId))
            userId = "0";

        // Example: an empty user id gives .../LocationList/0/0/Explore-look-screen, the first 0
        // being a fixed segment and the second the fallback id.
        return ("http://uat-server.example:84/V2/LocationList/0/" + userId + "/Explore-look-screen").trim();
    }
    private void initializeLocationList(LocationListModel locationListModel) {
        rvLocationList.setHasFixedSize(true);
        // The cast requires an ArrayList at run time; final lets the click callback below capture
        // this exact list.
        final  ArrayList<LocationListModel.LocationData> locationDataArrayList = (ArrayList<LocationListModel.LocationData>) locationListModel.getReturnObject();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvLocationList.setLayoutManager(linearLayoutManager);
        // The adapter reports a tapped row position, and the callback resolves it against the same
        // list handed to the adapter, so positions match rows while that list is unchanged.
        onZoneSelection onZoneSelection = new onZoneSelection() {
            @Override
            public void onLocationItemClick(int position, View view) {
                onZoneSelected(position, locationDataArrayList);
            }
        };
        LocationListAdapter locationListAdapter = new LocationListAdapter(getActivity(), locationDataArrayList, onZoneSelection);
        rvLocationList.setAdapter(locationListAdapter);
    }

    /**
     * position must be a valid index into the list; every get below uses it.
     */
    private void onZoneSelected(int position, ArrayList<LocationListModel.LocationData> locationDataArrayList) {
        SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(getActivity());
        UserDetails userDetails = sharedPreferenceManager.getObject("user_data", UserDetails.class);
        // The zone name is stored as preferred location, as zone name and under the "zone name"
        // key, and the area ID in user_data and under "location", so readers of any of these keys
        // see the same values.
        userDetails.setPreferredLocation(locationDataArrayList.get(position).getName());
        userDetails.setAreaZoneId(locationDataArrayList.get(position).getAreaID());
        userDetails.setZoneName(locationDataArrayList.get(position).getName());
        // Saved before trackZone, which reads the zone name back from this same object.
        sharedPreferenceManager.putObject("user_data", userDetails);
        sharedPreferenceManager.setIntValue("location",locationDataArrayList.get(position).getAreaID());
        sharedPreferenceManager.setStringValue("zone name",locationDataArrayList.get(position).getName());
        JSONObject jsonObject = new JSONObject();
        trackZone(position, locationDataArrayList, userDetails, jsonObject);
        AnalyticsHelper.getInstance(getActivity()).TrackEvent("Zone-selection-screen","Zone-selection",locationDataArrayList.get(position).getName(), null);
        // Finishing the host after starting the next activity takes the registration screens off
        // the back stack.
        startActivity(new Intent(getActivity(), CreatingStyleBookActivity.class));
        mContext.finish();
    }

    /**
     * Fills the caller's JSONObject in place and then sends it as one Mixpanel event.
     */
    private void trackZone(int position, ArrayList<LocationListModel.LocationData> locationDataArrayList, UserDetails userDetails, JSONObject jsonObject) {
        try {
            jsonObject.put("zone name", locationDataArrayList.get(position).getName());
            jsonObject.put("user_first_name", userDetails.getFirstName());
            jsonObject.put("user_last_name", userDetails.getLastName());
            jsonObject.put("mobile_number", userDetails.getMobileNumber());
            jsonObject.put("user_email", userDetails.getEmail());
            jsonObject.put("promo_code", userDetails.getPromoCode());
            // put replaces the earlier "zone name" value; both hold the same name, since
            // onZoneSelected set it via setZoneName.
            jsonObject.put("zone name", userDetails.getZoneName());
            jsonObject.put("gender", userDetails.getGender());
            jsonObject.put("user_style", userDetails.getStyleName());
            jsonObject.put("user_min_age", userDetails.getMinAge());
            jsonObject.put("user_max_age", userDetails.getMaxAge());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mixpanelHelper.mixpanelEventTrack("Zone-selection-screen:zone-tap", jsonObject);
    }

    /**
     * Called by the adapter on a row tap; this fragment's implementation uses only the position,
     * not the view.
     */
    public interface onZoneSelection {
        void onLocationItemClick(int position, View view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // "&cd" sets the screen name, so the app-view hit sent next is reported under this screen.
        tracker.set("&cd", "Zone-selection-screen");
        tracker.send(MapBuilder.createAppView().build());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Timing also starts in onCreate under the same name; onStop ends it each time the
        // fragment stops.
        mixpanelHelper.mixpanelTimeTrackingStart("Zone-selection-screen");
    }

    @Override
    public void onStop() {
        super.onStop();
        mixpanelHelper.mixpanelTimeTrackingStop("Zone-selection-screen");
    }
}
