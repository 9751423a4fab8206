/*
 * Loads a list of stores through MessageController, shows them in a RecyclerView, and filters them
 * by store name as the user types. The fetched stores arrive in onCompletion, which fills both the
 * full list and the shown list. Typing rebuilds the shown list from the full list and swaps in a
 * new adapter. Tapping a row opens Chat for the store at that position in the shown list when the
 * network is up. Otherwise it shows a one-option error dialog, which onDialogOptionClicked
 * dismisses.
 */
package in.belravel.seenpick.activity.messages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.iangclifton.android.floatlabel.FloatLabel;

import in.belravel.entity.DialogParams;
import in.belravel.entity.StoreDetails;
import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.MenuUtil;
import in.belravel.seenpick.activity.controller.MessageController;
import in.belravel.seenpick.activity.messages.adapter.MessageStoreAdapter;
import in.belravel.seenpick.activity.messages.chat.Chat;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.enums.BaseControl;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.utils.AnalyticsHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SearchStore extends BaseActivity {

    TextView txtvwStoreNotFound;
    EditText storeNameEdtTxt;
    FloatLabel storeNameFloatLabel;
    /**
     * storeDetailsArrayList keeps every store from the last load, while searchStoreArrayList holds
     * the rows currently shown; click positions are read from searchStoreArrayList, so it must
     * always match the adapter's list.
     */
    ArrayList<StoreDetails> storeDetailsArrayList, searchStoreArrayList;
    RecyclerView storeListRecyclerView;
    MessageStoreAdapter messageStoreAdapter;

    StoreDetails storeDetails;
    MessageController messageController;
    /**
     * Assigned only in the offline branch of onListItemClicked and dismissed in
     * onDialogOptionClicked.
     */
    CustomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_store_message);
        // init must run first because the adapter below is built on storeDetailsArrayList, which
        // init creates.
        init();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        storeListRecyclerView.setLayoutManager(layoutManager);

        // Starts on the still-empty full list; onCompletion replaces this adapter once stores
        // arrive.
        messageStoreAdapter = new MessageStoreAdapter(this, storeDetailsArrayList, this);
        storeListRecyclerView.setAdapter(messageStoreAdapter);

        messageController = new MessageController(this, this);
        // The result comes back asynchronously through onCompletion, or through onCompletionFailed
        // on failure.
        messageController.getStoresList(-1);
    }

    @Override
    public void initializeActionBar() {
        super.initializeActionBar();
        setActionBarComponentVisibility(BaseControl.FLOW_CONTAINER, View.GONE);
        setActionBarComponentVisibility(BaseControl.LEFT_TEXT, View.VISIBLE);
        setActionBarComponentVisibility(BaseControl.RIGHT_TEXT, View.GONE);
        setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE, View.GONE);
        setActionBarComponentVisibility(BaseControl.LEFT_IMAGE, View.VISIBLE);
        // The left image set on the next line is the menu icon, and tapping it is handled in
        // onBaseControlClick.
        setActionBarComponentTitle(BaseControl.LEFT_TEXT, "Messages");
        setActionBarComponentTitle(BaseControl.LEFT_IMAGE, getString(R.string.icon_menu));
    }

    private void init() {
        storeDetailsArrayList = new ArrayList<>();

        storeListRecyclerView = (RecyclerView) findViewById(R.id.searchStoreRecylerView);
        storeListRecyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL));

        txtvwStoreNotFound = (TextView) findViewById(R.id.xtxtvwNoStoresFound);
        txtvwStoreNotFound.setVisibility(View.GONE);

        // Created before any text change or onCompletion can clear and refill it.
        searchStoreArrayList = new ArrayList<>();
        storeNameFloatLabel = (FloatLabel) findViewById(R.id.searchStoreFloatLabel);
        storeNameEdtTxt = (EditText) storeNameFloatLabel.findViewById(R.id.edit_text);

        // Filter the store list by name as the user types
        storeNameEdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilt from scratch on every keystroke, so deleting characters widens the
                // matches again.
                searchStoreArrayList.clear();
                for (StoreDetails storeDetails :
                        storeDetailsArrayList) {
                    // The match is a case-insensitive substring test: typing "MART" matches "Super
                    // Mart", and empty text matches every store.
                    if (storeDetails.getStoreName().toLowerCase().contains(s.toString().toLowerCase())) {
                        searchStoreArrayList.add(storeDetails);
                    }
                }

                // The not-found label also appears when the full list itself is empty.
                if (searchStoreArrayList.isEmpty())
                    txtvwStoreNotFound.setVisibility(View.VISIBLE);
                else
                    txtvwStoreNotFound.setVisibility(View.GONE);

                messageStoreAdapter = new MessageStoreAdapter(SearchStore.this, searchStoreArrayList, SearchStore.this);
                // Clearing the adapter first detaches the old one before the new adapter over the
                // filtered list is attached.
                storeListRecyclerView.setAdapter(null);
                storeListRecyclerView.setAdapter(messageStoreAdapter);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onCompletion(ArrayList<?> arrlstData) {
        super.onCompletion(arrlstData);
        storeDetailsArrayList.clear();
        // The cast assumes every delivered element is a StoreDetails.
        storeDetailsArrayList.addAll((Collection<? extends StoreDetails>) arrlstData);
        messageStoreAdapter = new MessageStoreAdapter(this, storeDetailsArrayList, this);
        storeListRecyclerView.setAdapter(null);
        storeListRecyclerView.setAdapter(messageStoreAdapter);

        // Resets the shown list to all stores, matching the adapter just set, so clicks made
        // before any typing index the right store.
        searchStoreArrayList.clear();
        searchStoreArrayList.addAll(storeDetailsArrayList);
    }

    @Override
    public void onListItemClicked(View itemView, int position) {
        super.onListItemClicked(itemView, position);
        try {
            AnalyticsHelper.getInstance(this).TrackEvent("Messages Screen", "Add Message", "", null);
            Map<String, String> paramsZero = new HashMap<String, String>();
            paramsZero.put("Add Message", "");
            FlurryAgent.logEvent("Messages Screen", paramsZero);
            // The position refers to searchStoreArrayList, which mirrors whatever list the adapter
            // was last built on.
            StoreDetails selStoreDetails = searchStoreArrayList.get(position);
            if (utilities.checkNetworkStatus()) {
                Intent chatIntent = new Intent(this, Chat.class);
                // The selected store is passed to Chat under the key "data".
                chatIntent.putExtra("data", selStoreDetails);
                startActivity(chatIntent);
                // Finishing means returning from Chat does not come back to this search screen.
                finish();
            } else {
                DialogParams dialogParams = new DialogParams();
                dialogParams.setHeading("Internet Unavailable !!!");
                dialogParams.setHeadingIcon(getString(R.string.icon_error));
                dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
                dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
                dialogParams.setMessageDetails("Please check your internet connection.");
                dialogParams.setOpt1("Ok");
                // The caller id 1 comes back as iCaller in onDialogOptionClicked.
                dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 1);
                dialog.show();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onCompletionFailed(Object object) {
        super.onCompletionFailed(object);
    }

    @Override
    public void onOptionSelect(int id) {
        super.onOptionSelect(id);
        // The menu choice is delegated to MenuUtil along with the popup window and the value 8.
        new MenuUtil().onOptionSelect(this, basePopupWindow, 8, id);
    }

    @Override
    public void onDialogOptionClicked(DialogClick dialogClick, int iCaller) {
        super.onDialogOptionClicked(dialogClick, iCaller);
        // dialog is only set when the offline dialog was shown from onListItemClicked.
        dialog.dismiss();
    }

    @Override
    public void onBaseControlClick(BaseControl controlName) {
        super.onBaseControlClick(controlName);
        switch (controlName) {
            case LEFT_IMAGE:
                // The menu-icon tap opens the popup through showErrorPopup and then animates
                // basePopupWindow; every other control falls through to the default case and does
                // nothing here.
                showErrorPopup(this, this);
                basePopupWindow.startAnimation();
                break;
            default:
                break;
        }
    }

}
