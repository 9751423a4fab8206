/*
 * Shows the brand held by DataManager and lets the user follow or unfollow it. onCreateView
 * fetches the brand; if there is none, it shows a toast and finishes the host activity. Otherwise
 * init binds the views and setValues fills them, in that order, because setValues writes into the
 * fields that init looks up. A tap on the follow container turns the opposite of the cached follow
 * state into JSON with Gson and hands it to FollowUnfollowController, with this fragment as
 * listener. onCompletion(Object) then stores the returned Boolean on the shared brand and redraws
 * through setValues.
 */
package in.belravel.seenpick.brand.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;

import in.belravel.entity.BrandDao;
import in.belravel.entity.FollowUnfollow;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.controller.FollowUnfollowController;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.utils.Utilities;
import in.belravel.utils.helper.CallType;

import java.util.ArrayList;

public class BrandDetailsFragment extends Fragment implements View.OnClickListener,onCompletionListener{
    TextView xtxtvwFollowerCount, xtxtvwRatingCount, brandName, brandDescription,followIconTxtVw,followTxtVw;
    CircularImageView brandLogo;

    DataManager dataManager;
    BrandDao brandDao;
    Utilities utilities;
    LinearLayout followContainer;
    /**
     * Boxed flag cached by setValues and replaced by onCompletion; onClick reads it to choose
     * which state to request.
     */
    Boolean isFollowing;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      dataManager=DataManager.getInstance(getActivity());
        utilities=new Utilities(getActivity());
        rootView = inflater.inflate(R.layout.activity_brand_details, container,
                false);
        brandDao=dataManager.getBrand();
        // When no brand is available, init and setValues are skipped, so every view field stays
        // null while the activity finishes.
        if(brandDao == null){
            Toast.makeText(getActivity(),"Unable to fetch brand detals. Please try again.",Toast.LENGTH_LONG).show();
            getActivity().finish();
            return rootView;
        }
        init();
        setValues();
        return rootView;
    }

    private void setValues() {
        // Concatenating with an empty string turns numbers into text and a null value into the
        // text "null".
        xtxtvwFollowerCount.setText(""+brandDao.getBrandFollower());
        xtxtvwRatingCount.setText(""+brandDao.getBrandRating());
        brandName.setText(""+brandDao.getBrandName());
        brandDescription.setText(""+brandDao.getBrandDetails());
        isFollowing=brandDao.isFollowing();

        // The label names the action a tap will perform: a followed brand shows the cross icon
        // with "Unfollow", an unfollowed one shows the tick with "Follow".
        if(brandDao.isFollowing()){
            followIconTxtVw.setText(getActivity().getResources().getString(R.string.icon_cross));
            followTxtVw.setText("Unfollow");
        }else {
            followIconTxtVw.setText(getActivity().getResources().getString(R.string.icon_tick));
            followTxtVw.setText("Follow");
        }
        // The logo is loaded only when the URL is non-null and non-blank after trimming; otherwise
        // INVISIBLE hides it but keeps its space in the layout.
        if(brandDao.getBrandLogo() != null){
            if(brandDao.getBrandLogo().trim().length()>0){
                Glide.with(getActivity()).load(brandDao.getBrandLogo().trim()).into(brandLogo);
                brandLogo.setVisibility(View.VISIBLE);
            }else
                brandLogo.setVisibility(View.INVISIBLE);
        }else
            brandLogo.setVisibility(View.INVISIBLE);

    }

    private void init() {
        xtxtvwFollowerCount = (TextView) rootView.findViewById(R.id.xtxtvwFollowerCount);
        xtxtvwRatingCount = (TextView) rootView.findViewById(R.id.xtxtvwRatingCount);
        brandName = (TextView) rootView.findViewById(R.id.brandName);
        brandDescription = (TextView) rootView.findViewById(R.id.brandDescription);
        brandLogo = (CircularImageView) rootView.findViewById(R.id.brandLogoImgVw);
        followContainer=(LinearLayout) rootView.findViewById(R.id.followContainer);
        // The follow container is the only view given this listener; onClick matches it by
        // reference.
        followContainer.setOnClickListener(this);
        followIconTxtVw=(TextView) rootView.findViewById(R.id.followIconTxtVw);
        followTxtVw=(TextView) rootView.findViewById(R.id.followTxtVw);

        Utilities.overrideFonts(getActivity(),rootView);

    }

    @Override
    public void onClick(View v) {
        if(v == followContainer){
            FollowUnfollow follow=new FollowUnfollow();
            // The request asks for the inverse of the cached state, so a followed brand sends
            // false.
            if(isFollowing){
                follow.setFollowing(false);
            }else {
                follow.setFollowing(true);
            }
            // The user id is stored as a string and parsed here; a non-numeric id throws
            // NumberFormatException before any request is built.
            follow.setUserId(Integer.parseInt(dataManager.getUserDetails().getUserID()));
            follow.setTableId(dataManager.getBrand().getBrandID());
            follow.setTableTypeId(CallType.BRAND.getValue());
            follow.setTableType("");
            follow.setScreenName("Brand-detail-screen");
            Gson gson=new Gson();
            String followUnfollowPostData=gson.toJson(follow);

            // Passing this fragment as the listener routes the controller's result back through
            // onCompletion.
            FollowUnfollowController followUnfollowController=new FollowUnfollowController(getActivity(),this);
            followUnfollowController.followUnfollow(followUnfollowPostData);
        }
    }

    /**
     * List results are not used by this screen.
     */
    @Override
    public void onCompletion(ArrayList<?> arrlstData) {

    }

    /**
     * On failure nothing changes, so the button keeps its previous label and state.
     */
    @Override
    public void onCompletionFailed(Object object) {

    }

    @Override
    public void onCompletion(Object object) {
        // The result is cast to Boolean and written to the brand held by DataManager, so
        // setValues, which reads from that brand, redraws the button in the new state.
        isFollowing=((Boolean)object);
        dataManager.getBrand().setFollowing(isFollowing);
        setValues();
    }
}
