/*
 * A blog article screen that sets up a four-icon bottom bar with the first icon highlighted. It
 * opens a different screen for each of the other three icons, passing string flags as intent
 * extras.
 */
package in.belravel.seenpick.activity.article;

import android.content.Intent;
import android.os.Bundle;

import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.shop.ShopDetails;
import in.belravel.seenpick.brand.BrandShopList;
import in.belravel.seenpick.comment.CommentsList;
import in.belravel.seenpick.enums.BaseControl;

public class ArticleDetails extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details);
    }

    @Override
    public void initializeActionBar() {
        super.initializeActionBar();
        // The false argument is passed to the base class, and the bottom items are titled right
        // after it, so the bar stays in use on this screen.
        removeBottomBar(false);
        setActionBarComponentTitle(BaseControl.BOTTOM_FIRST_ITEM,getString(R.string.icon_blog));
        setActionBarComponentTitle(BaseControl.BOTTOM_SECOND_ITEM, getString(R.string.icon_edit));
        setActionBarComponentTitle(BaseControl.BOTTOM_THIRD_ITEM, getString(R.string.icon_link));
        setActionBarComponentTitle(BaseControl.BOTTOM_FOURTH_ITEM, getString(R.string.icon_message_1));

        // The first item marks the current screen, so the switch below starts nothing for it.
        setSelected(BaseControl.BOTTOM_FIRST_ITEM);
    }

    @Override
    public void onBaseControlClick(BaseControl controlName){
        super.onBaseControlClick(controlName);
        // The base handler runs first; then each of the other items starts its own activity, and
        // every extra is sent as a string, including "false" and "true".
        switch (controlName)
        {
            case BOTTOM_SECOND_ITEM:
                Intent rateUs = new Intent(this, ShopDetails.class);
                rateUs.putExtra("view","Stylist");
                startActivity(rateUs);
                break;
            case BOTTOM_THIRD_ITEM:
                Intent intentBrand = new Intent(this, BrandShopList.class);
                intentBrand.putExtra("BrandList","false");
                startActivity(intentBrand);

                break;
            case BOTTOM_FOURTH_ITEM:
                Intent intent1 = new Intent(this, CommentsList.class);
                intent1.putExtra("article","true");
                intent1.putExtra("storeDisplay","false");
                startActivity(intent1);
                break;
            default:
                break;
        }

    }
}
