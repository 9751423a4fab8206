/*
 * Activity that shows a screen holding a fragment container and fills it with a
 * WhoAreYouTodayDetailsFragment. onCreate only sets the layout. onResume adds the fragment through
 * selectFrag, which swaps the container's content.
 */
package in.belravel.seenpick.activity.whoareyoutoday;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.styleville.fragment.WhoAreYouTodayDetailsFragment;

public class WhoAreYouTodayDetails extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This layout must contain R.id.fragmentContainer, since selectFrag replaces into that id.
        setContentView(R.layout.custom_bottom_tab_fragment);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, but a details fragment is only put in place when none is
        // already shown, so a restored one keeps its state.
        if (getSupportFragmentManager().findFragmentByTag("WhoAreYouTodayDetailsFragment") == null) {
            selectFrag(new WhoAreYouTodayDetailsFragment(), "WhoAreYouTodayDetailsFragment", null);
        }
    }

    /**
     * Replaces the container's fragment with frg under tag, which is the tag onResume looks up;
     * bundle becomes its arguments only when non-null.
     */
    public void selectFrag(Fragment frg, String tag, Bundle bundle) {
        FragmentManager fm = this.getSupportFragmentManager();
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            if (bundle != null) {
                frg.setArguments(bundle);
            }
            ft.replace(R.id.fragmentContainer, frg, tag);
            // commit schedules the transaction rather than running it at once.
            ft.commit();
        }
    }
}
