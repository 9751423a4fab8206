/*
 * Binds a list of NotificationCentreDao items to RecyclerView rows. Each row shows a title, the
 * message, a relative time parsed from the date string, and an image loaded with Glide. The
 * adapter keeps the caller's list itself, so later edits to that list show once the caller
 * notifies the adapter. A tap on a row reaches the RecyclerItemClick listener with the holder's
 * position, and the listener decides what to open.
 */
package in.belravel.seenpick.activity.notification.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import in.belravel.entity.NotificationCentreDao;
import in.belravel.seenpick.R;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.utils.RelativeTimeTextView;
import in.belravel.utils.Utilities;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Notification Centre adapter to set view in notification screen
 */

public class NotificationCentreAdapter extends RecyclerView.Adapter<NotificationCentreAdapter.CustomHolder> {
    /**
     * The caller's list, held by reference. getItemCount and onBindViewHolder read it directly.
     */
    ArrayList<NotificationCentreDao> notificationCentreDaoArrayList;
    Context context;
    LayoutInflater inflater;
    Utilities utilities;
    RecyclerItemClick itemClickListener;
    DataManager dataManager;
    /**
     * Regex used to turn the 'T' between date and time into a space, so the string matches
     * "yyyy-MM-dd HH:mm:ss". replaceAll replaces every T in the string.
     */
    private static final String STRING_VALUE_T = "T";

    @Override
    public int getItemCount() {
        return notificationCentreDaoArrayList.size();
    }

    public NotificationCentreAdapter(Context context, ArrayList<NotificationCentreDao> notificationCentreDaoArrayList, RecyclerItemClick itemClickListener) {
        this.context = context;
        this.notificationCentreDaoArrayList = notificationCentreDaoArrayList;
        this.itemClickListener = itemClickListener;
        inflater = LayoutInflater.from(this.context);
        // One Utilities instance per adapter, reused for each date parse during binding.
        utilities = new Utilities(this.context);
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params are resolved.
        View view = inflater.inflate(R.layout.custom_notification_list_items, parent, false);
        CustomHolder myHolder = new CustomHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(CustomHolder holder, int position) {
        // Any exception during binding is caught and printed. This leaves the row with whatever it
        // showed before the failing step.
        try {
            NotificationCentreDao notificationCentreDao = notificationCentreDaoArrayList.get(position);
            /*check the notification fields are empty or not.
            * if it is not empty , set the required field in UI .*/
            String title = notificationCentreDao.getNotificationTitle();
            // Holders are recycled, so an empty title has to be set to "" explicitly; otherwise
            // the previous row's title would stay visible.
            if (!TextUtils.isEmpty(title)) {
                holder.notificationTitle.setText(title);
            } else {
                holder.notificationTitle.setText("");
            }
            holder.notificationDescription.setText(notificationCentreDao.getNotificationMessage());
            String notificationTime = notificationCentreDao.getNotificationDate();
            if (!TextUtils.isEmpty(notificationTime)) {
                // Trimming and replacing T means a value shaped like yyyy-MM-ddTHH:mm:ss parses
                // with the space pattern. The parsed calendar's epoch millis become the reference
                // time that the RelativeTimeTextView shows relative to now.
                Calendar utcCalendar = utilities.stringToCalendar(notificationTime.trim().replaceAll(STRING_VALUE_T, " "), "yyyy-MM-dd HH:mm:ss");
                holder.notificationDate.setReferenceTime(utcCalendar.getTimeInMillis(), context);

            }
            // A blank or whitespace-only URL counts as no image. Loading a null model makes Glide
            // cancel any earlier request on this recycled ImageView and clear it, so the previous
            // row's picture does not linger.
            if(notificationCentreDao.getNotificationImage()!= null && !notificationCentreDao.getNotificationImage().trim().equalsIgnoreCase(""))
                Glide.with(context).load(notificationCentreDao.getNotificationImage().trim()).into(holder.notificationImageView);
            else
                Glide.with(context).load((String) null).into(holder.notificationImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Custom holder class to holding the UI fields for list items */
    class CustomHolder extends RecyclerView.ViewHolder {
        ImageView notificationImageView;
        TextView notificationTitle;
        TextView notificationDescription;
        RelativeTimeTextView notificationDate;
        LinearLayout notificationComponent;

        public CustomHolder(final View itemView) {
            super(itemView);
            notificationImageView = (ImageView) itemView.findViewById(R.id.notificationImageView);
            notificationTitle = (TextView) itemView.findViewById(R.id.notificationTitle);
            notificationDescription = (TextView) itemView.findViewById(R.id.notificationDescription);
            notificationDate = (RelativeTimeTextView) itemView.findViewById(R.id.notificationDate);
            notificationComponent = (LinearLayout) itemView.findViewById(R.id.notificationComponent);
            // Clicks are caught on the row's container layout and forwarded with this holder's
            // current position rather than the position it had when bound.
            notificationComponent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is NO_POSITION while the item is being removed or the layout is
                    // pending, and in that case the click is dropped.
                    if (CustomHolder.this.getPosition() != RecyclerView.NO_POSITION)
                        itemClickListener.onListItemClicked(itemView, CustomHolder.this.getPosition());
                }
            });

            //set fonts for UI fields
            Utilities.setFontBold(notificationTitle);
            // Fonts are applied once when the holder is created. Recycled views keep them, so
            // onBindViewHolder does not repeat the work.
            Utilities.setFontLight(notificationDescription);
        }
    }

}
