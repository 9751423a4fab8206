/*
 * Hosts a four-item bottom bar on top of BaseActivity: onCreate inflates activity_base, and init
 * registers this activity as click listener for the bar container and each item. onClick first
 * lets BaseActivity handle the click, then highlights the tapped item and reports it to
 * onBaseControlClick as a BaseControl constant. Subclasses set item labels and visibility through
 * the two overridden setActionBarComponent methods. The view fields are assigned only in init, so
 * setBottomBarVisibility and those setters must not run before onCreate.
 */
package in.belravel.seenpick;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.belravel.seenpick.enums.BaseControl;

public class BottomBarBaseActivity extends BaseActivity {
    /**
     * Bar container; it also receives clicks, but its id matches no case in onClick, so those
     * clicks only reach BaseActivity.
     */
    protected LinearLayout bootomBarLinLay;
    private TextView firstItemTxtVw, secondItemTxtVw, thirdItemTxtVw, fourthItemTxtVw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        init();
    }

    /**
     * The lookups assume activity_base holds all five ids; a missing one leaves a null field and
     * the setOnClickListener calls below throw.
     */
    private void init(){
        bootomBarLinLay = (LinearLayout) findViewById(R.id.bottomBarContainer);
        firstItemTxtVw = (TextView) findViewById(R.id.firstItemTxtVw);
        secondItemTxtVw = (TextView) findViewById(R.id.secondItemTxtVw);
        thirdItemTxtVw = (TextView) findViewById(R.id.thirdItemTxtVw);
        fourthItemTxtVw = (TextView) findViewById(R.id.fourthItemTxtVw);
        // Registering the container sends taps on empty bar space through onClick too, where they
        // land in the default branch after super.onClick.
        bootomBarLinLay.setOnClickListener(this);
        firstItemTxtVw.setOnClickListener(this);
        secondItemTxtVw.setOnClickListener(this);
        thirdItemTxtVw.setOnClickListener(this);
        fourthItemTxtVw.setOnClickListener(this);
    }

    /**
     * Takes a View visibility constant and applies it to the container, so GONE hides all four
     * items at once, whatever their own visibility.
     */
    public void setBottomBarVisibility(int visibility){
        bootomBarLinLay.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles the click before any bar styling, so its reaction to a bar tap
        // comes before the highlight change and the onBaseControlClick call.
        super.onClick(v);
        switch (v.getId()) {
            // Each case resets all four items, so exactly one ends highlighted (yellow text on
            // cyan) and the rest grey on white, whatever was selected before; tapping the third
            // item after the first leaves only the third cyan.
            case R.id.firstItemTxtVw: {
                firstItemTxtVw.setTextColor(getResources().getColor(R.color.color_yellow));
                secondItemTxtVw.setTextColor(getResources().getColor(R.color.color_grey));
                thirdItemTxtVw.setTextColor(getResources().getColor(R.color.color_grey));
                fourthItemTxtVw.setTextColor(getResources().getColor(R.color.color_grey));

                firstItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_cyan));
                secondItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_white));
                thirdItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_white));
                fourthItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_white));
                // Called after styling, so a subclass handler sees the new highlight already
                // applied.
                onBaseControlClick(BaseControl.BOTTOM_FIRST_ITEM);
                break;
            }
            case R.id.secondItemTxtVw: {
                firstItemTxtVw.setTextColor(getResources().getColor(R.color.color_grey));
                secondItemTxtVw.setTextColor(getResources().getColor(R.color.color_yellow));
                thirdItemTxtVw.setTextColor(getResources().getColor(R.color.color_grey));
                fourthItemTxtVw.setTextColor(getResources().getColor(R.color.color_grey));

                firstItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_white));
                secondItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_cyan));
                thirdItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_white));
                fourthItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_white));
                onBaseControlClick(BaseControl.BOTTOM_SECOND_ITEM);
                break;
            }
            case R.id.thirdItemTxtVw: {
                firstItemTxtVw.setTextColor(getResources().getColor(R.color.color_grey));
                secondItemTxtVw.setTextColor(getResources().getColor(R.color.color_grey));
                thirdItemTxtVw.setTextColor(getResources().getColor(R.color.color_yellow));
                fourthItemTxtVw.setTextColor(getResources().getColor(R.color.color_grey));

                firstItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_white));
                secondItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_white));
                thirdItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_cyan));
                fourthItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_white));
                onBaseControlClick(BaseControl.BOTTOM_THIRD_ITEM);
                break;
            }
            case R.id.fourthItemTxtVw: {
                firstItemTxtVw.setTextColor(getResources().getColor(R.color.color_grey));
                secondItemTxtVw.setTextColor(getResources().getColor(R.color.color_grey));
                thirdItemTxtVw.setTextColor(getResources().getColor(R.color.color_grey));
                fourthItemTxtVw.setTextColor(getResources().getColor(R.color.color_yellow));

                firstItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_white));
                secondItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_white));
                thirdItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_white));
                fourthItemTxtVw.setBackgroundColor(getResources().getColor(R.color.color_cyan));
                onBaseControlClick(BaseControl.BOTTOM_FOURTH_ITEM);
                break;
            }
            // Any other clicked view, including the container, gets no styling and no
            // onBaseControlClick call.
            default:
                break;
        }


    }

    /**
     * Only the four bottom-bar constants map to items; any other BaseControl leaves every label
     * unchanged, and a null controlName throws NullPointerException from the enum switch.
     */
    @Override
    public void setActionBarComponentTitle(BaseControl controlName, String strTitle) {
        switch (controlName) {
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
        }
    }

    /**
     * Same mapping as the title setter; iViewState is a View visibility constant, and other
     * BaseControl values change nothing.
     */
    @Override
    public void setActionBarComponentVisibility(BaseControl controlName, int iViewState) {
        switch (controlName) {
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
        }
    }

}
