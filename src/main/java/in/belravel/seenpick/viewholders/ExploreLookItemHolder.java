/*
 * Looks up the views of one look card once, when the holder is created, so binding code reuses
 * them through the getters instead of searching the view tree on every bind.
 */
package in.belravel.seenpick.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.belravel.seenpick.R;
import in.belravel.seenpick.customviews.SnpTextView;

/**
 * The views of one look card (layout explore_look_item).
 */
public class ExploreLookItemHolder extends RecyclerView.ViewHolder {

    private final TextView tvTitle;
    private final SnpTextView tvStoreName;
    private final TextView tvStyleType;
    private final TextView snptvGetThisLook;
    private final ImageView ivLookDetailImage;
    private final View itemClick;
    private final ImageView ivShare;

    public ExploreLookItemHolder(Context context, View itemView) {
        super(itemView);
        // Each id must exist in the inflated layout. A missing id leaves the field null, and a
        // view of another type throws ClassCastException here, when the holder is built.
        tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        // The store name is the app's SnpTextView, and its getter returns that type.
        tvStoreName = (SnpTextView) itemView.findViewById(R.id.tvStoreName);
        tvStyleType = (TextView) itemView.findViewById(R.id.tvStyleType);
        snptvGetThisLook = (TextView) itemView.findViewById(R.id.snptvGetThisLook);
        ivLookDetailImage = (ImageView) itemView.findViewById(R.id.ivLookDetailImage);
        // itemClick is kept as a plain View, so any kind of view can carry that id.
        itemClick = itemView.findViewById(R.id.itemClick);
        ivShare = (ImageView) itemView.findViewById(R.id.ivShare);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public SnpTextView getTvStoreName() {
        return tvStoreName;
    }

    public TextView getTvStyleType() {
        return tvStyleType;
    }

    public TextView getSnptvGetThisLook() {
        return snptvGetThisLook;
    }

    public ImageView getIvLookDetailImage() {
        return ivLookDetailImage;
    }

    public View getItemClick() {
        return itemClick;
    }

    public ImageView getIvShare() {
        return ivShare;
    }
}
