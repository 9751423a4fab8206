/*
 * Exercises the Styleville screens: opening articles and confessions from lists, liking, sharing,
 * following a stylist, posting rated or emoticon comments, and searching articles. Every test
 * starts signed in through the @Before method, then drives activities through Robolectric and
 * waits on backend answers. The static helpers at the end work as a set: open finds a list row by
 * its title and launches the screen the click asked for, sharedText reads the chooser intent, and
 * text and shows read the view tree. Return to a list or an article is modelled by pausing and
 * resuming its controller, which makes the screen load its data again.
 */
package in.belravel.seenpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.belravel.entity.ExplorePageDetails;
import in.belravel.networkmanager.helper.Constants;
import in.belravel.seenpick.activity.search.SearchProductActivity;
import in.belravel.seenpick.activity.styleville.Styleville;
import in.belravel.seenpick.activity.styleville.StylevilleArticleDetails;
import in.belravel.seenpick.activity.styleville.fashionconfession.ConfessionDetails;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.rating.StylevilleRating;

/** Styleville articles and confessions, their comments and likes, and the article search. */
public class StylevilleJobsTest extends JobTest {

	@Before
	public void signInAsha() throws Exception {
		// Runs before each test, so every screen below has a signed-in user.
		signIn("1", "+919820000001");
	}

	/** A Listicle from the home screen's article grid: sections, like (count shown), share link, stylist follow, products and comments tabs. */
	@Test
	public void readAnArticleFromTheHomeGrid() throws Exception {
		// home() supplies the list here, so this article is opened from the home screen's grid
		// rather than from the Styleville list.
		Activity article = open(home(), "5 Ways to Wear White This Summer", StylevilleArticleDetails.class).get();
		ViewGroup sections = article.findViewById(R.id.subDetailsContainer);
		Host.waitFor(() -> sections.getChildCount() == 3);
		// The like count is read before any click, so each step below starts from a known count of
		// 1.
		assertEquals("1", text(article, R.id.likeCountTxtVw));

		// The like text and the like container both toggle the like: the first click raises the
		// count to 2, the second brings it back to 1.
		article.findViewById(R.id.xtxtvwLike).performClick();
		Host.waitFor(() -> "2".equals(text(article, R.id.likeCountTxtVw)));
		article.findViewById(R.id.xlinlayLike).performClick();
		Host.waitFor(() -> "1".equals(text(article, R.id.likeCountTxtVw)));

		article.findViewById(R.id.xtxtvwShare).performClick();
		// The shared link is built from the genre and article id: Listicles and 1 here.
		assertTrue(sharedText().contains("http://www.shop.example/redirect/Listicles-1-Listicles"));

		// The second tab shows the stylist, who starts unfollowed, so one click turns the label to
		// "Unfollow".
		article.findViewById(R.id.secondItemTxtVw).performClick();
		Host.waitFor(() -> "Ananya Rao".equals(text(article, R.id.stylistName)));
		assertEquals("Follow", text(article, R.id.followTxtVw));
		article.findViewById(R.id.followContainer).performClick();
		Host.waitFor(() -> "Unfollow".equals(text(article, R.id.followTxtVw)));

		article.findViewById(R.id.thirdItemTxtVw).performClick();
		Host.waitFor(() -> shows(article, "Linen Kurta"));

		// The fourth tab holds comments, with the count written in the singular "1 review" form.
		article.findViewById(R.id.fourthItemTxtVw).performClick();
		Host.waitFor(() -> shows(article, "Trying the kurta tip this weekend!"));
		assertEquals("1 review", text(article, R.id.xtxtvwCommentsCount));
	}

	/** A "Get The Look" article shows its sections, shares its link and takes a rated comment. */
	@Test
	public void readShareAndCommentOnGetTheLook() throws Exception {
		Activity article = open(Host.launch(new Intent(app(), Styleville.class)), "Monsoon Denim", StylevilleArticleDetails.class).get();
		Host.waitFor(() -> ((ViewGroup) article.findViewById(R.id.subDetailsContainer)).getChildCount() == 2);
		article.findViewById(R.id.xtxtvwShare).performClick();
		// The space in the genre "Get The Look" is encoded as %20 in the shared link.
		assertTrue(sharedText().contains("http://www.shop.example/redirect/Listicles-4-Get%20The%20Look"));
		article.findViewById(R.id.fourthItemTxtVw).performClick();
		// Only the ending is checked, since the count itself is not the point of this test.
		Host.waitFor(() -> text(article, R.id.xtxtvwCommentsCount).endsWith("review"));
		article.findViewById(R.id.xtxtvwActBarRightAction).performClick();
		// On the comments tab the action-bar button starts StylevilleRating, shown here in its
		// star mode.
		Activity rating = Host.launch(started(StylevilleRating.class));
		assertEquals(View.VISIBLE, rating.findViewById(R.id.xlinlayRatingsContainer).getVisibility());
	}

	/** Article checks: the list tells when the server fails; an article's tabs offline show the "Internet Unavailable" dialog. */
	@Test
	public void articlesNeedTheServerAndTheNetwork() throws Exception {
		// The backend is stopped before the list opens, so loading it fails with the input-output
		// toast.
		backend.stop();
		Host.launch(new Intent(app(), Styleville.class));
		Host.waitFor(() -> Constants.IO_EXCEPTION.equals(ShadowToast.getTextOfLatestToast()));

		// The failed list offers no row to open, so the article is built by hand and also set as
		// the current article for the details screen.
		ExplorePageDetails listicle = new ExplorePageDetails();
		listicle.setArticleID(1);
		listicle.setGenre("Listicles");
		DataManager.getInstance(app()).setCurrentArticle(listicle);
		Activity article = Host.launch(new Intent(app(), StylevilleArticleDetails.class).putExtra("selectedListicle", listicle));
		// The device is made offline only after launch, so the tab click is what meets the missing
		// network.
		shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		article.findViewById(R.id.secondItemTxtVw).performClick();
		// The dialog is read at once, with no waiting, so the tab must check the network before
		// sending any request.
		assertEquals("Internet Unavailable !!", heading(ShadowDialog.getLatestDialog()));
		assertFalse(shows(article, "Follow"));
	}

	/** Stars and a comment on a "Who are you today" article, from its comments tab, show in its comments on return. */
	@Test
	public void rateAndCommentOnAnArticle() throws Exception {
		Activity list = Host.launch(new Intent(app(), Styleville.class));
		ActivityController<? extends Activity> details = open(list, "Who are you today: The Boardroom Boss", StylevilleArticleDetails.class);
		Activity article = details.get();
		Host.waitFor(() -> ((ViewGroup) article.findViewById(R.id.subDetailsContainer)).getChildCount() == 2);
		article.findViewById(R.id.fourthItemTxtVw).performClick();
		// This article starts with no comments, so the count reads "0 review".
		Host.waitFor(() -> "0 review".equals(text(article, R.id.xtxtvwCommentsCount)));

		article.findViewById(R.id.xtxtvwActBarRightAction).performClick();
		Activity rating = Host.launch(started(StylevilleRating.class));
		assertEquals(View.VISIBLE, rating.findViewById(R.id.xlinlayRatingsContainer).getVisibility());
		((RatingBar) rating.findViewById(R.id.xrtngBar)).setRating(4);
		((EditText) rating.findViewById(R.id.xedtxtWriteComment)).setText("Power dressing at its best");
		rating.findViewById(R.id.xtxtvwActBarRightAction).performClick();
		// Waits for the rating screen to finish, which happens once the comment has been posted.
		Host.waitFor(rating::isFinishing);

		// Pausing and resuming the article models a return from the rating screen and makes it
		// reload its comments.
		details.pause().resume();
		Host.waitFor(() -> shows(article, "Power dressing at its best"));
		assertEquals("1 review", text(article, R.id.xtxtvwCommentsCount));
	}

	/** Comment checks: no stars, no emoticon and an empty comment are refused with their messages; a failed post keeps the screen open. */
	@Test
	public void commentsNeedARatingAndText() throws Exception {
		// Only the article id is set, which is enough for the rating screen to know what is being
		// commented on.
		ExplorePageDetails article = new ExplorePageDetails();
		article.setArticleID(1);
		DataManager.getInstance(app()).setCurrentArticle(article);
		// caller 1 opens the screen with stars, as the "select rating" message shows.
		Activity stars = Host.launch(new Intent(app(), StylevilleRating.class).putExtra("caller", 1));
		((EditText) stars.findViewById(R.id.xedtxtWriteComment)).setText("Nice");
		stars.findViewById(R.id.xtxtvwActBarRightAction).performClick();
		// With text but no stars, the missing rating is reported first.
		assertEquals("Please select rating.", ShadowToast.getTextOfLatestToast());
		((RatingBar) stars.findViewById(R.id.xrtngBar)).setRating(3);
		((EditText) stars.findViewById(R.id.xedtxtWriteComment)).setText("  ");
		stars.findViewById(R.id.xtxtvwActBarRightAction).performClick();
		assertEquals("Please enter comments.", ShadowToast.getTextOfLatestToast());

		// caller 0 opens the screen with emoticons instead of stars, so the missing choice is an
		// emoticon.
		Activity emoticons = Host.launch(new Intent(app(), StylevilleRating.class).putExtra("caller", 0));
		((EditText) emoticons.findViewById(R.id.xedtxtWriteComment)).setText("Nice");
		emoticons.findViewById(R.id.xtxtvwActBarRightAction).performClick();
		assertEquals("Please select emoticon.", ShadowToast.getTextOfLatestToast());

		// With the backend stopped, the emoticon and text pass the checks but the post itself
		// fails.
		backend.stop();
		((ViewGroup) emoticons.findViewById(R.id.xlinlaySmileyContainer)).getChildAt(0).findViewById(R.id.emoticonId).performClick();
		emoticons.findViewById(R.id.xtxtvwActBarRightAction).performClick();
		Host.run(1500);
		// After the failed post the screen stays open, so the comment is not lost.
		assertFalse(emoticons.isFinishing());
	}

	/** A confession from the Styleville list: text, like, share, comments and a new emoticon comment. */
	@Test
	public void readLikeShareAndCommentOnAConfession() throws Exception {
		Activity list = Host.launch(new Intent(app(), Styleville.class));
		ActivityController<? extends Activity> details = open(list, "I wore my mother's saree to my farewell", ConfessionDetails.class);
		Activity confession = details.get();
		// Only the start of the confession text is matched.
		Host.waitFor(() -> text(confession, R.id.xtxtvwConfession).startsWith("Everyone asked where I bought it."));
		Host.waitFor(() -> shows(confession, "This made me call my mother."));
		// The confession starts with 2 likes, and one click on like takes it to 1.
		assertEquals("2", text(confession, R.id.xtxtvwLikes));

		confession.findViewById(R.id.xtxtvwLike).performClick();
		Host.waitFor(() -> "1".equals(text(confession, R.id.xtxtvwLikes)));
		confession.findViewById(R.id.xtxtvwShare).performClick();
		// Confession links use the FC prefix and the confession id, 3 here.
		assertTrue(sharedText().contains("http://www.shop.example/redirect/FC-3"));

		confession.findViewById(R.id.xtxtvwActBarRightAction).performClick();
		Activity rating = Host.launch(started(StylevilleRating.class));
		ViewGroup faces = rating.findViewById(R.id.xlinlaySmileyContainer);
		assertEquals(View.VISIBLE, faces.getVisibility());
		// The fourth emoticon is picked, index 3 of the row of faces.
		faces.getChildAt(3).findViewById(R.id.emoticonId).performClick();
		((EditText) rating.findViewById(R.id.xedtxtWriteComment)).setText("Same here!");
		rating.findViewById(R.id.xtxtvwActBarRightAction).performClick();
		Host.waitFor(rating::isFinishing);

		// Resuming the confession reloads its comments, which must now include the new one.
		details.pause().resume();
		Host.waitFor(() -> shows(confession, "Same here!"));
	}

	/** The Styleville search finds articles by text and type, the list then shows them, and a result opens; empty text sends nothing. */
	@Test
	public void searchArticlesByTextAndType() throws Exception {
		// The controller is kept so the list can be paused and resumed after the search screen
		// closes.
		ActivityController<Styleville> styleville = Robolectric.buildActivity(Styleville.class).setup();
		Activity list = styleville.get();
		Host.waitFor(() -> shows(list, "Monsoon Denim"));
		assertEquals(View.VISIBLE, list.findViewById(R.id.xtxtvwActBarRightAction).getVisibility());
		list.findViewById(R.id.xtxtvwActBarRightAction).performClick();
		Activity search = Host.launch(started(SearchProductActivity.class));

		// Apply with no text sends nothing and leaves the search open.
		search.findViewById(R.id.xtxtvwApply).performClick();
		Host.run(500);
		assertFalse(search.isFinishing());

		((EditText) search.findViewById(R.id.searchTextTV)).setText("wh");
		search.findViewById(R.id.listicleContainer).performClick();
		// Choosing a second type moves the highlight off the first, so only one type is searched.
		search.findViewById(R.id.whoareyouContainer).performClick();
		// Only the option searched stays highlighted.
		assertNull(search.findViewById(R.id.listicleContainer).getBackground());
		// A label's text is white only while its option is highlighted.
		assertNotEquals(Color.WHITE, ((TextView) search.findViewById(R.id.listiclesLabel)).getCurrentTextColor());
		search.findViewById(R.id.xtxtvwApply).performClick();
		Host.waitFor(search::isFinishing);

		// Resuming the list after the search makes it show only the matching articles, hiding the
		// two that do not match.
		styleville.pause().resume();
		Host.waitFor(() -> shows(list, "Who are you today: The Boardroom Boss") && !shows(list, "Monsoon Denim")
				&& !shows(list, "5 Ways to Wear White This Summer"));
		Activity found = open(list, "Who are you today: The Boardroom Boss", StylevilleArticleDetails.class).get();
		Host.waitFor(() -> ((ViewGroup) found.findViewById(R.id.subDetailsContainer)).getChildCount() == 2);
	}

	/** Clicks the list row showing the title and starts the screen it asks for, which must be of the given type. */
	static ActivityController<? extends Activity> open(Activity list, String title, Class<? extends Activity> type) throws Exception {
		// The title must be inside a RecyclerView, or the climb through parents below never stops
		// at a list item.
		Host.waitFor(() -> shows(list, title));
		View row = withText(list.getWindow().getDecorView(), title);
		// The view holding the title lies inside the row, so the climb walks up its parents until
		// it reaches the RecyclerView's direct child, the row itself, and clicks that.
		while (!(row.getParent() instanceof RecyclerView)) {
			row = (View) row.getParent();
		}
		row.performClick();
		// The intent the click started is handed to a new controller, since Robolectric does not
		// open started activities on its own.
		return Robolectric.buildActivity(type, started(type)).setup();
	}

	/** The text the app last offered to share (through the chooser). */
	static String sharedText() throws Exception {
		// Finds the started intent whose action is the chooser; the text being shared lies on the
		// intent wrapped inside it.
		Intent chooser = started(i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT);
	}

	static String text(Activity activity, int id) {
		TextView view = activity.findViewById(id);
		// An absent view reads as "", so waits that compare text do not throw before the view
		// exists.
		return view == null ? "" : view.getText().toString();
	}

	static boolean shows(Activity activity, String text) {
		// Searches the whole window, so text in any tab or list that is on screen counts.
		return withText(activity.getWindow().getDecorView(), text) != null;
	}
}
