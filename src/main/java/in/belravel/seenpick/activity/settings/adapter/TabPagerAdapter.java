/*
 * Supplies the settings pager with its two pages. getCount and getPageTitle both read TITLES, so
 * the order of TITLES must match the position test in getItem.
 */
package in.belravel.seenpick.activity.settings.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import in.belravel.seenpick.activity.settings.fragments.NotificationsFragments;
import in.belravel.seenpick.activity.settings.fragments.PasswordFragments;

/**
 * The two settings tabs: notifications, then password.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"NOTIFICATIONS", "PASSWORD"};

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the password page. A new fragment is built on each call.
        return position == 0 ? new NotificationsFragments() : new PasswordFragments();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
