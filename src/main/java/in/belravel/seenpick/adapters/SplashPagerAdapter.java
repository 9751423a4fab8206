/*
 * Pages through splash screens, creating a SplashFragment for each page with arguments that carry
 * that index's drawable id and caption. The image and caption lists are parallel, so both must
 * keep the same length and order. getCount follows the image list.
 */
package in.belravel.seenpick.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import in.belravel.seenpick.R;
import in.belravel.seenpick.fragments.SplashFragment;

import java.util.ArrayList;
import java.util.List;

public class SplashPagerAdapter extends FragmentStatePagerAdapter {
    public static final int TOTAL_PAGE_COUNT = 5;
    private final List<Integer> imageArray;
    private final List<String> textArray;

    /*
    Splash screen images
     */
    public SplashPagerAdapter(FragmentManager fm) {
        super(fm);

        imageArray = new ArrayList<>();

        imageArray.add(R.drawable.splash_first);
        imageArray.add(R.drawable.splash_second);
        imageArray.add(R.drawable.splash_third);
        imageArray.add(R.drawable.splash_fourth);
        imageArray.add(R.drawable.splash_fifth);


        textArray = new ArrayList<>();

        textArray.add("Discover Fresh Trends");
        textArray.add("Read and Check out Pre-styled Looks");
        textArray.add("Explore Fashion Zones");
        textArray.add("Find Products Location-wise");
        textArray.add("Book for Store Trial");
    }


    /**
     * FragmentStatePagerAdapter calls this whenever a page needs a fragment, and a new instance is
     * built on every call.
     */
    @Override
    public Fragment getItem(int position) {

        SplashFragment splashFragment = new SplashFragment();

        imageArray.get(position);

        Bundle bundle = new Bundle();
        // The framework keeps arguments set with setArguments when the fragment is recreated, so
        // page content survives state restore.
        bundle.putInt("splash_screen_image", imageArray.get(position));
        bundle.putString("splash_screen_text", textArray.get(position));

        splashFragment.setArguments(bundle);

        return splashFragment;
    }

    @Override
    public int getCount() {
        return imageArray.size();
    }
}
