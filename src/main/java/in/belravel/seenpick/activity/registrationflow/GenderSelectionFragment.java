/*
 * Lets the user pick a gender on the first personalisation step inside
 * PersonaliseStyleBookActivity, whose header title it sets in onCreate. Checking either box reads
 * the stored "user_data" record and sets "female" or "male" on it. It then sends the choice to
 * Mixpanel and Google Analytics, saves the record back and asks the host to replace this fragment
 * with AgeSelectionFragment. The fragment casts its activity to PersonaliseStyleBookActivity, so
 * it must be hosted there.
 */
package in.belravel.seenpick.activity.registrationflow;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import in.belravel.entity.UserDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.utils.AnalyticsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GenderSelectionFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Google Analytics tracker taken in onCreate and used in onResume to send a screen view each
     * time the fragment resumes.
     */
    private Tracker tracker;
    private static final String TAG = "Gender Selection Screen";
    private MixpanelHelper mixpanelHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PersonaliseStyleBookActivity) getActivity()).setSnptvTitle(getActivity().getString(R.string.txt_who_are_you));
        mixpanelHelper = new MixpanelHelper(getActivity());
        // Get the Analytics instance
        this.tracker = EasyTracker.getInstance(getActivity());

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_who_are_you, container, false);
        mixpanelHelper.mixpanelTimeTrackingStart("Gender-Selection-Screen");

        initViews(view);
        return view;
    }

    /**
     * This method will find the gender check boxes and set the checked change listener on them.
     */

    private void initViews(View view) {
        AppCompatCheckBox cbFemale = (AppCompatCheckBox) view.findViewById(R.id.cbFemale);
        AppCompatCheckBox cbMale = (AppCompatCheckBox) view.findViewById(R.id.cbMale);

        // Both boxes share this fragment as their listener; onCheckedChanged tells them apart by
        // view id.
        cbFemale.setOnCheckedChangeListener(this);
        cbMale.setOnCheckedChangeListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a box that is checked picks the gender; unchecking one takes no step.
        if (!isChecked) {
            return;
        }
        // Reads the record saved by the email screen; it must exist, since setGender is called on
        // it directly.
        SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(getActivity());
        UserDetails userDataModel = sharedPreferenceManager.getObject("user_data", UserDetails.class);
        String gaAction="";

        // The female box sets "female" and the male box sets "male"; the analytics action names
        // the same choice.
        switch (buttonView.getId()) {
            case R.id.cbFemale:
                userDataModel.setGender("female");
                gaAction = "Gender-female-click";
                break;
            case R.id.cbMale:
                userDataModel.setGender("male");
                gaAction = "Gender-male-click";
                break;
        }

        genderSelectionTrack(userDataModel);

        AnalyticsHelper.getInstance(getActivity()).TrackEvent("Gender-Selection-Screen", gaAction,
                "Gender-selection-button", null);

        // The record is saved before navigating, so the gender is stored before the next step
        // replaces this fragment.
        sharedPreferenceManager.putObject("user_data", userDataModel);

        ((PersonaliseStyleBookActivity) getActivity()).gotoFragment(new AgeSelectionFragment());

    }

    /**
     * Sends the chosen gender with the stored name, phone, email and promo code as Mixpanel
     * properties; a JSON error is only printed.
     */
    private void genderSelectionTrack(UserDetails userDataModel) {
        JSONObject prop = new JSONObject();
        try {
            prop.put("gender", userDataModel.getGender());
            prop.put("user_first_name", userDataModel.getFirstName());
            prop.put("user_last_name", userDataModel.getLastName());
            prop.put("mobile_number", userDataModel.getMobileNumber());
            prop.put("user_email", userDataModel.getEmail());
            prop.put("promo_code", userDataModel.getPromoCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelHelper.mixpanelEventTrack("Gender-Selection-Screen:gender-tap", prop);
    }
    /**
     * This section is for Google Analytics Tracking.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Set screen name.
        tracker.set(Fields.SCREEN_NAME, "Gender-Selection-Screen");

        // Send a screen view.
        tracker.send(MapBuilder.createAppView().build());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Timing started here is stopped in onStop.
        mixpanelHelper.mixpanelTimeTrackingStart("Gender-Selection-Screen");
    }

    @Override
    public void onStop() {
        super.onStop();
        mixpanelHelper.mixpanelTimeTrackingStop("Gender-Selection-Screen");
    }

}
