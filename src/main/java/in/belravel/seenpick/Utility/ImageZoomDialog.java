/*
 * Shows the image from the "look image" intent extra in a pinch-zoom TouchImageView, loaded by
 * Picasso with a loading placeholder; the cancel button finishes the activity. MixpanelHelper time
 * tracking under "Image-zoom-dialog" starts in onCreate and onRestart and stops in onStop, so each
 * visible span is timed; onDestroy releases the helper.
 */
package in.belravel.seenpick.Utility;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.squareup.picasso.Picasso;

import in.belravel.seenpick.R;
import in.belravel.seenpick.customviews.TouchImageView;
import in.belravel.seenpick.mixpanel.MixpanelHelper;

public class ImageZoomDialog extends Activity {
    private MixpanelHelper mixpanelHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_image_zoom_dialog);
        mixpanelHelper = new MixpanelHelper(this);
        mixpanelHelper.mixpanelTimeTrackingStart("Image-zoom-dialog");
        // The caller must supply this extra; Uri.parse below needs a non-null string.
        String imageUrl = getIntent().getStringExtra("look image");
        TouchImageView ivPinchZoom = (TouchImageView) findViewById(R.id.ivPinchZoom);
        Picasso.with(this).load(Uri.parse(imageUrl)).placeholder(getResources().getDrawable(R.drawable.lazy_loader_gif)).into(ivPinchZoom);
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onCreate is not called again on restart, so timing resumes here after an earlier onStop.
        mixpanelHelper.mixpanelTimeTrackingStart("Image-zoom-dialog");
    }

    @Override
    protected void onStop() {
        super.onStop();
        mixpanelHelper.mixpanelTimeTrackingStop("Image-zoom-dialog");
    }

    @Override
    protected void onDestroy() {
        // The helper is released before super.onDestroy, and no tracking call follows it.
        mixpanelHelper.mixPanelDestroy();
        super.onDestroy();
    }
}
