/*
 * Collects a star rating and comment text for the current article and posts them as JSON through
 * CommentsController. postComments is public and not wired to any view here, so the host must call
 * it after onCreateView has bound the views. Results arrive in onCompletion: a true Boolean shows
 * a success toast, a numeric String updates the article's comment count, and both close the host
 * StylevilleComments activity.
 */
package in.belravel.seenpick.activity.styleville.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.google.gson.Gson;

import in.belravel.entity.Commentdao;
import in.belravel.entity.ExplorePageDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.controller.CommentsController;
import in.belravel.seenpick.activity.styleville.StylevilleComments;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.utils.Utilities;

import java.util.ArrayList;

public class StylevilleRatingFragment extends Fragment implements onCompletionListener {
   View rootView;
    RatingBar commentsRating;
    EditText commentsTextEditText;
    DataManager dataManager;
    ExplorePageDetails selectedListicle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stylevile_comment_posting, container, false);
        dataManager = DataManager.getInstance(getActivity());
        selectedListicle = dataManager.getCurrentArticle();
        commentsRating = (RatingBar) rootView.findViewById(R.id.commentsRating);
        commentsTextEditText = (EditText) rootView.findViewById(R.id.commentsText);
        Utilities.overrideFonts(getActivity(),rootView);
        return rootView;
    }

    public void postComments(){
        String comment = commentsTextEditText.getText().toString();
        if(comment!=null){
            // Whitespace-only text counts as empty, so input such as "   " shows the toast and
            // sends no request.
            if(comment.trim().length()>0){
                float rating = commentsRating.getRating();
                Gson gson = new Gson();
                Commentdao commentdao = new Commentdao();
                commentdao.setAverageRating(rating);
                commentdao.setComment(comment);
                // The user id is held as a String and parsed here, so a non-numeric id throws
                // NumberFormatException.
                commentdao.setUserID(Integer.parseInt(dataManager.getUserDetails().getUserID()));
                commentdao.setArticleID(selectedListicle.getArticleID());

                // Gson serialises the Commentdao fields into the request body.
                String requestJson = gson.toJson(commentdao);
                System.out.print(requestJson);

                CommentsController commentsController = new CommentsController(getActivity(), this);
                commentsController.postStyleVilleComments(requestJson);
            }else{
                Toast.makeText(getActivity(), "Please enter your comment before submitting.", Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(getActivity(), "Please enter your comment before submitting.", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onCompletion(Object object) {
        if(object instanceof Boolean){
            if((boolean)object){
                Toast.makeText(getActivity(), "Your comment has been posted successfully.", Toast.LENGTH_LONG).show();
                ((StylevilleComments)getActivity()).finish();
            }
        }else if(object instanceof String){
            String currentCount = (String) object;
            // Parsing throws NumberFormatException for a non-numeric string. For example, "12"
            // sets the shared current article's comment count to 12, and ListiclesFragment reads
            // this count when its init runs.
            dataManager.getCurrentArticle().setTotalCommentsCount(Integer.parseInt(currentCount));
            ((StylevilleComments)getActivity()).finish();
        }
    }

    @Override
    public void onCompletion(ArrayList<?> arrlstData) {

    }

    @Override
    public void onCompletionFailed(Object object) {

    }
}
