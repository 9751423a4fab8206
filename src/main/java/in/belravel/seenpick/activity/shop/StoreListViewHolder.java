/*
 * Holds direct references to the views of one store-list row, found once when the row view is
 * created, so that binding can set store logo, name, location, product count and a paged image
 * strip with its indicator without searching the layout again.
 */
package in.belravel.seenpick.activity.shop;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.mikhaellopez.circularimageview.CircularImageView;

import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.products.CirclePageIndicator;
import in.belravel.seenpick.customviews.SnpSimpleTextView;
import in.belravel.seenpick.customviews.SnpTextView;

public class StoreListViewHolder extends RecyclerView.ViewHolder {

    public ViewPager vpLookImages;
    public CircularImageView civStoreLogo;
    public SnpSimpleTextView snpstvLocation, snpstvStoreName;
    public SnpTextView snpstvProductNumber;
    public CirclePageIndicator indicator;
    public FrameLayout flLookContainer;

    public StoreListViewHolder(View itemView) {
        super(itemView);
        // Each cast must match the widget type in the row layout; a mismatch throws
        // ClassCastException when the holder is built, and a missing id leaves that field null.
        vpLookImages = (ViewPager) itemView.findViewById(R.id.vpLookImages);
        civStoreLogo = (CircularImageView) itemView
                .findViewById(R.id.civStoreLogo);
        snpstvLocation = (SnpSimpleTextView) itemView.findViewById(R.id.snptvLocation);
        snpstvProductNumber = (SnpTextView) itemView.findViewById(R.id.snpstvProductNumber);
        snpstvStoreName = (SnpSimpleTextView) itemView.findViewById(R.id.snpstvStoreName);
        indicator = (CirclePageIndicator) itemView.findViewById(R.id.indicator);
        flLookContainer = (FrameLayout) itemView.findViewById(R.id.flLookDetailContainer);
    }

}
