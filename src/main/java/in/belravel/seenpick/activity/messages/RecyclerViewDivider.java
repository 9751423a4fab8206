package in.belravel.seenpick.activity.messages;

import android.content.Context;

import in.belravel.seenpick.customviews.DividerItemDecoration;

/**
 * The list divider of the messages screens; the same line as DividerItemDecoration draws.
 */
public class RecyclerViewDivider extends DividerItemDecoration {

    public RecyclerViewDivider(Context context, int orientation) {
        super(context, orientation);
    }
}
