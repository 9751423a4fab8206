package in.belravel.seenpick.mixpanel;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import in.belravel.entity.UserDetails;
import in.belravel.seenpick.Utility.SharedPreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one MixpanelAPI instance. User data is read from the "user_data" object saved in shared
 * preferences.
 */
public class MixpanelHelper {

    private Context mContext;
    private MixpanelAPI mixpanelAPI;

    public MixpanelHelper(Context mContext) {
        this.mContext = mContext;
        // MixpanelAPI.getInstance returns a shared instance per context and token, so several
        // helpers all send through the same queue.
        this.mixpanelAPI = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_PROJECT_TOKEN");
    }

    /**
     * Pairs with mixpanelTimeTrackingStart: tracking an event that was timed first adds the
     * elapsed duration to it.
     */
    public void mixpanelTimeTrackingStop(String TAG){
        mixpanelAPI.track(TAG);
    }

    /**
     * This only starts the clock; nothing is sent until the same name is tracked.
     */
    public void mixpanelTimeTrackingStart(String TAG){
        mixpanelAPI.timeEvent(TAG);
    }

    public void mixpanelSetUserDetail(){

        // Expects the "user_data" entry to exist in shared preferences.
        UserDetails userDetails = new SharedPreferenceManager(mContext).getObject("user_data", UserDetails.class);
        /*this method is used for easy identification of user*/
        mixpanelAPI.identify(userDetails.getUserID());

        /*Identify the user to whom the event is*/
        mixpanelAPI.getPeople().identify(userDetails.getUserID()); /*this is mixpanel property*/

        /* It is used to set the properties of particular user This properties can be in any order*/
        mixpanelAPI.getPeople().set("mobile_number", userDetails.getMobileNumber());
        mixpanelAPI.getPeople().set("gender", userDetails.getGender());
        mixpanelAPI.getPeople().set("user_first_name", userDetails.getFirstName());
        mixpanelAPI.getPeople().set("user_last_name", userDetails.getLastName());
        mixpanelAPI.getPeople().set("user_email", userDetails.getEmail());
        mixpanelAPI.getPeople().set("user_min_age", userDetails.getMinAge());
        mixpanelAPI.getPeople().set("user_max_age", userDetails.getMaxAge());
        mixpanelAPI.getPeople().set("promo_code", userDetails.getPromoCode());
        mixpanelAPI.getPeople().set("user_style", userDetails.getStyleId());
        mixpanelAPI.getPeople().set("zone name", userDetails.getZoneName());


        /* It is used to set the name  of particular user */
        mixpanelAPI.getPeople().set("$first_name", userDetails.getFirstName());
        mixpanelAPI.getPeople().set("$last_name", userDetails.getLastName());

        /* It is used to set the email id  of particular user */
        mixpanelAPI.getPeople().set("$email", userDetails.getEmail());

        /*It is used to set the mobile no of particular user */
        mixpanelAPI.getPeople().set("$phone", userDetails.getMobileNumber());

        /* It is used to set the user id of particular user */
        mixpanelAPI.getPeople().setOnce("user_id", userDetails.getUserID());

        // Also attaches user_id to every later event as a super property.
        mixpanelSetSuperProperty(userDetails);
    }

    /**
     * registerSuperPropertiesOnce does not overwrite a user_id that is already registered.
     */
    public void mixpanelSetSuperProperty(UserDetails userDetails){
        JSONObject props = new JSONObject();
        try {
            props.put("user_id", userDetails.getUserID());
        } catch (JSONException e) {
            // If put fails, the empty object is still registered below.
            e.printStackTrace();
        }
        mixpanelAPI.registerSuperPropertiesOnce(props);
    }

    public void mixpanelEventTrack(String TAG, JSONObject prop){
        mixpanelAPI.track(TAG, prop);
    }

    /**
     * Links the push token to the user id passed in, not to the stored user data.
     */
    public void mixPanelInitPushNotification(String userID, String regID){
        MixpanelAPI.People people = mixpanelAPI.getPeople();

        people.identify(userID);
        people.setPushRegistrationId(regID);
    }

    /**
     * Only sends queued events; the instance stays usable afterwards.
     */
    public void mixPanelDestroy(){
        mixpanelAPI.flush();
    }

    /**
     * @param TAG name of event
     * This track with userID
     */
    public void mixPanelTrackWithUserIDOnly(String TAG){
        JSONObject prop = new JSONObject();
        try {
            // This user_id comes from SharedPreferenceManager.getUserID, not from the stored user
            // object.
            prop.put("user_id", new SharedPreferenceManager(mContext).getUserID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelAPI.track(TAG, prop);
    }

    public void  mixpanelSavePhoneNumber(String phoneNumber){
        // The profile update goes to the user id saved in "user_data".
        UserDetails userDetails = new SharedPreferenceManager(mContext).getObject("user_data", UserDetails.class);
        /*this method is used for easy identification of user*/
        mixpanelAPI.identify(userDetails.getUserID());
        mixpanelAPI.getPeople().set("$phone", phoneNumber);
    }
}
