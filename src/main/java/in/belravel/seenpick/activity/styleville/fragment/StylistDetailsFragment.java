/*
 * Shows a stylist's name, bio, follower count, photo and follow state, and toggles following
 * through FollowUnfollowController. onCreateView binds the views and reads the current article in
 * init, then uses the stylist details cached in DataManager or, when there are none, requests them
 * from StylevilleController. Every server answer arrives in onCompletion, which handles a true
 * Boolean, an Integer follow result and a StylistDetailsDao object, and each of these paths ends
 * in setStylistDetails. The local isFollowing flag, refreshed on each redraw, decides which action
 * the next tap sends.
 */
package in.belravel.seenpick.activity.styleville.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;

import in.belravel.entity.ExplorePageDetails;
import in.belravel.entity.FollowUnfollow;
import in.belravel.entity.StylistDetailsDao;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.controller.FollowUnfollowController;
import in.belravel.seenpick.activity.controller.StylevilleController;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;
import in.belravel.utils.helper.CallType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StylistDetailsFragment extends Fragment implements onCompletionListener, View.OnClickListener {
    DataManager dataManager;
    StylistDetailsDao stylistDetailsDao;
    TextView stylistName, stylistDetailsTxtVw, followTxtVw, xtxtvwFollowerCount, followIconTxtVw;
    CircularImageView profilePicImgVw;
    /**
     * Copy of stylistDetailsDao.isFollowing(), refreshed in setStylistDetails; onClick reads it to
     * choose between follow and unfollow.
     */
    boolean isFollowing;
    Utilities utilities;
    View rootView;
    ExplorePageDetails selectedArticle;
    LinearLayout followContainer;
    RelativeLayout xrellayFollowContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_stylist_details, container, false);
        utilities = new Utilities(getActivity());
        // init must run first because it assigns dataManager, which the next line uses.
        init();
        stylistDetailsDao = dataManager.getStylistDetailsDao();
        getStylistDetails();
        Utilities.overrideFonts(getActivity(), rootView);
        return rootView;
    }

    private void getStylistDetails() {
        // Cached details skip the network request; with no cache, a fetch is made using the
        // article id and the user id.
        if (stylistDetailsDao == null) {
            StylevilleController stylevilleController = new StylevilleController(getActivity(), this, this);
            stylevilleController.getStylistDetails(selectedArticle.getArticleID(), dataManager.getUserDetails().getUserID());
        } else {
            setStylistDetails();
        }
    }

    private void init() {
        xrellayFollowContainer = (RelativeLayout) rootView.findViewById(R.id.xrellayFollowContainer);
        followContainer = (LinearLayout) rootView.findViewById(R.id.followContainer);
        followContainer.setOnClickListener(this);
        followIconTxtVw = (TextView) rootView.findViewById(R.id.followIconTxtVw);
        followTxtVw = (TextView) rootView.findViewById(R.id.followTxtVw);
        xtxtvwFollowerCount = (TextView) rootView.findViewById(R.id.xtxtvwFollowerCount);
        stylistName = (TextView) rootView.findViewById(R.id.stylistName);
        stylistDetailsTxtVw = (TextView) rootView.findViewById(R.id.stylistDetailsTxtVw);
        profilePicImgVw = (CircularImageView) rootView.findViewById(R.id.profilePicImgVw);
        dataManager = DataManager.getInstance(getActivity());
        selectedArticle = dataManager.getCurrentArticle();
    }

    private void setStylistDetails() {
        // Prefixing an empty string turns a null name into the text "null" instead of throwing.
        stylistName.setText("" + stylistDetailsDao.getStylistName());

        // A null bio keeps whatever text the view already has.
        if (stylistDetailsDao.getAboutMe() != null) {
            stylistDetailsTxtVw.setText("" + stylistDetailsDao.getAboutMe());
        }
        xtxtvwFollowerCount.setText("" + stylistDetailsDao.getTotalFollowers());

        isFollowing = stylistDetailsDao.isFollowing();
        // Following shows the cross icon with "Unfollow"; otherwise the follow icon with "Follow"
        // is shown.
        if (stylistDetailsDao.isFollowing()) {
            followIconTxtVw.setText(getActivity().getResources().getString(R.string.icon_cross));
            followTxtVw.setText("Unfollow");
        } else if (!stylistDetailsDao.isFollowing()) {
            followIconTxtVw.setText(getActivity().getResources().getString(R.string.icon_follow));
            followTxtVw.setText("Follow");
        }
        // A null or blank picture URL skips loading and leaves the view's current image.
        if (stylistDetailsDao.getProfilePic() != null && !stylistDetailsDao.getProfilePic().trim().equalsIgnoreCase(""))
            Glide.with(getActivity())
                    .load(stylistDetailsDao.getProfilePic().trim())
                    .asBitmap()
                    .placeholder(R.drawable.lazy_loader_gif)
                    .into(profilePicImgVw);
    }

    @Override
    public void onCompletion(Object object) {
        // A true Boolean re-reads the details from DataManager; false does nothing.
        if (object instanceof Boolean) {
            if ((boolean) object) {
                stylistDetailsDao = dataManager.getStylistDetailsDao();
                setStylistDetails();
            }
        } else if (object instanceof Integer) {
            // A follow result where 1 means following. It is written to this fragment's field,
            // which setStylistDetails reads.
            int following = 0;
            following = (int) object;
            // Any value other than 1, such as 0 or 2, sets not-following.
            if (following == 1) {
                stylistDetailsDao.setIsFollowing(true);
            } else {
                stylistDetailsDao.setIsFollowing(false);
            }
            setStylistDetails();
        } else {
            // Any other object, including null, reaches this cast; a type other than
            // StylistDetailsDao throws ClassCastException.
            stylistDetailsDao = (StylistDetailsDao) object;
            setStylistDetails();
        }
    }

    @Override
    public void onCompletion(ArrayList<?> arrlstData) {

    }

    @Override
    public void onCompletionFailed(Object object) {
        // Only String failures show the toast; other failure objects are ignored.
        if (object instanceof String) {
            Toast.makeText(getActivity(), "Unable to process your request. Please try again after some time.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == followContainer) {
            // Needs connectivity and loaded details; without either, the tap does nothing.
            if (utilities.checkNetworkStatus() && stylistDetailsDao != null) {
                FollowUnfollow follow = new FollowUnfollow();
                // Sends the opposite of the current state: while following it sends false
                // (unfollow), otherwise true.
                if (isFollowing)
                    follow.setFollowing(false);
                else
                    follow.setFollowing(true);
                follow.setUserId(Integer.parseInt(dataManager.getUserDetails().getUserID()));
                follow.setTableId(stylistDetailsDao.getStylistId());
                // The table id and type id identify the followed entity as a stylist by its id.
                follow.setTableTypeId(CallType.STYLIST.getValue());
                follow.setTableType("");
                follow.setScreenName("Stylist-detail-screen");
                Gson gson = new Gson();
                String followUnfollowPostData = gson.toJson(follow);
                // Both analytics events log the state before the toggle, because the details
                // change only when the Integer result reaches onCompletion.
                AnalyticsHelper.getInstance(getActivity()).TrackEvent("Stylist Details Screen", "Follow/UnFollow", "Stylist Id -" + stylistDetailsDao.getStylistId() + " Stylist Name -" + stylistDetailsDao.getStylistName() + " Follow -" + stylistDetailsDao.isFollowing(), null);
                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams.put("Follow/UnFollow", "Stylist Id -" + stylistDetailsDao.getStylistId() + " Stylist Name -" + stylistDetailsDao.getStylistName() + " Follow -" + stylistDetailsDao.isFollowing());
                FlurryAgent.logEvent("Stylist Details Screen", articleParams);
                FollowUnfollowController followUnfollowController = new FollowUnfollowController(getActivity(), this);
                // The answer comes back to this fragment's onCompletion or onCompletionFailed.
                followUnfollowController.followUnfollow(followUnfollowPostData);
            }
        }
    }
}
