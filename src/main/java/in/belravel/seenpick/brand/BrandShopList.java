/*
 * Lists shops in a RecyclerView under a bottom bar that works in one of two modes, chosen by the
 * "BrandList" intent extra. In brand mode the tabs lead to brand details, products, this list and
 * comments, and a row opens ShopDetails as a store. In store mode the bar shows a fixed title with
 * blog, edit, link and comment tabs, and a row opens BrandDetails. The mode flag is read once in
 * onCreate and drives initializeActionBar, onListItemClicked and onBaseControlClick. The list
 * starts empty, because getShopList adds no shops.
 */
package in.belravel.seenpick.brand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.article.ArticleDetails;
import in.belravel.seenpick.activity.products.ProductList;
import in.belravel.seenpick.activity.shop.ShopDetails;
import in.belravel.seenpick.brand.adapter.ShopListAdapter;
import in.belravel.seenpick.brand.model.Shop;
import in.belravel.seenpick.enums.BaseControl;

import java.util.ArrayList;
import java.util.List;

public class BrandShopList extends BaseActivity {
  RecyclerView brandShopListRecylVw;
    ShopListAdapter shopListAdapter;
/**
 * False means store mode and true means brand mode; it is set once in onCreate.
 */
boolean bShopsList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "BrandList" set to "false" shows the store tabs instead of the brand tabs
String view = getIntent().getExtras().getString("BrandList");
        // Only "false", in any letter case, picks store mode; "true" or any other value picks
        // brand mode.
        if (view.equalsIgnoreCase("false")) {
            bShopsList= false;
        }else{
            bShopsList= true;

        }

        setContentView(R.layout.activity_brand_shop_list);
        init();
    }

    private void init() {
        brandShopListRecylVw = (RecyclerView)findViewById(R.id.brandShopListRecylVw);
        brandShopListRecylVw.setLayoutManager(new LinearLayoutManager(this));
        brandShopListRecylVw.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets this activity both as context and as the row-click listener, so its
        // rows call onListItemClicked below with their position.
        shopListAdapter = new ShopListAdapter(getShopList(), R.layout.custom_brand_shop_list_items, this, this);
        brandShopListRecylVw.setAdapter(shopListAdapter);

   }

    @Override
    public void initializeActionBar() {
        super.initializeActionBar();
        removeBottomBar(false);
        if(bShopsList == false) {

            setActionBarComponentTitle(BaseControl.LEFT_TEXT,"Pepe Jeans");

            setActionBarComponentTitle(BaseControl.BOTTOM_FIRST_ITEM, getString(R.string.icon_blog));
            setActionBarComponentTitle(BaseControl.BOTTOM_SECOND_ITEM, getString(R.string.icon_edit));
            setActionBarComponentTitle(BaseControl.BOTTOM_THIRD_ITEM, getString(R.string.icon_link));
            setActionBarComponentTitle(BaseControl.BOTTOM_FOURTH_ITEM, getString(R.string.icon_message_1));
            // Both branches select the third tab, whose click below falls to default and does
            // nothing.
            setSelected(BaseControl.BOTTOM_THIRD_ITEM);

        }
        else{

            setActionBarComponentTitle(BaseControl.BOTTOM_FIRST_ITEM, getString(R.string.icon_brand));

            setActionBarComponentTitle(BaseControl.BOTTOM_SECOND_ITEM, getString(R.string.icon_products));
            setActionBarComponentTitle(BaseControl.BOTTOM_THIRD_ITEM, getString(R.string.icon_shop));
            setActionBarComponentTitle(BaseControl.BOTTOM_FOURTH_ITEM, getString(R.string.icon_message_1));
            setSelected(BaseControl.BOTTOM_THIRD_ITEM);

        }

    }
    /**
     * Returns a new empty list, so getItemCount is 0 and no row shows until shops are added here.
     */
    private List<Shop> getShopList() {
        List<Shop> shops = new ArrayList<Shop>();



        return shops;

    }

    @Override
    public void onListItemClicked(View itemView, int position) {
        super.onListItemClicked(itemView, position);
        if(bShopsList ==  false) {
            // Store mode opens BrandDetails with no extras; that screen reads the brand from the
            // DataManager's selected product, not from the clicked row.
            Intent intent = new Intent(this, BrandDetails.class);
            startActivity(intent);
        }else{

           Intent intent = new Intent(this, ShopDetails.class);
            // ShopDetails gets "Store" here and "Stylist" from the second tab in store mode.
            intent.putExtra("view","Store");
            startActivity(intent);
        }
    }

    @Override
    public void onBaseControlClick(BaseControl controlName) {
        super.onBaseControlClick(controlName);

        switch (controlName) {

            case BOTTOM_FIRST_ITEM:
                if(bShopsList == false) {
                    Intent intent = new Intent(this, ArticleDetails.class);
                        startActivity(intent);
                }

                else{
                    Intent intentProductList = new Intent(this, BrandDetails.class);
                    startActivity(intentProductList);

                }
                    break;
            case BOTTOM_SECOND_ITEM:
                if(bShopsList == false) {
                    Intent intent = new Intent(this, ShopDetails.class);
                     intent.putExtra("view", "Stylist");
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(this, ProductList.class);
                    intent.putExtra("showBottomBar","true");
                    intent.putExtra("showArticleBar","true");
                    startActivity(intent);
                }

                break;
            case BOTTOM_FOURTH_ITEM:

                if (bShopsList == false) {
                    // Fully qualified because the simple name CommentsList means this package's
                    // class; store mode opens the other package's comments screen with article
                    // "true" and storeDisplay "false".
                    Intent intentComments = new Intent(this, in.belravel.seenpick.comment.CommentsList.class);
                     intentComments.putExtra("article", "true");
                    intentComments.putExtra("storeDisplay", "false");
                    startActivity(intentComments);
                } else {
                    Intent intentComments = new Intent(this, CommentsList.class);
                    startActivity(intentComments);
                }

                break;
            default:
                break;
        }
    }
}
