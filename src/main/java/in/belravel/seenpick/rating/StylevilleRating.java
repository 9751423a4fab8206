/*
 * Lets the user post a comment on the article currently held by DataManager, scored either by
 * choosing an emoticon or with a star RatingBar. The intent extra "caller" selects the mode: 0
 * shows the emoticon row and 1 shows the star bar. Tapping the tick in the action bar checks the
 * network and passes the relevant score to postComments, which validates the score and comment. It
 * then serializes a Commentdao with Gson and posts it through CommentsController, and onCompletion
 * finishes the screen after a success flag or an updated comment count.
 */
package in.belravel.seenpick.rating;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import in.belravel.entity.Commentdao;
import in.belravel.entity.DeviceDisplayDetails;
import in.belravel.entity.DialogParams;
import in.belravel.entity.ExplorePageDetails;
import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.controller.CommentsController;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.BaseControl;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StylevilleRating extends BaseActivity
{
	LinearLayout linlaySmileyContainer, linlayRatingsContainer;
	ArrayList<TextView>emoticonsArrayList;
	EditText edtxtWriteComment;
	RatingBar rtngBar;
	/**
	 * Index of the chosen emoticon, with -1 meaning none has been chosen; it is used only in
	 * emoticon mode.
	 */
	int rating=-1;
	CustomDialog dialog;
	/**
	 * Mode read from the "caller" extra: 0 is emoticons and 1 is stars; any other value leaves
	 * both containers as the layout defines them.
	 */
	int iCallType;
	ExplorePageDetails selectedArticle;
	DataManager dataManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		dataManager=DataManager.getInstance(this);
		selectedArticle=dataManager.getCurrentArticle();
		// Read before setContentView and used both to pick the visible container and to pick which
		// score postComments receives.
		iCallType=getIntent().getExtras().getInt("caller");
		setContentView(R.layout.activity_add_styleville_comment);
		setupBasicViews();
		// Must run after setupBasicViews, because it uses the containers that method looks up.
		initDetails(iCallType);
	}

	private void initDetails(int iCall)
	{
		switch (iCall)
		{
		case 0:
			linlayRatingsContainer.setVisibility(View.GONE);
			linlaySmileyContainer.setVisibility(View.VISIBLE);
			showEmoticon();
			break;
		case 1:
			linlayRatingsContainer.setVisibility(View.VISIBLE);
			linlaySmileyContainer.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}
	
	/**
	 * Inflates the Emoticons
	 */
	private void showEmoticon()
	{
		try
		{
			emoticonsArrayList=new ArrayList<TextView>();
			// One emoticon view is built per entry in the string array, and the array index
			// becomes the rating value.
			final String[] emoticons=getResources().getStringArray(R.array.emoticons_icons);
			linlaySmileyContainer.removeAllViews();
			DeviceDisplayDetails deviceDisplayDetails=dataManager.getDisplayDetails();
			for(int index = 0; index < emoticons.length; index++)
			{
				View emoticon = inflater.inflate(R.layout.custom_emoticons_layout, null);
				TextView txtILikeIcon = (TextView) emoticon.findViewById(R.id.emoticonId);
				txtILikeIcon.setText(""+emoticons[index]);
				// Each icon takes one sixth of the device width; for example, a width of 1080
				// gives 180 px per icon.
				txtILikeIcon.getLayoutParams().width=(int) (deviceDisplayDetails.getDeviceWidth()/6.0f);
				Utilities.setFontIcon(txtILikeIcon);
				txtILikeIcon.requestLayout();
				linlaySmileyContainer.addView(emoticon);
				emoticonsArrayList.add(txtILikeIcon);
				// Captured as a final copy so that each click listener reports its own index
				// rather than the loop variable.
				final int currentPosition=index;
				txtILikeIcon.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						setSelectedEmoticon(currentPosition);
					}
				});
			}
			linlaySmileyContainer.requestLayout();
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
	}

	private void setSelectedEmoticon(int currentPosition)
	{
		// Stores the index itself as the score, so the first emoticon gives 0, which still counts
		// as a selection because only -1 is rejected.
		rating=currentPosition;
		// Highlights only the tapped icon in cyan and returns the rest to grey; tapping the third
		// icon sets rating to 2 and colours index 2 alone.
		for(int index=0; index < emoticonsArrayList.size(); index++)
		{
			if(currentPosition == index)
			{
				emoticonsArrayList.get(index).setTextColor(getResources().getColor(R.color.color_cyan));
			}
			else
			{
				emoticonsArrayList.get(index).setTextColor(getResources().getColor(R.color.color_grey));
			}
		}
	}

	/**
	 * initialize controls
	 */
	private void setupBasicViews()
	{
		linlaySmileyContainer=(LinearLayout)findViewById(R.id.xlinlaySmileyContainer);
		linlayRatingsContainer=(LinearLayout)findViewById(R.id.xlinlayRatingsContainer);
		rtngBar=(RatingBar)findViewById(R.id.xrtngBar);
		edtxtWriteComment=(EditText)findViewById(R.id.xedtxtWriteComment);
		setActionBarComponentVisibility(BaseControl.LEFT_TEXT, View.VISIBLE);
		setActionBarComponentTitle(BaseControl.LEFT_TEXT, "Review");
		setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE, View.VISIBLE);
		setActionBarComponentTitle(BaseControl.RIGHT_IMAGE, getResources().getString(R.string.icon_tick));
		
	}
	@Override
	public void onBaseControlClick(BaseControl controlName)
	{
		super.onBaseControlClick(controlName);
		switch (controlName)
		{
		case RIGHT_IMAGE:
			if(utilities.checkNetworkStatus())
			{
				AnalyticsHelper.getInstance(this).TrackEvent("StyleVille Rating Screen", "Submit Rating", "", null);
				Map<String, String> articleParams = new HashMap<String, String>();
				articleParams.put("Submit Rating","");
				FlurryAgent.logEvent("StyleVille Rating Screen", articleParams);
				if(iCallType == 1)
				{
					// Star mode sends the bar's float value, and emoticon mode sends the stored
					// index.
					postComments(rtngBar.getRating(),iCallType);
				}
				else
				{	
					postComments(rating,iCallType);
				}
			}
			else
			{
				DialogParams dialogParams = new DialogParams();
				dialogParams.setHeading("Internet Unavailable !!");
				dialogParams.setHeadingIcon(getString(R.string.icon_error));
				dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
				dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
				dialogParams.setMessageDetails("Please check your internet connection and try again later.");
				dialogParams.setOpt1("Ok");
				// Caller 1 is the only code onDialogOptionClicked handles, and it dismisses this
				// dialog.
				dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams,1);
				dialog.show();
			}
			
			break;
		default:
			break;
		}
	}
	
	private void postComments(float rating, int iCallType)
	{
		String comment=edtxtWriteComment.getText().toString();
		if(comment!=null)
		{
			if(iCallType == 1)
			{
				
				// In star mode a 0 rating means no stars were set, so it is rejected; emoticon
				// mode instead rejects only -1, leaving index 0 valid.
				if(rating == 0)
				{
					Toast.makeText(this, "Please select rating.", Toast.LENGTH_LONG).show();
					return;
				}
				
			}
			else
			{
				
				if(rating == -1)
				{
					Toast.makeText(this, "Please select emoticon.", Toast.LENGTH_LONG).show();
					return;
				}
				
			}if(comment.trim().length() > 0)
			{
				Gson gson = new Gson();
				Commentdao commentdao = new Commentdao();
				commentdao.setAverageRating(rating);
				commentdao.setComment(comment);
				// The user ID comes from DataManager's user details as a string and is parsed to
				// an int.
				commentdao.setUserID(Integer.parseInt(dataManager.getUserDetails().getUserID()));
				commentdao.setArticleID(selectedArticle.getArticleID());
				String requestJson = gson.toJson(commentdao);
				System.out.print(requestJson);
				CommentsController commentsController = new CommentsController(this, this);
				commentsController.postStyleVilleComments(requestJson);
			}
			else
			{
				Toast.makeText(this, "Please enter comments.", Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			Toast.makeText(this, "Please enter comments.", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onCompletion(Object object)
	{
		super.onCompletion(object);
		
		// A Boolean true finishes the screen and false leaves it open; a String is taken as the
		// article's new comment total.
		if( object instanceof Boolean){
			if(  (Boolean) object)
			{
				Toast.makeText(this, "Your comment has been posted successfully.", Toast.LENGTH_LONG).show();
				finish();
			}
		}else if(object instanceof String)
		{
			String currentCount = (String) object;
			// Parses the returned count and stores it on DataManager's current article before
			// closing.
			dataManager.getCurrentArticle().setTotalCommentsCount(Integer.parseInt(currentCount));
			finish();
		}
		
		
	}
	

	@Override
	public void onDialogOptionClicked(DialogClick dialogClick, int iCaller)
	{
		// Switches only on the caller code, so any option on a caller-1 dialog dismisses it; the
		// superclass handler is not called.
		switch (iCaller)
		{
		case 1:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsHelper.getInstance(StylevilleRating.this).onStart("YOUR_GA_TRACKING_ID",  "StyleVille Rating Screen");
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("StyleVille Rating Screen", true);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsHelper.getInstance(StylevilleRating.this).onStop("StyleVille Rating Screen");
	}
}
