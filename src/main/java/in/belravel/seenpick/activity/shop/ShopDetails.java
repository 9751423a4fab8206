/*
 * Shows either a store screen or a stylist screen, chosen by the "view" intent extra, and swaps
 * fragments into fragmentContainer as the user taps four bottom tabs. For a store, the tab order
 * depends on the "storeDisplay" extra. The screen first asks StoreController for the store's
 * details and waits for the controller to call back through onCompletion. The "offers" and
 * "products" extras then decide which tab opens first. Product fetches report back the same way,
 * and any failure opens a dialog and sets iPageNumber to -1. A new intent reruns a filtered
 * product search using that intent's filters.
 */
package in.belravel.seenpick.activity.shop;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import in.belravel.entity.Categories;
import in.belravel.entity.DialogParams;
import in.belravel.entity.SearchFilters;
import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.MenuUtil;
import in.belravel.seenpick.activity.article.ArticleDetails;
import in.belravel.seenpick.activity.controller.ProductsController;
import in.belravel.seenpick.activity.controller.SearchController;
import in.belravel.seenpick.activity.controller.StoreController;
import in.belravel.seenpick.activity.products.ProductDetailsNew;
import in.belravel.seenpick.activity.products.ProductsListFragment;
import in.belravel.seenpick.activity.search.SearchProductActivity;
import in.belravel.seenpick.brand.BrandShopList;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.BaseControl;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.seenpick.feeds.Feeds;
import in.belravel.seenpick.fragments.ShopDetailsFragment;
import in.belravel.seenpick.interfaces.DialogClickListener;
import in.belravel.seenpick.rating.Rating;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;

public class ShopDetails extends BaseActivity implements
		DialogClickListener {
	/**
	 * True only when "view" is "Stylist"; the bottom-tab handlers check it first, so in stylist
	 * mode the store branches never run.
	 */
	boolean bStylist;
	/**
	 * Holds the last dialog built by showErrorMessage or onCompletionFailed; onDialogOptionClicked
	 * dismisses this instance, and getStoreDetails attaches its dismiss listener to it.
	 */
	Dialog dialog;
	DataManager dataManger;
	TextView parkingTxtVW, wifiTxtVW, coffeeTxtVW;
	TextView followIconTxtVw, callIconTxtVw, messageIconTxtVw;
	TextView storeAddressTxtVw, storePathTxtVw;
	TextView storeLocationIconTxtVw;
	ScrollView scrollView;
	TextView viewArticleButton;
	/**
	 * Taken from the "storeDisplay" extra and false when the extra is absent; it swaps which of
	 * the first two tabs means products and which means shop.
	 */
	boolean bShowProductDisplay;
	String view;
	int storeId;
	String showActivity;
	public Utilities utilities;
	/**
	 * Set when the "offers" key is present, whatever its value, and read only once store details
	 * arrive.
	 */
	boolean bshowOffersandLooks = false;
	boolean bProductsList = false;
	/**
	 * Null unless the "products" extra is present together with "beaconId"; when non-null,
	 * products are fetched by beacon instead of by store.
	 */
	String beaconID;
	public boolean isNextPageExist;
	/**
	 * Passed as the page for product fetches and for the filtered search; onCompletionFailed sets
	 * it to -1.
	 */
	public int iPageNumber = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initializeScreenDetails();
		setContentView(R.layout.custom_bottom_tab_fragment);

		dataManger = DataManager.getInstance(this);
		utilities = new Utilities(this);
		// The launching intent must carry an extras bundle with "view"; without them this line
		// throws. Values other than Store or Stylist, in any letter case, set up no tabs at all.
		view = getIntent().getExtras().getString("view");

		if (view.equalsIgnoreCase("Store")) {
			bStylist = false;
			if (getIntent().hasExtra("storeId")) {
				storeId = getIntent().getExtras().getInt("storeId");
			}

			if (getIntent().getExtras().containsKey("storeDisplay")) {
				bShowProductDisplay = getIntent().getExtras().getBoolean(
						"storeDisplay");
			} else {
				bShowProductDisplay = false;
			}
			try {
				if (getIntent().getExtras().containsKey("offers")) {
					// Only the presence of the key matters here.
					bshowOffersandLooks = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (getIntent().getExtras().containsKey("products")) {
					bProductsList = true;
					if (getIntent().hasExtra("beaconId")) {
						beaconID = getIntent().getExtras().getString("beaconId");
					} else {
						beaconID = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Must run after the flags above are read, because showStoreDetails and the later
			// onCompletion both depend on them.
			showStoreDetails();

		} else if (view.equalsIgnoreCase("Stylist")) {
			bStylist = true;
			showStylistDetails();
		}
		removeBottomBar(false);
	}

	private void initializeScreenDetails() {

		View v = new View(this);
		setContentView(v);

	}

	private void showStylistDetails() {
		// Replaces the earlier layout with the stylist layout before its tabs are titled.
		setContentView(R.layout.activity_stylist_details);
		initilizeStylistComponents();
	}

	private void initilizeStylistComponents() {
		setActionBarComponentTitle(BaseControl.BOTTOM_FIRST_ITEM,
				getString(R.string.icon_blog));
		setActionBarComponentTitle(BaseControl.BOTTOM_SECOND_ITEM,
				getString(R.string.icon_edit));
		setActionBarComponentTitle(BaseControl.BOTTOM_THIRD_ITEM,
				getString(R.string.icon_link));
		setActionBarComponentTitle(BaseControl.BOTTOM_FOURTH_ITEM,
				getString(R.string.icon_message_1));
		setSelected(BaseControl.BOTTOM_SECOND_ITEM);
	}

	private void showStoreDetails() {
		// With product display, products sit on the first tab and shop on the second, which is
		// selected. Otherwise shop is first and selected, and a menu icon is added on the left.
		if (bShowProductDisplay) {
			setActionBarComponentTitle(BaseControl.BOTTOM_FIRST_ITEM,
					getString(R.string.icon_products));
			setActionBarComponentTitle(BaseControl.BOTTOM_SECOND_ITEM,
					getString(R.string.icon_shop));
			setActionBarComponentTitle(BaseControl.BOTTOM_THIRD_ITEM,
					getString(R.string.icon_blog));

			setActionBarComponentTitle(BaseControl.BOTTOM_FOURTH_ITEM,
					getString(R.string.icon_comments));
			setSelected(BaseControl.BOTTOM_SECOND_ITEM);
		} else {
			setActionBarComponentTitle(BaseControl.BOTTOM_FIRST_ITEM,
					getString(R.string.icon_shop));
			setActionBarComponentTitle(BaseControl.BOTTOM_SECOND_ITEM,
					getString(R.string.icon_products));
			setActionBarComponentTitle(BaseControl.BOTTOM_THIRD_ITEM,
					getString(R.string.icon_blog));

			setActionBarComponentTitle(BaseControl.BOTTOM_FOURTH_ITEM,
					getString(R.string.icon_comments));
			setActionBarComponentTitle(BaseControl.LEFT_IMAGE,
					getString(R.string.icon_menu));
			setSelected(BaseControl.BOTTOM_FIRST_ITEM);
		}
		getStoreDetails();

	}

	private void getStoreDetails() {
		// Read again from the extras, so a missing "storeId" gives 0 even if onCreate skipped it.
		storeId = getIntent().getExtras().getInt("storeId");
		if (utilities.checkNetworkStatus()) {
			StoreController storeController = new StoreController(this, this);
			// The user ID is stored as a string and parsed here, so a non-numeric value throws
			// NumberFormatException.
			storeController.getStoreDetails(storeId,
					Integer.parseInt(dataManger.getUserDetails().getUserID()));
		} else {
			showErrorMessage("Internet Unavailable",
					"Please check your internet connection and try again later.");
			// When offline, the activity closes once the error dialog is dismissed.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					finish();
				}
			});
		}

	}

	@Override
	public void onCompletion(Object object) {
		// A String result names which data the controller has loaded into the data manager; a
		// Boolean result carries the next-page flag instead.
		if (object instanceof String) {
			if (((String) object).equalsIgnoreCase("StoreDetails")) {
				if (bshowOffersandLooks) {

					try {
						// The title is best-effort: any exception is only logged, so the tab
						// switch below still happens.
						setFragmentTitle(dataManager.getStoreDetails()
								.getStoreName());
					} catch (Exception e) {
						e.printStackTrace();
					}

					// When storeDisplay is false, this runs the third-tab branch and shows
					// OffersFragment with a search icon on the right.
					baseControlPerformClick(BaseControl.BOTTOM_THIRD_ITEM);
				} else if (bProductsList) {

					try {
						setFragmentTitle(dataManager.getStoreDetails()
								.getStoreName());
					} catch (Exception e) {
						e.printStackTrace();
					}

					// When storeDisplay is false, the second-tab branch checks the network and
					// starts a product fetch, whose result comes back here as "StoreProduct".
					baseControlPerformClick(BaseControl.BOTTOM_SECOND_ITEM);
				} else {
					selectFrag(new ShopDetailsFragment(),
							"ShopDetailsFragment", null);
				}
			} else if (((String) object).equalsIgnoreCase("StoreProduct")) {
				Bundle bundle = new Bundle();
				// The fragment receives the current page; after a failure this becomes -1.
				bundle.putInt("pageNumber", iPageNumber);
				selectFrag(new ProductsListFragment(), "ProductsListFragment",
						bundle);

			}

		} else if (object instanceof Boolean) {
			isNextPageExist = (Boolean) object;
		}
	}

	@Override
	public void onCompletionFailed(Object object) {
		DialogParams dialogParams = new DialogParams();
		dialogParams.setHeading("Ooops! Stocking Soon!");
		dialogParams.setHeadingIcon(getString(R.string.icon_error));
		dialogParams.setHeadingIconColor(getResources().getColor(
				R.color.color_red));
		dialogParams.setHeadingTextColor(getResources().getColor(
				R.color.color_red));
		dialogParams.setMessageDetails("Stay Tuned");
		dialogParams.setOpt1("Ok");

		// The caller id is 1 here and 0 in showErrorMessage, but onDialogOptionClicked ignores it
		// and only dismisses.
		dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION,
				this, dialogParams, 1);
		dialog.show();
		iPageNumber = -1;
	}

	/**
	 * Replaces whatever sits in fragmentContainer, and the tag lets the fragment be found again.
	 * Committing while allowing state loss lets controller callbacks that arrive after the state
	 * is saved still swap fragments, but such a change can be lost if the activity is restored.
	 */
	public void selectFrag(Fragment fragment, String tag, Bundle bundle) {
		FragmentManager fm = getSupportFragmentManager();
		if (fm != null) {
			FragmentTransaction ft = fm.beginTransaction();
			if (bundle != null) {
				fragment.setArguments(bundle);
			}
			ft.replace(R.id.fragmentContainer, fragment, tag);
			ft.commitAllowingStateLoss();
		}
	}

	public void setFragmentTitle(String title) {
		setActionBarComponentTitle(BaseControl.LEFT_TEXT, title);
	}

	public void setTopOptionVisibility(int goneView) {
		setActionBarComponentVisibility(BaseControl.FLOW_CONTAINER, View.GONE);
	}

	/**
	 * Returns null before any fragment has been placed.
	 */
	public Fragment getActiveFragment() {
		Fragment currentFragment = getSupportFragmentManager()
				.findFragmentById(R.id.fragmentContainer);
		return currentFragment;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would still return the old intent and the search would use
		// stale filters.
		setIntent(intent);
		filterStoreProduct();
	}

	private void filterStoreProduct() {
		// Clears the cached list so the new search results do not mix with the old ones.
		dataManager.setStoreProductList(null);
		dataManger.getUserDetails().getMobileUserID();
		SearchFilters filters = (SearchFilters) getIntent().getExtras().get(
				"filters");
		Categories categories = (Categories) getIntent().getExtras().get(
				"selectedCategories");

		SearchController searchController = new SearchController(this, this);
		Gson gson = new Gson();
		// The filters go to the server as JSON. "selectedCategories" must be present, because its
		// IDs are read directly below.
		String requestJson = gson.toJson(filters);
		searchController.getProductListByStoreSearchFilters(requestJson,
				iPageNumber, categories.getCategoryID(),
				categories.getSubCategoryID(), storeId);
	}

	@Override
	public void onBaseControlClick(BaseControl controlName) {
		super.onBaseControlClick(controlName);
		switch (controlName) {
		case LEFT_IMAGE:
			setActionBarComponentVisibility(BaseControl.FLOW_CONTAINER,
					View.GONE);
			// Opens the popup menu, and the chosen entry comes back through onOptionSelect.
			showErrorPopup(this, this);
			basePopupWindow.startAnimation();
			break;

		case RIGHT_IMAGE:
			Fragment fragment = getActiveFragment();

			// On the comments tab the right icon adds a rating and passes the ID under the key
			// "store id", with a space. On any other tab it opens a product search limited to this
			// store.
			if (fragment instanceof ShopCommentsListFragment) {
				startActivity(new Intent(this, Rating.class).putExtra("store id", storeId));
			} else {
				Intent searchFilterIntent = new Intent(this,
						SearchProductActivity.class);
				searchFilterIntent.putExtra("ShopDetails", true);
				searchFilterIntent.putExtra("storeId", storeId);
				startActivity(searchFilterIntent);
			}

			break;

		// Bottom Panel
		case BOTTOM_FIRST_ITEM:
			if (bStylist) {
				startActivity(new Intent(this, ArticleDetails.class));
			} else if (bShowProductDisplay) {
				startActivity(new Intent(this, ProductDetailsNew.class));
			} else {
				if (!bShowProductDisplay) {
					// Resets the "view" extra to "Store" before the shop fragment is shown again.
					getIntent().putExtra("view", "Store");
					setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE,
							View.GONE);
					initializeShopDetailsFragment();
				}
			}
			break;

		case BOTTOM_SECOND_ITEM:
			// In stylist mode the second tab does nothing.
			if (bStylist) {
			} else if (bShowProductDisplay) {
				setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE,
						View.GONE);
				initializeShopDetailsFragment();
			} else {
				// Shows the search icon only once the fetch can start; offline it shows an error
				// and keeps the current fragment.
				if (utilities.checkNetworkStatus()) {
					setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE,
							View.VISIBLE);
					setActionBarComponentTitle(BaseControl.RIGHT_IMAGE,
							getResources().getString(R.string.icon_search));
					getStoreProducts(storeId);
				} else {
					showErrorMessage("Internet Unavailable",
							"Please check your internet connection and try again later.");
				}
			}
			break;

		case BOTTOM_THIRD_ITEM:
			if (bStylist) {
				Intent intentBrand = new Intent(this, BrandShopList.class);
				intentBrand.putExtra("BrandList", "false");
				startActivity(intentBrand);

			} else {
				if (bShowProductDisplay) {
					startActivity(new Intent(this, Feeds.class));
				} else {
					selectFrag(new OffersFragment(), "OfferAndLooksFragment",
							null);
					setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE,
							View.VISIBLE);
					setActionBarComponentTitle(BaseControl.RIGHT_IMAGE,
							getResources().getString(R.string.icon_search));
				}
			}
			break;

		case BOTTOM_FOURTH_ITEM:
			setRatingsFragment();
			break;

		default:
			break;
		}
	}

	private void initializeShopDetailsFragment() {
		selectFrag(new ShopDetailsFragment(), "ShopDetailsFragment", null);
	}

	/**
	 * The right icon becomes add-comment, which the RIGHT_IMAGE case turns into opening Rating.
	 */
	private void setRatingsFragment() {
		setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE, View.VISIBLE);
		setActionBarComponentTitle(BaseControl.RIGHT_IMAGE,
				getResources().getString(R.string.icon_add_comment));
		selectFrag(new ShopCommentsListFragment(), "ShopCommentsListFragment",
				null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Fragment fragment = getActiveFragment();
		// Coming back to the comments tab, for example from Rating, puts in a fresh comments
		// fragment and restores its header icon, so the list is built again.
		if (fragment instanceof ShopCommentsListFragment) {

			setRatingsFragment();
		}
	}

	private void getStoreProducts(int storeId) {
		// Clears the cached list, then stores the store and user IDs on this activity's intent so
		// later reads of getIntent see them.
		dataManager.setStoreProductList(null);
		String mobileUserId = dataManger.getUserDetails().getMobileUserID();
		getIntent().putExtra("storeId", storeId);
		getIntent().putExtra("mobileUserId", mobileUserId);
		ProductsController productsController = new ProductsController(this,
				this);

		if (bProductsList) {
			// The beacon path applies only when launched with "products" and a beacon; every other
			// case fetches by store from page 0 with 0.0 for both coordinates.
			if (beaconID != null) {
				productsController
						.getProductListByBeaconID(beaconID, 0, true);
			} else {
				productsController.getProductListByStore(storeId, mobileUserId,
						0, true, 0.0, 0.0);
			}
		} else {
			productsController.getProductListByStore(storeId, mobileUserId, 0,
					true, 0.0, 0.0);
		}

	}

	@Override
	public void showErrorMessage(String errorHeading, String errorMessage) {
		DialogParams dialogParams = new DialogParams();
		dialogParams.setHeadingIcon(getString(R.string.icon_error));
		dialogParams.setHeadingIconColor(getResources().getColor(
				R.color.color_red));
		dialogParams.setHeadingTextColor(getResources().getColor(
				R.color.color_red));
		dialogParams.setOpt1("Ok");
		dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION,
				this, dialogParams, 0);
		dialogParams.setHeading(errorHeading);
		dialogParams.setMessageDetails(errorMessage);
		dialog.show();
	}

	@Override
	public void onDialogOptionClicked(DialogClick dialogClick, int iCaller) {
		// Every option just dismisses; after the offline error from getStoreDetails, its dismiss
		// listener then finishes the activity.
		dialog.dismiss();

	}

	@Override
	public void onOptionSelect(int id) {
		super.onOptionSelect(id);

		// MenuUtil acts on the chosen menu item and hides the popup window.
		new MenuUtil().onOptionSelect(this, basePopupWindow, View.GONE, id);
	}

	public static ShopDetails getInstance() {
		ShopDetails daShopDetail = new ShopDetails();
		return daShopDetail;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starts both the analytics screen session and a timed Flurry event; onStop ends only the
		// analytics session.
		AnalyticsHelper.getInstance(this).onStart("YOUR_ANALYTICS_TRACKING_ID",
				"Store Details Screen");
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("Store Details Screen", true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsHelper.getInstance(this).onStop("Store Details Screen");
	}

}
