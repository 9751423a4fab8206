/*
 * Shows a style report dialog whose positive button opens WebViewActivity at a URL built from the
 * stored user details and the device token, then finishes; tapping the dialog container just
 * closes it. onCreate sets the layout, then loads the user record and AppPrefManager before
 * initViews, because subclass initViews and getUrl depend on that state. Subclasses override
 * initViews and getUrl to change the texts and the destination while keeping the click handling.
 */
package in.belravel.seenpick.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import in.belravel.entity.UserDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.customviews.SnpSimpleTextView;
import in.belravel.seenpick.sharedpreferencemanager.AppPrefManager;

/**
 * Dialog whose positive button opens the style report page in a WebView.
 */
public class StyleDialogActivity extends Activity implements View.OnClickListener {

    private AppPrefManager prefManager;
    /**
     * Public so subclasses can read it; it is null when nothing is stored under "user_data".
     */
    public UserDetails userDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.style_report_dialog);
        initPreference();
        initViews();
    }

    private void initPreference() {
        userDetails = getUserDetails();
        prefManager = new AppPrefManager(this);
    }

    public void initViews() {
        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        container.setOnClickListener(this);

        RelativeLayout frameLayout = (RelativeLayout) findViewById(R.id.dialogContainer);
        SnpSimpleTextView txtViewPositive = (SnpSimpleTextView) findViewById(R.id.txtViewPositive);

        frameLayout.setOnClickListener(this);
        txtViewPositive.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the positive button and the dialog container have cases; a click from any other
        // view does nothing.
        switch (v.getId()) {
            case R.id.txtViewPositive:
                onPositiveButtonClick();
                break;

            case R.id.dialogContainer:
                finish();
                break;
        }

    }

    private void onPositiveButtonClick() {
        String url = getUrl();
        Intent intent = new Intent(this, WebViewActivity.class);
        // The URL travels under the key string R.string.key_url, which WebViewActivity reads back
        // with the same resource.
        intent.putExtra(getString(R.string.key_url), url);
        startActivity(intent);
        finish();
    }

    public String getUrl() {
        // Drops the country code prefix
        String number = userDetails.getMobileNumber().substring(3);

        // Uri.Builder percent-encodes each query value, so names or emails with spaces or symbols
        // stay intact; for a stored number "+441234567890" the phone_no value would be
        // "1234567890".
        Uri uri = Uri.parse("https://fashion.storefront.example/fashion_cards/new").buildUpon()
                .appendQueryParameter("app_user_id", userDetails.getUserID())
                .appendQueryParameter("email", userDetails.getEmail())
                .appendQueryParameter("gender", userDetails.getGender())
                .appendQueryParameter("age", String.valueOf(userDetails.getMinAge()))
                .appendQueryParameter("device_id", prefManager.getDEVICE_TOKEN())
                .appendQueryParameter("Android", "Android")
                .appendQueryParameter("first_name", userDetails.getFirstName())
                .appendQueryParameter("last_name", userDetails.getLastName())
                .appendQueryParameter("phone_no", number).build();

        String url = uri.toString();
        return url;
    }

    private UserDetails getUserDetails() {
        SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(this);
        UserDetails userDetails = sharedPreferenceManager.getObject("user_data", UserDetails.class);
        return userDetails;
    }
}
