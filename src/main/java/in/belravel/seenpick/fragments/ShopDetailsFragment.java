/*
 * Shows a store's profile screen inside a host activity: onCreateView reads the "view" extra from
 * the host's intent and, on the Store path, inflates the layout, looks up the views and fills them
 * from the StoreDetails cached in DataManager. setComponentsValues is the single binding path,
 * used at creation and again after a follow/unfollow reply arrives through completionListener,
 * which first writes the new state back to DataManager. onClick handles calling, directions,
 * following, chat and related articles, logging each tap to both Google Analytics and Flurry.
 * getWorkingDays and performActionToGetTheDays turn a per-day value list into compact day ranges,
 * sharing the stkBuffer stack, which is empty between calls.
 */
package in.belravel.seenpick.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import in.belravel.entity.DialogParams;
import in.belravel.entity.FollowUnfollow;
import in.belravel.entity.StoreDays;
import in.belravel.entity.StoreDetails;
import in.belravel.entity.UserDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.controller.FollowUnfollowController;
import in.belravel.seenpick.activity.controller.StoreController;
import in.belravel.seenpick.activity.messages.chat.Chat;
import in.belravel.seenpick.activity.products.ProductDetailsNew;
import in.belravel.seenpick.activity.products.StoreDetailActivity;
import in.belravel.seenpick.activity.shop.ShopDetails;
import in.belravel.seenpick.activity.styleville.Styleville;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.seenpick.interfaces.DialogClickListener;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.seenpick.sharedpreferencemanager.AppPrefManager;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;
import in.belravel.utils.helper.CallType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Registered as the click listener for five views and as the DialogClickListener of every
 * CustomDialog it opens, so taps and dialog choices all come back to this one instance.
 */
public class ShopDetailsFragment extends Fragment implements View.OnClickListener, DialogClickListener
{

    /**
     * These views are looked up only on the Store path in initilizeStoreComponents; on the Stylist
     * path they stay null.
     */
    TextView storeAddressTxtVw, followIconTxtVw, txtvwClosedText,
            messageIconTxtVw, viewArticleButton, xtxtvwRatingCount, xtxtvwFollowerCount,
            openDayTxtVW, closeDayTxtVW, openTimeTxtVW, storePathTxtVw, followTxtVw,
            wifiTxtVW, parkingTxtVW, coffeeTxtVW;
    View rootView;
    Utilities utilities;
    /**
     * Current follow state, refreshed on every bind and on each follow reply; onClick reads it to
     * decide which way to toggle.
     */
    boolean isFollowingStore;
    FrameLayout flThemeOverlay;
    /**
     * Value of the host intent's "view" extra; "Store" and "Stylist" pick the layout path,
     * compared ignoring case.
     */
    String view;
    boolean bStylist, bShowProductDisplay;
    /**
     * Holds only the most recently created dialog, since each new dialog overwrites it;
     * onDialogOptionClicked dismisses whatever this field points to.
     */
    CustomDialog dialog;
    DataManager dataManager;
    LinearLayout callContainer, followContainer;
    String showActivity;
    CircularImageView logo;
    TextView callIconTxtVw;
    /**
     * Scratch stack for getWorkingDays holding one run of equal consecutive day values at a time;
     * the same field is passed into getWorkingDays and performActionToGetTheDays.
     */
    Stack<StoreDays> stkBuffer = new Stack<>();
    AppPrefManager appPrefManager;
    private SharedPreferenceManager sharedPreferenceManager;
    private UserDetails userDetails;
    private Tracker tracker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        tracker = EasyTracker.getInstance(getActivity());
        sharedPreferenceManager = new SharedPreferenceManager(getActivity());
        // Logged-in user stored in shared preferences under "user_data"; its user ID is parsed to
        // an int when a follow request is built.
        userDetails = sharedPreferenceManager.getObject("user_data", UserDetails.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The fragment instance outlives its view, so the stack is emptied before a fresh bind to
        // keep entries from an earlier view out of the day parsing.
        stkBuffer.clear();
        dataManager = DataManager.getInstance(getActivity());
        utilities = new Utilities(getActivity());

        // Reads extras from the hosting activity's intent, not from fragment arguments, so the
        // fragment depends on how the activity was started.
        view = getActivity().getIntent().getExtras().getString("view");

        assert (view != null);
        // Any value other than "Store" or "Stylist" inflates nothing and returns rootView as left
        // by an earlier call, which is null on the first creation.
        if (view.equalsIgnoreCase("Store"))
        {
            bStylist = false;
            if (getActivity().getIntent().getExtras().containsKey("storeDisplay"))
            {
                bShowProductDisplay = getActivity().getIntent().getExtras().getBoolean("storeDisplay");
            }
            else
            {
                bShowProductDisplay = false;
            }
            showStoreDetails(inflater, container);
        }
        else if (view.equalsIgnoreCase("Stylist"))
        {
            bStylist = true;
            showStylistDetails(inflater, container);
        }
        return rootView;
    }

    /**
     * Inflates and restyles the shared layout only; no views are looked up and no listeners or
     * values are set on this path.
     */
    private void showStylistDetails(LayoutInflater inflater, ViewGroup container)
    {
        rootView = inflater.inflate(R.layout.activity_shop_details, container, false);
        Utilities.overrideFonts(getActivity(), rootView);
    }

    private void showStoreDetails(LayoutInflater inflater, ViewGroup container)
    {
        rootView = inflater.inflate(R.layout.activity_shop_details, container, false);
        Utilities.overrideFonts(getActivity(), rootView);
        // Views must be found before binding, because setComponentsValues writes straight into the
        // fields that initilizeStoreComponents fills.
        appPrefManager = new AppPrefManager(getActivity());

        initilizeStoreComponents();
        setComponentsValues(dataManager.getStoreDetails());

    }

    /**
     * Looks up every view the binding code uses and attaches this fragment as click listener to
     * the call, directions, follow, message and article views, which onClick later tells apart by
     * reference.
     */
    private void initilizeStoreComponents()
    {
        storeAddressTxtVw = (TextView) rootView.findViewById(R.id.storeAddressTxtVw);
        logo = (CircularImageView) rootView.findViewById(R.id.profilePicImgVw);
        xtxtvwFollowerCount = (TextView) rootView.findViewById(R.id.xtxtvwStoreFollowerCount);
        xtxtvwRatingCount = (TextView) rootView.findViewById(R.id.xtxtvwStoreRatingCount);
        openDayTxtVW = (TextView) rootView.findViewById(R.id.openDayTxtVW);
        openTimeTxtVW = (TextView) rootView.findViewById(R.id.openTimeTxtVW);
        closeDayTxtVW = (TextView) rootView.findViewById(R.id.closeDayTxtVW);
        wifiTxtVW = (TextView) rootView.findViewById(R.id.wifiTxtVW);
        parkingTxtVW = (TextView) rootView.findViewById(R.id.parkingTxtVW);
        coffeeTxtVW = (TextView) rootView.findViewById(R.id.coffeeTxtVW);
        callContainer = (LinearLayout) rootView.findViewById(R.id.callContainer);
        storePathTxtVw = (TextView) rootView.findViewById(R.id.storePathTxtVw);
        followIconTxtVw = (TextView) rootView.findViewById(R.id.followIconTxtVw);
        followTxtVw = (TextView) rootView.findViewById(R.id.followTxtVw);
        messageIconTxtVw = (TextView) rootView.findViewById(R.id.messageTxtVw);
        txtvwClosedText = (TextView) rootView.findViewById(R.id.closeTimeTxtVW);
        viewArticleButton = (TextView) rootView.findViewById(R.id.viewArticleTxtVw);
        followContainer = (LinearLayout) rootView.findViewById(R.id.followContainer);
        followContainer.setOnClickListener(this);
        callContainer.setOnClickListener(this);
        storePathTxtVw.setOnClickListener(this);
        messageIconTxtVw.setOnClickListener(this);
        viewArticleButton.setOnClickListener(this);
        flThemeOverlay = (FrameLayout) rootView.findViewById(R.id.flThemeOverlay);
    }

    /**
     * Receives replies from FollowUnfollowController; only the single-object success and failure
     * callbacks carry behaviour.
     */
    onCompletionListener completionListener = new onCompletionListener()
    {
        @Override
        public void onCompletion(ArrayList<?> arrlstData)
        {

        }

        @Override
        public void onCompletion(Object object)
        {
            // The follow reply arrives as a Boolean; writing it into the cached StoreDetails
            // before rebinding matters because setComponentsValues reloads isFollowingStore from
            // that object and would otherwise flip the button back.
            isFollowingStore = (Boolean) object;
            if (getActivity() instanceof StoreDetailActivity)
                ((StoreDetailActivity)getActivity()).setIsFollowing(isFollowingStore);
            dataManager.getStoreDetails().setFollowing(isFollowingStore);
            setComponentsValues(dataManager.getStoreDetails());

        }

        @Override
        public void onCompletionFailed(Object object)
        {
            // Shows the server's failure payload, cast to String, in a one-button error dialog
            // tagged with caller id 1; onDialogOptionClicked does not look at that id.
            DialogParams dialogParams = new DialogParams();
            dialogParams.setHeading(getString(R.string.server_error));
            dialogParams.setHeadingIcon(getString(R.string.icon_error));
            dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
            dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
            dialogParams.setMessageDetails((String) object);
            dialogParams.setOpt1("Ok");
            dialog = new CustomDialog(getActivity(), DialogType.ERROR_MESSAGE_ONE_OPTION, ShopDetailsFragment.this, dialogParams, 1);
            dialog.show();
        }
    };

    private void getStoreDetails()
    {
        StoreController storeController = new StoreController(getActivity(), completionListener);
    }

    /**
     * One-button error dialog with the heading "Error" and caller id 0; onClick uses it for the
     * offline case when the host is not ShopDetails.
     */
    private void showErrorDialog(Object object)
    {
        DialogParams dialogParams = new DialogParams();
        dialogParams.setHeadingIcon(getString(R.string.icon_error));
        dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
        dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
        dialogParams.setOpt1("Ok");
        dialog = new CustomDialog(getActivity(), DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 0);
        dialogParams.setHeading("Error");
        dialogParams.setMessageDetails((String) object);
        dialog.show();
    }

    /**
     * Fills every store view from one StoreDetails object; runs at creation and again after each
     * follow reply, so everything it sets must be safe to repeat.
     */
    private void setComponentsValues(StoreDetails storeDetails)
    {
        // These two calls sit outside the try block, so an exception from them, such as
        // Color.parseColor rejecting a malformed theme color, reaches the caller instead of being
        // swallowed.
        setBackgroundOverlay(storeDetails);
        setBackgroundImageofStoreDetails(storeDetails);
        // Any exception in the rest of the binding is printed and swallowed; views set before the
        // failing step keep their new values and later ones keep whatever they already showed.
        try
        {

        String[] storeDays;
        try
        {
            // For "1,1,1,1,1,0,0" this yields {"Mon-Fri", "Sat-Sun"}; for "1,1,1,1,1,1,0" it
            // yields {"Mon-Sat", "Sun"}.
            storeDays = getWorkingDays(stkBuffer, storeDetails.getWorkingDays());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A parse failure can leave a partial run on the shared stack, so it is cleared here;
            // both labels then fall back to empty strings and the closed row is hidden below.
            stkBuffer.clear();
            storeDays = new String[]{"", ""};
        }
        if (getActivity() instanceof ShopDetails)
        {
            ((ShopDetails) getActivity()).setFragmentTitle(storeDetails.getStoreName());
        }

        // Street on the first line, then "city, state: pincode" on the second.
        String address = storeDetails.getStreetName() + "\n" + storeDetails.getCity() + ", " + storeDetails.getState() + ": " + storeDetails.getPincode();
        storeAddressTxtVw.setText(address);
        // The trimmed banner image URL is loaded asynchronously by Picasso into the circular logo
        // view.
        if (storeDetails.getBannerImageUrl() != null)
        {
            String logoUrl = storeDetails.getBannerImageUrl();
            logoUrl=logoUrl.trim();
            if (logoUrl != null)
            {
                Picasso.with(getActivity()).load(logoUrl).into(logo);

            }
        }
        openDayTxtVW.setText(storeDays[0]);
        // When no day is closed, the view with id closeTimeTxtVW is made invisible; nothing here
        // makes it visible again on a later rebind.
        if (!storeDays[1].trim().equalsIgnoreCase(""))
        {
            closeDayTxtVW.setText(storeDays[1]);
        }
        else
        {
            txtvwClosedText.setVisibility(View.INVISIBLE);
        }

        xtxtvwFollowerCount.setText(String.valueOf(storeDetails.getFollower()));
        // The rating is truncated, not rounded, so 4.9 shows as "4".
        int iRatings = (int) storeDetails.getRating();
        xtxtvwRatingCount.setText("" + iRatings);
        openTimeTxtVW.setText(storeDetails.getTiming());
        // Mirrors the follow state into this fragment and, when the host is a
        // StoreDetailActivity, into the host.
        isFollowingStore = storeDetails.isFollowing();
        if (getActivity() instanceof StoreDetailActivity)
            ((StoreDetailActivity)getActivity()).setIsFollowing(isFollowingStore);
        // Following shows the cross icon with "Unfollow"; not following shows the tick icon with
        // "Follow".
        if (storeDetails.isFollowing())
        {
            followIconTxtVw.setText(getActivity().getResources().getString(R.string.icon_cross));
            followTxtVw.setText("Unfollow");
        }
        else
        {
            followIconTxtVw.setText(getActivity().getResources().getString(R.string.icon_tick));
            followTxtVw.setText("Follow");
        }
        setFacilities(storeDetails);
        // The title goes through setTitle on a ProductDetailsNew host and through setFragmentTitle
        // on a ShopDetails host, which was already given the name earlier in this method.
        if(getActivity() instanceof ProductDetailsNew)
            {
                ((ProductDetailsNew) getActivity()).setTitle(storeDetails.getStoreName());
            }else if(getActivity() instanceof ShopDetails)
            {

                ((ShopDetails) getActivity()).setFragmentTitle(storeDetails.getStoreName());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * The background loads asynchronously; once the bitmap arrives it replaces the root view's
     * background, and a failed load leaves the current background in place.
     */
    private void setBackgroundImageofStoreDetails(StoreDetails storeDetails)
    {
        if (storeDetails.getBackgroundImage() != null)
        {

            String backgroundImageUrl = storeDetails.getBackgroundImage();
            backgroundImageUrl=backgroundImageUrl.trim();

            Picasso.with(getActivity()).load(backgroundImageUrl).into(new Target()
            {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
                {
                    // getActivity is read when the callback fires, not when the load was started.
                    rootView.setBackground(new BitmapDrawable(getActivity().getResources(), bitmap));
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable)
                {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable)
                {

                }
            });
        }
    }

    /**
     * A blank or missing theme color leaves the overlay as the layout defines it.
     */
    private void setBackgroundOverlay(StoreDetails storeDetails)
    {
        if (!TextUtils.isEmpty(storeDetails.getThemeColor()))
        {
            String overLayColorCode = storeDetails.getThemeColor().trim();
            flThemeOverlay.setBackgroundColor(Color.parseColor(overLayColorCode));
            // Half alpha lets the background image show through the theme color.
            flThemeOverlay.setAlpha((float) 0.5);
        }
    }

    /**
     * Only hides views; since nothing here shows them again, a facility hidden once stays hidden
     * on later rebinds of the same view.
     */
    private void setFacilities(StoreDetails storeDetails)
    {
        if (storeDetails.isHasWIFI() == false)
        {
            wifiTxtVW.setVisibility(View.GONE);
        }
        if (storeDetails.isHasParking() == false)
        {
            parkingTxtVW.setVisibility(View.GONE);
        }
        if (storeDetails.isHasBeverage() == false)
        {
            coffeeTxtVW.setVisibility(View.GONE);
        }
    }


    /**
     * Maps 1 to 7 onto Mon to Sun and anything else to an empty string; callers pass a zero-based
     * position plus one, so position 0 is Monday and an eighth entry gets no name.
     */
    public String getWeekDay(int weekDay)
    {
        String s = "";
        switch (weekDay)
        {

            case 1:
                s = "Mon";
                break;
            case 2:
                s = "Tue";
                break;
            case 3:
                s = "Wed";
                break;
            case 4:
                s = "Thu";
                break;
            case 5:
                s = "Fri";
                break;
            case 6:
                s = "Sat";
                break;
            case 7:
                s = "Sun";
                break;
        }
        return s;
    }

    /**
     * Reverse-geocodes a coordinate pair and formats it as "second address line, sub-locality"
     * followed by "locality,admin area: postal code" on a new line.
     */
    public String getLocation(double latitude, double longitude)
    {
        Address address = Utilities.getAddressFromLocation(latitude, longitude, getActivity());

        String locatlName, locality, state, pincode;
        locatlName = address.getAddressLine(1);
        locality = address.getSubLocality();
        String adminArea = address.getLocality();
        String subAdminArea = address.getSubAdminArea();
        state = address.getAdminArea();
        pincode = address.getPostalCode();
        return locatlName + ", " + locality + "\n" + adminArea + "," + state + ": " + pincode;
    }

    @Override
    public void onClick(View v)
    {
        // Views are matched by reference against the fields set in initilizeStoreComponents.
        if (v == callContainer)
        {
            // Every branch logs the same "Store Id - ... Store Name - ..." label to Google
            // Analytics and to Flurry under the "Shop Details Screen" event.
            AnalyticsHelper.getInstance(getActivity()).
                    TrackEvent("Shop Details Screen",
                            "Call", "Store Id -"+dataManager.getStoreDetails().getStoreId()+" Store Name -"+dataManager.getStoreDetails().getStoreName(),null);

            Map<String, String> articleParams = new HashMap<>();
            articleParams.put("Call", "Store Id -"+dataManager.getStoreDetails().getStoreId()+" Store Name -"+dataManager.getStoreDetails().getStoreName());
            FlurryAgent.logEvent("Shop Details Screen", articleParams);

            dataManager.getSelectedProduct();
            // Dialing is attempted only when the store has a phone number.
            if (dataManager.getStoreDetails().getPhoneNumber()!= null)
                utilities.callPhone(dataManager.getStoreDetails().getPhoneNumber());
        }
        else if (v == storePathTxtVw)
        {
            AnalyticsHelper.getInstance(getActivity()).
                    TrackEvent("Shop Details Screen",
                            "Directions", "Store Id -"+dataManager.getStoreDetails().getStoreId()+" Store Name -"+dataManager.getStoreDetails().getStoreName(),null);


            Map<String, String> articleParams = new HashMap<>();
            articleParams.put("Directions", "Store Id -"+dataManager.getStoreDetails().getStoreId()+" Store Name -"+dataManager.getStoreDetails().getStoreName());
            FlurryAgent.logEvent("Shop Details Screen", articleParams);
            // Latitude and longitude are held as strings in StoreDetails and parsed to doubles for
            // the maps hand-off.
            utilities.sendToGmaps(Double.parseDouble(dataManager.getStoreDetails().getLattitude()), Double.parseDouble(dataManager.getStoreDetails().getLongitude()));
        }
        else if (v == followContainer)
        {
            // The follow request is only sent while a network connection is reported; otherwise an
            // offline message is shown.
            if (utilities.checkNetworkStatus())
            {
                FollowUnfollow follow = new FollowUnfollow();
                // The request asks for the opposite of the current state: a store that is followed
                // sends false, one not followed sends true.
                if (isFollowingStore)
                {
                    follow.setFollowing(false);
                }
                else
                {
                    follow.setFollowing(true);
                }

                follow.setUserId(Integer.parseInt(userDetails.getUserID()));
                follow.setTableId(dataManager.getStoreDetails().getStoreId());
                // The target is identified by the store ID plus the STORE call type value.
                follow.setTableTypeId(CallType.STORE.getValue());
                follow.setTableType("");
                follow.setScreenName("Shop-detail-screen");

                // The request body is the FollowUnfollow object serialized to JSON with Gson.
                Gson gson = new Gson();
                String followUnfollowPostData = gson.toJson(follow);

                AnalyticsHelper.getInstance(getActivity()).
                        TrackEvent("Shop Details Screen",
                                "Follow/UnFollow", "Store Id -"+dataManager.getStoreDetails().getStoreId()+" Store Name -"+dataManager.getStoreDetails().getStoreName()+" Follow -"+follow.isFollowing(),null);

                Map<String, String> articleParams = new HashMap<>();
                articleParams.put("Follow/UnFollow", "Store Id -"+dataManager.getStoreDetails().getStoreId()+" Store Name -"+dataManager.getStoreDetails().getStoreName()+" Follow -"+follow.isFollowing());
                FlurryAgent.logEvent("Shop Details Screen", articleParams);

                // The button does not change here; the reply reaches completionListener, which
                // stores the new state and rebinds the whole screen.
                FollowUnfollowController followUnfollowController = new FollowUnfollowController(getActivity(), completionListener);
                followUnfollowController.followUnfollow(followUnfollowPostData);
            }
            else
            {
                // A ShopDetails host shows its own message; any other host gets this fragment's
                // error dialog.
                if (getActivity() instanceof ShopDetails)
                    ((ShopDetails) getActivity()).showErrorMessage("Internet Unavailable", "Please check your internet connection and try again later.");
                else
                    showErrorDialog("Please check your internet connection and try again later.");
            }
        }
        else if (v == messageIconTxtVw)
        {
            AnalyticsHelper.getInstance(getActivity()).
                    TrackEvent("Shop Details Screen",
                            "Message", "Store Id -"+dataManager.getStoreDetails().getStoreId()+" Store Name -"+dataManager.getStoreDetails().getStoreName(),null);

            Map<String, String> articleParams = new HashMap<>();
            articleParams.put("Message", "Store Id -"+dataManager.getStoreDetails().getStoreId()+" Store Name -"+dataManager.getStoreDetails().getStoreName());
            FlurryAgent.logEvent("Shop Details Screen", articleParams);

            StoreDetails selStoreDetails = dataManager.getStoreDetails();
            selStoreDetails.setStoreName(selStoreDetails.getStoreName());
            selStoreDetails.setStoreId(selStoreDetails.getStoreId());
            Intent chatIntent = new Intent(getActivity(), Chat.class);
            // The whole cached StoreDetails is handed to the chat screen as the "data" extra.
            chatIntent.putExtra("data", selStoreDetails);
            startActivity(chatIntent);
        }
        else if (v == viewArticleButton)
        {
            AnalyticsHelper.getInstance(getActivity()).
                    TrackEvent("Shop Details Screen",
                            "View Related Articles", "Store Id -"+dataManager.getStoreDetails().getStoreId()+" Store Name -"+dataManager.getStoreDetails().getStoreName(),null);

            Map<String, String> articleParams = new HashMap<>();
            articleParams.put("View Related Articles", "Store Id -"+dataManager.getStoreDetails().getStoreId()+" Store Name -"+dataManager.getStoreDetails().getStoreName());
            FlurryAgent.logEvent("Shop Details Screen", articleParams);

            // Starts the articles screen with no extras, so nothing about this store is passed
            // along.
            getActivity().startActivity(new Intent(getActivity(), Styleville.class));

        }
    }

    /**
     * Every option of every dialog simply closes the dialog held in the field; the choice and
     * caller id are ignored.
     */
    @Override
    public void onDialogOptionClicked(DialogClick dialogClick, int iCaller)
    {
        dialog.dismiss();
    }

    /**
     * Splits a comma-separated list of integers, one per weekday starting with Monday, into runs
     * of equal consecutive values and returns {open days, closed days}; a run of 0 counts as
     * closed, any other value as open. A non-numeric entry throws NumberFormatException, which
     * setComponentsValues catches.
     */
    public String[] getWorkingDays(Stack<StoreDays> stkBuffer, String workingDays)
    {
        String workingDay = "";
        String closedDay = "";

        StoreDays iStkTop;
        String[] days = workingDays.split(",");
        for (int i = 0; i < days.length; i++)
        {
            // The first value, or the first after a flush, starts a new run.
            if (stkBuffer.isEmpty())
            {
                StoreDays obj = new StoreDays();
                obj.setiIndex(i);
                obj.setiOpen(Integer.parseInt(days[i]));
                stkBuffer.push(obj);
            }
            else
            {
                iStkTop = stkBuffer.peek();
                // Runs are split on any change of value, so "1,1,2" gives two open runs,
                // "Mon-Tue,Wed", even though both are open.
                if (Integer.parseInt(days[i]) == iStkTop.getiOpen())
                {
                    StoreDays obj = new StoreDays();
                    obj.setiIndex(i);
                    obj.setiOpen(Integer.parseInt(days[i]));
                    stkBuffer.push(obj);
                }
                else
                {
                    // The value changed, so the finished run is formatted and appended before the
                    // new day starts the next run; the stack is empty again afterward.
                    String[] output = performActionToGetTheDays(stkBuffer, workingDay, closedDay);
                    workingDay = output[0];
                    closedDay = output[1];

                    StoreDays obj = new StoreDays();
                    obj.setiIndex(i);
                    obj.setiOpen(Integer.parseInt(days[i]));
                    stkBuffer.push(obj);
                }
            }
        }

        // Flushes the last run, which the loop never closes itself; the stack is left empty on
        // return.
        return performActionToGetTheDays(stkBuffer, workingDay, closedDay);
    }

    /**
     * Empties the stack and appends the run it held to either the open or the closed string,
     * comma-separated from earlier runs; the two strings are returned in an array since they are
     * immutable.
     */
    private String[] performActionToGetTheDays(Stack<StoreDays> stkBuffer, String workingDay, String closedDay)
    {
        String[] storeDays = new String[2];

        ArrayList<StoreDays> arrlstData = new ArrayList<StoreDays>();
        // Popping reverses the order, so index 0 holds the last day of the run and the last index
        // holds the first day.
        while (!stkBuffer.isEmpty())
        {
            StoreDays data = stkBuffer.pop();
            arrlstData.add(data);
        }

        // Equal indices mean a one-day run; an empty stack gives an end index of -1, and the
        // get(0) calls below then throw.
        int iPreIndex = 0, iPostIndex = arrlstData.size() - 1;

        if (!(iPreIndex == iPostIndex))
        {
            // A run is closed when its value is 0; for example, positions 5 and 6 with value 0
            // give "Sat-Sun" in the closed string.
            if (arrlstData.get(iPreIndex).getiOpen() != 0)
            {
                if (workingDay.trim().equals(""))
                {
                    // The range is written first day to last day, so positions 0 to 4 give
                    // "Mon-Fri".
                    workingDay += getWeekDay(arrlstData.get(iPostIndex).getiIndex() + 1) + "-" + getWeekDay(arrlstData.get(iPreIndex).getiIndex() + 1);
                }
                else
                {
                    workingDay += "," + getWeekDay(arrlstData.get(iPostIndex).getiIndex() + 1) + "-" + getWeekDay(arrlstData.get(iPreIndex).getiIndex() + 1);
                }
            }
            else
            {
                // A blank accumulated string means this is the first closed run, so no leading
                // comma is added.
                if (closedDay.trim().equals(""))
                {
                    closedDay += getWeekDay(arrlstData.get(iPostIndex).getiIndex() + 1) + "-" + getWeekDay(arrlstData.get(iPreIndex).getiIndex() + 1);
                }
                else
                {
                    closedDay += "," + getWeekDay(arrlstData.get(iPostIndex).getiIndex() + 1) + "-" + getWeekDay(arrlstData.get(iPreIndex).getiIndex() + 1);
                }
            }
        }
        else
        {
            // A single-day run is written as one day name, such as "Sun" for position 6.
            if (arrlstData.get(iPreIndex).getiOpen() != 0)
            {
                if (workingDay.trim().equals(""))
                {
                    workingDay += getWeekDay(arrlstData.get(iPostIndex).getiIndex() + 1);
                }
                else
                {
                    workingDay += "," + getWeekDay(arrlstData.get(iPostIndex).getiIndex() + 1);
                }
            }
            else
            {
                if (closedDay.trim().equals(""))
                {
                    closedDay += getWeekDay(arrlstData.get(iPostIndex).getiIndex() + 1);
                }
                else
                {
                    closedDay += "," + getWeekDay(arrlstData.get(iPostIndex).getiIndex() + 1);
                }
            }
        }

        // Index 0 is the open-days text and index 1 the closed-days text, which is how
        // setComponentsValues reads them.
        storeDays[0] = workingDay;
        storeDays[1] = closedDay;
        return storeDays;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // "&cd" is the screen name parameter of this tracker; setting it before the app-view hit
        // makes the hit count for this screen, and one hit is sent on every resume.
        tracker.set("&cd", "Shop-detail-screen");
        tracker.send(MapBuilder.createAppView().build());
    }
}
