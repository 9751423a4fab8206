/*
 * A blog list screen that builds one ExplorePageDetails entry per title in a string-array resource
 * and shows them in a RecyclerView. The list is filled before the adapter is made, and the adapter
 * gets this activity as its listener. Any item click opens ArticleDetails, and the right
 * action-bar image opens BlogSearch.
 */
package in.belravel.seenpick.activity.blogs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.belravel.entity.ExplorePageDetails;
import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.article.ArticleDetails;
import in.belravel.seenpick.adapters.ExplorePageAdapter;
import in.belravel.seenpick.enums.BaseControl;

import java.util.ArrayList;

import org.lucasr.twowayview.widget.SpannableGridLayoutManager;

public class BlogListing extends BaseActivity {

    RecyclerView mRecyclerView;
    ExplorePageAdapter dataAdapter;

    /**
     * Created with the activity and filled by initData; the adapter is built on this same list
     * instance.
     */
    ArrayList<ExplorePageDetails> arrlstBlogDetails = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_listing);
        setupBasicViews();

        // The data must be loaded before the adapter is created below, which reads this list.
        initData();
        // ExplorePageAdapter sets the spans of TwoWayView's spannable grid on each item.
        SpannableGridLayoutManager mLayoutManager = new SpannableGridLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        dataAdapter = new ExplorePageAdapter(this, arrlstBlogDetails, this);
        mRecyclerView.setAdapter(dataAdapter);


    }


    /**
     * Builds the entries by pairing the title and genre resource arrays by index.
     */
    private void initData() {
        String[] arrStrExploreImageTitle = new String[getResources().getStringArray(R.array.explore_image_title).length];
        String[] arrCategory = getResources().getStringArray(R.array.explore_image_title);

        String[] arrStrExploreImageGenre = new String[getResources().getStringArray(R.array.explore_image_genre).length];
        String[] arrCategoryIcons = getResources().getStringArray(R.array.explore_image_genre);

        int[] arrImages = new int[6];

        // Clearing first means a repeated call rebuilds the list instead of adding duplicates.
        arrlstBlogDetails.clear();
        for (int i = 0; i < arrCategory.length; i++) {
            ExplorePageDetails details = new ExplorePageDetails();
            details.setGenre(arrCategoryIcons[i]);
            details.setTitle(arrCategory[i]);
            // The image path is the int in arrImages at the same index, turned into a string by
            // concatenation.
            details.setImagePath("" + arrImages[i]);

            arrlstBlogDetails.add(details);
        }
    }

    private void setupBasicViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.xrecyclerView);
    }

    @Override
    public void initializeActionBar() {
        super.initializeActionBar();
        setActionBarComponentVisibility(BaseControl.FLOW_CONTAINER, View.GONE);
        setActionBarComponentVisibility(BaseControl.RIGHT_TEXT, View.GONE);
        setActionBarComponentTitle(BaseControl.LEFT_IMAGE, getString(R.string.icon_menu));
        setActionBarComponentTitle(BaseControl.RIGHT_IMAGE, getString(R.string.icon_search));
        setActionBarComponentTitle(BaseControl.LEFT_TEXT, "Blog");
    }


    /**
     * Every position opens the same ArticleDetails screen; neither view nor position is passed
     * along.
     */
    @Override
    public void onListItemClicked(View view, int position) {
        super.onListItemClicked(view, position);
        startActivity(new Intent(this, ArticleDetails.class));
    }

    @Override
    public void onBaseControlClick(BaseControl controlName) {
        super.onBaseControlClick(controlName);
        // Only RIGHT_IMAGE, the search icon set above, is handled; other controls do nothing
        // beyond the base handler.
        switch (controlName) {
            case RIGHT_IMAGE:
                startActivity(new Intent(this, BlogSearch.class));
                break;
        }
    }
}
