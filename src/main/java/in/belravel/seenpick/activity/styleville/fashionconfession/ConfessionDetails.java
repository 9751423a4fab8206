/*
 * Displays one fashion confession passed in the "selectedListicle" extra: its image, text, like
 * and comment counts, and its comment list. From here the user can like, share, or open the rating
 * screen to write a comment. onCreate reads the article and the views, and every onResume asks the
 * controllers again for the article details and the comments. Replies come back through the
 * onCompletion overloads. A list reply refreshes the article state. An Object reply is told apart
 * by type: a Boolean means comments are ready in DataManager, a String is a new like count, and an
 * Integer shows the write-comment prompt.
 */
package in.belravel.seenpick.activity.styleville.fashionconfession;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;

import in.belravel.entity.Commentdao;
import in.belravel.entity.ExplorePageDetails;
import in.belravel.entity.PostLike;
import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.MenuUtil;
import in.belravel.seenpick.activity.controller.CommentsController;
import in.belravel.seenpick.activity.controller.LikeController;
import in.belravel.seenpick.activity.controller.StylevilleController;
import in.belravel.seenpick.adapters.ShopCommentsListAdapter;
import in.belravel.seenpick.customdialog.CoachMarksDialog;
import in.belravel.seenpick.enums.BaseControl;
import in.belravel.seenpick.interfaces.ListEndListener;
import in.belravel.seenpick.rating.StylevilleRating;
import in.belravel.seenpick.sharedpreferencemanager.AppPrefManager;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;
import in.belravel.utils.helper.CallType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements ListEndListener so the comments adapter can report that the end of the list was
 * reached.
 */
public class ConfessionDetails extends BaseActivity implements ListEndListener {
    RecyclerView recyclerView;

    LinearLayout linlayLikesReviewsContainer,
            linlayEditorPane, linlayConfessionListContainer,
            linlayWriteConfessionContainer;

    FrameLayout frmlayConfessiontImage;

    ImageView confessionImage;

    TextView txtvwLikes, txtvwReviews, txtvwWriteConfession, txtvwReviewsCount,
            xtxtvwConfession;

    AppPrefManager appPrefManager;

    /**
     * Holds the latest article-details reply; only its first element is ever read.
     */
    ArrayList<ExplorePageDetails> explorePageDetailsList;

    /**
     * Refers to the DataManager's shared comment list, not a private copy, and is reassigned each
     * time a Boolean reply arrives.
     */
    ArrayList<Commentdao> arrlstComments;

    /**
     * The article from the launching intent. Later detail replies update its sequence, like and
     * follow flags in place.
     */
    ExplorePageDetails selectedArticle;

    LinearLayoutManager mLayoutManager;

    ShopCommentsListAdapter dataAdapter;
    LikeController likeController;
    CoachMarksDialog coachMarksDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fasion_confession);

        appPrefManager = new AppPrefManager(this);

        // The coach-mark overlay appears while the "confess_coach" preference is false, and the
        // same key is passed to the dialog.
        if (!appPrefManager.getBoolean("confess_coach")) {
            coachMarksDialog = new CoachMarksDialog(this, R.drawable.coach05, "confess_coach");
            coachMarksDialog.show();
        }
        setLikesActionBar(true);
        // setupBasicViews must run before setBasicValues and initViewForDetails, because both use
        // the views and the selectedArticle it assigns.
        setupBasicViews();
        setBasicValues();
        initViewForDetails();
    }

    @Override

    public void onOptionSelect(int id) {
        super.onOptionSelect(id);
        new MenuUtil().onOptionSelect(this, basePopupWindow, 8, id);
    }

    private void getCommentsList() {


        // Clearing the shared list first means that, on a Boolean reply, onCompletion(Object)
        // reads the list from this request and not one left by an earlier screen.
        dataManager.setEmoticonsCommentdaoArrayList(null);
        CommentsController commentsController = new CommentsController(this, this);
        commentsController
                .getStylevilleComments(selectedArticle.getArticleID(),-1);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests repeat on every resume, so coming back from the rating screen refreshes
        // the counts and the comments.
        getDetails();
        getCommentsList();
    }

    private void getDetails() {
        StylevilleController stylevilleController = new StylevilleController(
                this, this, null);
        stylevilleController.getArticleDetails(selectedArticle.getArticleID());
    }

    private void setBasicValues() {
        try {
            // Appending "" turns the counts into strings. An int passed to setText would be read
            // as a string resource id.
            txtvwLikes.setText(selectedArticle.getTotalLikesCount() + "");
            txtvwReviews.setText(selectedArticle.getTotalCommentsCount() + "");

            if (selectedArticle.getImagePath() != null
                    && !selectedArticle.getImagePath().trim().equalsIgnoreCase("")) {
                // Replaces the "/land/" path segment with "/orig/", so ".../land/a.jpg" loads
                // ".../orig/a.jpg". A path without "/land/" loads unchanged.
                String strImageURL = selectedArticle.getImagePath().replaceAll(
                        "/land/", "/orig/");

                Glide.with(ConfessionDetails.this).load(strImageURL).into(confessionImage);
            }

        } catch (Exception ex) {
            // Any failure, such as a null selectedArticle, is printed and the views keep their
            // layout values.
            ex.printStackTrace();
        }
    }

    private void setArticleSubDetails() {
        // A null or empty result leaves the screen unchanged. Only the first item is used, and
        // only its sequence, like and follow flags are copied; its like and comment counts are shown.
        if (explorePageDetailsList != null && explorePageDetailsList.size() > 0) {
            ExplorePageDetails articleDetails = explorePageDetailsList.get(0);
            selectedArticle.setSequence(articleDetails.getSequence());
            selectedArticle.setIsLike(articleDetails.isLike());
            selectedArticle.setIsFollow(articleDetails.isFollow());

            // setBasicValues rewrites the counts from selectedArticle and reloads the image. The
            // next two lines then replace those counts with the ones in this reply.
            setBasicValues();
            txtvwLikes.setText(articleDetails.getTotalLikesCount() + "");
            txtvwReviews.setText(articleDetails.getTotalCommentsCount() + "");
            if (selectedArticle.getDescription() != null) {
                xtxtvwConfession
                        .setText(Html.fromHtml(selectedArticle.getDescription()) + "");
            }
            boolean isLike = selectedArticle.isLike();

            updateLike(isLike);

            xtxtvwConfession.setTextColor(Color.RED);
            Drawable d = getResources().getDrawable(
                    R.drawable.rounded_rectangle_white_small);
            // One drawable instance, at alpha 180 out of 255, backs both the confession text and
            // the likes bar.
            d.setAlpha(180);
            xtxtvwConfession.setBackgroundDrawable(d);
            linlayLikesReviewsContainer.setBackgroundDrawable(d);

            Utilities.setFontCustom(xtxtvwConfession);
        }
    }

    /**
     * The like icon's colour holds the like state: cyan for liked, grey otherwise. The LIKE click
     * reads this colour back.
     */
    public void updateLike(boolean isLike) {
        if (isLike)
            txtvwLike.setTextColor(getResources().getColor(R.color.color_cyan));
        else
            txtvwLike.setTextColor(getResources().getColor(R.color.color_grey));
    }

    private void setupBasicViews() {
        try {
            // If the extras bundle is missing, the exception is thrown here and printed, and none
            // of the views below get assigned.
            selectedArticle = (ExplorePageDetails) getIntent().getExtras()
                    .get("selectedListicle");
            arrlstComments = new ArrayList<Commentdao>();
            // arrlstComments now refers to the DataManager list, which stays null until a comment
            // reply stores one.
            arrlstComments = dataManager.getEmoticonsCommentdaoArrayList();

            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            likeController = new LikeController(this, this);

            mLayoutManager = new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false);

            recyclerView.setLayoutManager(mLayoutManager);

            linlayEditorPane = (LinearLayout) findViewById(R.id.xlinlayEditorPane);

            linlayLikesReviewsContainer = (LinearLayout) findViewById(R.id.xlinlayLikesReviewsContainer);

            linlayConfessionListContainer = (LinearLayout) findViewById(R.id.xlinlayConfessionListContainer);
            linlayWriteConfessionContainer = (LinearLayout) findViewById(R.id.xlinlayWriteConfessionContainer);

            frmlayConfessiontImage = (FrameLayout) findViewById(R.id.xfrmlayConfessiontImage);

            confessionImage = (ImageView) findViewById(R.id.confessionImage);

            txtvwLikes = (TextView) findViewById(R.id.xtxtvwLikes);
            txtvwReviews = (TextView) findViewById(R.id.xtxtvwReviews);
            txtvwWriteConfession = (TextView) findViewById(R.id.xtxtvwWriteConfession);
            txtvwReviewsCount = (TextView) findViewById(R.id.xtxtvwReviewsCount);

            xtxtvwConfession = (TextView) findViewById(R.id.xtxtvwConfession);

            // The activity itself handles the click, and onClick compares the clicked view against
            // this field.
            txtvwWriteConfession.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initializeActionBar() {
        // Hides the flow container and both text components. Shows a menu icon on the left and an
        // add-comment icon on the right.
        super.initializeActionBar();
        setActionBarComponentVisibility(BaseControl.FLOW_CONTAINER,
                View.GONE);
        setActionBarComponentVisibility(BaseControl.LEFT_TEXT,
                View.GONE);
        setActionBarComponentVisibility(BaseControl.RIGHT_TEXT,
                View.GONE);
        setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE,
                View.VISIBLE);

        setActionBarComponentTitle(BaseControl.LEFT_IMAGE,
                getString(R.string.icon_menu));
        setActionBarComponentTitle(BaseControl.RIGHT_IMAGE,
                getString(R.string.icon_add_comment));
    }

    private void initViewForDetails() {
        // Of the three panes, only the confession list container is visible; the editor and
        // write-confession panes stay hidden.
        linlayEditorPane.setVisibility(View.GONE);
        linlayConfessionListContainer.setVisibility(View.VISIBLE);
        linlayWriteConfessionContainer.setVisibility(View.GONE);
    }

    @Override
    public void onBaseControlClick(BaseControl controlName) {
        super.onBaseControlClick(controlName);

        switch (controlName) {
            case LEFT_IMAGE:
                // The left menu icon opens the base popup through showErrorPopup and then starts
                // its animation.
                showErrorPopup(this, this);
                basePopupWindow.startAnimation();
                break;

            case RIGHT_IMAGE:
                AnalyticsHelper.getInstance(this).TrackEvent("Confession Details Screen", "Rating", "", null);
                Map<String, String> articleParams2 = new HashMap();
                articleParams2.put("Rating", "");
                FlurryAgent.logEvent("Confession Details Screen", articleParams2);

                // Opens the rating screen with a "caller" extra of 0, exactly as the
                // write-confession text does in onClick.
                Intent intent = new Intent(this, StylevilleRating.class);
                intent.putExtra("caller", 0);
                startActivity(intent);
                break;


            case LIKE:
                PostLike postLike = new PostLike();
                postLike.setArticleID(selectedArticle.getArticleID());
                postLike
                        .setUserID(Integer.parseInt(dataManager
                                .getUserDetails().getUserID()));

                // The flag sent comes from the icon's current colour: cyan sends true, and any
                // other colour sends false.
                if (txtvwLike.getCurrentTextColor() == getResources()
                        .getColor(R.color.color_cyan)) {
                    postLike.setIsLike(true);
                } else {
                    postLike.setIsLike(false);
                }

                // The analytics events record the like flag stored on selectedArticle, not the one
                // derived from the colour.
                AnalyticsHelper.getInstance(this).TrackEvent("Confession Details Screen", "Like", "Article Id -" + selectedArticle.getArticleID() + "Article Name -" + selectedArticle.getTitle() + " Like -" + selectedArticle.isLike(), null);

                Map<String, String> articleParams = new HashMap();
                articleParams.put("Like", "Article Id -" + selectedArticle.getArticleID() + "Article Name -" + selectedArticle.getTitle() + " Like -" + selectedArticle.isLike());
                FlurryAgent.logEvent("Confession Details Screen", articleParams);

                likeController.postLike(postLike);
                break;

            case SHARE:
                AnalyticsHelper.getInstance(this).TrackEvent("Confession Details Screen", "Share", "Article Id -" + selectedArticle.getArticleID() + "Article Name -" + selectedArticle.getTitle(), null);

                Map<String, String> articleParams1 = new HashMap();
                articleParams1.put("Share", "Article Id -" + selectedArticle.getArticleID() + "Article Name -" + selectedArticle.getTitle());
                FlurryAgent.logEvent("Confession Details Screen", articleParams1);
                String message = "Check out this awesome Fashion Confession on See n Pick App!!! \n http://www.shop.example/redirect/FC-" +
                        selectedArticle.getArticleID() + "\n";
                // The message puts the article id after a fixed prefix and hands it to the shared
                // utilities object for a share intent.
                utilities.shareDataOverIntent(message);
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == txtvwWriteConfession) {
            AnalyticsHelper.getInstance(this).TrackEvent("Confession Details Screen", "Rating", "", null);

            Map<String, String> articleParams2 = new HashMap();
            articleParams2.put("Rating", "");
            FlurryAgent.logEvent("Confession Details Screen", articleParams2);
            Intent intent = new Intent(this, StylevilleRating.class);
            intent.putExtra("caller", 0);
            startActivity(intent);
        }
    }

    @Override
    public void onCompletion(ArrayList<?> arrlstData) {
        super.onCompletion(arrlstData);
        explorePageDetailsList = (ArrayList<ExplorePageDetails>) arrlstData;

        setArticleSubDetails();
    }

    @Override
    public void onCompletionFailed(Object object) {
        super.onCompletionFailed(object);

        if (arrlstComments != null && !arrlstComments.isEmpty()) {
            txtvwWriteConfession.setVisibility(View.GONE);
            setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE,
                    View.VISIBLE);
        } else {
            txtvwWriteConfession.setVisibility(View.VISIBLE);
            setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE,
                    View.GONE);
        }
    }

    @Override
    public void onCompletion(Object object) {
        super.onCompletion(object);

        // A Boolean reply means the comment request stored its list in DataManager. A new adapter
        // is built from that list rather than updating the old one.
        if (object instanceof Boolean) {
            arrlstComments = null;
            arrlstComments = dataManager.getEmoticonsCommentdaoArrayList();
            recyclerView.setAdapter(null);
            dataAdapter = new ShopCommentsListAdapter(this, arrlstComments, this, CallType.EMOTICONS, this);
            recyclerView.setAdapter(dataAdapter);
        } else if (object instanceof String) {
            String likes = (String) object;
            // A blank string keeps the earlier count, while "12" replaces it.
            if (!likes.trim().equalsIgnoreCase("")) {
                txtvwLikes.setText(likes + "");
            }
        } else if (object instanceof Integer) {
            // An Integer reply shows the write prompt and hides the add-comment icon, like the
            // empty branch of onCompletionFailed.
            txtvwWriteConfession.setVisibility(View.VISIBLE);
            setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE,
                    View.GONE);
        }
    }

    @Override
    public void onListEndReached() {
        // Expects the dataAdapter built on an earlier Boolean reply. The adapter is only told that
        // loading finished; nothing more is fetched.
        dataAdapter.onLoadMoreComplete();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each time the screen becomes visible, a tracker session and a Flurry session start, and
        // a timed event is logged under the screen name. onStop stops the tracker for the same
        // name.
        AnalyticsHelper
                .getInstance(this)
                .onStart("UA-XXXXXXXX-X",
                        "Confession Details Screen");
        FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
        FlurryAgent.logEvent("Confession Details Screen", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsHelper.getInstance(this).onStop(
                "Confession Details Screen");

    }
}
