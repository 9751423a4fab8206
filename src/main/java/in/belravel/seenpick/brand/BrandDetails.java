/*
 * Shows the brand of the product selected in the shared DataManager, under a four-tab bottom bar.
 * onCreate clears any stored brand, reads the brand ID and name from the selected product, and
 * asks ProductsController for that brand's details. onCompletion takes the result as a BrandDao,
 * stores it in the DataManager and only then places BrandDetailsFragment in the container. The
 * other tabs open the product list, the brand's shop list and the comments screen.
 */
package in.belravel.seenpick.brand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import in.belravel.entity.BrandDao;
import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.controller.ProductsController;
import in.belravel.seenpick.activity.products.ProductList;
import in.belravel.seenpick.brand.fragment.BrandDetailsFragment;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.BaseControl;

public class BrandDetails extends BaseActivity {

    DataManager dataManager;
    int brandId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_bottom_tab_fragment);
        dataManager = DataManager.getInstance(this);
        // Cleared first, so the DataManager holds no brand from an earlier screen until
        // onCompletion stores this one.
        dataManager.setBrand(null);
        // The selected product must be set before this screen starts; a null product here throws
        // NullPointerException.
        brandId = dataManager.getSelectedProduct().getBrandID();
        setFragmentTitle(dataManager.getSelectedProduct().getBrandName());
        getBrandDetails();
    }

    private void getBrandDetails() {
        // An ID of 0 sends no request, so this path never places the fragment and the container
        // stays empty.
        if(brandId != 0){
            ProductsController productsController = new ProductsController(this, this);

            // The details are fetched for this brand and the current user's ID, so the user
            // details must already be loaded.
            productsController.getProductBrandDetails(brandId,dataManager.getUserDetails().getUserID());
        }

    }

    @Override
    public void initializeActionBar() {
        super.initializeActionBar();
        setActionBarComponentVisibility(BaseControl.LEFT_TEXT, View.VISIBLE);
        removeBottomBar(false);
        setActionBarComponentTitle(BaseControl.BOTTOM_FIRST_ITEM,getString(R.string.icon_brand));
        setActionBarComponentTitle(BaseControl.BOTTOM_SECOND_ITEM,getString(R.string.icon_products));
        setActionBarComponentTitle(BaseControl.BOTTOM_THIRD_ITEM,getString(R.string.icon_shop));
        setActionBarComponentTitle(BaseControl.BOTTOM_FOURTH_ITEM,getString(R.string.icon_message_1));
        setSelected(BaseControl.BOTTOM_FIRST_ITEM);
    }


    @Override
    public void onBaseControlClick(BaseControl controlName) {
        super.onBaseControlClick(controlName);

        // The first tab is this screen, so it falls to default and does nothing more here.
        switch (controlName) {

            case BOTTOM_THIRD_ITEM:
                Intent intentProductList = new Intent(this, BrandShopList.class);
                // BrandList "true" makes BrandShopList show the brand tabs instead of the store
                // tabs.
                intentProductList.putExtra("BrandList","true");
                startActivity(intentProductList);
                break;
            case BOTTOM_SECOND_ITEM:
                Intent intent = new Intent(this, ProductList.class);
                intent.putExtra("showBottomBar","true");
                intent.putExtra("showArticleBar","true");
                startActivity(intent);
                break;

            case BOTTOM_FOURTH_ITEM:
                Intent intentComments = new Intent(this, CommentsList.class);
                startActivity(intentComments);
                break;
            default:
                break;
        }
    }

    public void setFragmentTitle(String title){
        setActionBarComponentTitle(BaseControl.LEFT_TEXT,title);
    }
    public void selectFrag(Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        if(fm != null) {
            FragmentTransaction ft = fm.beginTransaction();

            ft.replace(R.id.fragmentContainer, fragment, tag);
            // commitAllowingStateLoss does not throw if the result arrives after the activity
            // saved its state, but the swap may then be lost on restore.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCompletion(Object object) {
        super.onCompletion(object);
        // The result must be a BrandDao; any other type throws ClassCastException here.
        BrandDao brandDao = (BrandDao)object;
        dataManager.setBrand(brandDao);

        // The brand is stored before the fragment is created, so the DataManager already holds it
        // when the fragment is added.
        selectFrag(new BrandDetailsFragment(),"BrandDetailsFragment");
    }

    @Override
    public void onCompletionFailed(Object object) {
        super.onCompletionFailed(object);

    }
}
