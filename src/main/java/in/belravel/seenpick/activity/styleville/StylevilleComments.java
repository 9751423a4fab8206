/*
 * Hosts a rating fragment in the bottom-tab container layout, but only when the launching intent's
 * "commentFor" extra equals "Listicles", ignoring case. init sets up the action bar as a comment
 * editor: a tick image on the right, the text "Comment" on the left, no left image and no bottom
 * bar. Tapping the tick finds whatever fragment is in the container and, if it is the rating
 * fragment, asks it to post its comments.
 */
package in.belravel.seenpick.activity.styleville;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.styleville.fragment.StylevilleRatingFragment;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.BaseControl;

public class StylevilleComments extends BaseActivity {

    DataManager dataManager;

    String currentFragment = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_bottom_tab_fragment);
        init();

        // getExtras() must be non-null here. Any other or missing "commentFor" value leaves the
        // container empty, so the tick then does nothing.
        if (getIntent().getExtras().containsKey("commentFor") &&
                getIntent().getExtras().getString("commentFor").equalsIgnoreCase("Listicles")) {
            currentFragment = getIntent().getExtras().getString("commentFor");
            // On recreation the fragment manager restores the earlier fragment itself. Skipping
            // the replace keeps that restored instance and its state instead of swapping in a
            // fresh one.
            if (savedInstanceState == null)
                selectFrag(new StylevilleRatingFragment(), "StylevilleRatingFragment");
        }
    }

    private void init() {
        dataManager = DataManager.getInstance(this);
        removeBottomBar(true);
        setActionBarComponentTitle(BaseControl.RIGHT_IMAGE, getResources().getString(R.string.icon_tick));
        setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE, View.VISIBLE);
        setActionBarComponentVisibility(BaseControl.LEFT_IMAGE, View.GONE);
        setActionBarComponentTitle(BaseControl.LEFT_TEXT, "Comment");
        setActionBarComponentVisibility(BaseControl.LEFT_TEXT, View.VISIBLE);
    }


    @Override
    public void onBaseControlClick(BaseControl controlName) {
        super.onBaseControlClick(controlName);

        switch (controlName) {
            case RIGHT_IMAGE:
                // The lookup uses the container id rather than the tag, so it checks whichever
                // fragment is showing now.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);

                if (fragment instanceof StylevilleRatingFragment) {
                    ((StylevilleRatingFragment) fragment).postComments();
                }
                break;
        }
    }


    /**
     * Replaces whatever the container holds with the given fragment under the given tag. commit
     * only schedules the change, so the fragment is not yet attached when this returns.
     */
    public void selectFrag(Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragmentContainer, fragment, tag);
            ft.commit();
        }
    }
}
