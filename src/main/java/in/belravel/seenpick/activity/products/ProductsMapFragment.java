/*
 * Shows products as map markers beside a sliding panel that lists one entry per store, and keeps
 * both in step with distance data. onCreateView reads optional "lat"/"lng" arguments, builds the
 * views, copies the DataManager product list, reduces it to one product per store, places the
 * markers and then asks ProductsController for store distances from that point. The controller
 * reports back through onCompletion, which sorts the products by distance and rebuilds the store
 * list and markers, or through onCompletionFailed, which shows an error dialog. A marker tap
 * scrolls the list, and a list tap opens StoreDetailActivity when the network is up.
 */
package in.belravel.seenpick.activity.products;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import in.belravel.entity.DialogParams;
import in.belravel.entity.ProductDetailsDao;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.controller.ProductsController;
import in.belravel.seenpick.adapters.ProductsMapPageAdapter;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.seenpick.interfaces.DialogClickListener;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.service.gpstracker.GPSTracker;
import in.belravel.slidinguppanel.SlidingUpPanelLayout;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class ProductsMapFragment extends Fragment implements View.OnClickListener, RecyclerItemClick, onCompletionListener, DialogClickListener{

	/**
	 * Enabled by ACTION_DOWN on the handle or the stores container, and disabled once the panel is
	 * fully expanded.
	 */
	SlidingUpPanelLayout slidinglayout;

	/*String AND Util Helper Instances*/
	String TAG = "ProductsMapFragment";
	Utilities utilities;
	CustomDialog dialog;

	/**
	 * Taken from the "lat" argument and left at 0.0 when absent; with longitude it is the origin
	 * the controller measures store distances from.
	 */
	double latitude;
	double longitude;
	GPSTracker gps;

	/*Layout Related Variables*/
	View rootView;
	TextView txtvwHandle;
	RelativeLayout rellayHandle;
	RelativeLayout rellayStoresContainer;

	/*Slider Recycler View Adapter Details*/
	RecyclerView mRecyclerView;
	/**
	 * Holds the same uniqueStoreList instance, so refilling that list in place and calling
	 * notifyDataSetChanged updates the panel.
	 */
	ProductsMapPageAdapter dataAdapter;

	DataManager dataManager;
	/**
	 * Every product, one marker each; marker indexes refer to positions in this list, which
	 * onCompletion replaces and re-sorts.
	 */
	ArrayList<ProductDetailsDao> arrlstProductList;

	/*Array to hold store list isolated from the product list*/
	ArrayList<ProductDetailsDao> uniqueStoreList;

	/*Controllers for View*/
	 ProductsController controller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// Arguments are optional; a missing key keeps the coordinate at 0.0.
		if (getArguments() != null) {

			if (getArguments().containsKey("lat"))
				latitude = getArguments().getDouble("lat");

			if (getArguments().containsKey("lng"))
				longitude = getArguments().getDouble("lng");
		}

		dataManager = DataManager.getInstance(getActivity());
		utilities = new Utilities(getActivity());
		rootView = inflater.inflate(R.layout.activity_map, container, false);
		Utilities.overrideFonts(getActivity(), rootView);

		// setupViews must run first because initData sets the layout manager and adapter on
		// mRecyclerView.
		setupViews();
		initData();

		return rootView;
	}

	private void setupViews() {

		mRecyclerView = (RecyclerView) rootView.findViewById(R.id.xrecyclerView);
		txtvwHandle = (TextView) rootView.findViewById(R.id.xtxtvwHandle);
		rellayHandle = (RelativeLayout) rootView.findViewById(R.id.xrellayHandle);
		rellayStoresContainer = (RelativeLayout) rootView.findViewById(R.id.xrellayStoresContainer);
		// Returns false so the touch still reaches the panel; re-enabling it here undoes the
		// disable in onPanelExpanded.
		txtvwHandle.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				
				case MotionEvent.ACTION_DOWN:
					slidinglayout.setEnabled(true);
					break;
				default:
					break;
				}
				return false;
			}
		});

		rellayStoresContainer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				
				case MotionEvent.ACTION_DOWN:
					slidinglayout.setEnabled(true);
					break;
				default:
					break;
				}
				return false;
			}

		});

		// The touch listeners above read this field only when a touch arrives, which is after this
		// assignment.
		slidinglayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);

		slidinglayout.setEnableDragViewTouchEvents(true);
		slidinglayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				// Handle alpha stays at 0.8 below an offset of 0.2, then fades as 1 - offset, e.g.
				// 0.5 gives 0.5 and a full expansion gives 0; at 0.2 both branches give 0.8.
				if (slideOffset < 0.2) {
					rellayHandle.setAlpha(0.8f);
				} else {
					rellayHandle.setAlpha(1.0f - slideOffset);
				}
				rellayHandle.requestLayout();
			}

			@Override
			public void onPanelHidden(View panel) {

			}

			@Override
			public void onPanelExpanded(View panel) {

				// Stops the expanded panel from taking drags; a touch down on the handle or
				// container turns it back on.
				slidinglayout.setEnabled(false);
			}

			@Override
			public void onPanelCollapsed(View panel) {

			}

			@Override
			public void onPanelAnchored(View panel) {

			}
		});

		// The list area takes half the screen height, e.g. a 1920-pixel device gives 960.
		rellayStoresContainer.getLayoutParams().height = (int) dataManager.getDisplayDetails().getDeviceHeight() / 2;
		rellayStoresContainer.requestLayout();
	}

	private void initData() {
		
		gps = new GPSTracker(getActivity());
		dataManager = DataManager.getInstance(getActivity());
		arrlstProductList = new ArrayList<>();

		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLayoutManager);

		arrlstProductList.clear();
		arrlstProductList.addAll(dataManager.getProductList());

		// Derived before the adapter is built, since the adapter keeps this very list.
		uniqueStoreList = getUniqueStore();

		dataAdapter = new ProductsMapPageAdapter(getActivity(), uniqueStoreList, this);
		mRecyclerView.setAdapter(dataAdapter);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());

		//initilize google map
		initilizeMap();

		controller = new ProductsController(getActivity(), this);
		// This fragment is the listener, so the result arrives in onCompletion or
		// onCompletionFailed.
		controller.getStoreDistanceFromUser(uniqueStoreList, latitude, longitude);
	}

	/**
	 * Seeds the result with the first product, then for each entry scans all products and appends
	 * the first one whose store is not yet present, stopping that scan at the first add; because
	 * the list grows, the outer loop runs until no store is new. For stores A, B, A, C it yields
	 * the products at 0, 1 and 3, one per store in order of first appearance. An empty product
	 * list makes get(0) throw, which is caught, so an empty list is returned.
	 */
	private ArrayList<ProductDetailsDao> getUniqueStore() {

		ArrayList<ProductDetailsDao> uniqueList = new ArrayList<ProductDetailsDao>();
		try{
			uniqueList.add(arrlstProductList.get(0));

			for(int i = 0; i < uniqueList.size(); i++){

				for(int j = 0; j < arrlstProductList.size(); j++){

					//add if store id does not match and not already present.
					if(uniqueList.get(i).getStoreID() != arrlstProductList.get(j).getStoreID()
							&& (!isStorePresent(arrlstProductList.get(j).getStoreID(), uniqueList))){

						uniqueList.add(arrlstProductList.get(j));
						break;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return uniqueList;
	}

	/**
	 * Linear scan by store ID.
	 */
	private boolean isStorePresent(int storeID, ArrayList<ProductDetailsDao> uniqueList) {

		for(int i = 0; i < uniqueList.size(); i++){
			if(uniqueList.get(i).getStoreID() == storeID){
				return true;
			}
		}
		return false;
	}

	@Override
	public void onListItemClicked(View v, int position) {
		
		if (utilities.checkNetworkStatus()) {

			// Position indexes uniqueStoreList, the list the adapter shows.
			int stid = uniqueStoreList.get(position).getStoreID();
			String stName = uniqueStoreList.get(position).getStoreName();

			//event tracking on store click
			AnalyticsHelper.getInstance(getActivity()).TrackEvent("Products List Screen", "Store Details", "Store ID -"
					+ stid, null);

			//article parameters
			Map<String, String> articleParams = new HashMap<String, String>();
			articleParams.put("Store Details", "Store ID -" + stid);

			//log events
			FlurryAgent.logEvent("Products List Screen", articleParams);
			Intent intent = new Intent(getActivity(), StoreDetailActivity.class);
			intent.putExtra("storeDisplay", "false");
			intent.putExtra("view", "Store");
			intent.putExtra("store_name", stName);
			intent.putExtra("store id", stid);
			// The product ID is that of the product getUniqueStore chose to represent this store.
			intent.putExtra("productId", uniqueStoreList.get(position).getProductID());

			startActivity(intent);

		} else {

			DialogParams dialogParams = new DialogParams();
			
			dialogParams.setHeading("Internet Unavailable !!");
			dialogParams.setHeadingIcon(getString(R.string.icon_error));
			dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
			dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
			dialogParams.setMessageDetails("Please check your internet connection and try again later.");
			dialogParams.setOpt1("Ok");
			
			// Caller code 0 here and 1 in onCompletionFailed; onDialogOptionClicked does not read
			// it.
			dialog = new CustomDialog(getActivity(), DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 0);
			dialog.show();
		}
	}

	@Override
	public void onListItemLongClicked(View v, int position) {

		//not implemented yet		
	}

	@Override
	public void onListItemDragged(View v, DragEvent event, int position) {

		//not implemented yet
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * function to load map. If map is not created it will create it for you
	 */
	private void initilizeMap() {
		
		// The map fragment belongs to the activity's platform fragment manager, not this
		// fragment's support one. If no map is obtained, a toast is shown and no markers are
		// drawn.
		if (googleMap == null) {
			googleMap = ((MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map)).getMap();

			if (googleMap == null) {

				Toast.makeText(getActivity(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		displayMaps();
	}

	private GoogleMap googleMap;

	private void displayMaps() {
		
		try {

			// Clearing first keeps a redraw from onCompletion from stacking a second set of
			// markers.
			googleMap.clear();

			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

			googleMap.setMyLocationEnabled(true);

			googleMap.getUiSettings().setZoomControlsEnabled(false);
			googleMap.getUiSettings().setMyLocationButtonEnabled(true);
			googleMap.getUiSettings().setCompassEnabled(true);
			googleMap.getUiSettings().setRotateGesturesEnabled(true);
			googleMap.getUiSettings().setZoomGesturesEnabled(true);

			// Maps each marker's ID to its index in arrlstProductList; final because the click
			// listener captures it.
			final Map<String, Integer> markerIndexes = new HashMap<String, Integer>();

			// One marker per product, so a store with several products gets markers at the same
			// spot.
			for (int i = 0; i < arrlstProductList.size(); i++) {

				double Latitude = 0.0;
				double Longitude = 0.0;
				// The same skip happens when a coordinate getter returns null, since trim then
				// throws inside this try.
				try {
					// A missing or unparseable coordinate skips that product's marker.
					Latitude = Double.parseDouble(arrlstProductList.get(i).getLatitude().trim());
					Longitude = Double.parseDouble(arrlstProductList.get(i).getLongitude().trim());
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}

				MarkerOptions marker = new MarkerOptions().position(new LatLng(Latitude, Longitude)).title("" + arrlstProductList.get(i).getStoreName())
						.snippet(arrlstProductList.get(i).getStreetName());

				Log.e("Lat-Long", "> " + Latitude + ", " + Longitude);

				marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));

				markerIndexes.put(googleMap.addMarker(marker).getId(), i);

				// Each pass sets a listener that replaces the previous one, but all of them read
				// the same markerIndexes map.
				googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
					@Override
					public boolean onMarkerClick(Marker clickedMarker) {

						Log.e("Marker ->", clickedMarker.getId());
						Integer iMarkerClicked = markerIndexes.get(clickedMarker.getId());
						if (iMarkerClicked != null) {
							scrollListToClickedIndex(iMarkerClicked);
						}
						// Returning false keeps the map's default marker behaviour after the
						// scroll.
						return false;
					}
				});

				// The camera moves only when product 0 has valid coordinates; after onCompletion's
				// sort this is the nearest product.
				if (i == 0) {
					CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Latitude, Longitude)).zoom(15).build();

					googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
		// Removes the map fragment from the activity's fragment manager, which otherwise still
		// holds it after this view is gone.
		MapFragment mapFragment = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map);
		if (mapFragment != null) {
			getActivity().getFragmentManager().beginTransaction().remove(mapFragment).commit();
		}

	}

	private void scrollListToClickedIndex(final int iMarkerClicked) {

		// Scrolls the store list to the marker's index in the product list.
		mRecyclerView.scrollToPosition(iMarkerClicked);
	}

	@Override
	public void onCompletion(Object object) {
		//not implemented yet
	}

	/**
	 * Assumes every element is a ProductDetailsDao; the cast is unchecked.
	 */
	@Override
	public void onCompletion(ArrayList<?> arrlstData) {

		arrlstProductList.clear();
		arrlstProductList.addAll((Collection<? extends ProductDetailsDao>) arrlstData);

		// Sorts ascending by distance before deduplicating, so each store is represented by its
		// first product in distance order.
		Collections.sort(arrlstProductList, new DistanceComparator());

		// Refilled in place rather than reassigned, because the adapter holds this instance.
		uniqueStoreList.clear();
		uniqueStoreList.addAll(getUniqueStore());

		dataAdapter.notifyDataSetChanged();
		displayMaps();
	}

	@Override
	public void onCompletionFailed(Object failResponse) {

		DialogParams dialogParams = new DialogParams();
		
		dialogParams.setHeading(getString(R.string.server_error));
		dialogParams.setHeadingIcon(getString(R.string.icon_error));
		dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
		dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
		// Assumes the failure response is a String; anything else throws ClassCastException.
		dialogParams.setMessageDetails((String) failResponse);
		dialogParams.setOpt1("Ok");
		
		dialog = new CustomDialog(getActivity(), DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 1);
		dialog.show();
	}

	/**
	 * Animates the marker's anchor from 15 heights above its position down to its normal anchor
	 * over 1500 ms with a bounce. t runs from 1 to 0, so the vertical anchor goes from 1 + 14 = 15
	 * to 1.0, and the runnable reposts every 15 ms until t reaches 0.
	 */
	public void dropPinEffect(final MarkerOptions marker) {
		// Handler allows us to repeat a code block after a specified delay
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		final long duration = 1500;

		// Use the bounce interpolator
		final Interpolator interpolator = new BounceInterpolator();

		// Animate marker with a bounce updating its position every 15ms
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				// Calculate t for the animation using elapsed time and duration
				float t = Math.max(1 - interpolator.getInterpolation((float) elapsed / duration), 0);
				// Set the anchor
				marker.anchor(0.5f, 1.0f + 14 * t);
				if (t > 0.0) {
					// Post this event again 15ms from now.
					handler.postDelayed(this, 15);
				}
			}
		});
	}

	/**
	 * Orders by distance ascending, with equal distances comparing as 0; Collections.sort is
	 * stable, so ties keep their prior order.
	 */
	class DistanceComparator implements Comparator<ProductDetailsDao> {

		@Override
		public int compare(ProductDetailsDao e1, ProductDetailsDao e2) {
			return e1.getDistanceValue() < e2.getDistanceValue() ? -1 : (e1.getDistanceValue() > e2.getDistanceValue() ? 1 : 0);
		}
	}

	@Override
	public void onDialogOptionClicked(DialogClick dialogClick, int iCaller) {
		
		// Dismisses whichever dialog was shown last, whatever the option or caller.
		dialog.dismiss();
	}
}
