/*
 * Builds a drop-down popup with one inflated row per string in the given list, in list order. Each
 * row passes its index to the RecyclerItemClick callback. Like the grid pickers, it spans the full
 * width and 60% of the device height and closes on a touch outside. Unlike them, it does not
 * dismiss itself when a row is tapped.
 */
package in.belravel.seenpick.activity.styleville.fashionconfession;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.belravel.seenpick.R;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.utils.Utilities;

import java.util.ArrayList;

public class DropDownMenu extends PopupWindow {


    int iType;

    View vwPopup, vwPopupTuple;

    LinearLayout linlayActionsContainer, linlayParentContainer;

    ArrayList<String> displayList = new ArrayList<>();

    public DropDownMenu(final Activity context, ArrayList<String> displayList, int iType, final RecyclerItemClick recyclerItemClick) {
        super(context);

        this.displayList = displayList;

        this.iType = iType;

        vwPopup = LayoutInflater.from(context).inflate( R.layout.custom_menu_item_list, null);

        linlayActionsContainer = (LinearLayout) vwPopup.findViewById(R.id.xlinlayActionsContainer);
        linlayParentContainer = (LinearLayout) vwPopup.findViewById(R.id.xlinlayParentContainer);


        // Clears the container so it holds only the rows added below.
        linlayActionsContainer.removeAllViews();
        linlayActionsContainer.setVisibility(View.VISIBLE);

        TextView txtvwMenuName;

        for (int i = 0; i < displayList.size(); i++) {
            // vwPopupTuple is a field that is reassigned for each row, so after the loop it holds
            // only the last row.
            vwPopupTuple = LayoutInflater.from(context).inflate(
                    R.layout.custom_menu_item, null);

            final LinearLayout linlayMenuItem =  (LinearLayout) vwPopupTuple.findViewById(R.id.xlinlayMenuItem);
            txtvwMenuName =  (TextView) vwPopupTuple.findViewById(R.id.xtxtvwMenuName);

            txtvwMenuName.setText(displayList.get(i));

            Utilities.setFontBook(txtvwMenuName);

            // Copies i into a final local so each listener reports its own index; the third row
            // reports 2.
            final int iClicked = i;

            linlayMenuItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback receives the row's LinearLayout, not the inflated root view.
                    recyclerItemClick.onListItemClicked(linlayMenuItem, iClicked);
                }
            });


            linlayActionsContainer.addView(vwPopupTuple);
        }



        DataManager dataManager = DataManager.getInstance(context);

        int iHeight = (int) dataManager.getDisplayDetails().getDeviceHeight();

        setContentView(vwPopup);

        // For example, a device height of 1280 gives a popup 768 pixels high.
        setHeight((int) (iHeight * 0.6));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

}
