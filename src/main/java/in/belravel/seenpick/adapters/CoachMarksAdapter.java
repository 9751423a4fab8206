/*
 * Pager adapter that shows a list of drawable resource ids as pages, each image stretched to the
 * device width. The constructor takes the shared DeviceDisplayDetails and reads the display again
 * through Utilities if the height is still zero. instantiateItem inflates one page per position,
 * sets its drawable and width, and adds it to the pager. destroyItem and isViewFromObject cast the
 * returned page to RelativeLayout, so the inflated layout's root must be one.
 */
package in.belravel.seenpick.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import in.belravel.entity.DeviceDisplayDetails;
import in.belravel.seenpick.R;
import in.belravel.utils.Utilities;

import java.util.ArrayList;

public class CoachMarksAdapter extends PagerAdapter {
    /**
     * One drawable resource id per page; a null list gives zero pages.
     */
    ArrayList<Integer> productImages;
    Context context;
    Utilities utilities;
    DeviceDisplayDetails displayDetails;
    public CoachMarksAdapter(Context context, ArrayList<Integer> productImages) {
        this.context = context;
        this.productImages = productImages ;
        utilities=new Utilities(context);
        displayDetails= DeviceDisplayDetails.getInstance();

        // A zero height is read as the shared instance not having been filled, so the details come
        // from Utilities instead.
        if(displayDetails.getDeviceHeight()==0){
            displayDetails=utilities.getDeviceDisplayParams();
        }
    }

    @Override
    public int getCount() {
        return productImages==null? 0: productImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater infalter = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = infalter.inflate(R.layout.custom_products_images, container,false);
        ProductImagesHolder productImagesHolder = new ProductImagesHolder(convertView);
        productImagesHolder.imageView.setImageDrawable(context.getResources().getDrawable(productImages.get(position)));
        // Forcing the width to the device width makes each image span a full page; the cast drops
        // any fraction.
        productImagesHolder.imageView.getLayoutParams().width= (int) displayDetails.getDeviceWidth();
        productImagesHolder.imageView.requestLayout();
        ((ViewPager) container).addView(convertView);
        return convertView;
    }


    @Override
    public void destroyItem(View container, int position, Object object) {
        (
                (ViewPager) container).removeView((RelativeLayout) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }


    public class ProductImagesHolder {
        ImageView imageView;

        public ProductImagesHolder(View view) {
            imageView=(ImageView)view.findViewById(R.id.image_display);
        }
    }
}
