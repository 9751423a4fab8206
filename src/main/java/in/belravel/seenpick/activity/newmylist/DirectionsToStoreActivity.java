/*
 * Lists the stores passed in the launching intent and lets the user tick some of them through
 * DirectionsToStoreAdapter. On Continue, the ticked stores become WishListItem objects and
 * MapActivity opens with them. initialiseViews must run before setAdpaterToRecyclerView so
 * recyclerView exists. The store list must be read from the intent before the adapter is built
 * from it. Continue clicks that pass the selection check are also reported to analytics with the
 * stored user id.
 */
package in.belravel.seenpick.activity.newmylist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import in.belravel.entity.StoreDetails;
import in.belravel.entity.WishListItem;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.products.MapActivity;
import in.belravel.seenpick.customviews.DividerItemDecoration;
import in.belravel.utils.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

public class DirectionsToStoreActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG_DIRECTION_TO_STORE_SCREEN = "Select Product to pick-up Screen";

    private TextView tvContinue;

    private RecyclerView recyclerView;

    private List<StoreDetails> detailsList = new ArrayList<>();

    private DirectionsToStoreAdapter directionsToStoreAdapter;

    private SharedPreferenceManager sharedPreferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directions_to_store);

        initialiseViews();

        Intent intent = getIntent();
        if (intent != null) {
            // If the intent has no such extra, detailsList becomes null. The adapter's
            // getItemCount then reports zero rows, so the screen shows an empty list.
            detailsList = (List<StoreDetails>) intent.getSerializableExtra("direction_to_store_list");
        }
        setAdpaterToRecyclerView();
    }

    private void initialiseViews() {
        initToolbar();
        tvContinue = (TextView) findViewById(R.id.tvContinue);
        tvContinue.setOnClickListener(this);
        initialiseRecyclerView();
        sharedPreferenceManager = new SharedPreferenceManager(this);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.viewToolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDefaultDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_back);
        }
    }

    private void initialiseRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Declares that the RecyclerView's own size does not change with its contents, so item
        // changes need no full layout pass.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void setAdpaterToRecyclerView() {
        directionsToStoreAdapter = new DirectionsToStoreAdapter(this, detailsList);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(directionsToStoreAdapter);
    }

    @Override
    public void onClick(View view) {
        String gaAction = "";
        int id = view.getId();
        switch (id) {
            case R.id.tvContinue:
                gaAction = "Direction-to-store-continue-click";
                // This is the adapter's own selection list, filled by the row checkboxes in the
                // order they were ticked.
                List<StoreDetails> selectedItems = directionsToStoreAdapter.getSelectedList();
                // With nothing ticked, only a toast is shown, and the break skips the analytics
                // event below.
                if (selectedItems.isEmpty()) {
                    Toast.makeText(this, R.string.error_select_one_store, Toast.LENGTH_LONG).show();
                    break;
                } else {
                    Intent intent = new Intent(this, MapActivity.class);
                    ArrayList<WishListItem> arrlstSelected = getWishListItems(selectedItems);

                    intent.putExtra(getString(R.string.key_data), arrlstSelected);
                    startActivity(intent);
                }
                // falls through to track the event
            default:
                // Reached after a successful Continue with its action name, and by any other
                // clicked view with an empty action. The label adds the user id, e.g.
                // "Direction-to-store 42".
                String gaLabel = "Direction-to-store";
                String userId = sharedPreferenceManager.getUserID();
                AnalyticsHelper.getInstance(this).TrackEvent(
                        "Direction-to-store-screen",
                        gaAction,
                        gaLabel + " " + userId,
                        null);
                break;
        }
    }

    @NonNull
    private ArrayList<WishListItem> getWishListItems(List<StoreDetails> selectedItems) {
        ArrayList<WishListItem> arrlstSelected = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            WishListItem wishListItem = new WishListItem();
            wishListItem.setStoreName(selectedItems.get(i).getStoreName());
            wishListItem.setStoreID(String.valueOf(selectedItems.get(i).getStoreId()));
            wishListItem.setLattitude(Double.parseDouble(selectedItems.get(i).getLattitude()));
            wishListItem.setLongitude(Double.parseDouble(selectedItems.get(i).getLongitude()));
            wishListItem.setStreetName(selectedItems.get(i).getStreetName());
            arrlstSelected.add(wishListItem);
        }
        return arrlstSelected;
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHelper.getInstance(this).onStart("UA-00000000-0", TAG_DIRECTION_TO_STORE_SCREEN);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsHelper.getInstance(this).onStop(TAG_DIRECTION_TO_STORE_SCREEN);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow (android.R.id.home) closes this screen and reports the event as handled.
        // Other items go to the superclass.
        boolean z = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                z = super.onOptionsItemSelected(item);
                break;
        }
        return z;
    }
}
