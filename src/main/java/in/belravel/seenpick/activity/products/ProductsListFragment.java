/*
 * Shows products in a two-column grid and pages more of them in as the list end is reached. It
 * also lets a long-pressed product be dragged onto a cart view to add it to the wish list.
 * refreshView copies items from whichever DataManager list matches the host activity into
 * arrlstData. onListEndReached asks a controller for the next page, and the controller's
 * onCompletion(Boolean) triggers another refreshView. iPageNumber is shared between these steps,
 * and -1 marks that no more pages exist. A long click stores the product in selProduct, and the
 * drag-end handler either adds it directly or opens a colour/size dialog.
 */
package in.belravel.seenpick.activity.products;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import in.belravel.entity.Categories;
import in.belravel.entity.DialogParams;
import in.belravel.entity.ProductColorAndSizes;
import in.belravel.entity.ProductDetailsDao;
import in.belravel.entity.SearchFilters;
import in.belravel.entity.UserDetails;
import in.belravel.entity.WishListItem;
import in.belravel.networkmanager.webservice.response.WebserviceResponseHandler;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.controller.ProductsController;
import in.belravel.seenpick.activity.controller.SearchController;
import in.belravel.seenpick.activity.controller.WishListController;
import in.belravel.seenpick.activity.shop.ShopDetails;
import in.belravel.seenpick.activity.styleville.StylevilleArticleDetails;
import in.belravel.seenpick.adapters.ProductsPageAdapter;
import in.belravel.seenpick.animations.CartAnimation;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.seenpick.interfaces.DialogClickListener;
import in.belravel.seenpick.interfaces.ListEndListener;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import jp.wasabeef.recyclerview.animators.adapters.AlphaInAnimationAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductsListFragment extends Fragment implements View.OnClickListener, RecyclerItemClick, DialogClickListener, ListEndListener, onCompletionListener {
    /**
     * Set up in setupViews, which must run before initData because initData attaches the adapter
     * and layout manager to this view.
     */
    RecyclerView mRecyclerView;
    /**
     * Backing list handed to the adapter. It only ever grows here, by appending items from the
     * DataManager list that suits the host activity.
     */
    ArrayList<ProductDetailsDao> arrlstData;
    View rootView;
    ProductsController productsController;
    WishListController wishListController;
    DataManager dataManager;
    CustomDialog dialog, custdialog;
    String categoryId, subCategoryId;
    double latitude;
    double longitude;
    /**
     * Page counter sent with each load request. It can come from the "pageNumber" argument, is
     * derived in refreshView when still 0, and is set to -1 once a load reports no more data.
     */
    int iPageNumber = 0;
    int iPrevLastPosition = 0;
    /**
     * Running sum of every vertical scroll delta since setupViews. refreshView uses it to restore
     * the grid's position after new items are inserted.
     */
    private int overallYScroll = 0;
    ProductsPageAdapter dataAdapter;
    GridLayoutManager mLayoutManager;
    TextView mCartContainer;
    Utilities utilities;
    View.DragShadowBuilder myShadow;
    ClipData dragData;
    /**
     * Product captured by the most recent long click, read later by the drag-end handler and by
     * the colour/size dialog.
     */
    ProductDetailsDao selProduct;
    /**
     * Distinct colour names of selProduct, rebuilt by getAvailableColor on every drag end. When it
     * is non-empty after a drop, the dialog is used instead of a direct add.
     */
    ArrayList<String> productColor;
    ArrayList<String> productSizes;
    /**
     * Spinner choices. These are fields, so a value from an earlier dialog stays in place until
     * the spinner reports a new selection.
     */
    String selectedColor;
    String selectedSize;
    String selectedProductUdid;
    Paint pTouch;
    CartAnimation cartAnimation;
    private SharedPreferenceManager sharedPreferenceManager;
    private UserDetails userDetails;
    private MixpanelHelper mixpanelHelper;

    /**
     * Loads the stored user from the "user_data" preference; its user ID is written into every
     * wish list item built by this fragment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferenceManager = new SharedPreferenceManager(getActivity());
        mixpanelHelper = new MixpanelHelper(getActivity());
        userDetails = (UserDetails) sharedPreferenceManager.getObject("user_data", UserDetails.class);
    }

    /**
     * Reads the optional arguments; any key that is absent leaves its field at the default (null
     * ids, 0.0 coordinates, page 0). The view setup steps must run in order: setupViews finds the
     * views, initData wires the adapter to them, and refreshView fills the list. Any exception is
     * printed, and the possibly half-built root view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("catID")) {
                categoryId = getArguments().getString("catID");
            }
            if (getArguments().containsKey("subcatID")) {
                subCategoryId = getArguments().getString("subcatID");
            }
            if (getArguments().containsKey("lat")) {
                latitude = getArguments().getDouble("lat");
            }
            if (getArguments().containsKey("lng")) {
                longitude = getArguments().getDouble("lng");
            }
            if (getArguments().containsKey("pageNumber")) {
                iPageNumber = getArguments().getInt("pageNumber");
            }
        }
        try {
            rootView = inflater.inflate(R.layout.activity_product_list, container, false);
            Utilities.overrideFonts(getActivity(), rootView);
            setupViews();
            initData();
            refreshView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }


    /**
     * Builds the controllers and the adapter, both with this fragment as their listener.
     * dragNDropProduct is called here, after setupViews has found mCartContainer, which it needs.
     */
    private void initData() {
        arrlstData = new ArrayList<>();
        dataManager = DataManager.getInstance(getActivity());
        productsController = new ProductsController(getActivity(), this);
        wishListController = new WishListController(getActivity(), this);
        utilities = new Utilities(getActivity());
        cartAnimation = new CartAnimation(getActivity());
        pTouch = new Paint(Paint.ANTI_ALIAS_FLAG);
        pTouch.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        pTouch.setAlpha(0);
        pTouch.setColor(0);
        pTouch.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL));
        dragNDropProduct();
        dataAdapter = new ProductsPageAdapter(dataManager.getDisplayDetails(), getActivity(), arrlstData, this, this);
        AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(dataAdapter);
        alphaInAnimationAdapter.setDuration(500);
        mRecyclerView.setAdapter(alphaInAnimationAdapter);
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Makes the last adapter position span both columns, while every other position takes one.
        // With 9 adapter items, for example, position 8 fills a whole row and 0 to 7 form four
        // rows of two.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (dataAdapter != null && dataAdapter.getItemCount() > 0 && (dataAdapter.getItemCount() - 1 == position)) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    private void setupViews() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.xrecyclerView);
        mCartContainer = (TextView) rootView.findViewById(R.id.cart_container);
        mCartContainer.bringToFront();
        mCartContainer.requestLayout();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down and negative when scrolling up, so the sum
                // tracks the net offset.
                overallYScroll = overallYScroll + dy;
            }
        });
    }

    /**
     * Appends only the items whose index is at or beyond arrlstData.size(), so a second call adds
     * just what the DataManager list gained since the first call. The list is chosen by host
     * activity: store products under ShopDetails, article products under StylevilleArticleDetails,
     * and the general product list otherwise.
     */
    public void refreshView() {
        if (getActivity() instanceof ShopDetails) {
            // For example, with 8 items shown and 12 in the store list, indices 8 to 11 are copied
            // and each one is announced to the adapter as an insertion.
            for (int iIndex = arrlstData.size(); iIndex < dataManager.getStoreProductList().size(); iIndex++) {
                arrlstData.add(dataManager.getStoreProductList().get(iIndex));
                dataAdapter.notifyItemInserted(iIndex);
                dataAdapter.notifyItemRangeChanged(iIndex, arrlstData.size());
            }
        } else if (getActivity() instanceof StylevilleArticleDetails) {
            for (int iIndex = arrlstData.size(); iIndex < dataManager.getArticleProductList().size(); iIndex++) {
                arrlstData.add(dataManager.getArticleProductList().get(iIndex));
                dataAdapter.notifyItemInserted(iIndex);
                dataAdapter.notifyItemRangeChanged(iIndex, arrlstData.size());
            }
        } else {
            for (int iIndex = arrlstData.size(); iIndex < dataManager.getProductList().size(); iIndex++) {
                arrlstData.add(dataManager.getProductList().get(iIndex));
                dataAdapter.notifyItemInserted(iIndex);
                dataAdapter.notifyItemRangeChanged(iIndex, arrlstData.size());
            }
        }
        // Derive the last loaded page from the number of items already shown
        if (iPageNumber == 0) {
            // For example, 8 shown items give 8 / 4 - 1 = 1, and 3 items give -1, which is clamped
            // to 0 just below. A page counter of -1 is not 0, so this step is skipped once the end
            // has been reached.
            iPageNumber = ((arrlstData.size() / 4) - 1);
            if (iPageNumber < 0) {
                iPageNumber = 0;
            }
        }
        // Passes caller code 0, so that pressing the dialog's button finishes the host activity,
        // as handled in onDialogOptionClicked.
        if (arrlstData.isEmpty()) {
            DialogParams dialogParams = new DialogParams();
            dialogParams.setHeading("Ooops! Stocking Soon!");
            dialogParams.setHeadingIcon(getString(R.string.icon_error));
            dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
            dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
            dialogParams.setMessageDetails("Stay Tuned");
            dialogParams.setOpt1("Ok");
            dialog = new CustomDialog(getActivity(), DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 0);
            dialog.show();
        } else {
            // Scrolls back to the vertical offset that the scroll listener has accumulated since
            // the view was set up.
            mRecyclerView.scrollBy(0, overallYScroll - mRecyclerView.computeVerticalScrollOffset());
        }

    }

    /**
     * Scans the list in order and returns true on the first product whose UID equals the given
     * text, ignoring case. It returns false for an empty list.
     */
    private boolean groupDataRecordPresent(String trim, ArrayList<ProductDetailsDao> groupedData) {

        for (int iIndex = 0; iIndex < groupedData.size(); iIndex++) {
            if (groupedData.get(iIndex).getProductUID().equalsIgnoreCase(trim)) {
                return true;
            }
        }


        return false;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * **************************** Drag and Drop **************************************
     */

    public void dragNDropProduct() {

        // The cart view is the only drop target registered here. It accepts only the plain-text
        // clip that onListItemLongClicked builds.
        mCartContainer.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        // Returning false here makes the system stop sending this drag's events to
                        // the cart until the drag ends.
                        return event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);


                    case DragEvent.ACTION_DRAG_ENTERED:
                        Log.i("ACTION_DRAG_ENTERED X: ", String.valueOf(event.getX()));
                        Log.i("ACTION_DRAG_ENTERED Y: ", String.valueOf(event.getY()));
                        return true;


                    case DragEvent.ACTION_DRAG_LOCATION:
                        return true;

                    case DragEvent.ACTION_DRAG_EXITED:


                        return true;


                    // Returning true accepts the drop. That is what makes event.getResult() true
                    // when ACTION_DRAG_ENDED arrives.
                    case DragEvent.ACTION_DROP:

                        ClipData.Item item = event.getClipData().getItemAt(0); // Gets the item that contains the dragged data
                        String dragData = (String) item.getText(); //Retrieves the data from the item
                        return true;


                    case DragEvent.ACTION_DRAG_ENDED:
                        // ENDED uses the product captured by the long click. When the product has
                        // any colour variants and was dropped on the cart, the colour/size dialog
                        // is shown. Both branches check whether the item was dropped on the cart.
                        getAvailableColor(selProduct);
                        // getResult() is false when the product was released anywhere other than
                        // the cart. In that case neither branch adds anything and only the
                        // slide-down animation runs.
                        if (event.getResult() && productColor != null && productColor.size() > 0) {
                            showColorSizeDialogBox();
                        } else {

                            if (event.getResult()) {
                                // Direct add for a product without colour variants. Wish list ID
                                // "0", not reserved, 2 requested days, and the current time
                                // formatted as yyyy-MM-dd HH:mm:ss.
                                WishListItem wishListItem = new WishListItem();
                                wishListItem.setWishListID(String.valueOf(0));
                                wishListItem.setProductID("" + selProduct.getProductID());
                                wishListItem.setUserID(userDetails.getUserID());
                                wishListItem.setStoreID("" + selProduct.getStoreID());
                                wishListItem.setAddedToWishList("" + utilities.changeDateFormat(Calendar.getInstance(Locale.ENGLISH), "yyyy-MM-dd HH:mm:ss"));
                                wishListItem.setIsReserved(false);
                                wishListItem.setReservedDaysRequested(2);
                                cartAnimation.downAndShrinkSlide(mCartContainer);
                                wishListController.addProductToList(wishListItem, "Adding to Wishlist...");
                            }
                        }
                        // Reverses the upAndExpandSlide that onListItemLongClicked started,
                        // whether or not the drop landed on the cart.
                        cartAnimation.downAndShrinkSlide(mCartContainer);
                        return true;

                    // Any other action falls through to return false.
                    default:
                        Log.e("DragDrop Example", "Unknown action type received by OnDragListener.");
                        break;
                }

                return false;
            }
        });

    }


    /**
     * Builds a dialog with a colour spinner over productColor and a size spinner that stays hidden
     * until a colour is selected. Submit adds the matching variant of selProduct to the wish list.
     * Any exception while building the dialog is printed, and no dialog is shown.
     */
    private void showColorSizeDialogBox() {
        try {

            final Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.custom_reserve_dialog);
            dialog.setTitle("Available Sizes & Colors");
            final Spinner colorSpinner = (Spinner) dialog.findViewById(R.id.colorSizeSpinner);
            final Spinner sizeSpinner = (Spinner) dialog.findViewById(R.id.sizeSpinner);
            Button submit = (Button) dialog.findViewById(R.id.submit);
            sizeSpinner.setVisibility(View.GONE);

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, productColor);
            colorSpinner.setAdapter(adapter);
            colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Each colour selection rebuilds productSizes for that colour and gives the
                    // size spinner a fresh adapter, so the size list always matches the current
                    // colour.
                    selectedColor = colorSpinner.getSelectedItem().toString();
                    getAvailableSize(selProduct);
                    sizeSpinner.setVisibility(View.VISIBLE);

                    ArrayAdapter<String> sizeadapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, productSizes);
                    sizeSpinner.setAdapter(sizeadapter);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Falls back to the first colour only when no colour was ever stored; a value
                    // left from an earlier dialog is kept.
                    if (selectedColor == null) {
                        selectedColor = (String) colorSpinner.getItemAtPosition(0);
                    }

                }
            });

            sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedSize = sizeSpinner.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    if (selectedSize == null) {
                        selectedSize = (String) sizeSpinner.getItemAtPosition(0);
                    }

                }
            });
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks for the variant whose colour and size both match the choices, ignoring
                    // case. If several variants match, the last one wins.
                    ProductDetailsDao dao = null;
                    for (int i = 0; i < selProduct.getProductColorAndSizesList().size(); i++) {
                        if (((ProductColorAndSizes) selProduct.getProductColorAndSizesList().get(i)).getColorName()
                                .equalsIgnoreCase(selectedColor) &&
                                ((ProductColorAndSizes) selProduct.getProductColorAndSizesList().get(i)).getSize()
                                        .equalsIgnoreCase(selectedSize)) {
                            // dao is the same object as selProduct, so these setters overwrite the
                            // product held in arrlstData with the variant's ID, image, colour and
                            // size.
                            dao = selProduct;
                            dao.setProductID(((ProductColorAndSizes) selProduct.getProductColorAndSizesList().get(i)).getProductID());
                            dao.setProductImageUrl(((ProductColorAndSizes) selProduct.getProductColorAndSizesList().get(i)).getProductImage());
                            dao.setColor(((ProductColorAndSizes) selProduct.getProductColorAndSizesList().get(i)).getColorName());
                            dao.setSize(((ProductColorAndSizes) selProduct.getProductColorAndSizesList().get(i)).getSize());
                        }
                    }
                    // Built with the same fixed values as the direct add in the drag-end handler,
                    // but using the variant's product ID.
                    WishListItem wishListItem = new WishListItem();
                    wishListItem.setWishListID(String.valueOf(0));

                    wishListItem.setProductID("" + dao.getProductID());
                    wishListItem.setUserID(userDetails.getUserID());
                    wishListItem.setStoreID("" + dao.getStoreID());
                    wishListItem.setAddedToWishList("" + utilities.changeDateFormat(Calendar.getInstance(Locale.ENGLISH), "yyyy-MM-dd HH:mm:ss"));
                    wishListItem.setIsReserved(false);
                    wishListItem.setReservedDaysRequested(2);
                    wishListController.addProductToList(wishListItem, "Adding to Wishlist...");

                    // The Dialog here is a local one, separate from the CustomDialog field, so
                    // closing it does not touch the field.
                    dialog.dismiss();
                }
            });
            dialog.show();
            cartAnimation.downAndShrinkSlide(mCartContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Collects the sizes of the variants whose colour matches selectedColor, ignoring case, in
     * list order and keeping duplicates. For example, variants (Red, M), (Blue, L) and (red, S)
     * with "Red" selected give [M, S].
     */
    private void getAvailableSize(ProductDetailsDao selProduct) {
        productSizes = new ArrayList<>();


        for (int i = 0; i < selProduct.getProductColorAndSizesList().size(); i++) {
            if (((ProductColorAndSizes) selProduct.getProductColorAndSizesList().get(i)).getColorName().equalsIgnoreCase(
                    selectedColor)) {
                productSizes.add(((ProductColorAndSizes) selProduct.getProductColorAndSizesList().get(i)).getSize());
            }
        }


    }

    /**
     * Collects sizes from rows of arrlstData instead. A row counts when its UID equals
     * selectedProductUdid and its colour equals selectedColor, both compared ignoring case.
     */
    private void getAvailableSize() {
        productSizes = new ArrayList<>();


        for (int i = 0; i < arrlstData.size(); i++) {
            if (arrlstData.get(i).getProductUID().equalsIgnoreCase(
                    selectedProductUdid) && arrlstData.get(i).getColor().equalsIgnoreCase(selectedColor)) {
                productSizes.add(arrlstData.get(i).getSize());
            }
        }


    }

    /**
     * Replaces productColor with a new list first. If reading the variants throws, it stays empty
     * and the drag-end handler takes the direct-add branch.
     */
    private void getAvailableColor(ProductDetailsDao selProduct) {
        try {


            productColor = new ArrayList<>();
            ArrayList<String> tColor = new ArrayList<>();
            for (int i = 0; i < selProduct.getProductColorAndSizesList().size(); i++) {
                tColor.add(((ProductColorAndSizes) selProduct.getProductColorAndSizesList().get(i)).getColorName());

            }
            // The HashSet drops exact duplicates only, so "Red" and "red" both survive. The order
            // of productColor, and so of the spinner, is not fixed.
            Set<String> uniqueColor = new HashSet<String>(tColor);
            productColor.clear();
            productColor.addAll(uniqueColor);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Records the tap with the analytics helper, Flurry and Mixpanel, then opens
     * ProductDetailsNew. The product is sent both as a serialized "selectedProduct" and as a
     * string "productId" extra.
     */
    @Override
    public void onListItemClicked(View view, int iPosition) {
        ProductDetailsDao productDetailsDao = arrlstData.get(iPosition);
        //Analytics
        AnalyticsHelper.getInstance(getActivity()).TrackEvent("Products List Screen", "Product Details", "Product ID -" + productDetailsDao.getProductID() + " Product Name -" + productDetailsDao.getProductName(), null);
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("Product Details", "Product ID -" + productDetailsDao.getProductID() + " Product Name -" + productDetailsDao.getProductName());
        FlurryAgent.logEvent("Products List Screen", parameters);

        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedProduct", productDetailsDao);
        mixpanelItemTrack(productDetailsDao);
        Intent openProductDetailsIntent = new Intent(getActivity(), ProductDetailsNew.class);
        openProductDetailsIntent.putExtras(bundle);
        openProductDetailsIntent.putExtra("productId", String.valueOf(productDetailsDao.getProductID()));
        startActivity(openProductDetailsIntent);
    }

    /**
     * A failure while putting a value is printed, and the event is still sent with whatever values
     * were added before it.
     */
    private void mixpanelItemTrack(ProductDetailsDao productDetailsDao) {
        JSONObject values = new JSONObject();
        try {
            values.put("product_id", productDetailsDao.getProductID());
            values.put("store_name", productDetailsDao.getStoreName());
            values.put("product_title", productDetailsDao.getProductName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelHelper.mixpanelEventTrack("Product-list-screen:product-item-tap", values);
    }

    /**
     * The item view's tag must be a CharSequence, because it is cast to one for the clip item. Its
     * text is also used as the clip label.
     */
    @Override
    public void onListItemLongClicked(View view, int iPosition) {
        selProduct = arrlstData.get(iPosition);

        // Create a new ClipData.Item from the item view's tag
        ClipData.Item item = new ClipData.Item((CharSequence) view.getTag());

        // Create a new ClipData using the tag as a label, the plain text MIME type, and
        // the already-created item. This will create a new ClipDescription object within the
        // ClipData, and set its MIME type entry to "text/plain"
        String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
        // The plain-text MIME type is what the cart's ACTION_DRAG_STARTED check looks for.
        dragData = new ClipData(view.getTag().toString(), clipDescription, item);

        // Instantiates the drag shadow builder.
        myShadow = new View.DragShadowBuilder(view);

        // The cart is shown and raised above the grid before the drag starts, so that it can
        // receive the drop events.
        mCartContainer.setVisibility(View.VISIBLE);
        mCartContainer.bringToFront();
        mCartContainer.requestLayout();
        // Starts the drag

        view.startDrag(dragData,  // the data to be dragged
                myShadow,  // the drag shadow builder
                null,      // no need to use local data
                0          // flags (not currently used, set to 0)
        );

        // Slides the cart up; the drag-end handler slides it back down.
        cartAnimation.upAndExpandSlide(mCartContainer);


    }

    @Override
    public void onListItemDragged(View view, DragEvent event, int iPosition) {

    }

    /**
     * Called when the list end is reached. It increments the page and requests it through a
     * controller chosen by the intent's "fetchListBy" extra or by the host activity. When
     * iPageNumber is -1, it only tells the adapter that loading is complete.
     */
    @Override
    public void onListEndReached() {

        // For example, 10 shown items give 6, and fewer than 4 items clamp to 0.
        iPrevLastPosition = arrlstData.size() - 4;
        if (iPrevLastPosition < 0) {
            iPrevLastPosition = 0;
        }


        // The page is increased before any request is sent, so the request always asks for the
        // page after the last one loaded.
        if (iPageNumber != -1) {
            iPageNumber += 1;
            if (getActivity().getIntent().getExtras().containsKey("fetchListBy")) {
                String list = getActivity().getIntent().getExtras().getString("fetchListBy");
                if (list.equalsIgnoreCase("SearchFilter")) {
                    if (getActivity() instanceof ShopDetails) {
                        // Under ShopDetails the host activity's own flags decide whether to load
                        // more. If it reports no next page, or its page is -1, the adapter's
                        // loading state is ended without a request.
                        boolean isNextPageExist = ((ShopDetails) getActivity()).isNextPageExist;
                        if (!isNextPageExist) {
                            dataAdapter.onLoadMoreComplete();
                        } else {
                            int updatedPgNumber = ((ShopDetails) getActivity()).iPageNumber;
                            if (updatedPgNumber == -1) {
                                dataAdapter.onLoadMoreComplete();
                            } else {
                                DataManager dataManager = DataManager.getInstance(getActivity());
                                SearchFilters searchFilters = (SearchFilters) getActivity().getIntent().getExtras().get("filters");
                                Categories categories = (Categories) getActivity().getIntent().getExtras().get("selectedCategories");
                                SearchController searchController = new SearchController(getActivity(), this);
                                Gson gson = new Gson();
                                // The filters from the intent are sent as their Gson JSON, along
                                // with the category and subcategory from the intent's
                                // "selectedCategories" and the intent's "storeId".
                                String requestJson = gson.toJson(searchFilters);
                                searchController.getProductListByStoreSearchFilters(requestJson, iPageNumber, categories.getCategoryID(), categories.getSubCategoryID(), getActivity().getIntent().getExtras().getInt("storeId"));
                            }
                        }


                    } else {
                        SearchFilters filters = (SearchFilters) getActivity().getIntent().getExtras().get("filters");
                        Gson gson = new Gson();
                        String requestJson = gson.toJson(filters);
                        SearchController searchController = new SearchController(getActivity(), this);
                        // Outside ShopDetails, the categories come from the DataManager's current
                        // selection instead of the intent.
                        searchController.getProductListBySearchFilters(requestJson, iPageNumber, dataManager.getSelectedCategories().getCategoryID(), dataManager.getSelectedCategories().getSubCategoryID());
                    }
                } else if (list.equalsIgnoreCase("Store")) {
                    // Reads the int extra under the key "store id" as it stands, defaulting to 0.
                    int storeId = getActivity().getIntent().getIntExtra("store id", 0);
                    productsController.getProductListByStore(storeId, null, iPageNumber, true, latitude, longitude);
                } else {
                    productsController.getProductListByStyle(this.categoryId, this.subCategoryId, iPageNumber, false, latitude, longitude);
                }
            } else if (getActivity() instanceof StylevilleArticleDetails) {
                // Without "fetchListBy", the host activity decides: article products, store
                // products with the intent's "storeId" and "mobileUserId", or products by
                // category.
                productsController.getArticleProductList(dataManager.getCurrentArticle().getArticleID(), iPageNumber);
            } else if (getActivity() instanceof ShopDetails) {
                ProductsController productsController = new ProductsController(getActivity(), this);
                productsController.getProductListByStore(getActivity().getIntent().getExtras().getInt("storeId"), getActivity().getIntent().getExtras().getString("mobileUserId"), iPageNumber, false, latitude, longitude);
            } else {
                productsController.getProductListByStyle(this.categoryId, this.subCategoryId, iPageNumber, false, latitude, longitude);
            }
        } else {
            dataAdapter.onLoadMoreComplete();
        }

    }

    @Override
    public void onCompletion(ArrayList<?> arrlstData) {

    }

    /**
     * A Boolean is the answer to a page load: false marks the last page by setting iPageNumber to
     * -1, and refreshView then appends whatever the DataManager list gained. Any other type is
     * treated as a wish list add and reported by its status code: 200 is success, 404 means the
     * product is already listed, and any other code is an error.
     */
    @Override
    public void onCompletion(Object object) {
        if (object instanceof Boolean) {
            dataAdapter.onLoadMoreComplete();

            // With -1 stored, the next onListEndReached ends loading at once, and refreshView no
            // longer re-derives the page.
            if (!(Boolean) object) {
                iPageNumber = -1;
            }

            refreshView();
        } else {
            if (object instanceof WebserviceResponseHandler) {

                if (((WebserviceResponseHandler) (object)).getStatusCode() == 200) {

                    DialogParams dialogParams = new DialogParams();
                    dialogParams.setHeading("Added Successfully !!!");
                    dialogParams.setHeadingIcon(getString(R.string.icon_map_pin));
                    dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_cyan));
                    dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_cyan));
                    dialogParams.setMessageDetails("Product added successfully");
                    dialogParams.setOpt1("Ok");
                    // Caller code 1 means the button only dismisses this dialog, leaving the list
                    // open.
                    dialog = new CustomDialog(getActivity(), DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 1);
                    dialog.show();
                } else if (((WebserviceResponseHandler) (object)).getStatusCode() == 404) {
                    DialogParams dialogParams = new DialogParams();
                    dialogParams.setHeading("Product Already in the List !!!");
                    dialogParams.setHeadingIcon(getString(R.string.icon_map_pin));
                    dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
                    dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
                    dialogParams.setMessageDetails("Product is already present in the list");
                    dialogParams.setOpt1("Ok");
                    dialog = new CustomDialog(getActivity(), DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 1);
                    dialog.show();
                } else {
                    DialogParams dialogParams = new DialogParams();
                    dialogParams.setHeading("Error Adding Product !!!");
                    dialogParams.setHeadingIcon(getString(R.string.icon_map_pin));
                    dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
                    dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
                    dialogParams.setMessageDetails("Error Occured in Adding Product");
                    dialogParams.setOpt1("Ok");
                    dialog = new CustomDialog(getActivity(), DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 1);
                    dialog.show();


                }
            }
        }
    }

    /**
     * Every failure shows the same "stocking soon" message. Caller code 1 only dismisses it,
     * unlike the empty-list case in refreshView, which uses 0.
     */
    @Override
    public void onCompletionFailed(Object object) {
        DialogParams dialogParams = new DialogParams();
        dialogParams.setHeading("Ooops! Stocking Soon!");
        dialogParams.setHeadingIcon(getString(R.string.icon_error));
        dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
        dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
        dialogParams.setMessageDetails("Stay Tuned");
        dialogParams.setOpt1("Ok");
        dialog = new CustomDialog(getActivity(), DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 1);
        dialog.show();
    }

    /**
     * Code 0 finishes the host activity and code 1 dismisses whichever CustomDialog was stored
     * last in the dialog field. Any other code is ignored.
     */
    @Override
    public void onDialogOptionClicked(DialogClick dialogClick, int iCaller) {
        switch (iCaller) {
            case 0:
                getActivity().finish();
                break;
            case 1:
                dialog.dismiss();
                break;
        }
    }
}
