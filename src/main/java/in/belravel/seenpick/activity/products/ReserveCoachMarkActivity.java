/*
 * Shows a coach mark before reserving; tapping "OK got it" logs the tap, clears the
 * is_reserving_for_first_time preference, forwards the "bundle_product" extra to
 * ColorSizeandDatePickerDialog and closes this screen. Mixpanel timing for the screen starts in
 * onCreate and onRestart and stops in onStop, so each visible span is timed separately.
 */
package in.belravel.seenpick.activity.products;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.customviews.SnpSimpleTextView;
import in.belravel.seenpick.dialog.ColorSizeandDatePickerDialog;
import in.belravel.seenpick.mixpanel.MixpanelHelper;

public class ReserveCoachMarkActivity extends Activity {

    private MixpanelHelper mixpanelHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_coach_mark);

        /*MixPanel*/
        mixpanelHelper = new MixpanelHelper(this);
        mixpanelHelper.mixpanelTimeTrackingStart("Reserve-coach-mark-screen");

        SnpSimpleTextView tvOkGotIt = (SnpSimpleTextView) findViewById(R.id.tvOkGotIt);
        tvOkGotIt.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onCLickOk();
        }
    };

    private void onCLickOk() {
        mixpanelHelper.mixPanelTrackWithUserIDOnly("Reserve-coach-mark-screen:ok-got-it-tap");
        //Set the reserve for first time false
        new SharedPreferenceManager(ReserveCoachMarkActivity.this).setBooleanValue("is_reserving_for_first_time", false);
        // The bundle is passed on as received and may be null if the launching intent had none.
        Bundle bundle = getIntent().getBundleExtra("bundle_product");
        Intent intent = new Intent(ReserveCoachMarkActivity.this, ColorSizeandDatePickerDialog.class);
        intent.putExtra("bundle_product", bundle);
        // finish only marks this activity to close, so the next one still starts and this screen
        // drops out of the back stack.
        finish();
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mixpanelHelper.mixpanelTimeTrackingStart("Reserve-coach-mark-screen");
    }

    @Override
    protected void onStop() {
        super.onStop();
        mixpanelHelper.mixpanelTimeTrackingStop("Reserve-coach-mark-screen");
    }

    @Override
    public void onBackPressed() {
        // A back press also finishes the activity, so onDestroy calls this again.
        mixpanelHelper.mixPanelDestroy();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        mixpanelHelper.mixPanelDestroy();
        super.onDestroy();
    }
}
