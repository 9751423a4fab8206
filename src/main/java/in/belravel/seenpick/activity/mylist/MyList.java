/*
 * Shows a user's product list, split into a shopping list and a reserved list in two
 * RecyclerViews, for the user saved in preferences or for a user or store named in the launching
 * intent. onCreate reads the intent and asks WishListController for items, and the answer comes
 * back in onCompletion(ArrayList), which splits the items by their reserved flag and builds one
 * WishListAdapter per list. Taps inside rows arrive in onListItemClicked and open chat,
 * directions, a reserve date picker or a remove prompt. Reserving and removing both mark the item,
 * keep it in selecteditem and send it through addProductToList, whose reply reaches
 * onCompletion(Object). Dismissing a success dialog, shown with caller 0, fetches the list again.
 */
package in.belravel.seenpick.activity.mylist;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import in.belravel.entity.DialogParams;
import in.belravel.entity.StoreDetails;
import in.belravel.entity.UserDetails;
import in.belravel.entity.WishListItem;
import in.belravel.networkmanager.webservice.response.WebserviceResponseHandler;
import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.MenuUtil;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.controller.WishListController;
import in.belravel.seenpick.activity.messages.chat.Chat;
import in.belravel.seenpick.activity.products.MapActivity;
import in.belravel.seenpick.adapters.WishListAdapter;
import in.belravel.seenpick.customdialog.CoachMarksDialog;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.BaseControl;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.seenpick.interfaces.DialogClickListener;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.seenpick.sharedpreferencemanager.AppPrefManager;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.DatePickerClass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MyList extends BaseActivity implements DatePickerDialog.OnDateSetListener,
        DialogClickListener {

    /**
     * The first view shows non-reserved items and the second shows reserved ones; both get a new
     * adapter and layout manager whenever the data or the selection mode changes.
     */
    RecyclerView recylerViewWishList, recyclerViewReserved;
    /**
     * Holds every item from the last fetch, reserved or not. It is cleared and refilled on each
     * list response.
     */
    ArrayList<WishListItem> arrlstallItems = new ArrayList<>();
    /**
     * Holds the non-reserved items taken from arrlstallItems. These are the same objects, not
     * copies, so flag changes made through this list also show in arrlstallItems.
     */
    ArrayList<WishListItem> arrlstWishList = new ArrayList<>();
    /**
     * Holds the reserved items taken from arrlstallItems, sharing the same objects.
     */
    ArrayList<WishListItem> arrlstReservedList = new ArrayList<>();
    /**
     * Holds the checked items from both lists, reserved ones first. It is rebuilt on every onClick
     * and passed to MapActivity.
     */
    ArrayList<WishListItem> arrlstSelected = new ArrayList<>();
    WishListAdapter wishListAdapter, reserveListAdapter;
    LinearLayoutManager wishListLayoutManager, reservedLayoutManager;
    WishListController controller;
    LinearLayout linlaySelectProducts;
    TextView txtvwPlanShopping, txtvwShareWishList;
    /**
     * True while the Select/Cancel toggle is in selection mode.
     */
    boolean bStartProductSelection;
    /**
     * Holds the dialog shown most recently. Each new dialog replaces it, and the click callbacks
     * dismiss whatever it points to at that moment.
     */
    CustomDialog dialog;
    /**
     * Set in onCreate when the intent holds a non-blank storeID. Both the first fetch and the
     * reload after success then pass storeID instead of null.
     */
    boolean bFetchStoreWishList = false;
    String storeID = "", storeName = "";
    private SharedPreferenceManager sharedPreferenceManager;
    private UserDetails userDetails;
    //reserve handling variable
    Calendar reserveDate;
    /**
     * The item last sent to the controller, either for reserving or for removal.
     * onCompletion(Object) reads its deleted and reserved flags to choose the success message.
     */
    WishListItem selecteditem;
    //coach mark
    static CoachMarksDialog coachMarksDialog;
    String strSelectedDate = "";
    AppPrefManager appPrefManager;
    DatePickerClass datePickerClass;
    /**
     * Guards onDateSet so that only one reservation is sent for each picker shown.
     * showDialogForReserveDays sets it to true, and a handled date sets it back to false.
     */
    boolean bPressedOk = true;
    private DataManager dataManager;
    private MixpanelHelper mixpanelHelper;
    /**
     * Holds the ID whose list is fetched. It starts as the stored user's ID and is replaced by the
     * intent's "userID" extra when that extra is present.
     */
    String userID = "";
    /**
     * False when the list belongs to a user other than the stored one. It is passed to every
     * WishListAdapter, and when false the Select toggle stays hidden.
     */
    boolean bEnableView = true;


    /**
     * Sets up analytics and the views first, then works out whose list to load from the intent
     * extras, then fetches it only when the network is up. The outer catch stops the activity from
     * crashing if any of these steps throws, but the screen may then be left half set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        sharedPreferenceManager = new SharedPreferenceManager(this);
        userDetails = sharedPreferenceManager.getObject("user_data", UserDetails.class);
        dataManager = DataManager.getInstance( this );
        mixpanelHelper = new MixpanelHelper( this );
        mixpanelHelper.mixpanelTimeTrackingStart( "My-list" );
        try
        {
            // userDetails comes from the stored "user_data" object; if that object is missing,
            // this call throws and the outer catch skips the rest of setup.
            userID = userDetails.getUserID();
            setContentView( R.layout.activity_my_list );
            //Init App preference manager
            appPrefManager = new AppPrefManager( this );
            initializeActionBar();
            setupViews();
            controller = new WishListController( this, this );
            try
            {
                // getExtras() returns null when the intent carries no extras, and the inner catch
                // then swallows the exception, so userID stays the stored user's own ID.
                String usdID = getIntent().getExtras().getString( "userID" );
                if ( usdID != null )
                {
                    userID = usdID;
                }
                // The comparison ignores case. For example, "AB12" and "ab12" count as the same
                // user, so the view stays enabled.
                if ( userID.equalsIgnoreCase( userDetails.getUserID() ) )
                {
                    bEnableView = true;
                }
                else
                {
                    bEnableView = false;
                    setActionBarComponentVisibility( BaseControl.RIGHT_TEXT, View.GONE );
                }
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }

            // A missing key gives null, and a missing extras bundle throws into the catch; either
            // way the null checks below leave the store mode off.
            try
            {
                //try to get details of store details
                storeID = getIntent().getExtras().getString( "storeID" );
                storeName = getIntent().getExtras().getString( "storeName" );
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
            // A storeID made only of spaces counts as absent because it is trimmed before the
            // empty check.
            if ( storeID != null && storeID.trim().equalsIgnoreCase( "" ) == false )
                bFetchStoreWishList = true;
            if ( storeName != null && storeName.trim().equalsIgnoreCase( "" ) == false )
                setActionBarComponentTitle( BaseControl.LEFT_TEXT, "My List For " + storeName );
            //Check internet connection
            if ( utilities.checkNetworkStatus() )
            {
                //start process.
                if ( bFetchStoreWishList )
                    controller.getWishList( userID, storeID );
                else
                    controller.getWishList( userID, null );
            }
            else
            {
                // Without a network nothing is fetched, so the Select toggle is hidden and an
                // error dialog with caller 1 is shown, which only dismisses.
                setActionBarComponentVisibility( BaseControl.RIGHT_TEXT, View.GONE );
                DialogParams dialogParams = new DialogParams();
                dialogParams.setHeading( "Internet Unavailable !!" );
                dialogParams.setHeadingIcon( getString( R.string.icon_error ) );
                dialogParams.setHeadingIconColor( getResources().getColor( R.color.color_red ) );
                dialogParams.setHeadingTextColor( getResources().getColor( R.color.color_red ) );
                dialogParams.setMessageDetails( "Please check your internet connection and try again later." );
                dialogParams.setOpt1( "Ok" );
                dialog = new CustomDialog( this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 1 );
                //Open the message dialog to alert user.
                dialog.show();
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the list views and the two footer actions. The footer actions route their taps to
     * onClick, which tells them apart by comparing the view reference.
     */
    private void setupViews()
    {
        recylerViewWishList = ( RecyclerView ) findViewById( R.id.xWishlistrecyclerView );
        recyclerViewReserved = ( RecyclerView ) findViewById( R.id.xReservedrecyclerView );
        linlaySelectProducts = ( LinearLayout ) findViewById( R.id.xlinlaySelectProducts );
        txtvwPlanShopping = ( TextView ) findViewById( R.id.xtxtvwPlanShopping );
        txtvwPlanShopping.setOnClickListener( this );
        txtvwShareWishList = ( TextView ) findViewById( R.id.xtxtvwShareWishList );
        txtvwShareWishList.setOnClickListener( this );
        dataManager = DataManager.getInstance( this );
    }

    /**
     * Starts the action bar with the menu icon on the left and the right text hidden. The right
     * text (Select) is shown only after a non-empty list arrives for the stored user.
     */
    @Override
    public void initializeActionBar()
    {
        super.initializeActionBar();
        setActionBarComponentVisibility( BaseControl.FLOW_CONTAINER, View.GONE );
        setActionBarComponentVisibility( BaseControl.LEFT_IMAGE, View.VISIBLE );
        setActionBarComponentVisibility( BaseControl.RIGHT_IMAGE, View.GONE );
        setActionBarComponentVisibility( BaseControl.RIGHT_TEXT, View.GONE );
        setActionBarComponentTitle( BaseControl.LEFT_IMAGE, getResources().getString( R.string.icon_menu ) );
        setActionBarComponentTitle( BaseControl.LEFT_TEXT, "My List" );
    }

    /**
     * LEFT_IMAGE opens the navigation popup. RIGHT_TEXT switches selection mode on or off,
     * deciding which by reading the title it currently shows.
     */
    @Override
    public void onBaseControlClick(BaseControl controlName)
    {
        super.onBaseControlClick( controlName );
        switch ( controlName )
        {
            case LEFT_IMAGE:
                showErrorPopup( this, this );
                mixpanelHelper.mixPanelTrackWithUserIDOnly( "My-list:navigation-menu-tap" );
                basePopupWindow.startAnimation();
                break;
            case RIGHT_TEXT:
                // The title string is the only record of the current mode. If it reads "Select"
                // the screen enters selection mode; any other title leaves it.
                if ( getActionBarComponentTitle( BaseControl.RIGHT_TEXT ).equalsIgnoreCase( "Select" ) )
                {
                    //on select start selection process.
                    bStartProductSelection = true;
                    setActionBarComponentTitle( BaseControl.RIGHT_TEXT, "Cancel" );
                    setActionBarComponentTitle( BaseControl.LEFT_TEXT, "Selecting Products" );
                    linlaySelectProducts.setVisibility( View.VISIBLE );
                    // New adapters are built with the fourth argument set to true. Both lists keep
                    // their data and get fresh adapters instead of a refresh.
                    wishListAdapter = new WishListAdapter( this, arrlstWishList, false, true, this, bEnableView );
                    recylerViewWishList.setAdapter( wishListAdapter );
                    reserveListAdapter = new WishListAdapter( this, arrlstReservedList, true, true, this, bEnableView );
                    recyclerViewReserved.setAdapter( reserveListAdapter );
                }
                else
                {
                    //end selection process.
                    for ( int i = 0; i < arrlstReservedList.size(); i++ )
                    {
                        // Unchecking every item here means that a later onClick collects nothing
                        // left over from the selection that just ended.
                        arrlstReservedList.get( i ).setIsChecked( false );
                    }
                    for ( int i = 0; i < arrlstWishList.size(); i++ )
                    {
                        arrlstWishList.get( i ).setIsChecked( false );
                    }
                    bStartProductSelection = false;
                    setActionBarComponentTitle( BaseControl.LEFT_TEXT, "My List" );
                    linlaySelectProducts.setVisibility( View.GONE );
                    wishListAdapter = new WishListAdapter( this, arrlstWishList, false, false, this, bEnableView );
                    recylerViewWishList.setAdapter( wishListAdapter );
                    reserveListAdapter = new WishListAdapter( this, arrlstReservedList, true, false, this, bEnableView );
                    recyclerViewReserved.setAdapter( reserveListAdapter );
                }
                mixpanelHelper.mixPanelTrackWithUserIDOnly( "My-list:select-tap" );
                break;
            default:
                break;
        }
    }

    /**
     * Runs for both footer actions. It first rebuilds arrlstSelected from the isChecked flags,
     * reserved items before shopping items, and then acts on whichever view was tapped.
     */
    @Override
    public void onClick(View v)
    {
        super.onClick( v );
        //clear array.
        arrlstSelected.clear();
        //build array
        int i;
        for ( i = 0; i < arrlstReservedList.size(); i++ )
        {
            if ( arrlstReservedList.get( i ).isIsChecked() )
            {
                arrlstSelected.add( arrlstReservedList.get( i ) );
            }
        }
        for ( i = 0; i < arrlstWishList.size(); i++ )
        {
            if ( arrlstWishList.get( i ).isIsChecked() )
            {
                arrlstSelected.add( arrlstWishList.get( i ) );
            }
        }
        // Planning needs at least one checked item. With none, a one-option dialog with caller 1
        // is shown and MapActivity is not opened.
        if ( v == txtvwPlanShopping )
        {
            //calls the map activity passing the selected items.
            if ( arrlstSelected.isEmpty() )
            {
                DialogParams dialogParams = new DialogParams();
                dialogParams.setHeading( "Select Product !!" );
                dialogParams.setHeadingIcon( getString( R.string.icon_error ) );
                dialogParams.setHeadingIconColor( getResources().getColor( R.color.color_red ) );
                dialogParams.setHeadingTextColor( getResources().getColor( R.color.color_red ) );
                dialogParams.setMessageDetails( "Please select atleast one product." );
                dialogParams.setOpt1( "Ok" );
                dialog = new CustomDialog( this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 1 );
                //Open the message dialog to alert user.
                dialog.show();
            }
            else
            {
                AnalyticsHelper.getInstance( this ).TrackEvent( "My List Screen", "Plan Shopping", "", null );
                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams.put( "Plan Shopping", "Clicked" );
                //flurry event logging
                FlurryAgent.logEvent( "My List Screen", articleParams );
                mixpanelHelper.mixPanelTrackWithUserIDOnly( "My-list:plan-shopping-tap" );
                // The whole selected list goes under the "data" extra. MapActivity gets the items
                // in the order built above, reserved ones first.
                Intent intent = new Intent( this, MapActivity.class );
                intent.putExtra( "data", arrlstSelected );
                startActivity( intent );
            }
        }
        else if ( v == txtvwShareWishList )
        {
            AnalyticsHelper.getInstance( this ).TrackEvent( "My List Screen", "Share", "", null );
            Map<String, String> articleParams = new HashMap<String, String>();
            articleParams.put( "Share", "Clicked" );
            //flurry event logging
            FlurryAgent.logEvent( "My List Screen", articleParams );
            // The shared text includes the user ID read fresh from SharedPreferenceManager, not
            // the userID field, so it names the stored user even while another user's list is on
            // screen.
            String message = "Check out my Wish List on See N Pick App!!! \n http://www.shop.example/redirect/WishList-" + new SharedPreferenceManager( this ).getUserID() + " \n";
            utilities.shareDataOverIntent( message );
        }
    }

    /**
     * Handles the list response. The data is cast to WishListItem elements without a check, so the
     * controller must deliver only WishListItem objects here.
     */
    @Override
    public void onCompletion(ArrayList<?> arrlstData)
    {
         super.onCompletion( arrlstData );
        //if array is empty show the dialog
        arrlstallItems.clear();
        arrlstallItems.addAll( ( Collection<? extends WishListItem> ) arrlstData );
        // An empty response hides Select and shows a dialog with caller 2. Both views are still
        // given adapters over the empty list, so anything shown earlier is cleared.
        if ( arrlstallItems.isEmpty() )
        {
            setActionBarComponentVisibility( BaseControl.RIGHT_TEXT, View.GONE );
            DialogParams dialogParams = new DialogParams();
            dialogParams.setHeading( "No Products in List !!!" );
            dialogParams.setHeadingIcon( getString( R.string.icon_error ) );
            dialogParams.setHeadingIconColor( getResources().getColor( R.color.color_red ) );
            dialogParams.setHeadingTextColor( getResources().getColor( R.color.color_red ) );
            dialogParams.setMessageDetails( "Start adding & build your shopping list." );
            dialogParams.setOpt1( "Ok" );
            dialog = new CustomDialog( this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 2 );
            //Open the message dialog to alert user.
            dialog.show();
            wishListLayoutManager = new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false );
            recylerViewWishList.setLayoutManager( wishListLayoutManager );
            wishListAdapter = new WishListAdapter( this, arrlstallItems, false, false, this, bEnableView );
            recylerViewWishList.setAdapter( wishListAdapter );
            reservedLayoutManager = new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false );
            recyclerViewReserved.setLayoutManager( reservedLayoutManager );
            reserveListAdapter = new WishListAdapter( this, arrlstallItems, true, false, this, bEnableView );
            recyclerViewReserved.setAdapter( reserveListAdapter );
        }
        else
        {
            if ( bEnableView )
                setActionBarComponentVisibility( BaseControl.RIGHT_TEXT, View.VISIBLE );
            // A non-empty response is split in two. For example, five items of which two are
            // reserved give three shopping rows and two reserved rows, each list keeping the
            // server's order.
            arrlstWishList.clear();
            arrlstWishList.addAll( getRelatedArrayList( arrlstallItems, false ) );
            wishListLayoutManager = new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false );
            recylerViewWishList.setLayoutManager( wishListLayoutManager );
            wishListAdapter = new WishListAdapter( this, arrlstWishList, false, false, this, bEnableView );
            recylerViewWishList.setAdapter( wishListAdapter );
            arrlstReservedList.clear();
            arrlstReservedList.addAll( getRelatedArrayList( arrlstallItems, true ) );
            reservedLayoutManager = new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false );
            recyclerViewReserved.setLayoutManager( reservedLayoutManager );
            reserveListAdapter = new WishListAdapter( this, arrlstReservedList, true, false, this, bEnableView );
            recyclerViewReserved.setAdapter( reserveListAdapter );
        }
    }

    //Method returns shopping and reserved list according to boolean passed.
    private ArrayList<WishListItem> getRelatedArrayList(ArrayList<WishListItem> arrlstWishListItems, boolean bReserveList)
    {
        // Filters by isIsReserved and keeps the input order. The returned list is new, but the
        // items in it are the same objects as in the input.
        ArrayList<WishListItem> arrlstLocal = new ArrayList<>();
        arrlstLocal.clear();
        if ( bReserveList )
        {
            for ( int i = 0; i < arrlstWishListItems.size(); i++ )
            {
                if ( arrlstWishListItems.get( i ).isIsReserved() )
                {
                    arrlstLocal.add( arrlstWishListItems.get( i ) );
                }
            }
        }
        else
        {
            for ( int i = 0; i < arrlstWishListItems.size(); i++ )
            {
                if ( arrlstWishListItems.get( i ).isIsReserved() == false )
                {
                    arrlstLocal.add( arrlstWishListItems.get( i ) );
                }
            }
        }
        return arrlstLocal;
    }

    /**
     * Each row control reports its view and row position. The view's tag string picks both the
     * list and the action: "R" means the reserved list, and the digits 1 to 4 mean message,
     * directions, reserve and remove. The position indexes the list chosen by the tag.
     */
    @Override
    public void onListItemClicked(final View itemView, final int position)
    {
        super.onListItemClicked( itemView, position );
        try
        {
            // These are substring checks, so the first digit found in the order 1, 2, 3, 4 wins.
            // For example, a tag holding both "1" and "2" is handled as a message tap.
            if ( itemView.getTag().toString().contains( "R" ) )
            {
                //reserve list item click
                if ( itemView.getTag().toString().trim().contains( "1" ) )
                {
                    //message button click
                    WishListItem resListItem = arrlstReservedList.get( position );
                    // Builds only the store name and ID for Chat under the "data" extra.
                    StoreDetails selStoreDetails = new StoreDetails();
                    selStoreDetails.setStoreName( resListItem.getStoreName() );
                    // A store ID that is not numeric makes parseInt throw. The outer catch then
                    // logs the exception and the chat screen does not open.
                    selStoreDetails.setStoreId( Integer.parseInt( resListItem.getStoreID() ) );
                    //SEND STORE DETAILS FOR CHATTING
                    AnalyticsHelper.getInstance( this ).TrackEvent( "My List Screen", "Message", "Store Id-" + selStoreDetails.getStoreId() + " Store Name-" + selStoreDetails.getStoreName(), null );
                    Map<String, String> articleParams = new HashMap<String, String>();
                    articleParams.put( "Message", "Store Id-" + selStoreDetails.getStoreId() + " Store Name-" + selStoreDetails.getStoreName() );
                    //flurry event logging
                    FlurryAgent.logEvent( "My List Screen", articleParams );
                    mixpanelHelper.mixPanelTrackWithUserIDOnly( "My-list:message-tap" );
                    Intent chatIntent = new Intent( this, Chat.class );
                    chatIntent.putExtra( "data", selStoreDetails );
                    startActivity( chatIntent );
                }
                else if ( itemView.getTag().toString().trim().contains( "2" ) )
                {
                    //get directions button click.
                    AnalyticsHelper.getInstance( this ).TrackEvent( "My List Screen", "Directions", "Store Id-" + arrlstReservedList.get( position ).getStoreID() + " Store" + " Name-" + arrlstReservedList.get( position ).getStoreName(), null );
                    Map<String, String> articleParams = new HashMap<String, String>();
                    articleParams.put( "Directions", "Store Id-" + arrlstReservedList.get( position ).getStoreID() + " Store Name-" + arrlstReservedList.get( position ).getStoreName() );
                    mixpanelHelper.mixPanelTrackWithUserIDOnly( "My-list:Direction-tap" );
                    //flurry event logging
                    FlurryAgent.logEvent( "My List Screen", articleParams );
                    // The coordinates of the reserved item at this position go to
                    // utilities.sendToGmaps.
                    utilities.sendToGmaps( arrlstReservedList.get( position ).getLattitude(), arrlstReservedList.get( position ).getLongitude() );
                }
                else if ( itemView.getTag().toString().trim().contains( "3" ) )
                {
                }
                else if ( itemView.getTag().toString().trim().contains( "4" ) )
                {
                    //remove button listener listener
                    DialogClickListener dialogClickListener = new DialogClickListener() {

                        @Override
                        public void onDialogOptionClicked(DialogClick dialogClick, int iCaller)
                        {
                            // OPT1 is the "Cancel" option; every other option removes the item.
                            // This listener replaces the activity's own, so the caller number
                            // passed with the dialog is ignored here.
                            if ( DialogClick.OPT1_CLICKED == dialogClick )
                            {
                                dialog.dismiss();
                            }
                            else
                            {
                                dialog.dismiss();
                                deleteFromReserve( position );
                            }
                        }
                    };
                    DialogParams dialogParams = new DialogParams();
                    dialogParams.setHeading( "Remove Item !!" );
                    dialogParams.setHeadingIcon( getString( R.string.icon_error ) );
                    dialogParams.setHeadingIconColor( getResources().getColor( R.color.color_red ) );
                    dialogParams.setHeadingTextColor( getResources().getColor( R.color.color_red ) );
                    dialogParams.setMessageDetails( "Confirm you want to remove item from the Reserve List." );
                    dialogParams.setOpt1( "Cancel" );
                    dialogParams.setOpt2( "Yes" );
                    // The dialog gets the anonymous listener above, so the activity's
                    // onDialogOptionClicked is not called for it.
                    dialog = new CustomDialog( this, DialogType.ERROR_MESSAGE_TWO_OPTIONS, dialogClickListener, dialogParams, 2 );
                    dialog.show();
                }
            }
            else
            {
                //shopping list item click
                if ( itemView.getTag().toString().trim().contains( "1" ) )
                {
                    // This branch matches the reserved-list message branch except that it reads
                    // from arrlstWishList and uses different analytics labels.
                    WishListItem wishListItem = arrlstWishList.get( position );
                    StoreDetails selStoreDetails = new StoreDetails();
                    selStoreDetails.setStoreName( wishListItem.getStoreName() );
                    selStoreDetails.setStoreId( Integer.parseInt( wishListItem.getStoreID() ) );
                    //SEND STORE DETAILS FOR CHATTING
                    AnalyticsHelper.getInstance( this ).TrackEvent( "My List Screen", "Messaging", "Store Id-" + selStoreDetails.getStoreId() + " Store Name-" + selStoreDetails.getStoreName(), null );
                    Map<String, String> articleParams = new HashMap<String, String>();
                    articleParams.put( "Messaging", "Store Id-" + selStoreDetails.getStoreId() + " Store Name-" + selStoreDetails.getStoreName() );
                    //flurry event logging
                    FlurryAgent.logEvent( "My List Screen", articleParams );
                    mixpanelHelper.mixPanelTrackWithUserIDOnly( "My-list:message-tap" );
                    Intent chatIntent = new Intent( this, Chat.class );
                    chatIntent.putExtra( "data", selStoreDetails );
                    startActivity( chatIntent );
                    //initiate chat with this store
                }
                else if ( itemView.getTag().toString().trim().contains( "2" ) )
                {
                    //get directions
                    AnalyticsHelper.getInstance( this ).TrackEvent( "My List Screen", "Directions", "Store Id-" + arrlstWishList.get( position ).getStoreID() + " Store " + "Name-" + arrlstWishList.get( position ).getStoreName(), null );
                    Map<String, String> articleParams = new HashMap<String, String>();
                    articleParams.put( "Directions", "Store Id-" + arrlstWishList.get( position ).getStoreID() + " Store Name-" + arrlstWishList.get( position ).getStoreName() );
                    mixpanelHelper.mixPanelTrackWithUserIDOnly( "My-list:Direction-tap" );
                    //flurry event logging
                    FlurryAgent.logEvent( "My List Screen", articleParams );
                    utilities.sendToGmaps( arrlstWishList.get( position ).getLattitude(), arrlstWishList.get( position ).getLongitude() );
                    //open google map with this location
                }
                else if ( itemView.getTag().toString().trim().contains( "3" ) )
                {
                    AnalyticsHelper.getInstance( this ).TrackEvent( "My List Screen", "Reserved", "Product Id- " + arrlstWishList.get( position ).getProductID() + " " + "Product Name- " + arrlstWishList.get( position ).getProductName(), null );
                    Map<String, String> articleParams = new HashMap<String, String>();
                    articleParams.put( "Reserved", "Product Id- " + arrlstWishList.get( position ).getProductID() + " Product Name- " + arrlstWishList.get( position ).getProductName() );
                    //flurry event logging
                    FlurryAgent.logEvent( "My List Screen", articleParams );
                    WishListItem details = arrlstWishList.get( position );
                    // The reserved flag is set before a date is picked, because onCompletion uses
                    // it to show the reservation message. The flag is cleared if the picker is
                    // closed without a date.
                    details.setIsReserved( true );
                    // Stored so that onDateSet knows which item to reserve once a date is picked.
                    selecteditem = details;
                    //show dialog to choose the reserve date
                    showDialogForReserveDays( details );
                    mixpanelHelper.mixPanelTrackWithUserIDOnly( "My-list:Reschedule-tap" );
                }
                else if ( itemView.getTag().toString().trim().contains( "4" ) )
                {
                    //remove button listener listener
                    DialogClickListener dialogClickListener = new DialogClickListener() {

                        @Override
                        public void onDialogOptionClicked(DialogClick dialogClick, int iCaller)
                        {
                            if ( DialogClick.OPT1_CLICKED == dialogClick )
                            {
                                dialog.dismiss();
                            }
                            else
                            {
                                dialog.dismiss();
                                deleteFromShoppingList( position );
                            }
                            mixpanelHelper.mixPanelTrackWithUserIDOnly( "My-list:Remove-item-tap" );
                        }
                    };
                    DialogParams dialogParams = new DialogParams();
                    dialogParams.setHeading( "Remove Item !!" );
                    dialogParams.setHeadingIcon( getString( R.string.icon_error ) );
                    dialogParams.setHeadingIconColor( getResources().getColor( R.color.color_red ) );
                    dialogParams.setHeadingTextColor( getResources().getColor( R.color.color_red ) );
                    dialogParams.setMessageDetails( "Confirm you want to remove item from the My List." );
                    dialogParams.setOpt1( "Cancel" );
                    dialogParams.setOpt2( "Yes" );
                    // As with the reserved list, the caller number is ignored because this dialog
                    // uses its own listener. Mixpanel logs a tap on either option.
                    dialog = new CustomDialog( this, DialogType.ERROR_MESSAGE_TWO_OPTIONS, dialogClickListener, dialogParams, 1 );
                    dialog.show();
                }
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Marks the reserved item at this position as deleted and sends it through the same
     * addProductToList call that is used for adding and reserving; the item's flags tell the
     * request apart. It needs a network, and with none only an error dialog appears.
     */
    private void deleteFromReserve(int position)
    {
        AnalyticsHelper.getInstance( this ).TrackEvent( "My List Screen", "Delete", "Product Id- " + arrlstReservedList.get( position ).getProductID() + " Product Name- " + arrlstReservedList.get( position ).getProductName(), null );
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put( "Delete", "Product Id- " + arrlstReservedList.get( position ).getProductID() + " Product Name- " + arrlstReservedList.get( position ).getProductName() );
        //flurry event logging
        FlurryAgent.logEvent( "My List Screen", articleParams );
        //Check internet connection
        if ( utilities.checkNetworkStatus() )
        {
            //Remove product from user list.
            WishListItem details = arrlstReservedList.get( position );
            // The item stays in the local lists; the screen changes only when the success dialog
            // is dismissed and the list is fetched again.
            details.setIsDeleted( true );
            selecteditem = details;
            controller.addProductToList( details, "Removing Product From List..." );
        }
        else
        {
            //internet not available show dialog here.
            DialogParams dialogParams = new DialogParams();
            dialogParams.setHeading( "Internet Unavailable !!" );
            dialogParams.setHeadingIcon( getString( R.string.icon_error ) );
            dialogParams.setHeadingIconColor( getResources().getColor( R.color.color_red ) );
            dialogParams.setHeadingTextColor( getResources().getColor( R.color.color_red ) );
            dialogParams.setMessageDetails( "Please check your internet connection and try again later." );
            dialogParams.setOpt1( "Ok" );
            dialog = new CustomDialog( this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 1 );
            //Open the message dialog to alert user.
            dialog.show();
        }
    }

    /**
     * Does the same as deleteFromReserve, but for the non-reserved list at this position.
     */
    private void deleteFromShoppingList(int position)
    {
        AnalyticsHelper.getInstance( this ).TrackEvent( "My List Screen", "Delete", "Product Id- " + arrlstWishList.get( position ).getProductID() + " Product Name- " + arrlstWishList.get( position ).getProductName(), null );
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put( "Delete", "Product Id- " + arrlstWishList.get( position ).getProductID() + " Product Name- " + arrlstWishList.get( position ).getProductName() );
        //flurry event logging
        FlurryAgent.logEvent( "My List Screen", articleParams );
        //Check internet connection
        if ( utilities.checkNetworkStatus() )
        {
            //Remove product from user list.
            WishListItem details = arrlstWishList.get( position );
            // Setting isDeleted before the request is what later makes onCompletion(Object) show
            // the removal message rather than the add or reserve message.
            details.setIsDeleted( true );
            selecteditem = details;
            controller.addProductToList( details, "Removing Product From List..." );
        }
        else
        {
            //internet not available show dialog here.
            DialogParams dialogParams = new DialogParams();
            dialogParams.setHeading( "Internet Unavailable !!" );
            dialogParams.setHeadingIcon( getString( R.string.icon_error ) );
            dialogParams.setHeadingIconColor( getResources().getColor( R.color.color_red ) );
            dialogParams.setHeadingTextColor( getResources().getColor( R.color.color_red ) );
            dialogParams.setMessageDetails( "Please check your internet connection and try again later." );
            dialogParams.setOpt1( "Ok" );
            dialog = new CustomDialog( this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 1 );
            //Open the message dialog to alert user.
            dialog.show();
        }
    }

    /**
     * Shows a server error dialog with caller 1, so dismissing it does not reload the list.
     */
    @Override
    public void onCompletionFailed(Object object)
    {
        DialogParams dialogParams = new DialogParams();
        dialogParams.setHeading( getString( R.string.server_error ) );
        dialogParams.setHeadingIcon( getString( R.string.icon_error ) );
        dialogParams.setHeadingIconColor( getResources().getColor( R.color.color_red ) );
        dialogParams.setHeadingTextColor( getResources().getColor( R.color.color_red ) );
        // The failure object must be a String; the unchecked cast throws for any other type.
        dialogParams.setMessageDetails( ( String ) object );
        dialogParams.setOpt1( "Ok" );
        dialog = new CustomDialog( this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 1 );
        //Open the message dialog to alert user.
        dialog.show();
    }

    /**
     * Handles the reply to addProductToList. Only WebserviceResponseHandler objects are handled;
     * any other type leaves the screen as it is.
     */
    @Override
    public void onCompletion(Object object)
    {
        super.onCompletion( object );
        if ( object instanceof WebserviceResponseHandler )
        {
            // Status 200 and 404 both count as success. The message depends on selecteditem's
            // flags, checked in this order: deleted, then reserved, then added. For example, an
            // item marked for removal that is also reserved still shows "Removed Successfully".
            if ( ( ( WebserviceResponseHandler ) object ).getStatusCode() == 200 || ( ( WebserviceResponseHandler ) object ).getStatusCode() == 404 )
            {
                DialogParams dialogParams = new DialogParams();
                if ( selecteditem.isIsDeleted() )
                {
                    dialogParams.setHeading( "Removed Successfully !!!" );
                    dialogParams.setMessageDetails( "Product removed successfully" );
                }
                else if ( selecteditem.isIsReserved() )
                {
                    dialogParams.setHeading( "Yay! Reserve Request Sent!" );
                    dialogParams.setMessageDetails( "Store will get back soon!" );
                }
                else
                {
                    dialogParams.setHeading( "Added Successfully !!!" );
                    dialogParams.setMessageDetails( "Product added to your list." );
                }
                dialogParams.setHeadingIcon( getString( R.string.icon_map_pin ) );
                dialogParams.setHeadingIconColor( getResources().getColor( R.color.color_cyan ) );
                dialogParams.setHeadingTextColor( getResources().getColor( R.color.color_cyan ) );
                dialogParams.setOpt1( "Ok" );
                dialog = new CustomDialog( this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 0 );
                //Open the message dialog to alert user.
                dialog.show();
            }
            else if ( ( ( WebserviceResponseHandler ) object ).getStatusCode() == 201 )
            {
                // Status 201 shows the handler's error-message text in the body. Caller 0 means
                // the list is reloaded after dismissal, just as after a success.
                DialogParams dialogParams = new DialogParams();
                dialogParams.setHeading( "Moved Successfully !!!" );
                dialogParams.setHeadingIcon( getString( R.string.icon_map_pin ) );
                dialogParams.setHeadingIconColor( getResources().getColor( R.color.color_red ) );
                dialogParams.setHeadingTextColor( getResources().getColor( R.color.color_red ) );
                dialogParams.setMessageDetails( "" + ( ( WebserviceResponseHandler ) object ).getErrorMessage() );
                dialogParams.setOpt1( "Ok" );
                dialog = new CustomDialog( this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 0 );
                //Open the message dialog to alert user.
                dialog.show();
            }
            else
            {
                // Any other status shows a generic dialog with caller 1, so the list is not
                // refetched.
                DialogParams dialogParams = new DialogParams();
                dialogParams.setHeading( "Something went Wrong !!!" );
                dialogParams.setHeadingIcon( getString( R.string.icon_map_pin ) );
                dialogParams.setHeadingIconColor( getResources().getColor( R.color.color_red ) );
                dialogParams.setHeadingTextColor( getResources().getColor( R.color.color_red ) );
                dialogParams.setMessageDetails( "Please try again later." );
                dialogParams.setOpt1( "Ok" );
                dialog = new CustomDialog( this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 1 );
                //Open the message dialog to alert user.
                dialog.show();
            }
        }
    }

    // dialog click
    @Override
    public void onDialogOptionClicked(DialogClick dialogClick, int iCaller)
    {
        // The caller numbers set when each dialog is built choose the follow-up: 0 dismisses and
        // reloads, 1 only dismisses, and 2 dismisses and hides Select.
        super.onDialogOptionClicked( dialogClick, iCaller );
        switch ( iCaller )
        {
            case 0:
                dialog.dismiss();
                // The reload passes userDetails.getUserID(), the stored user's ID, not the userID
                // field, so the list fetched again is the stored user's own list (for the same
                // store when bFetchStoreWishList is set).
                if ( bFetchStoreWishList )
                    controller.getWishList( userDetails.getUserID(), storeID );
                else
                    controller.getWishList( userDetails.getUserID(), null );
                break;
            case 1:
                dialog.dismiss();
                break;
            // Caller 2 comes from the empty-list dialog. Hiding Select again makes sure no
            // selection can start on an empty list.
            case 2:
                //no wish list items found
                dialog.dismiss();
                setActionBarComponentVisibility( BaseControl.RIGHT_TEXT, View.GONE );
                break;
            default:
                break;
        }
    }

    /**
     * Hands the chosen popup menu id to MenuUtil along with the base popup window and the value 4.
     */
    @Override
    public void onOptionSelect(int id)
    {
        super.onOptionSelect( id );
        new MenuUtil().onOptionSelect( this, basePopupWindow, 4, id );
    }

    /**
     * Opens a date picker for reserving this item. reserveDate is created once, from the server's
     * "today" when that is available, and is reused on later openings, so only its date part
     * changes while the time of day stays as first set.
     */
    private void showDialogForReserveDays(final WishListItem details)
    {
        try
        {
            // When dataManager gives no date, an empty string, minCalendar keeps the device's
            // current time.
            String todayDate = dataManager.getToday();
            Calendar maxCalendar = Calendar.getInstance(Locale.ENGLISH);
            Calendar minCalendar = Calendar.getInstance(Locale.ENGLISH);
            if (!todayDate.trim().equalsIgnoreCase("")) {
                minCalendar = utilities.stringToCalendar(todayDate, "yyyy-MM-dd HH:mm:ss");
                maxCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
            }

            // Only the first call creates reserveDate. Later calls keep it, so after one pick the
            // next picker flow starts from the date chosen before.
            if (reserveDate == null) {
                reserveDate = Calendar.getInstance(Locale.ENGLISH);
                reserveDate.setTimeInMillis(minCalendar.getTimeInMillis());
            }
            maxCalendar.add(Calendar.DAY_OF_YEAR, 5);
            maxCalendar.add(Calendar.MINUTE, 20);
            minCalendar.add(Calendar.MINUTE, -10);
            // The picker's start date and its min and max bounds all come from this device-clock
            // calendar. For example, a device date of 10 March allows 10 to 12 March.
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dpd = new DatePickerDialog(this, 2,
                    this, year, month, day);
            DatePicker dp = dpd.getDatePicker();
            //selectable range: today up to two days ahead
            dp.setMinDate(c.getTimeInMillis());
            c.add(Calendar.DATE, 2);
            dp.setMaxDate(c.getTimeInMillis());
            // Cancelling the picker, for example with back or a tap outside, clears the reserved
            // flag that was set before the picker opened, so the item returns to the plain
            // shopping state.
            dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    details.setIsReserved(false);
                }
            });
            //each new picker starts ready to send a reservation
            bPressedOk = true;
            dpd.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works out the requested days from now until reserveDate, stores the formatted reserveDate on
     * the item and sends it through addProductToList. The reply arrives in onCompletion(Object),
     * where the reserved flag chooses the reservation message.
     */
    private void reserveProduct(WishListItem details)
    {
        try {
            Calendar nowCalendar = Calendar.getInstance();
            // Both calendars come from the device clock plus the picked date; the rounding of the
            // day count depends on utilities.DaysBetween.
            details.setReservedDaysRequested(utilities.DaysBetween(nowCalendar, reserveDate));
            Log.e("Reserved Days : ", "" + details.getReservedDaysRequested());
            // The reserve date is sent in the item's added-to-list field, formatted as "yyyy-MM-dd
            // HH:mm:ss".
            details.setAddedToWishList(utilities.changeDateFormat(reserveDate, "yyyy-MM-dd HH:mm:ss"));
            controller.addProductToList(details, "Reserving Product...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the picked year, month and day into reserveDate and keeps its time of day.
     * reserveDate must already exist, which showDialogForReserveDays ensures before any picker
     * opens.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        reserveDate.set(Calendar.YEAR, year);
        reserveDate.set(Calendar.MONTH, monthOfYear);
        reserveDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        strSelectedDate = utilities.changeDateFormat(reserveDate, "yyyy-MM-dd HH:mm:ss");
        // Trace: the picker opens with bPressedOk true, so the first onDateSet sends the request
        // and sets it to false. A second onDateSet for the same picker only sets it back to true
        // and sends nothing.
        if (bPressedOk) {
            if (utilities.checkNetworkStatus()) {
                bPressedOk = false;
                reserveProduct(selecteditem);
                mixpanelHelper.mixPanelTrackWithUserIDOnly( "My-list:Reschedule-tap" );
            } else {
                // Without a network the reserved flag is cleared, as cancelling does, so the item
                // is not left marked reserved when no request was sent.
                selecteditem.setIsReserved(false);
                //internet not available show dialog here.
                DialogParams dialogParams = new DialogParams();
                dialogParams.setHeading("Internet Unavailable !!");
                dialogParams.setHeadingIcon(getString(R.string.icon_error));
                dialogParams.setHeadingIconColor(getResources()
                        .getColor(R.color.color_red));
                dialogParams.setHeadingTextColor(getResources().getColor(
                        R.color.color_red));
                dialogParams
                        .setMessageDetails("Please check your internet connection and try again later.");
                dialogParams.setOpt1("Ok");
                dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION, this,
                        dialogParams, 1);
                // Open the message dialog to alert user.
                dialog.show();
            }
        } else {
            // Resets the guard so that the next date picked can send a request again.
            bPressedOk = true;
        }
    }


    /**
     * Uses the onStartCount counter from the base class. The first start with the count at 1
     * raises it to 2, and every start after that plays the right-slide transition. Each start also
     * opens the Google Analytics, Flurry and timed-event sessions.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        if ( onStartCount == 2 )
        {
            overridePendingTransition( R.anim.anim_slide_in_right, R.anim.anim_slide_out_right );
        }
        else if ( onStartCount == 1 )
        {
            onStartCount++;
        }
        // Screen name for google analytics
        AnalyticsHelper.getInstance( this ).onStart( "YOUR_GA_TRACKING_ID", "My List Screen" );
        FlurryAgent.onStartSession( this, "YOUR_FLURRY_API_KEY" );
        //timed flurry event
        FlurryAgent.logEvent( "My List Screen", true );
    }

    /**
     * Restarts the Mixpanel screen timer that onStop stopped. onCreate starts it for the first
     * visit, and this restarts it on each return.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mixpanelHelper.mixpanelTimeTrackingStart( "My-list" );
    }

    /**
     * Stops the Mixpanel timer and the analytics screen session that onStart and onRestart began.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        mixpanelHelper.mixpanelTimeTrackingStop( "My-list" );
        AnalyticsHelper.getInstance( this ).onStop( "My List Screen" );
    }

    /**
     * Releases Mixpanel before the base class tears the activity down.
     */
    @Override
    protected void onDestroy() {
        mixpanelHelper.mixPanelDestroy();
        super.onDestroy();
    }

    /**
     * Also releases Mixpanel here, before the default back action, which normally finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        mixpanelHelper.mixPanelDestroy();
        super.onBackPressed();
    }
}
