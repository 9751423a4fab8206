/*
 * Feeds a grid with one plain coloured View for each entry of colorList. The list is kept by
 * reference, and the item id is the position.
 */
package in.belravel.seenpick.activity.styleville.fashionconfession.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * One swatch a colour, for the grid of ColorPickerDialog.
 */
public class ColorPickerAdapter extends BaseAdapter {

    private static final int SWATCH_HEIGHT_DP = 48;
    private final Context context;
    private final ArrayList<Integer> colorList;

    public ColorPickerAdapter(Context context, ArrayList<Integer> colorList) {
        this.context = context;
        this.colorList = colorList;
    }

    @Override
    public int getCount() {
        return colorList.size();
    }

    @Override
    public Object getItem(int position) {
        return colorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View swatch = convertView;
        if (swatch == null) {
            swatch = new View(context);
            // 48 dp in pixels, for example 144 px at a density of 3. AbsListView.LayoutParams is
            // the type a grid expects from its children.
            int height = Math.round(SWATCH_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
            swatch.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        // The colour is set on every call, for new and recycled views alike, because a recycled
        // view still shows the colour of another position.
        swatch.setBackgroundColor(colorList.get(position));
        return swatch;
    }
}
