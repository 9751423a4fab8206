package in.belravel.seenpick.activity.messages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.flurry.android.FlurryAgent;

import in.belravel.entity.DialogParams;
import in.belravel.entity.MessageInboxDetails;
import in.belravel.entity.StoreDetails;
import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.EventTrackerUtil;
import in.belravel.seenpick.Utility.MenuUtil;
import in.belravel.seenpick.activity.controller.MessageController;
import in.belravel.seenpick.activity.messages.adapter.MessageBaseAdapter;
import in.belravel.seenpick.activity.messages.chat.Chat;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.enums.BaseControl;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.seenpick.interfaces.ListEndListener;
import in.belravel.utils.AnalyticsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Inbox of store chats. Pages are requested through MessageController, results arrive in
 * onCompletion, and the shown list is rebuilt from dataManager each time.
 */
public class MessagesInbox extends BaseActivity implements ListEndListener {

    LinearLayoutManager layoutManager;
    RecyclerView messageInboxRecylerView;
    ArrayList<MessageInboxDetails> messageInboxDetailsArrayList;

    CustomDialog dialog;
    MessageController messageController;
    MessageBaseAdapter messageInboxAdapter;
    /**
     * iPageNumber -1 means paging is reset or finished. getMessageList increments before
     * requesting, so the first request after a reset asks for page 0.
     */
    int iPageNumber = -1, iPrevLastPosition = 0;
    Timer t;
    TimerTask updateCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages_inbox);
        init();
        messageInboxDetailsArrayList = new ArrayList<>();
        messageController = new MessageController(this, this);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messageInboxRecylerView.setLayoutManager(layoutManager);
    }

    private void init() {
        messageInboxRecylerView = (RecyclerView) findViewById(R.id.messageInboxRecylerView);
        messageInboxRecylerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTrackerUtil eventTrackerUtil = new EventTrackerUtil();
        eventTrackerUtil.track(this, 3, "Message-screen");
        getMessageList();
        // Refresh the unread count shown in the title once a minute
        t = new Timer();
        updateCount = new TimerTask() {
            @Override
            public void run() {
                updateCount();
            }
        };
        // A delay of 0 runs the first update at once, then every 60000 ms (60 s). A new Timer is
        // built on each resume because onPause cancels the old one, and a cancelled Timer cannot
        // schedule again.
        t.schedule(updateCount, 0,
        60000);
    }

    private void getMessageList() {
        // Increment first: -1 becomes 0 on the first call, then 1, 2, and so on at each list end.
        iPageNumber++;
        messageController.getStoresMessagesList(iPageNumber);
    }

    @Override
    public void initializeActionBar() {
        super.initializeActionBar();
        setActionBarComponentVisibility(BaseControl.FLOW_CONTAINER, View.GONE);
        setActionBarComponentVisibility(BaseControl.LEFT_TEXT, View.VISIBLE);
        setActionBarComponentVisibility(BaseControl.RIGHT_TEXT, View.GONE);
        setActionBarComponentVisibility(BaseControl.LEFT_IMAGE, View.VISIBLE);
        setActionBarComponentTitle(BaseControl.RIGHT_IMAGE, getString(R.string.icon_new_message));
        setActionBarComponentTitle(BaseControl.LEFT_TEXT, "Messages");
        setActionBarComponentTitle(BaseControl.LEFT_IMAGE, getString(R.string.icon_menu));
    }

    @Override
    public void onBaseControlClick(BaseControl controlName) {
        super.onBaseControlClick(controlName);
        switch (controlName) {
            case LEFT_IMAGE:
                showErrorPopup(this, this);
                basePopupWindow.startAnimation();
                break;
            case RIGHT_IMAGE:
                // RIGHT_IMAGE is the new-message icon. Opening the store search needs the network;
                // offline shows an error dialog with caller id 1.
                AnalyticsHelper.getInstance(this).TrackEvent("Messages Screen", "Search Store", "", null);
                Map<String, String> paramsZero = new HashMap<String, String>();
                paramsZero.put("Search Store", "");
                FlurryAgent.logEvent("Messages Screen", paramsZero);
                if (utilities.checkNetworkStatus()) {
                    Intent searchIntent = new Intent(this, SearchStore.class);
                    startActivity(searchIntent);
                } else {
                    DialogParams dialogParams = new DialogParams();
                    dialogParams.setHeading("Internet Unavailable !!!");
                    dialogParams.setHeadingIcon(getString(R.string.icon_error));
                    dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
                    dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
                    dialogParams.setMessageDetails("Please check your internet connection.");
                    dialogParams.setOpt1("Ok");
                    dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 1);
                    dialog.show();
                }

            default:
                break;
        }
    }

    @Override
    public void onListEndReached() {
        // At -1 the last response said there are no more pages, or the screen was paused, so the
        // adapter is told loading finished instead of fetching.
        if (iPageNumber != -1)
            getMessageList();
        else
            messageInboxAdapter.onLoadMoreComplete();
    }

    @Override
    public void onCompletion(Object object) {
        super.onCompletion(object);
        // Only a Boolean false ends paging. Any other result keeps the page number, so the next
        // list end fetches the following page.
        if (object instanceof Boolean && !(Boolean) object) {
            iPageNumber = -1;
        }
        refreshView();
    }

    private void refreshView() {
        // The whole list is replaced from dataManager and a fresh adapter is set, so click
        // positions always index this list.
        messageInboxDetailsArrayList.clear();
        messageInboxDetailsArrayList.addAll(dataManager.getMessageList());
        // An empty list shows a dialog with caller id 0. The network and server error dialogs pass
        // 1.
        if (messageInboxDetailsArrayList.isEmpty()) {
            DialogParams dialogParams = new DialogParams();
            dialogParams.setHeading("No Chat History !!!");
            dialogParams.setHeadingIcon(getString(R.string.icon_error));
            dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
            dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
            dialogParams.setMessageDetails("No recent chats found.");
            dialogParams.setOpt1("Ok");
            dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 0);
            dialog.show();
        } else {
            messageInboxAdapter = new MessageBaseAdapter(this, messageInboxDetailsArrayList, this, this);
            messageInboxRecylerView.setAdapter(messageInboxAdapter);
        }
    }

    @Override
    public void onCompletionFailed(Object object) {
        super.onCompletionFailed(object);
        DialogParams dialogParams = new DialogParams();
        dialogParams.setHeading(getString(R.string.server_error));
        dialogParams.setHeadingIcon(getString(R.string.icon_error));
        dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
        dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
        // The failure payload is cast to String as the message. Any other type throws
        // ClassCastException.
        dialogParams.setMessageDetails((String) object);
        dialogParams.setOpt1("Ok");
        dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 1);
        dialog.show();
    }

    @Override
    public void onOptionSelect(int id) {
        super.onOptionSelect(id);
        new MenuUtil().onOptionSelect(this, basePopupWindow, 6, id);
    }

    @Override
    public void onDialogOptionClicked(DialogClick dialogClick, int iCaller) {
        super.onDialogOptionClicked(dialogClick, iCaller);
        // Only the most recently created dialog is held, so this dismisses that one.
        dialog.dismiss();
    }

    @Override
    public void onListItemClicked(View itemView, int position) {
        super.onListItemClicked(itemView, position);
        MessageInboxDetails messageInboxDetails = messageInboxDetailsArrayList.get(position);
        StoreDetails selStoreDetails = new StoreDetails();
        selStoreDetails.setStoreName(messageInboxDetails.getStoreName());
        // The store id is narrowed to int for StoreDetails.
        selStoreDetails.setStoreId((int) messageInboxDetails.getStoreID());
        AnalyticsHelper.getInstance(this).TrackEvent("Messages Screen", "Store Select", "" + selStoreDetails.getStoreId(), null);
        Map<String, String> paramsZero = new HashMap<String, String>();
        paramsZero.put("Store Select", "" + selStoreDetails.getStoreId());
        FlurryAgent.logEvent("Messages Screen", paramsZero);
        if (utilities.checkNetworkStatus()) {
            Intent chatIntent = new Intent(this, Chat.class);
            chatIntent.putExtra("data", selStoreDetails);
            startActivity(chatIntent);
        } else {
            DialogParams dialogParams = new DialogParams();
            dialogParams.setHeading("Internet Unavailable !!!");
            dialogParams.setHeadingIcon(getString(R.string.icon_error));
            dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
            dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
            dialogParams.setMessageDetails("Please check your internet connection.");
            dialogParams.setOpt1("Ok");
            dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 1);
            dialog.show();
        }
    }

    private void updateCount() {
        // This runs on the Timer thread. A null count, or one that is "0" after trimming, leaves
        // the title unchanged.
        if (dataManager.getUnreadNotificationCount() != null && !dataManager.getUnreadNotificationCount().trim().equalsIgnoreCase("0")) {
            final Spannable word = new SpannableString("" + dataManager.getUnreadNotificationCount());
            word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_orange)), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Views may only be touched on the UI thread, so the append is posted there. The span
            // is built on the Timer thread first.
            runOnUiThread(new Runnable() {
                public void run() {
                    // Each run appends to the current title text rather than replacing it.
                    txtvwLeftTitle.append(" ");
                    txtvwLeftTitle.append(word);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reset paging so onResume starts again at page 0. Cancel the timer so no count update
        // runs while paused.
        iPageNumber = -1;
        t.cancel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStartCount comes from BaseActivity. At 1 it is raised to 2, so every later start of
        // this screen slides in from the right.
        if (onStartCount == 2) {
            this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        } else if (onStartCount == 1) {
            onStartCount++;
        }
        AnalyticsHelper.getInstance(this).onStart("YOUR_GA_PROPERTY_ID", "Messages Screen");
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.logEvent("Messages Screen", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsHelper.getInstance(this).onStop("Messages Screen");
    }
}
