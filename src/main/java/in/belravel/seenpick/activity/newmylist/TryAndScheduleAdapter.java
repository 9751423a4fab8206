/*
 * Displays a list of scheduled product trials as RecyclerView rows for one of three tabs
 * (awaiting, confirmed or expired), picked by fragmentNumber at construction. Each row has a swipe
 * drawer of action buttons, and every tap is passed to an OnItemOptionClickListener and logged as
 * an analytics event. Paging works through a placeholder entry whose product ID is
 * Integer.MIN_VALUE. The loadMore scroll listener appends that placeholder and fires
 * OnLoadMoreListener, the caller calls setLoaded when the page arrives, and getItemViewType and
 * onBindViewHolder both use the sentinel ID to choose a progress row.
 */
package in.belravel.seenpick.activity.newmylist;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.squareup.picasso.Picasso;

import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.customviews.SnpTextView;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.helper.Constants;

import java.util.List;

public class TryAndScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Tab identifiers compared against fragmentNumber. Any other value shows no swipe row and
     * leaves the direction, message and tvRemove analytics actions as an empty string.
     */
    private static final int FRAGMENT_AWAITING = 1;
    private static final int FRAGMENT_CONFIRMED = 2;
    private static final int FRAGMENT_EXPIRED = 3;
    private SwipeLayout swipeLayout;
    private Context mContext;
    private List<TryAndScheduleModel> detailsList;
    /**
     * Set by setDataToViews and then read by setStatusBackgroundColorAndTimeLeft, so it must be
     * assigned for the current row before that method runs.
     */
    private TryAndScheduleModel tryAndScheduleModel;
    private int fragmentNumber;
    private OnItemOptionClickListener onRemoveItemListener;
    protected final int VIEW_ITEM = 1;
    protected final int VIEW_PROG = 0;
    /**
     * Becomes true when a placeholder is appended and stays true until setLoaded, so further
     * scrolling cannot trigger a second page request at the same time.
     */
    private boolean loading;
    /**
     * Starts true so the scroll check does nothing until loadMore attaches a listener and clears
     * it.
     */
    private boolean disableLoadMore = true;

    public TryAndScheduleAdapter(Context context, List<TryAndScheduleModel> detailsList, int fragmentNumber, OnItemOptionClickListener onRemoveItemListener) {
        mContext = context;
        // The caller's list is kept by reference, so placeholders appended by the scroll listener
        // appear in that same list.
        this.detailsList = detailsList;
        this.fragmentNumber = fragmentNumber;
        this.onRemoveItemListener = onRemoveItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflateView;
        RecyclerView.ViewHolder holder;
        // Any view type other than VIEW_ITEM, which in practice is VIEW_PROG, gets the progress
        // layout.
        if (viewType == VIEW_ITEM) {
            inflateView = LayoutInflater.from(parent.getContext()).inflate(R.layout.try_and_schedule_list_item, parent, false);
            holder = new ViewHolder(inflateView);
        } else {
            inflateView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.progress_bar, parent, false);
            holder = new ProgressViewHolder(inflateView);
        }
        return holder;
    }

    /**
     * An inner class so its click handling can read the adapter's detailsList, fragmentNumber and
     * listener directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvLookTitle;
        private TextView tvPrice;
        private TextView tvStoreName;
        private ImageView ivLookImage;
        private SnpTextView tvTimeLeft;
        private TextView tvStatus;
        private SnpTextView tvAddress;
        private SnpTextView tvDirection;
        private SnpTextView tvReschedule;
        private SnpTextView tvMessage;
        private SnpTextView tvRemove;
        private SnpTextView ivBackArrow;
        private LinearLayout swipe3Items;
        private LinearLayout swipe4Items;
        private SwipeLayout swipeLayout;
        private SwipeLayout.SwipeListener swipeListener;
        private SnpTextView tvRemoves;
        private SnpTextView tvDirections;
        private SnpTextView tvMessages;
        private final int DRAG_DISTANCE = 10;

        public ViewHolder(View itemView) {
            super(itemView);
            initialiseViews(itemView);
        }

        private void initialiseViews(View itemView) {
            tvTimeLeft = (SnpTextView) itemView.findViewById(R.id.tvTimeLeft);
            tvLookTitle = (TextView) itemView.findViewById(R.id.tvLookTitle);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            tvStoreName = (TextView) itemView.findViewById(R.id.tvStoreName);
            tvAddress = (SnpTextView) itemView.findViewById(R.id.tvAddress);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            ivLookImage = (ImageView) itemView.findViewById(R.id.ivLookImage);
            ivLookImage.setOnClickListener(this);
            ivBackArrow = (SnpTextView) itemView.findViewById(R.id.ivBackArrow);
            ivBackArrow.setOnClickListener(this);
            swipe3Items = (LinearLayout) itemView.findViewById(R.id.swipe3Items);
            tvDirection = (SnpTextView) itemView.findViewById(R.id.tvDirection);
            tvDirection.setOnClickListener(this);
            tvReschedule = (SnpTextView) itemView.findViewById(R.id.tvReschedule);
            tvReschedule.setOnClickListener(this);
            tvMessage = (SnpTextView) itemView.findViewById(R.id.tvMessage);
            tvMessage.setOnClickListener(this);
            tvRemove = (SnpTextView) itemView.findViewById(R.id.tvRemove);
            tvRemove.setOnClickListener(this);
            swipe4Items = (LinearLayout) itemView.findViewById(R.id.swipe4Items);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipeLayout);
            tvDirections = (SnpTextView) itemView.findViewById(R.id.tvDirections);
            tvDirections.setOnClickListener(this);
            tvMessages = (SnpTextView) itemView.findViewById(R.id.tvMessages);
            tvMessages.setOnClickListener(this);
            tvRemoves = (SnpTextView) itemView.findViewById(R.id.tvRemoves);
            tvRemoves.setOnClickListener(this);
            // PullOut mode with a right-edge drag reveals the option container from the right. The
            // drag distance of 10 is passed straight to the swipe library.
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, itemView.findViewById(R.id.llHorizontalScrollOption));
            swipeLayout.setDragDistance(DRAG_DISTANCE);
        }

        @Override
        public void onClick(View view) {
            int pos = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION while the holder is being removed or its
            // position is not yet laid out, so the tap is dropped instead of indexing detailsList
            // with -1.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            gaTracker(view, pos);
        }

        /**
         * Picks an analytics action name from the clicked view's id, calls the matching listener
         * callback, then always sends one event. The direction and message buttons of the
         * three-button row get their tab-specific name from the adapter's helper methods.
         */
        public void gaTracker(View view, int pos) {
            TryAndScheduleModel item = detailsList.get(pos);
            String gaAction = "";
            int id = view.getId();
            switch (id) {
                case R.id.ivLookImage:
                    gaAction = "Open-product-details";
                    onRemoveItemListener.onProductImageClick(item, pos);
                    break;
                case R.id.ivBackArrow:
                    gaAction = "Open-drawer-click";
                    // The arrow opens or closes the drawer with animation. The arrow icon itself
                    // is updated by the swipe listener set in setDataToViews.
                    swipeLayout.toggle(true);
                    break;
                case R.id.tvDirection:
                    gaAction = onDirectionClick(item, gaAction, pos);
                    break;
                case R.id.tvReschedule:
                    gaAction = "Reschedule-expired-click";
                    onRemoveItemListener.onReschedulesClick(item, pos);
                    break;
                case R.id.tvMessage:
                    gaAction = onMessageClick(item, gaAction, pos);
                    break;
                case R.id.tvRemove:
                    // tvRemove belongs to the three-button row used by the awaiting and confirmed
                    // tabs. The expired tab's remove goes through tvRemoves below, but both end in
                    // onRemoveClick.
                    if (fragmentNumber == FRAGMENT_AWAITING) {
                        gaAction = "Remove-awaiting-click";
                    } else if (fragmentNumber == FRAGMENT_CONFIRMED) {
                        gaAction = "Remove-confirmed-click";
                    }
                    onRemoveItemListener.onRemoveClick(item, pos);
                    break;
                case R.id.tvDirections:
                    gaAction = "Direction-expired-click";
                    onRemoveItemListener.onDirectionClick(item, pos);
                    break;
                case R.id.tvMessages:
                    gaAction = "Message-expired-click";
                    onRemoveItemListener.onMessageClick(item, pos);
                    break;
                case R.id.tvRemoves:
                    gaAction = "Remove-expired-click";
                    onRemoveItemListener.onRemoveClick(item, pos);
                    break;
            }
            String gaLabel = "Trial-Schedule-fragment";
            SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(mContext);
            String userId = sharedPreferenceManager.getUserID();
            // The label joins the fixed text and the stored user ID with a space, for example a
            // user ID of 42 gives "Trial-Schedule-fragment 42".
            AnalyticsHelper.getInstance(mContext).TrackEvent("Trial-schedule-fragment-screen", gaAction, gaLabel + " " + userId, null);
        }
    }

    /**
     * Returns the incoming gaAction unchanged when the tab is neither awaiting nor confirmed. The
     * listener is called in every case.
     */
    private String onMessageClick(TryAndScheduleModel item, String gaAction, int pos) {
        if (fragmentNumber == FRAGMENT_AWAITING) {
            gaAction = "Message-awaiting-click";
        } else if (fragmentNumber == FRAGMENT_CONFIRMED) {
            gaAction = "Message-confirmed-click";
        }
        onRemoveItemListener.onMessageClick(item, pos);
        return gaAction;
    }

    /**
     * Follows the same pattern as onMessageClick: the tab decides the action name, and
     * onDirectionClick on the listener is always called.
     */
    private String onDirectionClick(TryAndScheduleModel item, String gaAction, int pos) {
        if (fragmentNumber == FRAGMENT_AWAITING) {
            gaAction = "Direction-awaiting-click";
        } else if (fragmentNumber == FRAGMENT_CONFIRMED) {
            gaAction = "Direction-confirmed-click";
        }
        onRemoveItemListener.onDirectionClick(item, pos);
        return gaAction;
    }

    /**
     * Row used for the loading placeholder. It holds only the progress bar.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TryAndScheduleModel tryAndScheduleModel = detailsList.get(position);
        // The cast is valid because getItemViewType uses the same sentinel test, so a placeholder
        // position always receives a ProgressViewHolder.
        if (tryAndScheduleModel.getProductID() == Integer.MIN_VALUE) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        } else {
            setDataToViews((ViewHolder) holder, position);
        }
    }

    private void setDataToViews(final ViewHolder holder, int position) {
        tryAndScheduleModel = detailsList.get(position);
        // With an empty image URL no load is started, any pending load is cancelled and the image
        // view is cleared.
        if (!TextUtils.isEmpty(tryAndScheduleModel.getProductImage())) {
            // The same lazy-loader drawable is used while loading and on error. The image is
            // scaled down to fit inside the dp_120 by dp_160 box without cropping.
            Picasso.with(mContext)
                    .load(tryAndScheduleModel.getProductImage())
                    .placeholder(R.drawable.lazy_loader_gif)
                    .resizeDimen(R.dimen.dp_120, R.dimen.dp_160)
                    .centerInside()
                    .error(R.drawable.lazy_loader_gif)
                    .into(holder.ivLookImage);
        } else {
            Picasso.with(mContext).cancelRequest(holder.ivLookImage);
            holder.ivLookImage.setImageDrawable(null);
        }
        holder.tvLookTitle.setText(tryAndScheduleModel.getProductName());
        // The status code is shown through Constants.statusMap, the same lookup the background
        // switch relies on.
        holder.tvStatus.setText(Constants.statusMap.get(tryAndScheduleModel.getStatus()));
        setStatusBackgroundColorAndTimeLeft(holder);
        holder.tvStoreName.setText(tryAndScheduleModel.getStoreName());
        holder.tvAddress.setValueSnpText(tryAndScheduleModel.getStoreLocation());
        holder.tvPrice.setText(tryAndScheduleModel.getPrice());
        // fragmentNumber is fixed for the adapter, so every bound row makes the same swipe row
        // visible.
        fragmentSwipeViewAndClickListener(holder, position);
        // Recycled holders keep their SwipeLayout, so the listener from an earlier bind is removed
        // before a new one is added. Without this, listeners would pile up across binds.
        holder.swipeLayout.removeSwipeListener(holder.swipeListener);
        holder.swipeListener = new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                // The arrow points right while the drawer is opening and goes back to left once it
                // has fully closed.
                holder.ivBackArrow.setValueSnpIcon(mContext.getString(R.string.icon_right_arrow));
            }

            @Override
            public void onOpen(SwipeLayout layout) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                holder.ivBackArrow.setValueSnpIcon(mContext.getString(R.string.icon_left_arrow));
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        };
        holder.swipeLayout.addSwipeListener(holder.swipeListener);
    }

    private void setStatusBackgroundColorAndTimeLeft(ViewHolder holder) {
        // Each status must map to a non-null name in Constants.statusMap, since a switch on a null
        // String throws NullPointerException. Names outside these four cases change nothing here.
        switch (Constants.statusMap.get(tryAndScheduleModel.getStatus())) {
            case "Awaiting":
                // Only "Awaiting" hides the time-left label. The other three statuses show it and
                // fill it from getTimeLeft.
                holder.tvTimeLeft.setVisibility(View.GONE);
                holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.background_awaiting));
                break;
            case "Reserved":
                holder.tvTimeLeft.setVisibility(View.VISIBLE);
                holder.tvTimeLeft.setValueSnpText(tryAndScheduleModel.getTimeLeft());
                holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.background_reserve));
                break;
            case "Rejected":
                holder.tvTimeLeft.setVisibility(View.VISIBLE);
                holder.tvTimeLeft.setValueSnpText(tryAndScheduleModel.getTimeLeft());
                holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.backgroung_rejected_and_expired));
                break;
            case "Expired":
                holder.tvTimeLeft.setVisibility(View.VISIBLE);
                holder.tvTimeLeft.setValueSnpText(tryAndScheduleModel.getTimeLeft());
                holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.backgroung_rejected_and_expired));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Placeholders made by getEmptyObject carry Integer.MIN_VALUE as the product ID. Every
        // other entry is a normal row.
        return detailsList.get(position).getProductID() != Integer.MIN_VALUE ? VIEW_ITEM : VIEW_PROG;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Does nothing unless the RecyclerView uses a LinearLayoutManager. Otherwise it turns paging
     * on and attaches a scroll listener that asks for more data once the last item is fully
     * visible.
     */
    public void loadMore(RecyclerView recyclerView, final OnLoadMoreListener onLoadMoreListener) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            disableLoadMore = false;
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (!disableLoadMore) {
                        // pos is the index of the last entry before anything is appended. For
                        // example, with 10 entries pos is 9, and when the last completely visible
                        // position reaches 9 while not loading, the placeholder goes to index 10
                        // and notifyItemInserted(10) is sent.
                        int pos = detailsList.size() - 1;
                        int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        if (!loading && lastCompletelyVisibleItemPosition == pos) {
                            loading = true;
                            // the progress placeholder is appended after the last item
                            detailsList.add(getEmptyObject());
                            notifyItemInserted(pos + 1);
                            // The placeholder is added even when no listener was given. In that
                            // case only setLoaded and the caller can move things on.
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Only the product ID is set, and that sentinel is all the view-type and bind logic check.
     */
    private TryAndScheduleModel getEmptyObject() {
        TryAndScheduleModel tryAndScheduleModel = new TryAndScheduleModel();
        tryAndScheduleModel.setProductID(Integer.MIN_VALUE);
        return tryAndScheduleModel;
    }

    /**
     * Only clears the flag and leaves any placeholder entry in detailsList.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Passing true stops the scroll listener from appending placeholders, for example once no
     * pages remain. Passing false turns it back on.
     */
    public void setDisableLoadMore(boolean disableLoadMore) {
        this.disableLoadMore = disableLoadMore;
    }

    /**
     * Awaiting and confirmed tabs show the three-button row, and the expired tab shows the
     * four-button row. No branch hides the other row.
     */
    private void fragmentSwipeViewAndClickListener(ViewHolder holder, int position) {
        switch (fragmentNumber) {
            case FRAGMENT_AWAITING:
                holder.swipe3Items.setVisibility(View.VISIBLE);
                break;
            case FRAGMENT_CONFIRMED:
                holder.swipe3Items.setVisibility(View.VISIBLE);
                break;
            case FRAGMENT_EXPIRED:
                holder.swipe4Items.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return detailsList != null ? detailsList.size() : 0;
    }

    /**
     * Callbacks for the row actions. Each one receives the tapped entry and its adapter position,
     * which is already checked against NO_POSITION.
     */
    public interface OnItemOptionClickListener {
        void onRemoveClick(TryAndScheduleModel tryAndScheduleModelitem, int pos);

        void onDirectionClick(TryAndScheduleModel tryAndScheduleModelitem, int pos);

        void onMessageClick(TryAndScheduleModel tryAndScheduleModelitem, int pos);

        void onReschedulesClick(TryAndScheduleModel tryAndScheduleModelitem, int pos);

        void onProductImageClick(TryAndScheduleModel tryAndScheduleModelitem, int pos);
    }
}
