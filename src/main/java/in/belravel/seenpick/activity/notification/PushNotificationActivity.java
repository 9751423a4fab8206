/*
 * Opens the screen a tapped notification points to, then removes itself. onCreate reads a
 * NotificationCentreDao from the launching intent and switches on its type id. Each branch builds
 * an Intent that carries the notification's transaction id as a store, product or look id, along
 * with a few related fields. Most branches then call finish. For store, product and look screens,
 * the "from notification center" flag decides the back stack: the screen is started on its own, or
 * it is placed above the parent chain declared for it. A missing extra or a null object leads to
 * the home screen.
 */
package in.belravel.seenpick.activity.notification;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import in.belravel.entity.ExplorePageDetails;
import in.belravel.entity.NotificationCentreDao;
import in.belravel.entity.ProductDetailsDao;
import in.belravel.entity.StoreDetails;
import in.belravel.seenpick.activity.explore.ExploreLooks;
import in.belravel.seenpick.activity.lookdetail.LooksDetailActivity;
import in.belravel.seenpick.activity.messages.chat.Chat;
import in.belravel.seenpick.activity.newmylist.TryAndScheduleActivity;
import in.belravel.seenpick.activity.products.ProductDetailsNew;
import in.belravel.seenpick.activity.products.StoreDetailActivity;
import in.belravel.seenpick.activity.shop.ShopDetails;
import in.belravel.seenpick.activity.styleville.StylevilleArticleDetails;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.sharedpreferencemanager.AppPrefManager;
import in.belravel.utils.AnalyticsHelper;

/**
 * Push Notification Activity to navigate according to notification type:
 * 1 - Store details
 * 2 - Product details
 * 3 - Look details
 * 6 - Store offers and sales
 * 7 - Store products
 * 8 - My list (try and schedule)
 * 9 - Chat with store
 * 11, 12, 13 - Home screen with style report dialog
 * anything else - Home screen
 */

public class PushNotificationActivity extends Activity {
    /**
     * This activity itself, used as the source Context for every Intent it builds.
     */
    private Context context;
    private AppPrefManager appPrefManager;
    /**
     * Set in onCreate. navigateToStyleville uses it to hold the current article.
     */
    private DataManager dataManager;
    /**
     * Read from the "from notification center" extra, which defaults to false when absent. When
     * true, the store, product and look screens are started directly; when false,
     * withArtificalBackStack builds a parent stack under them.
     */
    private boolean isFromNotificationCenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        dataManager = DataManager.getInstance(context);
        // Without this extra there is no type to route on, so control falls through to
        // navigateToDefault(null).
        if(getIntent().hasExtra("NotificationDetails")) {
            isFromNotificationCenter = getIntent().getBooleanExtra("from notification center",false);
            // The extra comes back as an untyped Object and is cast. If it was stored as any other
            // type, the cast throws ClassCastException.
            NotificationCentreDao notificationDetails = (NotificationCentreDao) getIntent().getExtras().get("NotificationDetails");
            if(notificationDetails != null){
                // The type id picks the destination. For example, type 7 opens ShopDetails with
                // products true, while ids with no case, such as 4, 5 or 10, reach the default
                // branch.
                switch (notificationDetails.getNotificationTypeID()){
                    case 1 :
                        // Store
                        navigateToStoreDetails(notificationDetails);
                        break;
                    case 2 : {
                        navigateToProductDetails(notificationDetails);
                    }
                    break;
                    case 3 : {
                        navigateToLookDetails(notificationDetails);
                    }
                    break;
                    case 6 : {
                        navigateToOfferAndSale(notificationDetails);
                        break;
                    }
                    case 7 : {
                        navigateToStoreProducts(notificationDetails);
                        break;
                    }
                    case 8 : {
                        navigateToMyList(notificationDetails);
                        break;
                    }
                    case 9 : {
                        navigateToStoreMessage(notificationDetails);
                        break;
                    }
                    // Types 11, 12 and 13 pass their own number on, so ExploreLooks receives 11,
                    // 12 or 13 under "is style report completed".
                    case 11 : {
                        navigateToHomeWithStyleReportDialog(11,notificationDetails);
                        break;
                    }
                    case 12 : {
                        navigateToHomeWithStyleReportDialog(12,notificationDetails);
                        break;
                    }
                    case 13 : {
                        navigateToHomeWithStyleReportDialog(13,notificationDetails);
                        break;
                    }
                    default: {
                        navigateToDefault(notificationDetails);
                        break;
                    }
                }
            }else{
                navigateToDefault(null);
            }
        }else{
            navigateToDefault(null);
        }
    }

    /**
     * dialogType is sent to ExploreLooks along with the review URL and sketches count.
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an ExploreLooks already in the task, and
     * FLAG_ACTIVITY_NEW_TASK lets the launch start or join a task.
     */
    private void navigateToHomeWithStyleReportDialog(int dialogType, NotificationCentreDao notificationCentreDao){
        Intent intent = new Intent(context, ExploreLooks.class);
        intent.putExtra("is style report completed",dialogType);
        intent.putExtra("reviewUrl",notificationCentreDao.getReviewUrl());
        intent.putExtra("styleCount",notificationCentreDao.getSketchesCount());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The notification's transaction id is passed as the "look id" extra.
     */
    private void navigateToLookDetails(NotificationCentreDao notificationDetails) {
        Intent lookDetailIntent = new Intent(context, LooksDetailActivity.class);
        lookDetailIntent.putExtra("look id",notificationDetails.getNotificationTransactionID());
        if(isFromNotificationCenter){
            startActivity(lookDetailIntent);
            finish();
        }else {
            withArtificalBackStack(lookDetailIntent, LooksDetailActivity.class);
        }
    }

    /**
     * The transaction id becomes the "store id", and the store name is passed alongside it.
     */
    private void navigateToStoreDetails(NotificationCentreDao notificationDetails){
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra("store id",notificationDetails.getNotificationTransactionID());
        intent.putExtra("store_name",notificationDetails.getNotificationStoreName());
        if(isFromNotificationCenter){
            startActivity(intent);
            finish();
        }else {
            withArtificalBackStack(intent, StoreDetailActivity.class);
        }
    }

    /**
     * The target screen expects a ProductDetailsDao, so one is built with only the product id set.
     * Its other fields keep whatever defaults the class gives them.
     */
    private void navigateToProductDetails(NotificationCentreDao notificationDetails) {
        ProductDetailsDao selectedProduct = new ProductDetailsDao();
        //set the selected product Details
        selectedProduct.setProductID(notificationDetails.getNotificationTransactionID());
        //navigate to the Product Details screen
        Intent productDetailsIntent = new Intent(context, ProductDetailsNew.class);
        productDetailsIntent.putExtra("selectedProduct", selectedProduct);
        if(isFromNotificationCenter){
            startActivity(productDetailsIntent);
            finish();
        }else {
            withArtificalBackStack(productDetailsIntent, ProductDetailsNew.class);
        }
    }

    /**
     * addParentStack adds intents for the parent chain declared for className in the manifest. The
     * given intent goes on top, and startActivities launches them all, so pressing Back from the
     * detail screen opens its parent instead of leaving the app. This activity is then finished,
     * so it stays out of that stack.
     */
    private void withArtificalBackStack(Intent intent , Class className){
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(className );
        stackBuilder.addNextIntent(intent);
        stackBuilder.startActivities();
        finish();
    }
    /**
     * Chat receives a StoreDetails under "data" that holds only the store id and name taken from
     * the notification.
     */
    private void navigateToStoreMessage(NotificationCentreDao notificationDetails) {
        StoreDetails selectedStore = new StoreDetails();
        //set the selected store Details
        selectedStore.setStoreId(notificationDetails.getNotificationTransactionID());
        selectedStore.setStoreName(notificationDetails.getNotificationStoreName());
        Intent intent = new Intent(this, Chat.class);
        intent.putExtra("data", selectedStore);
        startActivity(intent);
        finish();
    }

    /**
     * My list needs nothing from the notification, so the argument is not read.
     */
    private void navigateToMyList(NotificationCentreDao notificationDetails) {
        Intent intentStoreProducts = new Intent(context, TryAndScheduleActivity.class);
        startActivity(intentStoreProducts);
        finish();
    }

    /**
     * Opens ShopDetails as a store view with the store header hidden (storeDisplay false) and the
     * products section selected. This differs from navigateToOfferAndSale only in the "products"
     * flag.
     */
    private void navigateToStoreProducts(NotificationCentreDao notificationDetails) {
        Intent intentStoreProducts = new Intent(context, ShopDetails.class);
        intentStoreProducts.putExtra("storeId",notificationDetails.getNotificationTransactionID());
        intentStoreProducts.putExtra("view", "Store");
        intentStoreProducts.putExtra("storeDisplay", false);
        intentStoreProducts.putExtra("products", true);
        startActivity(intentStoreProducts);
        finish();
    }

    /**
     * Logs the notification, or the text "null" when there is none, then opens ExploreLooks with
     * no extras or flags.
     */
    private void navigateToDefault(NotificationCentreDao notificationDetails) {
        Log.i("Not Using :",String.valueOf(notificationDetails));
        Intent intent = new Intent(context, ExploreLooks.class);
        startActivity(intent);
        finish();
    }

    /**
     * Same extras as navigateToStoreProducts, but with "offers" true. NEW_TASK together with
     * CLEAR_TASK clears the existing task, so ShopDetails becomes its root.
     */
    private void navigateToOfferAndSale(NotificationCentreDao notificationDetails) {
        Intent intentOffersandLooks = new Intent(context, ShopDetails.class);
        intentOffersandLooks.putExtra("storeId",notificationDetails.getNotificationTransactionID());
        intentOffersandLooks.putExtra("view", "Store");
        intentOffersandLooks.putExtra("storeDisplay", false);
        intentOffersandLooks.putExtra("offers", true);
        intentOffersandLooks.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentOffersandLooks);
    }

    /**
     * The article genre comes from substrings of the message. "Listicles" is checked first, so a
     * message containing both phrases gets Listicles. A message containing neither leaves the
     * genre unset.
     */
    private void navigateToStyleville(NotificationCentreDao notificationDetails) {
        ExplorePageDetails selectedArticle = new ExplorePageDetails();
        //set the selected article Details
        selectedArticle.setArticleID(notificationDetails.getNotificationTransactionID());
        if(notificationDetails.getNotificationMessage().contains("Listicles")){
            selectedArticle.setGenre("Listicles");
        }else if(notificationDetails.getNotificationMessage().contains("Who are you Today")){
            selectedArticle.setGenre("Who are you Today");
        }
        // The article is stored in DataManager and also passed as the "selectedListicle" extra.
        dataManager.setCurrentArticle(null);
        dataManager.setCurrentArticle(selectedArticle);
        //navigate to the Stylevile Article screen
        Intent listicleIntent = new Intent(this, StylevilleArticleDetails.class);
        listicleIntent.putExtra("selectedListicle", selectedArticle);
        startActivity(listicleIntent);
        finish();
    }

    /**
     * Analytics tracking starts here, under the same screen name that onStop reports.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //start the AnalyticsHelper to start track app
        AnalyticsHelper.getInstance(this).onStart("UA-XXXXXXXX-X", "Notification-center-screen");

    }
    /**
     * Ends the tracking session that onStart opened for this screen name.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //stop the AnalyticsHelper to stop track app
        AnalyticsHelper.getInstance(this).onStop("Notification-center-screen");
    }

}
