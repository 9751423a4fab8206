/*
 * Screen where the user writes and submits a comment on a product or a store. onCreate reads the
 * saved user record and builds a multi-line comment box inside a container. A submit tap logs
 * analytics, checks the network, rejects blank text and posts a PostComments through
 * CommentsController. onCompletion and onCompletionFailed then show dialogs tagged with caller
 * codes 0, 1 or 2, and onDialogOptionClicked uses those codes to finish, retry or just close.
 */
package in.belravel.seenpick.rating;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import in.belravel.entity.DialogParams;
import in.belravel.entity.PostComments;
import in.belravel.entity.ReviewQuestions;
import in.belravel.entity.UserDetails;
import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.controller.CommentsController;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.BaseControl;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;
import in.belravel.utils.helper.CallType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductRating extends BaseActivity {

    /**
     * Starts empty and nothing in this class adds to it, so each post from this screen sends an
     * empty question list.
     */
    ArrayList<ReviewQuestions> reviewQuestions;
    EditText edtxtComments;
    /**
     * Holds only the most recently shown dialog; onDialogOptionClicked dismisses through this
     * field, so each new dialog replaces the reference.
     */
    CustomDialog dialog;
    LinearLayout ratingDetailsLinLay;
    DataManager dataManager;
    LayoutInflater layoutInflator;
    Button btnSubmit;
    private SharedPreferenceManager sharedPreferenceManager;
    private UserDetails userDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);


        sharedPreferenceManager = new SharedPreferenceManager(this);
        // The user record is read from shared preferences under the key user_data; onClick parses
        // its user ID, so that record must exist before a comment is submitted.
        userDetails = sharedPreferenceManager.getObject("user_data", UserDetails.class);

        reviewQuestions = new ArrayList<>();

        layoutInflator = LayoutInflater.from(this);

        ratingDetailsLinLay = (LinearLayout) findViewById(R.id.ratingDetailsLinLay);
        btnSubmit = (Button) findViewById(R.id.submitRatingButton);
        // Taps go to this activity's onClick override below, which passes them to super.onClick
        // before handling the submit button.
        btnSubmit.setOnClickListener(this);

        dataManager = dataManager.getInstance(this);

        // Runs after ratingDetailsLinLay is looked up, because inflateView clears and fills that
        // container.
        inflateView();
    }

    public void initializeActionBar() {
        super.initializeActionBar();
        setActionBarComponentTitle(BaseControl.LEFT_TEXT, "Post Comment");
    }

    private void inflateView() {
        // Clearing first means a repeated call leaves a single comment box, so edtxtComments
        // refers to the only one on screen.
        ratingDetailsLinLay.removeAllViews();
//      edit text fr comments
        edtxtComments = new EditText(this);
        edtxtComments.setHint("Start typing your comment");
        edtxtComments.setTextSize(getResources().getDimension(R.dimen.text_extrasmall));
        edtxtComments.setLines(3);
        edtxtComments.setSingleLine(false);
        // Top-left gravity makes typing start at the first of the three lines instead of the
        // vertical centre.
        edtxtComments.setGravity(Gravity.TOP | Gravity.LEFT);
        edtxtComments.setTag(getString(R.string.font_light));
        // MULTI_LINE must stay in this mask: setInputType switches text input without that flag
        // back to single-line mode, which would undo setSingleLine(false) above.
        edtxtComments.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        ratingDetailsLinLay.addView(edtxtComments);


        // Called after addView, so the new EditText is already inside the container passed to
        // overrideFonts.
        Utilities.overrideFonts(this, ratingDetailsLinLay);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == btnSubmit) {
            // Both analytics events fire before the network and empty-text checks, so every tap is
            // logged, including taps that end in the offline dialog or the toast.
            AnalyticsHelper.getInstance(this).TrackEvent("Product Rating Screen","Submit Rating","Product Id -"+ dataManager.getSelectedProduct().getProductID(),null);
            Map<String, String> articleParams = new HashMap<>();
            articleParams.put("Submit Rating", "Product Id -" + dataManager.getSelectedProduct().getProductID());
            FlurryAgent.logEvent("Product Rating Screen", articleParams);

            if (utilities.checkNetworkStatus()) {

                // Text is trimmed before the length test, so input of only spaces or newlines,
                // such as "   ", has length 0 and gets the toast instead of a post.
                if (edtxtComments.getText().toString().trim().length() > 0) {

                    String comment = edtxtComments.getText().toString().trim();
                    int callType = (getIntent().getIntExtra("call_type", 0));
                    // If call_type equals CallType.PRODUCT's value, the product_id extra is used,
                    // otherwise the extra under the key "store id". Missing extras fall back to 0
                    // for both the call type and the id.
                    int tableId = (callType == CallType.PRODUCT.getValue()) ? getIntent().getIntExtra("product_id", 0) : getIntent().getIntExtra("store id", 0);
                    // The stored user ID is text and must be a decimal integer; otherwise parseInt
                    // throws NumberFormatException and no post is made.
                    int userId = Integer.parseInt(userDetails.getUserID());


                    PostComments postComments = new PostComments();
                    postComments.setUserID(userId);
                    postComments.setTableId(tableId);
                    // The call type is sent as its decimal string, so call type 2 becomes "2".
                    postComments.setCommentType(String.valueOf(callType));
                    postComments.setComment(comment);
                    postComments.setQuestions(reviewQuestions);

                    CommentsController commentsController = new CommentsController(this, this);
                    commentsController.postComments(postComments);

                } else
                    Toast.makeText(this, "Please enter comments.", Toast.LENGTH_SHORT).show();

            } else {
                DialogParams dialogParams = new DialogParams();
                dialogParams.setHeading("Internet Unavailable");
                dialogParams.setHeadingIcon(getString(R.string.icon_error));
                dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
                dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
                dialogParams.setMessageDetails("Please check your internet connection and try again later.");
                dialogParams.setOpt1("Ok");

                // Caller code 2 tells onDialogOptionClicked that OK only closes the dialog.
                dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 2);
                dialog.show();
            }
        }

    }


    /**
     * The list form of the callback adds nothing beyond the base class.
     */
    @Override
    public void onCompletion(ArrayList<?> arrlstData) {
        super.onCompletion(arrlstData);
    }

    @Override
    public void onCompletion(Object object) {
        super.onCompletion(object);

        // The object is cast and unboxed to a boolean, so it must be a Boolean; null or another
        // type throws here. True means the comment was posted.
        if ((boolean)object) {
            // The result is set before the dialog opens, so RESULT_OK is already in place when OK
            // (caller code 0) calls finish.
            setResult(RESULT_OK);
            DialogParams dialogParams = new DialogParams();
            dialogParams.setHeading("Comment Posted");
            dialogParams.setHeadingIcon("");
            dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_cyan));
            dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_cyan));
            dialogParams.setMessageDetails("Your comment has been posted successfully .");
            dialogParams.setOpt1("Ok");

            dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 0);
            dialog.show();
        } else {
            DialogParams dialogParams = new DialogParams();
            dialogParams.setHeading("Comment Posting Error");
            dialogParams.setHeadingIcon(getString(R.string.icon_error));
            dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_cyan));
            dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_cyan));
            dialogParams.setMessageDetails("There was error in posting your comment.Please try again later.");
            dialogParams.setOpt1("Retry");
            dialogParams.setOpt2("Cancel");

            // Caller code 1: Retry calls performClick on the submit button, which reruns the whole
            // submit path with the current text and logs the analytics events again; Cancel only
            // closes the dialog.
            dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_TWO_OPTIONS, this, dialogParams, 1);
            dialog.show();
        }


    }

    @Override
    public void onCompletionFailed(Object object) {
        DialogParams dialogParams = new DialogParams();
        dialogParams.setHeading(getString(R.string.server_error));
        dialogParams.setHeadingIcon(getString(R.string.icon_error));
        dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
        dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
        // The failure payload is cast to String and shown as the message, so any other type throws
        // here.
        dialogParams.setMessageDetails((String) object);
        dialogParams.setOpt1("Ok");

        dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 2);
        dialog.show();

    }

    @Override
    public void onDialogOptionClicked(DialogClick dialogClick, int iCaller) {
        super.onDialogOptionClicked(dialogClick, iCaller);
        // Both options dismiss the dialog first; only OPT1 then acts on the caller code, finishing
        // on 0 and retrying on 1.
        switch (dialogClick) {
            case OPT1_CLICKED:
                dialog.dismiss();
                switch (iCaller) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        btnSubmit.performClick();
                        break;
                    default:
                        break;
                }
                break;
            case OPT2_CLICKED:
                dialog.dismiss();
                break;
            default:
                break;


        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHelper.getInstance(this).onStart("YOUR_GA_TRACKING_ID", "Product Rating Screen");
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        // Passing true starts this as a timed Flurry event, opened after the session begins on the
        // line above.
        FlurryAgent.logEvent("Product Rating Screen", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop closes only the AnalyticsHelper screen; the Flurry calls in onStart have no
        // counterpart here.
        AnalyticsHelper.getInstance(this).onStop("Product Rating Screen");
    }
}
