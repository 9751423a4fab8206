/*
 * Shows one of three try-and-schedule lists (awaiting and rejected, confirmed, or expired) in a
 * RecyclerView, picked by the fragment number given to newInstance. The first rows and their
 * status come from the hosting TryAndScheduleActivity. Further pages are fetched over Volley using
 * the activity's incremented page index and appended to the same list object the adapter holds;
 * after each load, the first row whose product ID is Integer.MIN_VALUE is dropped. Row actions
 * open product details, chat, a map, a reserve flow, or a remove confirmation that posts the
 * removal and then drops the row. The host must be a TryAndScheduleActivity that implements
 * OnFragmentInteractionListener, and the list methods rely on the views bound in onCreateView.
 */
package in.belravel.seenpick.activity.newmylist;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import in.belravel.entity.DialogParams;
import in.belravel.entity.ProductColorAndSizes;
import in.belravel.entity.ProductDetailsDao;
import in.belravel.entity.StoreDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.explore.ExploreLooks;
import in.belravel.seenpick.activity.messages.chat.Chat;
import in.belravel.seenpick.activity.products.ProductDetailsNew;
import in.belravel.seenpick.activity.products.ReserveCoachMarkActivity;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.customviews.DividerItemDecoration;
import in.belravel.seenpick.customviews.SnpSimpleTextView;
import in.belravel.seenpick.customviews.SnpTextView;
import in.belravel.seenpick.dialog.ColorSizeandDatePickerDialog;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.seenpick.interfaces.DialogClickListener;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.seenpick.volleycomponents.ApiCallListener;
import in.belravel.seenpick.volleycomponents.ServerSupport;
import in.belravel.seenpick.volleycomponents.VolleyRequest;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;
import in.belravel.utils.helper.Constants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TryAndScheduleFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys for the fragment number and the load-more flag; newInstance writes them and
     * onCreate reads them back.
     */
    private static final String FRAGMENT_NUMBER = "param1";
    private static final String IS_LOAD_MORE = "param2";
    /**
     * Set per list in setAdapterToFragment; used as the screen name in onResume, as the request
     * tag, and as the last segment of the paging URL.
     */
    private String screenName;
    /**
     * Status string supplied by the host activity for this list; it selects the page counter and
     * is placed in the paging URL.
     */
    private String status;
    /**
     * Kept as a field so the dialog's click listener, created before the dialog exists, can
     * dismiss it.
     */
    private CustomDialog dialog;
    private View rootView;
    private LinearLayout llGetDirectionsToStore;
    private SnpTextView tvGetDirectionsToStore;
    /**
     * Starts from the arguments and is overwritten by each page response; it only decides whether
     * the load-more listener is registered when the adapter is built.
     */
    private boolean isLoadMore;
    private TryAndScheduleAdapter tryAndScheduleAdapter;
    private RecyclerView recyclerView;
    /**
     * Replaced in setAdapterToFragment by the list the host returns. The adapter is constructed
     * with this same reference, so every addAll and remove here is what notifyDataSetChanged or
     * notifyItemRemoved shows.
     */
    private List<TryAndScheduleModel> detailsList = new ArrayList<>();
    private Tracker tracker;
    /**
     * Expected values are 1, 2 or 3; any other value matches no case in setAdapterToFragment, so
     * no adapter, screen name or status is set.
     */
    private int mFragmentNumber;
    private String userId;
    private RelativeLayout rlEmptyList;

    private OnFragmentInteractionListener mListener;

    public TryAndScheduleFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param fragmentNumber which list the fragment shows (1 awaiting, 2 confirmed, 3 expired).
     * @param isLoadMore     whether more pages can be loaded.
     * @return A new instance of fragment TryAndScheduleFragment.
     */
    public static TryAndScheduleFragment newInstance(int fragmentNumber, boolean isLoadMore) {
        // Both values go into one Bundle, so the fragment number and the load-more flag survive
        // fragment recreation together.
        TryAndScheduleFragment fragment = new TryAndScheduleFragment();
        Bundle args = new Bundle();
        args.putInt(FRAGMENT_NUMBER, fragmentNumber);
        fragment.setArguments(args);
        args.putBoolean(IS_LOAD_MORE, isLoadMore);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained here and used in onResume to send the screen view.
        tracker = EasyTracker.getInstance(getActivity());
        // Without arguments the fragment number stays 0 and isLoadMore stays false.
        if (getArguments() != null) {
            mFragmentNumber = getArguments().getInt(FRAGMENT_NUMBER);
            isLoadMore = getArguments().getBoolean(IS_LOAD_MORE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_try_and_schedule, container, false);
        llGetDirectionsToStore = (LinearLayout) rootView.findViewById(R.id.llGetDirectionsToStore);
        // Shown by default; showEmptyListView hides it when the list has no rows.
        llGetDirectionsToStore.setVisibility(View.VISIBLE);
        SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(getActivity().getApplicationContext());
        userId = sharedPreferenceManager.getUserID();
        // Must run before the adapter check. Its empty-list call to displayListInAdapter already
        // builds the adapter through setAdapterToFragment when the fragment number is 1 to 3, so
        // the branch below only runs for other numbers.
        initialiseRecyclerView();
        if (recyclerView.getAdapter() == null) {
            setAdapterToFragment();
        }
        return rootView;
    }

    private void setAdapterToFragment() {
        switch (mFragmentNumber) {
            case 1:
                // Each case swaps in the host's list, shows the empty state if it has no rows, and
                // builds the adapter with the case number as the screen number before recording
                // the screen name and status.
                detailsList = ((TryAndScheduleActivity) getActivity()).getAwaitingNRejectedList();
                showEmptyListView();
                setAdapterToRecyclerView(1);
                screenName = "Awaiting-screen-view";
                status = ((TryAndScheduleActivity) getActivity()).getAwaitingAndRejectedStatus();
                break;
            case 2:
                detailsList = ((TryAndScheduleActivity) getActivity()).getConfirmList();
                showEmptyListView();
                setAdapterToRecyclerView(2);
                screenName = "Confirmed-screen-view";
                status = ((TryAndScheduleActivity) getActivity()).getConfirmedStatus();
                break;
            case 3:
                detailsList = ((TryAndScheduleActivity) getActivity()).getExpiredList();
                showEmptyListView();
                setAdapterToRecyclerView(3);
                screenName = "Expired-screen-view";
                status = ((TryAndScheduleActivity) getActivity()).getExpiredStatus();
                break;
        }
    }

    private void showEmptyListView() {
        // Only ever hides the list and the directions bar; nothing shows them again if rows arrive
        // later.
        if (detailsList.isEmpty()) {
            rlEmptyList.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            llGetDirectionsToStore.setVisibility(View.GONE);
        }
    }

    private void initialiseRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Bound before the empty-list call below, because that call can reach showEmptyListView,
        // which uses this view.
        rlEmptyList = (RelativeLayout) rootView.findViewById(R.id.layoutEmptyList);
        SnpSimpleTextView tvExploreLooks = (SnpSimpleTextView) rootView.findViewById(R.id.btnExploreLooks);
        tvExploreLooks.setOnClickListener(this);
        //set an empty adapter before fragment is loading
        displayListInAdapter(new ArrayList<TryAndScheduleModel>());
        tvGetDirectionsToStore = (SnpTextView) rootView.findViewById(R.id.tvGetDirectionsToStore);
        tvGetDirectionsToStore.setVisibility(View.VISIBLE);
        tvGetDirectionsToStore.setOnClickListener(this);
    }

    private void getLoadMoreData() {
        // The host hands back the next page number for this status, so repeated load-more calls
        // fetch successive pages.
        int pageIndex = ((TryAndScheduleActivity) getActivity()).getIncrementedPageIndex(status);
        // Concatenates userId, then status immediately followed by pageIndex with no separator,
        // then screenName.
        String url = "http://api-uat.example:84/V2/GetWishlistDetails/" + userId + "/" + status + pageIndex + "/" + screenName;
        ServerSupport serverSupport = ServerSupport.getInstance(getActivity().getApplicationContext());
        VolleyRequest volleyRequest = new VolleyRequest(Request.Method.GET, url, screenName, TryandSchResponseModel.class);
        serverSupport.makeApiCall(volleyRequest, new ApiCallListener() {
            @Override
            public void onSuccess(String response, Object responseObject) {
                // An empty body shows a toast and appends nothing.
                if (!TextUtils.isEmpty(response)) {
                    TryandSchResponseModel tryandSchResponseModel = (TryandSchResponseModel) responseObject;
                    displayListInAdapter(tryandSchResponseModel.getReturnObject());
                    // A false next-page flag switches load-more off for good through
                    // disableLoadMore.
                    isLoadMore = tryandSchResponseModel.isNextPageExists();
                    if (!isLoadMore) {
                        disableLoadMore();
                    }
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "Server TimeOut", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(String message) {
                // Clears the adapter's loading state and drops the placeholder row so that a later
                // scroll can request the page again.
                if (tryAndScheduleAdapter != null) {
                    tryAndScheduleAdapter.setLoaded();
                    removeProgressItem();
                    tryAndScheduleAdapter.notifyDataSetChanged();
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity().getApplicationContext(), "Server TimeOut", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Marks loading as finished, stops further load-more triggers, removes the placeholder, then
     * redraws the whole list.
     */
    private void disableLoadMore() {
        if (tryAndScheduleAdapter != null) {
            tryAndScheduleAdapter.setLoaded();
            tryAndScheduleAdapter.setDisableLoadMore(true);
            removeProgressItem();
            tryAndScheduleAdapter.notifyDataSetChanged();
        }
    }

    private void displayListInAdapter(List<TryAndScheduleModel> tryAndScheduleModels) {
        // A null page counts as the end of the data: load-more is disabled, but the placeholder
        // row is left for other paths to remove.
        if (tryAndScheduleModels == null) {
            if (tryAndScheduleAdapter != null) {
                tryAndScheduleAdapter.setDisableLoadMore(true);
            }
        } else {
            // For example, 10 shown rows plus a 5-row page gives 15 rows before the placeholder is
            // removed below. An empty page appends nothing and disables load-more once an adapter
            // exists.
            if (detailsList == null)
                detailsList = tryAndScheduleModels;
            else if (tryAndScheduleModels.size() > 0)
                detailsList.addAll(tryAndScheduleModels);
            else if (tryAndScheduleAdapter != null)
                disableLoadMore();


            // The first call builds the adapter. Later calls keep it, end its loading state and
            // refresh the rows in place.
            if (tryAndScheduleAdapter == null) {
                setAdapterToFragment();
            } else {
                tryAndScheduleAdapter.setLoaded();
                removeProgressItem();
                tryAndScheduleAdapter.notifyDataSetChanged();
            }
        }
    }

    private void removeProgressItem() {
        // Stops after the first match, so only one placeholder is removed per call. The break also
        // avoids reading past a shifted index.
        for (int i = 0; i < detailsList.size(); i++) {
            if (detailsList.get(i).getProductID() == Integer.MIN_VALUE) {
                detailsList.remove(i);
                break;
            }
        }
    }

    private void setAdapterToRecyclerView(int screenNumber) {
        // One listener serves every row action. Each action runs its handler and then logs an
        // analytics event tagged with the user ID.
        TryAndScheduleAdapter.OnItemOptionClickListener onRemoveItemListener = new TryAndScheduleAdapter.OnItemOptionClickListener() {
            @Override
            public void onRemoveClick(TryAndScheduleModel tryAndScheduleModel, int position) {
                removeItemFromList(tryAndScheduleModel, position);
                new MixpanelHelper(getActivity()).mixPanelTrackWithUserIDOnly("Try-Schedule-screen:Remove-item-tap");
            }

            @Override
            public void onMessageClick(TryAndScheduleModel tryAndScheduleModel, int position) {
                messageToStore(tryAndScheduleModel);
                new MixpanelHelper(getActivity()).mixPanelTrackWithUserIDOnly("Try-Schedule-screen:message-tap");
            }

            @Override
            public void onDirectionClick(TryAndScheduleModel tryAndScheduleModel, int position) {
                // Double.parseDouble throws NumberFormatException if either coordinate string is
                // not a number, and throws NullPointerException if it is null.
                new Utilities(getActivity()).sendToGmaps(Double.parseDouble(tryAndScheduleModel.getLattitude()), Double.parseDouble(tryAndScheduleModel.getLongitude()));
                new MixpanelHelper(getActivity()).mixPanelTrackWithUserIDOnly("Try-Schedule-screen:Direction-tap");
            }

            @Override
            public void onReschedulesClick(TryAndScheduleModel tryAndScheduleModel, int position) {
                reserveProduct(tryAndScheduleModel);
                new MixpanelHelper(getActivity()).mixPanelTrackWithUserIDOnly("Try-Schedule-screen:Reschedule-tap");
            }

            @Override
            public void onProductImageClick(TryAndScheduleModel tryAndScheduleModel, int position) {
                startProductDetail(tryAndScheduleModel);
                new MixpanelHelper(getActivity()).mixPanelTrackWithUserIDOnly("Try-Schedule-screen:Product-tap");
            }

        };
        tryAndScheduleAdapter = new TryAndScheduleAdapter(getActivity(), detailsList, screenNumber, onRemoveItemListener);
        // A divider decoration is added on every call, so each rebuild of the adapter adds another
        // one.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(tryAndScheduleAdapter);
        // The load-more listener is registered only when isLoadMore is true at build time. Later
        // changes to the flag only act through disableLoadMore.
        if (isLoadMore) {
            tryAndScheduleAdapter.loadMore(recyclerView, new TryAndScheduleAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    getLoadMoreData();
                    new MixpanelHelper(getActivity()).mixPanelTrackWithUserIDOnly("Try-Schedule-screen:Load-more");
                }
            });
        }
    }

    private void startProductDetail(TryAndScheduleModel tryAndScheduleModel) {
        // Only the product and store IDs are filled in; ProductDetailsNew receives them through
        // this partial object and also as a separate string product-ID extra.
        ProductDetailsDao selectedProduct = new ProductDetailsDao();
        selectedProduct.setProductID(tryAndScheduleModel.getProductID());
        selectedProduct.setStoreID(tryAndScheduleModel.getStoreID());
        Bundle bundle = new Bundle();
        bundle.putSerializable(getString(R.string.txt_selected_product), selectedProduct);
        Intent productDetailsIntent = new Intent(getActivity(), ProductDetailsNew.class);
        productDetailsIntent.putExtras(bundle);
        productDetailsIntent.putExtra(getString(R.string.txt_product_id), String.valueOf(selectedProduct.getProductID()));
        startActivity(productDetailsIntent);
    }

    private void messageToStore(TryAndScheduleModel tryAndScheduleModel) {
        // The chat screen gets a StoreDetails carrying only the store's name and ID, under the
        // "data" extra.
        StoreDetails selStoreDetails = new StoreDetails();
        selStoreDetails.setStoreName(tryAndScheduleModel.getStoreName());
        selStoreDetails.setStoreId(tryAndScheduleModel.getStoreID());
        Intent chatIntent = new Intent(getActivity(), Chat.class);
        chatIntent.putExtra("data", selStoreDetails);
        getActivity().startActivity(chatIntent);
    }

    private void reserveProduct(TryAndScheduleModel tryAndScheduleModel) {
        // A null row does nothing. Otherwise, first-time reservers go to the coach-mark screen and
        // everyone else goes to the picker, and both receive the same bundle.
        if (tryAndScheduleModel != null) {
            Intent intent;
            if (isUserReservingForFirstTime()) {
                intent = new Intent(getActivity(), ReserveCoachMarkActivity.class);
            } else {
                intent = new Intent(getActivity(), ColorSizeandDatePickerDialog.class);
            }
            Bundle bundle = new Bundle();
            // The picker receives only this row's single colour and size combination, not the
            // product's full range.
            ArrayList<ProductColorAndSizes> productColorAndSizes = getProductColorAndSizes(tryAndScheduleModel);
            bundle.putSerializable("available color and sizes", productColorAndSizes);
            bundle.putInt("store id", tryAndScheduleModel.getStoreID());
            bundle.putString(getActivity().getString(R.string.key_store_name), tryAndScheduleModel.getStoreName());
            bundle.putInt(getActivity().getString(R.string.key_trial_and_sch_class), 1);
            bundle.putString("product_title", tryAndScheduleModel.getProductName());
            intent.putExtra("bundle_product", bundle);
            startActivity(intent);
        }
    }

    @NonNull
    private ArrayList<ProductColorAndSizes> getProductColorAndSizes(TryAndScheduleModel tryAndScheduleModel) {
        ProductColorAndSizes productColorAndSize;
        productColorAndSize = new ProductColorAndSizes();
        productColorAndSize.setProductID(tryAndScheduleModel.getProductID());
        productColorAndSize.setColorName(tryAndScheduleModel.getColor());
        productColorAndSize.setProductImage(tryAndScheduleModel.getProductImage());
        productColorAndSize.setSize(tryAndScheduleModel.getSize());
        ArrayList<ProductColorAndSizes> productColorAndSizes = new ArrayList<>();
        productColorAndSizes.add(productColorAndSize);
        return productColorAndSizes;
    }

    private void removeItemFromList(final TryAndScheduleModel tryAndScheduleModel, final int position) {
        DialogClickListener dialogClickListener = new DialogClickListener() {

            @Override
            public void onDialogOptionClicked(DialogClick dialogClick, int iCaller) {

                // Option 1 is labelled cancel and only closes the dialog. Any other click starts
                // the server removal and closes the dialog straight away, without waiting for the
                // reply.
                if (DialogClick.OPT1_CLICKED == dialogClick) {
                    dialog.dismiss();
                } else {
                    removeFromShoppingList(tryAndScheduleModel, position);
                    dialog.dismiss();
                }
            }
        };
        DialogParams dialogParams = new DialogParams();
        dialogParams.setHeading(getActivity().getString(R.string.tv_remove_item));
        dialogParams.setHeadingIcon(getString(R.string.icon_error));
        dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
        dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
        // The confirmation text ends with the label that Constants.statusMap gives for the row's
        // status.
        dialogParams.setMessageDetails(getActivity().getString(R.string.tv_confirm_delet) + Constants.statusMap.get(tryAndScheduleModel.getStatus()));
        dialogParams.setOpt1(getActivity().getString(R.string.tv_cancel));
        dialogParams.setOpt2(getActivity().getString(R.string.tv_yes));
        dialog = new CustomDialog(getActivity(), DialogType.ERROR_MESSAGE_TWO_OPTIONS, dialogClickListener, dialogParams, 1);
        dialog.show();
    }

    private void removeFromShoppingList(TryAndScheduleModel tryAndScheduleModel, final int position) {
        // The removal URL names the user, product and store, and the request is sent as a POST.
        String url = "http://api-uat.example:84/V2/RemoveProductMyList/" + userId + "/" + tryAndScheduleModel.getProductID() + "/" + tryAndScheduleModel.getStoreID() + "/";
        ServerSupport serverSupport = ServerSupport.getInstance(getActivity().getApplicationContext());
        VolleyRequest volleyRequest = new VolleyRequest(Request.Method.POST, url, screenName, TryandSchResponseModel.class);
        serverSupport.makeApiCall(volleyRequest, new ApiCallListener() {
            @Override
            public void onSuccess(String response, Object responseObject) {
                if (!TextUtils.isEmpty(response)) {
                    // Uses the position captured when the dialog opened. On success the row is
                    // removed from the shared list, the adapter is told of that single removal,
                    // and the empty state appears if it was the last row.
                    detailsList.remove(position);
                    recyclerView.getAdapter().notifyItemRemoved(position);
                    showEmptyListView();
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity().getApplicationContext(), "Server TimeOut", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(String message) {
                // A failed removal leaves the row in place and only shows a toast if the fragment
                // is still attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity().getApplicationContext(), "Server TimeOut", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Forwards the URI to the host only while the fragment is attached; after onDetach it does
     * nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Attaching to an activity that does not implement the interface fails immediately with a
        // RuntimeException.
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that onButtonPressed does nothing after detaching.
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        // Any view ID other than the two handled ones leaves the action empty, yet both analytics
        // events are still sent.
        String gaAction = "";
        switch (view.getId()) {
            case R.id.tvGetDirectionsToStore:
                Intent intent = new Intent(getActivity(), DirectionsToStoreActivity.class);
                // DirectionsToStoreActivity receives the de-duplicated store list built from the
                // current rows.
                intent.putExtra("direction_to_store_list", getStoreDetails());
                startActivity(intent);
                gaAction = ":get-directions-to-store-click";
                break;
            case R.id.btnExploreLooks:
                startActivity(new Intent(getActivity(), ExploreLooks.class));
                gaAction = ":explore-looks-from-TNS";
                break;
        }
        String gaLabel = "Trial-Schedule-fragment";
        SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(getActivity());
        // Read again from preferences here rather than taken from the field, and used only in the
        // analytics label.
        String userId = sharedPreferenceManager.getUserID();

        // The event label is the fixed fragment label, a space, then the user ID.
        AnalyticsHelper.getInstance(getActivity().getApplicationContext()).TrackEvent("Trial-schedule-fragment-screen", gaAction, gaLabel + " " + userId, null);
        new MixpanelHelper(getActivity()).mixPanelTrackWithUserIDOnly("Try-Schedule-screen" + gaAction);
    }

    /**
     * An empty row list gives an empty result. Otherwise one StoreDetails is built per row.
     */
    private ArrayList<StoreDetails> getStoreDetails() {
        ArrayList<StoreDetails> storeDetails = new ArrayList<>();
        if (!detailsList.isEmpty()) {
            ArrayList<StoreDetails> storeDetailList = new ArrayList<>();
            for (int i = 0; i < detailsList.size(); i++) {
                StoreDetails storeDetail = new StoreDetails();
                storeDetail.setStoreId(detailsList.get(i).getStoreID());
                storeDetail.setBannerImageUrl(detailsList.get(i).getStoreBannerImage());
                storeDetail.setStreetName(detailsList.get(i).getStoreAddress());
                storeDetail.setLattitude(detailsList.get(i).getLattitude());
                storeDetail.setLongitude(detailsList.get(i).getLongitude());
                storeDetail.setStoreName(detailsList.get(i).getStoreName());
                storeDetailList.add(storeDetail);
            }
            // Rows from the same store collapse only as far as StoreDetails' equals and hashCode
            // treat them as equal, and passing through the HashSet drops the row order.
            Set<StoreDetails> storeDetailsSet = new HashSet<>(storeDetailList);
            storeDetails = new ArrayList<>(storeDetailsSet);
        }
        return storeDetails;
    }

    /**
     * Reads a stored boolean flag; reserveProduct uses it to choose between the coach-mark screen
     * and the picker.
     */
    private boolean isUserReservingForFirstTime() {
        SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(getActivity());
        return sharedPreferenceManager.getBooleanValue("is_reserving_for_first_time");
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the screen name chosen in setAdapterToFragment, which is null if the fragment
        // number matched no case.
        tracker.set(Fields.SCREEN_NAME, screenName);
        // Send a screen view.
        tracker.send(MapBuilder
                .createAppView()
                .build()
        );
    }
}
