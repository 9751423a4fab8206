/*
 * Drives a paged product list in a RecyclerView: one row per product, plus a trailing footer
 * holding a progress bar. Binding the footer shows the spinner and calls
 * ListEndListener.onListEndReached so the caller can fetch more. The caller later appends to the
 * shared list and calls onLoadMoreComplete to hide the spinner. Every bind also passes its
 * position to logScrollEvent, which sends a numbered Mixpanel page event. Taps, long presses and
 * drag events on product rows go to RecyclerItemClick.
 */
package in.belravel.seenpick.adapters;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.belravel.entity.DeviceDisplayDetails;
import in.belravel.entity.ProductDetailsDao;
import in.belravel.seenpick.R;
import in.belravel.seenpick.interfaces.ListEndListener;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.utils.Utilities;

import java.util.ArrayList;

public class ProductsPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The view type is chosen only by position, as item or footer, never by product data.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    Context context;
    Utilities utilities;
    LayoutInflater inflater;
    /**
     * Holders use these dimensions to set the image height to a third of the screen.
     */
    DeviceDisplayDetails displayMetrics;
    ArrayList<ProductDetailsDao> arrlstData;
    /*Scroll position*/
    private int currentScrollPosition = 0;
    /**
     * This holds the position at which the last page event was logged, and isPageChanged compares
     * new positions against it.
     */
    private int previousScrollPosition = 0;
    /**
     * This count numbers the logged events and is appended to the event name. It is never reset
     * within the adapter's life.
     */
    private int scrollLogPageCount = 0;
    /*Page scroll interval*/
    private final int SCROLL_LOG_PAGE_INTERVAL = 4;
    /*Interface callbacks*/
    ListEndListener endListener;
    RecyclerItemClick itemClickListener;
    FooterViewHolder myFooterHolder;
    private MixpanelHelper mixpanelHelper;

    public ProductsPageAdapter(DeviceDisplayDetails displayMetrics,
                               Context context,
                               ArrayList<ProductDetailsDao> arrlstData,
                               RecyclerItemClick itemClickListener,
                               ListEndListener endListener) {

        this.displayMetrics = displayMetrics;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.arrlstData = arrlstData;
        this.itemClickListener = itemClickListener;
        this.utilities = new Utilities(context);
        this.endListener = endListener;
        this.mixpanelHelper= new MixpanelHelper(context);
    }


    @Override
    public int getItemCount() {
        // The extra slot is the footer. With an empty list the count is 1, so only the footer
        // shows, and binding it requests the first load.
        return arrlstData.size() + 1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields only the two handled types, so holder is always assigned.
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.custom_product_list_item, parent, false);
            holder = new CustomHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.load_more_footer, parent, false);
            // Only the most recently created footer holder is kept, and onLoadMoreComplete hides
            // that one.
            myFooterHolder = new FooterViewHolder(view);
            holder = myFooterHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any bind failure is printed and swallowed, and logScrollEvent still runs afterwards.
        try {

            if (holder instanceof CustomHolder) {
                CustomHolder myHolder = (CustomHolder) holder;
                // Item positions run from 0 to size minus one because the footer occupies index
                // size.
                ProductDetailsDao data = arrlstData.get(position);
                myHolder.txtvwName.setText("" + data.getProductName());
                myHolder.txtvwPrice.setText(utilities.formatDecimal(data.getProductPrice()));
                myHolder.txtvwAddress.setText("" + data.getAreaName());
                myHolder.txtvwViewers.setText("" + data.getViewCount());
                String productImageUrl = data.getProductImageUrl();

                if (productImageUrl != null){
                    // A new helper is built per bind. The target size is the screen width divided
                    // by 2.3 and the height divided by 3; for example, 1080 by 1920 becomes 469 by
                    // 640.
                    disSize wd = new disSize();
                    Picasso.with(context)
                            .load(productImageUrl)
                            .resize(wd.wid(), wd.hei())
                            .onlyScaleDown()
                            .placeholder(R.drawable.lazy_loader_gif)
                            .into(myHolder.productImage);
                } else {
                    // Cancelling and clearing stops a recycled row from showing the previous
                    // product's image.
                    Picasso.with(context).cancelRequest(myHolder.productImage);
                    myHolder.productImage.setImageDrawable(null);
                }
            } else if (holder instanceof FooterViewHolder) {
                FooterViewHolder myHolder = (FooterViewHolder) holder;
                // The spinner is made visible each time the footer is bound, including when it
                // rebinds after scrolling back.
                myHolder.load_more_progressBar.setVisibility(View.VISIBLE);
                // The end listener is optional; without it the spinner shows but no load is
                // requested.
                if (endListener != null){
                    endListener.onListEndReached();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The footer position also reaches the logger, at index equal to the product count.
        logScrollEvent(position);
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
    }

    private boolean isPositionFooter(int position) {
        // The footer is always the last adapter position, which equals arrlstData.size().
        return getItemCount() - 1 == position;
    }

    /**
     * Safe to call before any footer exists, because the null checks make it a no-op then.
     */
    public void onLoadMoreComplete() {
        if (myFooterHolder != null && myFooterHolder.load_more_progressBar != null) {
            myFooterHolder.load_more_progressBar.setVisibility(View.GONE);
        }
    }

    class CustomHolder extends RecyclerView.ViewHolder {
        TextView txtvwName, txtvwPrice, txtvwAddress, txtvwViewers, txtvwMapPin, txtvwIcon, txtvwCurrency;
        LinearLayout linlayProductItem;
        ImageView productImage;
        CardView cardView;
        FrameLayout frmlayProductImage;

        public CustomHolder(final View itemView) {
            super(itemView);
            txtvwName = (TextView) itemView.findViewById(R.id.xtxtvwProductName);
            txtvwPrice = (TextView) itemView.findViewById(R.id.xtxtvwProductPrice);
            txtvwAddress = (TextView) itemView.findViewById(R.id.xtxtvwProductLocation);
            txtvwViewers = (TextView) itemView.findViewById(R.id.xtxtvwViewers);
            txtvwMapPin = (TextView) itemView.findViewById(R.id.xtxtvwMapPin);
            txtvwIcon = (TextView) itemView.findViewById(R.id.xtxtvwIcon);
            txtvwCurrency = (TextView) itemView.findViewById(R.id.xtxtvwCurrency);

            linlayProductItem = (LinearLayout) itemView.findViewById(R.id.xlinlayProductItem);
            productImage = (ImageView) itemView.findViewById(R.id.productImage);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            this.setCardView();
            Utilities.setFontBook(txtvwName);
            Utilities.setFontBold(txtvwPrice);
            Utilities.setFontLight(txtvwAddress);
            Utilities.setFontLight(txtvwViewers);
            Utilities.setFontIcon(txtvwMapPin);
            Utilities.setFontIcon(txtvwIcon);
            Utilities.setFontIcon(txtvwCurrency);
            frmlayProductImage = (FrameLayout) itemView.findViewById(R.id.xfrmlayProductImage);
            // The tag is taken when the holder is created, before any row is bound, so it does not
            // follow later positions.
            itemView.setTag("" + this.getPosition());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onListItemClicked(itemView, getPosition());
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onListItemLongClicked(itemView, getPosition());
                    // Returning true consumes the long press, so no click is also delivered.
                    return true;
                }
            });
            itemView.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {

                    itemClickListener.onListItemDragged(itemView, event, getPosition());
                    // Returning false from the drag-start event means this view receives no
                    // further events for that drag.
                    return false;
                }
            });
        }

        private void setCardView() {
            float scrHeight = displayMetrics.getDeviceHeight();
            float scrWidth = displayMetrics.getDeviceWidth();

            // For example, a 1920 pixel tall screen gives a 640 pixel image, the same height
            // disSize requests from Picasso.
            productImage.getLayoutParams().height = (int) (scrHeight / 3);
        }


    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar load_more_progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            load_more_progressBar = (ProgressBar) itemView.findViewById(R.id.load_more_progressBar);
        }
    }

    /*This method is use to get the images width and height according to device width and height*/
    private class disSize {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        public int wid() {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // For example, a 1080 pixel wide screen gives 1080 / 2.3 = 469 after truncation.
            int width = (int) (size.x / 2.3);
            return width;
        }

        public int hei() {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int height = size.y / 3;
            return height;
        }
    }

    // Logs a Mixpanel scroll event when the list reaches a new page
    private void logScrollEvent(int position) {
        // This is set before the check, so isPageChanged compares the same position against the
        // last logged one.
        currentScrollPosition = position;
        if (isPageChanged(position)) {
            previousScrollPosition = previousScrollPosition > currentScrollPosition ? previousScrollPosition : currentScrollPosition;
            // After this line the stored position is the one just logged.
            previousScrollPosition = currentScrollPosition;
            scrollLogPageCount++;
            // Events are named by running count, for example "-count-1", then "-count-2".
            mixpanelHelper.mixPanelTrackWithUserIDOnly("Product-list-screen:Scrolled-page-count-" + (scrollLogPageCount));
        }
    }

    private boolean isPageChanged(int position) {
        // Interval 4 logs at positions 4, 8 and so on only while moving forward. After 8 is
        // logged, rebinding 4 does not log. The last product logs in any direction; with 10
        // products, position 9 logs after 8.
        return (position != 0 && position % SCROLL_LOG_PAGE_INTERVAL == 0 && currentScrollPosition >= previousScrollPosition) || position == arrlstData.size() - 1;
    }

}
