/*
 * Shows the message thread between the signed-in user and one store, which arrives in the
 * launching intent, and lets the user send new messages to that store. Paging is driven by
 * iPageNumber: getMessageList advances it and asks MessageController for that page. onCompletion
 * then receives one of two results. A Boolean means a page was loaded into dataManager. A
 * WebserviceResponseHandler means a message was posted. A successful post clears the input and
 * reloads page 0. onListEndReached keeps asking for the next page until a load reports that no
 * pages remain, which sets iPageNumber to -1.
 */
package in.belravel.seenpick.activity.messages.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import in.belravel.entity.DialogParams;
import in.belravel.entity.MessageInboxDetails;
import in.belravel.entity.PostMessage;
import in.belravel.entity.StoreDetails;
import in.belravel.entity.UserDetails;
import in.belravel.networkmanager.webservice.response.WebserviceResponseHandler;
import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.MenuUtil;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.controller.MessageController;
import in.belravel.seenpick.activity.messages.adapter.MessagesAdapter;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.enums.BaseControl;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.utils.AnalyticsHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Chat extends BaseActivity {
    private static final String TAG = "ChatActivity";
    RecyclerView MessageListRecyclerView;
    LinearLayoutManager layoutManager;
    MessagesAdapter messagesAdapter;
    /**
     * Last requested page. It starts at -1 so the first getMessageList call asks for page 0. It
     * goes back to -1 once a load reports no further pages, and onListEndReached treats -1 as the
     * end of the list.
     */
    int iPageNumber = -1;
    TextView txtvwNoChatFound;
    CustomDialog dialog;


    /**
     * The list handed to MessagesAdapter. It is cleared and refilled in place on every load, so
     * the adapter keeps the same list object.
     */
    ArrayList<MessageInboxDetails> arrlstData;
    private Button buttonSend;
    private EditText chatText;

    MessageController messageController;

    StoreDetails details;
    private UserDetails userDetails;

    private MixpanelHelper mixpanelHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        userDetails = new SharedPreferenceManager(this).getObject("user_data", UserDetails.class);

        mixpanelHelper = new MixpanelHelper(this);
        mixpanelHelper.mixpanelTimeTrackingStart("Message-store-screen");

        Intent intent = getIntent();

        arrlstData = new ArrayList<>();

        // The launching intent must carry a StoreDetails under "data". Its id and name are used by
        // every request, post and tracking event on this screen.
        details = (StoreDetails) intent.getExtras().get("data");
        setActionBarComponentTitle(BaseControl.LEFT_TEXT, "" + details.getStoreName());

        // setupViews finds the views that initViews configures. initViews creates
        // messageController, so getMessageList must come after both.
        setupViews();
        initViews();
        getMessageList(true);
    }

    @Override
    public void initializeActionBar() {
        super.initializeActionBar();
        setActionBarComponentVisibility(BaseControl.FLOW_CONTAINER, View.GONE);
        setActionBarComponentVisibility(BaseControl.LEFT_TEXT, View.VISIBLE);
        setActionBarComponentVisibility(BaseControl.RIGHT_TEXT, View.GONE);
        setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE, View.GONE);
        setActionBarComponentVisibility(BaseControl.LEFT_IMAGE, View.VISIBLE);
        setActionBarComponentTitle(BaseControl.LEFT_IMAGE, getString(R.string.icon_menu));
    }

    /**
     * The page is advanced before it is requested, so from -1 the first call asks for page 0 and
     * each later call asks for the next page.
     */
    private void getMessageList(boolean showLoader) {
        iPageNumber++;
        messageController.getMessageListForStore(details.getStoreId(), iPageNumber, showLoader);
    }

    private void setupViews() {
        MessageListRecyclerView = (RecyclerView) findViewById(R.id.searchStoreRecylerView);
        buttonSend = (Button) findViewById(R.id.buttonSend);
        chatText = (EditText) findViewById(R.id.chatText);
        txtvwNoChatFound = (TextView) findViewById(R.id.xtxtvwNoChatFound);
    }

    private void initViews() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Together with reverse layout, this puts adapter position 0 at the bottom of the screen.
        // scrollToPosition(0) in onCompletion returns the view there.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        MessageListRecyclerView.setLayoutManager(layoutManager);
        messageController = new MessageController(this, this);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendTrack();
                sendChatMessage();
            }
        });

    }

    private void sendTrack() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("store id", details.getStoreId());
            jsonObject.put("store_name", details.getStoreName());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelHelper.mixpanelEventTrack("Message-store-screen:send-tap", jsonObject);
    }

    @Override
    public void onCompletion(Object object) {
        super.onCompletion(object);
        // A Boolean result comes from a list load. The whole list is copied again from dataManager
        // and the adapter is created on the first load and refreshed after that.
        if (object instanceof Boolean) {
            // This is read before the reset below. For example, a single page that returns false
            // still has iPageNumber 0 here, so it gets the first-page scroll before iPageNumber
            // becomes -1.
            boolean isFirstPage = iPageNumber == 0;
            // false means there are no further pages to load
            if (!(Boolean) object) {
                iPageNumber = -1;
            }
            arrlstData.clear();
            arrlstData.addAll(dataManager.getStoreUserConversationList());
            if (messagesAdapter == null) {
                messagesAdapter = new MessagesAdapter(this, arrlstData, this, this, details.getStoreName());
                MessageListRecyclerView.setAdapter(messagesAdapter);
            } else {
                messagesAdapter.notifyDataSetChanged();
                messagesAdapter.onLoadMoreComplete();
            }
            if (isFirstPage) {
                layoutManager.scrollToPosition(0);
            }

        } else if (object instanceof WebserviceResponseHandler) {
            WebserviceResponseHandler responseHandler = (WebserviceResponseHandler) object;
            // Only a 200 status clears the text box and reloads. With any other code, the typed
            // message stays in the box.
            if (responseHandler.getStatusCode().intValue() == 200) {
                chatText.setText("");
                // The page is set to 0 directly because getMessageList would increment it. The
                // reload therefore fetches the first page, and its Boolean result takes the
                // first-page scroll above.
                iPageNumber = 0;
                messageController.getMessageListForStore(details.getStoreId(), iPageNumber, false);
            }
        }

        // This runs after both kinds of result, so a post with a non-200 status also refreshes the
        // empty-state text from the current list.
        if (arrlstData.isEmpty()) {
            txtvwNoChatFound.setVisibility(View.VISIBLE);
        } else {
            txtvwNoChatFound.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCompletionFailed(Object object) {
        super.onCompletionFailed(object);
    }

    @Override
    public void onListEndReached() {
        super.onListEndReached();
        // -1 means the last load reported no further pages. In that case only the adapter's
        // loading state is ended.
        if (iPageNumber != -1) {
            getMessageList(false);
        } else {
            messagesAdapter.onLoadMoreComplete();

        }
    }

    @Override
    public void onOptionSelect(int id) {
        super.onOptionSelect(id);
        // finish() follows any option, so this screen closes whichever menu entry was chosen.
        new MenuUtil().onOptionSelect(this, basePopupWindow, 8, id);
        finish();
    }

    /**
     * The input is trimmed and the keyboard hidden first. An empty or whitespace-only message
     * opens a one-option dialog with caller id 0 and nothing is posted. Otherwise the user and
     * store ids are turned into strings and posted, and the reply comes back to onCompletion.
     */
    private void sendChatMessage() {
        String strMessage = chatText.getText().toString().trim();
        utilities.removeKeyboardifAny(chatText);
        if (strMessage.equalsIgnoreCase("")) {
            DialogParams dialogParams = new DialogParams();
            dialogParams.setHeading("Add Message!!!");
            dialogParams.setHeadingIcon(getString(R.string.icon_error));
            dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_cyan));
            dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_cyan));
            dialogParams.setMessageDetails("Please add message.");
            dialogParams.setOpt1("Ok");
            dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 0);
            dialog.show();
        } else {
            PostMessage postMessage = new PostMessage();
            postMessage.setFromUserID("" + userDetails.getUserID());
            postMessage.setStoreID("" + details.getStoreId());
            postMessage.setMessageText(strMessage);
            messageController.postMessage(postMessage);
        }
    }

    @Override
    public void onDialogOptionClicked(DialogClick dialogClick, int iCaller) {
        // Caller id 0 is the empty-message dialog from sendChatMessage. The dialog field holds the
        // last dialog shown.
        switch (iCaller) {
            case 0:
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onBaseControlClick(BaseControl controlName) {
        super.onBaseControlClick(controlName);
        switch (controlName) {
            // LEFT_IMAGE is the menu icon set in initializeActionBar. Tapping it opens the base
            // popup window and starts its animation.
            case LEFT_IMAGE:
                mixpanelHelper.mixPanelTrackWithUserIDOnly("Message-store-screen:navigation-menu-tap");
                showErrorPopup(this, this);
                basePopupWindow.startAnimation();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHelper.getInstance(this).onStart("UA-00000000-0", "Message-store-screen");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Time tracking starts in onCreate on the first visit and here on each return, which pairs
        // it with the stop in onStop.
        mixpanelHelper.mixpanelTimeTrackingStart("Message-store-screen");
    }

    @Override
    protected void onStop() {
        super.onStop();
        mixpanelHelper.mixpanelTimeTrackingStop("Message-store-screen");
        AnalyticsHelper.getInstance(this).onStop("Message-store-screen");
    }

    @Override
    public void onBackPressed() {
        mixpanelHelper.mixPanelDestroy();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        mixpanelHelper.mixPanelDestroy();
        super.onDestroy();
    }
}
