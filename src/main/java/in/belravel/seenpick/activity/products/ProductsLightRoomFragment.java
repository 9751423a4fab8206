/*
 * Builds a cover-flow carousel of the product list held by DataManager, using CoverFlowAdapter
 * with this fragment as its item-click callback. Each onCreateView call inflates a fresh layout
 * and publishes its root container through a static field, which onDestroyView clears. Taps on
 * items only show a toast.
 */
package in.belravel.seenpick.activity.products;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.lightroom.adapter.CoverFlowAdapter;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.utils.Utilities;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

/**
 * class which controls the three dimensional display of products.
 */
public class ProductsLightRoomFragment extends Fragment implements RecyclerItemClick {

    /**
     * Static, so it is shared by every instance of this fragment and outlives any one view. It
     * holds the container of the most recently created view.
     */
    public static RelativeLayout coverFlowRootContainer;
    View rootView;
    DataManager dataManager;
    Utilities utilities;
    private TextSwitcher mTitle;
    private FeatureCoverFlow mCoverFlow;
    private CoverFlowAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            rootView = inflater.inflate(R.layout.activity_light_room, container, false);
            Utilities.overrideFonts(getActivity(), rootView);
            dataManager = DataManager.getInstance(getActivity());
            utilities = new Utilities(getActivity());
            coverFlowRootContainer = (RelativeLayout) rootView.findViewById(R.id.coverFlowRootContainer);
            mCoverFlow = (FeatureCoverFlow) rootView.findViewById(R.id.coverflow);
            // Passing this makes onListItemClicked below the adapter's click handler.
            mAdapter = new CoverFlowAdapter(getActivity(), dataManager.getProductList(),this);
            mCoverFlow.setAdapter(mAdapter);
        } catch (Exception e) {
            mCoverFlow.setOnScrollPositionListener(new FeatureCoverFlow.OnScrollPositionListener() {
                @Override
                public void onScrolledToPosition(int position) {
                    ImageView view = (ImageView) mCoverFlow.getChildAt(position).findViewById(R.id.image);

                }

                @Override
                public void onScrolling() {

                }
            });
            mCoverFlow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ImageView view = (ImageView) v.findViewById(R.id.image);
                }
            });

            mCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Shows the same toast as onListItemClicked.
                    utilities.showToast("Product Clicked !!!");
                }
            });

        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static field only if it still points to this fragment's container, so a newer
        // instance that already replaced it keeps its reference. Clearing it also stops the static
        // field from holding this destroyed view.
        if (rootView != null && coverFlowRootContainer == rootView.findViewById(R.id.coverFlowRootContainer)) {
            coverFlowRootContainer = null;
        }
    }

    @Override
        public void onListItemClicked(View view, int position) {
            // Called through CoverFlowAdapter; it only shows a toast and does not use the view or
            // the position.
            utilities.showToast("Product Clicked !!!");
        }

        @Override
        public void onListItemLongClicked(View view, int position) {

        }

        @Override
        public void onListItemDragged(View view, DragEvent event, int position) {

        }


}
