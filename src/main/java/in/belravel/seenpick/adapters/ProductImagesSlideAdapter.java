/*
 * Feeds a ViewPager with product image pages. Each page is inflated from custom_products_images,
 * and its height is set to a third of the screen height. Picasso loads the URL into the page, and
 * the resulting bitmap, or a placeholder bitmap on error, is reported to currentImageListener.
 * Tapping a page logs a Mixpanel zoom event and opens ImageZoomDialog with that URL. The shorter
 * constructor leaves the listener and tracking helper null, so those steps are skipped.
 */
package in.belravel.seenpick.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.ImageZoomDialog;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.mixpanel.MixpanelHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductImagesSlideAdapter extends PagerAdapter {

    Context context;
    DataManager dataManager;
    currentImageListener currentImageListener;
    ArrayList<String> productImages;
    private int productID;
    private String productName;
    private MixpanelHelper mixpanelHelper;

    /**
     * With this constructor the listener and mixpanelHelper stay null, productID stays 0 and
     * productName stays null. No bitmap callbacks or tracking happen.
     */
    public ProductImagesSlideAdapter(Context context, ArrayList<String> productImires) {
        this.context = context;
        this.productImages = productImires;
        dataManager = DataManager.getInstance(context);
    }

    public ProductImagesSlideAdapter(Context context, ArrayList<String> productImires, currentImageListener currentImageListener, String productName, int productID) {
        this.context = context;
        this.productImages = productImires;
        this.currentImageListener = currentImageListener;
        this.mixpanelHelper = new MixpanelHelper(context);
        this.productID = productID;
        this.productName = productName;
        dataManager = DataManager.getInstance(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so instantiateItem is never asked for a page.
        return (productImages == null)
                ? 0
                : productImages.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        LayoutInflater layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = layoutinflater.inflate(R.layout.custom_products_images, container, false);
        final ProductImagesHolder productImagesHolder = new ProductImagesHolder(itemView);
        // A null entry still gets a sized page, but with no image load and no click handler.
        if (productImages.get(position) != null) {
            Picasso.with(context)
                    .load(productImages.get(position).trim())
                    .placeholder(R.drawable.lazy_loader_gif)
                    .resize(540, 720)
                    .onlyScaleDown()
                    .into(productImagesHolder.imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The bitmap is read back from the ImageView after Picasso has set it.
                            BitmapDrawable drawable = (BitmapDrawable) productImagesHolder.imageView.getDrawable();
                            final Bitmap photoBitmap = drawable.getBitmap();
                            if (currentImageListener != null) {
                                // ViewPager creates neighbouring pages ahead of display, so the
                                // listener can receive bitmaps for pages that are not yet visible.
                                // The last one it receives need not be the current page.
                                currentImageListener.getPhoto(photoBitmap);
                            }
                        }

                        @Override
                        public void onError() {
                            // On a failed load the placeholder resource is decoded and reported,
                            // so the listener is still called once per attempted page. The cast
                            // requires that resource to be a bitmap drawable.
                            BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.lazy_loader_gif);
                            final Bitmap photoBitmap = drawable.getBitmap();
                            if (currentImageListener != null) {
                                currentImageListener.getPhoto(photoBitmap);
                            }
                        }
                    });
            productImagesHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productZoomTrack();
                    Intent intent = new Intent(context, ImageZoomDialog.class);
                    // The zoom screen receives the trimmed URL under the extra key "look image".
                    intent.putExtra("look image", productImages.get(position).trim());
                    context.startActivity(intent);
                }
            });
        }
        // The height is applied to every page, whether or not an image was requested.
        setImagesHeight(itemView);
        ((ViewPager) container).addView(itemView);
        // The returned view is the key object that isViewFromObject compares and destroyItem
        // removes.
        return itemView;
    }

    /**
     * mixpanel tracking of product image zoom
     **/
    private void productZoomTrack() {
        JSONObject mixPaneldata = new JSONObject();
        try {
            mixPaneldata.put("product_title", productName);
            mixPaneldata.put("product_id", productID);
        } catch (JSONException e) {
            // A JSON failure is only printed, and the event is still sent with whatever fields
            // were stored.
            e.printStackTrace();
        }
        // The helper is null when the short constructor was used, so taps then go untracked.
        if (mixpanelHelper != null) {
            mixpanelHelper.mixpanelEventTrack("Product-detail-screen:zoom-tap", mixPaneldata);
        }
    }

    /**
     * The cast requires the root of custom_products_images to be a RelativeLayout;
     * isViewFromObject relies on the same cast.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == ((RelativeLayout) object);
    }

    /**
     * The listener receives the bitmap of each page as its load finishes or fails.
     */
    public interface currentImageListener {
        public void getPhoto(Bitmap photoBitmap);
    }

    public class ProductImagesHolder {
        ImageView imageView;

        public ProductImagesHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.image_display);
        }

    }

    /*
   * This method is use to set images height  one third of device screen height
   * */
    private void setImagesHeight(View productImages) {
        float scrHeight = dataManager.getDisplayDetails().getDeviceHeight();
        float scrWidth = dataManager.getDisplayDetails().getDeviceWidth();
        // For example, a device height of 1920 gives a page height of 640 pixels. The params are
        // changed before addView, so the first layout uses them.
        productImages.getLayoutParams().height = (int) (scrHeight / 3);
    }

}
