package in.belravel.seenpick;

import static in.belravel.seenpick.StylevilleJobsTest.open;
import static in.belravel.seenpick.StylevilleJobsTest.sharedText;
import static in.belravel.seenpick.StylevilleJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import in.belravel.entity.ExplorePageDetails;
import in.belravel.seenpick.activity.SketchesDialogActivity;
import in.belravel.seenpick.activity.StyleDialogActivity;
import in.belravel.seenpick.activity.WebViewActivity;
import in.belravel.seenpick.activity.explore.ExploreLooks;
import in.belravel.seenpick.activity.lookdetail.LooksDetailActivity;
import in.belravel.seenpick.activity.newmylist.TryAndScheduleActivity;
import in.belravel.seenpick.activity.products.ProductDetailsNew;
import in.belravel.seenpick.activity.splash.DeepLinkingSplash;
import in.belravel.seenpick.activity.styleville.Styleville;
import in.belravel.seenpick.activity.styleville.StylevilleArticleDetails;
import in.belravel.seenpick.activity.styleville.fashionconfession.ConfessionDetails;
import in.belravel.seenpick.sharedpreferencemanager.AppPrefManager;

/** The style report and sketches web page, shared links opened through the manifest, and contact us. */
public class LinksJobsTest extends JobTest {

	@Before
	public void signInAsha() throws Exception {
		signIn("1", "+919820000001");
	}

	/** The style report popup (push 11 on the home screen) opens the web page at the URL built from the user; its JavaScript bridge answers. */
	@Test
	public void styleReportOpensTheWebPage() throws Exception {
		Host.launch(new Intent(app(), ExploreLooks.class).putExtra("is style report completed", 11));
		Activity popup = Host.launch(started(StyleDialogActivity.class));
		popup.findViewById(R.id.txtViewPositive).performClick();
		Intent page = started(WebViewActivity.class);
		Uri url = Uri.parse(page.getStringExtra(app().getString(R.string.key_url)));
		assertEquals("https://fashion.storefront.example/fashion_cards/new", url.buildUpon().clearQuery().build().toString());
		assertEquals("1", url.getQueryParameter("app_user_id"));
		assertEquals("9820000001", url.getQueryParameter("phone_no"));
		assertEquals("female", url.getQueryParameter("gender"));

		WebView web = Host.launch(page).findViewById(R.id.webView);
		assertEquals(url.toString(), shadowOf(web).getLastLoadedUrl());
		WebViewActivity.WebAppInterface bridge = (WebViewActivity.WebAppInterface) shadowOf(web).getJavascriptInterface("Android");
		bridge.showToast("Report saved");
		assertEquals("Report saved", ShadowToast.getTextOfLatestToast());
		bridge.shareProduct("My style", "http://fashion.storefront.example/p/1");
		assertEquals("My style\nhttp://fashion.storefront.example/p/1", sharedText());

		// The site's own pages open in the page; a link to another site opens in the browser.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://fashion.storefront.example/fashion_cards/2"));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://news.example/style"));
		Intent browser = Host.nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://news.example/style", browser.getDataString());
	}

	/** The sketches popup (push 12) shows its own title and opens the review page the push named. */
	@Test
	public void sketchesOpenTheReviewPage() throws Exception {
		Host.launch(new Intent(app(), ExploreLooks.class).putExtra("is style report completed", 12)
				.putExtra("reviewUrl", "https://fashion.storefront.example/sketches/1"));
		Activity popup = Host.launch(started(SketchesDialogActivity.class));
		assertTrue(shows(popup, app().getString(R.string.we_bet_you_will_love_it)));
		popup.findViewById(R.id.txtViewPositive).performClick();
		assertEquals("https://fashion.storefront.example/sketches/1", started(WebViewActivity.class).getStringExtra(app().getString(R.string.key_url)));
	}

	/** Each shared link form opens its screen, as Android resolves it through the manifest's filters. */
	@Test
	public void sharedLinksOpenTheirScreens() throws Exception {
		Activity product = Host.launch(linkedScreen("http://www.shop.example/redirect/productdetails-7-5", ProductDetailsNew.class));
		Host.waitFor(() -> shows(product, "Floral Maxi Dress"));

		assertEquals(2, ((ExplorePageDetails) linkedScreen("http://www.shop.example/redirect/Listicles-2-Who%20are%20you%20Today",
				StylevilleArticleDetails.class).getSerializableExtra("selectedListicle")).getArticleID());
		assertEquals(4, ((ExplorePageDetails) linkedScreen("http://www.shop.example/redirect/Get%20The%20Look-4-Get%20The%20Look",
				StylevilleArticleDetails.class).getSerializableExtra("selectedListicle")).getArticleID());
		assertEquals(3, ((ExplorePageDetails) linkedScreen("http://www.shop.example/redirect/FC-3", ConfessionDetails.class)
				.getSerializableExtra("selectedListicle")).getArticleID());
		assertEquals("1", linkedScreen("http://www.shop.example/redirect/WishList-1", TryAndScheduleActivity.class).getStringExtra("userID"));

		// The look screen asks for the look the link names (its answer is the look job's to show).
		backend.stop();
		assertEquals(LooksDetailActivity.class, follow("http://www.shop.example/looks/look-3-Silk%20Route").getClass());
		assertTrue(ShadowLog.getLogsForTag("Look-detail-screen").stream().anyMatch(log -> log.msg.contains("/GetLookProducts/3/1/")));
	}

	/** Shared link checks: a malformed link or one naming no article opens the home screen and nothing more; other paths are not the app's; before sign-up the link waits behind Skip. */
	@Test
	public void badLinksOpenNothing() throws Exception {
		for (String link : new String[] {"http://www.shop.example/redirect/Listicles-", "http://www.shop.example/redirect/FC-x",
				"http://www.shop.example/redirect/productdetails-x"}) {
			assertEquals(DeepLinkingSplash.class, follow(link).getClass());
			Host.launch(started(ExploreLooks.class));
			Host.run(1000);
			for (Intent intent = Host.nextStarted(); intent != null; intent = Host.nextStarted()) {
				String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
				assertFalse(link + " opened " + name, name.contains(".styleville.") || name.contains("ProductDetails"));
			}
		}
		assertNull(resolve("http://www.shop.example/redirect/offers-1"));

		new AppPrefManager(app()).setRegistrationStatus(false);
		Activity splash = follow("http://www.shop.example/redirect/FC-3");
		Host.run(1500);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.xlinlaySkip).getVisibility());
		assertNull(Host.nextStarted());
	}

	/** Contact us from the menu and "Apply here" on a "Who are you today" article open the browser at the contact page. */
	@Test
	public void contactUsOpensTheBrowser() throws Exception {
		BaseActivity list = (BaseActivity) Host.launch(new Intent(app(), Styleville.class));
		list.findViewById(R.id.xtxtvwActBarLeftAction).performClick();
		Host.run(300);
		ViewGroup items = list.basePopupWindow.getContentView().findViewById(R.id.xlinlayActionsContainer);
		items.getChildAt(8).findViewById(R.id.xlinlayMenuItem).performClick();
		assertEquals(Uri.parse("http://www.shop.example/contact_us"), started(i -> Intent.ACTION_VIEW.equals(i.getAction())).getData());

		Activity article = open(list, "Who are you today: The Boardroom Boss", StylevilleArticleDetails.class).get();
		article.findViewById(R.id.xtxtvwApplyHere).performClick();
		assertEquals(Uri.parse("http://app.example/contact_us"), started(i -> Intent.ACTION_VIEW.equals(i.getAction())).getData());
	}

	/** The VIEW intent for the link, aimed at the activity the package manager resolves it to (as Android does), or null. */
	static Intent resolve(String link) {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
		ResolveInfo target = app().getPackageManager().resolveActivity(view, 0);
		return target == null ? null : view.setComponent(new ComponentName(target.activityInfo.packageName, target.activityInfo.name));
	}

	/** Opens the link as Android would and returns the screen it lands on. */
	static Activity follow(String link) {
		return Host.launch(resolve(link));
	}

	/** Opens the link through DeepLinkingSplash and the home screen; returns the intent of the screen the home screen then starts. */
	static Intent linkedScreen(String link, Class<? extends Activity> type) throws Exception {
		assertEquals(DeepLinkingSplash.class, follow(link).getClass());
		Host.launch(started(ExploreLooks.class));
		return started(type);
	}
}
