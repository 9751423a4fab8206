/*
 * Fills a StackView with product cards. onCreateView inflates custom_light_room, restyles its
 * fonts and gives the stack a ProductLightRoomAdapter built from DataManager's display details and
 * product list. The click and end-of-list listeners passed to the adapter have empty bodies, so
 * those events have no effect here.
 */
package in.belravel.seenpick.activity.products;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.StackView;
import android.widget.TextSwitcher;

import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.lightroom.adapter.CoverFlowAdapter;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.interfaces.ListEndListener;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.utils.Utilities;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

public class ProductLightRoomFragmentSecond extends Fragment {
    View rootView;
    StackView stackView;
    Utilities utilities;
    DataManager dataManager;
    public static RelativeLayout coverFlowRootContainer;
    private FeatureCoverFlow mCoverFlow;
    private CoverFlowAdapter mAdapter;
    private TextSwitcher mTitle;

    ListEndListener listEndListener = new ListEndListener() {
        @Override
        public void onListEndReached() {

        }
    };

    RecyclerItemClick recyclerItemClick = new RecyclerItemClick() {

        @Override
        public void onListItemLongClicked(View itemView, int index) {

        }

        @Override
        public void onListItemClicked(View itemView, int index) {

        }

        @Override
        public void onListItemDragged(View itemView, DragEvent dragEvent, int index) {

        }
    };

    /**
     * Fragments must keep a public no-argument constructor so the framework can recreate them
     * after a configuration change or process restart.
     */
    public ProductLightRoomFragmentSecond() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.custom_light_room, container, false);
            Utilities.overrideFonts(getActivity(), rootView);
            dataManager = DataManager.getInstance(getActivity());
            utilities = new Utilities(getActivity());
            stackView = (StackView) rootView.findViewById(R.id.lightRoomStackView);
            // The product list is passed as DataManager returns it, and the adapter keeps that
            // reference. Later changes to the list are therefore seen by the adapter's getCount
            // and getView.
            ProductLightRoomAdapter productsPageAdapter = new ProductLightRoomAdapter(getActivity(),R.layout.custom_product_list_item,dataManager.getDisplayDetails(),dataManager.getProductList(), recyclerItemClick, listEndListener);
            stackView.setAdapter(productsPageAdapter);

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return rootView;
    }
}
