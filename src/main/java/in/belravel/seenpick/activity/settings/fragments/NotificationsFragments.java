/*
 * Shows three switches for email, SMS and push notifications and keeps them in step with the
 * UserDetails object held by the hosting Settings activity. onCreateView inflates the layout,
 * binds the switches and makes this fragment their click listener, then initData copies the
 * current flags onto them. Each click flips the matching flag in that shared object and sets the
 * switch to the new value. A screen view goes to the analytics tracker on every resume, using the
 * tracker fetched in onCreate.
 */
package in.belravel.seenpick.activity.settings.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import in.belravel.entity.UserDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.settings.Settings;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.utils.Utilities;

public class NotificationsFragments extends Fragment implements View.OnClickListener {
    LinearLayout mainContainer;
    SwitchCompat pushNotificationSwitch, smsNotificationSwitch, emailNotificationSwitch;
    private Tracker tracker;

    /**
     * Same object as the Settings activity's details field, not a copy, so flag changes made in
     * onClick are seen by the activity.
     */
    UserDetails details;
    private MixpanelHelper mixpanelHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notifications, container, false);

        Utilities.overrideFonts(getActivity(), rootView);

        pushNotificationSwitch = (SwitchCompat) rootView.findViewById(R.id.pushNotificationSwitch);
        smsNotificationSwitch = (SwitchCompat) rootView.findViewById(R.id.smsNotificationSwitch);
        emailNotificationSwitch = (SwitchCompat) rootView.findViewById(R.id.emailNotificationSwitch);

        pushNotificationSwitch.setOnClickListener(this);
        smsNotificationSwitch.setOnClickListener(this);
        emailNotificationSwitch.setOnClickListener(this);

        // Must run after the switches are bound above, since initData sets their checked state.
        initData();

        mixpanelHelper = new MixpanelHelper(getActivity());
        return rootView;
    }

    /**
     * Needs the host activity to be Settings, because of the cast, with its details already set;
     * each switch is set to exactly its flag, so a switch checked from an earlier state is
     * cleared.
     */
    private void initData() {
        // initialize the switches from the user details held by the Settings activity
        details = ((Settings)getActivity()).details;
        if(details.isEmailNotification())
            emailNotificationSwitch.setChecked(true);
        else
            emailNotificationSwitch.setChecked(false);

        if(details.isSMSNotification())
            smsNotificationSwitch.setChecked(true);
        else
            smsNotificationSwitch.setChecked(false);

        if(details.isPushNotification())
            pushNotificationSwitch.setChecked(true);
        else
            pushNotificationSwitch.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        // The new value comes from the stored flag, not from the switch's own toggled state: if
        // email notifications are on, the click sets both the switch and the flag to off, so the
        // two end up matching.
        switch (v.getId()) {

            case R.id.emailNotificationSwitch:
                if(details.isEmailNotification()) {
                    emailNotificationSwitch.setChecked(false);
                    details.setEmailNotification(false);
                } else {
                    emailNotificationSwitch.setChecked(true);
                    details.setEmailNotification(true);
                }
                break;

            case R.id.pushNotificationSwitch:
                if(details.isPushNotification()) {
                    pushNotificationSwitch.setChecked(false);
                    details.setPushNotification(false);
                } else {
                    pushNotificationSwitch.setChecked(true);
                    details.setPushNotification(true);
                }
                break;
            case R.id.smsNotificationSwitch:
                if(details.isSMSNotification()) {
                    smsNotificationSwitch.setChecked(false);
                    details.setSMSNotification(false);
                } else {
                    smsNotificationSwitch.setChecked(true);
                    details.setSMSNotification(true);
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched here so it exists before onResume uses it, as onCreate runs before onResume in
        // the fragment lifecycle.
        tracker = EasyTracker.getInstance(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen logs another view under the same
        // name.
        tracker.set(Fields.SCREEN_NAME, "Notification-manager-screen");
        tracker.send(MapBuilder.createAppView().build());
    }
}
