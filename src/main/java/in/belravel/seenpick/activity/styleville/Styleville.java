/*
 * Shows the Styleville article list. On each resume it reuses the article list cached in
 * DataManager; when that list is null or empty, it asks StylevilleController for the list and
 * fills the TwoWayView once the reply reaches onCompletion. The view's height is recomputed after
 * every fill from the item count and the device height. Tapping an item stores it as DataManager's
 * current article. It then opens ConfessionDetails for the Fashion Confession genre, or
 * StylevilleArticleDetails for any other genre, and that screen reads the article back from
 * DataManager.
 */
package in.belravel.seenpick.activity.styleville;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Toast;

import in.belravel.entity.ExplorePageDetails;
import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.MenuUtil;
import in.belravel.seenpick.activity.controller.StylevilleController;
import in.belravel.seenpick.activity.search.SearchProductActivity;
import in.belravel.seenpick.activity.styleville.fashionconfession.ConfessionDetails;
import in.belravel.seenpick.adapters.ExplorePageAdapter;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.BaseControl;

import java.util.ArrayList;

import org.lucasr.twowayview.widget.TwoWayView;

public class Styleville extends BaseActivity {
    TwoWayView stylevilleRecylerView;
    /**
     * Starts empty and is replaced, not refilled, by onResume and onCompletion; onListItemClicked
     * indexes into whichever list the current adapter was built from.
     */
    ArrayList<ExplorePageDetails> arrlstExplorePageDetails=new ArrayList<ExplorePageDetails>();
    ExplorePageAdapter explorePageAdapter;
    DataManager dataManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_styleville);
        setupBasicViews();
        init();
    }

    /**
     * Summary: This function is used to resize the grid height to match the actual number of recylerview objects *
     **/
    private void resetHeight()
    {
        try
        {
            // Height is one device height per full group of three items, using integer division: 7
            // items give 7/3 = 2, so a 1920 px screen gets 3840 px. Fewer than three items,
            // including none, give 1.5 screens, which is 2880 px on the same device. Any exception
            // is only printed and leaves the height as it was.
            int iHeight=(int)dataManager.getDisplayDetails().getDeviceHeight();
            int iLayouts=arrlstExplorePageDetails.size()/3;
            if(iLayouts!=0)
            {
                stylevilleRecylerView.getLayoutParams().height=iHeight*iLayouts;
                stylevilleRecylerView.requestLayout();
            }
            else {
                stylevilleRecylerView.getLayoutParams().height=(int)(iHeight*1.5);
                stylevilleRecylerView.requestLayout();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setupBasicViews() {
        setActionBarComponentVisibility(BaseControl.FLOW_CONTAINER,View.GONE);
        setActionBarComponentVisibility(BaseControl.LEFT_TEXT,View.VISIBLE);
        setActionBarComponentVisibility(BaseControl.RIGHT_TEXT,View.GONE);
        setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE,View.VISIBLE);
        setActionBarComponentVisibility(BaseControl.LEFT_IMAGE,View.VISIBLE);
        setActionBarComponentTitle(BaseControl.LEFT_IMAGE,getString(R.string.icon_menu));
        setActionBarComponentTitle(BaseControl.RIGHT_IMAGE,getString(R.string.icon_search));
        setActionBarComponentTitle(BaseControl.LEFT_TEXT,"Styleville");
    }

    @Override
    public void onOptionSelect(int id) {
        super.onOptionSelect(id);
        new MenuUtil().onOptionSelect(Styleville.this,
                basePopupWindow, 8,id);
    }

    @Override
    public void onBaseControlClick(BaseControl controlName) {
        super.onBaseControlClick(controlName);
        switch (controlName)
        {
            case LEFT_IMAGE:
                showErrorPopup(Styleville.this,this);
                basePopupWindow.startAnimation();
                break;

            case RIGHT_IMAGE:
                Intent searchIntent=new Intent(Styleville.this, SearchProductActivity.class);
                // The search screen is opened with the Search_Type extra set to StyleVille.
                searchIntent.putExtra("Search_Type","StyleVille");
                startActivity(searchIntent);
                break;
        }
    }

    /**
     * Builds one entry per title in explore_image_title, paired by index with explore_image_genre;
     * the image path is the decimal text of the matching arrImages slot.
     */
    private void initData() {
        int arrImages[]=new int[3];

        String[] arrCategory = new String[getResources().getStringArray(R.array.explore_image_title).length];
        arrCategory = getResources().getStringArray(R.array.explore_image_title);
        String[] arrCategoryIcons = new String[getResources().getStringArray(R.array.explore_image_genre).length];
        arrCategoryIcons = getResources().getStringArray(R.array.explore_image_genre);

        arrlstExplorePageDetails.clear();
        for (int iCnt = 0; iCnt < arrCategory.length; iCnt++) {
            ExplorePageDetails explorePageDetails=new ExplorePageDetails();
            explorePageDetails.setGenre(arrCategoryIcons[iCnt]);
            explorePageDetails.setTitle(arrCategory[iCnt]);
            explorePageDetails.setImagePath(""+arrImages[iCnt]);
            arrlstExplorePageDetails.add(explorePageDetails);
        }
    }

    private void init()
    {
        dataManager=DataManager.getInstance(Styleville.this);
        stylevilleRecylerView=(TwoWayView)findViewById(R.id.list);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(Styleville.this, 2);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, so returning from a detail screen redisplays whatever list
        // DataManager holds at that moment.
        arrlstExplorePageDetails=dataManager.getCurrentArticleList();
        if(arrlstExplorePageDetails!=null&&arrlstExplorePageDetails.size()>0)
        {
            explorePageAdapter=new ExplorePageAdapter(Styleville.this,arrlstExplorePageDetails,Styleville.this);
            stylevilleRecylerView.setAdapter(explorePageAdapter);
            explorePageAdapter.notifyDataSetChanged();
            resetHeight();
        }
        else
        {
            // With no cached list the adapter is cleared to null before the request, so the old
            // items are not shown while the list loads.
            explorePageAdapter=null;
            stylevilleRecylerView.setAdapter(explorePageAdapter);
            getStylevilleList();
        }
    }

    /**
     * Summary: This function is used to get listicle list from the server *
     **/
    private void getStylevilleList()
    {
        // The activity is passed to the controller, and its results are handled by the
        // onCompletion and onCompletionFailed overrides below.
        StylevilleController controller=new StylevilleController(Styleville.this,
                Styleville.this,null);
        controller.getStylevilleList(-1);
    }

    @Override
    public void onCompletion(ArrayList<?> arrlstData)
    {
        super.onCompletion(arrlstData);
        // Unchecked cast: the reply must be a list of ExplorePageDetails, or the get in
        // onListItemClicked fails with ClassCastException. A new adapter is built because the
        // field now points to a new list.
        arrlstExplorePageDetails=(ArrayList<ExplorePageDetails>)arrlstData;
        explorePageAdapter=new ExplorePageAdapter(Styleville.this,arrlstExplorePageDetails,Styleville.this);
        stylevilleRecylerView.setAdapter(explorePageAdapter);
        explorePageAdapter.notifyDataSetChanged();
        resetHeight();
    }

    /**
     * Summary: This function is called when any network error occurs while getting data from the server **
     **/
    @Override
    public void onCompletionFailed(Object object)
    {
        super.onCompletionFailed(object);
        // The failure object must be a String message; it is cast and shown as a long toast.
        Toast.makeText(Styleville.this, (String) object, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onListItemClicked(View view,int position)
    {
        super.onListItemClicked(view,position);
        // Clearing the current article before setting it, and resetting the stylist details and
        // emoticon comments, keeps data from a previously opened article out of the next detail
        // screen. The position must lie within the list the adapter shows.
        dataManager.setCurrentArticle(null);
        ExplorePageDetails explorePageDetails=arrlstExplorePageDetails.get(position);
        dataManager.setCurrentArticle(explorePageDetails);
        dataManager.setStylistDetailsDao(null);
        dataManager.setEmoticonsCommentdaoArrayList(null);
        try
        {
            // The genre match ignores case; a null genre throws inside the try, the exception is
            // printed, and no screen opens.
            if (explorePageDetails.getGenre().equalsIgnoreCase("Fashion Confession"))
            {
                Intent explorePageIntent = new Intent(Styleville.this, ConfessionDetails.class);
                explorePageIntent.putExtra("selectedListicle", explorePageDetails);
                startActivity(explorePageIntent);
            }
            else
            {
                Intent explorePageIntent=new Intent(Styleville.this,StylevilleArticleDetails.class);
                explorePageIntent.putExtra("selectedListicle",explorePageDetails);
                startActivity(explorePageIntent);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
