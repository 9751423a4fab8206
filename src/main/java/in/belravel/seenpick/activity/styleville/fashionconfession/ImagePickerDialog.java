/*
 * Shows fashion confession images in a grid as a drop-down popup under an anchor and passes the
 * tapped position to a RecyclerItemClick callback after closing. The grid's cells come from
 * ImagePickerAdapter over the given list. Like the colour picker, the popup is full width, 60% of
 * the device height, focusable, and closed by a touch outside.
 */
package in.belravel.seenpick.activity.styleville.fashionconfession;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import in.belravel.entity.FashionConfessionImages;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.styleville.fashionconfession.adapter.ImagePickerAdapter;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.interfaces.RecyclerItemClick;

import java.util.ArrayList;

public class ImagePickerDialog extends PopupWindow {

    ArrayList<FashionConfessionImages> fashionConfessionImages = new ArrayList<>();

    public ImagePickerDialog(Activity context, ArrayList<FashionConfessionImages> fashionConfessionImages, final RecyclerItemClick recyclerItemClick) {
        super(context);

        this.fashionConfessionImages = fashionConfessionImages;

        View vwPopupTuple = LayoutInflater.from(context).inflate( R.layout.custom_image_picker, null);

        setContentView(vwPopupTuple);

        DataManager dataManager = DataManager.getInstance(context);

        int iHeight = (int) dataManager.getDisplayDetails().getDeviceHeight();

        // For example, a device height of 800 gives a popup 480 pixels high; the int cast drops
        // any fraction.
        setHeight((int) (iHeight * 0.6));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());

        GridView gridViewColors = (GridView) vwPopupTuple.findViewById(R.id.gridViewImages);

        gridViewColors.setAdapter(new ImagePickerAdapter(context, fashionConfessionImages));

        gridViewColors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,final int position, long id) {
                // The popup closes first. The position then indexes the image list given to the
                // constructor, so position 0 is its first image.
                dismiss();
                recyclerItemClick.onListItemClicked(view, position);
            }
        });
    }

    /**
     * showAsDropDown places the popup below the anchor's bottom-left corner with no offset.
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

}
