/*
 * Drives a look detail screen as one RecyclerView over a mixed object list: a title row first,
 * product rows in the middle, then a look description row and a store row at the end.
 * getItemViewType derives each row's type from its position alone. The list must therefore hold a
 * LookDetailModel at index 0 and at size−2, LookProductsModel entries between them, and a
 * StoreDetails last, or the casts in the init methods fail. Taps on products, the look image and
 * store actions go to the LooksDetailActivity listener. Each bind also feeds a scroll tracker that
 * logs paging events to EventTrackerUtil and Mixpanel.
 */
package in.belravel.seenpick.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import in.belravel.entity.StoreDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.EventTrackerUtil;
import in.belravel.seenpick.activity.lookdetail.LooksDetailActivity;
import in.belravel.seenpick.customviews.SnpSimpleTextView;
import in.belravel.seenpick.customviews.SnpTextView;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.seenpick.model.LookDetailModel;
import in.belravel.seenpick.model.LookProductsModel;
import in.belravel.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class LookProductDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity context;
    private LooksDetailActivity.onItemClicksListener onItemClicksListener;
    private static final int LOOK_TITLE = 0;
    private static final int LOOK_DETAIL = 1;
    private static final int LOOK_PRODUCT_DETAIL = 2;
    private static final int STORE_DETAIL = 3;
    /**
     * Element order carries meaning, as set out in getItemViewType. The list is held by reference
     * from the constructor, so add and remove change the caller's list.
     */
    private List<Object> productsModelList = new ArrayList<>();
    private Utilities utilities;
    /**
     * Scroll events fire at nonzero positions that are multiples of this value.
     */
    private static final int SCROLL_LOG_PAGE_INTERVAL = 5;
    /**
     * Position of the latest bind. isPageChanged compares it with previousScrollPosition to ignore
     * multiples of five reached while scrolling back up.
     */
    private int currentScrollPosition = 0;
    private int previousScrollPosition = 0;
    /**
     * Counts logged pages; each logging event appends it to the event names.
     */
    private int scrollLogPageCount = 0;


    /**
     * Scroll counting restarts at zero for each adapter instance.
     */
    public LookProductDetailListAdapter(List<Object> productsModelList, Activity context, LooksDetailActivity.onItemClicksListener onItemClicksListener) {
        this.productsModelList=productsModelList;
        this.context = context;
        this.onItemClicksListener = onItemClicksListener;
        this.utilities=new Utilities(context);
        scrollLogPageCount = 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == LOOK_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_look_detail_title, parent, false);
            holder = new LookTitleItemViewHolder(view);
        } else if (viewType == LOOK_DETAIL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_look_detail_description, parent, false);
            holder = new LookDetailItemViewHolder(view, parent.getContext());
        } else if (viewType == LOOK_PRODUCT_DETAIL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_look_detail_product, parent, false);
            holder = new LookProductItemViewHolder(view);
        } else if (viewType == STORE_DETAIL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_product_detail_store, parent, false);
            holder = new StoreDetailItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_look_detail_product, parent, false);
            holder = new LookProductItemViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        currentScrollPosition = position;
        // Marking the holder non-recyclable keeps RecyclerView from returning it to the pool for
        // reuse at another position. View states set in the init methods, such as the INVISIBLE
        // location label, therefore do not carry over to other rows.
        holder.setIsRecyclable(false);
        // No default case is needed because getItemViewType only returns these four types.
        switch (getItemViewType(position)) {
            case LOOK_TITLE:
                initLookTitle((LookTitleItemViewHolder) holder, position);
                break;
            case LOOK_PRODUCT_DETAIL:
                initLookProduct((LookProductItemViewHolder) holder, position);
                break;
            case STORE_DETAIL:
                initStoreDetails((StoreDetailItemViewHolder) holder, position);
                break;
            case LOOK_DETAIL:
                initLookDetail((LookDetailItemViewHolder) holder, position);
                break;
        }
        // Logging runs after binding and uses the currentScrollPosition set at the top of this
        // method.
        logScrollEvent(position);
    }

    /**
     * Example: binding 5 and then 10 while scrolling down logs twice, and binding 5 again
     * afterwards is skipped because 5 is below the stored 10. The track name uses the count before
     * incrementing and the Mixpanel name the count after, so the first event is logged as page 0
     * and page-count 1.
     */
    private void logScrollEvent(int position) {
        if (isPageChanged(position)) {
            previousScrollPosition = (previousScrollPosition <= currentScrollPosition) ? currentScrollPosition : previousScrollPosition;
            // previousScrollPosition ends as the position just logged, which gates the next
            // multiple of five.
            previousScrollPosition = currentScrollPosition;
            new EventTrackerUtil().track(context, 7, "Look-detail-scrolled-" + scrollLogPageCount++);
            new MixpanelHelper(context).mixPanelTrackWithUserIDOnly("Look-detail-screen:Scrolled-page-count-" + scrollLogPageCount);
        }
    }

    private boolean isPageChanged(int position) {
        // The last position always counts as a page change, so reaching the end logs even when it
        // is not a multiple of five and even while scrolling up.
        return (position != 0 && position % SCROLL_LOG_PAGE_INTERVAL == 0 && currentScrollPosition >= previousScrollPosition) || (position == productsModelList.size() - 1);
    }

    private void initLookTitle(LookTitleItemViewHolder holder, int position) {
        // Index 0 holds a LookDetailModel, the same type used for the description row near the
        // end.
        LookDetailModel lookDetailModel = (LookDetailModel) productsModelList.get(position);
        holder.tvLookTitle.setText(lookDetailModel.getLookTitle());
        holder.tvStoreName.setValueSnpText(lookDetailModel.getStoreName());
    }

    private void initStoreDetails(StoreDetailItemViewHolder holder, final int position) {
        final StoreDetails storeDetails = (StoreDetails) productsModelList.get(position);
        // A non-empty theme color must be a string Color.parseColor accepts, such as #RRGGBB, or
        // it throws IllegalArgumentException. The 0.7 alpha fades the whole frame, including its
        // children.
        if (!TextUtils.isEmpty(storeDetails.getThemeColor())) {
            holder.flShop.setBackgroundColor(Color.parseColor(storeDetails.getThemeColor()));
            holder.flShop.setAlpha(0.7f);
        }
        Picasso.with(context).load(storeDetails.getBannerImageUrl()).placeholder(R.drawable.lazy_loader_gif).into(holder.civShopLogo);
        holder.tvShopName.setText(storeDetails.getStoreName());
        String location = storeDetails.getStreetName();
        // With a street name, the location label opens the store address through the listener.
        // Without one it turns INVISIBLE, which keeps its space in the layout, unlike GONE.
        if (!TextUtils.isEmpty(location)) {
            holder.snptvLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicksListener.onGetStoreAddress(storeDetails);
                }
            });
        } else {
            holder.snptvLocation.setVisibility(View.INVISIBLE);
        }

        holder.ratingBarStore.setRating(storeDetails.getRating());
        // Follow state comes from storeDetails, and the follow tap only notifies the listener, so
        // the label changes only when this row is bound again.
        setFollowUnfollow(storeDetails.isFollowing(), holder);
        // Get direction
        holder.tvGetDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicksListener.onStoreGetDirectionClick(position, storeDetails);
            }
        });

        // View Store
        holder.tvViewStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicksListener.onViewStoreClick(position, storeDetails);
            }
        });

        holder.snpTvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicksListener.onFollowNUnfollowClick(position, storeDetails);
            }
        });

    }

    private void initLookDetail(LookDetailItemViewHolder holder, final int position) {
        // Look Image Detail Click.
        final LookDetailModel lookDetailModel = (LookDetailModel) productsModelList.get(position);

        Picasso.with(context).load(lookDetailModel.getLookImageUrl())
                .placeholder(context.getResources().getDrawable(R.drawable.lazy_loader))
                .into(holder.ivLookDetailImage);
        holder.snptvLookDetailDescription.setText(lookDetailModel.getLookDescription());
        holder.snptvLookDetailTitle.setText(lookDetailModel.getLookTitle());
        holder.snptvLookDetailType.setText(lookDetailModel.getLookStyle());
        holder.ivLookDetailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click passes the look's image URL, id and title, read from the model
                // captured at bind time.
                onItemClicksListener.onLookDescriptionClick(lookDetailModel.getLookImageUrl(), lookDetailModel.getLookId(), lookDetailModel.getLookTitle());

            }
        });
    }

    private void initLookProduct(LookProductItemViewHolder holder, final int position) {
        // Look Product Click.
        final LookProductsModel lookProductsModel = (LookProductsModel) productsModelList.get(position);
        displaySize displaySize=new displaySize();
        if(!TextUtils.isEmpty(lookProductsModel.getName())) {
            holder.snpstvProductName.setText(lookProductsModel.getName());
        }
        if(!TextUtils.isEmpty(String.valueOf(lookProductsModel.getPrice()))) {
            holder.snptvPrice.setText(String.valueOf(lookProductsModel.getPrice()));
        }
        if(!TextUtils.isEmpty(String.valueOf(lookProductsModel.getViewCount()))) {
            holder.snptvView.setText(String.valueOf(lookProductsModel.getViewCount()));
        }
        // The thumbnail is preferred, and the full product image is used only when no thumbnail is
        // set; with neither, nothing is loaded. Either image is scaled to fit a box of display
        // width/2.3 by height/3, keeping its aspect ratio and never enlarged. For example, a
        // 1080×1920 display gives a 469×640 box.
        if(!TextUtils.isEmpty(lookProductsModel.getProductThumbnail())) {
            Picasso.with(context).load(lookProductsModel.getProductThumbnail()).placeholder(R.drawable.lazy_loader_gif).resize(displaySize.displayWidth(),displaySize.displayHeight()).centerInside().onlyScaleDown().into(holder.ivLookProductImage);
        } else if(!TextUtils.isEmpty(lookProductsModel.getProductImage())){
            Picasso.with(context).load(lookProductsModel.getProductImage()).placeholder(R.drawable.lazy_loader_gif).resize(displaySize.displayWidth(),displaySize.displayHeight()).centerInside().onlyScaleDown().into(holder.ivLookProductImage);
        }

        holder.clickItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up again at tap time using the bind-time position, so it
                // reflects the list as it is when tapped.
                onItemClicksListener.onProductItemClick(position, productsModelList.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        return productsModelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so index 0 is always a title row even in a one- or two-item
        // list. With five items, for example, the types run title, product, product, detail,
        // store.
        return position == 0 ? LOOK_TITLE : (position == productsModelList.size() - 2) ? LOOK_DETAIL : (position == productsModelList.size() - 1) ? STORE_DETAIL : LOOK_PRODUCT_DETAIL;
    }


    public class LookProductItemViewHolder extends RecyclerView.ViewHolder {

        public TextView snpstvProductName;
        public TextView snptvPrice;
        public TextView snptvView;
        public ImageView ivLookProductImage;
        public View clickItem;
        public RelativeLayout rlContainer;

        public LookProductItemViewHolder(View itemView) {
            super(itemView);
            this.rlContainer = (RelativeLayout) itemView.findViewById(R.id.rlContainer);
            this.snpstvProductName = (TextView) itemView.findViewById(R.id.snpstvProductName);
            this.snptvPrice = (TextView) itemView.findViewById(R.id.snptvPrice);
            this.snptvView = (TextView) itemView.findViewById(R.id.snptvView);
            this.ivLookProductImage = (ImageView) itemView.findViewById(R.id.ivLookProductImage);
            this.clickItem = itemView.findViewById(R.id.itemClick);
            // Image height is fixed at a third of the display height, matching the height of the
            // box Picasso resizes into.
            setImageViewHeight();
            // Reads the enclosing adapter's utilities, which is reachable because the holder is an
            // inner class.
            utilities.setFontLight(snptvView);
            utilities.setFontBold(snptvPrice);
            utilities.setFontLight(snpstvProductName);
        }

        private void setImageViewHeight() {

            displaySize displaySize=new displaySize();
            float height = displaySize.displayHeight();
            ivLookProductImage.getLayoutParams().height = (int) (height);
        }
    }

    public class LookDetailItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivLookDetailImage;
        public TextView snptvLookDetailType;
        public TextView snptvLookDetailTitle;
        public TextView snptvLookDetailDescription;

        public LookDetailItemViewHolder(final View view, Context context) {
            super(view);
            this.ivLookDetailImage = (ImageView) view.findViewById(R.id.ivLookDetailImage);
            this.snptvLookDetailType = (TextView) view.findViewById(R.id.snptvLookDetailType);
            this.snptvLookDetailTitle = (TextView) view.findViewById(R.id.snptvLookDetailTitle);
            this.snptvLookDetailDescription = (TextView) view.findViewById(R.id.snptvLookDetailDescription);
            utilities.setFontLight(snptvLookDetailTitle);
            utilities.setFontLight(snptvLookDetailDescription);
            setImageViewDimension(context);
        }

        private void setImageViewDimension(Context context) {
            DataManager dataManager = DataManager.getInstance(context);
            // The description image spans the full device width at a 2:3 width-to-height ratio;
            // for example, width 1080 gives height 1620.
            ivLookDetailImage.getLayoutParams().width = (int) dataManager.getDisplayDetails().getDeviceWidth();
            float height = (dataManager.getDisplayDetails().getDeviceWidth()) * 1.5f;
            ivLookDetailImage.getLayoutParams().height = (int) (height);
        }
    }

    public class LookTitleItemViewHolder extends RecyclerView.ViewHolder {

        private SnpSimpleTextView tvLookTitle;
        private SnpTextView tvStoreName;

        public LookTitleItemViewHolder(View itemView) {
            super(itemView);
            this.tvLookTitle = (SnpSimpleTextView) itemView.findViewById(R.id.tvLookTitle);
            this.tvStoreName = (SnpTextView) itemView.findViewById(R.id.tvStoreName);
        }
    }

    public class StoreDetailItemViewHolder extends RecyclerView.ViewHolder {

        FrameLayout flShop;
        CircularImageView civShopLogo;
        SnpSimpleTextView tvShopName;
        SnpSimpleTextView tvViewStore;
        SnpSimpleTextView tvGetDirection;
        SnpTextView snptvLocation;
        RatingBar ratingBarStore;
        SnpTextView snpTvFollow;

        public StoreDetailItemViewHolder(View itemView) {
            super(itemView);
            flShop = (FrameLayout) itemView.findViewById(R.id.flShop);
            civShopLogo = (CircularImageView) itemView.findViewById(R.id.civShopLogo);
            tvShopName = (SnpSimpleTextView) itemView.findViewById(R.id.tvShopName);
            tvViewStore = (SnpSimpleTextView) itemView.findViewById(R.id.tvViewStore);
            tvGetDirection = (SnpSimpleTextView) itemView.findViewById(R.id.tvGetDirection);
            snptvLocation = (SnpTextView) itemView.findViewById(R.id.snptvLocation);
            ratingBarStore = (RatingBar) itemView.findViewById(R.id.ratingBarStore);
            snpTvFollow = (SnpTextView) itemView.findViewById(R.id.snptvFollow);
        }
    }

    private void setFollowUnfollow(boolean isFollowing, StoreDetailItemViewHolder holder) {
        if (isFollowing) {
            // Following shows Unfollow with the cross icon; not following shows Follow with the
            // follow icon.
            holder.snpTvFollow.setValueSnpText("Unfollow");
            holder.snpTvFollow.setValueSnpIcon(context.getResources().getString(R.string.icon_cross));
        } else {
            holder.snpTvFollow.setValueSnpText("Follow");
            holder.snpTvFollow.setValueSnpIcon(context.getResources().getString(R.string.icon_follow));
        }
    }


    /**
     * Computes image box sizes from the current display, using the adapter's context to get the
     * WindowManager. Each call reads the display size again, so a rotation is reflected.
     */
    public class displaySize
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        public int displayWidth()
        {
            Display display = wm.getDefaultDisplay();

            Point size = new Point();
            display.getSize(size);
            int displayWidthinPI=(int)(size.x / 2.3);
            return displayWidthinPI;
        }

        public int displayHeight()
        {
            Display display = wm.getDefaultDisplay();

            Point size = new Point();
            display.getSize(size);

            int displayWidthinPI = size.y/3;
            return displayWidthinPI;
        }

    }


    public void remove(int position) {
        // Only the removed row is notified. The position must be valid for the list, or remove
        // throws IndexOutOfBoundsException.
        productsModelList.remove(position);
        notifyItemRemoved(position);
    }

    public void add(Object object) {
        // The object joins the products, before the LOOK_DETAIL and STORE_DETAIL rows that end the
        // list.
        productsModelList.add(productsModelList.size() - 2, object);
        // After the insert the list is one longer, so size−3 is the index where the object landed.
        // For example, size 5 inserts at 3, the size becomes 6, and 6−3 notifies 3. The list needs
        // at least two entries, or the insert index is negative and add throws.
        notifyItemInserted(productsModelList.size() - 3);
    }

}
