/*
 * Wraps each subclass screen in a shared shell made of a toolbar with a custom action bar, three
 * flow icons, a four-item bottom bar, share and like buttons, and an error message area. The
 * overridden setContentView inflates the shell, looks up every shell view, points their clicks at
 * onClick and places the subclass layout inside the content container. onClick turns a view id
 * into a BaseControl value and passes it to onBaseControlClick, which highlights that control
 * through setSelected or toggles a tag flag. The title, visibility and bar methods read fields
 * that stay null until setContentView has run, so they must be called after it. Listener callbacks
 * are empty defaults, and the static onStartCount is shared by every instance to choose the
 * transition played in onStart.
 */
package in.belravel.seenpick;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.belravel.entity.DeviceDisplayDetails;
import in.belravel.seenpick.animations.PopupMenu;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.BaseControl;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.interfaces.ActionBarListener;
import in.belravel.seenpick.interfaces.BaseInitializer;
import in.belravel.seenpick.interfaces.DialogClickListener;
import in.belravel.seenpick.interfaces.ListEndListener;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.utils.DrawerArrowDrawable;
import in.belravel.utils.Utilities;

import java.util.ArrayList;

/**
 * Implements several listener interfaces with empty bodies, so a subclass overrides only the
 * callbacks it needs and can hand itself to any component that expects one of these listeners.
 */
public class BaseActivity extends AppCompatActivity implements ActionBarListener,BaseInitializer,View.OnClickListener,RecyclerItemClick,onCompletionListener,PopupMenu.OptionSelectListener,DialogClickListener,ListEndListener {

    public Toolbar appToolbar;
    public static PendingIntent pendingIntent;
    /**
     * Static, so one counter is shared by every activity built on this class: onCreate sets it to
     * 1 for a fresh start or 2 for a restore, and onStart moves it from 1 to 2.
     */
    protected static int onStartCount = 0;
    protected static boolean bMenuShown = false;
    /**
     * Set by showErrorPopup and read later by the runnable it posts, so that runnable shows
     * whichever popup the field holds when it runs.
     */
    protected PopupMenu basePopupWindow;
    /**
     * These views and the ones below are assigned in setContentView and are null before it runs.
     */
    public TextView txtvwFlowIcon1,txtvwFlowIcon2,txtvwFlowIcon3,txtvwActBarLeft;
    public TextView txtvwActBarRight,txtvwLeftTitle,txtvwRightTitle,txtvwErrorMessage,txtvwErrorImage,txtvwAddProduct,
            txtvwShare, txtvwLike;
    public RelativeLayout rellayActionBarParent;
    protected LinearLayout linlayContainer,linlayFlowIconsContainer,linlayErrorMessageContainer,linlayMainParent,
            linlayFlow1,linlayFlow2,linlayFlow3,linlayBottomFake,linlayOverLapper,linlayLike,
            linlayShare, linlayShareLikeContainer;
    protected LinearLayout bootomBarLinLay;
    /**
     * Private, so subclasses reach the four bottom items only through the BaseControl methods such
     * as setSelected, setActionBarComponentTitle and baseControlPerformClick.
     */
    private TextView firstItemTxtVw,secondItemTxtVw,thirdItemTxtVw,fourthItemTxtVw;
    protected LayoutInflater inflater;
    protected Utilities utilities;
    protected DeviceDisplayDetails displayDetails;
    protected DrawerArrowDrawable drawerArrowDrawable;
    protected DataManager dataManager;
    protected ImageView imgvwDrawer;

    /**
     * Filled from the menu_icons and menu_name string arrays at the end of setContentView and
     * passed together to PopupMenu in showErrorPopup.
     */
    String[] arrMenuIcon,arrMenuName;

    /**
     * Builds the helpers every subclass relies on, namely the inflater, Utilities and the
     * DataManager singleton, and sets up display metrics and the opening transition before any
     * layout exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        utilities = new Utilities(this);
        dataManager = DataManager.getInstance(this);
        onStartCount = 1;
        displayDetails = DeviceDisplayDetails.getInstance();
        // A height of 0 is taken to mean the shared DeviceDisplayDetails has not been measured
        // yet, so it is measured through Utilities; once filled, later activities reuse the
        // singleton.
        if(displayDetails.getDeviceHeight()==0)
            displayDetails = utilities.getDeviceDisplayParams();
        // A null bundle means a fresh launch, which slides in from the left; a restored activity
        // instead sets the counter to 2 so that onStart plays the slide-right transition.
        if (savedInstanceState == null)
            this.overridePendingTransition(R.anim.anim_slide_in_left,R.anim.anim_slide_out_left);
        else
            onStartCount = 2;

        // Hands the same display details to DataManager, whether they came from the singleton or
        // were just measured.
        dataManager.setDisplayDetails(displayDetails);
    }

    /**
     * Ignores the requested layout for the window itself: the window always gets activity_base,
     * and layoutResID is inflated into linlayContainer below, so every subclass gets the shell
     * simply by calling setContentView.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base);
        // Runs first because it fetches the toolbar from activity_base and inflates
        // custom_action_bar into it; views that live in that inflated layout can only be found by
        // findViewById after it is attached.
        initializeToolBarControls();
        txtvwActBarLeft = (TextView)findViewById(R.id.xtxtvwActBarLeftAction);
        txtvwActBarRight = (TextView)findViewById(R.id.xtxtvwActBarRightAction);
        txtvwFlowIcon1 = (TextView)findViewById(R.id.xtxtvwActBarFlowIcon1);
        txtvwFlowIcon2 = (TextView)findViewById(R.id.xtxtvwActBarFlowIcon2);
        txtvwFlowIcon3 = (TextView)findViewById(R.id.xtxtvwActBarFlowIcon3);
        txtvwErrorImage = (TextView)findViewById(R.id.xtxtvwErrorImage);
        txtvwLeftTitle = (TextView)findViewById(R.id.xtxtvwActBarLeftTitle);
        txtvwRightTitle = (TextView)findViewById(R.id.xtxtvwActBarRightTitle);
        txtvwErrorMessage = (TextView)findViewById(R.id.xtxtvwErrorMessage);
        txtvwAddProduct = (TextView)findViewById(R.id.xtxtvwAddProduct);
        linlayFlowIconsContainer = (LinearLayout)findViewById(R.id.xlinlayActBarFlowIcons);
        linlayContainer = (LinearLayout)findViewById(R.id.xlinlayContainer);
        linlayErrorMessageContainer = (LinearLayout)findViewById(R.id.xlinlayErrorMessageContainer);
        linlayMainParent = (LinearLayout)findViewById(R.id.xlinlayMainParent);
        linlayFlow1 = (LinearLayout)findViewById(R.id.xlinlayActBarFlowIcon1);
        linlayFlow2 = (LinearLayout)findViewById(R.id.xlinlayActBarFlowIcon2);
        linlayFlow3 = (LinearLayout)findViewById(R.id.xlinlayActBarFlowIcon3);
        linlayBottomFake = (LinearLayout)findViewById(R.id.bottomBarFake);
        linlayOverLapper = (LinearLayout)findViewById(R.id.xlinlayOverlapper);
        bootomBarLinLay = (LinearLayout)findViewById(R.id.bottomBarContainer);
        firstItemTxtVw = (TextView)findViewById(R.id.firstItemTxtVw);
        secondItemTxtVw = (TextView)findViewById(R.id.secondItemTxtVw);
        thirdItemTxtVw = (TextView)findViewById(R.id.thirdItemTxtVw);
        fourthItemTxtVw = (TextView)findViewById(R.id.fourthItemTxtVw);
        txtvwLike = (TextView)findViewById(R.id.xtxtvwLike);
        txtvwShare = (TextView)findViewById(R.id.xtxtvwShare);
        linlayShare = (LinearLayout) findViewById(R.id.xlinlayShare);
        linlayLike = (LinearLayout) findViewById(R.id.xlinlayLike);
        linlayShareLikeContainer = (LinearLayout)findViewById(R.id.xlinlayShareLikeContainer);

        // Every shell control reports to this activity's onClick, which maps ids to BaseControl
        // values; a subclass that replaces one of these listeners takes that control out of the
        // onBaseControlClick path.
        txtvwLike.setOnClickListener(this);
        txtvwShare.setOnClickListener(this);
        linlayShare.setOnClickListener(this);
        linlayLike.setOnClickListener(this);
        txtvwFlowIcon1.setOnClickListener(this);
        txtvwFlowIcon2.setOnClickListener(this);
        txtvwFlowIcon3.setOnClickListener(this);
        txtvwActBarLeft.setOnClickListener(this);
        txtvwActBarRight.setOnClickListener(this);
        txtvwLeftTitle.setOnClickListener(this);
        txtvwRightTitle.setOnClickListener(this);
        linlayFlow1.setOnClickListener(this);
        linlayFlow2.setOnClickListener(this);
        linlayFlow3.setOnClickListener(this);
        linlayFlowIconsContainer.setOnClickListener(this);
        firstItemTxtVw.setOnClickListener(this);
        secondItemTxtVw.setOnClickListener(this);
        thirdItemTxtVw.setOnClickListener(this);
        fourthItemTxtVw.setOnClickListener(this);
        txtvwAddProduct.setOnClickListener(this);

        try {
            // The subclass layout is inflated with no parent, so its root's own layout params are
            // replaced by MATCH_PARENT in both directions; if inflation throws, the trace is
            // printed and the container stays empty.
            linlayContainer.addView(inflater.inflate(layoutResID,null),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {e.printStackTrace();}
        // Applied to the whole shell after the subclass content is added, so the fonts reach the
        // subclass views as well.
        Utilities.overrideFonts(this, linlayMainParent);

        Resources r = getResources();
        drawerArrowDrawable = new DrawerArrowDrawable(r);
        utilities.removeKeyboardifAny(txtvwActBarRight);
        // Empty hook for subclasses, called only after every shell field is assigned and the
        // toolbar is the support action bar, so overrides can set titles and visibility safely.
        initializeActionBar();

        // The field ends up holding the array returned by getStringArray; icon and name arrays are
        // read as pairs by PopupMenu.
        arrMenuIcon = new String[getResources().getStringArray(R.array.menu_icons).length];
        arrMenuIcon = getResources().getStringArray(R.array.menu_icons);
        arrMenuName = new String[getResources().getStringArray(R.array.menu_name).length];
        arrMenuName = getResources().getStringArray(R.array.menu_name);
    }

    /**
     * Shared handler for every shell control: it sets the slide-right transition and hides the
     * keyboard for any control, then updates that control's look; subclasses override it to add
     * behaviour for a control.
     */
    @Override
    public void onBaseControlClick(BaseControl controlName) {
        this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        utilities.removeKeyboardifAny(txtvwActBarRight);

        switch (controlName) {
            case FLOW_CONTROL_1:
                setSelected(BaseControl.FLOW_CONTROL_1);
                break;
            case FLOW_CONTROL_2:
                setSelected(BaseControl.FLOW_CONTROL_2);
                break;
            case FLOW_CONTROL_3:
                setSelected(BaseControl.FLOW_CONTROL_3);
                break;
            case FLOW_CONTAINER:
                setSelected(BaseControl.FLOW_CONTAINER);
                break;
            case BOTTOM_FIRST_ITEM:
                setSelected(BaseControl.BOTTOM_FIRST_ITEM);
                break;
            case BOTTOM_SECOND_ITEM:
                setSelected(BaseControl.BOTTOM_SECOND_ITEM);
                break;
            case BOTTOM_THIRD_ITEM:
                setSelected(BaseControl.BOTTOM_THIRD_ITEM);
                break;
            case BOTTOM_FOURTH_ITEM:
                setSelected(BaseControl.BOTTOM_FOURTH_ITEM);
                break;
            // The left controls have no highlight; their tag flips between null and "1" on each
            // call, giving a two-state flag that code can read with getTag().
            case LEFT_IMAGE:
                if(txtvwActBarLeft.getTag() == null) {
                    txtvwActBarLeft.setTag("1");
                } else
                    txtvwActBarLeft.setTag(null);
                break;
            case LEFT_TEXT:
                if(txtvwLeftTitle.getTag() == null) {
                    txtvwLeftTitle.setTag("1");
                } else
                    txtvwLeftTitle.setTag(null);
                break;
            case LIKE:
                setSelected(BaseControl.LIKE);
                break;
            case SHARE:
                setSelected(BaseControl.SHARE);
                // RIGHT_IMAGE, RIGHT_TEXT and BOTTOM_ADD_PRODUCT have no case here, so they only
                // get the transition and the keyboard hiding.
                break;
        }
    }

    /**
     * This method highlights the given control and resets the others of its group
     * @param controlName BaseControl control name
     */
    protected void setSelected(BaseControl controlName) {
        switch (controlName) {
            // Exactly one flow icon shows cyan text on the white rectangle and the other two show
            // grey on grey; FLOW_CONTAINER below instead highlights all three.
            case FLOW_CONTROL_1:
               txtvwFlowIcon1.setTextColor(getResources().getColor(R.color.color_cyan));
                txtvwFlowIcon2.setTextColor(getResources().getColor(R.color.color_grey));
                txtvwFlowIcon3.setTextColor(getResources().getColor(R.color.color_grey));
                linlayFlow1.setBackgroundResource(R.drawable.rectangle_white);
                linlayFlow2.setBackgroundResource(R.drawable.rectangle_grey);
                linlayFlow3.setBackgroundResource(R.drawable.rectangle_grey);;
                break;
            case FLOW_CONTROL_2:
                txtvwFlowIcon1.setTextColor(getResources().getColor(R.color.color_grey));
                txtvwFlowIcon2.setTextColor(getResources().getColor(R.color.color_cyan));
                txtvwFlowIcon3.setTextColor(getResources().getColor(R.color.color_grey));
                linlayFlow1.setBackgroundResource(R.drawable.rectangle_grey);
                linlayFlow2.setBackgroundResource(R.drawable.rectangle_white);
                linlayFlow3.setBackgroundResource(R.drawable.rectangle_grey);
                break;
            case FLOW_CONTROL_3:
                txtvwFlowIcon1.setTextColor(getResources().getColor(R.color.color_grey));
                txtvwFlowIcon2.setTextColor(getResources().getColor(R.color.color_grey));
                txtvwFlowIcon3.setTextColor(getResources().getColor(R.color.color_cyan));
                linlayFlow1.setBackgroundResource(R.drawable.rectangle_grey);
                linlayFlow2.setBackgroundResource(R.drawable.rectangle_grey);
                linlayFlow3.setBackgroundResource(R.drawable.rectangle_white);
                break;
            case FLOW_CONTAINER:
                txtvwFlowIcon1.setTextColor(getResources().getColor(R.color.color_cyan));
                txtvwFlowIcon2.setTextColor(getResources().getColor(R.color.color_cyan));
                txtvwFlowIcon3.setTextColor(getResources().getColor(R.color.color_cyan));
                linlayFlow1.setBackgroundResource(R.drawable.rectangle_white);
                linlayFlow2.setBackgroundResource(R.drawable.rectangle_white);
                linlayFlow3.setBackgroundResource(R.drawable.rectangle_white);
                break;
            // Each bottom case repaints all four items: the chosen one gets yellow text on cyan
            // and the rest get grey text on white, so no earlier selection survives.
            case BOTTOM_FIRST_ITEM:
                firstItemTxtVw.setTextColor(getResources().getColor(R.color.color_yellow));
                secondItemTxtVw.setTextColor(getResources().getColor(R.color.color_grey));
                thirdItemTxtVw.setTextColor(getResources().getColor(R.color.color_grey));
                fourthItemTxtVw.setTextColor(getResources().getColor(R.color.color_grey));
                firstItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_cyan));
                secondItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_white));
                thirdItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_white));
                fourthItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_white));
                break;
            case BOTTOM_SECOND_ITEM:
                firstItemTxtVw.setTextColor(getResources().getColor(R.color.color_grey));
                secondItemTxtVw.setTextColor(getResources().getColor(R.color.color_yellow));
                thirdItemTxtVw.setTextColor(getResources().getColor(R.color.color_grey));
                fourthItemTxtVw.setTextColor(getResources().getColor(R.color.color_grey));
                firstItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_white));
                secondItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_cyan));
                thirdItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_white));
                fourthItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_white));
                break;
            case BOTTOM_THIRD_ITEM:
                firstItemTxtVw.setTextColor(getResources().getColor(R.color.color_grey));
                secondItemTxtVw.setTextColor(getResources().getColor(R.color.color_grey));
                thirdItemTxtVw.setTextColor(getResources().getColor(R.color.color_yellow));
                fourthItemTxtVw.setTextColor(getResources().getColor(R.color.color_grey));
                firstItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_white));
                secondItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_white));
                thirdItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_cyan));
                fourthItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_white));
                break;

            case BOTTOM_FOURTH_ITEM:
                firstItemTxtVw.setTextColor(getResources().getColor(R.color.color_grey));
                secondItemTxtVw.setTextColor(getResources().getColor(R.color.color_grey));
                thirdItemTxtVw.setTextColor(getResources().getColor(R.color.color_grey));
                fourthItemTxtVw.setTextColor(getResources().getColor(R.color.color_yellow));
                firstItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_white));
                secondItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_white));
                thirdItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_white));
                fourthItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_cyan));
                break;
            // Toggles by comparing the current int colour with cyan: a cyan like turns grey and
            // any other colour turns cyan, so two calls restore the first state. SHARE has no case
            // and leaves the view unchanged.
            case LIKE:
                if (txtvwLike.getCurrentTextColor() == getResources().getColor(R.color.color_cyan))
                    txtvwLike.setTextColor(getResources().getColor(R.color.color_grey));
                else
                    txtvwLike.setTextColor(getResources().getColor(R.color.color_cyan));
                break;
        }
    }

    /**
     * Marks the tapped view selected for state-based drawables without clearing that state on
     * other views, hides the keyboard, then dispatches by view id.
     */
    public void onClick(View v) {
        v.setSelected(true);
        utilities.removeKeyboardifAny(v);
        switch (v.getId()) {
            case R.id.firstItemTxtVw:
                onBaseControlClick(BaseControl.BOTTOM_FIRST_ITEM);
                break;
            case R.id.secondItemTxtVw:
                onBaseControlClick(BaseControl.BOTTOM_SECOND_ITEM);
                break;
            case R.id.thirdItemTxtVw:
                onBaseControlClick(BaseControl.BOTTOM_THIRD_ITEM);
                break;
            case R.id.fourthItemTxtVw:
                onBaseControlClick(BaseControl.BOTTOM_FOURTH_ITEM);
                break;
            case R.id.xtxtvwAddProduct:
                onBaseControlClick(BaseControl.BOTTOM_ADD_PRODUCT);
                break;
            // A wrapper layout and its inner text map to the same control, so a tap on either one
            // produces the same BaseControl event.
            case R.id.xlinlayShare:
            case R.id.xtxtvwShare:
                onBaseControlClick(BaseControl.SHARE);
                break;
            case R.id.xtxtvwActBarLeftAction:
                onBaseControlClick(BaseControl.LEFT_IMAGE);
                break;
            case R.id.xtxtvwActBarLeftTitle:
                onBaseControlClick(BaseControl.LEFT_TEXT);
                break;
            case R.id.xtxtvwActBarRightAction:
                onBaseControlClick(BaseControl.RIGHT_IMAGE);
                break;
            // The container has its own click listener, so it receives taps that land outside the
            // three flow icons and their clickable wrappers.
            case R.id.xlinlayActBarFlowIcons:
                onBaseControlClick(BaseControl.FLOW_CONTAINER);
                break;
            case R.id.xlinlayActBarFlowIcon1:
            case R.id.xtxtvwActBarFlowIcon1:
                onBaseControlClick(BaseControl.FLOW_CONTROL_1);
                break;
            case R.id.xlinlayActBarFlowIcon2:
            case R.id.xtxtvwActBarFlowIcon2:
                onBaseControlClick(BaseControl.FLOW_CONTROL_2);
                break;
            case R.id.xlinlayActBarFlowIcon3:
            case R.id.xtxtvwActBarFlowIcon3:
                onBaseControlClick(BaseControl.FLOW_CONTROL_3);
                break;
            case R.id.xlinlayLike:
            case R.id.xtxtvwLike:
                onBaseControlClick(BaseControl.LIKE);
                break;
            case R.id.xtxtvwActBarRightTitle:
                onBaseControlClick(BaseControl.RIGHT_TEXT);
                break;
        }
    }

    /**
     * This method switches control's title according to controlName enum
     * @param controlName BaseControl control name
     * @param strTitle String control title
     */
    public void setActionBarComponentTitle(BaseControl controlName,String strTitle) {
        switch (controlName) {
            case FLOW_CONTROL_1:
                txtvwFlowIcon1.setText(strTitle);
                break;
            case FLOW_CONTROL_2:
                txtvwFlowIcon2.setText(strTitle);
                break;
            case FLOW_CONTROL_3:
                txtvwFlowIcon3.setText(strTitle);
                break;
            case BOTTOM_FIRST_ITEM:
                firstItemTxtVw.setText(strTitle);
                break;
            case BOTTOM_SECOND_ITEM:
                secondItemTxtVw.setText(strTitle);
                break;
            case BOTTOM_THIRD_ITEM:
                thirdItemTxtVw.setText(strTitle);
                break;
            case BOTTOM_FOURTH_ITEM:
                fourthItemTxtVw.setText(strTitle);
                break;
            // The image controls are TextViews, so their icon content is set with setText just
            // like a title.
            case LEFT_IMAGE:
                txtvwActBarLeft.setText(strTitle);
                break;
            case LEFT_TEXT:
                txtvwLeftTitle.setText(strTitle);
                break;
            case RIGHT_TEXT:
                txtvwRightTitle.setText(strTitle);
                break;
            case RIGHT_IMAGE:
                txtvwActBarRight.setText(strTitle);
                break;
            case BOTTOM_ADD_PRODUCT:
                txtvwAddProduct.setText(strTitle);
                break;
        }
    }

    /**
     * This method returns control's title according to controlName enum
     * @param controlName BaseControl control name
     * @return String - Title of requested control
     */
    public String getActionBarComponentTitle(BaseControl controlName) {
        String strTitle = "";
        switch (controlName) {
            case FLOW_CONTROL_1:
              strTitle  = txtvwFlowIcon1.getText().toString().trim();
                break;
            case FLOW_CONTROL_2:
                strTitle = txtvwFlowIcon2.getText().toString().trim();
                break;
            case FLOW_CONTROL_3:
                strTitle = txtvwFlowIcon3.getText().toString().trim();
                break;
            case BOTTOM_FIRST_ITEM:
                strTitle = firstItemTxtVw.getText().toString().trim();
                break;
            case BOTTOM_SECOND_ITEM:
                strTitle = secondItemTxtVw.getText().toString().trim();
                break;
            case BOTTOM_THIRD_ITEM:
                strTitle = thirdItemTxtVw.getText().toString().trim();
                break;
            case BOTTOM_FOURTH_ITEM:
                strTitle = fourthItemTxtVw.getText().toString().trim();
                break;
            case LEFT_IMAGE:
                strTitle = txtvwActBarLeft.getText().toString().trim();
                break;
            case LEFT_TEXT:
                strTitle = txtvwLeftTitle.getText().toString().trim();
                break;
            case RIGHT_TEXT:
                strTitle = txtvwRightTitle.getText().toString().trim();
                break;
            case RIGHT_IMAGE:
                strTitle = txtvwActBarRight.getText().toString().trim();
                break;
            case BOTTOM_ADD_PRODUCT:
                strTitle = txtvwAddProduct.getText().toString().trim();
                break;
        }
        return strTitle;
    }

    /**
     * This method hides or shows the header toolbar
     * @param bRemove boolean
     */
    public void removeActionBar(boolean bRemove) {
        if (bRemove) appToolbar.setVisibility(View.GONE);
        else appToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * This method sets visibility of the requested action bar or bottom bar control
     * @param controlName BaseControl control name
     * @param iViewState visibility state
     */
    public void setActionBarComponentVisibility(BaseControl controlName, int iViewState) {
        switch (controlName) {
            case FLOW_CONTROL_1:
                txtvwFlowIcon1.setVisibility(iViewState);
                break;
            case FLOW_CONTROL_2:
                txtvwFlowIcon2.setVisibility(iViewState);
                break;
            // Only the third icon also hides its wrapper, so its rectangle disappears; for the
            // first two icons only the text is hidden and the wrapper stays visible.
            case FLOW_CONTROL_3:
                linlayFlow3.setVisibility(iViewState);
                txtvwFlowIcon3.setVisibility(iViewState);
                break;
            case FLOW_CONTAINER:
                linlayFlowIconsContainer.setVisibility(iViewState);
                break;
            case BOTTOM_FIRST_ITEM:
                firstItemTxtVw.setVisibility(iViewState);
                break;
            case BOTTOM_SECOND_ITEM:
                secondItemTxtVw.setVisibility(iViewState);
                break;
            case BOTTOM_THIRD_ITEM:
                thirdItemTxtVw.setVisibility(iViewState);
                break;
            case BOTTOM_FOURTH_ITEM:
                fourthItemTxtVw.setVisibility(iViewState);
                break;

            case LEFT_IMAGE:
                txtvwActBarLeft.setVisibility(iViewState);
                break;
            case LEFT_TEXT:
                txtvwLeftTitle.setVisibility(iViewState);
                break;
            case RIGHT_TEXT:
                txtvwRightTitle.setVisibility(iViewState);
                break;
            case RIGHT_IMAGE:
                txtvwActBarRight.setVisibility(iViewState);
                break;
            case BOTTOM_ADD_PRODUCT:
                txtvwAddProduct.setVisibility(iViewState);
                break;
        }
    }

    /**
     * Shows the error container and fills both texts; the image is given as text, like the other
     * icon views. Any exception, such as calling this before setContentView, is printed instead of
     * thrown.
     */
    public void showErrorMessage(String strErrorMessage,String errorImage) {
        try {
            linlayErrorMessageContainer.setVisibility(View.VISIBLE);
            txtvwErrorMessage.setText(strErrorMessage);
            txtvwErrorImage.setText(errorImage);
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * This method hides or shows the bottom bar.
     * @param bRemove true to hide the bottom bar
     */
    public void removeBottomBar(boolean bRemove) {
        if (bRemove){
            bootomBarLinLay.setVisibility(View.GONE);
            linlayBottomFake.setVisibility(View.GONE);
        } else {
            bootomBarLinLay.setVisibility(View.VISIBLE);
            linlayBottomFake.setVisibility(View.VISIBLE);
            // Showing gives the content container a bottom margin of header_height so the bar does
            // not cover it. For example, 56dp on a density-2 screen gives getDimension 112.0f and
            // a margin of 112 px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = (int)getResources().getDimension(R.dimen.header_height);
            linlayContainer.setLayoutParams(layoutParams);
            linlayContainer.requestLayout();
        }
    }

    /**
     * Empty by default; setContentView calls it once at the end for subclass action bar setup.
     */
    public void initializeActionBar () {}

    /**
     * Must run after super.setContentView, because toolBar lives in activity_base; the custom bar
     * is centred, takes the full width and wraps its content height, then the toolbar becomes the
     * support action bar.
     */
    private void initializeToolBarControls() {
        appToolbar = (Toolbar)findViewById(R.id.toolBar);
        View CustomToolbar = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
        rellayActionBarParent = (RelativeLayout) CustomToolbar.findViewById(R.id.xrellayActionBarParent);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        appToolbar.addView(CustomToolbar,layoutParams);
        setSupportActionBar(appToolbar);
    }

    /**
     * The dialog, completion, list and option callbacks below are empty defaults, so an event from
     * a component using this activity as its listener is dropped unless a subclass overrides the
     * matching method.
     */
    @Override
    public void onDialogOptionClicked(DialogClick dialogClick, int iCaller) {

    }

    /**
     * Two onCompletion overloads exist; the one called is picked at compile time by the argument's
     * static type, ArrayList versus Object.
     */
    @Override
    public void onCompletion(ArrayList<?> arrlstData) {

    }

    @Override
    public void onCompletion(Object object) {

    }

    /**
     * Failures are also dropped by default, so a subclass that starts work with this listener
     * should override this method.
     */
    @Override
    public void onCompletionFailed(Object object) {

    }

    @Override
    public void onListItemClicked(View itemView, int position) {

    }

    @Override
    public void onListItemLongClicked(View itemView, int position) {

    }

    /**
     * Called when a list reaches its end; the empty default means no further loading unless a
     * subclass overrides it.
     */
    @Override
    public void onListEndReached() {

    }

    @Override
    public void onListItemDragged(View itemView, DragEvent drag, int position) {

    }

    /**
     * A fresh start moves the counter from 1 to 2 with no extra animation; any later onStart sees
     * 2 and plays the slide-right transition, as when returning to this screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (onStartCount == 2) {
            this.overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
        } else if (onStartCount == 1) {
            onStartCount++;
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first and may finish the activity; the transition set right after makes the
        // leaving screen slide out to the right.
        super.onBackPressed();
        this.overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);

    }

    /**
     * Builds a PopupMenu from the menu arrays, anchored around the left action view, the overlap
     * layer and the toolbar, and sends selections to the given listener.
     */
    protected void showErrorPopup(Context context, PopupMenu.OptionSelectListener listener) {
        try {
            basePopupWindow = new PopupMenu(this,arrMenuIcon,arrMenuName,txtvwActBarLeft,linlayOverLapper,appToolbar,listener);
            // Showing is posted to the toolbar's queue so it runs after the pending layout pass,
            // when the anchor is attached and has a window and position for showAsDropDown.
            findViewById(R.id.toolBar).post(new Runnable() {
                @Override
                public void run() {
                    basePopupWindow.showAsDropDown(findViewById(R.id.toolBar));
                }
            });

        } catch (Exception e) {e.printStackTrace();}
    }

    @Override
    public void onOptionSelect(int id) {

    }

    /**
     * This method acts like method performClick() of view class.
     * @param controlName bottom flow control name
     */
    public void baseControlPerformClick(BaseControl controlName) {
        this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        utilities.removeKeyboardifAny(txtvwActBarRight);
        switch (controlName) {
            case FLOW_CONTROL_1:
                setSelected(BaseControl.FLOW_CONTROL_1);
                linlayFlow1.performClick();
                break;
            case FLOW_CONTROL_2:
                setSelected(BaseControl.FLOW_CONTROL_2);
                linlayFlow2.performClick();
                break;
            case FLOW_CONTROL_3:
                setSelected(BaseControl.FLOW_CONTROL_3);
                linlayFlow3.performClick();
                break;
            // FLOW_CONTAINER only highlights and fires no click; any control without a case here,
            // such as RIGHT_IMAGE, gets only the transition and keyboard hiding.
            case FLOW_CONTAINER:
                setSelected(BaseControl.FLOW_CONTAINER);
                break;
            case BOTTOM_FIRST_ITEM:
                setSelected(BaseControl.BOTTOM_FIRST_ITEM);
                firstItemTxtVw.performClick();
                break;
            case BOTTOM_SECOND_ITEM:
                setSelected(BaseControl.BOTTOM_SECOND_ITEM);
                secondItemTxtVw.performClick();
                break;
            case BOTTOM_THIRD_ITEM:
                setSelected(BaseControl.BOTTOM_THIRD_ITEM);
                thirdItemTxtVw.performClick();
                break;
            case BOTTOM_FOURTH_ITEM:
                setSelected(BaseControl.BOTTOM_FOURTH_ITEM);
                fourthItemTxtVw.performClick();
                break;
            // No highlight is applied first, so the click alone toggles the left control's tag
            // flag through onBaseControlClick.
            case LEFT_IMAGE:
                txtvwActBarLeft.performClick();
                break;
            case LEFT_TEXT:
                txtvwLeftTitle.performClick();
                break;
        }
    }

    /**
     * Swaps the two action bar modes, so exactly one of the share/like group and the flow icon
     * group is visible after each call.
     */
    public void setLikesActionBar(boolean bSetLikesBar) {
        if (bSetLikesBar) {
            linlayShareLikeContainer.setVisibility(View.VISIBLE);
            linlayFlowIconsContainer.setVisibility(View.GONE);
        } else {
            linlayShareLikeContainer.setVisibility(View.GONE);
            linlayFlowIconsContainer.setVisibility(View.VISIBLE);
        }
    }
}
