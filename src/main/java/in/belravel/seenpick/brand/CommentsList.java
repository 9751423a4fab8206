/*
 * Comment list screen with an add-comment icon on the right of the action bar and the brand-mode
 * bottom bar, its fourth tab selected. The right icon opens Rating, and the first three tabs open
 * BrandDetails, ProductList and BrandShopList in brand mode. The fourth tab is this screen, so it
 * falls to default.
 */
package in.belravel.seenpick.brand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.products.ProductList;
import in.belravel.seenpick.enums.BaseControl;
import in.belravel.seenpick.rating.Rating;

public class CommentsList extends BaseActivity {
    String callerActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments_list);
        // The right icon is set after setContentView; onBaseControlClick maps its tap to
        // RIGHT_IMAGE and opens Rating.
        setActionBarComponentTitle(BaseControl.RIGHT_IMAGE,getResources().getString(R.string.icon_add_comment));
        setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE, View.VISIBLE);

    }

    @Override
    public void initializeActionBar() {
        super.initializeActionBar();
        removeBottomBar(false);
        setActionBarComponentTitle(BaseControl.BOTTOM_FIRST_ITEM, getString(R.string.icon_brand));

        setActionBarComponentTitle(BaseControl.BOTTOM_SECOND_ITEM, getString(R.string.icon_products));
        setActionBarComponentTitle(BaseControl.BOTTOM_THIRD_ITEM, getString(R.string.icon_shop));
        setActionBarComponentTitle(BaseControl.BOTTOM_FOURTH_ITEM, getString(R.string.icon_message_1));
        setSelected(BaseControl.BOTTOM_FOURTH_ITEM);
    }


    @Override
    public void onBaseControlClick(BaseControl controlName) {
        super.onBaseControlClick(controlName);

        switch (controlName) {
            case RIGHT_IMAGE:
                Intent intentRating = new Intent(this, Rating.class);
                startActivity(intentRating);
                break;
            case BOTTOM_SECOND_ITEM:
                // ProductList gets the same two "true" extras that BrandDetails and BrandShopList
                // pass.
                Intent intent = new Intent(this, ProductList.class);
                intent.putExtra("showBottomBar","true");
                intent.putExtra("showArticleBar","true");
                startActivity(intent);
                break;
            case BOTTOM_THIRD_ITEM:
                Intent intentProductList = new Intent(this, BrandShopList.class);
                // BrandList "true" keeps BrandShopList in brand mode, matching this screen's tabs.
                intentProductList.putExtra("BrandList","true");
                startActivity(intentProductList);
                break;
            case BOTTOM_FIRST_ITEM:

                // BrandDetails needs no extras; it takes the brand ID from the DataManager's
                // selected product, which must already be set.
                Intent intentComments = new Intent(this, BrandDetails.class);
                startActivity(intentComments);

                break;
            default:
                break;
        }
    }
}
