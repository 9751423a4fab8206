/*
 * Builds the password settings screen as a vertical list of rows, one per string in the
 * password_hints array, each followed by a separator. onCreateView inflates the layout, keeps the
 * inflater and the row container in fields, then calls inflateView, which reads those fields to
 * add the rows.
 */
package in.belravel.seenpick.activity.settings.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iangclifton.android.floatlabel.FloatLabel;

import in.belravel.seenpick.R;
import in.belravel.utils.Utilities;

public class PasswordFragments extends Fragment implements View.OnFocusChangeListener {
    LayoutInflater layoutInflator;
    View rootView;
    ScrollView scrollView;
    LinearLayout passwordSettingContainer;
    TextView capturePicTxtVw;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Kept in a field because inflateView reuses it, so inflateView needs onCreateView to have
        // run first.
        layoutInflator = inflater;
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_password, container, false);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollVw);
        passwordSettingContainer = (LinearLayout)rootView.findViewById(R.id.passwordSettingContainer);
        inflateView();
        return rootView;
    }

    private void inflateView() {
        View view;
        String[] hint;
        View seprator;
        // Clearing first means a repeated call rebuilds the rows instead of appending a second
        // set.
        passwordSettingContainer.removeAllViews();
        hint = getResources().getStringArray(R.array.password_hints);

        // With three hints the container ends up with six children, alternating row and separator,
        // the last one a separator.
        for(int itemCount = 0; itemCount < hint.length;itemCount++) {
            seprator = layoutInflator.inflate(R.layout.custom_seprator, null);

            view = layoutInflator.inflate(R.layout.custom_password_item, null);
            final FloatLabel floatLabel = (FloatLabel) view.findViewById(R.id.floatLabel);
            floatLabel.getEditText().setHint(hint[itemCount]);
            TextView viewPasswordTxtVw = (TextView) view.findViewById(R.id.viewPasswordTxtVw);
            // Sets the icon font on the row's view-password text.
            Utilities.setFontIcon(viewPasswordTxtVw);
            passwordSettingContainer.addView(view);
            passwordSettingContainer.addView(seprator);
        }
        // Applied after the loop so every added row and separator is covered.
        Utilities.overrideFonts(getActivity(), passwordSettingContainer);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
