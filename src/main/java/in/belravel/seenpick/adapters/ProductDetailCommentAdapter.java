/*
 * Builds comment rows directly into a caller-supplied LinearLayout rather than backing a list
 * view. Each addListComments call appends the batch to mListComments and inflates one
 * custom_comment_list_item view per comment. It fills in name, text, rating, relative time and
 * profile picture, sets fonts, and adds the view at the end of the layout. The rating bar shows
 * only when the constructor flag enables it.
 */
package in.belravel.seenpick.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;

import in.belravel.entity.Commentdao;
import in.belravel.seenpick.R;
import in.belravel.utils.RelativeTimeTextView;
import in.belravel.utils.Utilities;
import in.belravel.utils.helper.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ProductDetailCommentAdapter {

    private Activity mActivity;
    private LinearLayout mLlCommentList;
    private boolean mEnableRatingView=false;
    private List<Commentdao> mListComments = new ArrayList<>();
    private final Utilities utilities;

    public ProductDetailCommentAdapter(Activity activity, LinearLayout llCommentList, boolean enableRatingView) {
        this.mActivity = activity;
        this.mLlCommentList = llCommentList;
        // Utilities is built from the activity because stringToCalendar is an instance method used
        // for every comment date.
        this.utilities = new Utilities(activity);
        mEnableRatingView = enableRatingView;
    }

    public void addListComments(List<Commentdao> listComments) {
        // Null or empty input returns early, so neither the stored list nor the layout changes.
        if (listComments == null || listComments.size() == 0) {
            return;
        }
        // The stored list grows across calls, but views are built only for this batch. Passing the
        // same comments twice adds duplicate rows.
        mListComments.addAll(listComments);
        addMoreViews(listComments);
    }

    private void addMoreViews(List<Commentdao> listComments) {
        for (Commentdao commentdao : listComments) {
            // Inflating with a null parent means the item root's layout attributes are not
            // resolved against a parent. addView supplies the LinearLayout's default params
            // instead.
            View comentItemView = LayoutInflater.from(mActivity).inflate(R.layout.custom_comment_list_item, null);
            TextView txtvwUserName = (TextView) comentItemView.findViewById(R.id.xtxtvwUserName);
            TextView txtvwDescription = (TextView) comentItemView.findViewById(R.id.xtxtvwComment);
            CircularImageView profilePicImgVw1 = (CircularImageView) comentItemView.findViewById(R.id.profilePicImgVw1);
            TextView emoticonTextView = (TextView) comentItemView.findViewById(R.id.emoticonTV);
            RatingBar rtngBar = (RatingBar) comentItemView.findViewById(R.id.xrtngBar);
            RelativeTimeTextView txtvwDuration = (RelativeTimeTextView) comentItemView.findViewById(R.id.xtxtvwCommentDuration);

            txtvwUserName.setText(commentdao.getFirstName());
            txtvwDescription.setText(commentdao.getComment());
            rtngBar.setRating(commentdao.getAverageRating());
            // One flag covers every row, so all comments in this layout either show or hide their
            // rating.
            rtngBar.setVisibility(mEnableRatingView ? View.VISIBLE:View.GONE);
            // Replacing T with a space makes a timestamp of the form date T time match the
            // pattern. getCommentDate must be non-null, and the parsed Calendar is used directly.
            Calendar cal = utilities.stringToCalendar(commentdao.getCommentDate().trim().replaceAll("T", " "), "yyyy-MM-dd HH:mm:ss");
            // Comment dates are UTC; shift by the local zone offset to get the true instant
            cal.add(Calendar.MILLISECOND, cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET));
            // The view gets an absolute millisecond instant and renders it relative to the current
            // time.
            txtvwDuration.setReferenceTime(cal.getTimeInMillis(), mActivity);
            String imageUrl = commentdao.getProfilePic();
            // A null or blank URL skips loading, leaving the image view as the layout defines it.
            if (imageUrl != null && !imageUrl.trim().equalsIgnoreCase("")) {
                // Values that lack Constants.STRING_HTTP are treated as bare file names and get
                // the image store prefix.
                if (!imageUrl.contains(Constants.STRING_HTTP))
                    imageUrl = "http://imagestore.example/images/" + imageUrl;
                Glide.with(mActivity).load(imageUrl).placeholder(R.drawable.lazy_loader_gif).into(profilePicImgVw1);
            }

            Utilities.setFontBook(txtvwUserName);
            Utilities.setFontLight(txtvwDuration);
            Utilities.setFontLight(txtvwDescription);

            // Rows are appended, so comments appear in the order they were received across all
            // batches.
            mLlCommentList.addView(comentItemView);
        }


    }

}
