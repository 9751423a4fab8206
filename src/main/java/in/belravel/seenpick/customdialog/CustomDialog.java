/*
 * Builds a non-cancellable dialog with a heading, an icon, a message and up to three option rows.
 * Its texts and heading colours come from DialogParams. DialogType decides how many option rows
 * stay visible. A tap on a row reports the matching DialogClick, together with the iCaller value,
 * to the DialogClickListener. This lets one listener tell apart several dialogs. onClick only
 * reports the choice; nothing in this class dismisses the dialog.
 */
package in.belravel.seenpick.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.belravel.entity.DialogParams;
import in.belravel.seenpick.R;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.seenpick.interfaces.DialogClickListener;
import in.belravel.utils.Utilities;

public class CustomDialog extends Dialog implements View.OnClickListener {
    Context context;
    DialogParams dialogParams;
    DialogType dialogType;
    LinearLayout linlayOpt1,linlayOpt2,linlayOpt3,linlayParent;
    TextView txtvwOpt1,txtvwOpt2,txtvwOpt3;
    TextView txtvwMessageHeading,txtvwMessageIcon,txtvwMessageDetails;
    DialogClickListener dialogClickListener;
    Utilities utilities;
    /**
     * Opaque tag handed back unchanged with every option click.
     */
    int iCaller;
    public CustomDialog(Context context, DialogType dialogType,DialogClickListener
            dialogClickListener,
                        DialogParams dialogParams, int iCaller) {
        super(context);
        this.context=context;
        this.dialogType=dialogType;
        this.dialogClickListener=dialogClickListener;
        this.dialogParams=dialogParams;
        utilities=new Utilities(context);
        this.iCaller=iCaller;
    }

    @Override
    public void onClick(View v) {
        // Option rows are matched by view id; they are the only views registered with this
        // listener.
        switch (v.getId()){
            case R.id.xlinlayOpt1:
                dialogClickListener.onDialogOptionClicked(DialogClick.OPT1_CLICKED,iCaller);
                break;
            case R.id.xlinlayOpt2:
                dialogClickListener.onDialogOptionClicked(DialogClick.OPT2_CLICKED,iCaller);
                break;
            case R.id.xlinlayOpt3:
                dialogClickListener.onDialogOptionClicked(DialogClick.OPT3_CLICKED,iCaller);
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(R.layout.custom_dialog_box);
        // The window takes the full screen width, and its height wraps the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams
                .WRAP_CONTENT);
        // setupViews must run first, because setupViewVisibilities hides rows through the fields
        // that setupViews assigns.
        setupViews();
        setupViewVisibilities(dialogType);
    }

    private void setupViewVisibilities(DialogType dialogType) {
        // One-option types leave only row 1, and two-option types leave rows 1 and 2; any other
        // type keeps all three rows visible.
        switch (dialogType){
            case SUCCESS_MESSAGE_ONE_OPTION:
            case GENERAL_MESSAGE_ONE_OPTION:
            case ERROR_MESSAGE_ONE_OPTION:
                linlayOpt2.setVisibility(View.GONE);
                linlayOpt3.setVisibility(View.GONE);
                break;
            case SUCCESS_MESSAGE_TWO_OPTIONS:
            case GENERAL_MESSAGE_TWO_OPTION:
            case ERROR_MESSAGE_TWO_OPTIONS:
                linlayOpt3.setVisibility(View.GONE);
                break;

        }

    }

    private void setupViews() {
        linlayOpt1=(LinearLayout)findViewById(R.id.xlinlayOpt1);
        linlayOpt2=(LinearLayout)findViewById(R.id.xlinlayOpt2);
        linlayOpt3=(LinearLayout)findViewById(R.id.xlinlayOpt3);
        linlayParent=(LinearLayout)findViewById(R.id.xlinlayDialogParent);
        txtvwOpt1=(TextView) findViewById(R.id.xtxtvwOpt1);
        txtvwOpt2=(TextView) findViewById(R.id.xtxtvwOpt2);
        txtvwOpt3=(TextView) findViewById(R.id.xtxtvwOpt3);
        txtvwMessageHeading=(TextView) findViewById(R.id.xtxtvwMessageHeading);
        txtvwMessageIcon=(TextView) findViewById(R.id.xtxtvwMessageIcon);
        txtvwMessageDetails=(TextView) findViewById(R.id.xtxtvwMessageDetails);

        linlayOpt1.setOnClickListener(this);
        linlayOpt2.setOnClickListener(this);
        linlayOpt3.setOnClickListener(this);

        // Every text, including the text of rows that end up hidden, is set from DialogParams. A
        // null value displays as "null" because of the string concatenation.
        txtvwMessageDetails.setText(""+dialogParams.getMessageDetails());
        txtvwMessageIcon.setText(""+dialogParams.getHeadingIcon());
        txtvwMessageHeading.setText(""+dialogParams.getHeading());
        txtvwOpt1.setText(""+dialogParams.getOpt1());
        txtvwOpt2.setText(""+dialogParams.getOpt2());
        txtvwOpt3.setText(""+dialogParams.getOpt3());

        // These values are passed straight to setTextColor, so they must be colour ints, not
        // resource ids.
        txtvwMessageHeading.setTextColor(dialogParams.getHeadingTextColor());
        txtvwMessageIcon.setTextColor(dialogParams.getHeadingIconColor());

        utilities.setFontBook(txtvwMessageHeading);
        utilities.setFontLight(txtvwMessageDetails);
        utilities.setFontLight(txtvwOpt1);
        utilities.setFontLight(txtvwOpt2);
        utilities.setFontLight(txtvwOpt3);
        utilities.setFontIcon(txtvwMessageIcon);
    }
    /**
     * Works only after the dialog has been shown, since the heading view is looked up in onCreate;
     * calling it afterwards replaces the heading taken from DialogParams.
     */
    public void setMessageHeading(String heading){
        txtvwMessageHeading.setText(heading);
    }
}
