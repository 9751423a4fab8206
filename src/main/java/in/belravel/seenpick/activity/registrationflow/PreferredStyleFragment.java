/*
 * Shows a style-picking step: it fetches a style list from the server, shows it in a two-column
 * grid, and on the create button stores the chosen styles and moves the host activity to zone
 * selection. onCreate reads the user's gender from the stored user_data object and starts the
 * request at once, while onCreateView supplies the RecyclerView that the network callback later
 * fills. saveStyles writes a comma-joined style ID string back into user_data, and a display name
 * under user_style, before ZoneSelectionFragment is shown. Analytics screen views and timed events
 * follow onResume, onStart and onStop.
 */
package in.belravel.seenpick.activity.registrationflow;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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
import in.belravel.seenpick.Utility.SpaceItemDecoration;
import in.belravel.seenpick.adapters.StyleAdapter;
import in.belravel.seenpick.customviews.SnpSimpleTextView;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.seenpick.model.StyleResponseModel;
import in.belravel.seenpick.volleycomponents.ApiCallListener;
import in.belravel.seenpick.volleycomponents.ServerSupport;
import in.belravel.seenpick.volleycomponents.VolleyRequest;
import in.belravel.utils.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be attached to a PersonaliseStyleBookActivity, because onCreate casts the host activity to
 * it and later calls its title, indicator and navigation methods.
 */
public class PreferredStyleFragment extends Fragment implements View.OnClickListener {
    private static final String TAG_STYLE_LIST = "Select Preferred Style Screen";
    private RecyclerView rvStyles;
    /**
     * Read once in onCreate and used by getUrl as a path segment, so it must be non-null before
     * the request is built.
     */
    private String gender;
    /**
     * Stays null until a successful style response arrives; onClick treats null as nothing loaded
     * yet.
     */
    private StyleAdapter styleAdapter;
    private PersonaliseStyleBookActivity mContext;
    private Tracker tracker;
    private MixpanelHelper mixpanelHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = (PersonaliseStyleBookActivity) getActivity();
        mContext.setSnptvTitle(getActivity().getString(R.string.txt_what_your_pre_style));
        mContext.setIndicator(2);
        SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(getActivity());
        // Requires a UserDetails object stored under user_data; getUrl and saveStyles read the
        // same key.
        UserDetails userDetails = sharedPreferenceManager.getObject("user_data", UserDetails.class);
        gender = userDetails.getGender();
        mixpanelHelper = new MixpanelHelper(getActivity());
        mixpanelHelper.mixpanelTimeTrackingStart("Preferred-style-selection-screen");
        tracker = EasyTracker.getInstance(getActivity());
        // The request starts before onCreateView runs, so the success callback relies on rvStyles
        // having been assigned by the time the response is handled.
        getStyles();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preferred_style, container, false);
        rvStyles = (RecyclerView) view.findViewById(R.id.rvStyles);
        SnpSimpleTextView snpTvCreateStyleBook = (SnpSimpleTextView) view.findViewById(R.id.snpstvCreateMyStylBook);
        snpTvCreateStyleBook.setOnClickListener(this);
        return view;
    }

    private void getStyles() {
        String url = getUrl();
        ServerSupport serverSupport = ServerSupport.getInstance(getActivity());
        VolleyRequest volleyRequest = new VolleyRequest(0, url, TAG_STYLE_LIST, StyleResponseModel.class);
        volleyRequest.setUpProgressDialog(0, getString(R.string.popup_loading), false);
        serverSupport.makeApiCall(volleyRequest, new ApiCallListener() {
            @Override
            public void onSuccess(String response, Object responseObject) {
                // The cast relies on the request having been built with StyleResponseModel.class
                // as its response type.
                StyleResponseModel responseModel = (StyleResponseModel) responseObject;
                initializeRecycleView(responseModel.getReturnObject());
            }

            @Override
            public void onError(String message) {
                // Only a toast is shown; styleAdapter stays null, so the create button keeps
                // answering with the select-a-style toast.
                Toast.makeText(getActivity(), R.string.toast_unable_to_fetch_styles, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initializeRecycleView(List<StyleResponseModel.Styles> listStyles) {
        rvStyles.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2, GridLayoutManager.VERTICAL, false);
        rvStyles.setLayoutManager(layoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.one);
        rvStyles.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        // The cast requires getReturnObject to hold an ArrayList at run time; any other List type
        // throws ClassCastException here.
        styleAdapter = new StyleAdapter(getActivity(), (ArrayList<StyleResponseModel.Styles>) listStyles);
        rvStyles.setAdapter(styleAdapter);
    }

    private String getUrl() {
        SharedPreferenceManager preferenceManager = new SharedPreferenceManager(getActivity());
        String userId = preferenceManager.getObject("user_data", UserDetails.class).getUserID();
        // Users without an id are sent as "0"
        if (TextUtils.isEmpty(userId))
            userId = "0";
        // Example: gender "Male " and an empty user id give
        // .../StyleList/Male/0/Preferred-style-selection-screen, since gender is trimmed and the
        // id falls back to "0".
        return ("http://uat-server.example:84/V2/StyleList/" + gender.trim() + "/" + userId + "/Preferred-style-selection-screen").trim();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.snpstvCreateMyStylBook) {
            // A null adapter means the list has not loaded; both that and an empty list keep the
            // user on this step.
            if (styleAdapter == null || styleAdapter.getStyleList().isEmpty()) {
                Toast.makeText(getActivity(), R.string.toast_please_select_a_style, Toast.LENGTH_LONG).show();
            } else {
                // Runs before navigation, so user_data already holds the style IDs when the zone
                // step loads, updates and re-saves that same object.
                saveStyles();
                mContext.getCityName();
                mContext.gotoFragment(new ZoneSelectionFragment());
            }
        }
    }

    private void saveStyles() {
        SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(getActivity());
        UserDetails userDetails = sharedPreferenceManager.getObject("user_data", UserDetails.class);
        ArrayList<StyleResponseModel.Styles> list = styleAdapter.getStyleList();
        // Seeded with the first entry, so the list must be non-empty; the check in onClick ensures
        // this.
        StringBuilder style = new StringBuilder(String.valueOf(list.get(0).getStyleID()));
        // A single style keeps its name; several become "Styles (n)"
        String styleName=styleAdapter.getStyleList().get(0).getName();
        // Starts at 2 because the loop first runs for the second style. Example: styles with IDs
        // 4, 7, 9 give "4,7,9", and styleName goes "Styles (2)" then "Styles (3)", matching the
        // list size; with one style the loop is skipped and its own name stays.
        int checkedCount=2;
        for (int i = 1; i < styleAdapter.getStyleList().size(); i++) {
            style.append(",");
            style.append(styleAdapter.getStyleList().get(i).getStyleID());
             styleName=getString(R.string.styles) + " (" + checkedCount + ")";
            checkedCount++;
        }
        // Mixpanel gets every name comma-joined, while the Google Analytics event label gets only
        // styleName followed by the gender.
        trackCreateStyleBook(userDetails,list);
        AnalyticsHelper.getInstance(getActivity()).TrackEvent("Preferred-style-selection-screen", styleName + " " + userDetails.getGender(), "Style-selection-button", null);
        sharedPreferenceManager.setStringValue("user_style", styleName);
        userDetails.setStyleId(style.toString());
        sharedPreferenceManager.putObject("user_data", userDetails);
    }

    private void trackCreateStyleBook(UserDetails userDetails,ArrayList<StyleResponseModel.Styles> list) {
        StringBuilder styles=new StringBuilder();
        // Puts a comma before every name but the first: names A and B give "A,B", and an empty
        // list gives "".
        for(int i=0;i<list.size();i++){
            if(i>0){
                styles.append(",");
                styles.append(list.get(i).getName());
            }else {
                styles.append(list.get(i).getName());
            }
        }
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only logged; the event below is still sent with whatever keys were
        // added before it.
        try {
            jsonObject.put("user_style", styles.toString());
            jsonObject.put("gender", userDetails.getGender());
            jsonObject.put("user_min_age", userDetails.getMinAge());
            jsonObject.put("user_max_age", userDetails.getMaxAge());
            jsonObject.put("user_first_name", userDetails.getFirstName());
            jsonObject.put("user_last_name", userDetails.getLastName());
            jsonObject.put("mobile_number", userDetails.getMobileNumber());
            jsonObject.put("user_email", userDetails.getEmail());
            jsonObject.put("promo_code", userDetails.getPromoCode());
            jsonObject.put("gender", userDetails.getGender());
            jsonObject.put("user_min_age", userDetails.getMinAge());
            jsonObject.put("user_max_age", userDetails.getMaxAge());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelHelper.mixpanelEventTrack("Preferred-style-selection-screen:create-my-style-book-tap", jsonObject);

    }

    @Override
    public void onResume() {
        super.onResume();
        // "&cd" sets the screen name on the tracker, so the app-view hit built next is reported
        // under this screen.
        tracker.set("&cd", "Preferred-style-selection-screen");
        tracker.send(MapBuilder.createAppView().build());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Timing also starts in onCreate under the same event name; onStop ends it each time the
        // fragment stops.
        mixpanelHelper.mixpanelTimeTrackingStart("Preferred-style-selection-screen");
    }

    @Override
    public void onStop() {
        super.onStop();
        mixpanelHelper.mixpanelTimeTrackingStop("Preferred-style-selection-screen");
    }
}
