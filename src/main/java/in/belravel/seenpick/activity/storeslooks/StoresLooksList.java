/*
 * Drives a screen with two view pagers, one for looks and one for offers, plus a "next" text icon
 * for each that moves its pager forward and wraps back to the first page after the last. onCreate
 * sets the layout, then initView finds and styles the views and fills the offer list, and only
 * after that does setListeners attach the click handlers, because the icon fields are null until
 * initView has run. The entity lists are shared state: onClick and the RemindTask timer both size
 * their page stepping by them. Action-bar and bottom-bar handling are layered on the base
 * activity's hooks, and most bottom items launch other activities with string-valued extras.
 */
package in.belravel.seenpick.activity.storeslooks;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import in.belravel.entity.ExplorePageDetails;
import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.products.ProductList;
import in.belravel.seenpick.activity.shop.ShopDetails;
import in.belravel.seenpick.adapters.StoresLooksAdapter;
import in.belravel.seenpick.comment.CommentsList;
import in.belravel.seenpick.enums.BaseControl;
import in.belravel.utils.Utilities;

import java.util.ArrayList;
import java.util.TimerTask;

public class StoresLooksList extends BaseActivity {

    TextView looksLabelTxtVw, offersLabelTxtVw, nextLooksTxtVw, nextOfferTxtVw;

    ViewPager looksViewPager, offerViewPager;
    ArrayList<ExplorePageDetails> arrlstData = new ArrayList<>();
    RecyclerView mRecyclerView;
    StoresLooksAdapter dataAdapter;

    ArrayList<LooksImagesEntity> looksImagesEntities;
    ArrayList<OfferDetailsEntity> offerDetailsEntities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers_looks);
        initView();
        setListeners();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Steps the looks pager one page forward, measuring the end by the looks list size; with 3
        // looks, page 0 goes to 1 and 1 goes to 2, while page 2 (size - 1) goes back to 0.
        if (v == nextLooksTxtVw) {
            int currentLook = looksViewPager.getCurrentItem();
            if (currentLook != looksImagesEntities.size() - 1) {
                currentLook = currentLook + 1;
                looksViewPager.setCurrentItem(currentLook);
            } else if (currentLook == looksImagesEntities.size() - 1) {
                currentLook = 0;
                looksViewPager.setCurrentItem(currentLook);
            }
        } else if (v == nextOfferTxtVw) {
            int currentLook = offerViewPager.getCurrentItem();
            if (currentLook != offerDetailsEntities.size() - 1) {
                currentLook = currentLook + 1;
                offerViewPager.setCurrentItem(currentLook);
            } else if (currentLook == offerDetailsEntities.size() - 1) {
                currentLook = 0;
                offerViewPager.setCurrentItem(currentLook);
            }
        }
    }

    /**
     * Both icons share this activity as their listener, so onClick tells them apart by comparing
     * the clicked view against the stored fields.
     */
    private void setListeners() {
        nextLooksTxtVw.setOnClickListener(this);
        nextOfferTxtVw.setOnClickListener(this);
    }


    private void initView() {
        looksLabelTxtVw = (TextView) findViewById(R.id.looksLabelTxtVw);
        offersLabelTxtVw = (TextView) findViewById(R.id.offersLabelTxtVw);
        nextLooksTxtVw = (TextView) findViewById(R.id.nextLooksTxtVw);
        nextOfferTxtVw = (TextView) findViewById(R.id.nextOfferTxtVw);

        Utilities.setFontIcon(nextLooksTxtVw);
        Utilities.setFontIcon(nextOfferTxtVw);

        // An alpha of 180 out of 255 makes the rounded background partly see-through; the same
        // Drawable object is set on both labels, so any later change to it shows on both.
        Drawable d = getResources().getDrawable(R.drawable.rounded_rectangle_white_small);
        d.setAlpha(180);
        looksLabelTxtVw.setBackgroundDrawable(d);
        offersLabelTxtVw.setBackgroundDrawable(d);

        // Each pager is looked up before its load method runs.
        looksViewPager = (ViewPager) findViewById(R.id.lookspager);
        loadLooks();

        offerViewPager = (ViewPager) findViewById(R.id.offerspager);
        loadOffer();
    }

    /**
     * Builds a fresh list on every call. The "\n" in each subject makes it render on two lines,
     * for example "FLAT 30% off" above "On all Shoes".
     */
    private void loadOffer() {
        offerDetailsEntities = new ArrayList<>();
        OfferDetailsEntity offerDetailsEntity = new OfferDetailsEntity();
        offerDetailsEntity.setOfferSubject("Additional 50% off \nEnd of Season SALE");
        offerDetailsEntity.setExpiryTime("expires in 5 days");
        offerDetailsEntities.add(offerDetailsEntity);
        OfferDetailsEntity offerDetailsEntity1 = new OfferDetailsEntity();
        offerDetailsEntity1.setOfferSubject("FLAT 30% off \nOn all Shoes");
        offerDetailsEntity1.setExpiryTime("expires in 2 days");
        offerDetailsEntities.add(offerDetailsEntity1);
        OfferDetailsEntity offerDetailsEntity2 = new OfferDetailsEntity();
    }

    private void loadLooks() {
    }

    private void setupViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.xrecyclerView);
        initData();
    }
    /**
     * Index of the next page RemindTask shows; it persists across timer runs so the pages advance
     * in turn.
     */
    int i = 0;

    class RemindTask extends TimerTask {

        @Override
        public void run() {

            // As the TimerTask run on a seprate thread from UI thread we have
            // to call runOnUiThread to do work on UI thread.
            runOnUiThread(new Runnable() {
                public void run() {

                    // Shows page i and then advances i, resetting to 0 once it reaches the list
                    // size; with 3 looks the pages shown go 0, 1, 2, 0, and so on.
                    looksViewPager.setCurrentItem(i);
                    i++;
                    if (i == looksImagesEntities.size()) {
                        i = 0;
                    }
                }
            });

        }
    }

    /**
     * Calls the base setup first and then overrides it: hides the right text and the flow
     * container, sets icon glyphs from string resources, puts a fixed title in the left text and
     * marks the third bottom item as selected, which is the item onBaseControlClick leaves without
     * an action.
     */
    @Override
    public void initializeActionBar() {
        super.initializeActionBar();
        removeBottomBar(false);

        setActionBarComponentVisibility(BaseControl.RIGHT_TEXT, View.GONE);
        setActionBarComponentVisibility(BaseControl.FLOW_CONTAINER, View.GONE);

        setActionBarComponentTitle(BaseControl.LEFT_IMAGE, getString(R.string.icon_menu));
        setActionBarComponentTitle(BaseControl.RIGHT_IMAGE, getString(R.string.icon_search));
        setActionBarComponentTitle(BaseControl.LEFT_TEXT, "Infinity Mall");

        setActionBarComponentTitle(BaseControl.BOTTOM_FIRST_ITEM, getString(R.string.icon_shop));
        setActionBarComponentTitle(BaseControl.BOTTOM_SECOND_ITEM, getString(R.string.icon_products));
        setActionBarComponentTitle(BaseControl.BOTTOM_THIRD_ITEM, getString(R.string.icon_blog));
        setActionBarComponentTitle(BaseControl.BOTTOM_FOURTH_ITEM, getString(R.string.icon_message_1));

        setSelected(BaseControl.BOTTOM_THIRD_ITEM);
    }

    /**
     * Pairs two string arrays by index, so entry i takes its title from explore_image_title and
     * its genre from explore_image_genre. The loop runs over the title array, so the genre array
     * must be at least as long.
     */
    private void initData() {

        String[] arrCategory = new String[getResources().getStringArray(R.array.explore_image_title).length];
        arrCategory = getResources().getStringArray(R.array.explore_image_title);
        String[] arrCategoryIcons = new String[getResources().getStringArray(R.array.explore_image_genre).length];
        arrCategoryIcons = getResources().getStringArray(R.array.explore_image_genre);
        int arrImages[] = new int[6];
        // Cleared first so that calling this again rebuilds the list instead of appending
        // duplicates.
        arrlstData.clear();

        for (int i = 0; i < arrCategory.length; i++) {
            ExplorePageDetails objBeanExplorePage = new ExplorePageDetails();
            objBeanExplorePage.setGenre(arrCategoryIcons[i]);
            objBeanExplorePage.setTitle(arrCategory[i]);
            objBeanExplorePage.setImagePath(arrImages[i] + "");
            arrlstData.add(objBeanExplorePage);
        }


        // Two columns laid out vertically, with items in each column keeping their own heights.
        StaggeredGridLayoutManager
                mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(mLayoutManager);

        dataAdapter = new StoresLooksAdapter(this, arrlstData);
        mRecyclerView.setAdapter(dataAdapter);
    }

    /**
     * The base handler runs first; this switch only adds navigation for three of the bottom items
     * and leaves the other controls with no extra action.
     */
    @Override
    public void onBaseControlClick(BaseControl controlName) {
        super.onBaseControlClick(controlName);
        switch (controlName) {
            case RIGHT_TEXT:
                break;
            case LEFT_IMAGE:
            case LEFT_TEXT:
                break;
            case RIGHT_IMAGE:
                break;
            case BOTTOM_FIRST_ITEM:
                Intent intent = new Intent(this, ShopDetails.class);
                // The extra is the string "Store", not a constant.
                intent.putExtra("view", "Store");
                startActivity(intent);
                break;
            case BOTTOM_SECOND_ITEM:
                Intent intentProduct = new Intent(this, ProductList.class);
                // These flags are passed as the strings "true" and "false", so the receiving
                // screen must compare text rather than read booleans.
                intentProduct.putExtra("showBottomBar", "true");
                intentProduct.putExtra("showArticleBar", "false");
                startActivity(intentProduct);
                break;
            case BOTTOM_THIRD_ITEM:
                break;
            case BOTTOM_FOURTH_ITEM:
                Intent intentComments = new Intent(this, CommentsList.class);
                intentComments.putExtra("storeDisplay", "true");
                startActivity(intentComments);
                break;
            default:
                break;
        }
    }
}
