/*
 * Shows a list of message inbox entries, one row per entry, followed by one extra footer row that
 * shows a progress bar and tells a ListEndListener that the end was reached. getItemCount adds the
 * footer to the list size, and getItemViewType marks only the last position as the footer.
 * onCreateViewHolder builds a row holder or a footer holder from that type. onBindViewHolder fills
 * each row from the list, and row clicks go to a RecyclerItemClick with the bound position. The
 * caller hides the spinner again with onLoadMoreComplete.
 */
package in.belravel.seenpick.activity.messages.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;

import in.belravel.entity.MessageInboxDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.interfaces.ListEndListener;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.utils.RelativeTimeTextView;
import in.belravel.utils.Utilities;

import java.util.ArrayList;
import java.util.Calendar;

public class MessageBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    LayoutInflater inflater;
    Context context;
    /**
     * Holds the list that was passed in, not a copy, so the caller can append entries and then
     * notify the adapter.
     */
    ArrayList<MessageInboxDetails> messageInboxDetailsArrayList;
    /**
     * Overwritten on every row bind with the entry being bound; it carries nothing from one bind
     * to the next.
     */
    MessageInboxDetails messageInboxDetail;
    Utilities utilities;
    /**
     * Every position is TYPE_ITEM except the last one, which is TYPE_FOOTER.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    ListEndListener listEndListener;
    RecyclerItemClick itemClicked;
    /**
     * Only the footer holder created most recently; onLoadMoreComplete acts on it, and it is null
     * until a footer is created.
     */
    FooterViewHolder myFooterHolder;


    public MessageBaseAdapter(Context context, ArrayList<MessageInboxDetails> messageInboxDetailsArrayList, ListEndListener listEndListener, RecyclerItemClick itemClicked) {
        this.context = context;
        this.messageInboxDetailsArrayList = messageInboxDetailsArrayList;
        inflater = LayoutInflater.from(context);
        utilities = new Utilities(context);
        this.listEndListener = listEndListener;
        this.itemClicked = itemClicked;
    }


    @Override
    public int getItemCount() {

        // One more than the list size for the footer; with an empty list the count is 1 and
        // position 0 is the footer.
        return messageInboxDetailsArrayList.size() + 1;
    }


    /**
     * Filling row with data
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // With an empty list nothing is bound, so the footer at position 0 neither shows its
            // spinner nor calls onListEndReached from here.
            if (messageInboxDetailsArrayList.size() > 0) {
                if (holder instanceof CustomHolder) {
                    final CustomHolder customHolder = (CustomHolder) holder;
                    // Row positions are list indices, because the footer comes after the last
                    // entry.
                    messageInboxDetail = messageInboxDetailsArrayList.get(position);
                    customHolder.messageHeading.setText(messageInboxDetail.getStoreName());

                    // The T separator is replaced by a space so the value matches the pattern:
                    // yyyy-MM-ddT14:00:00 becomes yyyy-MM-dd 14:00:00.
                    Calendar calUTC = utilities.stringToCalendar(messageInboxDetail.getCreatedDate().trim().replaceAll("T", " "), "yyyy-MM-dd HH:mm:ss");
                    // Five hours and thirty minutes are added before display: 14:00:00 becomes
                    // 19:30:00, and 22:45:00 rolls over to 04:15:00 on the next day.
                    calUTC.add(Calendar.HOUR_OF_DAY, 5);
                    calUTC.add(Calendar.MINUTE, 30);

                    customHolder.messageDate.setReferenceTime(calUTC.getTimeInMillis(), context);
                    customHolder.messageDetails.setText(messageInboxDetail.getMessageText());

                    // Only unread rows get a white background. Read rows and a null flag get the
                    // row's layout background back.
                    if (messageInboxDetail.isRead() != null && !messageInboxDetail.isRead()) {
                        customHolder.container.setBackgroundColor(Color.WHITE);
                    } else {
                        // A new drawable is made from the background saved when the holder was
                        // created, so a recycled row that was white gets its layout background
                        // back instead of keeping the white.
                        customHolder.container.setBackgroundDrawable(customHolder.defaultBackground != null ? customHolder.defaultBackground.newDrawable() : null);
                    }



                    String ImageUrl = messageInboxDetail.getImageUrl();
                    // Without a non-blank URL no load starts and the image view is cleared.
                    if (ImageUrl != null && !ImageUrl.trim().equalsIgnoreCase("")) {
                        Glide.with(context)
                                .load(ImageUrl)
                                .placeholder(R.drawable.lazy_loader_gif)
                                .into(customHolder.circularImageView);
                    } else {
                        // Clearing cancels any load still running for this recycled view, so an
                        // earlier row's image cannot arrive after the view is emptied.
                        Glide.clear(customHolder.circularImageView);
                        customHolder.circularImageView.setImageDrawable(null);
                    }

                    // A new listener is set on each bind, and it captures the position of that
                    // bind.
                    customHolder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClicked.onListItemClicked(customHolder.container, position);
                        }
                    });

                } else if (holder instanceof FooterViewHolder) {

                    FooterViewHolder holder1 = (FooterViewHolder) holder;
                    FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                    // Each bind of the footer shows the spinner and calls onListEndReached again,
                    // so reaching the end once more asks for more once more.
                    footerViewHolder.load_more_progressBar.setVisibility(View.VISIBLE);

                    if (listEndListener != null) {
                        listEndListener.onListEndReached();
                    }
                }

            }
        } catch (Exception e) {
            // Any exception during binding is printed, and the row is left as far as it was
            // filled.
            e.printStackTrace();
        }
    }


    /**
     * @param parent   ViewGroup
     * @param viewType integer
     * @return RecyclerView.ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two defined; getItemViewType returns only
        // those two.
        RecyclerView.ViewHolder vh = null;

        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.custom_message_inbox_items, parent, false);
            CustomHolder myHolder = new CustomHolder(view);
            vh = myHolder;
        } else if (viewType == TYPE_FOOTER) {
            View mfoot = inflater.inflate(R.layout.load_more_footer, parent, false);
            // Stored in a field so that onLoadMoreComplete can reach this spinner later.
            myFooterHolder = new FooterViewHolder(mfoot);

            vh = myFooterHolder;
        }

        return vh;
    }

    /**
     * Hides the spinner of the most recently created footer holder; does nothing before a footer
     * exists.
     */
    public void onLoadMoreComplete() {
        if (myFooterHolder != null && myFooterHolder.load_more_progressBar != null)
            myFooterHolder.load_more_progressBar.setVisibility(View.GONE);
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
    }

    private boolean isPositionFooter(int position) {
        // With 3 entries the count is 4, so only position 3 is the footer.
        return getItemCount() - 1 == position;
    }

    class CustomHolder extends RecyclerView.ViewHolder {
        TextView messageHeading, messageDetails;
        RelativeTimeTextView messageDate;
        LinearLayout container;
        CircularImageView circularImageView;
        Drawable.ConstantState defaultBackground;

        public CustomHolder(View itemView) {
            super(itemView);
            messageHeading = (TextView) itemView.findViewById(R.id.messageHeadingTxtVw);
            messageDetails = (TextView) itemView.findViewById(R.id.messageDetailsTxtVw);
            messageDate = (RelativeTimeTextView) itemView.findViewById(R.id.messageDateTxtVw);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            // Stored as constant state so that each rebind can build a new drawable from the
            // layout's own background; null when the container has none.
            defaultBackground = container.getBackground() != null ? container.getBackground().getConstantState() : null;
            circularImageView = (CircularImageView) itemView.findViewById(R.id.message_logo);

            // Fonts are set once, when the holder is created, and not on each bind.
            Utilities.setFontBook(messageHeading);
            Utilities.setFontLight(messageDetails);
            Utilities.setFontLight(messageDate);

        }
    }


    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar load_more_progressBar;

        public FooterViewHolder(View view) {
            super(view);

            load_more_progressBar = (ProgressBar) view
                    .findViewById(R.id.load_more_progressBar);
        }
    }


}
