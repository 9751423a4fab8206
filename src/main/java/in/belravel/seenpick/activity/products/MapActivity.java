/*
 * Shows the stores of a list of wish-list items as markers on a Google map, and opens a store's
 * details when its marker is tapped. onCreate reads the items from the intent and calls
 * showStores. showStores records marker ids in the same order as the items, so a tapped marker can
 * be turned back into an item index for onListItemClicked. The grid-view control in the action bar
 * leads back to the product list.
 */
package in.belravel.seenpick.activity.products;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import in.belravel.entity.WishListItem;
import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.shop.ShopDetails;
import in.belravel.seenpick.enums.BaseControl;
import in.belravel.service.gpstracker.GPSTracker;

import java.util.ArrayList;

public class MapActivity extends BaseActivity {

    ArrayList<WishListItem> arrlstData = new ArrayList<WishListItem>();
    GPSTracker gps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // MyList and DirectionsToStoreActivity pass the selected items under "data".
        arrlstData = (ArrayList<WishListItem>) getIntent().getSerializableExtra("data");
        // showStores loops over arrlstData directly, so the intent must carry a non-null list. It
        // also needs the layout set above, because it looks up the map fragment by id.
        showStores();
    }

    /**
     * Marks the store of each item on the map and centres on the first; tapping a marker opens
     * that store.
     */
    private void showStores() {
        GoogleMap googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
        // Ids are stored in item order, so position i holds the marker for arrlstData.get(i). The
        // list is final so the click listener below can read it.
        final ArrayList<String> arrlstMarkerIds = new ArrayList<String>();
        for (WishListItem item : arrlstData) {
            LatLng storeLocation = new LatLng(item.getLattitude(), item.getLongitude());
            arrlstMarkerIds.add(googleMap.addMarker(new MarkerOptions().position(storeLocation)
                    .title("" + item.getStoreName()).snippet(item.getStreetName())).getId());
            // This is true only after the first item's marker is added, so the camera moves once,
            // to the first store at zoom 12. With three items, the second and third stores are
            // marked but not centred.
            if (arrlstMarkerIds.size() == 1)
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(storeLocation).zoom(12).build()));
        }
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // indexOf turns the marker id back into the item position. The itemView argument
                // is null because there is no list row here.
                onListItemClicked(null, arrlstMarkerIds.indexOf(marker.getId()));
                // Returning false keeps the map's default behaviour: the info window with store
                // name and street still opens, and the camera moves to the marker.
                return false;
            }
        });
    }

    @Override
    public void initializeActionBar() {
        super.initializeActionBar();
        // The text slots are hidden and the flow container is shown. FLOW_CONTROL_2 carries the
        // map icon and is marked selected, matching this screen.
        setActionBarComponentVisibility(BaseControl.LEFT_TEXT,View.GONE);
        setActionBarComponentVisibility(BaseControl.RIGHT_TEXT, View.GONE);
        setActionBarComponentVisibility(BaseControl.FLOW_CONTAINER, View.VISIBLE);
        setSelected(BaseControl.FLOW_CONTROL_2);
        setActionBarComponentTitle(BaseControl.LEFT_IMAGE,getString(R.string.icon_menu));
        setActionBarComponentTitle(BaseControl.RIGHT_IMAGE,getString(R.string.icon_search));
        setActionBarComponentTitle(BaseControl.FLOW_CONTROL_1,getString(R.string.icon_grid_view));
        setActionBarComponentTitle(BaseControl.FLOW_CONTROL_2,getString(R.string.icon_map_view));
        setActionBarComponentTitle(BaseControl.FLOW_CONTROL_3,getString(R.string.icon_lightroom));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Returns a random point close to the given location, with an altitude around 150.
    private double[] createRandLocation(double latitude, double longitude) {

        // Math.random is in [0, 1), so each coordinate moves by less than 0.001 degrees either
        // way. For 12.0 the result lies between 11.999 and 12.001, and the third value lands in
        // [145, 155).
        return new double[] { latitude + ((Math.random() - 0.5) / 500),
                longitude + ((Math.random() - 0.5) / 500),
                150 + ((Math.random() - 0.5) * 10) };
    }


    @Override
    public void onListItemClicked(View itemView, int index) {
        super.onListItemClicked(itemView, index);
        Intent intentProductView = new Intent(this, ShopDetails.class);
        intentProductView.putExtra("view","Store");
        // storeID is held as text and must parse as a decimal int, or parseInt throws
        // NumberFormatException and no activity starts.
        intentProductView.putExtra("storeId", Integer.parseInt(arrlstData.get(index).getStoreID()));
        startActivity(intentProductView);
    }

    @Override
    public void onBaseControlClick(BaseControl baseControlName) {
        super.onBaseControlClick(baseControlName);
        Intent intentProduct;
        switch (baseControlName) {
            // Only the grid control is handled here. It opens ProductList with both bars turned
            // off, passed as the string "false". Other controls get only the base handling.
            case FLOW_CONTROL_1:
                intentProduct = new Intent(MapActivity.this, ProductList.class);
                intentProduct.putExtra("showBottomBar","false");
                intentProduct.putExtra("showArticleBar","false");
                startActivity(intentProduct);
                break;
        }
    }
}
