/*
 * Hosts the personalisation steps of registration as fragments in one container, starting at the
 * step named by the "fragment" extra: 12 age, 13 style, 14 zone, and gender for any other value or
 * none. Fragments move forward through gotoFragment and update the shared header through
 * setSnptvTitle, setIndicator and changeVisibilitySubHeader. On creation it also starts looking up
 * the user's city with CurrentCityController, which reports back through the onCompletionListener
 * methods here and fills cityName. getCityName writes that city, or the default city when none was
 * found, into the saved user record.
 */
package in.belravel.seenpick.activity.registrationflow;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.location.Address;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import in.belravel.entity.CityDetails;
import in.belravel.entity.UserDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.controller.CurrentCityController;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.service.gpstracker.GPSTracker;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;

import java.util.ArrayList;

public class PersonaliseStyleBookActivity extends AppCompatActivity implements onCompletionListener {
    private FrameLayout container;
    private CurrentCityController controller;
    private TextView snptvTitle;
    /**
     * Set only by onCompletion, and empty until a location result arrives.
     */
    private String cityName;
    private Utilities utilities;
    private GPSTracker gpsTracker;
    private static final String TAG = "Personalise Style Book";
    private MixpanelHelper mixpanelHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalise_style_book);
        mixpanelHelper = new MixpanelHelper(this);
        // Views and the controller must exist before the location lookup and the first fragment
        // transaction use them.
        initializeComponents();
        mixpanelHelper.mixpanelTimeTrackingStart("Personalize-style-book-screen");
        fetchCurrentAddress();
        loadFragment();
    }

    private void loadFragment() {
        // A missing extra gives 0, which falls to the default gender step, as does the 11 sent by
        // EmailRegistrationActivity.
        int intentFragmentValue = getIntent().getIntExtra("fragment", 0);
        Fragment fragment;
        switch (intentFragmentValue) {
            case 12:
                fragment = new AgeSelectionFragment();
                break;

            case 13:
                fragment = new PreferredStyleFragment();
                break;

            case 14:
                fragment = new ZoneSelectionFragment();
                break;

            default:
                fragment = new GenderSelectionFragment();
        }
        gotoFragment(fragment);
    }

    /**
     * This method is used to Initialise all the views, the GPS tracker
     * and the current city controller.
     */

    private void initializeComponents() {
        container = (FrameLayout) findViewById(R.id.container);
        snptvTitle = (TextView) findViewById(R.id.snptvTitle);
        utilities = new Utilities(this);
        gpsTracker = new GPSTracker(this);
        controller = new CurrentCityController(this, gpsTracker, this);

    }

    /**
     * This method is used to fetch user's Current Address using gps or Network.
     */

    private void fetchCurrentAddress() {
        // Both lookups need the network: GPS first when the tracker can get a location, otherwise
        // a lookup by IP. Results arrive later in onCompletion.
        if (utilities.checkNetworkStatus()) {
            if (gpsTracker.canGetLocation()) {
                controller.getUserGPSLocation();

            } else if (utilities.checkNetworkStatus()) {
                controller.getUserLocationFromIp(true);
            } else {
                Toast.makeText(this, "Internet Unavailable, Please check your internet connection and try again later.",
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "Internet Unavailable, Please check your internet connection and try again later.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /*
     * sets indicator on the top of the screen show the current progress of any
     * activity.
	 */
    public void setIndicator(int indicator) {
        // Checks the first indicator buttons in the order age, style, zone; indicator must be 0 to
        // 3, e.g. 2 checks age and style, and higher values throw IndexOutOfBoundsException.
        // Buttons past the count are left as they are, not unchecked.
        RadioButton rbAge = (RadioButton) findViewById(R.id.rbAge);
        RadioButton rbStyle = (RadioButton) findViewById(R.id.rbStyle);
        RadioButton rbZone = (RadioButton) findViewById(R.id.rbZone);
        ArrayList<RadioButton> rbIndicator = new ArrayList<>();
        rbIndicator.add(rbAge);
        rbIndicator.add(rbStyle);
        rbIndicator.add(rbZone);

        for (int i = 0; i < indicator; i++) {
            rbIndicator.get(i).setChecked(true);
        }
    }

    /**
     * This method is called by fragment to go to next required fragment
     * Included Animation which are defined in layout animator resource folder.
     */

    public void gotoFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Slide-left animations play when moving forward and slide-right ones when popping back.
        fragmentTransaction.setCustomAnimations(R.animator.fragment_slide_left_enter,
                R.animator.fragment_slide_left_exit,
                R.animator.fragment_slide_right_enter,
                R.animator.fragment_slide_right_exit);
        // Only transactions that replace an existing fragment go on the back stack, so pressing
        // back from the first step leaves the activity instead of showing an empty container.
        if (getFragmentManager().findFragmentById(container.getId()) != null) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.replace(container.getId(), fragment);
        fragmentTransaction.commit();
    }

    public void setSnptvTitle(String title) {
        snptvTitle.setText(title);
    }

    public void changeVisibilitySubHeader() {
        LinearLayout snptvSubHeader = (LinearLayout) findViewById(R.id.snptvSubHeader);
        snptvSubHeader.setVisibility(View.VISIBLE);
    }

    public String getCityName() {
        SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(this);
        UserDetails userDataModel = sharedPreferenceManager.getObject("user_data", UserDetails.class);

        // With no city found yet, the default city string is used and also kept in cityName for
        // later calls.
        if (TextUtils.isEmpty(cityName)) {
            cityName = getString(R.string.txt_mumbai);
        }

        // Writes the city into the stored record on every call, which expects a saved "user_data"
        // record.
        userDataModel.setLocation(cityName);

        sharedPreferenceManager.putObject("user_data", userDataModel);

        return cityName;
    }

    @Override
    public void onCompletion(Object object) {
        //If Object is null then fetch user location from IP.
        if (object == null) {
            // A null result asks the controller to try again by IP, passing false where
            // fetchCurrentAddress passes true.
            controller.getUserLocationFromIp(false);
        }

            /*If Object returned is Address then set the user's City from the address
            else object returned is User City then set user city using City model.*/
        if (object instanceof Address) {
            Address address = (Address) object;
            // Address.getLocality can return null, in which case getCityName falls back to the
            // default city.
            cityName = address.getLocality();
        } else if (object instanceof CityDetails) {
            CityDetails cityDetails = (CityDetails) object;
            cityName = cityDetails.getCityName();
        }
    }

    @Override
    public void onCompletion(ArrayList<?> arrlstData) {
        //Not using it in this Activity Discard Data.
    }

    @Override
    public void onCompletionFailed(Object object) {
        // The failure object is cast to String, so the controller must pass a message string.
        Toast.makeText(this, (String) object, Toast.LENGTH_LONG).show();
    }

    /**
     * This section is for GA & Mixpanel Tracking.
     */

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHelper.getInstance(this).onStart("YOUR_GA_TRACKING_ID",
                "Personalise Style Book");
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.logEvent(TAG, true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onCreate starts the timing only for the first visible period; restarting it here pairs
        // each later period with the stop in onStop.
        mixpanelHelper.mixpanelTimeTrackingStart("Personalize-style-book-screen");
    }

    @Override
    protected void onStop() {
        super.onStop();
        mixpanelHelper.mixpanelTimeTrackingStop("Personalize-style-book-screen");
        AnalyticsHelper.getInstance(this).onStop("Personalise Style Book");
    }
}
