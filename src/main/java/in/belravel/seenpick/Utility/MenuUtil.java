/*
 * Handles a choice from the navigation PopupMenu: it dismisses the menu, logs a MixpanelHelper
 * event for the chosen row, and opens the matching screen. listItemClickSelected is the chosen row
 * and index is compared against it; a new activity starts only when they differ. Row 8 opens the
 * contact page in a browser and returns before that check. Row 1 uses a prepared intent with an
 * extra instead of a bare class.
 */
package in.belravel.seenpick.Utility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import in.belravel.seenpick.activity.explore.ExploreLooks;
import in.belravel.seenpick.activity.messages.MessagesInbox;
import in.belravel.seenpick.activity.mylist.MyList;
import in.belravel.seenpick.activity.newmylist.TryAndScheduleActivity;
import in.belravel.seenpick.activity.notification.NotificationCentre;
import in.belravel.seenpick.activity.search.SearchProductActivity;
import in.belravel.seenpick.activity.settings.Settings;
import in.belravel.seenpick.activity.shop.StoreListActivity;
import in.belravel.seenpick.animations.PopupMenu;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.utils.helper.Constants;

public class MenuUtil
{

    /**
     * Example: row 2 with index 0 logs the explore-stores event and starts StoreListActivity; row
     * 2 with index 2 logs the event but starts nothing.
     */
    public void onOptionSelect(Activity currentActivity, PopupMenu pWindow, int index, int listItemClickSelected)
    {
        pWindow.dismiss();
        MixpanelHelper mixpanelHelper = new MixpanelHelper(currentActivity.getApplicationContext());
        // Each branch sets at most one of these two; the start step below uses the intent when it
        // is non-null and otherwise the class.
        Class targetActivityClass = null;
        Intent targetActivityIntentWithData = null;
        switch(listItemClickSelected)
        {
            case 0:
                mixpanelHelper.mixPanelTrackWithUserIDOnly(Constants.NAVIGATION_MENU + ":tap-Explore-look-screen");
                targetActivityClass = ExploreLooks.class;
                break;
            case 1:
                mixpanelHelper.mixPanelTrackWithUserIDOnly(Constants.NAVIGATION_MENU + ":tap-Product-list-screen");
                targetActivityIntentWithData = getIntentForExploreProduct(currentActivity);
                break;
            case 2:
                mixpanelHelper.mixPanelTrackWithUserIDOnly(Constants.NAVIGATION_MENU + ":tap-Explore-stores-screen");
                targetActivityClass = StoreListActivity.class;
                break;
            case 3:
                mixpanelHelper.mixPanelTrackWithUserIDOnly(Constants.NAVIGATION_MENU + ":tap-Notification-center-screen");
                targetActivityClass = NotificationCentre.class;
                break;
            case 4:
                mixpanelHelper.mixPanelTrackWithUserIDOnly(Constants.NAVIGATION_MENU + ":tap-Try-Schedule-screen");
                targetActivityClass = MyList.class;
                break;
            case 5:
                mixpanelHelper.mixPanelTrackWithUserIDOnly(Constants.NAVIGATION_MENU + ":tap-Try-Schedule-screen");
                targetActivityClass = TryAndScheduleActivity.class;
                break;
            case 6:
                mixpanelHelper.mixPanelTrackWithUserIDOnly(Constants.NAVIGATION_MENU + ":tap-Message-store-screen");
                targetActivityClass = MessagesInbox.class;
                break;

            case 7:
                mixpanelHelper.mixPanelTrackWithUserIDOnly(Constants.NAVIGATION_MENU + ":tap-Profile-screen");
                targetActivityClass = Settings.class;
                break;

            // This row opens the browser even when index is also 8, because it returns before the
            // index comparison.
            case 8:
                mixpanelHelper.mixPanelTrackWithUserIDOnly(Constants.NAVIGATION_MENU + ":tap-:contact-us");
                startContactUs(currentActivity);
                // contact us opens the browser; there is no activity to start
                return;

            // Unknown rows fall back to ExploreLooks without a tracking event; for example, row 12
            // with index 0 starts ExploreLooks.
            default:
                targetActivityClass = ExploreLooks.class;
                break;
        }

        // The current activity is not finished, so the chosen screen is stacked above it.
        if(index != listItemClickSelected)
        {
            if(targetActivityIntentWithData == null)
            {
                Intent targetIntent = new Intent(currentActivity, targetActivityClass);
                currentActivity.startActivity(targetIntent);
            }
            else
            {
                currentActivity.startActivity(targetActivityIntentWithData);
            }
        }
    }

    private void startContactUs(Activity currentActivity)
    {
        // An implicit ACTION_VIEW intent with an http URI; if no app can handle it, startActivity
        // throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://www.shop.example/contact_us"));
        currentActivity.startActivity(intent);
    }

    private Intent getIntentForExploreProduct(Activity currentActivity)
    {
        Intent exploreProductIntent = new Intent(currentActivity, SearchProductActivity.class);
        // Row 1 differs from a plain class start only by this extra set on the intent.
        exploreProductIntent.putExtra("Search_Type", "explore_product");
        return exploreProductIntent;
    }
}
