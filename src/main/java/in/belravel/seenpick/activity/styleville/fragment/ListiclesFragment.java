/*
 * Shows one listicle article: the main image, heading, counts and description come from the
 * current article held by DataManager, and numbered sub-sections are built below them.
 * onCreateView fills the header from cached data, then each onResume asks StylevilleController for
 * fresh article details, and the controller answers through the onCompletionListener callbacks. A
 * true Boolean result re-reads the details, copies the sequence-0 entry's like and follow flags
 * onto the current article, redraws everything and may show a one-time coach-mark dialog. The host
 * activity must be StylevilleArticleDetails, whose like label this fragment recolours.
 */
package in.belravel.seenpick.activity.styleville.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import in.belravel.entity.ExplorePageDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.controller.StylevilleController;
import in.belravel.seenpick.activity.styleville.StylevilleArticleDetails;
import in.belravel.seenpick.customdialog.CoachMarksDialog;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.seenpick.sharedpreferencemanager.AppPrefManager;
import in.belravel.utils.Utilities;

import java.util.ArrayList;

public class ListiclesFragment extends Fragment implements onCompletionListener {
    View rootView;
    LayoutInflater inflater;
    ImageView mainImageVw;
    TextView mainHeadingTxtVw, likeCountTxtVw, commentCountTxtVw, mainDescriptionTxtVw;
    ExplorePageDetails selectedListicle;
    LinearLayout subDetailsContainer;
    ArrayList<ExplorePageDetails> arrlstExplorePageDetails;
    DataManager dataManager;
    /**
     * Static, so every instance of this fragment shares it and it keeps the last dialog shown.
     */
    static CoachMarksDialog coachMarksDialog;

    AppPrefManager appPrefManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_listicles_details, container, false);
        appPrefManager = new AppPrefManager(getActivity());
        dataManager = DataManager.getInstance(getActivity());
        // Both values are read before init(), which dereferences selectedListicle, so a null
        // current article fails there.
        selectedListicle = dataManager.getCurrentArticle();
        arrlstExplorePageDetails = dataManager.getCurrentArticleDetails();
        init();
        Utilities.overrideFonts(getActivity(), rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen fetches the details again and redraws.
        getDetails();
    }

    private void getDetails() {
        // The fragment is passed as both callback arguments, so results come back to the
        // onCompletion methods below.
        StylevilleController stylevilleController = new StylevilleController(getActivity(), this, this);
        stylevilleController.getArticleDetails(selectedListicle.getArticleID());
    }

    private void setArticleSubDetails() {
        inflater = LayoutInflater.from(getActivity());
        // The container is cleared first so that repeated calls, one per resume or callback, do
        // not stack duplicate sections.
        subDetailsContainer.removeAllViews();
        for (int i = 0; i < arrlstExplorePageDetails.size(); i++) {
            // Sequence 0 is the main article already shown in the header, so only positive
            // sequences become sub-sections and negative ones are skipped. For example, sequences
            // 0, 1 and 2 yield two sub-views.
            if (arrlstExplorePageDetails.get(i).getSequence() > 0) {
                // Inflated with a null parent, so the sub-layout root gets its layout params only
                // when addView adds it to the container.
                View contentsView = inflater.inflate(R.layout.custom_listicles_sub_contents, null);
                ImageView subImageVw = (ImageView) contentsView.findViewById(R.id.subImageVw);
                TextView subHeadingTxtVw = (TextView) contentsView.findViewById(R.id.subHeadingTxtVw);
                TextView subContentDescriptionTxtVw = (TextView) contentsView.findViewById(R.id.subContentDescriptionTxtVw);

                // A null title hides the heading, while a non-null blank title leaves the
                // visibility set in the layout unchanged.
                if(arrlstExplorePageDetails.get(i).getTitle()!=null){
                    if(arrlstExplorePageDetails.get(i).getTitle().trim().length()>0){
                        subHeadingTxtVw.setVisibility(View.VISIBLE);
                        subHeadingTxtVw.setText(Html.fromHtml(arrlstExplorePageDetails.get(i).getTitle()));
                    }
                }else{
                    subHeadingTxtVw.setVisibility(View.GONE);
                }

                if(arrlstExplorePageDetails.get(i).getDescription()!=null){
                    if(arrlstExplorePageDetails.get(i).getDescription().trim().length()>0){
                        subContentDescriptionTxtVw.setVisibility(View.VISIBLE);
                        // The description is converted to a plain String, which drops HTML
                        // styling, whereas the heading keeps the styled Spanned.
                        subContentDescriptionTxtVw.setText(Html.fromHtml(arrlstExplorePageDetails.get(i).getDescription()).toString());
                    }
                }else{
                    subContentDescriptionTxtVw.setVisibility(View.GONE);
                }

                if(arrlstExplorePageDetails.get(i).getImagePath()!=null){
                    if(arrlstExplorePageDetails.get(i).getImagePath().trim().length()>0) {
                        subImageVw.setVisibility(View.VISIBLE);
                        String imagePath = arrlstExplorePageDetails.get(i).getImagePath();
                        // Glide loads asynchronously and shows the placeholder until the bitmap
                        // arrives.
                        Glide.with(getActivity()).load(imagePath).asBitmap().fitCenter().placeholder(R.drawable.lazy_loader_gif).into(subImageVw);
                    }
                }else{
                    subImageVw.setVisibility(View.GONE);
                }

                subDetailsContainer.addView(contentsView);
            }
            // Only the sequence-0 entry, which carries the main article's state, sets the like
            // colour.
            if (arrlstExplorePageDetails.get(i).getSequence() == 0) {
                boolean isLike = arrlstExplorePageDetails.get(i).isLike();
                updateLike(isLike);
            }

            // This sits inside the loop, so fonts are applied to the whole container again once
            // per entry.
            Utilities.overrideFonts(getActivity(), subDetailsContainer);
        }
    }

    /**
     * Casts the host activity, so any other host throws ClassCastException. Cyan marks the article
     * as liked and grey as not liked.
     */
    public void updateLike(boolean isLike) {
        if (isLike){
           ((StylevilleArticleDetails)getActivity()).txtvwLike
                    .setTextColor(getResources().getColor(R.color.color_cyan));
        }else{
            ((StylevilleArticleDetails)getActivity()).txtvwLike
                    .setTextColor(getResources().getColor(R.color.color_grey));
        }
    }

    private void init() {
        mainImageVw = (ImageView) rootView.findViewById(R.id.mainImageVw);
        // Each header field is written only when a value is present, so when init runs again from
        // onCompletion, missing values keep the earlier text.
        if (selectedListicle.getImagePath() != null && selectedListicle.getImagePath().trim().length()>0) {
            Glide.with(getActivity()).load(selectedListicle.getImagePath()).asBitmap().fitCenter().placeholder(R.drawable.lazy_loader_gif).into(mainImageVw);
        }

        mainHeadingTxtVw = (TextView) rootView.findViewById(R.id.mainHeadingTxtVw);
        if (selectedListicle.getTitle() != null && selectedListicle.getTitle().trim().length()>0) {
            mainHeadingTxtVw.setText(Html.fromHtml(selectedListicle.getTitle()).toString());
        }

        likeCountTxtVw = (TextView) rootView.findViewById(R.id.likeCountTxtVw);
        // Concatenating with an empty string makes the count text; passing the int itself would
        // make setText read it as a resource id.
        likeCountTxtVw.setText("" + selectedListicle.getTotalLikesCount());

        commentCountTxtVw = (TextView) rootView.findViewById(R.id.commentCountTxtVw);
        commentCountTxtVw.setText("" + selectedListicle.getTotalCommentsCount());

        mainDescriptionTxtVw = (TextView) rootView.findViewById(R.id.mainDescriptionTxtVw);
        if (selectedListicle.getDescription() != null && selectedListicle.getDescription().trim().length()>0) {
            mainDescriptionTxtVw.setText(Html.fromHtml(selectedListicle.getDescription()).toString());
        }

        subDetailsContainer = (LinearLayout) rootView.findViewById(R.id.subDetailsContainer);

        Utilities.overrideFonts(getActivity(), rootView);
    }

    @Override
    public void onCompletion(Object object) {
        // Only a true Boolean triggers a redraw; false and other types are ignored.
        if(object instanceof Boolean){
            if((boolean)object){
                // The list is re-read from DataManager rather than taken from the callback
                // argument.
                arrlstExplorePageDetails = dataManager.getCurrentArticleDetails();
                // The entry with sequence 0 carries the main article's state
                for(int i=0;i<arrlstExplorePageDetails.size();i++){
                    if(arrlstExplorePageDetails.get(i).getSequence()==0){
                        ExplorePageDetails selArticle = arrlstExplorePageDetails.get(i);
                        selectedListicle.setIsLike(selArticle.isLike());
                        selectedListicle.setIsFollow(selArticle.isFollow());
                        selectedListicle.setSequence(selArticle.getSequence());
                        break;
                    }
                }
                // init runs before setArticleSubDetails so that the header reflects the updated
                // flags and subDetailsContainer is bound.
                init();
                setArticleSubDetails();

                // The dialog shows while the art_coach preference is false, and the same key is
                // passed to the dialog.
                if(!appPrefManager.getBoolean("art_coach")){
                    coachMarksDialog = new CoachMarksDialog(getActivity(), R.drawable.coach03, "art_coach");
                    coachMarksDialog.show();
                }
            }
        }
    }

    @Override
    public void onCompletion(ArrayList<?> arrlstData) {
        // Unchecked cast: if the elements are not ExplorePageDetails, the failure happens later,
        // when setArticleSubDetails reads them.
        arrlstExplorePageDetails = (ArrayList<ExplorePageDetails>) arrlstData;
        setArticleSubDetails();
    }

    @Override
    public void onCompletionFailed(Object object) {

    }
}
