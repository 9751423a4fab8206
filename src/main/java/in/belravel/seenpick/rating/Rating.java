/*
 * Shows a store-rating screen: it fetches the review questions for a store, shows one RatingBar
 * per question above a free-text comment box, and posts the ratings with the comment. onCreate
 * asks CommentsController for the questions with this activity as the listener, and
 * onCompletion(ArrayList) receives them and builds the form. The submit button's onClick copies
 * each bar's value into its question and validates the form before posting. onCompletion(Object)
 * then reports the post result in a dialog. The dialog caller codes decide the follow-up in
 * onDialogOptionClicked: 0 finishes, 1 resubmits and 2 only dismisses.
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
import android.widget.RatingBar;
import android.widget.TextView;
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
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;
import in.belravel.utils.helper.CallType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Rating extends BaseActivity{
	LinearLayout ratingDetailsLinLay;
	/**
	 * Questions from the server, kept in the same order as the ratings list so that index i in
	 * both refers to the same question.
	 */
	ArrayList<ReviewQuestions>reviewQuestions;
	LayoutInflater layoutInflator;
	/**
	 * Filled by inflateView with one bar per question, so it is null until the questions have
	 * arrived.
	 */
	ArrayList<RatingBar>ratings;
	EditText edtxtComments;
	Button btnSubmit;
	/**
	 * Holds only the most recently shown dialog, which is the one onDialogOptionClicked dismisses.
	 */
	CustomDialog dialog;
	private MixpanelHelper mixpanelHelper;
	DataManager dataManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rating);
		mixpanelHelper = new MixpanelHelper(this);
		// Starts the screen timer that onStop stops and onRestart starts again.
		mixpanelHelper.mixpanelTimeTrackingStart("Store-rating-screen");
		reviewQuestions = new ArrayList<>();
		layoutInflator = LayoutInflater.from(this);
		ratingDetailsLinLay = (LinearLayout) findViewById(R.id.ratingDetailsLinLay);
		btnSubmit = (Button)findViewById(R.id.submitRatingButton);
		dataManager = DataManager.getInstance(this);
		if(utilities.checkNetworkStatus())
		{
			// The submit listener is registered only when the network is up; offline, the button
			// stays inert and caller code 2 makes the dialog's OK merely dismiss.
			btnSubmit.setOnClickListener(this);
			getQuestions();		
		}
		else
		{
			DialogParams dialogParams = new DialogParams();
			
			dialogParams.setHeading("Internet Unavailable");
			dialogParams.setHeadingIcon(getString(R.string.icon_error));
			dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
			dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
			dialogParams.setMessageDetails("Please check your internet connection and try again later.");
			dialogParams.setOpt1("Ok");
			dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION,this,dialogParams,2);
			dialog.show();
		}
	}

	private void getQuestions() {
		CommentsController commentsController = new CommentsController(this, this);
		String[]params={"Store"};
		// The result arrives asynchronously through onCompletion(ArrayList), or through
		// onCompletionFailed on error.
		commentsController.getQuestions(params);
		
	}

	@Override
	public void initializeActionBar() {
		super.initializeActionBar();
		setActionBarComponentTitle(BaseControl.LEFT_TEXT, "Add Rating");
	}

	private void inflateView(ArrayList<ReviewQuestions> questions) {
		// Clearing first lets a repeated question load rebuild the form instead of appending a
		// second copy.
		ratingDetailsLinLay.removeAllViews();
		ratings = new ArrayList<RatingBar>();
		for(int i=0; i<questions.size() ; i++)
		{
			View view = layoutInflator.inflate(R.layout.custom_rating_items,null);
			TextView questionTextView = (TextView)view.findViewById(R.id.ratingQuestion);
			questionTextView.setText(questions.get(i).getQuestion());
			RatingBar ratingBar = (RatingBar)view.findViewById(R.id.ratingBar);
			// Bars are added in question order, which is what keeps ratings.get(i) aligned with
			// reviewQuestions.get(i) in onClick.
			ratings.add(ratingBar);
			ratingDetailsLinLay.addView(view);
			View seprator = layoutInflator.inflate(R.layout.custom_seprator, null);
			ratingDetailsLinLay.addView(seprator);
		}
		edtxtComments = new EditText(this);
		edtxtComments.setHint("Start typing your comment");
		edtxtComments.setTextSize(getResources().getDimension(R.dimen.text_extrasmall));
		edtxtComments.setLines(3);
		edtxtComments.setSingleLine(false);
		edtxtComments.setGravity(Gravity.TOP | Gravity.LEFT);
		edtxtComments.setTag(getString(R.string.font_light));
		edtxtComments.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		ratingDetailsLinLay.addView(edtxtComments);
		// Runs last so that the comment box, which is added after the loop, also gets the custom
		// fonts.
		Utilities.overrideFonts(this, ratingDetailsLinLay);
	}
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		float iTotal=0;
		if(v == btnSubmit)
		{
			if(utilities.checkNetworkStatus())
			{
				// Each question's rating is written back before validation, so the questions keep
				// the bar values even when the submit is then rejected.
				for(int i=0; i<reviewQuestions.size();i++)
				{
					iTotal = iTotal+ratings.get(i).getRating();
					reviewQuestions.get(i).setQrating(ratings.get(i).getRating());
				}
				// Requires at least one non-zero bar, not a rating on every question: bars rated
				// 0, 3 and 0 give a total of 3 and pass, while 0, 0 and 0 give 0 and show the
				// toast.
				if(iTotal == 0)
				{
					Toast.makeText(this, "Please select Rating", Toast.LENGTH_SHORT).show();
				}
				else if(edtxtComments.getText().toString().trim().length() > 0)
				{
					String comment = edtxtComments.getText().toString().trim();
					// Falls back to 0 when the launching intent carries no "store id" extra.
					int storeId = (int) (getIntent().getIntExtra("store id", 0));
					// The user ID is read as a string from the stored user_data object and trimmed
					// before parseInt on the next lines.
					String userId = new SharedPreferenceManager(Rating.this).getObject("user_data", UserDetails.class).getUserID();
					AnalyticsHelper.getInstance(this).TrackEvent("Rating Screen", "Submit Rating", "Table Id -" +storeId, null);
					Map<String, String> articleParams = new HashMap<String, String>();
					articleParams.put("Submit Rating","Table Id -" +storeId);
					FlurryAgent.logEvent("Rating Screen", articleParams);
					PostComments postComments = new PostComments();
					postComments.setUserID(Integer.parseInt(userId.trim()));
					postComments.setTableId(storeId);
					postComments.setCommentType(CallType.STORE.getValue()+"");
					postComments.setComment(comment);
					postComments.setQuestions(reviewQuestions);
					CommentsController commentsController = new CommentsController(this, this);
					commentsController.postComments(postComments);
					// The Mixpanel event is sent as soon as the request is issued, before its
					// result is known.
					submitTrack(storeId);

				}
				else
				{
					Toast.makeText(this, "Please enter comments.", Toast.LENGTH_SHORT).show();
				}
			}
			else {
				
				DialogParams dialogParams = new DialogParams();
				
				dialogParams.setHeading("Internet Unavailable");
				dialogParams.setHeadingIcon(getString(R.string.icon_error));
				dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
				dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
				dialogParams.setMessageDetails("Please check your internet connection and try again later.");
				dialogParams.setOpt1("Ok");
				// Caller 0 makes OK finish the activity once the dialog is dismissed.
				dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION,this,dialogParams,0);
				dialog.show();
			}
		}
	}

	private void submitTrack(int storeId) {
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("store id", storeId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mixpanelHelper.mixpanelEventTrack("Store-rating-screen:submit-button-tap", jsonObject);
		
	}

	@Override
	public void onCompletion(ArrayList<?> arrlstData) {
		super.onCompletion(arrlstData);
		reviewQuestions.clear();
		// Unchecked cast: every element is treated as a ReviewQuestions.
		reviewQuestions.addAll((Collection<? extends ReviewQuestions>) arrlstData);
		inflateView(reviewQuestions);
		// The result is set to OK once the questions load, regardless of whether a rating is later
		// posted.
		setResult(RESULT_OK);
	}

	@Override
	public void onCompletionFailed(Object object) {
		DialogParams dialogParams = new DialogParams();
		
		dialogParams.setHeading(getString(R.string.server_error));
		dialogParams.setHeadingIcon(getString(R.string.icon_error));
		dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
		dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
		// The failure object is cast to String and shown as the dialog message.
		dialogParams.setMessageDetails((String)object);
		dialogParams.setOpt1("Ok");
		dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION,this,dialogParams,2);
		dialog.show();
	}
	
	@Override
	public void onCompletion(Object object) {
		super.onCompletion(object);
		// The post result is expected to be a Boolean; true shows success with caller 0, false
		// shows Retry/Cancel with caller 1.
		if( (Boolean) object)
		{
			DialogParams dialogParams = new DialogParams();
			dialogParams.setHeading(getString(R.string.message_success_comment_title));
			dialogParams.setHeadingIcon(getString(R.string.icon_happy));
			dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_cyan));
			dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_cyan));
			dialogParams.setMessageDetails(getString(R.string.dialog_message_success));
			dialogParams.setOpt1(getString(R.string.tv_ok));
			dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION,this,dialogParams,0);
			dialog.show();
			
		}
		else
		{
			DialogParams dialogParams = new DialogParams();
			dialogParams.setHeading("Comment Posting Error");
			dialogParams.setHeadingIcon(getString(R.string.icon_error));
			dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_cyan));
			dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_cyan));
			dialogParams.setMessageDetails("There was error in posting your comment.Please try again later.");
			dialogParams.setOpt1("Retry");
			dialogParams.setOpt2("Cancel");
			dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_TWO_OPTIONS,this,dialogParams,1);
			dialog.show();
		}
	}
	@Override
	public void onDialogOptionClicked(DialogClick dialogClick, int iCaller) {
		super.onDialogOptionClicked(dialogClick, iCaller);
		switch (dialogClick) {
		case OPT1_CLICKED:
			dialog.dismiss();
			switch (iCaller) {
			case 0:
				finish();
				break;
			case 1:
				// Retry re-runs the whole submit path, including the network check and validation,
				// with the current bar and comment values.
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
		AnalyticsHelper.getInstance(Rating.this).onStart("YOUR_GA_TRACKING_ID",  "Rating Screen");
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("Product Rating Screen", true);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Restarts timing after a stop, because onCreate does not run again when the activity
		// comes back.
		mixpanelHelper.mixpanelTimeTrackingStart("Store-rating-screen");
	}

	@Override
	protected void onStop() {
		super.onStop();
		mixpanelHelper.mixpanelTimeTrackingStop("Store-rating-screen");
		AnalyticsHelper.getInstance(Rating.this).onStop("Rating Screen");
	}
}
