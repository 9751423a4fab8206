/*
 * Shows one product's detail screen: an image slider, the price, view and comment counts, the
 * description, available sizes and colors, the brand name and a horizontal strip of other
 * products. init() takes the product to show from the DataManager singleton's selected product and
 * fills every view. It runs from onCreateView, and again whenever a tapped product's details
 * arrive in onCompletion, which first stores that product as the selected one. A product passed in
 * the activity intent under "selectedProduct" supplies the color and size list that is copied onto
 * each product shown. The share action builds a text message and a Facebook link share from the
 * selected product and the image the slide adapter last reported.
 */
package in.belravel.seenpick.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.flurry.android.FlurryAgent;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import in.belravel.entity.ProductDetailsDao;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.controller.ProductsController;
import in.belravel.seenpick.activity.messages.RecyclerViewDivider;
import in.belravel.seenpick.activity.products.CirclePageIndicator;
import in.belravel.seenpick.activity.products.ProductDetailsNew;
import in.belravel.seenpick.adapters.ProductImagesSlideAdapter;
import in.belravel.seenpick.adapters.RelatedProductsAdapter;
import in.belravel.seenpick.brand.BrandDetails;
import in.belravel.seenpick.customdialog.CoachMarksDialog;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.seenpick.sharedpreferencemanager.AppPrefManager;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own RecyclerItemClick for taps in the product strip, as the onCompletionListener for
 * the details request such a tap starts, and as the click listener for share, brand logo and brand
 * name.
 */
public class ProductDetailsFragment extends Fragment implements RecyclerItemClick, onCompletionListener, View.OnClickListener {
    View rootView;
    ImageView productImage;
    TextView txtvwProductDetails, txtvwShare;
    TextView xtxtvwProductPrice, xtxtvwViewers, xtxtvwComments;
    ViewPager viewPager;
    CirclePageIndicator pageIndicator;
    /**
     * Last product received in onCompletion; the same object is handed to DataManager as its
     * selected product.
     */
    ProductDetailsDao selectedProduct;
    RecyclerView mRecyclerView;
    ArrayList<ProductDetailsDao> arrlstData;
    RelatedProductsAdapter dataAdapter;
    TextView productSizeTxtVw;
    ScrollView scrlvwParent;
    DataManager dataManager;
    AppPrefManager appPrefManager;
    CoachMarksDialog coachMarksDialog;
    ImageView productBrandLogo;
    TextView productBrandName, productColors;
    /**
     * Set by the image slider's listener in init; onClick shares it, or falls back to a
     * placeholder drawable's bitmap while it is still null.
     */
    Bitmap shareBitmap;
    Utilities utilities;
    LinearLayout linlayYouMayAlsoLike;
    /**
     * Product from the launching intent. When present, its color and size list replaces the list
     * on the product shown in init, onCompletion and completionListener.
     */
    ProductDetailsDao productListSingleProduct;
    /**
     * Keeps a second divider decoration from being stacked when init runs again for another
     * product. It is reset in onCreateView because a fresh view is inflated there.
     */
    private boolean dividerAdded;

    public ProductDetailsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Facebook SDK is initialised before any view is built, so the share and message
        // dialogs opened from onClick can run.
        FacebookSdk.sdkInitialize(getActivity());
        try {
            rootView = inflater.inflate(R.layout.activity_product_details, container, false);
            dividerAdded = false;

            Utilities.overrideFonts(getActivity(), rootView);

            utilities = new Utilities(getActivity());

            // If getExtras() returns null this line throws; the catch below then skips init() and
            // still returns the inflated but unfilled view.
            if (getActivity().getIntent().getExtras().containsKey("selectedProduct")) {

                if (getActivity().getIntent().getExtras().get("selectedProduct") != null){
                    productListSingleProduct = (ProductDetailsDao) getActivity().getIntent().getExtras().get("selectedProduct");
                }
            }

            // init must follow the intent read, because it copies productListSingleProduct's color
            // and size list onto the selected product.
            init();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
        }

        return rootView;
    }

    private void init() {
        try {
            dataManager = DataManager.getInstance(getActivity());

            if (productListSingleProduct != null) {
                // The selected product's color and size list is cleared and then replaced by the
                // intent product's list. getAvailableSize and getAvailableColor further down
                // therefore read the intent product's entries.
                dataManager.getSelectedProduct().setProductColorAndSizesList(null);
                dataManager.getSelectedProduct().setProductColorAndSizesList(productListSingleProduct.getProductColorAndSizesList());
            }

            //show coach mark dialog
            appPrefManager = new AppPrefManager(getActivity());
            // The coach mark dialog is shown while the "prod_coach" preference is false; the
            // dialog receives the same key.
            if (!appPrefManager.getBoolean("prod_coach")) {
                coachMarksDialog = new CoachMarksDialog(getActivity(), R.drawable.coach02, "prod_coach");
                coachMarksDialog.show();
            }

            productImage = (ImageView) rootView.findViewById(R.id.productImage);
            txtvwShare = (TextView) rootView.findViewById(R.id.xtxtvwShare);
            xtxtvwProductPrice = (TextView) rootView.findViewById(R.id.xtxtvwProductPrice);
            xtxtvwViewers = (TextView) rootView.findViewById(R.id.xtxtvwViewers);
            xtxtvwComments = (TextView) rootView.findViewById(R.id.xtxtvwComments);
            txtvwProductDetails = (TextView) rootView.findViewById(R.id.xtxtvwProductDetails);
            viewPager = (ViewPager) rootView.findViewById(R.id.productsViewPager);
            pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.xrecyclerView);
            productSizeTxtVw = (TextView) rootView.findViewById(R.id.productSizeTxtVw);
            scrlvwParent = (ScrollView) rootView.findViewById(R.id.xscrlvwParent);
            productBrandLogo = (ImageView) rootView.findViewById(R.id.productBrandLogo);
            productBrandName = (TextView) rootView.findViewById(R.id.productBrandName);
            productColors = (TextView) rootView.findViewById(R.id.productColors);

            txtvwShare.setOnClickListener(this);
            productBrandLogo.setOnClickListener(this);
            productBrandName.setOnClickListener(this);

            linlayYouMayAlsoLike = (LinearLayout) rootView.findViewById(R.id.xlinlayYouMayAlsoLike);

            ProductDetailsDao productDetailsDao = dataManager.getSelectedProduct();

            setBrandName(productDetailsDao.getBrandName());

            // The title is set only when the host is ProductDetailsNew; any other host keeps its
            // own title.
            if (getActivity() instanceof ProductDetailsNew) {
                ((ProductDetailsNew) getActivity()).setTitle("" + productDetailsDao.getProductName());
            }

            // The product's single color name decides whether the color line shows: null, blank or
            // the text "null" in any letter case hides it. Otherwise the line lists the distinct
            // colors from the color and size list, not this one name.
            if (productDetailsDao.getColorName() != null) {
                if (productDetailsDao.getColorName().trim().length() > 0) {
                    if (!productDetailsDao.getColorName().trim().equalsIgnoreCase("null")) {
                        productColors.setVisibility(View.VISIBLE);
                        productColors.setText("" + getAvailableColor(productDetailsDao));
                    } else {
                        productColors.setVisibility(View.GONE);
                    }
                } else {
                    productColors.setVisibility(View.GONE);
                }
            } else {
                productColors.setVisibility(View.GONE);
            }

            xtxtvwProductPrice.setText("" + utilities.formatDecimal(productDetailsDao.getProductPrice()));
            xtxtvwViewers.setText("" + productDetailsDao.getViewCount());
            xtxtvwComments.setText("" + productDetailsDao.getCommentCount());

            // Same three-way test as for colors: a null, blank or literal "null" description hides
            // the view.
            if (productDetailsDao.getProductDescription() != null) {
                if (productDetailsDao.getProductDescription().trim().length() > 0) {
                    if (!productDetailsDao.getProductDescription().trim().equalsIgnoreCase("null")) {
                        txtvwProductDetails.setVisibility(View.VISIBLE);
                        txtvwProductDetails.setText("" + productDetailsDao.getProductDescription());
                    } else {
                        txtvwProductDetails.setVisibility(View.GONE);
                    }
                } else {
                    txtvwProductDetails.setVisibility(View.GONE);
                }
            } else {
                txtvwProductDetails.setVisibility(View.GONE);
            }


            // When the color and size list is empty, getAvailableSize returns an empty string, so
            // the view stays visible but blank.
            productSizeTxtVw.setText("" + getAvailableSize(productDetailsDao));
            productSizeTxtVw.requestLayout();

            // The slide adapter reports the photo it is displaying through this listener, which
            // keeps shareBitmap current for the share action.
            ProductImagesSlideAdapter.currentImageListener currentImageListener = new ProductImagesSlideAdapter.currentImageListener() {
                @Override
                public void getPhoto(Bitmap photo) {
                    shareBitmap = photo;
                }
            };

            ProductImagesSlideAdapter imagesSlideAdapter = new ProductImagesSlideAdapter(getActivity(), productDetailsDao.getProductImagesArrayList(), currentImageListener, productDetailsDao.getProductName(), productDetailsDao.getProductID());
            viewPager.setAdapter(imagesSlideAdapter);
            // Returns to the first image, which matters when init reloads the pager for another
            // product.
            viewPager.setCurrentItem(0);

            // This runs after the pager has its adapter, because setSuggestedProductsList also
            // attaches the page indicator to the pager.
            setSuggestedProductsList();

            // The pager height is 58% of the device height, truncated to int. On a 1920-pixel-high
            // screen, 1920 × 0.58 = 1113.6 becomes 1113.
            viewPager.getLayoutParams().height = (int) (dataManager.getDisplayDetails().getDeviceHeight() * 0.58);
            viewPager.requestLayout();

            // Scrolls back to the top, so a product loaded through onCompletion starts at its
            // images rather than at the old scroll offset.
            scrlvwParent.scrollTo(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
        }

    }

    /**
     * A non-blank name hides the logo and shows the name. A null or blank name only hides the name
     * and leaves the logo's visibility as it was.
     */
    private void setBrandName(String string) {
        if (string != null) {
            if (string.trim().length() > 0) {
                productBrandLogo.setVisibility(View.GONE);
                productBrandName.setVisibility(View.VISIBLE);
                productBrandName.setText(string);
            } else {
                productBrandName.setVisibility(View.GONE);
            }
        } else {
            productBrandName.setVisibility(View.GONE);
        }
    }

    /**
     * Builds arrlstData from DataManager's product list, leaving out every entry whose ID matches
     * the selected product. It shows or hides the section depending on whether anything remains,
     * then sizes the strip. onListItemClicked looks up arrlstData by the tapped position.
     */
    private void setSuggestedProductsList() {
        try {
            try {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                mRecyclerView.setLayoutManager(layoutManager);

                ProductDetailsDao selProduct = dataManager.getSelectedProduct();

                arrlstData = new ArrayList<ProductDetailsDao>();
                arrlstData.clear();

                // With a null product list nothing is added, so the section is hidden.
                if (dataManager.getProductList() != null) {
                    for (int i = 0; i < dataManager.getProductList().size(); i++) {
                        if (selProduct.getProductID() != dataManager.getProductList().get(i).getProductID()) {
                            arrlstData.add(dataManager.getProductList().get(i));
                        }
                    }
                }

                if (arrlstData.isEmpty()) {
                    linlayYouMayAlsoLike.setVisibility(View.GONE);
                } else {
                    linlayYouMayAlsoLike.setVisibility(View.VISIBLE);
                }

                // Without this flag, each init call would add one more divider to the same
                // RecyclerView.
                if (!dividerAdded) {
                    mRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL));
                    dividerAdded = true;
                }
                mRecyclerView.setAdapter(dataAdapter);

                // Ties the circle indicator to the image pager, starting at page 0 to match
                // setCurrentItem(0) in init.
                pageIndicator.setViewPager(viewPager, 0);
                // The strip height is 30% of the device height; for example, 1920 × 0.3 = 576
                // pixels.
                mRecyclerView.getLayoutParams().height = (int) (dataManager.getDisplayDetails().getDeviceHeight() * 0.3);
                mRecyclerView.requestLayout();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
    }

    /**
     * Requests a product by ID for the current user with completionListener as the callback. The
     * result then updates the price, counts, single image and title in place instead of rerunning
     * init.
     */
    private void getProductDetails(int productID) {
        try {
            DataManager dataManger = DataManager.getInstance(getActivity());
            ProductsController productsController = new ProductsController(getActivity(), completionListener);
            productsController.getProductDetailsByID(productID, dataManger.getUserDetails().getUserID());
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
        }
    }

    /**
     * Callback for getProductDetails. It writes the received product straight into the existing
     * views and does not change DataManager's selected product.
     */
    onCompletionListener completionListener = new onCompletionListener() {
        @Override
        public void onCompletion(ArrayList<?> arrlstData) {

        }

        @Override
        public void onCompletion(Object obj) {
            try {
                ProductDetailsDao productDetailsDao = (ProductDetailsDao) obj;

                // The price is shown here without formatDecimal, unlike in init.
                xtxtvwProductPrice.setText("" + productDetailsDao.getProductPrice());
                xtxtvwViewers.setText("" + productDetailsDao.getViewCount());
                xtxtvwComments.setText("" + productDetailsDao.getCommentCount());

                if (productDetailsDao.getProductImageUrl() != null) {
                    // Loads without reading or writing Picasso's memory cache. Images larger than
                    // 540 × 720 are scaled down to fit; smaller ones keep their size.
                    Picasso.with(getActivity())
                            .load(productDetailsDao.getProductImageUrl())
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .resize(540, 720)
                            .onlyScaleDown()
                            .into(productImage);
                }

                ((ProductDetailsNew) getActivity()).setTitle(productDetailsDao.getProductName());

                // The same color and size override as in init, so the intent product's list stays
                // attached to the received product.
                if (productListSingleProduct != null) {
                    productDetailsDao.setProductColorAndSizesList(null);
                    productDetailsDao.setProductColorAndSizesList(productListSingleProduct.getProductColorAndSizesList());
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(e.getMessage());
            }
        }

        @Override
        public void onCompletionFailed(Object obj) {
            System.out.println(obj);
        }
    };

    /**
     * Fetches the tapped entry's details with this fragment as the listener, so the answer arrives
     * in onCompletion(Object), which reloads the whole screen. position must be a valid index into
     * arrlstData.
     */
    @Override
    public void onListItemClicked(View v, int position) {
        ProductsController productsController = new ProductsController(getActivity(), this);
        productsController.getProductDetailsByID(arrlstData.get(position).getProductID(), dataManager.getUserDetails().getUserID());
    }

    @Override
    public void onListItemLongClicked(View v, int position) {

    }

    @Override
    public void onListItemDragged(View v, DragEvent event, int position) {

    }

    /**
     * Called when a related product's details arrive. The product becomes DataManager's selected
     * product, which init() reads.
     */
    @Override
    public void onCompletion(Object object) {
        try {
            // Results of any other type are ignored, and the screen stays as it was.
            if (object instanceof ProductDetailsDao) {
                selectedProduct = (ProductDetailsDao) object;

                dataManager.setSelectedProduct(selectedProduct);

                // Copies the intent product's color and size list onto the new product, as init
                // does, so sizes and colors on the reloaded screen still come from the product
                // that opened the screen.
                if (productListSingleProduct != null){
                    selectedProduct.setProductColorAndSizesList(null);
                    selectedProduct.setProductColorAndSizesList(productListSingleProduct.getProductColorAndSizesList());
                }

                init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(ArrayList<?> arrlstData) {

    }

    @Override
    public void onCompletionFailed(Object object) {
        // Expects the failure object to be a String message; the cast throws for any other type.
        Toast.makeText(getActivity(), (String) object, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {

        // Tapping either the logo or the name opens BrandDetails, and the intent carries no
        // extras.
        if (v == productBrandLogo || v == productBrandName) {
            startActivity(new Intent(getActivity(), BrandDetails.class));
        } else if (v == txtvwShare) {
            // The share event goes to both AnalyticsHelper and Flurry under the same screen name,
            // with the product ID and name combined into one string.
            AnalyticsHelper.getInstance(getActivity()).TrackEvent("Products Details Screen", "Share", "Product Id -" + dataManager.getSelectedProduct().getProductID() + " Product Name -" + dataManager.getSelectedProduct().getProductName(), null);
            Map<String, String> articleParams = new HashMap<String, String>();
            articleParams.put("Share", "Product Id -" + dataManager.getSelectedProduct().getProductID() + " Product Name -" + dataManager.getSelectedProduct().getProductName());

            FlurryAgent.logEvent("Products Details Screen", articleParams);

            final ProductDetailsDao details = dataManager.getSelectedProduct();
            dataManager.getSelectedCategories().getName();
            final String subcategoryName = dataManager.getSelectedCategories().getSubCategoryName();

            // The text message names the selected category's subcategory and the product's store,
            // followed by a redirect link built from the product ID and store ID.
            final String message = "Take a look at this cool " + subcategoryName + " at " + details.getStoreName() + " on See N Pick App!!!" + " \n http://www.shop.example/redirect/productdetails-" + details.getProductID() + "-" + details.getStoreID() + "\n";

            // Both callbacks build the same link content: the first product image as preview, the
            // redirect link and a title. They differ only in opening the feed share dialog or the
            // Messenger dialog. Both read element 0 of the image list, so an empty list throws
            // there.
            Utilities.fbShare fbShare = new Utilities.fbShare() {
                @Override
                public void fbShareClick() {
                    ShareLinkContent shareContent = new ShareLinkContent.Builder()
                            .setImageUrl(Uri.parse(details.getProductImagesArrayList().get(0)))
                            .setContentUrl(Uri.parse("http://www.shop.example/redirect/productdetails-" + details.getProductID() + "-" + details.getStoreID()))
                            .setContentTitle("Take a look at this cool " + subcategoryName + " at " + details.getStoreName() + " on SeeNPick App!!")
                            .build();
                    ShareDialog.show(ProductDetailsFragment.this, shareContent);

                }

                @Override
                public void fbMessengerShareClick() {
                    ShareLinkContent shareContent = new ShareLinkContent.Builder()
                            .setImageUrl(Uri.parse(details.getProductImagesArrayList().get(0)))
                            .setContentUrl(Uri.parse("http://www.shop.example/redirect/productdetails-" + details.getProductID() + "-" + details.getStoreID()))
                            .setContentTitle("Take a look at this cool " + subcategoryName + " at " + details.getStoreName() + " on SeeNPick App!!")
                            .build();
                    MessageDialog.show(ProductDetailsFragment.this, shareContent);
                }
            };

            // fbShare is registered on the same Utilities instance that ShareSub is then called
            // on.
            utilities.setFbShare(fbShare);
            // Shares the image the slider last reported; before any report, the placeholder
            // drawable's bitmap is used instead.
            if (shareBitmap != null) {
                utilities.ShareSub(message, shareBitmap);
            } else {
                BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.lazy_loader_gif);
                Bitmap bitmap = drawable.getBitmap();
                utilities.ShareSub(message, bitmap);
            }

        }
    }

    /**
     * Joins sizes with commas, keeping first occurrences in list order: ["M","L","M","XL"] gives
     * "M,L,XL". While the result is still blank, entries are appended without a comma, so leading
     * blank sizes drop out. A null list throws, and the product's single getSize() value is
     * returned instead.
     */
    private String getAvailableSize(ProductDetailsDao selectedProduct) {
        String tempSize = "";
        try {
            ArrayList<String> productSizes = new ArrayList<>();
            for (int i = 0; i < selectedProduct.getProductColorAndSizesList().size(); i++) {
                productSizes.add(selectedProduct.getProductColorAndSizesList().get(i).getSize());
            }

            for (int i = 0; i < productSizes.size(); i++) {
                if (tempSize.trim().equalsIgnoreCase("")) {
                    tempSize = tempSize + productSizes.get(i);
                } else {
                    // skip sizes already listed earlier
                    if (!productSizes.subList(0, i).contains(productSizes.get(i))) {
                        tempSize = tempSize + "," + productSizes.get(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            tempSize = selectedProduct.getSize();
        }

        return tempSize;
    }

    /**
     * Joins the distinct color names with commas. A null list throws, and the catch returns the
     * product's own color name instead.
     */
    private String getAvailableColor(ProductDetailsDao selProduct) {
        String tempColor = "";
        ArrayList<String> productColor = new ArrayList<>();

        try {
            ArrayList<String> allColors = new ArrayList<>();
            for (int i = 0; i < selProduct.getProductColorAndSizesList().size(); i++) {
                allColors.add(selProduct.getProductColorAndSizesList().get(i).getColorName());
            }

            // The HashSet removes duplicates but does not keep list order, so ["Red","Blue","Red"]
            // may give "Red,Blue" or "Blue,Red".
            Set<String> uniqueColors = new HashSet<String>(allColors);
            productColor.clear();
            productColor.addAll(uniqueColors);

            for (int i = 0; i < productColor.size(); i++) {
                // Until the result holds something other than blanks, no comma is added, so a
                // blank color name at the start leaves no leading comma.
                if (tempColor.trim().equalsIgnoreCase("")) {
                    tempColor = tempColor + productColor.get(i);
                } else {
                    tempColor = tempColor + "," + productColor.get(i);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            tempColor = selProduct.getColorName();
        }

        return tempColor;
    }
}
