/*
 * Shows a chat thread as a list of messages, followed by one extra footer row for loading more.
 * The constructor reads the signed-in user from shared preferences. Each row uses its sender
 * layout when the message's from-user id matches that user, and its receiver layout otherwise,
 * with the store name given at construction as the other party's name. The footer shows a progress
 * bar and calls the ListEndListener each time it binds, and onLoadMoreComplete hides that bar
 * again.
 */
package in.belravel.seenpick.activity.messages.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;

import in.belravel.entity.DeviceDisplayDetails;
import in.belravel.entity.MessageInboxDetails;
import in.belravel.entity.UserDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.interfaces.ListEndListener;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.utils.RelativeTimeTextView;
import in.belravel.utils.Utilities;

import java.util.ArrayList;
import java.util.Calendar;

public class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    LayoutInflater inflater;
    /**
     * Holds the list that was passed in, not a copy, so entries the caller appends show up after
     * the caller notifies the adapter.
     */
    ArrayList<MessageInboxDetails> arrlstData;
    RecyclerItemClick itemClickListener;
    ListEndListener endListener;
    Context context;
    Utilities utilities;
    private UserDetails userDetails;
    /**
     * Read once in the constructor; each row compares its sender id against this value.
     */
    private String userID;
    DataManager dataManager;
    private String storeName;
    DeviceDisplayDetails displayMetrics;

    /**
     * Every position is TYPE_ITEM except the last one, which is the footer.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Only the footer holder created most recently; onLoadMoreComplete acts on it, and it is null
     * until a footer exists.
     */
    FooterViewHolder myFooterHolder;


    public MessagesAdapter(Context context, ArrayList<MessageInboxDetails> arrlstData, RecyclerItemClick itemClickListener, ListEndListener endListener, String storeName) {

        inflater = LayoutInflater.from(context);
        this.context = context;

        this.arrlstData = arrlstData;
        this.itemClickListener = itemClickListener;
        utilities = new Utilities(context);
        this.endListener = endListener;
        this.storeName = storeName;

        dataManager = DataManager.getInstance(context);
        SharedPreferenceManager preferenceManager = new SharedPreferenceManager(context);
        // The user is read once at construction, so the sender name and id stay as they were at
        // that moment for the adapter's lifetime.
        userDetails = preferenceManager.getObject("user_data", UserDetails.class);
        userID = userDetails.getUserID();

    }


    @Override
    public int getItemCount() {
        // One more than the list size for the footer; with an empty list the count is 1 and
        // position 0 is the footer.
        return arrlstData.size() + 1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.custom_chat_single_message, parent, false);
            CustomHolder myHolder = new CustomHolder(view);
            vh = myHolder;
        } else if (viewType == TYPE_FOOTER) {
            View mfoot = inflater.inflate(R.layout.load_more_footer, parent, false);
            myFooterHolder = new FooterViewHolder(mfoot);

            vh = myFooterHolder;
        }
        return vh;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // There is no check for an empty list here, so with no messages the footer at position
            // 0 still binds, shows its spinner and calls the listener.
            if (holder instanceof CustomHolder) {
                final CustomHolder customHolder = (CustomHolder) holder;
                // Row positions are list indices, because the footer comes after the last message.
                MessageInboxDetails data = arrlstData.get(position);

                // The sender id is cast to int and turned into its decimal string, then compared
                // with the trimmed user id, ignoring case: id 42 gives "42", which matches a
                // stored " 42 ".
                int posUserId = (int) data.getFromUserID();

                int iType;
                if (userID.trim().equalsIgnoreCase(posUserId + "")) {
                    // 0 means the message came from the signed-in user and uses the sender side; 1
                    // means it uses the receiver side.
                    iType = 0;

                } else {
                    iType = 1;
                }
                setData(customHolder, position, iType);

            } else if (holder instanceof FooterViewHolder) {

                FooterViewHolder holder1 = (FooterViewHolder) holder;
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                // Each bind of the footer shows the spinner and calls onListEndReached again.
                footerViewHolder.load_more_progressBar.setVisibility(View.VISIBLE);

                if (endListener != null)
                    endListener.onListEndReached();
            }
        } catch (Exception e) {
            // Any exception during binding is printed, and the row stays as far as it was filled.
            e.printStackTrace();
        }
    }

    /**
     * Every row holds both layouts; each case shows one and hides the other, so a recycled row
     * from the other side does not show both.
     */
    private void setData(CustomHolder holder, int pos, int iType) {
        switch (iType) {
            case 0:
                holder.linlayReceiver.setVisibility(View.GONE);
                holder.linlaySender.setVisibility(View.VISIBLE);
                holder.txtvwSenderMessageContent.setText("" + arrlstData.get(pos).getMessageText());
                // The sender name comes from the signed-in user's stored first name, not from the
                // message.
                holder.txtvwSenderName.setText(userDetails.getFirstName());

                // The T separator becomes a space to match the pattern, so yyyy-MM-ddT14:00:00
                // parses as 14:00:00 on that day.
                Calendar calUTC = utilities.stringToCalendar(arrlstData.get(pos).getCreatedDate().trim().replaceAll("T", " "), "yyyy-MM-dd HH:mm:ss");
                // Five hours and thirty minutes are added before display: 14:00:00 becomes
                // 19:30:00, and 22:45:00 rolls over to 04:15:00 on the next day.
                calUTC.add(Calendar.HOUR_OF_DAY, 5);
                calUTC.add(Calendar.MINUTE, 30);

                holder.txtvwSenderTime.setReferenceTime(calUTC.getTimeInMillis(), context);

                // A non-blank image value is appended to a fixed base URL and loaded with the
                // placeholder shown meanwhile.
                if (arrlstData.get(pos).getImageUrl() != null && !arrlstData.get(pos).getImageUrl().trim().equalsIgnoreCase(""))
                    Glide.with(context).load("http://media-storage.example/images/" + arrlstData.get(pos).getImageUrl())
                            .placeholder(R.drawable.lazy_loader_gif)
                            .into(holder.imgvwSenderImage);
                else {
                    // With no image value, the placeholder animation itself is loaded into the
                    // view, which also replaces any image a recycled row still held.
                    Glide.with(context).load(R.drawable.lazy_loader_gif).into(holder.imgvwSenderImage);

                }
                break;

            case 1:

                holder.linlayReceiver.setVisibility(View.VISIBLE);
                holder.linlaySender.setVisibility(View.GONE);
                holder.txtvwRecieverMessageContent.setText("" + arrlstData.get(pos).getMessageText());
                // The other party's name is always the store name passed to the constructor,
                // whatever the message holds.
                holder.txtvwRecieverName.setText("" + storeName);

                // Same parsing and offset as the sender case: 22:45:00 is shown as 04:15:00 on the
                // next day.
                Calendar calUTCnew = utilities.stringToCalendar(arrlstData.get(pos).getCreatedDate().trim().replaceAll("T", " "), "yyyy-MM-dd HH:mm:ss");
                calUTCnew.add(Calendar.HOUR_OF_DAY, 5);
                calUTCnew.add(Calendar.MINUTE, 30);

                holder.txtvwRecieverTime.setReferenceTime(calUTCnew.getTimeInMillis(), context);

                // Here the image value is loaded as given, without the base URL. With no value
                // the placeholder animation is loaded instead.
                if (arrlstData.get(pos).getImageUrl() != null && !arrlstData.get(pos).getImageUrl().trim().equalsIgnoreCase(""))
                    Glide.with(context).load( arrlstData.get(pos).getImageUrl())
                            .into(holder.imgvwRecieverImage);
                else {
                    Glide.with(context).load(R.drawable.lazy_loader_gif).into(holder.imgvwRecieverImage);
                }
                break;

            // Reached only for an iType other than 0 or 1; onBindViewHolder passes only those two.
            // Both sides are hidden.
            default:
                holder.linlayReceiver.setVisibility(View.GONE);
                holder.linlaySender.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
    }

    private boolean isPositionFooter(int position) {
        // With 5 messages the count is 6, so only position 5 is the footer.
        return getItemCount() - 1 == position;
    }

    /**
     * Hides the spinner of the most recently created footer holder; does nothing before any footer
     * exists.
     */
    public void onLoadMoreComplete() {
        if (myFooterHolder != null && myFooterHolder.load_more_progressBar != null)
            myFooterHolder.load_more_progressBar.setVisibility(View.GONE);
    }

    /**
     * View holder
     */
    class CustomHolder extends RecyclerView.ViewHolder {
        TextView txtvwSenderName, txtvwSenderMessageContent;
        TextView txtvwRecieverName, txtvwRecieverMessageContent;
        CircularImageView imgvwSenderImage, imgvwRecieverImage;
        RelativeTimeTextView txtvwSenderTime, txtvwRecieverTime;
        /**
         * Both side layouts are looked up once per holder, so setData only has to switch their
         * visibility.
         */
        LinearLayout linlaySender, linlayReceiver;


        public CustomHolder(View itemView) {
            super(itemView);
            txtvwSenderName = (TextView) itemView.findViewById(R.id.txtvSenderName);
            txtvwSenderMessageContent = (TextView) itemView.findViewById(R.id.senderMessage);
            txtvwRecieverName = (TextView) itemView.findViewById(R.id.txtvReceiverName);
            txtvwRecieverMessageContent = (TextView) itemView.findViewById(R.id.ReceiverMessage);
            imgvwSenderImage = (CircularImageView) itemView.findViewById(R.id.imgvwSenderImage);
            imgvwRecieverImage = (CircularImageView) itemView.findViewById(R.id.imgvwReceiverImage);
            txtvwSenderTime = (RelativeTimeTextView) itemView.findViewById(R.id.xtxtvwSenderCommentDuration);
            txtvwRecieverTime = (RelativeTimeTextView) itemView.findViewById(R.id.xtxtvwReceiverCommentDuration);
            linlaySender = (LinearLayout) itemView.findViewById(R.id.xlinlaySender);
            linlayReceiver = (LinearLayout) itemView.findViewById(R.id.xlinlayReceiver);

            Utilities.setFontBook(txtvwSenderName);
            Utilities.setFontBook(txtvwRecieverName);
            Utilities.setFontLight(txtvwSenderMessageContent);
            Utilities.setFontLight(txtvwRecieverMessageContent);
            Utilities.setFontLight(txtvwSenderTime);
            Utilities.setFontLight(txtvwRecieverTime);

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
