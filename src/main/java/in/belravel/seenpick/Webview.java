/*
 * Shows the page named by the "url" extra in a WebView with JavaScript on, zoom off, wide
 * viewport, largest text and a single-column layout. Its WebViewClient keeps followed links inside
 * the same view and hides the progress bar when a page finishes loading.
 */
package in.belravel.seenpick;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class Webview extends Activity {

	WebView wbvwWebsite;	
	String strURL;
	ProgressBar pgbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		
		wbvwWebsite = (WebView) findViewById(R.id.xwbvwWebsite);
		// Assumes the launching intent carries extras with a "url" entry; with no extras at all,
		// getExtras returns null and this line throws.
		strURL=getIntent().getExtras().getString("url");
		
		pgbar=(ProgressBar) findViewById(R.id.xpgbar); 
		
		
		wbvwWebsite.getSettings().setBuiltInZoomControls(false);
		wbvwWebsite.getSettings().setSupportZoom(false);
		wbvwWebsite.getSettings().setJavaScriptEnabled(true);
		wbvwWebsite.getSettings().setLoadWithOverviewMode(true);
		wbvwWebsite.getSettings().setUseWideViewPort(true);
		wbvwWebsite.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
		wbvwWebsite.getSettings().getTextSize();
		// Loading starts before the layout algorithm and client are set on the lines below.
		wbvwWebsite.loadUrl(strURL);
	
        wbvwWebsite.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wbvwWebsite.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wbvwWebsite.setWebViewClient(new WebViewClient() {
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                
                return true;
            }
            
            public void onPageFinished(WebView view, String url) {
            	
            	// The bar is hidden when the first page finishes and nothing shows it again, so
            	// later link loads run without a progress indicator.
            	pgbar.setVisibility(View.GONE);
            	super.onPageFinished(view, url);
               
            }
        });
		
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		
	}
	
}
