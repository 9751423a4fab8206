/*
 * Shows a vertical list of follower-setup entries through SetupFollowerPageAdapter and moves on to
 * ExploreLooks when the select label is tapped. Clicks and list-item clicks go to BaseActivity
 * first.
 */
package in.belravel.seenpick.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.explore.ExploreLooks;
import in.belravel.seenpick.adapters.SetupFollowerPageAdapter;

import java.util.ArrayList;

public class SetupFollowers extends BaseActivity {
    RecyclerView mRecyclerView;
    /**
     * Backing list handed to SetupFollowerPageAdapter in onCreate.
     */
    ArrayList<in.belravel.entity.SetupFollowers> arrlstData = new ArrayList<in.belravel.entity.SetupFollowers>();
    SetupFollowerPageAdapter dataAdapter;
    TextView txtvwSelect;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_followers);
        // Views must be found before the layout manager and adapter are attached to mRecyclerView
        // below.
        setupViews();
        initializeData();
        removeActionBar(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The activity is passed both as context and as the third argument.
        dataAdapter = new SetupFollowerPageAdapter(this, arrlstData, this);
        mRecyclerView.setAdapter(dataAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void setupViews() {
        mRecyclerView = (RecyclerView)findViewById(R.id.xrecyclerView);
        txtvwSelect = (TextView)findViewById(R.id.xtxtvwSelect);
        txtvwSelect.setOnClickListener(this);
    }

    private void initializeData() {
    }

    @Override
    public void onListItemClicked(View v, int position) {
        super.onListItemClicked(v, position);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; then the select label opens ExploreLooks without finishing, so
        // back returns to this list.
        super.onClick(v);
        if(v==txtvwSelect){
            startActivity(new Intent(this,ExploreLooks.class));
        }

    }
}
