/*
 * Pages through a store's look images inside a ViewPager, one inflated item per image URL. Each
 * page loads its image with Picasso, is sized to one and a half times the device width, and opens
 * StoreDetailActivity for the store when tapped, passing the user ID read from shared preferences
 * in the constructor. destroyItem and isViewFromObject both treat the page object as the view
 * returned by instantiateItem.
 */
package in.belravel.seenpick.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import in.belravel.entity.UserDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.products.StoreDetailActivity;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.model.StoreListDetailModel;

import java.util.ArrayList;

public class ImageSliderAdapter extends PagerAdapter {

    private Context context;
    private DataManager dataManager;
    private ArrayList<String> productImages;
    private StoreListDetailModel storeListDetailModel;
    private UserDetails userDetails;
    public ImageSliderAdapter(Context context, StoreListDetailModel storeDetail) {
        this.context = context;
        this.storeListDetailModel = storeDetail;
        this.productImages = storeDetail.getLooksImagesUrls();
        dataManager = DataManager.getInstance(context);
        // Read once here; onImageClick parses its user ID as an int, which throws
        // NumberFormatException if it is not numeric.
        userDetails = new SharedPreferenceManager(context).getObject("user_data",UserDetails.class);
    }

    @Override
    public int getCount() {
        // A null image list gives no pages.
        return productImages == null ? 0 : productImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_imageslider, container,false);

        ProductImagesHolder productImagesHolder = new ProductImagesHolder(view);
        // A null URL gets neither an image nor a click listener; an empty one shows the
        // placeholder drawable; otherwise the trimmed URL is loaded.
        if(productImages.get(position) != null) {
            if (!TextUtils.isEmpty(productImages.get(position))) {
                Picasso.with(context).load(productImages.get(position).trim()).placeholder(R.drawable.lazy_loader_gif).into(productImagesHolder.imageView);
            } else {
                Picasso.with(context).load(R.drawable.lazy_loader_gif).into(productImagesHolder.imageView);
            }
            productImagesHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onImageClick();
                }
            });
        }

        // Inflating with the container gave the view layout params, whose height is changed here;
        // the view is then added to the pager and returned as the page's key object.
        setImagesHeight(view);
        ((ViewPager) container).addView(view);
        return view;
    }

    private void onImageClick() {
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra("view", "Store");
        intent.putExtra("store_name",storeListDetailModel.getStoreName());
        intent.putExtra("storeDisplay", true);
        intent.putExtra("store id", storeListDetailModel.getStoreID());
        intent.putExtra("user_id", Integer.parseInt(userDetails.getUserID()));
        context.startActivity(intent);
    }

    public class ProductImagesHolder{
        ImageView imageView;

        public ProductImagesHolder(View view) {
            imageView = (ImageView)view.findViewById(R.id.ivLookDetailImage);
        }
    }
    /**
     * The page object must be a RelativeLayout, because both this and isViewFromObject cast it to
     * one; that holds only while item_imageslider's root view is a RelativeLayout.
     */
    @Override
    public void destroyItem(View view, int i, Object object) {
        ((ViewPager) view).removeView((RelativeLayout) object);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }
    private void setImagesHeight(View view) {
        // A device width of 720 gives a page height of 1080; any fraction is dropped by the int
        // cast.
        int height = (int)(dataManager.getDisplayDetails().getDeviceWidth()*1.5f);
        ViewGroup.LayoutParams imageView = view.getLayoutParams();
        imageView.height = height;
    }
}
