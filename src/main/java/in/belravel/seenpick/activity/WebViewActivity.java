/*
 * Hosts a JavaScript-enabled WebView on the URL passed under R.string.key_url and bridges it to
 * the app. The WebViewClient closes the activity on a "go-back-to-app" link, sends other hosts to
 * an outside viewer and loads same-host pages in place. Through the "Android" bridge the page can
 * show toasts, share text or a remote image, and ask for a photo. For a photo, the popup leads to
 * the camera or gallery, asking permission first when needed, and onActivityResult encodes the
 * chosen image to Base64 and passes it to the page's displayImage function. The popup, progress
 * dialog and chosen image file are fields shared across these callbacks.
 */
package in.belravel.seenpick.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.FileContentProvider;
import in.belravel.seenpick.Utility.ImageUtil;
import in.belravel.seenpick.Utility.PermissionsUtil;
import in.belravel.seenpick.Utility.UriManager;

import java.io.File;

public class WebViewActivity extends AppCompatActivity {

    private static final String TAG = WebViewActivity.class.getName();
    private final String GO_BACK_TO_APP = "go-back-to-app";
    private final String ANDROID = "Android";
    private WebView myWebView;
    private File image_file;
    /**
     * Request codes for startActivityForResult; the same numbers also serve as permission request
     * codes, but swapped, as onRequestPermissionsResult shows.
     */
    private final static int PICK_IMAGE = 1;
    private final static int CLICK_IMAGE = 2;

    private PopupWindow popupWindow;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // This URL also fixes the home host that every link is compared against below;
        // TextUtils.equals treats two null hosts as equal.
        String urlString = getIntent().getStringExtra(getString(R.string.key_url));
        myWebView = (WebView) findViewById(R.id.webView);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the app handled the URL and it must not load
                // it; same-host URLs fall to the default, so the WebView loads them itself.
                boolean shouldOverride;
                // The marker is matched anywhere in the URL, so a query or fragment containing it
                // also closes the activity.
                if (url.contains(GO_BACK_TO_APP)) {
                    finish();
                    shouldOverride = true;
                } else if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(urlString).getHost())) {
                    // A page of another site opens in the browser, out of reach of the app's bridge.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    shouldOverride = true;
                } else
                    shouldOverride = super.shouldOverrideUrlLoading(view, url);
                return shouldOverride;
            }
        });

        // Page scripts reach WebAppInterface as the global Android object, and only its
        // @JavascriptInterface methods are callable.
        myWebView.addJavascriptInterface(new WebAppInterface(this), ANDROID);
        myWebView.loadUrl(urlString);
    }


    private void startGalleryIntent() {
        Intent intent = ImageUtil.getOpenGalleryIntent();
        startActivityForResult(intent, PICK_IMAGE);
        // The popup is closed once the picker is launched, whether the call came from a button or
        // from a granted permission.
        dismissPopupWindow();
    }

    private void startCameraIntent() {
        Intent intent = ImageUtil.getCameraIntent();
        startActivityForResult(intent, CLICK_IMAGE);
        dismissPopupWindow();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 1 comes from the camera button's CAMERA request, so a grant opens the camera;
            // code 2 comes from the gallery button's storage request.
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCameraIntent();
                }
                break;
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startGalleryIntent();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // PICK IMAGE FROM GALLERY or CAMERA
        if (requestCode == PICK_IMAGE) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                // An empty path means the picked URI could not be resolved to a file, so the user
                // is told and nothing is sent to the page.
                String path = UriManager.getPath(uri, this);
                if (TextUtils.isEmpty(path)) {
                    Toast.makeText(this, getString(R.string.invalid_path), Toast.LENGTH_LONG).show();
                } else {
                    image_file = new File(path);
                    encodeAndCallJavascriptMethod();
                }
            }
        } else if (requestCode == CLICK_IMAGE) {
            if (resultCode == RESULT_OK) {
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    ImageUtil.deleteCapturedPhoto();
                }
                // The captured photo is read from the app's files directory under the name
                // FileContentProvider.getUniqueFileName() returns.
                image_file = new File(getFilesDir(), FileContentProvider.getUniqueFileName());
                encodeAndCallJavascriptMethod();
            }
        }
        // Any non-OK result for either request, such as the user cancelling, shows the not-taken
        // message.
        if ((requestCode == PICK_IMAGE || requestCode == CLICK_IMAGE) && resultCode != RESULT_OK)
            Toast.makeText(this, getString(R.string.pic_not_taken), Toast.LENGTH_SHORT).show();
    }

    private void encodeAndCallJavascriptMethod() {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();

        Bitmap bitmap = BitmapFactory.decodeFile(image_file.getAbsolutePath(), bmOptions);
        String encoded_image = ImageUtil.encodeTobase64(bitmap);
        // The string is spliced into a double-quoted JavaScript literal, where a raw newline would
        // break the script.
        encoded_image = encoded_image.replace("\n", "");

        Log.d(getClass().getName(), "Encoded Image : " + encoded_image);

        // evaluateJavascript exists from KitKat on; older versions run the same call through a
        // javascript: URL.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            myWebView.evaluateJavascript("displayImage(\"" + encoded_image + "\");", null);
        } else
            myWebView.loadUrl("javascript:displayImage(\"" + encoded_image + "\");");
    }

    private void showPopupToSelect() {
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.add_photo_pop_up_menu, (ViewGroup) findViewById(R.id.popupWindow));
        // The popup fills the screen so its backdrop layout can catch taps outside the buttons and
        // close it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);

        Button btnOpenCamera = (Button) popupView.findViewById(R.id.btnOpenCamera);
        btnOpenCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With permission already held, the camera opens at once; otherwise the request
                // uses code 1, which onRequestPermissionsResult maps back to the camera.
                if (PermissionsUtil.checkPermissionForCamera(WebViewActivity.this)) {
                    startCameraIntent();
                } else
                    ActivityCompat.requestPermissions(WebViewActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            PICK_IMAGE);
            }
        });

        Button btnOpenGallery = (Button) popupView.findViewById(R.id.btnOpenGallery);
        btnOpenGallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The gallery asks for WRITE_EXTERNAL_STORAGE under code 2, which
                // onRequestPermissionsResult maps back to the gallery.
                if (PermissionsUtil.checkPermissionForExternalStorage(WebViewActivity.this)) {
                    startGalleryIntent();
                } else
                    ActivityCompat.requestPermissions(WebViewActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            CLICK_IMAGE);
            }
        });


        RelativeLayout rlPopupWindow = (RelativeLayout) popupView.findViewById(R.id.popupWindow);
        rlPopupWindow.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * Class which interacts with the JavaScript functions
     */
    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void showToast(String toast) {
            // Shows whatever text the page passes, as a short toast.
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void pickFromGallery() {
            // Lets the user choose between camera and gallery
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPopupToSelect();
                }
            });
        }

        @JavascriptInterface
        public void shareSketch(final String shareText, final String urlString) {
            // Sharing shows a progress dialog and starts an image load, so it is moved to the UI
            // thread too.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openImageSharingIntent(shareText, urlString);
                }
            });
        }

        @JavascriptInterface
        public void shareProduct(String shareText, String urlString) {
            // Text and link are joined by a newline into one shared text.
            openTextSharingIntent(shareText + "\n" + urlString);
        }
    }

    @Override
    public void onBackPressed() {
        // A loading dialog left from a share is closed first; Back then steps through the page
        // history before leaving the activity.
        dismissProgressDialog();
        if (myWebView != null && myWebView.canGoBack()) {
            myWebView.goBack();
        } else
            super.onBackPressed();
    }

    private boolean dismissPopupWindow() {
        boolean isPresent = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            isPresent = true;
        }
        // True only when a showing popup was dismissed.
        return isPresent;
    }

    private void openTextSharingIntent(String shareText) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sendIntent.setType("text/*");
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
    }

    public void openImageSharingIntent(final String shareText, final String urlString) {
        // The dialog shows while Picasso downloads the image and is closed when the bitmap
        // arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.popup_loading));
        progressDialog.show();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Picasso.with(WebViewActivity.this).
                        load(urlString).
                        into(new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                dismissProgressDialog();
                                // Picasso delivers the bitmap here; it is turned into a local URI
                                // for the share intent, and when that URI is null no chooser
                                // opens.
                                Uri bmpUri = ImageUtil.getLocalBitmapUri(bitmap);
                                if (bmpUri != null) {
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                    shareIntent.setType("image/*");
                                    startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.send_to)));
                                }
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        });
            }
        });
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
