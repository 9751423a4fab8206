/*
 * Supplies a grid with one empty ImageView for each FashionConfessionImages entry. getItem returns
 * the entry at a position, and the item id is the position itself.
 */
package in.belravel.seenpick.activity.styleville.fashionconfession.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import in.belravel.entity.FashionConfessionImages;

import java.util.ArrayList;

/**
 * One cell an image, for the grid of ImagePickerDialog. FashionConfessionImages carries no
 * picture, so the cells stay empty.
 */
public class ImagePickerAdapter extends BaseAdapter {

    private static final int CELL_SIZE_DP = 96;
    private final Context context;
    private final ArrayList<FashionConfessionImages> images;

    public ImagePickerAdapter(Context context, ArrayList<FashionConfessionImages> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is returned unchanged, because nothing in a cell depends on its
        // position.
        if (convertView != null) {
            return convertView;
        }
        ImageView cell = new ImageView(context);
        // 96 dp in pixels, for example 192 px at a density of 2. The width fills the column, and
        // only the height is fixed.
        int size = Math.round(CELL_SIZE_DP * context.getResources().getDisplayMetrics().density);
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        return cell;
    }
}
