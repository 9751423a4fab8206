/*
 * Binds a list of WishListItem records to swipeable RecyclerView rows that show product name,
 * price, store, street, an optional image and, for reserved items, a status badge. The constructor
 * flags are read only when a holder is created: bReserveList picks the action tags and hides the
 * add-to-reserve action, bPlanShopping shows the selection checkbox, and a false bEnableView turns
 * swiping off. Taps on the four action views go to the RecyclerItemClick callback with the tapped
 * TextView and the row position. Checkbox taps write straight back into the shared list, which
 * onBindViewHolder then reads to restore the checkbox.
 */
package in.belravel.seenpick.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;

import in.belravel.entity.WishListItem;
import in.belravel.seenpick.R;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.utils.Utilities;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Adapter for the wishlist and reserve list items
 */
public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.CustomHolder> {
    Context context;
    /**
     * Held by reference, so the owner and this adapter share one list: getItemCount reads its
     * size, binding reads its items, and the checkbox listener changes them in place.
     */
    ArrayList<WishListItem> arrlstData;
    LayoutInflater inflater;
    Utilities utilities;

    RecyclerItemClick recyclerItemClick;
    DataManager dataManager;
    /**
     * Fixed for the adapter's life and applied once in each CustomHolder constructor, not on every
     * bind, so changing them needs a new adapter.
     */
    boolean bPlanShopping, bReserveList, bEnableView;

    /**
     * The Utilities helper and the DataManager instance are obtained once here and shared by every
     * holder and bind.
     */
    public WishListAdapter(Context mContext, ArrayList<WishListItem> arrlstData,
                           boolean bReserveList, boolean bPlanShopping, RecyclerItemClick recyclerItemClick, boolean bEnableView) {
        this.context = mContext;
        this.arrlstData = arrlstData;
        this.inflater = LayoutInflater.from(context);
        this.bReserveList = bReserveList;
        this.bPlanShopping = bPlanShopping;
        this.utilities = new Utilities(context);

        this.recyclerItemClick = recyclerItemClick;
        this.dataManager = DataManager.getInstance(context);
        this.bEnableView = bEnableView;
    }

    @Override
    public int getItemCount() {
        return arrlstData.size();
    }

    @Override
    public CustomHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // Passing the parent with attach false lets the row take layout params from the
        // RecyclerView, which attaches the row itself.
        View view = inflater.inflate(R.layout.custom_wishlist_swipe_layout, parent, false);
        CustomHolder myHolder = new CustomHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(CustomHolder holder, int position) {

        WishListItem data = arrlstData.get(position);
        // String concatenation turns each field into text, so a null field shows as the word null
        // instead of throwing.
        holder.txtvwProductName.setText("" + data.getProductName());
        holder.txtvwProductPrice.setText("" + utilities.formatDecimal(data.getPrice()));
        holder.txtvwStoreName.setText("" + data.getStoreName());
        holder.txtvwStoreAddress.setText("" + data.getStreetName());
        // A blank or null image path goes to the else branch, which cancels any Glide load still
        // pending for this recycled view and clears its drawable, so an earlier row's picture
        // cannot appear here.
        if (data.getProductImage() != null && !data.getProductImage().trim().equalsIgnoreCase(""))
            Glide.with(context).load(data.getProductImage()).placeholder(R.drawable.lazy_loader_gif).into(holder.imgvwProductImage);
        else {
            Glide.clear(holder.imgvwProductImage);
            holder.imgvwProductImage.setImageDrawable(null);
        }
        // Restored on every bind because a recycled holder keeps the checked state of whatever row
        // it showed before.
        holder.chkBoxProduct.setChecked(data.isIsChecked());

        // A reserved item has three states, read from the Boolean isIsRejected: null means
        // awaiting, true means rejected, and false means approved, which shows hours with a clock
        // icon.
        if (data.isIsReserved()) {/*reserved item*/
            holder.txtvwReservedTime.setVisibility(View.VISIBLE);

            // The null test must come first; the following else-if unboxes the Boolean and would
            // throw NullPointerException on null.
            if (data.isIsRejected() == null) {
                holder.txtvwClockIcon.setVisibility(View.GONE);
                holder.txtvwReservedTime.setText("Awaiting");
                holder.txtvwReservedTime.setTextColor(context.getResources().getColor(R.color.color_white));
                holder.txtvwReservedTime.setBackgroundResource(R.drawable.rounded_rectangle_orange);
            } else if (data.isIsRejected()) {
                holder.txtvwClockIcon.setVisibility(View.GONE);
                holder.txtvwReservedTime.setText("Rejected");
                holder.txtvwReservedTime.setTextColor(context.getResources().getColor(R.color.color_white));
                holder.txtvwReservedTime.setBackgroundResource(R.drawable.rounded_rectangle_orange);
            } else {
                /*Approved Item*/
                /*Reserved date calculation*/
                Calendar cal = Calendar.getInstance();
                // The reservation end is the time the item was added plus the requested days:
                // added at 10:00 with 2 days gives an end of 10:00 two days later. The pattern
                // expects a trailing ".0" after the seconds.
                cal = utilities.stringToCalendar("" + data.getAddedToWishList().trim(), "yyyy-MM-dd HH:mm:ss.0");
                cal.add(Calendar.DAY_OF_YEAR, data.getReservedDaysRequested());

                /*Current Date*/
                Calendar c = Calendar.getInstance();
                // The server's current time comes from DataManager with any double quotes
                // stripped, and it is parsed without the ".0" suffix that the added time carries.
                c = utilities.stringToCalendar(dataManager.getToday().replaceAll("\"", "").trim(), "yyyy-MM-dd HH:mm:ss");

                holder.txtvwClockIcon.setVisibility(View.VISIBLE);
                holder.txtvwReservedTime.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.txtvwReservedTime.setBackgroundResource(android.R.color.transparent);
                // Current time is passed first and the end time second; the badge shows
                // Utilities.HoursBetween's result followed by " Hours".
                holder.txtvwReservedTime.setText(utilities.HoursBetween(c, cal) + " Hours");
            }
        } else {
            // Both badge views are hidden here because a recycled holder may still show them from
            // a reserved item.
            holder.txtvwClockIcon.setVisibility(View.GONE);
            holder.txtvwReservedTime.setVisibility(View.GONE);
        }
    }


    /**
     * Holds the views of one wishlist item
     */

    class CustomHolder extends RecyclerView.ViewHolder {
        ImageView imgvwProductImage;
        TextView txtvwAddToReserve, txtvwDirections, txtvwDelete, txtvwMessage;
        LinearLayout linlayAddtoReserve, linlayDirection, linlayDelete, linlayMessage, hscrlvwOptions;
        View vwLineAddToReserve;
        TextView txtvwClockIcon, txtvwReservedTime;
        TextView txtvwProductName, txtvwProductPrice, txtvwStoreName, txtvwStoreAddress;

        LinearLayout linlayBottom;
        CheckBox chkBoxProduct;
        SwipeLayout swpLayout;

        /**
         * Looks up every child view once, applies the adapter flags, sizes the image and action
         * panel, and attaches listeners. Everything is inside one try block, so if any step
         * throws, the steps after it are skipped and the holder is still used with those fields
         * left unset.
         */
        public CustomHolder(View itemView) {
            super(itemView);
            try {
                imgvwProductImage = (ImageView) itemView.findViewById(R.id.ximgvwProductImage);
                chkBoxProduct = (CheckBox) itemView.findViewById(R.id.xchkBoxSelectProduct);

                linlayBottom = (LinearLayout) itemView.findViewById(R.id.bottom_wrapper);
                linlayAddtoReserve = (LinearLayout) itemView.findViewById(R.id.xlinlayAddtoReserve);
                linlayMessage = (LinearLayout) itemView.findViewById(R.id.xlinlayMessage);
                linlayDelete = (LinearLayout) itemView.findViewById(R.id.xlinlayDelete);
                linlayDirection = (LinearLayout) itemView.findViewById(R.id.xlinlayDirection);
                vwLineAddToReserve = (View) itemView.findViewById(R.id.xvwLineAddToReserve);
                hscrlvwOptions = (LinearLayout) itemView.findViewById(R.id.xhscrlvwOptions);
                //swpLayout
                swpLayout = (SwipeLayout) itemView.findViewById(R.id.xswpLayout);
                // With swiping off, the action panel behind the row cannot be revealed, so none of
                // the action listeners can fire.
                if (!bEnableView)
                    swpLayout.setSwipeEnabled(false);

                txtvwAddToReserve = (TextView) itemView.findViewById(R.id.xtxtvwAddtoReserve);
                txtvwDirections = (TextView) itemView.findViewById(R.id.xtxtvwDirection);
                txtvwDelete = (TextView) itemView.findViewById(R.id.xtxtvwDelete);
                txtvwMessage = (TextView) itemView.findViewById(R.id.xtxtvwMessage);
                txtvwClockIcon = (TextView) itemView.findViewById(R.id.xtxtvwClockIcon);
                txtvwReservedTime = (TextView) itemView.findViewById(R.id.xtxtvwReservedTime);

                // The tag tells the click callback which action was tapped: message 1, directions
                // 2, add-to-reserve 3, delete 4, with an R suffix on the reserve list.
                if (bReserveList) {
                    txtvwAddToReserve.setTag("3R");
                    txtvwDirections.setTag("2R");
                    txtvwDelete.setTag("4R");
                    txtvwMessage.setTag("1R");
                } else {
                    txtvwAddToReserve.setTag("3");
                    txtvwDirections.setTag("2");
                    txtvwDelete.setTag("4");
                    txtvwMessage.setTag("1");
                }

                Utilities.setFontIcon(txtvwAddToReserve);
                Utilities.setFontIcon(txtvwDirections);
                Utilities.setFontIcon(txtvwDelete);
                Utilities.setFontIcon(txtvwMessage);
                txtvwProductName = (TextView) itemView.findViewById(R.id.xtxtvwProductName);
                txtvwProductPrice = (TextView) itemView.findViewById(R.id.xtxtvwProductPrice);
                txtvwStoreName = (TextView) itemView.findViewById(R.id.xtxtvwStoreName);
                txtvwStoreAddress = (TextView) itemView.findViewById(R.id.xtxtvwStoreAddress);

                Utilities.setFontBook(txtvwProductName);
                Utilities.setFontBook(txtvwProductPrice);
                Utilities.setFontBook(txtvwStoreName);
                Utilities.setFontBook(txtvwStoreAddress);

                // INVISIBLE rather than GONE keeps the checkbox's space, so the row lays out the
                // same whether or not selection is shown.
                if (bPlanShopping)
                    chkBoxProduct.setVisibility(View.VISIBLE);
                else
                    chkBoxProduct.setVisibility(View.INVISIBLE);

                // The reserve list has three actions, each with weight 0.33, and hides
                // add-to-reserve together with its divider line. Other lists give four actions
                // weight 0.25 each. All affected views share one params object.
                if (bReserveList) {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.33F);
                    linlayMessage.setLayoutParams(param);
                    linlayDelete.setLayoutParams(param);
                    linlayDirection.setLayoutParams(param);
                    linlayAddtoReserve.setVisibility(View.GONE);
                    vwLineAddToReserve.setVisibility(View.GONE);
                } else {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.25F);
                    linlayAddtoReserve.setLayoutParams(param);
                    linlayMessage.setLayoutParams(param);
                    linlayDelete.setLayoutParams(param);
                    linlayDirection.setLayoutParams(param);
                }

                // Needed so the new layout params take effect before the row is first measured.
                linlayAddtoReserve.requestLayout();
                linlayDirection.requestLayout();
                linlayDelete.requestLayout();
                linlayMessage.requestLayout();

                setBottomBarWidth();

                txtvwAddToReserve.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getPosition is read when the tap happens, so the callback gets the row's
                        // current position rather than the one it had when the listener was set.
                        recyclerItemClick.onListItemClicked(txtvwAddToReserve, getPosition());
                    }
                });

                txtvwDirections.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recyclerItemClick.onListItemClicked(txtvwDirections, getPosition());
                    }
                });

                txtvwDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recyclerItemClick.onListItemClicked(txtvwDelete, getPosition());
                    }
                });

                txtvwMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recyclerItemClick.onListItemClicked(txtvwMessage, getPosition());
                    }
                });

                chkBoxProduct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the new checked state in the list item at the row's current
                        // position; this is the value onBindViewHolder later restores.
                        arrlstData.get(getPosition()).setIsChecked(chkBoxProduct.isChecked());
                    }
                });
                Utilities.overrideFonts(context, itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sizes are fractions of the device display: on 1080 by 1920 the image is 576 px high and
         * 162 px wide, and the action panel and options row are each 270 px wide. Casting to int
         * drops any fraction.
         */
        private void setBottomBarWidth() {
            imgvwProductImage.getLayoutParams().height = (int) (dataManager.getDisplayDetails().getDeviceHeight() * 0.30d);
            imgvwProductImage.getLayoutParams().width = (int) (dataManager.getDisplayDetails().getDeviceWidth() * 0.15d);
            imgvwProductImage.requestLayout();

            linlayBottom.getLayoutParams().width = (int) (dataManager.getDisplayDetails().getDeviceWidth() * 0.25d);
            hscrlvwOptions.getLayoutParams().width = (int) (dataManager.getDisplayDetails().getDeviceWidth() * 0.25d);

            linlayBottom.requestLayout();
            hscrlvwOptions.requestLayout();
        }

    }
}
