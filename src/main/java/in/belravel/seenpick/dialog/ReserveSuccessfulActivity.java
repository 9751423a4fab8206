/*
 * Confirmation screen after a reservation that lets the user close it, go to the explore screen or
 * open the store that was reserved at. onCreate starts a Mixpanel screen timer, then reads the
 * store name, store id and product title from the intent and wires the views. The title and close
 * icon are set up while the intent is read, so setContentView has to run first. The lifecycle
 * methods start the timer in onCreate and onRestart, stop it in onStop, and report screen start
 * and stop to the Google Analytics and Flurry helpers.
 */
package in.belravel.seenpick.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

import in.belravel.entity.UserDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.explore.ExploreLooks;
import in.belravel.seenpick.activity.products.StoreDetailActivity;
import in.belravel.seenpick.customviews.SnpSimpleTextView;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.utils.AnalyticsHelper;

public class ReserveSuccessfulActivity extends Activity implements View.OnClickListener {

	private String storeName;

	private MixpanelHelper mixpanelHelper;
	private int storeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reserve_successful);
		mixpanelHelper = new MixpanelHelper(this);
		mixpanelHelper.mixpanelTimeTrackingStart("Reserve-successful-screen");
		getIntentData();
		initViews();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		storeName = intent.getStringExtra("store_name");
		// Defaults to 0 when absent and is passed unchanged to the store detail screen.
		storeId = intent.getIntExtra("store id", 0);
		initializeToolBar(intent.getStringExtra("product_title"));
	}

	private void initializeToolBar(String productTitle) {
		SnpSimpleTextView snpSimpleTvTitle = (SnpSimpleTextView) findViewById(R.id.tvTitle);
		// A null or empty title keeps whatever text the layout already has.
		if (!TextUtils.isEmpty(productTitle)) {
			snpSimpleTvTitle.setText(productTitle);
		}
		ImageView ivClose = (ImageView) findViewById(R.id.ivClose);
		ivClose.setOnClickListener(this);
	}

	private void initViews() {
		SnpSimpleTextView btnExplore = (SnpSimpleTextView) findViewById(R.id.btnExplore);
		SnpSimpleTextView btnViewStore = (SnpSimpleTextView) findViewById(R.id.btnViewStore);
		btnExplore.setOnClickListener(this);
		btnViewStore.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivClose: {
				finish();
				break;
			}
			case R.id.btnExplore: {
				onClickExplore();
				break;
			}
			case R.id.btnViewStore: {
				onClickViewStore();
				break;
			}
		}
	}

	private void onClickViewStore() {
		mixpanelHelper.mixPanelTrackWithUserIDOnly("Reserve-successful-screen:view-store-tap");
		// Finishing right after the launch removes this screen, so going back from the store
		// detail screen skips it.
		Intent intent = new Intent(this, StoreDetailActivity.class);
		intent.putExtra("view", "Store");
		intent.putExtra("store_name", storeName);
		intent.putExtra("storeDisplay", true);
		intent.putExtra("store id", storeId);
		intent.putExtra("user_id", getLoggedInUserId());
		startActivity(intent);
		finish();
	}

	private String getLoggedInUserId() {
		// The user id comes from the UserDetails object stored under "user_data".
		return new SharedPreferenceManager(this).getObject("user_data",
				UserDetails.class).getUserID();
	}

	private void onClickExplore() {
		mixpanelHelper.mixPanelTrackWithUserIDOnly("Reserve-successful-screen:explore-tap");
		Intent intent = new Intent(this, ExploreLooks.class);
		// Clearing the task makes ExploreLooks the only screen left, so back from it leaves the
		// app.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsHelper.getInstance(this).onStart("YOUR_GA_TRACKING_ID", "Reserve-successful-screen");
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		// Passing true makes Flurry record this as a timed event.
		FlurryAgent.logEvent("Reserve-successful-screen", true);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The timer is restarted because onStop stopped it when the screen was left.
		mixpanelHelper.mixpanelTimeTrackingStart("Reserve-successful-screen");
	}

	@Override
	protected void onStop() {
		super.onStop();
		mixpanelHelper.mixpanelTimeTrackingStop("Reserve-successful-screen");
		AnalyticsHelper.getInstance(this).onStop("Reserve-successful-screen");
	}

	@Override
	public void onBackPressed() {
		// Also called in onDestroy, so a back press reaches it twice.
		mixpanelHelper.mixPanelDestroy();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		mixpanelHelper.mixPanelDestroy();
		super.onDestroy();
	}
}
