package in.belravel.seenpick.interfaces;

import android.view.DragEvent;
import android.view.View;

//Interface to handle clicks in items inside Recycler views
public interface RecyclerItemClick {
    void onListItemClicked(View view, int adapterPosition);

    void onListItemLongClicked(View itemView, int adapterPosition);

    /**
     * The raw DragEvent is passed on, so the receiver reads its action itself.
     */
    void onListItemDragged(View view, DragEvent dragEvent, int adapterPosition );
}
