/*
 * Shows a full-width drop-down menu built from parallel icon and name arrays, and reports the
 * index of a tapped row to OptionSelectListener. It changes views owned by the host activity: the
 * toolbar, the left action-bar icon text and an overlay layout. startAnimation plays a slide-down.
 * When it starts, touches on the activity window are blocked, the toolbar and menu rows are
 * hidden, the overlay is shown and the left icon becomes a cross. When it ends, touches are
 * allowed again and the rows and icon fade in. stopAnimation plays a slide-up whose end restores
 * the menu icon and dismisses the popup. The overridden dismiss resets the same activity state on
 * every dismissal.
 */
package in.belravel.seenpick.animations;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import in.belravel.animationmanager.R;
import in.belravel.utils.Utilities;

@SuppressLint("InflateParams")
public class PopupMenu extends PopupWindow {

    Context cntxtPop;
    LayoutInflater inflater;
    View vwPopup, vwPopupTuple;
    LinearLayout linlayActionsContainer, linlayOverLapper, linlayParentContainer;
    TextView txtvwActBarLeft;
    Activity mActivity;

    Animation animationSlideDown, animationSlideUp;

    private static final int FIRST = 1;
    OptionSelectListener optionSelectListener;

    Toolbar appToolbar;

    /**
     * The loop runs over arrMenuName, so arrMenuIcon needs at least as many entries or the
     * constructor throws ArrayIndexOutOfBoundsException.
     */
    public PopupMenu(Activity context, String[] arrMenuIcon, String[] arrMenuName,
                     TextView txtvwActBarLeft, LinearLayout linlayOverLapper, Toolbar appToolbar,
                     OptionSelectListener optionSelectListener) {
        super(context);

        mActivity = context;
        this.appToolbar = appToolbar;
        this.optionSelectListener = optionSelectListener;
        this.txtvwActBarLeft = txtvwActBarLeft;
        this.linlayOverLapper = linlayOverLapper;
        initializeComponents();

        // The array index becomes the value the listener receives when that row is tapped.
        for (int i = 0; i < arrMenuName.length; i++)
            setMenuView(arrMenuIcon[i], arrMenuName[i], i);

        setPopUpMenuProperty();

        initializeAnimationComponents();
    }

    @SuppressWarnings("deprecation")
    private void setPopUpMenuProperty() {
        setContentView(vwPopup);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // A non-null background drawable, together with outside-touchable and focusable, is what
        // lets a tap outside the popup dismiss it on older Android versions.
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Static, so it is shared by every instance. It is reset to false whenever a menu is built and
     * set to true once a slide-up finishes.
     */
    static boolean bClosePopup = false;

    private void initializeComponents() {
        cntxtPop = mActivity;
        utilities = new Utilities(cntxtPop);
        bClosePopup = false;
        // Inflated with no parent, which is why the class suppresses InflateParams. removeAllViews
        // below leaves only the rows added from the arrays.
        vwPopup = LayoutInflater.from(cntxtPop).inflate(R.layout.custom_menu_item_list, null);
        linlayActionsContainer = (LinearLayout) vwPopup.findViewById(R.id.xlinlayActionsContainer);
        linlayParentContainer = (LinearLayout) vwPopup.findViewById(R.id.xlinlayParentContainer);
        linlayActionsContainer.removeAllViews();
    }

    Utilities utilities;

    private void setMenuView(String icon, String name, int iClicked) {
        // Each row gets its own inflated view; the vwPopupTuple field is left holding the last row
        // added.
        vwPopupTuple = LayoutInflater.from(cntxtPop).inflate(R.layout.custom_menu_item, null);
        LinearLayout linlayMenuItem = (LinearLayout) vwPopupTuple.findViewById(R.id.xlinlayMenuItem);

        TextView txtvwMenuIcon = (TextView) vwPopupTuple.findViewById(R.id.xtxtvwMenuIcon);
        TextView txtvwMenuName = (TextView) vwPopupTuple.findViewById(R.id.xtxtvwMenuName);

        txtvwMenuIcon.setText(icon);
        Utilities.setFontIcon(txtvwMenuIcon);
        txtvwMenuName.setText(name);
        Utilities.setFontBook(txtvwMenuName);

        linlayMenuItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                optionSelectListener.onOptionSelect(iClicked);
            }
        });
        linlayActionsContainer.addView(vwPopupTuple);
    }

    /**
     * The two listener fields are declared further down but are initialized before the constructor
     * body runs, so they are already non-null when this method is called.
     */
    private void initializeAnimationComponents() {
        animationSlideDown = AnimationUtils.loadAnimation(cntxtPop, R.anim.popup_window_anim);
        animationSlideUp = AnimationUtils.loadAnimation(cntxtPop, R.anim.popup_window_anim_up);

        animationSlideDown.setAnimationListener(animationListenerSlideDown);
        animationSlideUp.setAnimationListener(animationListenerSlideUp);
    }

    private AnimationListener animationListenerSlideDown = new AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            onSlideDownAnimationStart();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onSlideDownAnimationEnd();
        }
    };

    private AnimationListener animationListenerSlideUp = new AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onSlideUpAnimationEnd();
        }
    };

    private void onSlideUpAnimationEnd() {
        // Restores the menu icon and hides the overlay. dismiss() then repeats these resets and
        // also shows the toolbar and re-enables touches.
        txtvwActBarLeft.setText(cntxtPop.getString(R.string.icon_menu));
        Utilities.setFontIcon(txtvwActBarLeft);
        linlayOverLapper.setVisibility(View.GONE);

        linlayActionsContainer.setVisibility(View.GONE);
        bClosePopup = true;
        dismiss();
    }

    private void onSlideDownAnimationEnd() {
        // Clears the touch block set when the slide started, so the activity responds again only
        // once the menu is fully open.
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        linlayActionsContainer.setVisibility(View.VISIBLE);
        appToolbar.setVisibility(View.VISIBLE);

        YoYo.with(Techniques.FadeIn).duration(1000).playOn(txtvwActBarLeft);
        YoYo.with(Techniques.FadeIn).duration(1000).playOn(linlayActionsContainer);
    }

    private void onSlideDownAnimationStart() {
        // Setting FLAG_NOT_TOUCHABLE on only that bit stops taps reaching the activity while the
        // menu is still sliding in.
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        linlayActionsContainer.setVisibility(View.INVISIBLE);
        appToolbar.setVisibility(View.INVISIBLE);

        linlayOverLapper.setVisibility(View.VISIBLE);
        linlayOverLapper.requestLayout();
        // Draws the overlay above its siblings so it covers the activity content behind the menu.
        linlayOverLapper.bringToFront();
        txtvwActBarLeft.setText(cntxtPop.getString(R.string.icon_cross));
        Utilities.setFontIcon(txtvwActBarLeft);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    /**
     * Clearing first cancels any slide still running before the slide-down starts. Fill-after
     * keeps the container at its final position when the animation ends.
     */
    public void startAnimation() {
        linlayParentContainer.clearAnimation();
        linlayParentContainer.setAnimation(animationSlideDown);
        linlayParentContainer.startAnimation(animationSlideDown);
        animationSlideDown.setFillAfter(true);
    }

    /**
     * Slide-up has no fill-after; its end callback dismisses the popup, so its final frame is not
     * kept.
     */
    public void stopAnimation() {
        linlayParentContainer.clearAnimation();
        linlayParentContainer.setAnimation(animationSlideUp);
        linlayParentContainer.startAnimation(animationSlideUp);
    }

    /**
     * Every dismissal, whether from the slide-up end or a tap outside the popup, shows the toolbar
     * again, lifts the touch block, restores the menu icon and hides the overlay before closing
     * the window.
     */
    @Override
    public void dismiss() {
        appToolbar.setVisibility(View.VISIBLE);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        txtvwActBarLeft.setText(cntxtPop.getString(R.string.icon_menu));
        Utilities.setFontIcon(txtvwActBarLeft);
        linlayOverLapper.setVisibility(View.GONE);
        linlayActionsContainer.setVisibility(View.GONE);
        super.dismiss();
    }

    public interface OptionSelectListener {
        void onOptionSelect(int iSelected);
    }
}
