/*
 * Lets the user pick a product variant and a day within a short window, then sends a reservation
 * request for that variant to the store. onCreate reads the variant list and store id from the
 * launching intent and fills two parallel lists of colors and sizes, then builds the spinners,
 * product image and calendar. The spinner and calendar callbacks keep selectedProductId and
 * reserveDate current, and reserveProduct turns them into a WishListItem. WishListController posts
 * that item, and its completion callback passes the response to onGettingWebServiceResponse, which
 * shows a one-button CustomDialog chosen by status code.
 */
package in.belravel.seenpick.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import in.belravel.entity.DialogParams;
import in.belravel.entity.ProductColorAndSizes;
import in.belravel.entity.WishListItem;
import in.belravel.networkmanager.webservice.response.WebserviceResponseHandler;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.controller.WishListController;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.seenpick.interfaces.DialogClickListener;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.utils.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerDialog extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener, DialogClickListener {

	private DataManager dataManager;

	/**
	 * Holds one entry per ProductColorAndSizes, in the same order as the size list, so position i
	 * in either spinner maps to list index i.
	 */
	private ArrayList<String> colors = new ArrayList<>();

	private ArrayList<String> size = new ArrayList<>();

	private ArrayList<ProductColorAndSizes> productColorAndSizes;
	private int storeId;
	private int selectedProductId;

	private Utilities utilities;

	/**
	 * Starts as the calendar's lower bound; a calendar tap changes only its day, month and year,
	 * so its time of day stays as set in initCalenderView.
	 */
	private Calendar reserveDate;

	/**
	 * Set to true in reserveProduct before the request is sent; it picks the reservation-specific
	 * success texts for a 200 response.
	 */
	private boolean bReserved;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_date_picker_dialog);
		dataManager = DataManager.getInstance(this);
		utilities = new Utilities(this);
		getIntentData();
		initViews();
	}


	private void getIntentData() {
		Intent intent = getIntent();
		productColorAndSizes = (ArrayList<ProductColorAndSizes>) intent.getSerializableExtra("available color and sizes");
		// If the intent carries no store id, the store of the product currently selected in
		// DataManager is used.
		storeId = intent.getIntExtra("store id", (dataManager.getSelectedProduct().getStoreID()));
		// With no variant extra, both lists stay empty and the spinners show nothing.
		if (productColorAndSizes != null) {
			for (int i = 0; i < productColorAndSizes.size(); i++) {
				colors.add(productColorAndSizes.get(i).getColorName());
				size.add(productColorAndSizes.get(i).getSize());
			}
		}
	}

	private void initViews() {
		initCalenderView();
		Spinner sizeSpinner = (Spinner) findViewById(R.id.sizeSpinner);
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		Button btnSubmit = (Button) findViewById(R.id.btnSubmit);

		ImageView ivProductImage = (ImageView) findViewById(R.id.ivProductImage);

		Spinner colorSpinner = (Spinner) findViewById(R.id.colorSizeSpinner);
		ArrayAdapter<String> colorAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, colors);
		colorSpinner.setAdapter(colorAdapter);
		colorSpinner.setOnItemSelectedListener(this);
		ArrayAdapter<String> sizeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, size);
		sizeSpinner.setAdapter(sizeAdapter);
		sizeSpinner.setOnItemSelectedListener(this);

		// get(0) needs at least one variant whenever the list is present.
		if (productColorAndSizes != null) {
			// A target height of 0 keeps the aspect ratio at a width of 480, and onlyScaleDown
			// leaves smaller images at their own size.
			Picasso.with(this).load(Uri.parse(productColorAndSizes.get(0).getProductImage())).resize(480, 0).onlyScaleDown()
					.placeholder(getResources().getDrawable(R.drawable.lazy_loader_gif)).into(ivProductImage);
		}

		btnCancel.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	private void initCalenderView() {

		CalendarView calendarView = (CalendarView) findViewById(R.id.calendarView);
		calendarView.setFocusedMonthDateColor(getResources().getColor(R.color.colorPrimary));
		String todayDate = dataManager.getToday();
		Calendar maxCalendar = Calendar.getInstance(Locale.ENGLISH);
		Calendar minCalendar = Calendar.getInstance(Locale.ENGLISH);
		// An empty server date leaves both bounds at the device's current time.
		if (!todayDate.trim().equalsIgnoreCase("")) {
			minCalendar = utilities.stringToCalendar(todayDate, "yyyy-MM-dd HH:mm:ss");
			maxCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
		}
		reserveDate = Calendar.getInstance(Locale.ENGLISH);
		// reserveDate and minCalendar are the same object, so the ten-minute shift below also
		// moves reserveDate.
		reserveDate = minCalendar;
		// Example: if today is 10:00 on day D, the range runs from 09:50 on day D to 10:20 on day
		// D+5.
		maxCalendar.add(Calendar.DAY_OF_YEAR, 5);
		maxCalendar.add(Calendar.MINUTE, 20);
		minCalendar.add(Calendar.MINUTE, -10);
		calendarView.setMinDate(minCalendar.getTimeInMillis());
		calendarView.setMaxDate(maxCalendar.getTimeInMillis());

		calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
				reserveDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				reserveDate.set(Calendar.MONTH, month);
				reserveDate.set(Calendar.YEAR, year);
			}
		});
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Both spinners index the same variant list, so whichever spinner changed last decides
		// selectedProductId.
		switch (parent.getId()) {
			case R.id.colorSizeSpinner: {
				selectedProductId = productColorAndSizes.get(position).getProductID();
				break;
			}
			case R.id.sizeSpinner: {
				selectedProductId = productColorAndSizes.get(position).getProductID();
				break;
			}
			default: {
				break;
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Falls back to the first variant, which needs a non-empty list.
		selectedProductId = productColorAndSizes.get(0).getProductID();
	}

	@Override
	public void onDialogOptionClicked(DialogClick dialogClick, int iCaller) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnCancel: {
				finish();
				break;
			}
			case R.id.btnSubmit: {
				// Without a network connection a toast is shown instead, and the screen stays open
				// so the user can retry.
				if (utilities.checkNetworkStatus()) {
					reserveProduct();
				} else {
					Toast.makeText(this, "Internet Unavailable, Please check your internet connection and try again later.", Toast.LENGTH_LONG).show();
				}
				break;
			}
			default: {
				break;
			}
		}
	}

	private void reserveProduct() {
		WishListItem wishListItem = new WishListItem();
		wishListItem.setWishListID("0");
		wishListItem.setProductID("" + selectedProductId);
		wishListItem.setUserID(dataManager.getUserDetails().getUserID());
		wishListItem.setStoreID("" + storeId);
		wishListItem.setAddedToWishList("" + utilities.changeDateFormat(Calendar.getInstance(Locale.ENGLISH), "yyyy-MM-dd HH:mm:ss"));
		wishListItem.setIsReserved(true);
		Calendar nowCalendar = Calendar.getInstance();
		// The requested length is the day count from the current time to reserveDate, as computed
		// by utilities.DaysBetween.
		wishListItem.setReservedDaysRequested(utilities.DaysBetween(nowCalendar, reserveDate));
		Log.e("Reserved Days : ",""+wishListItem.getReservedDaysRequested());
		bReserved = true;
		// Only the single-object completion acts; the list and failure callbacks do nothing, so a
		// failed call shows no dialog.
		new WishListController(this, new onCompletionListener() {
			@Override
			public void onCompletion(ArrayList<?> arrlstData) {

			}

			@Override
			public void onCompletion(Object object) {
				onGettingWebServiceResponse(object);
			}

			@Override
			public void onCompletionFailed(Object object) {

			}
		}).addProductToList(wishListItem, "Reserving Product...");
	}

	private void onGettingWebServiceResponse(Object object) {
		// Status mapping: 200 shows success texts in cyan, while 201, 404 and any other code show
		// red headings, and 201 also shows the server's error message.
		if (((WebserviceResponseHandler) object).getStatusCode() == 200) {
			String heading;
			String message;
			if (bReserved) {
				heading = getString(R.string.yay_reserve_request_sent);
				message = getString(R.string.store_will_get_back_soon);
			} else {
				heading = getString(R.string.added_successfully);
				message = getString(R.string.product_added_to_your_list);
			}
			int colorTextIcon = getResources().getColor(R.color.color_cyan);
			createDialogParams(object, heading, message, colorTextIcon);
		} else if (((WebserviceResponseHandler) object).getStatusCode() == 201) {
			String heading = getString(R.string.moved_successfully);
			String message = "" + ((WebserviceResponseHandler) object).getErrorMessage();
			createDialogParams(object, heading, message, getResources().getColor(R.color.color_red));
		} else if (((WebserviceResponseHandler) object).getStatusCode() == 404) {
			createDialogParams(object, getString(R.string.product_already_in_list),
					getString(R.string.product_is_already_present_in_the_list), getResources().getColor(R.color.color_red));
		} else {
			createDialogParams(object, getString(R.string.error_adding_product),
					getString(R.string.error_occured_in_adding_product), getResources().getColor(R.color.color_red));
		}
	}

	private void createDialogParams(Object object, String heading, String message, int colorTextIcon) {
		DialogParams dialogParams = new DialogParams();
		dialogParams.setHeading(heading);
		dialogParams.setHeadingIcon(getString(R.string.icon_map_pin));
		dialogParams.setHeadingIconColor(colorTextIcon);
		dialogParams.setHeadingTextColor(colorTextIcon);
		dialogParams.setMessageDetails(message);
		dialogParams.setOpt1("Ok");
		// This activity is the dialog's listener with caller id 1, and its onDialogOptionClicked
		// takes no action on the click.
		CustomDialog custdialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 1);
		custdialog.show();
	}

}
