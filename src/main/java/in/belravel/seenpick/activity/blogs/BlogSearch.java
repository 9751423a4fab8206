/*
 * A search screen for articles that builds a single "Style" category from two string-array
 * resources. It inflates one category row per SearchCategory into a container and shows the
 * sub-category icons in a grid. The steps run in a fixed order in onCreate: find the views, build
 * the data, then draw the rows. Tapping Apply opens BlogListing.
 */
package in.belravel.seenpick.activity.blogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.belravel.entity.KeyValue;
import in.belravel.entity.SearchCategory;
import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.adapters.SearchCategoryAdapter;
import in.belravel.seenpick.customviews.WrappingGridView;
import in.belravel.seenpick.enums.BaseControl;
import in.belravel.utils.Utilities;

import java.util.ArrayList;

public class BlogSearch extends BaseActivity {

    LinearLayout linlaySearch, linlaySearchCategories;
    TextView txtvwApply;
    /**
     * Filled by initData and read by displaySearchList, so it must be filled before the rows are
     * drawn.
     */
    ArrayList<SearchCategory> arrlstData = new ArrayList<SearchCategory>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_search);
        setupViews();
        initData();
        displaySearchList();
    }


    private void setupViews() {
        linlaySearch = (LinearLayout) findViewById(R.id.xlinlaySearch);
        linlaySearchCategories = (LinearLayout) findViewById(R.id.xlinlaySearchCategory);

        txtvwApply = (TextView) findViewById(R.id.xtxtvwApply);
        // This activity is the click listener, so taps reach the onClick override below.
        txtvwApply.setOnClickListener(this);


    }

    /**
     * Pairs each icon string with the name at the same index, so the names array must be at least
     * as long as the icons array.
     */
    private void initData() {
        String[] arrStrExploreIcons = new String[getResources().getStringArray(R.array.explore_icons).length];
        String[] arrCategoryIcons = getResources().getStringArray(R.array.explore_icons);

        String[] arrStrExploreIconNames = new String[getResources().getStringArray(R.array.explore_icons_names).length];
        String[] arrCategoryIconNames = getResources().getStringArray(R.array.explore_icons_names);

        SearchCategory category = new SearchCategory();
        category.setTitle("Style");

        // Each KeyValue holds the icon as its id and the display name as its value, and goes into
        // the category's icon list.
        for (int i = 0; i < arrCategoryIcons.length; i++) {
            KeyValue keyValue = new KeyValue();
            keyValue.setStrId(arrCategoryIcons[i]);
            keyValue.setValue(arrCategoryIconNames[i]);
            category.getArrlstSearchIcons().add(keyValue);
        }
        arrlstData.add(category);
    }

    private void displaySearchList() {
        linlaySearchCategories.removeAllViews();
        for (int i = 0; i < arrlstData.size(); i++) {
            // One row is inflated per category; with the single "Style" category built in
            // initData, one row is added.
            View vwLog = inflater.inflate(R.layout.custom_search_category_item, null);
            LinearLayout linlayCategoryHeading = (LinearLayout) vwLog.findViewById(R.id.xlinlayCategory);
            LinearLayout linlaySubCategories = (LinearLayout) vwLog.findViewById(R.id.xlinlaySubCategories);
            WrappingGridView gdView = (WrappingGridView) vwLog.findViewById(R.id.xgdViewSubCategories);
            TextView txtvwCategoryName = (TextView) vwLog.findViewById(R.id.xtxtvwCategoryName);
            TextView view = (TextView) vwLog.findViewById(R.id.xtxtvwIcon);
            // The grid adapter gets the category's icon list of KeyValue pairs.
            gdView.setAdapter(new SearchCategoryAdapter(this, arrlstData.get(i).getArrlstSearchIcons()));
            txtvwCategoryName.setText(arrlstData.get(i).getTitle());
            // The heading is hidden and the sub-category block is shown, so only the icon grid and
            // its name text appear.
            linlayCategoryHeading.setVisibility(View.GONE);
            Utilities.setFontLight(txtvwCategoryName);
            linlaySubCategories.setVisibility(View.VISIBLE);
            linlaySubCategories.setBackgroundColor(getResources().getColor(R.color.color_background));
            linlaySearchCategories.addView(vwLog);
        }
    }

    @Override
    public void initializeActionBar() {
        super.initializeActionBar();
        setActionBarComponentVisibility(BaseControl.FLOW_CONTAINER, View.GONE);
        setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE, View.GONE);
        setActionBarComponentTitle(BaseControl.LEFT_TEXT,"Search For Articles");
        setActionBarComponentVisibility(BaseControl.RIGHT_TEXT,View.GONE);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Views are compared by reference with the field set up in setupViews.
        if (v == txtvwApply) {
            startActivity(new Intent(this, BlogListing.class));
        }
    }
}
