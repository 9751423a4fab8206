/*
 * Handles the age-range step of a registration flow run inside PersonaliseStyleBookActivity. On
 * creation it sets the host's title and step indicator and caches the gender from the user record
 * stored under "user_data". Checking a radio button writes the chosen age range into that stored
 * record and sends Google Analytics and Mixpanel events. It then asks the host to show
 * PreferredStyleFragment. Gender picks the drawable set for the three buttons and is appended to
 * the analytics action text, and a Mixpanel screen timer runs between start and stop.
 */
package in.belravel.seenpick.activity.registrationflow;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import in.belravel.entity.UserDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class AgeSelectionFragment extends Fragment {

    private PersonaliseStyleBookActivity mContext;
    private Tracker tracker;
    private MixpanelHelper mixpanelHelper;
    private SharedPreferenceManager sharedPreferenceManager;
    private String gender;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means this fragment can only be hosted by PersonaliseStyleBookActivity; any
        // other host throws ClassCastException here.
        mContext = (PersonaliseStyleBookActivity) getActivity();

        mContext.setSnptvTitle(getActivity().getString(R.string.txt_how_long));

        ((PersonaliseStyleBookActivity) getActivity()).setIndicator(1);
        sharedPreferenceManager = new SharedPreferenceManager(getActivity());
        // The user record must already hold a gender from an earlier step, because the cached
        // value is read with equals() when the buttons are built and is used in every analytics
        // label.
        UserDetails userDetails = sharedPreferenceManager.getObject("user_data", UserDetails.class);
        gender = userDetails.getGender();
        mixpanelHelper = new MixpanelHelper(getActivity());
        mixpanelHelper.mixpanelTimeTrackingStart("Age-Selection-Screen");
        tracker = EasyTracker.getInstance(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_age_selection, container, false);
        RadioGroup rbAge = (RadioGroup) view.findViewById(R.id.rgAge);
        // There is no confirm button: any change of the checked button saves the range and
        // navigates straight away.
        rbAge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Saving comes before navigation so the next fragment reads a record that already
                // holds the new ages.
                saveSelectedAge(checkedId);
                mContext.gotoFragment(new PreferredStyleFragment());
            }
        });


        changePictureGenderWise(view);

        return view;
    }

    private void saveSelectedAge(int checkedId) {
        // The record is read again from preferences rather than reused from onCreate, then changed
        // and written back under the same key.
        UserDetails userDataModel = sharedPreferenceManager.getObject("user_data", UserDetails.class);

        String gaAction = "";
        // For example, choosing rbAgeTwentySix stores min 26 and max 35 and sends the action
        // "Age-range-26-35 female" for a female user.
        switch (checkedId) {
            case R.id.rbAgeEighteen:
                gaAction = "Age-range-18-25";
                userDataModel.setMinAge(18);
                userDataModel.setMaxAge(25);
                break;

            case R.id.rbAgeTwentySix:
                gaAction = "Age-range-26-35";
                userDataModel.setMinAge(26);
                userDataModel.setMaxAge(35);
                break;
            case R.id.rbAgeThirtyFive:
                gaAction = "Age-range-35-above";
                userDataModel.setMinAge(35);
                userDataModel.setMaxAge(100);
                break;
            // An unmatched id leaves the stored ages as they were and the action empty, so the
            // label becomes a space plus the gender; the record is still written back.
            default:
                break;
        }
        // The Mixpanel event is built from the same in-memory object before it is stored, so it
        // already reports the new ages.
        trackAgeSelection(userDataModel);
        AnalyticsHelper.getInstance(getActivity()).TrackEvent("Age-Selection-Screen", gaAction + " "+gender, "Age-selection-button", null);
        sharedPreferenceManager.putObject("user_data", userDataModel);
    }

    private void trackAgeSelection(UserDetails userDataModel) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_min_age", userDataModel.getMinAge());
            jsonObject.put("user_max_age", userDataModel.getMaxAge());
            jsonObject.put("user_first_name", userDataModel.getFirstName());
            jsonObject.put("user_last_name", userDataModel.getLastName());
            jsonObject.put("mobile_number", userDataModel.getMobileNumber());
            jsonObject.put("user_email", userDataModel.getEmail());
            jsonObject.put("promo_code", userDataModel.getPromoCode());
            jsonObject.put("gender", gender);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelHelper.mixpanelEventTrack("Age-Selection-Screen:age-category-tap", jsonObject);
    }

    private void changePictureGenderWise(View view) {
        RadioButton rbAge18 = (RadioButton) view.findViewById(R.id.rbAgeEighteen);
        RadioButton rbAge26 = (RadioButton) view.findViewById(R.id.rbAgeTwentySix);
        RadioButton rbAge35 = (RadioButton) view.findViewById(R.id.rbAgeThirtyFive);

        new Utilities(getActivity());
        Utilities.setFontLight(rbAge18);
        Utilities.setFontLight(rbAge26);
        Utilities.setFontLight(rbAge35);


        // Only the exact strings "male" and "female" swap in gendered selectors; any other value
        // keeps the drawables from the layout.
        if (gender.equals("male")) {
            // The drawable goes in the right-hand slot (third argument) at its intrinsic size;
            // zeros clear the other sides.
            rbAge18.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_male_age_18, 0);
            rbAge26.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_male_age_26, 0);
            rbAge35.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_male_age_35, 0);
        } else if (gender.equals("female")) {
            rbAge18.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_female_age_18, 0);
            rbAge26.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_female_age_26, 0);
            rbAge35.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_female_age_35, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //set tracker screen name
        tracker.set("&cd", "Age-Selection-Screen");
        // The screen name must be set on the tracker before the app-view hit is built, or the hit
        // is not tied to this screen.
        tracker.send(MapBuilder.createAppView().build());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The timer started here is paired with the stop in onStop, so it measures each visible
        // period of the screen.
        mixpanelHelper.mixpanelTimeTrackingStart("Age-Selection-Screen");
    }

    @Override
    public void onStop() {
        super.onStop();
        mixpanelHelper.mixpanelTimeTrackingStop("Age-Selection-Screen");
    }
}
