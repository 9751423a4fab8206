package in.belravel.seenpick.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/*******************************************
 * Grid view as tall as all its rows, so it
 * can sit inside a scroll view
 *******************************************/

public class WrappingGridView extends GridView {

    public WrappingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An AT_MOST height this large lets the grid measure every row.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
