/*
 * Fills a grid of category cells from KeyValue pairs, each cell showing an icon-font glyph from
 * getStrId and a name from getValue. Tapping a cell toggles its text between black and grey. That
 * selected look lives only in the views' text colors, not in the data list. When a recycled view
 * belongs to another position, getView calls itself with a null convertView, so a position only
 * ever shows a view built for it.
 */
package in.belravel.seenpick.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.belravel.entity.KeyValue;
import in.belravel.seenpick.R;
import in.belravel.utils.Utilities;

import java.util.ArrayList;

public class SearchCategoryAdapter extends BaseAdapter{
    Context context;
    ArrayList<KeyValue> arrlstData;
    Utilities utilities;

    //Constructor
    public SearchCategoryAdapter(Context context, ArrayList<KeyValue> arrlstData) {
        this.context = context;
        this.arrlstData = arrlstData;
        utilities = new Utilities(context);
    }

    @Override
    public int getCount() {
        return arrlstData.size();
    }

    @Override
    public Object getItem(int position) {
        return arrlstData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View gridView;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // Text and the click listener are set only when a new view is inflated. A non-null
        // convertView is reused only for its own position; for another it is replaced by a freshly
        // inflated view.
        if (convertView == null) {

            gridView = inflater.inflate(R.layout.custom_category_item, null);
            // The position tag is what the reuse test below compares against.
            gridView.setTag(position);

            // set value into textview
            LinearLayout linlayCategoryItem = (LinearLayout) gridView
                    .findViewById(R.id.xlinlayCategoryItem);

            final TextView txtvwIconName = (TextView) gridView
                    .findViewById(R.id.xtxtvwCategoryName);
            // The value becomes the label, while the id string, drawn in the icon font, becomes
            // the glyph.
            txtvwIconName.setText(arrlstData.get(position).getValue());
            Utilities.setFontLight(txtvwIconName);

            final TextView txtvwIcon = (TextView) gridView
                    .findViewById(R.id.xtxtvwCategoryIcon);
            txtvwIcon.setText(arrlstData.get(position).getStrId());
            Utilities.setFontIcon(txtvwIcon);

            linlayCategoryItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The icon's current color decides the direction. A black cell turns grey with
                    // the light font, and a cell of any other color turns black with the book
                    // font. The first tap therefore depends on the color the layout gives the
                    // icon.
                    if(txtvwIcon.getCurrentTextColor() == context.getResources().getColor(R.color.color_black)){
                        txtvwIcon.setTextColor(context.getResources().getColor(R.color.color_grey));
                        txtvwIconName.setTextColor(context.getResources().getColor(R.color.color_grey));
                        Utilities.setFontLight(txtvwIconName);
                    }
                    else{
                        txtvwIcon.setTextColor(context.getResources().getColor(R.color.color_black));
                        txtvwIconName.setTextColor(context.getResources().getColor(R.color.color_black));
                        Utilities.setFontBook(txtvwIconName);
                    }

                }
            });


        } else if (Integer.valueOf(position).equals(convertView.getTag())) {
            gridView = convertView;
        } else {
            gridView = getView(position, null, parent);
        }

        return gridView;
    }
}
