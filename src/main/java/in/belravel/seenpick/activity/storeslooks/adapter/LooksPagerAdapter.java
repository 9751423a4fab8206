/*
 * Turns a list of looks into swipeable pages, each showing one to four product images.
 * instantiateItem inflates a page, wraps it in a LooksViewHolder, lets bindView pick which image
 * slots to show from the product count and load the URLs with Picasso, then adds the page to the
 * container and returns it as the page's key. isViewFromObject and destroyItem rely on that key
 * being the page view itself. Errors are caught and printed instead of thrown, so a failing page
 * can come back null or only partly filled.
 */
package in.belravel.seenpick.activity.storeslooks.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import in.belravel.entity.Looks;
import in.belravel.seenpick.R;
import in.belravel.seenpick.datamanager.DataManager;

import java.util.ArrayList;

public class LooksPagerAdapter extends PagerAdapter {

    Context context;
    GridLayoutManager gridLayoutManager;
    ArrayList<Looks> looksArrayList;

    /**
     * Keeps the caller's list itself rather than a copy, so getCount always reports the list's
     * current size.
     */
    public LooksPagerAdapter(Context context, ArrayList<Looks> looksImagesEntities) {
        this.context = context;
        looksArrayList = looksImagesEntities;
    }

    @Override
    public int getCount() {
        return looksArrayList.size();
    }

    /**
     * The view is inflated with attachToRoot false so it takes the container's layout params
     * without being attached, and addView attaches it explicitly. If anything throws before the
     * view is inflated, null is returned as the page key.
     */
    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        View view = null;
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.custom_looks_item, collection, false);
            LooksViewHolder viewHolder = new LooksViewHolder(view);
            Looks looks = looksArrayList.get(position);
            bindView(looks, viewHolder, position);
            collection.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
        }
        return view;
    }

    /**
     * Works on a freshly inflated page each time, so no visibility or width carries over from
     * another look. Product counts other than 1 to 4, including 0, match no branch and leave the
     * layout's default visibilities with no images loaded.
     */
    private void bindView(Looks looks, LooksViewHolder viewHolder, int position) {
        try {
            DataManager dataManager = DataManager.getInstance(context);
            // With three products, the first column gets a third of the screen width and the
            // second column two thirds; at a width of 1080 this is (1080 * 1) / 3f = 360 and (1080
            // * 2) / 3f = 720.
            if (looks.getProductDetailsList().size() == 3) {
                viewHolder.firstLinLayout.setVisibility(View.VISIBLE);
                viewHolder.secondLinLay.setVisibility(View.VISIBLE);
                viewHolder.firstImageView.setVisibility(View.VISIBLE);
                viewHolder.secodImageView.setVisibility(View.VISIBLE);
                viewHolder.thirdImageView.setVisibility(View.VISIBLE);
                viewHolder.fourthImageView.setVisibility(View.GONE);
                viewHolder.firstLinLayout.getLayoutParams().width = (int) (dataManager.getDisplayDetails().getDeviceWidth() *
                        1/3f);
                viewHolder.secondLinLay.getLayoutParams().width =
                        (int) (dataManager.getDisplayDetails().getDeviceWidth() * 2/3f);

                // The widths were changed on the existing layout params, so requestLayout is
                // needed for the new sizes to be measured.
                viewHolder.firstLinLayout.requestLayout();
                viewHolder.secondLinLay.requestLayout();

                Picasso.with(context).load(looks.getProductDetailsList().get(0).getProductImageUrl().trim())
                        .into(viewHolder.firstImageView);
                Picasso.with(context).load(looks.getProductDetailsList().get(1).getProductImageUrl().trim())
                        .into(viewHolder.secodImageView);
                Picasso.with(context).load(looks.getProductDetailsList().get(2).getProductImageUrl().trim())
                        .into(viewHolder.thirdImageView);
            } else if (looks.getProductDetailsList().size() == 2) {
                viewHolder.firstLinLayout.setVisibility(View.VISIBLE);
                viewHolder.secondLinLay.setVisibility(View.VISIBLE);
                viewHolder.firstImageView.setVisibility(View.VISIBLE);
                viewHolder.thirdImageView.setVisibility(View.VISIBLE);
                viewHolder.secodImageView.setVisibility(View.GONE);
                viewHolder.fourthImageView.setVisibility(View.GONE);

                Picasso.with(context).load(looks.getProductDetailsList().get(0).getProductImageUrl().trim())
                        .into(viewHolder.firstImageView);
                Picasso.with(context).load(looks.getProductDetailsList().get(1).getProductImageUrl().trim())
                        .into(viewHolder.thirdImageView);
            } else if (looks.getProductDetailsList().size() == 1) {
                viewHolder.firstLinLayout.setVisibility(View.VISIBLE);
                viewHolder.firstImageView.setVisibility(View.VISIBLE);

                viewHolder.secondLinLay.setVisibility(View.GONE);
                viewHolder.secodImageView.setVisibility(View.GONE);

                Picasso.with(context).load(looks.getProductDetailsList().get(0).getProductImageUrl().trim())
                        .into(viewHolder.firstImageView);
            } else if (looks.getProductDetailsList().size() == 4) {
                viewHolder.firstLinLayout.setVisibility(View.VISIBLE);
                viewHolder.secondLinLay.setVisibility(View.VISIBLE);
                viewHolder.firstImageView.setVisibility(View.VISIBLE);
                viewHolder.secodImageView.setVisibility(View.VISIBLE);
                viewHolder.thirdImageView.setVisibility(View.VISIBLE);
                viewHolder.fourthImageView.setVisibility(View.VISIBLE);


                Picasso.with(context).load(looks.getProductDetailsList().get(0).getProductImageUrl().trim())
                        .into(viewHolder.firstImageView);
                Picasso.with(context).load(looks.getProductDetailsList().get(1).getProductImageUrl().trim())
                        .into(viewHolder.secodImageView);
                Picasso.with(context).load(looks.getProductDetailsList().get(2).getProductImageUrl().trim())
                        .into(viewHolder.thirdImageView);
                Picasso.with(context).load(looks.getProductDetailsList().get(3).getProductImageUrl().trim())
                        .into(viewHolder.fourthImageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
        }
    }

    /**
     * The key returned by instantiateItem is the page view itself, so an identity comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    /**
     * Returning null means no adapter state is saved or restored with the pager.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * Removes the view that instantiateItem returned as this page's key.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Looks up the two columns and four image slots of a page once, so bindView can set them
     * without searching again.
     */
    public class LooksViewHolder {

        LinearLayout firstLinLayout;
        LinearLayout secondLinLay;
        ImageView firstImageView;
        ImageView secodImageView;
        ImageView thirdImageView;
        ImageView fourthImageView;

        public LooksViewHolder(View view) {
            try {
                firstLinLayout = (LinearLayout) view.findViewById(R.id.firstLinLayout);
                secondLinLay = (LinearLayout) view.findViewById(R.id.secondLinLay);

                firstImageView = (ImageView) view.findViewById(R.id.firstImage);
                secodImageView = (ImageView) view.findViewById(R.id.secondImage);
                thirdImageView = (ImageView) view.findViewById(R.id.thirdImage);
                fourthImageView = (ImageView) view.findViewById(R.id.fourthImage);

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(e.getMessage());
            }

        }

    }

}
