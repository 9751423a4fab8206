/*
 * Turns a list of StoreOffer objects into pager pages, each showing the offer title, the offer end
 * date as given, and a banner image. instantiateItem builds a page, adds it to the ViewPager and
 * returns it as the page key; isViewFromObject compares by identity and destroyItem removes that
 * same view.
 */
package in.belravel.seenpick.activity.storeslooks.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import in.belravel.entity.StoreOffer;
import in.belravel.seenpick.R;
import in.belravel.utils.Utilities;

import java.util.ArrayList;

public class OfferPagerAdapter extends PagerAdapter {

    Context context;
    ArrayList<StoreOffer> offerDetailsEntities;
    Utilities utilities;

    // constructor
    public OfferPagerAdapter(Context context, ArrayList<StoreOffer> offerDetailsEntities) {
        this.context = context;
        this.offerDetailsEntities = offerDetailsEntities;
        utilities = new Utilities(context);
    }

    @Override
    public int getCount() {
        return offerDetailsEntities.size();
    }

    /**
     * Because the layout is inflated with a null parent, its root's layout attributes are not
     * applied; the view is then added to the pager directly.
     */
    @Override
    public Object instantiateItem(View collection, int position) {
        LayoutInflater inflater = (LayoutInflater) collection.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.custom_offer_item, null);
        StoreOffer offerDetails = offerDetailsEntities.get(position);
        String offerDescription = offerDetails.getOfferTitle();
        TextView offerDescriptionTxtVw = (TextView) layout.findViewById(R.id.offerDescriptionTxtVw);
        final TextView timerDetails = (TextView) layout.findViewById(R.id.timerDetails);

        ImageView imgvwBackGround = (ImageView) layout.findViewById(R.id.ximgvwOffersBackground);


        // A null or blank URL gets the fixed offer drawable as a background instead of a Glide
        // load; otherwise Glide shows the loader drawable until the image arrives.
        if (offerDetails.getOfferBannerImageUrl() != null
                && !offerDetails.getOfferBannerImageUrl().trim().equalsIgnoreCase("")) {
            Glide.with(context).load(offerDetails.getOfferBannerImageUrl()).
                    placeholder(R.drawable.lazy_loader_gif).into(imgvwBackGround);
        } else {
            imgvwBackGround.setBackgroundResource(R.drawable.offer_2);
        }

        offerDescriptionTxtVw.setText(offerDescription);

        // The end date is shown exactly as stored, with no parsing or formatting.
        String strDate = offerDetails.getOfferEndDate();
        timerDetails.setText(strDate);
        Utilities.setFontBook(timerDetails);
        Utilities.setFontBook(offerDescriptionTxtVw);
        ((ViewPager) collection).addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    // Removes view from pager
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);

    }

    /**
     * No state is saved, so pages are rebuilt from the list after a restore.
     */
    @Override
    public Parcelable saveState() {

        return null;
    }

}
