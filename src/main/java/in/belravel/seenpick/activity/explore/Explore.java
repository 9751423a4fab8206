/*
 * Shows the Explore home screen: a stack of swipeable category rows on top and a grid of articles
 * below, with a deep-link dispatcher on the side. onCreate builds the fixed category list from
 * resource arrays, draws the rows, then fills each row's sub-categories from the local database or
 * from a server call whose result comes back through onCompletion. onResume consumes any pending
 * deep link, requests articles, and sizes the grid to the article count. The three category lists,
 * the two flags bShowSubMenu and bKeepKidsSectionOpen, and the parallel view lists are shared
 * state, and displayCategories redraws every row from them.
 */
package in.belravel.seenpick.activity.explore;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SwipeLayout;
import com.flurry.android.FlurryAgent;

import in.belravel.entity.Categories;
import in.belravel.entity.DialogParams;
import in.belravel.entity.ExploreCategory;
import in.belravel.entity.ExplorePageDetails;
import in.belravel.entity.ProductDetailsDao;
import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.MenuUtil;
import in.belravel.seenpick.activity.controller.ExploreActivityController;
import in.belravel.seenpick.activity.controller.StylevilleController;
import in.belravel.seenpick.activity.newmylist.TryAndScheduleActivity;
import in.belravel.seenpick.activity.notification.GCMUtil;
import in.belravel.seenpick.activity.products.ProductDetailsNew;
import in.belravel.seenpick.activity.products.ProductList;
import in.belravel.seenpick.activity.styleville.StylevilleArticleDetails;
import in.belravel.seenpick.activity.styleville.fashionconfession.ConfessionDetails;
import in.belravel.seenpick.adapters.ExplorePageAdapter;
import in.belravel.seenpick.beaconmanager.EddyStoneScanner;
import in.belravel.seenpick.customdialog.CoachMarksDialog;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.databasemanager.DatabaseHelper;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.BaseControl;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.seenpick.logmanager.Logger;
import in.belravel.seenpick.sharedpreferencemanager.AppPrefManager;
import in.belravel.service.countupdater.NotificationCountUpdater;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;
import in.belravel.utils.helper.NotificationScreenType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.lucasr.twowayview.widget.TwoWayView;

/**
 * Class to manage Explore section. It contains category list that consist of
 * sub category list too.
 * 
 */
public class Explore extends BaseActivity {
	TwoWayView mRecyclerView;
	LinearLayout linlayCategoriesContainer;
	ArrayList<SwipeLayout> arrlstViews = new ArrayList<>();
	ArrayList<LinearLayout> arrlstFrontViews = new ArrayList<>();
	ArrayList<ExploreCategory> arrlstExploreCategory = new ArrayList<>();
	ArrayList<ExplorePageDetails> arrlstExplorePageDetails = new ArrayList<>();
	AppPrefManager appPrefManager;
	View vwLine;
	boolean bShowSubMenu = false;
	boolean bKeepKidsSectionOpen = false;
	ArrayList<ExploreCategory> arrlstKidSubMenu = new ArrayList<ExploreCategory>();
	ExplorePageAdapter dataAdapter;
	DatabaseHelper databaseHelper;
	/**
	 * Static, so one error dialog is shared by every Explore instance; onCompletionFailed checks
	 * it to avoid stacking dialogs, and onDestroy clears it.
	 */
	static CustomDialog dialog;
	CoachMarksDialog coachMarksDialog;
	String Genre, ArticleID;
	onCompletionListener completionListener;
	String deviceToken;
	ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			Rect rectf = new Rect();
			mRecyclerView.getLocalVisibleRect(rectf);
			Rect rectTopBar = new Rect();
			appToolbar.getLocalVisibleRect(rectTopBar);
			if (rectTopBar.bottom < rectf.top) {
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Order matters below: setupBasicViews finds the container that displayCategories
			// fills, initData builds the top-level categories that updateData matches against, and
			// the kids sub-menu must exist before any row is drawn because the last row reads it.
			dataManager = DataManager.getInstance(this);
			setContentView(R.layout.activity_explore);
			appPrefManager = new AppPrefManager(Explore.this);
			// The coach-mark dialog gets the preference key "exp_coach" and is shown only while
			// that flag reads false.
			if (appPrefManager.getBoolean("exp_coach") == false) {

				coachMarksDialog = new CoachMarksDialog(Explore.this, R.drawable.coach01, "exp_coach");
				coachMarksDialog.show();
			}

			setupBasicViews();
			registerDeviceForPushNotification();
			initData();
			ExploreCategory categories = null;

			// BOY and GIRL make up the first level of the last row; displaySubCategoriesView shows
			// them instead of server sub-categories while bShowSubMenu is false.
			arrlstKidSubMenu.clear();
			categories = new ExploreCategory();
			categories.setFontIcon(getString(R.string.icon_boy));
			categories.setCategoryName("BOY");
			arrlstKidSubMenu.add(categories);
			categories = new ExploreCategory();
			categories.setFontIcon(getString(R.string.icon_girl));
			categories.setCategoryName("GIRL");
			arrlstKidSubMenu.add(categories);

			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// The beacon scanner service starts only on devices that have a Bluetooth adapter and
			// also report Bluetooth LE support.
			if (mBluetoothAdapter != null) {
				if (getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
					startService(new Intent(this, EddyStoneScanner.class));
				}
			}
			loadCategories();
			displayCategories();
			startService(new Intent(this, NotificationCountUpdater.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void registerDeviceForPushNotification() {
		try {
			deviceToken = appPrefManager.getDEVICE_TOKEN();
			// A null or blank stored token triggers registration; the preference is read again
			// right after the call, and the field keeps whatever it holds at that moment.
			if (deviceToken == null || deviceToken.trim().length() <= 0) {
				GCMUtil gcmUtil = new GCMUtil(getApplicationContext());
				gcmUtil.registerInBackground();
				deviceToken = appPrefManager.getDEVICE_TOKEN();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The deep link is cleared before it is acted on, so it runs at most once even if
			// handling throws or the activity resumes again.
			if (dataManager.getDeepLinkUrl() != null && !dataManager.getDeepLinkUrl().trim().equalsIgnoreCase("")) {
				String strDeepLink = dataManager.getDeepLinkUrl().trim();
				dataManager.setDeepLinkUrl("");
				performActionAccordingToLink(strDeepLink);
			}

			loadExploreArticles();

			GridLayoutManager gvLayoutManager = new GridLayoutManager(this, 2);
			// A fresh adapter is bound to whatever articles are already in the list; when the
			// requested articles arrive, onCompletion replaces the list contents and binds a new
			// adapter.
			dataAdapter = new ExplorePageAdapter(Explore.this, arrlstExplorePageDetails, Explore.this);

			mRecyclerView.setAdapter(dataAdapter);
			resetHeight();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadExploreArticles() {
		// Uses the databaseHelper field set in loadCategories, so that method must have run first;
		// the activity passes itself to the controller, and the article branch of onCompletion
		// handles the returned list.
		ExploreActivityController exploreActivityController = new ExploreActivityController(Explore.this, databaseHelper,
				Explore.this);
		exploreActivityController.getExploreArticles(-1, false);
	}

	private void loadCategories() {
		try {
			// The helper is kept in a field because loadExploreArticles builds its controller with
			// it.
			databaseHelper = new DatabaseHelper(Explore.this, Categories.class);
			ExploreActivityController exploreActivityController = new ExploreActivityController(Explore.this,
					databaseHelper, Explore.this);
			exploreActivityController.getServerTime();
			// Today's date at 00:00:00 (milliseconds left as they are) is passed to the reminder
			// with id 9999.
			Calendar nowCalendar = Calendar.getInstance();
			nowCalendar.set(Calendar.HOUR_OF_DAY, 0);
			nowCalendar.set(Calendar.MINUTE, 0);
			nowCalendar.set(Calendar.SECOND, 0);
			utilities.setReminder(Explore.this, nowCalendar, "", 9999, NotificationScreenType.DATE_UPDATE_REMINDER);
			ArrayList<Categories> arrlstData;
			arrlstData = (ArrayList<Categories>) databaseHelper.GetData();
			// Both branches end in updateData followed by loadExploreArticles: the cached path
			// calls them here, and the server path calls them from onCompletion when a Categories
			// list comes back.
			if (arrlstData.isEmpty()) {
				Logger.e("Categories", "Web");
				exploreActivityController.getCategories();
			} else {
				updateData(arrlstData);
				loadExploreArticles();
				Logger.e("Categories", "DB");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the explore categories from the resource arrays.
	 */
	private void initData() {
		String[] arrCategory = null, arrCategoryID = null;

		try {
			arrCategory = new String[getResources().getStringArray(R.array.explore_category).length];
			arrCategory = getResources().getStringArray(R.array.explore_category);

			String[] arrIcons = new String[getResources().getStringArray(R.array.explore_icons).length];
			arrIcons = getResources().getStringArray(R.array.explore_icons);

			String[] arrIconNames = new String[getResources().getStringArray(R.array.explore_icons_names).length];
			arrIconNames = getResources().getStringArray(R.array.explore_icons_names);

			arrCategoryID = new String[getResources().getStringArray(R.array.explore_category_id).length];
			arrCategoryID = getResources().getStringArray(R.array.explore_category_id);

			int[] arrImages = { R.drawable.image_seenpick3, R.drawable.image_seenpick2, R.drawable.image_seenpick };

			arrlstExploreCategory.clear();
			// Indexes arrImages, which holds three drawables, so the category array may have at
			// most three entries; a fourth would throw, and the catch would leave only the first
			// three categories. Each ID must parse as an int, or the loop stops at that entry.
			for (int i = 0; i < arrCategory.length; i++) {
				ExploreCategory category = new ExploreCategory();
				category.setCategoryName(arrCategory[i]);

				// The drawable resource id is stored as a string; displayCategories parses it back
				// with Integer.parseInt to set the row background.
				category.setCategoryImage("" + arrImages[i]);
				category.setCategoryID(Integer.parseInt(arrCategoryID[i]));
				arrlstExploreCategory.add(category);
			}

			String[] arrTitle = null, arrGenre = null;

			arrTitle = new String[getResources().getStringArray(R.array.explore_image_title).length];
			arrTitle = getResources().getStringArray(R.array.explore_image_title);

			arrGenre = new String[getResources().getStringArray(R.array.explore_image_genre).length];
			arrGenre = getResources().getStringArray(R.array.explore_image_genre);

			arrlstExplorePageDetails.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Displays list of categories. By default it displays the list of
	 * categories added using str-array in xml files. On certain condition, it
	 * displays the sub category list too. Also, it adds the respective
	 * listeners to the views when they are added to the category view.
	 */
	private void displayCategories() {
		try {
			// Every row is rebuilt from scratch, so arrlstViews and arrlstFrontViews are cleared
			// with the container; index i in both lists matches index i in arrlstExploreCategory,
			// and openView and closeOtherView rely on that.
			linlayCategoriesContainer.removeAllViews();
			arrlstViews.clear();
			arrlstFrontViews.clear();
			int iItemClicked = 0;
			for (int i = 0; i < arrlstExploreCategory.size(); i++) {
				// Copied so the swipe listener gets this row's index; onClose uses it to log the
				// right category name.
				iItemClicked = i;
				View vwLog = inflater.inflate(R.layout.custom_swipe_layout, null, false);
				final LinearLayout linlayBottomView = (LinearLayout) vwLog.findViewById(R.id.bottom_wrapper);
				LinearLayout linlayFrontView = (LinearLayout) vwLog.findViewById(R.id.xlinlayFrontView);
				final LinearLayout linlayLeftArrow = (LinearLayout) vwLog.findViewById(R.id.xlinlayArrowLeft);
				final LinearLayout linlayRightArrow = (LinearLayout) vwLog.findViewById(R.id.xlinlayArrowRight);
				HorizontalScrollView hscrlvwCategory = (HorizontalScrollView) vwLog.findViewById(R.id.xhscrlvwCategory);
				TextView txtvwCategoryName = (TextView) vwLog.findViewById(R.id.xtxtvwCategoryName);
				final TextView txtvwArrowLeft = (TextView) vwLog.findViewById(R.id.xtxtvwArrowLeft);
				final TextView txtvwArrowRight = (TextView) vwLog.findViewById(R.id.xtxtvwArrowRight);
				TextView txtvwBack = (TextView) vwLog.findViewById(R.id.xtxtvwBack);
				SwipeLayout swpLayout = (SwipeLayout) vwLog.findViewById(R.id.xswpLayout);
				txtvwCategoryName.setText(arrlstExploreCategory.get(i).getCategoryName());

				Utilities.setFontLight(txtvwCategoryName);
				Utilities.setFontIcon(txtvwArrowRight);
				Utilities.setFontIcon(txtvwArrowLeft);
				// Rows start closed, so only the left arrow shows; the swipe listener swaps the
				// two arrows on open and close.
				linlayRightArrow.setVisibility(View.INVISIBLE);
				linlayFrontView.setBackgroundResource(Integer.parseInt(arrlstExploreCategory.get(i).getCategoryImage()));
				// Tag "0" marks a closed row and "1" an open one; openView and closeOtherView keep
				// these tags in step with the swipe state.
				linlayFrontView.setTag("0");
				arrlstViews.add(swpLayout);
				arrlstFrontViews.add(linlayFrontView);
				Utilities.setFontIcon(txtvwBack);
				swpLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
				swpLayout.setDragEdge(SwipeLayout.DragEdge.Right);
				swpLayout.setClickToClose(true);
				// A click on the closed surface opens the row (the served SwipeLayout has no setClickToOpen).
				swpLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) { ((SwipeLayout) v.getParent()).open(true); }
				});
				swpLayout.addSwipeListener(
						swipeListner(iItemClicked, linlayLeftArrow, linlayRightArrow, txtvwArrowLeft, txtvwArrowRight));
				displaySubCategoriesView(i, txtvwBack, linlayBottomView, swpLayout);
				// The sub-category strip takes 60 percent of the device width, for example 648 px
				// on a 1080 px wide screen.
				hscrlvwCategory.getLayoutParams().width = (int) (displayDetails.getDeviceWidth() * 60 / 100f);
				hscrlvwCategory.requestLayout();
				linlayCategoriesContainer.addView(vwLog);
			}

			// Set by the kids-row clicks and the back button so that the kids row, which is always
			// the last row, reopens after the redraw. The open is posted to run 100 ms later,
			// after this method returns and the new rows are attached.
			if (bKeepKidsSectionOpen == true) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						arrlstViews.get(arrlstViews.size() - 1).open(true);
					}
				}, 100);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Function to display sub category list.
	 */
	private void displaySubCategoriesView(final int i, final TextView txtvwBack, final LinearLayout linlayBottomView,
			final SwipeLayout swpLayout) {
		int loopCount;

		// The back control appears only on the last row, and only while it shows the server
		// sub-categories rather than BOY and GIRL.
		if (bShowSubMenu == true && i == arrlstExploreCategory.size() - 1) {
			txtvwBack.setVisibility(View.VISIBLE);
		} else {
			txtvwBack.setVisibility(View.GONE);
		}

		// The last row in its first state shows the two kids entries; every other case shows as
		// many items as the category has sub-categories.
		if (bShowSubMenu == false && i == arrlstExploreCategory.size() - 1) {
			loopCount = arrlstKidSubMenu.size();
		} else {
			loopCount = arrlstExploreCategory.get(i).getArrlstCategoryDetails().size();
		}
		for (int j = 0; j < loopCount; j++) {
			try {
				final int iClicked = j;
				final ExploreCategory category = arrlstExploreCategory.get(i);

				final View vwSubLog = getLayoutInflater().inflate(R.layout.custom_category_item, null, false);
				LinearLayout linlayCategory = (LinearLayout) vwSubLog.findViewById(R.id.xlinlayCategoryItem);
				linlayCategory.setTag("" + j);
				TextView txtvwCategoryIcon = (TextView) vwSubLog.findViewById(R.id.xtxtvwCategoryIcon);

				if (bShowSubMenu == false && i == arrlstExploreCategory.size() - 1) {
					txtvwCategoryIcon.setText(arrlstKidSubMenu.get(j).getFontIcon());
					Utilities.setFontIcon(txtvwCategoryIcon);
					TextView txtvwIconName = (TextView) vwSubLog.findViewById(R.id.xtxtvwCategoryName);
					txtvwIconName.setText(arrlstKidSubMenu.get(j).getCategoryName());
					Utilities.setFontBook(txtvwIconName);
				} else {
					// The server font code becomes an HTML character reference. The first "0" in
					// the trimmed code is replaced by "&#" and ";" is appended, so a code like
					// "0123" becomes "&#123;" and Html.fromHtml renders that single character in
					// the icon font. Only the first "0" is replaced, wherever it sits in the code.
					txtvwCategoryIcon.setText(Html.fromHtml(
							((ExploreCategory) arrlstExploreCategory.get(i).getArrlstCategoryDetails().get(j))
									.getFontIcon().trim().replaceFirst("0", "&#") + ";"));
					Utilities.setFontIcon(txtvwCategoryIcon);
					TextView txtvwIconName = (TextView) vwSubLog.findViewById(R.id.xtxtvwCategoryName);
					txtvwIconName.setText(
							((ExploreCategory) arrlstExploreCategory.get(i).getArrlstCategoryDetails().get(j))
									.getCategoryName());
					Utilities.setFontBook(txtvwIconName);
				}

				linlayCategory.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Analytics are logged only when the clicked position exists in the server
						// sub-category list; in the kids first state the BOY and GIRL positions
						// may be past its end.
						if (iClicked < category.getArrlstCategoryDetails().size()) {
							AnalyticsHelper.getInstance(Explore.this).TrackEvent("Explore Screen", "Sub Category",
									"" + ((ExploreCategory) category.getArrlstCategoryDetails().get(iClicked))
											.getCategoryName(), null);

							Map<String, String> articleParams = new HashMap<>();
							articleParams.put("Sub Category",
									"" + ((ExploreCategory) category.getArrlstCategoryDetails().get(iClicked))
											.getCategoryName());
							FlurryAgent.logEvent("Explore Screen", articleParams);
						}

						// BOY and GIRL do the same thing: either one switches the last row to the
						// full server sub-category list and redraws, so the choice itself is not
						// passed on.
						if (bShowSubMenu == false && i == arrlstExploreCategory.size() - 1) {
							bShowSubMenu = true;
							bKeepKidsSectionOpen = true;
							linlayBottomView.removeAllViews();
							displayCategories();
						} else {
							bKeepKidsSectionOpen = false;
							// The selection is stored in dataManager and also sent as intent
							// extras, with both IDs as strings, so ProductList can read either
							// one.
							final Categories category1 = new Categories();
							category1.setCategoryID(category.getCategoryID());
							category1.setName(category.getCategoryName());
							category1.setSubCategoryID(
									((ExploreCategory) category.getArrlstCategoryDetails().get(iClicked))
											.getCategoryID());
							category1.setSubCategoryName(
									((ExploreCategory) category.getArrlstCategoryDetails().get(iClicked))
											.getCategoryName());
							dataManager.setSelectedCategories(category1);
							Intent intent = new Intent(Explore.this, ProductList.class);
							intent.putExtra("showBottomBar", "false");
							intent.putExtra("showArticleBar", "false");
							intent.putExtra("fetchListBy", "Style");
							intent.putExtra("categoryId", "" + category.getCategoryID());
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent.putExtra("subCategoryId",
									"" + ((ExploreCategory) category.getArrlstCategoryDetails().get(iClicked))
											.getCategoryID());
							startActivity(intent);
						}
					}
				});

				// Assigned once per item, each time replacing the previous listener with the same
				// behaviour; if the category has no items, no listener is set.
				txtvwBack.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Returns the last row to the BOY/GIRL level and keeps it open through the
						// redraw.
						bShowSubMenu = false;
						bKeepKidsSectionOpen = true;
						linlayBottomView.removeAllViews();
						displayCategories();
					}
				});
				linlayBottomView.addView(linlayCategory);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * To setup basic views required in Explore section.
	 */
	private void setupBasicViews() {
		// Must run after setContentView, because every later step that draws rows or binds the
		// grid uses these views.
		linlayCategoriesContainer = (LinearLayout) findViewById(R.id.xlinlayCategories);
		mRecyclerView = (TwoWayView) findViewById(R.id.list);
		vwLine = findViewById(R.id.xvwLine);
		// The three flow icons map in order to rows 0, 1 and 2 through onBaseControlClick and
		// openView.
		setActionBarComponentTitle(BaseControl.FLOW_CONTROL_1, getString(R.string.icon_man));
		setActionBarComponentTitle(BaseControl.FLOW_CONTROL_2, getString(R.string.icon_women));
		setActionBarComponentTitle(BaseControl.FLOW_CONTROL_3, getString(R.string.icon_men_kid));
		setSelected(BaseControl.FLOW_CONTAINER);
	}

	/**
	 * Initializes action bar items and sets listeners.
	 */
	@Override
	public void initializeActionBar() {
		super.initializeActionBar();
		setActionBarComponentVisibility(BaseControl.FLOW_CONTAINER, View.GONE);
		setActionBarComponentVisibility(BaseControl.LEFT_TEXT, View.GONE);
		setActionBarComponentVisibility(BaseControl.RIGHT_TEXT, View.GONE);
		setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE, View.GONE);
		// to show menu icon in action bar.
		setActionBarComponentTitle(BaseControl.LEFT_IMAGE, getString(R.string.icon_menu));
	}

	/**
	 * Called on action bar item click listener.
	 */
	@Override
	public void onBaseControlClick(BaseControl controlType) {
		super.onBaseControlClick(controlType);
		switch (controlType) {
			case LEFT_IMAGE:
				// The left image is the menu icon set in initializeActionBar; it opens the base
				// popup window and starts its animation.
				showErrorPopup(Explore.this, Explore.this);
				basePopupWindow.startAnimation();
				break;
			case FLOW_CONTROL_1:
				try {
					// openView ignores indexes past the number of rows, so with fewer rows this
					// closes them all and throws nothing.
					openView(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case FLOW_CONTROL_2:
				try {
					openView(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case FLOW_CONTROL_3:
				try {
					openView(2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	/**
	 * On explore page item click listener.
	 */
	@Override
	public void onListItemClicked(View itemView, int position) {
		super.onListItemClicked(itemView, position);
		// position indexes the same list that the adapter was built with, so the two stay in step
		// as long as onCompletion replaces both together.
		if (arrlstExplorePageDetails == null || arrlstExplorePageDetails.size() <= 0) {
			Toast.makeText(Explore.this, "Article Details not available.", Toast.LENGTH_LONG).show();
		} else {
			ExplorePageDetails selectedArticle = arrlstExplorePageDetails.get(position);
			if (selectedArticle != null) {
				// An article ID of 0 is treated as having no details, and the user gets the same
				// toast as for a missing entry.
				if (selectedArticle.getArticleID() != 0) {
					// Cached details from an earlier article are cleared so the next screen does
					// not show them for this one.
					dataManager.setCurrentArticle(null);
					dataManager.setCurrentArticle(selectedArticle);
					dataManager.setCurrentArticleDetails(null);
					dataManager.setStylistDetailsDao(null);
					dataManager.setEmoticonsCommentdaoArrayList(null);
					AnalyticsHelper.getInstance(Explore.this).TrackEvent("Explore Screen", "StyleVille ",
							"" + selectedArticle.getTitle(), null);

					Map<String, String> articleParams = new HashMap<>();
					articleParams.put("StyleVille", "" + selectedArticle.getTitle());
					FlurryAgent.logEvent("Explore Screen", articleParams);
					try {
						// A null genre would throw here; the catch then swallows it, so the
						// analytics are logged but no screen opens.
						if (selectedArticle.getGenre().equalsIgnoreCase("Fashion Confession")) {
							Intent listicleIntent = new Intent(Explore.this, ConfessionDetails.class);
							listicleIntent.putExtra("selectedListicle", selectedArticle);
							startActivity(listicleIntent);
						} else {
							Intent listicleIntent = new Intent(Explore.this, StylevilleArticleDetails.class);
							listicleIntent.putExtra("selectedListicle", selectedArticle);
							startActivity(listicleIntent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(Explore.this, "Article Details not available.", Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(Explore.this, "Article Details not available.", Toast.LENGTH_LONG).show();
			}
		}
	}

	public CustomDialog getErrorDialogInstance(Object object) {
		DialogParams dialogParams = new DialogParams();
		dialogParams.setHeading(getString(R.string.server_error));
		dialogParams.setHeadingIcon(getString(R.string.icon_error));
		dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
		dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
		// The failure object must be a String; anything else throws ClassCastException, and the
		// caller catches it.
		dialogParams.setMessageDetails((String) object);
		dialogParams.setOpt1("Ok");
		dialog = new CustomDialog(Explore.this, DialogType.ERROR_MESSAGE_ONE_OPTION, Explore.this, dialogParams, 1);
		return dialog;
	}

	@Override
	public void onCompletionFailed(Object object) {
		try {
			// A new dialog is built and shown only when none is showing, so several failing
			// requests, such as server time, categories and articles, produce one dialog.
			if (dialog != null) {
				if (dialog.isShowing()) {
				} else {
					dialog = getErrorDialogInstance(object);
					dialog.show();
				}
			} else {
				dialog = getErrorDialogInstance(object);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCompletion(Object object) {
		super.onCompletion(object);
	}

	@Override
	public void onCompletion(ArrayList<?> arrlstData) {
		super.onCompletion(arrlstData);
		Object obj = null;
		try {
			// An empty or null list leaves obj null, and the result is ignored.
			obj = arrlstData.get(0);
		} catch (Exception e) {
		}

		if (obj != null) {
			try {
				// The type of the first element picks the branch: Categories fill the rows and
				// then trigger the article request, while ExplorePageDetails replace the grid
				// contents.
				if (obj instanceof Categories) {
					updateData((ArrayList<Categories>) arrlstData);
					loadExploreArticles();
				} else if (obj instanceof ExplorePageDetails) {
					arrlstExplorePageDetails.clear();

					arrlstExplorePageDetails.addAll((ArrayList<ExplorePageDetails>) arrlstData);
					dataAdapter = new ExplorePageAdapter(Explore.this, arrlstExplorePageDetails, Explore.this);

					mRecyclerView.setAdapter(dataAdapter);
					resetHeight();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Receives the article list requested for a deep link. Each article whose ID, as text, equals
	 * the trimmed ArticleID (ignoring case) opens the screen chosen by Genre, so
	 * performActionAccordingToLink must set both fields first. No match opens nothing, and
	 * duplicate IDs open one screen each.
	 */
	onCompletionListener onCompletionListener = new onCompletionListener() {
		@Override
		public void onCompletion(ArrayList<?> arrlstData) {
			ArrayList<ExplorePageDetails> arrlstArticles = new ArrayList<>();
			arrlstArticles.addAll((ArrayList<ExplorePageDetails>) arrlstData);
			for (int i = 0; i < arrlstArticles.size(); i++) {
				if (ArticleID.trim().equalsIgnoreCase("" + arrlstArticles.get(i).getArticleID())) {
					// Genre holds the raw deep-link prefix, so only the three prefixes accepted
					// there reach this switch.
					switch (Genre) {
						case "Listicles":
						case "Get The Look":
							ExplorePageDetails articleDetails = arrlstArticles.get(i);
							dataManager.setCurrentArticle(articleDetails);
							Intent listicleIntent = new Intent(Explore.this, StylevilleArticleDetails.class);
							listicleIntent.putExtra("selectedListicle", articleDetails);
							startActivity(listicleIntent);
							break;
						case "FC":
							ExplorePageDetails fcDetails = arrlstArticles.get(i);
							dataManager.setCurrentArticle(fcDetails);
							Intent fcIntent = new Intent(Explore.this, ConfessionDetails.class);
							fcIntent.putExtra("selectedListicle", fcDetails);
							startActivity(fcIntent);
							break;
					}
				}
			}
		}

		@Override
		public void onCompletion(Object object) {

		}

		@Override
		public void onCompletionFailed(Object object) {

		}
	};

	/**
	 * Rebuilds each top-level category's sub-category list by matching category IDs. For example,
	 * rows (1,10), (2,20) and (1,11) give category 1 the sub-categories 10 and 11 and category 2
	 * the sub-category 20; rows whose category ID matches no top-level category are dropped.
	 */
	private void updateData(ArrayList<Categories> arrlstData) {
		try {
			for (int i = 0; i < arrlstExploreCategory.size(); i++) {
				// Clearing first keeps the lists free of duplicates when this runs more than once,
				// for example from both the database path and a later server result.
				arrlstExploreCategory.get(i).getArrlstCategoryDetails().clear();
				for (int j = 0; j < arrlstData.size(); j++) {
					if (arrlstExploreCategory.get(i).getCategoryID() == arrlstData.get(j).getCategoryID()) {
						ExploreCategory category = new ExploreCategory();
						category.setCategoryID(arrlstData.get(j).getSubCategoryID());
						category.setCategoryName(arrlstData.get(j).getSubCategoryName());
						category.setFontIcon(arrlstData.get(j).getFontCode());
						arrlstExploreCategory.get(i).getArrlstCategoryDetails().add(category);
					}
				}
			}
			// Redraws every row so the new sub-categories appear.
			displayCategories();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	/**
	 * Called on basic component option selected event received.
	 */
	public void onOptionSelect(int iSelectedItem) {
		super.onOptionSelect(iSelectedItem);
		new MenuUtil().onOptionSelect(Explore.this, basePopupWindow, 8, iSelectedItem);
	}

	/**
	 * Called when a row opens, so at most one row stays open at a time.
	 */
	private void closeOtherView(int iCurrentCategory) {
		for (int i = 0; i < arrlstViews.size(); i++) {
			if (i != iCurrentCategory) {
				arrlstViews.get(i).close(true);
				arrlstFrontViews.get(i).setTag("0");
			}
		}
	}

	/**
	 * Opens one row and closes all the others, updating each front view's open tag to match.
	 */
	private void openView(int iCurrentCategory) {
		for (int i = 0; i < arrlstViews.size(); i++) {
			if (i == iCurrentCategory) {
				arrlstViews.get(i).open(true);
				arrlstFrontViews.get(i).setTag("1");
			} else {
				arrlstViews.get(i).close(true);
				arrlstFrontViews.get(i).setTag("0");
			}
		}
	}

	@Override
	public void onDialogOptionClicked(DialogClick dialogClick, int iCaller) {
		super.onDialogOptionClicked(dialogClick, iCaller);
		// The shared dialog offers a single "Ok" option, so any click closes it.
		dialog.dismiss();
	}

	/**
	 * Builds a listener for one row; CLICKED_ITEM is that row's index in arrlstExploreCategory,
	 * and the two arrow views belong to the same row.
	 */
	private SwipeLayout.SwipeListener swipeListner(final int CLICKED_ITEM, final LinearLayout linlayLeftArrow,
			final LinearLayout linlayRightArrow, final TextView txtvwArrowLeft, final TextView txtvwArrowRight) {
		SwipeLayout.SwipeListener swipeListener = new SwipeLayout.SwipeListener() {

			@Override
			public void onStartOpen(SwipeLayout arg0) {
			}

			@Override
			public void onClose(SwipeLayout arg0) {
				// On close, the left arrow fades in as the hint to swipe open; the close is also
				// logged as a category event.
				linlayLeftArrow.setVisibility(View.VISIBLE);
				YoYo.with(Techniques.FadeIn).duration(500).playOn(txtvwArrowLeft);
				linlayRightArrow.setVisibility(View.INVISIBLE);
				AnalyticsHelper.getInstance(Explore.this).TrackEvent("Explore Screen", "Category",
						"" + arrlstExploreCategory.get(CLICKED_ITEM).getCategoryName(), null);
				Map<String, String> articleParams = new HashMap<>();
				articleParams.put("Category", "" + arrlstExploreCategory.get(CLICKED_ITEM).getCategoryName());
				FlurryAgent.logEvent("Explore Screen", articleParams);
			}

			@Override
			public void onStartClose(SwipeLayout arg0) {
			}

			@Override
			public void onOpen(SwipeLayout arg0) {
				linlayRightArrow.setVisibility(View.VISIBLE);
				YoYo.with(Techniques.FadeIn).duration(500).playOn(txtvwArrowRight);
				linlayLeftArrow.setVisibility(View.INVISIBLE);
				// Opening this row closes every other row and marks them closed.
				closeOtherView(CLICKED_ITEM);
			}

			@Override
			public void onUpdate(SwipeLayout swipeLayout, int actualLeft, int unknown) {
			}

			@Override
			public void onHandRelease(SwipeLayout arg0, float arg1, float arg2) {
			}
		};
		return swipeListener;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics sessions begin at onStart and the AnalyticsHelper session ends at onStop, so
		// they cover the time the screen is visible.
		AnalyticsHelper.getInstance(this).onStart("UA-XXXXXXXX-X", "Explore Screen");
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("Explore Screen", true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsHelper.getInstance(this).onStop("Explore Screen");
	}

	@Override
	protected void onDestroy() {
		// The dialog field is static, so it is dismissed and cleared here; otherwise it would keep
		// pointing at a dialog built on this destroyed activity.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
		super.onDestroy();
	}

	private void performActionAccordingToLink(String deepLinkUrl) {
		String SplitCommand = "-";
		// After the fixed prefix is removed, the rest is split on "-". For example,
		// "productdetails-45-7" opens product 45 in store 7, "WishList-12" opens user 12's list,
		// and "FC-301" looks up article 301. Missing parts throw ArrayIndexOutOfBoundsException,
		// which the try in onResume catches, and an unknown first part does nothing.
		deepLinkUrl = deepLinkUrl.replaceAll("http://www.app.example/redirect/", "");
		String[] arrlstStr = deepLinkUrl.split(SplitCommand);
		switch (arrlstStr[0]) {
			case "productdetails":
				dataManager.setProductList(null);
				String productID = arrlstStr[1];
				String StoreID = arrlstStr[2];
				ProductDetailsDao productDetailsDao = new ProductDetailsDao();
				// Both IDs must be numeric, or parseInt throws before any screen opens.
				productDetailsDao.setProductID(Integer.parseInt(productID));
				productDetailsDao.setStoreID(Integer.parseInt(StoreID));
				Bundle bundle = new Bundle();
				bundle.putSerializable("selectedProduct", productDetailsDao);
				Intent productDetailsIntent = new Intent(Explore.this, ProductDetailsNew.class);
				productDetailsIntent.putExtras(bundle);
				productDetailsIntent.putExtra("productId", String.valueOf(productDetailsDao.getProductID()));
				startActivity(productDetailsIntent);
				break;
			case "WishList":
				String userID = arrlstStr[1];
				Intent wishListIntent = new Intent(Explore.this, TryAndScheduleActivity.class);
				wishListIntent.putExtra("userID", userID);
				startActivity(wishListIntent);
				break;
			case "Listicles":
			case "Get The Look":
			case "FC":
				ArticleID = arrlstStr[1];
				Genre = arrlstStr[0];
				// The result comes back through the onCompletionListener field, which reads the
				// ArticleID and Genre set just above.
				new StylevilleController(Explore.this, onCompletionListener, null).getStylevilleListForDeepLinking(-1);
				break;
		}

	}

	private void resetHeight() {

		try {
			int iHeight = (int) dataManager.getDisplayDetails().getDeviceHeight();
			// The grid height is one device height per complete group of three articles, using
			// integer division. For example, 7 articles on a 1920 px screen give 2 × 1920 = 3840
			// px, and fewer than 3 articles, including none, give 1.5 × 1920 = 2880 px.
			int iLayouts = arrlstExplorePageDetails.size() / 3;
			if (iLayouts != 0) {
				mRecyclerView.getLayoutParams().height = iHeight * iLayouts;
				mRecyclerView.requestLayout();
			} else {
				mRecyclerView.getLayoutParams().height = (int) (iHeight * 1.5);
				mRecyclerView.requestLayout();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returning true from onInterceptTouchEvent takes every touch, and the empty onTouchEvent then
	 * drops it, so any RecyclerView this is added to ignores touch input.
	 */
	public class RecyclerViewDisabler implements RecyclerView.OnItemTouchListener {

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

			return true;
		}

		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {

		}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

		}
	}

}
