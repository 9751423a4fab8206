/*
 * Shows a store's products in a RecyclerView as product cards, with a single "view more" button in
 * the last slot, and reports scrolling progress to analytics as items are bound. The adapter reads
 * the list it is given and picks the row type by position. It fills each card with text and a
 * Picasso-loaded image sized from the screen, and forwards taps to ProductClickListener. Scroll
 * tracking depends on state kept across binds: a page counter and two scroll positions, used only
 * from onBindViewHolder through logScrollEvent.
 */
package in.belravel.seenpick.activity.products;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.EventTrackerUtil;
import in.belravel.seenpick.customviews.SnpSimpleTextView;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.seenpick.model.StoreProductDetailModel;

import java.util.ArrayList;
import java.util.List;

public class ProductListStoreDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor argument. The adapter keeps the caller's list reference, so the
     * caller must call the notify methods after changing that list.
     */
    private List<Object> productDetailsDaoList = new ArrayList<>();
    private ProductClickListener productClickListener;
    private Activity context;
    private in.belravel.utils.Utilities utilities;
    private static final int VIEW_MORE_PRODUCT = 1;
    private static final int PRODUCT_DETAIL = 2;
    /**
     * Number of positions per logged "page": positions 4, 8, 12 and so on trigger a scroll event.
     */
    private final int SCROLL_LOG_PAGE_INTERVAL = 4;
    private int currentScrollPosition = 0;
    private int previousScrollPosition = 0;
    /**
     * Incremented once per logged page and never reset after construction, so it counts pages
     * across the adapter's whole lifetime.
     */
    private int scrollLogPageCount = 0;


    public ProductListStoreDetailAdapter(Activity context, List<Object> productDetailsDaoList, ProductClickListener productClickListener) {
        this.context = context;
        this.productDetailsDaoList = productDetailsDaoList;
        this.utilities = new in.belravel.utils.Utilities(context);
        this.productClickListener = productClickListener;
        scrollLogPageCount = 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // The view type comes from getItemViewType, so only the last position gets the button
        // layout.
        if (viewType == VIEW_MORE_PRODUCT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_more_product_button, parent, false);
            holder = new ProductListStoreDetailAdapter.ViewMoreProductViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_look_detail_product, parent, false);
            holder = new ProductListStoreDetailAdapter.LookProductItemViewHolder(view);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (getItemViewType(position) == VIEW_MORE_PRODUCT) {
            ViewMoreProductViewHolder vh = (ProductListStoreDetailAdapter.ViewMoreProductViewHolder) holder;
            vh.snptvViewProducts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time; if items are inserted or removed without
                    // a rebind, the callback receives the old index.
                    productClickListener.onViewMoreProductClick(position);
                }
            });
        } else if (getItemViewType(position) == PRODUCT_DETAIL) {
            initLookProduct((LookProductItemViewHolder) holder, position);
        }
        // Runs for every bind of either row type, including rebinds when scrolling back, so the
        // same position can be logged more than once.
        logScrollEvent(position); // log the position to track the scroll.
    }

    private void logScrollEvent(int position) {
        if (isPageChanged(position)) {
            previousScrollPosition = previousScrollPosition > currentScrollPosition ? previousScrollPosition : currentScrollPosition;
            previousScrollPosition = currentScrollPosition;
            EventTrackerUtil eventTrackerUtil = new EventTrackerUtil();
            // Because of the post-increment, the tracker gets the count before it increases and
            // Mixpanel gets the count after. The first logged page sends
            // "Explore-store-scrolled-0" and "Store-details-screen:Scrolled-page-count-1".
            eventTrackerUtil.track(context, 10, "Explore-store-scrolled-" + scrollLogPageCount++);
            MixpanelHelper mixpanelHelper;
            mixpanelHelper = new MixpanelHelper(context);
            mixpanelHelper.mixPanelTrackWithUserIDOnly("Store-details-screen:" + "Scrolled-page-count-" + scrollLogPageCount);
        }

    }

    private boolean isPageChanged(int position) {
        // True for non-zero multiples of the interval while the current position is not behind the
        // previous one, or for the last position. With 10 items, binding positions 4, 8 and 9 each
        // logs a page; position 0 never does.
        return ((position != 0 && position % SCROLL_LOG_PAGE_INTERVAL == 0 && currentScrollPosition >= previousScrollPosition)
                || (position == productDetailsDaoList.size() - 1));
    }


    private void initLookProduct(ProductListStoreDetailAdapter.LookProductItemViewHolder holder, final int position) {
        // Only reached for positions other than the last, so every such list entry must be a
        // StoreProductDetailModel or the cast throws.
        final StoreProductDetailModel storeProductDetailModel = (StoreProductDetailModel) productDetailsDaoList.get(position);
        ProductListStoreDetailAdapter.displaySize screenSize = new ProductListStoreDetailAdapter.displaySize();
        if (!TextUtils.isEmpty(storeProductDetailModel.getProductName())) {
            holder.snpstvProductName.setText(storeProductDetailModel.getProductName());
        } else {
            // Clears text left over from the recycled holder's previous product.
            holder.snpstvProductName.setText("");
        }
        if (!TextUtils.isEmpty(String.valueOf(storeProductDetailModel.getProductPrice()))) {
            holder.snptvPrice.setText(String.valueOf(storeProductDetailModel.getProductPrice()));
        }
        if (!TextUtils.isEmpty(String.valueOf(storeProductDetailModel.getProductViewCount()))) {
            holder.snptvView.setText(String.valueOf(storeProductDetailModel.getProductViewCount()));
        }

        // Image source order is the thumbnail URL, then the full image URL, then the loader
        // drawable itself. Each is resized to half the screen width and a third of its height, for
        // example 540x640 on a 1080x1920 screen. centerInside keeps the aspect ratio, and
        // onlyScaleDown leaves smaller images at their own size.
        if (!TextUtils.isEmpty(storeProductDetailModel.getProductThumbnailImageUrl())) {
            Picasso.with(context).load(storeProductDetailModel.getProductThumbnailImageUrl())
                    .resize(screenSize.displayWidth(), screenSize.displayHeight())
                    .centerInside()
                    .onlyScaleDown()
                    .placeholder(R.drawable.lazy_loader_gif)
                    .into(holder.ivLookProductImage);
        } else if (!TextUtils.isEmpty(storeProductDetailModel.getProductImage())) {

            Picasso.with(context).load(storeProductDetailModel.getProductImage())
                    .resize(screenSize.displayWidth(), screenSize.displayHeight())
                    .centerInside()
                    .onlyScaleDown()
                    .into(holder.ivLookProductImage);
        } else {

            Picasso.with(context).load(R.drawable.lazy_loader_gif)
                    .resize(screenSize.displayWidth(), screenSize.displayHeight())
                    .centerInside()
                    .into(holder.ivLookProductImage);

        }

        holder.clickItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product id is read from the model captured at bind time, so the click
                // reports the product bound to this holder.
                productClickListener.onStoreProductClick(storeProductDetailModel.getPrdouctID(), position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return productDetailsDaoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the "view more" button, so the list's final element is a
        // slot for it rather than a product. An empty list has no positions and binds nothing.
        return (position == productDetailsDaoList.size() - 1) ? VIEW_MORE_PRODUCT : PRODUCT_DETAIL;
    }


    /**
     * Non-static inner class, so it can use the adapter's Utilities to set fonts once per created
     * holder rather than on every bind.
     */
    private class LookProductItemViewHolder extends RecyclerView.ViewHolder {
        public TextView snpstvProductName;
        public TextView snptvPrice;
        public TextView snptvView;
        public ImageView ivLookProductImage;
        public RelativeLayout rlContainer;
        public View clickItem;

        public LookProductItemViewHolder(View itemView) {
            super(itemView);
            rlContainer = (RelativeLayout) itemView.findViewById(R.id.rlContainer);
            snpstvProductName = (TextView) itemView.findViewById(R.id.snpstvProductName);
            snptvPrice = (TextView) itemView.findViewById(R.id.snptvPrice);
            snptvView = (TextView) itemView.findViewById(R.id.snptvView);
            ivLookProductImage = (ImageView) itemView.findViewById(R.id.ivLookProductImage);
            clickItem = itemView.findViewById(R.id.itemClick);
            setImageViewHeight();

            utilities.setFontLight(snptvView);
            utilities.setFontBold(snptvPrice);
            utilities.setFontLight(snpstvProductName);
        }

        /**
         * sets the image height according to the screen size scaling it to fit properly.
         */
        private void setImageViewHeight() {
            // Uses a third of the screen height, matching the height Picasso resizes to, for
            // example 640 pixels on a 1920-pixel-tall screen.
            float height = new displaySize().displayHeight();
            ivLookProductImage.getLayoutParams().height = (int) height;
        }

    }

    private class ViewMoreProductViewHolder extends RecyclerView.ViewHolder {
        private SnpSimpleTextView snptvViewProducts;

        public ViewMoreProductViewHolder(View itemView) {
            super(itemView);
            snptvViewProducts = (SnpSimpleTextView) itemView.findViewById(R.id.snpstvViewProducts);
        }
    }

    /**
     * Each instance looks up the WindowManager from the adapter's activity when created. Each call
     * reads the current default display size, so a rotation is reflected on the next call.
     */
    public class displaySize {


        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        public int displayWidth() {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Integer division rounds down, so a 1081-pixel width gives 540.
            return (size.x / WIDTH_RATIO);
        }

        public int displayHeight() {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            return (size.y / HEIGHT_RATION);
        }

        private int WIDTH_RATIO = 2;
        private int HEIGHT_RATION = 3;


    }

    public interface ProductClickListener {
        /**
         * position is the adapter index at the time the row was bound.
         */
        void onStoreProductClick(int productId, int position);

        void onViewMoreProductClick(int position);
    }
}
