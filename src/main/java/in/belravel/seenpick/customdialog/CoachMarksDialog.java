/*
 * Shows one coach-mark image in a dialog that fills the whole device screen and cannot be
 * cancelled with the back key. The first touch on the image stores true in AppPrefManager under
 * the caller string and dismisses the dialog. The caller can then check that key to decide whether
 * to show the hint again.
 */
package in.belravel.seenpick.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import in.belravel.seenpick.R;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.sharedpreferencemanager.AppPrefManager;

public class CoachMarksDialog extends Dialog {
    Context context;
    DataManager dataManager;
    int imageID;
    ImageView imgvwCoachMark;
    AppPrefManager appPrefManager;
    /**
     * Used as the preference key under which this coach mark is marked as seen.
     */
    String caller;
    public CoachMarksDialog(Context context, int imageID,String caller
    ) {
        super(context);
        this.context = context;
        this.imageID = imageID;
        dataManager=DataManager.getInstance(context);
        appPrefManager = new AppPrefManager(context);
        this.caller=caller;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(R.layout.coachmarks_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        // The window is sized to the device width and height from DataManager's display details,
        // so the image covers the whole screen.
        lp.width =(int)dataManager.getDisplayDetails().getDeviceWidth();
        lp.height = (int)dataManager.getDisplayDetails().getDeviceHeight();
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(null);
        setupViews();
    }

    private void setupViews() {
        imgvwCoachMark=(ImageView)findViewById(R.id.image_display);
        imgvwCoachMark.setImageResource(imageID);
        imgvwCoachMark.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch event, including the first down event, records the flag before the
                // dialog is dismissed.
                appPrefManager.setBoolean(caller,true);
                dismiss();
                return false;
            }
        });
    }
}
