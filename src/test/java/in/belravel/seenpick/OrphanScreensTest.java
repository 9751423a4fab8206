package in.belravel.seenpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import in.belravel.entity.ExplorePageDetails;
import in.belravel.entity.ProductDetailsDao;
import in.belravel.seenpick.activity.article.ArticleDetails;
import in.belravel.seenpick.activity.blogs.BlogListing;
import in.belravel.seenpick.activity.blogs.BlogSearch;
import in.belravel.seenpick.activity.explore.Explore;
import in.belravel.seenpick.activity.login.Coachmarks;
import in.belravel.seenpick.activity.login.SetupFollowers;
import in.belravel.seenpick.activity.storeslooks.StoresLooksList;
import in.belravel.seenpick.activity.styleville.StylevilleComments;
import in.belravel.seenpick.activity.whoareyoutoday.WhoAreYouTodayDetails;
import in.belravel.seenpick.brand.BrandDetails;
import in.belravel.seenpick.brand.BrandShopList;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.dialog.DatePickerDialog;

/**
 * The activities the manifest declares and no screen of the app starts: Android can start each,
 * with the extras its own code reads and what the app keeps in DataManager by then.
 */
public class OrphanScreensTest extends JobTest {

	/**
	 * Each opens and does what its code does on opening. BrandDetails opens in the brand test below;
	 * products.MapActivity is started by MyList and DirectionsToStoreActivity now.
	 */
	@Test
	public void eachScreenNothingStartsOpens() throws Exception {
		signIn("1", "+919820000001");
		DataManager dataManager = DataManager.getInstance(app());
		ProductDetailsDao product = product(7);
		dataManager.setSelectedProduct(product);
		ExplorePageDetails article = new ExplorePageDetails();
		article.setArticleID(2);
		article.setGenre("Who are you Today");
		article.setTitle("Who are you today: The Boardroom Boss");
		dataManager.setCurrentArticle(article);

		// The old home loads its categories, its articles and the server's today (which the date picker reads), as the home does.
		opens(new Intent(app(), Explore.class), a -> dataManager.getToday() != null && count(a, R.id.list) > 0);
		opens(new Intent(app(), Coachmarks.class), a -> ((ViewPager) a.findViewById(R.id.productsViewPager)).getAdapter().getCount() == 6);
		opens(new Intent(app(), SetupFollowers.class), a -> true);
		opens(new Intent(app(), BlogListing.class), a -> count(a, R.id.xrecyclerView) == app().getResources().getStringArray(R.array.explore_image_title).length);
		opens(new Intent(app(), BlogSearch.class), a -> ((ViewGroup) a.findViewById(R.id.xlinlaySearchCategory)).getChildCount() == 1);
		String url = "http://www.shop.example/contact_us";
		opens(new Intent(app(), Webview.class).putExtra("url", url), a -> url.equals(shadowOf((WebView) a.findViewById(R.id.xwbvwWebsite)).getLastLoadedUrl()));
		opens(new Intent(app(), DatePickerDialog.class).putExtra("available color and sizes", product.getProductColorAndSizesList())
				.putExtra("store id", product.getStoreID()), a -> true);
		opens(new Intent(app(), StylevilleComments.class).putExtra("commentFor", "Listicles"),
				a -> a.findViewById(R.id.fragmentContainer) != null && ((ViewGroup) a.findViewById(R.id.fragmentContainer)).getChildCount() == 1);
		opens(new Intent(app(), WhoAreYouTodayDetails.class), a -> ((ViewGroup) a.findViewById(R.id.subDetailsContainer)).getChildCount() > 0);
		opens(new Intent(app(), BrandShopList.class).putExtra("BrandList", "true"), a -> true);
		opens(new Intent(app(), in.belravel.seenpick.brand.CommentsList.class), a -> true);
		opens(new Intent(app(), in.belravel.seenpick.comment.CommentsList.class).putExtra("article", "true").putExtra("storeDisplay", "false"), a -> true);
		opens(new Intent(app(), ArticleDetails.class), a -> true);
		opens(new Intent(app(), StoresLooksList.class), a -> true);
	}

	/** The brand of the selected product loads from the server, and the user follows it. */
	@Test
	public void brandDetailsShowTheBrandAndFollowIt() throws Exception {
		signIn("1", "+919820000001");
		ProductDetailsDao product = product(7);
		DataManager.getInstance(app()).setSelectedProduct(product);
		Activity brand = Host.launch(new Intent(app(), BrandDetails.class));
		Host.waitFor(() -> brand.findViewById(R.id.brandName) != null);
		assertEquals(product.getBrandName(), ((TextView) brand.findViewById(R.id.brandName)).getText().toString());
		TextView follow = (TextView) brand.findViewById(R.id.followTxtVw);
		assertEquals("Follow", follow.getText().toString());

		brand.findViewById(R.id.followContainer).performClick();
		Host.waitFor(() -> "Unfollow".equals(follow.getText().toString()));
		assertTrue(DataManager.getInstance(app()).getBrand().isFollowing());
	}

	/** Starts the activity as Android would, waits until it shows what it loads, then closes it; a failure names it. */
	private static void opens(Intent intent, Predicate<Activity> shown) {
		ActivityController<? extends Activity> controller = null;
		try {
			controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			Activity activity = controller.setup().get();
			Host.waitFor(() -> shown.test(activity));
			assertFalse(activity.isFinishing());
			controller.pause().stop().destroy();
		} catch (Throwable t) {
			throw new AssertionError(intent.getComponent().getShortClassName() + " did not open", t);
		}
	}

	private static int count(Activity activity, int listId) {
		RecyclerView list = (RecyclerView) activity.findViewById(listId);
		return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
	}

	/** The product as the server's product details answer gives it (what ProductDetailsNew keeps as selected). */
	private static ProductDetailsDao product(int productId) throws Exception {
		JsonObject answer = get("GetProductDetails_Grouping/" + productId + "/1/Product-detail-screen");
		return new Gson().fromJson(answer.getAsJsonArray("ReturnObject").get(0), ProductDetailsDao.class);
	}
}
