/*
 * Routes a tapped notification to the right screen. It reads a NotificationScreenType and an
 * optional BeaconResponse from the intent extras, starts the matching activity, and finishes
 * itself in every case the switch handles, so it never stays on screen. Store, product and offer
 * screens open ShopDetails with different extras. Wishlist and reminder cases open
 * TryAndScheduleActivity through gotoTryScheduleActivity. The extras are read before
 * super.onCreate runs.
 */
package in.belravel.seenpick.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import in.belravel.entity.BeaconResponse;
import in.belravel.seenpick.activity.login.MobileVerification;
import in.belravel.seenpick.activity.newmylist.TryAndScheduleActivity;
import in.belravel.seenpick.activity.shop.ShopDetails;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.utils.Utilities;
import in.belravel.utils.helper.NotificationScreenType;

public class NotificationActivity extends Activity {

    BeaconResponse details;
    DataManager dataManager;

    Intent intent;
    NotificationScreenType callType;
    Utilities utilities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        intent = getIntent();
        dataManager = DataManager.getInstance(this);
        callType = (NotificationScreenType) intent.getExtras().get("type");
        try {
            // If the cast fails, details stays null; the three ShopDetails cases then throw at
            // getStoreID inside their try blocks, so only finish runs, while the WISHLIST case
            // checks for null itself.
            details = (BeaconResponse) intent.getExtras().get("details");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        // A type without a case here skips the switch, and the activity is not finished.
        switch (callType) {
            case NO_SCREEN:
                finish();
                break;
            case MOBILE_VERIFICATION:
                try {
                    Intent mobVerification = new Intent(this, MobileVerification.class);
                    startActivity(mobVerification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case PRODUCTS_LIST:
                try {
                    Intent intentOffersandLooks = new Intent(this, ShopDetails.class);
                    intentOffersandLooks.putExtra("storeId", details.getStoreID());
                    intentOffersandLooks.putExtra("view", "Store");
                    intentOffersandLooks.putExtra("storeDisplay", false);
                    // The products view also carries the beacon ID; the offers case below sets
                    // offers instead and sends no beacon ID.
                    intentOffersandLooks.putExtra("products", true);
                    intentOffersandLooks.putExtra("beaconId", details.getBeaconUniqueID());
                    // NEW_TASK with CLEAR_TASK starts ShopDetails as the root of a fresh task, so
                    // Back does not return to screens that were open before.
                    intentOffersandLooks.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intentOffersandLooks);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case OFFERS_AND_LOOKS:
                try {
                    Intent intentOffersandLooks = new Intent(this, ShopDetails.class);
                    intentOffersandLooks.putExtra("storeId", details.getStoreID());
                    intentOffersandLooks.putExtra("view", "Store");
                    intentOffersandLooks.putExtra("storeDisplay", false);
                    intentOffersandLooks.putExtra("offers", true);
                    intentOffersandLooks.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intentOffersandLooks);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case STORE_DETAILS:
                try {
                    Intent intentStoreDetails = new Intent(this, ShopDetails.class);
                    intentStoreDetails.putExtra("storeId", details.getStoreID());
                    intentStoreDetails.putExtra("view", "Store");
                    intentStoreDetails.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intentStoreDetails);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case WISHLIST:
                if (details != null) {
                    gotoTryScheduleActivity(details.getStoreID());
                }
                finish();
                break;
            case REMINDER_5_HOURS:
            case REMINDER_2_HOURS:
                // Integer.MIN_VALUE marks "no store", so the reminder screens open without a
                // storeID extra.
                gotoTryScheduleActivity(Integer.MIN_VALUE);
                finish();
                break;
        }
    }

    private void gotoTryScheduleActivity(int storeId) {
        Intent intentWishList = new Intent(this, TryAndScheduleActivity.class);
        // Only a real store ID is passed, and it goes as a String: storeId 42 becomes the extra
        // "42", while Integer.MIN_VALUE adds nothing.
        if (storeId > Integer.MIN_VALUE)
            intentWishList.putExtra("storeID", "" + storeId);
        intentWishList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentWishList);
    }
}
