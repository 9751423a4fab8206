/*
 * Shows the comments layout under a bottom bar whose icons and destinations depend on two intent
 * extras. An "article" key selects article mode. Otherwise a "storeDisplay" value of "false"
 * selects store mode, and any other value selects product mode. onCreate sets both flags before
 * anything else reads them, and initializeActionBar and onBaseControlClick branch on them in the
 * same order: article first, then store, then product.
 */
package in.belravel.seenpick.comment;

import android.content.Intent;
import android.os.Bundle;

import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.article.ArticleDetails;
import in.belravel.seenpick.activity.products.ProductDetailsNew;
import in.belravel.seenpick.activity.products.ProductList;
import in.belravel.seenpick.activity.shop.ShopDetails;
import in.belravel.seenpick.activity.storeslooks.StoresLooksList;
import in.belravel.seenpick.brand.BrandShopList;
import in.belravel.seenpick.enums.BaseControl;
import in.belravel.seenpick.feeds.Feeds;
import in.belravel.seenpick.rating.Rating;

public class CommentsList extends BaseActivity {
    String callerActivity;
    /**
     * True only when the intent extras contain the "article" key; article mode takes precedence
     * over the store flag.
     */
    boolean bArticleDisplay;
    boolean bShowProductDisplay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry extras that include a "storeDisplay" string, because its value is
        // compared without a null check.
        if(getIntent().getExtras().containsKey("article")){
            bArticleDisplay = true;
        }
        // The comparison ignores case, so "FALSE" selects store mode, while "true" or any other
        // text selects product mode.
        if(getIntent().getExtras().getString("storeDisplay").equalsIgnoreCase("false")){
            bShowProductDisplay=false;
        }else {
            bShowProductDisplay=true;
        }

        setContentView(R.layout.activity_comments_list);
    }
    @Override
    public void initializeActionBar() {
        super.initializeActionBar();

        // In product mode no titles are set here, so the bar keeps whatever the base class sets;
        // the fourth item is marked selected only in the article and store modes.
        if(bArticleDisplay) {
            setActionBarComponentTitle(BaseControl.BOTTOM_FIRST_ITEM, getString(R.string.icon_blog));
            setActionBarComponentTitle(BaseControl.BOTTOM_SECOND_ITEM, getString(R.string.icon_edit));
            setActionBarComponentTitle(BaseControl.BOTTOM_THIRD_ITEM, getString(R.string.icon_link));
            setActionBarComponentTitle(BaseControl.BOTTOM_FOURTH_ITEM, getString(R.string.icon_message_1));
            setSelected(BaseControl.BOTTOM_FOURTH_ITEM);
        }
        else if(!bShowProductDisplay){
            setActionBarComponentTitle(BaseControl.BOTTOM_FIRST_ITEM, getString(R.string.icon_shop));
            setActionBarComponentTitle(BaseControl.BOTTOM_SECOND_ITEM, getString(R.string.icon_products));
            setActionBarComponentTitle(BaseControl.BOTTOM_THIRD_ITEM, getString(R.string.icon_blog));
            setActionBarComponentTitle(BaseControl.BOTTOM_FOURTH_ITEM, getString(R.string.icon_message_1));
            setSelected(BaseControl.BOTTOM_FOURTH_ITEM);
        }
    }
    @Override
    public void onBaseControlClick(BaseControl controlName) {
        super.onBaseControlClick(controlName);
        // RIGHT_IMAGE opens Rating in every mode; BOTTOM_FOURTH_ITEM, the selected comments item,
        // has no case here beyond the base handling.
        switch (controlName) {
            case RIGHT_IMAGE:
                startActivity(new Intent(this,Rating.class));
                break;
            // The first item opens ArticleDetails in article mode, ShopDetails with view "Store"
            // in store mode, and ProductDetailsNew in product mode.
            case BOTTOM_FIRST_ITEM:
                if(bArticleDisplay)
                {
                    Intent intent = new Intent(this, ArticleDetails.class);
                                        startActivity(intent);
                }
                else if(!bShowProductDisplay){
                    Intent intent = new Intent(this,ShopDetails.class);
                    intent.putExtra("view","Store");
                    startActivity(intent);
                }
                else
                    startActivity(new Intent(this, ProductDetailsNew.class));
                break;
            // The second item opens ShopDetails with view "Stylist" in article mode, ProductList
            // with the bottom bar shown and the article bar hidden in store mode, and in product
            // mode ShopDetails as a store with storeDisplay "false".
            case BOTTOM_SECOND_ITEM:
                if(bArticleDisplay)
                {
                    Intent intent = new Intent(this,ShopDetails.class);
                    intent.putExtra("view","Stylist");
                    startActivity(intent);

                }
                else if(!bShowProductDisplay){
                    Intent intent=new Intent(this, ProductList.class);
                    intent.putExtra("showBottomBar","true");
                    intent.putExtra("showArticleBar","false");
                    startActivity(intent);
                }
                else{
                    Intent intent=new Intent(this, ShopDetails.class);
                    intent.putExtra("view","Store");
                    intent.putExtra("storeDisplay","false");
                    startActivity(intent);
                }
                break;
            case BOTTOM_THIRD_ITEM:
                // Without braces, the final else pairs with this outer check because the inner if
                // already has its own else. Article mode therefore opens BrandShopList with
                // BrandList "false", store mode opens StoresLooksList, and product mode opens
                // Feeds.
                if(!bArticleDisplay)

                    if(!bShowProductDisplay){
                    Intent intent=new Intent(this, StoresLooksList.class);
                    startActivity(intent);

                    }
                    else{
                        Intent intent=new Intent(this, Feeds.class);
                        startActivity(intent);
                    }
                else {
                    Intent intentBrand = new Intent(this, BrandShopList.class);
                    intentBrand.putExtra("BrandList", "false");
                    startActivity(intentBrand);
                }
                break;
        }
    }
}
