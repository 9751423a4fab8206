/*
 * Shows one Styleville article, the one DataManager holds as current, in a fragment container
 * driven by four bottom tabs: article content chosen by genre, stylist details, the article's
 * products and comments. Tab clicks check the network first and show a one-button error dialog
 * when offline. The products tab clears DataManager's product list and asks ProductsController for
 * page 0; the reply in onCompletion or onCompletionFailed then loads ProductsListFragment with a
 * pageNumber argument. The isProductsTabOpen flag ties those replies to the products tab. Likes
 * are posted through LikeController, a String reply in onCompletion is shown as the like count,
 * and share, rating and analytics events are driven from the action bar.
 */
package in.belravel.seenpick.activity.styleville;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import in.belravel.entity.DialogParams;
import in.belravel.entity.ExplorePageDetails;
import in.belravel.entity.PostLike;
import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.MenuUtil;
import in.belravel.seenpick.activity.controller.LikeController;
import in.belravel.seenpick.activity.controller.ProductsController;
import in.belravel.seenpick.activity.products.ProductsListFragment;
import in.belravel.seenpick.activity.search.SearchProductActivity;
import in.belravel.seenpick.activity.shop.ShopCommentsListFragment;
import in.belravel.seenpick.activity.styleville.fragment.ListiclesFragment;
import in.belravel.seenpick.activity.styleville.fragment.StylistDetailsFragment;
import in.belravel.seenpick.activity.styleville.fragment.WhoAreYouTodayDetailsFragment;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.BaseControl;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.seenpick.rating.StylevilleRating;
import in.belravel.utils.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;

public class StylevilleArticleDetails extends BaseActivity
{
    DataManager dataManager;
    /**
     * Compared with equalsIgnoreCase throughout, so a null genre from init would throw at the
     * first comparison.
     */
    String currentArticleType="";
    ExplorePageDetails selectedArticle;
    LikeController likeController;
    /**
     * Holds the most recent no-network dialog so onDialogOptionClicked can dismiss it; each
     * offline click replaces it.
     */
    CustomDialog dialog;
    /**
     * Not used inside this class except through its getter and setter.
     */
    boolean isProductNextPageExit;
    /**
     * Set to 0 when the product reply is true, and to -1 when it is false or the request fails; it
     * is passed to ProductsListFragment as the pageNumber argument.
     */
    int iPageNumber;
    /**
     * True only while the products tab is the chosen tab; product replies that arrive after
     * another tab was chosen are dropped, so they do not replace that tab's fragment.
     */
    boolean isProductsTabOpen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_bottom_tab_fragment);
        setLikesActionBar(true);
        init();
        // init must run first, since it sets currentArticleType from the current article.
        if(currentArticleType.equalsIgnoreCase("Listicles")||currentArticleType.equalsIgnoreCase("Get The Look"))
        {
            selectFrag(new ListiclesFragment(),"ListiclesFragment",null);
        }
        else if(currentArticleType.equalsIgnoreCase("Who are you Today"))
        {
            selectFrag(new WhoAreYouTodayDetailsFragment(),"WhoAreYouTodayDetailsFragment",null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the shown article fragment on each resume so that returning to this screen
        // reloads its content; the comments fragment instead reloads its list in place with
        // getCommentList(0). Stylist and product fragments are left as they are.
        Fragment getCurrentFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if(getCurrentFragment instanceof ShopCommentsListFragment)
        {
           ((ShopCommentsListFragment)getCurrentFragment).getCommentList(0);
        }
        else if(getCurrentFragment instanceof ListiclesFragment)
        {
            selectFrag(new ListiclesFragment(),"ListiclesFragment",null);
        } else if (getCurrentFragment instanceof WhoAreYouTodayDetailsFragment) {
            selectFrag(new WhoAreYouTodayDetailsFragment(),"WhoAreYouTodayDetailsFragment",null);
        }
    }

    private void init()
    {
        dataManager=DataManager.getInstance(StylevilleArticleDetails.this);
        selectedArticle=dataManager.getCurrentArticle();
        // The current article must be non-null; Styleville sets it just before starting this
        // screen. Only the genres "Listicles" (with "Get The Look") and "Who are you Today" load a
        // fragment here; any other genre leaves the container empty.
        currentArticleType=selectedArticle.getGenre();
        removeBottomBar(false);
        likeController=new LikeController(StylevilleArticleDetails.this,StylevilleArticleDetails.this);
        setActionBarComponentTitle(BaseControl.BOTTOM_FIRST_ITEM, getResources().getString(R.string.icon_blog));
        setActionBarComponentTitle(BaseControl.BOTTOM_SECOND_ITEM, getResources().getString(R.string.icon_edit));
        setActionBarComponentTitle(BaseControl.BOTTOM_THIRD_ITEM,getResources().getString(R.string.icon_link));
        setActionBarComponentTitle(BaseControl.BOTTOM_FOURTH_ITEM,getResources().getString(R.string.icon_comments));
        setActionBarComponentTitle(BaseControl.RIGHT_IMAGE,getResources().getString(R.string.icon_add_comment));
        // The right image starts hidden; only the comments tab shows it, as an add-comment button.
        setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE,View.GONE);
        setActionBarComponentTitle(BaseControl.LEFT_IMAGE, getResources().getString(R.string.icon_menu));
        setActionBarComponentVisibility(BaseControl.LEFT_IMAGE,View.VISIBLE);
        // Marks the first tab as selected to match the article fragment that onCreate loads.
        setSelected(BaseControl.BOTTOM_FIRST_ITEM);

    }

    @Override
    public void onBaseControlClick(BaseControl controlName)
    {
        switch (controlName)
        {
            // Unlike the tab cases, this case does not call the super handler.
            case LEFT_IMAGE:
                showErrorPopup(StylevilleArticleDetails.this,this);
                basePopupWindow.startAnimation();
                break;
            case BOTTOM_FIRST_ITEM:
                // Each tab checks connectivity first. The super handler, the action bar changes
                // and the fragment swap happen only when online; otherwise the only effect is an
                // error dialog created with caller id 1.
                if(utilities.checkNetworkStatus()) {
                    super.onBaseControlClick(controlName);
                    removeActionBar(false);
                    setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE,View.GONE);
                    setActionBarComponentTitle(BaseControl.RIGHT_IMAGE, getResources().getString(R.string.icon_add_comment));
                    isProductsTabOpen=false;
                    // Reloads the same genre fragment that onCreate chose; any other genre leaves
                    // the previous fragment in place.
                    if (currentArticleType.equalsIgnoreCase("Listicles")||currentArticleType.equalsIgnoreCase("Get The Look")) {
                        selectFrag(new ListiclesFragment(), "ListiclesFragment", null);
                    }
                    else if (currentArticleType.equalsIgnoreCase("Who are you Today"))
                    {
                        selectFrag(new WhoAreYouTodayDetailsFragment(), "WhoAreYouTodayDetailsFragment", null);
                    }
                }
                else
                {
                    DialogParams dialogParams=new DialogParams();
                    dialogParams.setHeading("Internet Unavailable !!");
                    dialogParams.setHeadingIcon(getString(R.string.icon_error));
                    dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
                    dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
                    dialogParams.setMessageDetails("Please check your internet connection and try again later.");
                    dialogParams.setOpt1("Ok");
                    dialog=new CustomDialog(StylevilleArticleDetails.this,DialogType.ERROR_MESSAGE_ONE_OPTION,StylevilleArticleDetails.this,dialogParams,1);
                    dialog.show();
                }
                break;

            case BOTTOM_SECOND_ITEM:
                if(utilities.checkNetworkStatus()) {
                    super.onBaseControlClick(controlName);
                    removeActionBar(false);
                    setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE,View.GONE);
                    isProductsTabOpen=false;
                    selectFrag(new StylistDetailsFragment(), "StylistDetailsFragment", null);
                }
                else
                {
                    DialogParams dialogParams=new DialogParams();
                    dialogParams.setHeading("Internet Unavailable !!");
                    dialogParams.setHeadingIcon(getString(R.string.icon_error));
                    dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
                    dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
                    dialogParams.setMessageDetails("Please check your internet connection and try again later.");
                    dialogParams.setOpt1("Ok");
                    dialog=new CustomDialog(StylevilleArticleDetails.this,DialogType.ERROR_MESSAGE_ONE_OPTION,StylevilleArticleDetails.this,dialogParams,1);
                    dialog.show();
                }
                break;

            case BOTTOM_THIRD_ITEM:
                if(utilities.checkNetworkStatus()) {
                    super.onBaseControlClick(controlName);
                    removeActionBar(false);
                    setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE,View.GONE);
                    // The right image is titled as search but kept hidden here; the RIGHT_IMAGE
                    // case opens search only while ProductsListFragment is shown.
                    setActionBarComponentTitle(BaseControl.RIGHT_IMAGE, getResources().getString(R.string.icon_search));
                    dataManager.setArticleProductList(null);
                    // The flag is set before the request so that onCompletion and
                    // onCompletionFailed accept the reply.
                    isProductsTabOpen=true;
                    getProductList();
                }
                else
                {
                    DialogParams dialogParams=new DialogParams();
                    dialogParams.setHeading("Internet Unavailable !!");
                    dialogParams.setHeadingIcon(getString(R.string.icon_error));
                    dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
                    dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
                    dialogParams.setMessageDetails("Please check your internet connection and try again later.");
                    dialogParams.setOpt1("Ok");
                    dialog=new CustomDialog(StylevilleArticleDetails.this,DialogType.ERROR_MESSAGE_ONE_OPTION,StylevilleArticleDetails.this,dialogParams,1);
                    dialog.show();
                }
                break;

            case BOTTOM_FOURTH_ITEM:
                if(utilities.checkNetworkStatus()) {
                    super.onBaseControlClick(controlName);
                    removeActionBar(false);
                    setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE,View.VISIBLE);
                    setActionBarComponentTitle(BaseControl.RIGHT_IMAGE,getResources().getString(R.string.icon_add_comment));
                    // The commentFor extra is put on this activity's own Intent, so any code that
                    // later reads getIntent() sees Styleville.
                    getIntent().putExtra("commentFor","Styleville");
                    isProductsTabOpen=false;
                    selectFrag(new ShopCommentsListFragment(),"ShopCommentsListFragment",null);
                }
                else
                {
                    DialogParams dialogParams=new DialogParams();
                    dialogParams.setHeading("Internet Unavailable !!");
                    dialogParams.setHeadingIcon(getString(R.string.icon_error));
                    dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
                    dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
                    dialogParams.setMessageDetails("Please check your internet connection and try again later.");
                    dialogParams.setOpt1("Ok");
                    dialog=new CustomDialog(StylevilleArticleDetails.this,DialogType.ERROR_MESSAGE_ONE_OPTION,StylevilleArticleDetails.this,dialogParams,1);
                    dialog.show();
                }
                break;

            case RIGHT_IMAGE:
                // The rating event is logged for every right-image click, even when the click
                // opens product search instead.
                AnalyticsHelper.getInstance(StylevilleArticleDetails.this).TrackEvent("Articles Screen","Rating","",null);
                Map<String, String> articleParams2 = new HashMap<String, String>();
                articleParams2.put("Rating","");
                FlurryAgent.logEvent("Articles Screen",articleParams2);
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                if(currentFragment instanceof ProductsListFragment )
                {
                    Intent searchFilterIntent =new Intent(StylevilleArticleDetails.this,SearchProductActivity.class);
                    startActivity(searchFilterIntent);
                }
                else
                {
                    Intent commentPostingIntent =new Intent(StylevilleArticleDetails.this,StylevilleRating.class);
                    if(currentArticleType.equalsIgnoreCase("Listicles")||currentArticleType.equalsIgnoreCase("Get The Look")||currentArticleType.equalsIgnoreCase("Who are you Today"))
                    {
                        // The caller extra is set only for the article genres; any other genre
                        // starts the rating screen without it.
                        commentPostingIntent.putExtra("caller",1);
                    }
                    startActivity(commentPostingIntent);
                }
                break;

            case LIKE:
                super.onBaseControlClick(controlName);
                PostLike postLike=new PostLike();
                postLike.setArticleID(selectedArticle.getArticleID());
                // The user id is held as text and parsed here; a non-numeric id throws
                // NumberFormatException.
                postLike.setUserID(Integer.parseInt(dataManager.getUserDetails().getUserID()));
                // The like state sent comes from the like label's colour: cyan text sends true,
                // and any other colour sends false.
                if(txtvwLike.getCurrentTextColor() == getResources().getColor(R.color.color_cyan))
                {
                    postLike.setIsLike(true);
                }
                else
                {
                    postLike.setIsLike(false);
                }
                // The logged like flag is the article's stored isLike, not the value just sent.
                AnalyticsHelper.getInstance(StylevilleArticleDetails.this).TrackEvent("Articles Screen","Like","Article Id -"+selectedArticle.getArticleID()+"Article Name -"+selectedArticle.getTitle()+" Like -"+selectedArticle.isLike(),null);
                Map<String, String> articleParams3 = new HashMap<String, String>();
                articleParams3.put("Like","Article Id -"+selectedArticle.getArticleID()+"Article Name -"+selectedArticle.getTitle()+" Like -"+selectedArticle.isLike());
                FlurryAgent.logEvent("Articles Screen",articleParams3);
                likeController.postLike(postLike);
                break;

            case SHARE:
                AnalyticsHelper.getInstance(StylevilleArticleDetails.this).TrackEvent("Articles Screen","Share","Article Id -"+selectedArticle.getArticleID()+"Article Name -"+selectedArticle.getTitle(),null);
                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams.put("Share","Article Id -"+selectedArticle.getArticleID()+"Article Name -"+selectedArticle.getTitle());
                FlurryAgent.logEvent("Articles Screen",articleParams);
               if(currentArticleType.equalsIgnoreCase("Listicles")||currentArticleType.equalsIgnoreCase("Get The Look"))
                {
                    FlurryAgent.logEvent("Articles Screen",articleParams);
                    // Spaces in the genre become %20 for the link, so "Who are you Today" becomes
                    // "Who%20are%20you%20Today". The genres share the same path prefix, and any
                    // other genre shares nothing beyond the analytics log.
                    String data="Check out this super blog, "+selectedArticle.getTitle()+ " on Trend Shop App !!!\n http://www.shop.example/redirect/Listicles-"
                            +selectedArticle.getArticleID()+"-"+currentArticleType.replaceAll(" ","%20")+"\n";
                    utilities.shareDataOverIntent(data);
                } else if (currentArticleType.equalsIgnoreCase("Who are you Today"))
                {
                    // This genre also logs under its own event name and uses a profile wording in
                    // the shared text.
                    FlurryAgent.logEvent("Who are you Today Screen",articleParams);
                    String name="Check out this rad profile, "+selectedArticle.getTitle()+ " on Trend Shop App !!!\n http://www.shop.example/redirect/Listicles-"
                            +selectedArticle.getArticleID()+"-"+currentArticleType.replaceAll(" ","%20")+"\n";
                    utilities.shareDataOverIntent(name);
                }
                break;
        }
    }

    /**Summary: This function is used get product list from the server **/
    private void getProductList()
    {
        // Clears the cached product list so the previous article's products are not reused; page 0
        // is requested for the selected article's id.
        dataManager.setArticleProductList(null);
        ProductsController productsController=new ProductsController(StylevilleArticleDetails.this,
                StylevilleArticleDetails.this);
        productsController.getArticleProductList(selectedArticle.getArticleID(),0);
    }


    /***
     * Summary: This function loads the given fragment into the container, replacing the previous fragment  **/
    public void selectFrag(Fragment fragment,String tag,Bundle bundle) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) return;
        FragmentTransaction ft = fm.beginTransaction();
        // A null bundle leaves the fragment's arguments untouched.
        if(bundle!=null)
        {
            fragment.setArguments(bundle);
        }
        ft.replace(R.id.fragmentContainer, fragment,tag);
        // commitAllowingStateLoss lets this run from network replies after the activity's state is
        // saved without throwing IllegalStateException. The cost is that such a change can be lost
        // if the activity is recreated.
        ft.commitAllowingStateLoss();
    }


    @Override
    public void onCompletion(Object object) {
        // A Boolean reply is handled only while the products tab is open: true gives pageNumber 0
        // and false gives -1, the same -1 that onCompletionFailed uses.
        if(object instanceof Boolean && isProductsTabOpen)
        {
            Bundle bundle=new Bundle();
            if(((Boolean) object))
            {
                iPageNumber=0;
                bundle.putInt("pageNumber",iPageNumber);
            }
            else
            {
                iPageNumber=-1;
                bundle.putInt("pageNumber",iPageNumber);
            }
            selectFrag(new ProductsListFragment(),"ProductsListFragment",bundle);
        } else if (object instanceof String) {
            // The new like count is shown on the article tab, when that tab is open.
            String likes=(String)object;
            // A blank or whitespace-only count is ignored and leaves the label as it was.
            if(!likes.trim().equalsIgnoreCase(""))
            {
                // The label id depends on the genre: the listicle layout uses likeCountTxtVw and
                // the others use xtxtvwLikes.
                TextView likeCount=(TextView)findViewById(currentArticleType.equalsIgnoreCase("Listicles")||currentArticleType.equalsIgnoreCase("Get The Look")?R.id.likeCountTxtVw:R.id.xtxtvwLikes);
                if(likeCount!=null)
                    likeCount.setText(likes);
            }
        }
    }

    public boolean isProductNextPageExit() {
        return isProductNextPageExit;
    }

    public void setIsProductNextPageExit(boolean isProductNextPageExit) {
        this.isProductNextPageExit = isProductNextPageExit;
    }


    @Override
    public void onOptionSelect(int id)
    {
        super.onOptionSelect(id);
        // Menu choices go to MenuUtil with this screen, the popup and the value 8.
        new MenuUtil().onOptionSelect(StylevilleArticleDetails.this, basePopupWindow, 8,id);

    }

    @Override
    public void onDialogOptionClicked(DialogClick dialogClick, int iCaller)
    {
        // Caller id 1 is the id each no-network dialog here is created with; other ids are
        // ignored.
        switch (iCaller)
        {
            case 1:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCompletionFailed(Object object) {
        super.onCompletionFailed(object);
        // Failures matter only to the products tab; there they show ProductsListFragment with
        // pageNumber -1, as a false reply does.
        if(!isProductsTabOpen) return;
        Bundle bundle=new Bundle();
        iPageNumber=-1;
        bundle.putInt("pageNumber",iPageNumber);
        selectFrag(new ProductsListFragment(),"ProductsListFragment",bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the screen tracker and the analytics session on each start; the screen event is
        // logged as a timed event.
        AnalyticsHelper.getInstance(StylevilleArticleDetails.this).onStart("UA-XXXXXXXX-X","Articles Screen");
        FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");
        FlurryAgent.logEvent("Articles Screen",true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the screen tracker for this screen.
        AnalyticsHelper.getInstance(StylevilleArticleDetails.this).onStop("Articles Screen");
    }
}
