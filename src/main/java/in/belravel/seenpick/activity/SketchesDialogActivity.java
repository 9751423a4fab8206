/*
 * Reuses the style dialog's layout and click handling but fills its image, title and button text
 * from intent extras and hides the message line. It hands the positive button a URL taken from the
 * extras instead of the one built from user details.
 */
package in.belravel.seenpick.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import in.belravel.seenpick.R;
import in.belravel.seenpick.customviews.SnpSimpleTextView;

public class SketchesDialogActivity extends StyleDialogActivity {

    private String reviewUrl;

    private int titleTextResId, buttonTextResId, imageResId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        super.initViews();

        // Runs inside the parent's onCreate after setContentView, so the views exist; the bundle
        // must be read before the resource IDs below are used.
        getBundleData();

        ImageView imgViewDialog = (ImageView) findViewById(R.id.imgViewDialog);
        imgViewDialog.setImageResource(imageResId);

        SnpSimpleTextView tvDialogTitle = (SnpSimpleTextView) findViewById(R.id.tvDialogTitle);
        tvDialogTitle.setText(getString(titleTextResId));

        SnpSimpleTextView tvDialogMsg = (SnpSimpleTextView) findViewById(R.id.tvDialogMsg);
        tvDialogMsg.setVisibility(View.GONE);

        SnpSimpleTextView txtViewPositive = (SnpSimpleTextView) findViewById(R.id.txtViewPositive);
        txtViewPositive.setText(getString(buttonTextResId));
    }

    @Override
    public String getUrl() {
        return reviewUrl;
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            reviewUrl = bundle.getString("reviewUrl");
            // The int under this key picks the texts: 12 and 13 choose different title and button
            // strings with the same image, while any other value, or no bundle, leaves all three
            // IDs at 0.
            if (bundle.getInt("is style report completed") == 12) {
                titleTextResId = R.string.we_bet_you_will_love_it;
                buttonTextResId = R.string.find_out_why;
                imageResId = R.drawable.snp_popup2;
            } else if (bundle.getInt("is style report completed") == 13) {
                titleTextResId = R.string.want_more;
                buttonTextResId = R.string.yes_please;
                imageResId = R.drawable.snp_popup2;
            }

        }
    }
}
