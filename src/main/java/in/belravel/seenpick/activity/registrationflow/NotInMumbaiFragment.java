/*
 * Sets up the host registration screen for users outside the default city: it checks all three
 * progress steps, sets the header title and shows the sub-header.
 */
package in.belravel.seenpick.activity.registrationflow;

import android.app.Fragment;
import android.os.Bundle;

import in.belravel.seenpick.R;

public class NotInMumbaiFragment extends Fragment {

    private PersonaliseStyleBookActivity mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = ((PersonaliseStyleBookActivity)getActivity());
        mContext.setIndicator(3);
        mContext.setSnptvTitle(mContext.getString(R.string.txt_not_in_mumbai));
        mContext.changeVisibilitySubHeader();

    }
}
