/*
 * Shows one of three search screens in the fragment container, chosen by the "Search_Type" intent
 * extra. "Filter" first copies the catID and subCategoryId extras into a Categories object and
 * stores it back on the intent as "selectedCategory". "StyleVille" hides the action bar's right
 * text. Any other value shows the main search fragment. The remaining helpers build seven
 * identical category sections from two string arrays and render them as collapsible rows. The back
 * arrow and the apply text close the screen, analytics tracking is paired across onStart and
 * onStop, and Mixpanel is released on the back key.
 */
package in.belravel.seenpick.activity.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.belravel.entity.Categories;
import in.belravel.entity.KeyValue;
import in.belravel.entity.SearchCategory;
import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.EventTrackerUtil;
import in.belravel.seenpick.activity.search.fragments.SearchMainFragment2;
import in.belravel.seenpick.adapters.SearchCategoryAdapter;
import in.belravel.seenpick.customviews.WrappingGridView;
import in.belravel.seenpick.enums.BaseControl;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;

import java.util.ArrayList;

public class SearchProductActivity extends BaseActivity {

    LinearLayout linlaySearchCategories, linlaySearch;
    TextView txtvwApply;
    ArrayList<SearchCategory> arrlstData = new ArrayList<>();
    private MixpanelHelper mixpanelHelper;
    /**
     * Starts empty, so when the extra is missing neither named branch matches and the main search
     * fragment is shown.
     */
    String searchType="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_bottom_tab_fragment);
        mixpanelHelper = new MixpanelHelper(this);

         new EventTrackerUtil().track(SearchProductActivity.this, 2, "Explore-product-screen");

        // getExtras() returns null when the activity was started without extras; the resulting
        // exception is caught and printed, and searchType stays "".
        try
        {
            // check for type of search
            if(getIntent().getExtras().containsKey("Search_Type")){
                searchType=getIntent().getExtras().getString("Search_Type");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // The match ignores case, so "filter" or "FILTER" also select this branch.
        if(searchType.equalsIgnoreCase("Filter")){
            // pass the category id and sub-category id on to the filter screen
            Categories selectedCategory = new Categories();
            // Bundle.getInt returns 0 for a missing key, so an absent catID or subCategoryId
            // becomes 0 rather than an error.
            selectedCategory.setCategoryID(getIntent().getExtras().getInt("catID"));
            selectedCategory.setSubCategoryID(getIntent().getExtras().getInt("subCategoryId"));
            Bundle bundle = new Bundle();
            bundle.putSerializable("selectedCategory", selectedCategory);
            // Merges the bundle into the activity's own intent extras, so any code with access to
            // this activity can read "selectedCategory" back through getIntent().
            getIntent().putExtras(bundle);
            // When the activity is recreated, the fragment manager restores the fragment already
            // in the container, so a new one is added only on a fresh start to avoid stacking a
            // duplicate.
            if (savedInstanceState == null) selectFrag(new SearchFilterFragment(),SearchFilterFragment.class.getSimpleName());
        }else if(searchType.equalsIgnoreCase("StyleVille")){
            setActionBarComponentVisibility(BaseControl.RIGHT_TEXT, View.GONE);
            if (savedInstanceState == null) selectFrag(new SearchStylevilleFragment(),SearchStylevilleFragment.class.getSimpleName());
        }else{
           // This tag is a fixed string, unlike the other two branches, which use the fragment's
           // simple class name.
           if (savedInstanceState == null) selectFrag(new SearchMainFragment2(),"SearchMainFragment");
        }
    }


    /**
     * replace() removes whatever fragment currently occupies fragmentContainer before adding the
     * new one under the given tag; commit() schedules the change instead of running it
     * immediately.
     */
    public void selectFrag(Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();

        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragmentContainer, fragment,tag);
            ft.commit();
        }
    }

    /**
     * Looks up the search panels and registers txtvwApply with this activity, so a tap on it
     * reaches onClick and finishes the screen.
     */
    private void setupViews() {
        linlaySearch = (LinearLayout) findViewById(R.id.xlinlaySearch);
        linlaySearchCategories = (LinearLayout) findViewById(R.id.xlinlaySearchCategory);
        txtvwApply = (TextView) findViewById(R.id.xtxtvwApply);
        txtvwApply.setOnClickListener(this);
    }

    /**
     * Builds seven SearchCategory sections, Style through Price, in that order, each holding its
     * own KeyValue list pairing explore_icons[i] with explore_icons_names[i]. The names array must
     * have at least as many entries as the icons array, because both are read with the same index.
     * With 5 icons, the result is 7 sections of 5 pairs each.
     */
    private void initData() {

        String[] arrCategoryIcons = null;
        String[] arrCategoryIconNames = null;
        KeyValue keyValue = null;
        SearchCategory searchCategory = null;

        arrCategoryIcons = new String[getResources().getStringArray(R.array.explore_icons).length];
        arrCategoryIcons = getResources().getStringArray(R.array.explore_icons);
        arrCategoryIconNames = new String[getResources().getStringArray(R.array.explore_icons_names).length];
        arrCategoryIconNames = getResources().getStringArray(R.array.explore_icons_names);

        searchCategory = new SearchCategory();
        searchCategory.setTitle("Style");
        for (int i = 0; i < arrCategoryIcons.length; i++) {

            keyValue = new KeyValue();
            keyValue.setStrId(arrCategoryIcons[i]);
            keyValue.setValue(arrCategoryIconNames[i]);
            searchCategory.getArrlstSearchIcons().add(keyValue);
        }
        arrlstData.add(searchCategory);


        searchCategory = new SearchCategory();
        searchCategory.setTitle("Products");
        for (int i = 0; i < arrCategoryIcons.length; i++) {

            keyValue = new KeyValue();
            keyValue.setStrId(arrCategoryIcons[i]);
            keyValue.setValue(arrCategoryIconNames[i]);
            searchCategory.getArrlstSearchIcons().add(keyValue);
        }
        arrlstData.add(searchCategory);

        searchCategory = new SearchCategory();
        searchCategory.setTitle("Shop For");
        for (int i = 0; i < arrCategoryIcons.length; i++) {

            keyValue = new KeyValue();
            keyValue.setStrId(arrCategoryIcons[i]);
            keyValue.setValue(arrCategoryIconNames[i]);
            searchCategory.getArrlstSearchIcons().add(keyValue);
        }
        arrlstData.add(searchCategory);

        searchCategory = new SearchCategory();
        searchCategory.setTitle("Location");
        for (int i = 0; i < arrCategoryIcons.length; i++) {

            keyValue = new KeyValue();
            keyValue.setStrId(arrCategoryIcons[i]);
            keyValue.setValue(arrCategoryIconNames[i]);
            searchCategory.getArrlstSearchIcons().add(keyValue);
        }
        arrlstData.add(searchCategory);

        searchCategory = new SearchCategory();
        searchCategory.setTitle("Brand");
        for (int i = 0; i < arrCategoryIcons.length; i++) {

            keyValue = new KeyValue();
            keyValue.setStrId(arrCategoryIcons[i]);
            keyValue.setValue(arrCategoryIconNames[i]);
            searchCategory.getArrlstSearchIcons().add(keyValue);
        }
        arrlstData.add(searchCategory);

        searchCategory = new SearchCategory();
        searchCategory.setTitle("Size");
        for (int i = 0; i < arrCategoryIcons.length; i++) {
            keyValue = new KeyValue();
            keyValue.setStrId(arrCategoryIcons[i]);
            keyValue.setValue(arrCategoryIconNames[i]);
            searchCategory.getArrlstSearchIcons().add(keyValue);
        }
        arrlstData.add(searchCategory);

        searchCategory = new SearchCategory();
        searchCategory.setTitle("Price");
        for (int i = 0; i < arrCategoryIcons.length; i++) {

            keyValue = new KeyValue();
            keyValue.setStrId(arrCategoryIcons[i]);
            keyValue.setValue(arrCategoryIconNames[i]);
            searchCategory.getArrlstSearchIcons().add(keyValue);
        }
        arrlstData.add(searchCategory);

    }

    /**
     * Needs setupViews and initData to have run first, so that linlaySearchCategories exists and
     * arrlstData is filled. The container is emptied first, so calling this again redraws the list
     * instead of appending a second copy.
     */
    private void displaySearchList() {
        linlaySearchCategories.removeAllViews();

        for (int i = 0; i < arrlstData.size(); i++) {
            final View vwLog = inflater.inflate(R.layout.custom_search_category_item, null);
            final LinearLayout linlayCategoryHeading = (LinearLayout) vwLog.findViewById(R.id.xlinlayCategory);
            final LinearLayout linlaySubCategories = (LinearLayout) vwLog.findViewById(R.id.xlinlaySubCategories);
            final WrappingGridView gdView = (WrappingGridView) vwLog.findViewById(R.id.xgdViewSubCategories);
            final TextView txtvwCategoryName = (TextView) vwLog.findViewById(R.id.xtxtvwCategoryName);
            final TextView txtvwIcon = (TextView) vwLog.findViewById(R.id.xtxtvwIcon);


            // Each section's grid gets its own adapter over that section's icon list.
            gdView.setAdapter(new SearchCategoryAdapter(SearchProductActivity.this, arrlstData.get(i).getArrlstSearchIcons()));
            txtvwCategoryName.setText(arrlstData.get(i).getTitle());

            Utilities.setFontLight(txtvwCategoryName);

            // Toggles the section's sub-category panel. Collapsing shows "+" with grey text and
            // the light font; expanding shows "-" with black text and the book font. The initial
            // look depends on the panel's visibility in the inflated layout.
            linlayCategoryHeading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (linlaySubCategories.getVisibility() == View.VISIBLE) {
                        txtvwIcon.setText("+");
                        txtvwIcon.setTextColor(getResources().getColor(R.color.color_grey));
                        txtvwCategoryName.setTextColor(getResources().getColor(R.color.color_grey));
                        linlaySubCategories.setVisibility(View.GONE);
                        Utilities.setFontLight(txtvwCategoryName);
                    } else {
                        txtvwIcon.setText("-");
                        linlaySubCategories.setVisibility(View.VISIBLE);
                        txtvwIcon.setTextColor(getResources().getColor(R.color.color_black));
                        txtvwCategoryName.setTextColor(getResources().getColor(R.color.color_black));
                        Utilities.setFontBook(txtvwCategoryName);
                    }
                }
            });

            linlaySearchCategories.addView(vwLog);
        }
    }

    /**
     * Hides the flow container and the right image, titles the left side "Search", puts the
     * back-arrow string resource into the left image slot, and clears the right text.
     */
    @Override
    public void initializeActionBar() {
        super.initializeActionBar();
        setActionBarComponentVisibility(BaseControl.FLOW_CONTAINER, View.GONE);
        setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE, View.GONE);
        setActionBarComponentTitle(BaseControl.LEFT_TEXT, "Search");
        setActionBarComponentTitle(BaseControl.LEFT_IMAGE, getString(R.string.icon_backarrow_02));
        setActionBarComponentTitle(BaseControl.RIGHT_TEXT, "");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the apply text closes the screen; every other click is left to the base class.
        if (v == txtvwApply) {
            finish();
        }
    }

    @Override
    public void onBaseControlClick(BaseControl controlName) {
        super.onBaseControlClick(controlName);
        // Only the left image, which shows the back arrow, is handled here; every other control
        // gets just the base behaviour.
        switch (controlName) {
            case LEFT_IMAGE:
                finish();
                break;

        }
    }



    @Override
    protected void onStart() {
        super.onStart();

        // Starts screen tracking under "Search-product-screen"; onStop ends it under the same
        // name, so both strings must change together.
        AnalyticsHelper.getInstance(SearchProductActivity.this).onStart("UA-00000000-0", "Search-product-screen");
    }

    @Override
    protected void onStop() {
        super.onStop();

        AnalyticsHelper.getInstance(SearchProductActivity.this).onStop("Search-product-screen");
    }

    @Override
    public void onBackPressed() {
        // Mixpanel is released only on the back key; the finish() calls in onClick and
        // onBaseControlClick do not release it.
        mixpanelHelper.mixPanelDestroy();
        super.onBackPressed();
    }

}
