/*
 * Shows one article's details in a fragment: it fills the title, counts and image from the article
 * cached in DataManager, then on every resume asks a StylevilleController for the full details.
 * The fragment passes itself as the controller's listeners. Results arrive through one of the two
 * onCompletion overloads, and both rebuild the list of sub-detail rows. A sliding-up panel fades
 * its own background and the read-more label as it moves. Clicks send analytics events and then
 * either open a web page or ask the host activity to act. selectedArticle and
 * arrlstExplorePageDetails are the state shared across these paths, and views must be looked up
 * before the panel listener is wired.
 */
package in.belravel.seenpick.activity.styleville.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;

import in.belravel.entity.ExplorePageDetails;
import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.controller.StylevilleController;
import in.belravel.seenpick.activity.styleville.StylevilleArticleDetails;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.BaseControl;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.interfaces.DialogClickListener;
import in.belravel.seenpick.interfaces.ListEndListener;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.slidinguppanel.SlidingUpPanelLayout;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Of the implemented interfaces, only the click handler and the two completion callbacks have
 * code; every other callback has an empty body.
 */
public class WhoAreYouTodayDetailsFragment extends Fragment implements View.OnClickListener, RecyclerItemClick, DialogClickListener, ListEndListener, onCompletionListener {

    View rootView;

    DataManager dataManager;
    /**
     * Read once in setupViews; onCompletion later overwrites its like, follow and sequence flags,
     * and every view fill reads from it.
     */
    ExplorePageDetails selectedArticle;

    SlidingUpPanelLayout slidinglayout;
    TextView txtvwHandle;
    TextView txtvwReadMore;
    TextView mainHeadingTxtVw;

    /**
     * Replaced wholesale by either onCompletion; entries with sequence above zero become rows, and
     * a sequence-zero entry carries the article's own flags.
     */
    ArrayList<ExplorePageDetails> arrlstExplorePageDetails = new ArrayList<>();

    LinearLayout subDetailsContainer;
    LayoutInflater inflater;

    RelativeLayout rellayStyleDetails;
    RelativeLayout linlayImageParent;

    ImageView articleImage;
    TextView xtxtvwLikes;
    TextView xtxtvwReviews;

    TextView xtxtvwApplyHere;
    LinearLayout getThisLookContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception during inflation or setup is only printed, and whatever rootView holds at
        // that point is returned.
        try{
            rootView = inflater.inflate(R.layout.activity_who_are_you_today_details, container, false);
            // setupViews must run first, because initControls uses slidinglayout and
            // rellayStyleDetails, which are looked up there.
            setupViews();
            initControls();
            // Fonts are applied to the tree as it is now; rows added later get their own
            // overrideFonts call in setArticleSubDetails.
            Utilities.overrideFonts(getActivity(), rootView);
        }catch(Exception e){
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is repeated on every resume, so coming back to the fragment re-fetches the
        // details and rebuilds the rows; selectedArticle must be non-null by then.
        getDetails();
    }

    private void getDetails(){
        // The fragment is passed as both listener arguments, so results come back through its
        // onCompletion methods.
        StylevilleController stylevilleController = new StylevilleController(getActivity(), this, this);
        stylevilleController.getArticleDetails(selectedArticle.getArticleID());
    }

    private void initControls() {

        try {

            // Dragging rellayStyleDetails moves the panel.
            slidinglayout.setDragView(rellayStyleDetails);
            slidinglayout.setEnableDragViewTouchEvents(true);

            slidinglayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                @Override
                public void onPanelSlide(View panel, float slideOffset) {
                    // Setting a colour gives the view a colour drawable, whose alpha the lines
                    // below then change.
                    rellayStyleDetails.setBackgroundColor(Color.BLACK);

                    if (Math.abs(slideOffset) < 0.5) {
                    }
                    // The read-more label fades as the panel opens: offset 0 gives alpha 1, offset
                    // 0.5 gives 0.5, and offset 1 gives 0.
                    txtvwReadMore.setAlpha(1 - slideOffset);

                    // Background gets more opaque as the panel expands
                    int value = (int) (Math.abs((slideOffset - 1)) * 155f);
                    // For offset 0.5: |0.5 - 1| * 155 = 77.5, cast to 77, and 155 - 77 = 78;
                    // offset 0 gives 0 and offset 1 gives 155, so the alpha stays within 0 to 155
                    // of 255.
                    value = 155 - value;
                    rellayStyleDetails.getBackground().setAlpha(value);
                    rellayStyleDetails.requestLayout();

                }

                @Override
                public void onPanelHidden(View panel) {

                }

                @Override
                public void onPanelExpanded(View panel) {
                    // The close handle starts GONE in setupViews and is only visible while the
                    // panel is fully expanded.
                    txtvwHandle.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPanelCollapsed(View panel) {
                    txtvwHandle.setVisibility(View.GONE);
                }

                @Override
                public void onPanelAnchored(View panel) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {

        try {

            // The current article is taken from DataManager only here, so later changes to
            // DataManager's current article are not picked up.
            dataManager = DataManager.getInstance(getActivity());
            selectedArticle = dataManager.getCurrentArticle();

            articleImage = (ImageView) rootView.findViewById(R.id.ximgvwStyleImage);

            slidinglayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
            rellayStyleDetails = (RelativeLayout) rootView.findViewById(R.id.xrellayStyleDetails);

            linlayImageParent = (RelativeLayout) rootView.findViewById(R.id.xlinlayImageParent);

            subDetailsContainer = (LinearLayout) rootView.findViewById(R.id.subDetailsContainer);

            mainHeadingTxtVw = (TextView) rootView.findViewById(R.id.mainHeadingTxtVw);

            xtxtvwApplyHere = (TextView) rootView.findViewById(R.id.xtxtvwApplyHere);
            // The fragment handles both clickable views itself, and onClick tells them apart by
            // comparing references.
            xtxtvwApplyHere.setOnClickListener(this);

            xtxtvwLikes = (TextView) rootView.findViewById(R.id.xtxtvwLikes);
            xtxtvwReviews = (TextView) rootView.findViewById(R.id.xtxtvwReviews);

            txtvwHandle = (TextView) rootView.findViewById(R.id.xtxtvwClose);
            txtvwHandle.setVisibility(View.GONE);

            txtvwReadMore = (TextView) rootView.findViewById(R.id.readMore);

            getThisLookContainer = (LinearLayout) rootView.findViewById(R.id.getThisLookContainer);
            getThisLookContainer.setOnClickListener(this);

            // The views are filled at once from the cached article, before the detailed fetch
            // returns.
            setDataToViews();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDataToViews(){

        try {

            // If selectedArticle is null, the exception is caught below and both counts show "0";
            // the title is left as it was.
            mainHeadingTxtVw.setText(selectedArticle.getTitle());
            // Concatenating with an empty string turns the count into text, so setText treats it
            // as characters rather than as a resource ID.
            xtxtvwReviews.setText(selectedArticle.getTotalCommentsCount() + "");
            xtxtvwLikes.setText(selectedArticle.getTotalLikesCount() + "");
            xtxtvwReviews.setText(selectedArticle.getTotalCommentsCount() + "");

        } catch (Exception e) {
            e.printStackTrace();
            xtxtvwLikes.setText("0");
            xtxtvwReviews.setText("0");
        }

        // This call sits outside the try, so the image still loads when the text fill has failed.
        setArticleImage();
    }

    private void setArticleImage() {

        String articleImageUrl = selectedArticle.getImagePath();
        // A null, empty or whitespace-only path leaves the image view unchanged.
        if(articleImageUrl == null || articleImageUrl.trim().equalsIgnoreCase("")) {
            return;
        }
        // replaceAll matches a regex, but these slashes are literal; for example, ".../land/a.jpg"
        // becomes ".../orig/a.jpg".
        articleImageUrl = articleImageUrl.replaceAll("/land/", "/orig/").replaceAll("/orig/", "/orig/");
        // Passing the fragment to Glide ties the load to the fragment's lifecycle.
        Glide.with(this).load(articleImageUrl).into(articleImage);
    }

    private void setArticleSubDetails(){

        inflater = LayoutInflater.from(getActivity());
        // Old rows are cleared first, so repeated resumes or callbacks don't stack duplicate rows.
        subDetailsContainer.removeAllViews();

        for(int i = 0; i < arrlstExplorePageDetails.size(); i++){

            // Set sub contents here
            if(arrlstExplorePageDetails.get(i).getSequence() > 0) {

                // The row is inflated without a parent; it gets layout params when addView
                // attaches it below.
                View contentsView = inflater.inflate(R.layout.custom_listicles_sub_contents, null);

                ImageView subImageVw = (ImageView) contentsView.findViewById(R.id.subImageVw);
                TextView subHeadingTxtVw = (TextView) contentsView.findViewById(R.id.subHeadingTxtVw);
                subHeadingTxtVw.setTextColor(getResources().getColor(R.color.color_white));
                TextView subContentDescriptionTxtVw = (TextView) contentsView.findViewById(R.id.subContentDescriptionTxtVw);
                subContentDescriptionTxtVw.setTextColor(getResources().getColor(R.color.color_white));

                // A null description hides the text, but a blank non-null description matches
                // neither branch and keeps the layout's default visibility.
                if(arrlstExplorePageDetails.get(i).getDescription() != null) {
                    if(arrlstExplorePageDetails.get(i).getDescription().trim().length() > 0) {

                        subContentDescriptionTxtVw.setVisibility(View.VISIBLE);
                        // Converting the parsed HTML back to a String drops its styling, so only
                        // plain text is shown.
                        subContentDescriptionTxtVw.setText(Html.fromHtml(arrlstExplorePageDetails.get(i).getDescription()).toString());

                    }
                } else {
                    subContentDescriptionTxtVw.setVisibility(View.GONE);
                }

                // Image visibility follows the same null, blank and present rule as the
                // description.
                if(arrlstExplorePageDetails.get(i).getImagePath() != null) {
                    if(arrlstExplorePageDetails.get(i).getImagePath().trim().length() > 0) {

                        subImageVw.setVisibility(View.VISIBLE);

                        String imagePath = arrlstExplorePageDetails.get(i).getImagePath().replaceAll("/land/", "/orig/").replaceAll("/orig/", "/orig/");
                        // The placeholder drawable shows until the image arrives.
                        Glide.with(getActivity()).load(imagePath).placeholder(R.drawable.lazy_loader_gif).into(subImageVw);
                    }
                } else {
                    subImageVw.setVisibility(View.GONE);
                }

                subDetailsContainer.addView(contentsView);
            }

            // This runs for every entry, not just added rows; the like colour follows the
            // selected article's like state.
            boolean isLike = selectedArticle.isLike();
            // With an empty list the loop body never runs, so neither updateLike nor the font
            // override below is called.
            updateLike(isLike);

            // Fonts are reapplied to the whole container on each pass, so rows added earlier get
            // them again.
            Utilities.overrideFonts(getActivity(), subDetailsContainer);
        }
    }

    /**
     * Colours the like icon of the host's action bar (StylevilleArticleDetails or WhoAreYouTodayDetails).
     */
    public void updateLike(boolean isLike) {
        // The host activity must be a BaseActivity exposing txtvwLike; liked turns it cyan,
        // otherwise grey.
        if(isLike) {
            ((BaseActivity) getActivity()).txtvwLike.setTextColor(getResources().getColor(R.color.color_cyan));
        } else {
            ((BaseActivity) getActivity()).txtvwLike.setTextColor(getResources().getColor(R.color.color_grey));
        }
    }

    @Override
    public void onCompletion(Object result) {
        // Only a Boolean true acts; false or any other result type is ignored.
        if (result instanceof Boolean) {
            if ((boolean) result) {
                arrlstExplorePageDetails = null;
                // The result only signals success; the details themselves are read from
                // DataManager.
                arrlstExplorePageDetails = dataManager.getCurrentArticleDetails();

                for (int i = 0; i < arrlstExplorePageDetails.size(); i++){
                    // Only the first sequence-zero entry is used; if there is none,
                    // selectedArticle keeps its cached flags.
                    if(arrlstExplorePageDetails.get(i).getSequence() == 0) {
                        ExplorePageDetails selArticle = arrlstExplorePageDetails.get(i);
                        selectedArticle.setIsLike(selArticle.isLike());
                        selectedArticle.setIsFollow(selArticle.isFollow());
                        selectedArticle.setSequence(selArticle.getSequence());
                        break;
                    }
                }

                // The flags are copied before the rows are built, because setArticleSubDetails
                // reads selectedArticle.isLike() for the like colour.
                setDataToViews();
                setArticleSubDetails();
            }
        }
    }

    @Override
    public void onCompletion(ArrayList<?> arrlstData) {
        // Here the list comes in directly, and unlike the Boolean path, no flags are copied from a
        // sequence-zero entry.
        arrlstExplorePageDetails = (ArrayList<ExplorePageDetails>) arrlstData;
        setArticleSubDetails();
    }

    @Override
    public void onListItemClicked(View clickedItem, int position) {

    }

    @Override
    public void onListItemLongClicked(View longClickedItem, int position) {

    }

    @Override
    public void onListItemDragged(View draggedItem, DragEvent event, int position) {

    }

    @Override
    public void onListEndReached() {

    }

    @Override
    public void onDialogOptionClicked(DialogClick clickedOption, int callerID) {

    }
    /**
     * A failed fetch does nothing, so the views keep the values filled from the cached article.
     */
    @Override
    public void onCompletionFailed(Object object){

    }
    @Override
    public void onClick(View v) {
        // Click targets are matched by reference against the stored views.
        if(v == xtxtvwApplyHere){
            // GA
            AnalyticsHelper.getInstance(getActivity()).TrackEvent("Articles Screen", "Apply Here", "", null);
            // Flurry
            Map<String, String> articleParams = new HashMap<String, String>();
            // The action name is stored as a key with an empty value under the same event name as
            // the analytics call above.
            articleParams.put("Apply Here", "");
            FlurryAgent.logEvent("Articles Screen", articleParams);

            String url = "http://app.example/contact_us";
            // ACTION_VIEW with a web URI hands the page to whatever app can show it; if none
            // exists, startActivity throws ActivityNotFoundException.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } else if(v == getThisLookContainer) {
            // GA
            AnalyticsHelper.getInstance(getActivity()).TrackEvent("Articles Screen", "Get This Look", "", null);
            // Flurry
            Map<String, String> articleParams = new HashMap<String, String>();
            articleParams.put("Get This Look", "");
            // After logging, the host BaseActivity is told to act as if its third bottom control
            // were pressed.
            FlurryAgent.logEvent("Articles Screen", articleParams);

            ((BaseActivity)getActivity()).onBaseControlClick(BaseControl.BOTTOM_THIRD_ITEM);

        }
    }

    /**
     * Slides the host's toolbar up by its own height with an accelerating motion; the host must be
     * a StylevilleArticleDetails, or the cast throws.
     */
    private void hideViews() {
        ((StylevilleArticleDetails) getActivity()).appToolbar.animate()
                .translationY(-((StylevilleArticleDetails) getActivity()).appToolbar.getHeight()).setInterpolator(new AccelerateInterpolator(2)).start();

    }

    /**
     * Returns the toolbar to its resting position with a decelerating motion, the reverse of
     * hideViews.
     */
    private void showViews() {
        ((StylevilleArticleDetails) getActivity()).appToolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
    }
}
