// Stand-in for TwoWayView (org.lucasr.twowayview.widget, not served by any registry here): a
// RecyclerView whose layout manager the layout names in app:twowayview_layoutManager.
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class TwoWayView extends RecyclerView {
    private static final String LAYOUT_MANAGER_ATTR = "twowayview_layoutManager";

    /**
     * The attribute is looked up by name in the app's resources, so this view needs no R of its
     * own.
     */
    public TwoWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attr = context.getResources().getIdentifier(LAYOUT_MANAGER_ATTR, "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        String managerName = a.getString(0);
        a.recycle();
        setLayoutManager(createLayoutManager(context, managerName));
    }

    /**
     * The layouts name a layout manager of this package without its package.
     */
    private static LayoutManager createLayoutManager(Context context, String name) {
        String className = TwoWayView.class.getPackage().getName() + "." + name;
        try {
            return (LayoutManager) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalArgumentException("Unknown layout manager " + name, e);
        }
    }
}
