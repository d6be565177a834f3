/*
 * Supplies the three filter tabs (contact, text and time) at positions 0, 1 and 2, each with a
 * title from string resources. getCount fixes the page count at 3, so the pager only asks for
 * these positions. Any other position gives a null fragment and a null title.
 */
package com.belnonix.postmysms.ui.adapters;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.ui.fragments.FilterContactFragment;
import com.belnonix.postmysms.ui.fragments.FilterTextFragment;
import com.belnonix.postmysms.ui.fragments.FilterTimeFragment;

public class FilterPagerAdapter extends FragmentPagerAdapter {
    /**
     * Used only to resolve tab titles in getPageTitle.
     */
    private Context context;

    public FilterPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return FilterContactFragment.newInstance();
            case 1:
                return FilterTextFragment.newInstance();
            case 2:
                return FilterTimeFragment.newInstance();
        }

        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.filter_tab_contact);
            case 1:
                return context.getString(R.string.filter_tab_text);
            case 2:
                return context.getString(R.string.filter_tab_time);
        }
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
