// Stand-in for the BottomNavigationViewEx widget (com.ittianyu:BottomNavigationViewEx, served by no
// registry here): the design library's BottomNavigationView with the two members the app calls,
// linking the menu items to a ViewPager's pages and setting the labels' typeface.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Menu item n selects page n, and the page shown selects its menu item. */
    public void setupWithViewPager(final ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < getMenu().size()) {
                    setSelectedItemId(getMenu().getItem(position).getItemId());
                }
            }
        });
        setOnNavigationItemSelectedListener(new OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                for (int position = 0; position < getMenu().size(); position++) {
                    if (getMenu().getItem(position).getItemId() == item.getItemId()) {
                        viewPager.setCurrentItem(position, false);
                    }
                }
                return true;
            }
        });
    }

    /** Sets the typeface of every item label. */
    public void setTypeface(Typeface typeface) {
        setTypeface(this, typeface);
    }

    private static void setTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int index = 0; index < group.getChildCount(); index++) {
                setTypeface(group.getChildAt(index), typeface);
            }
        }
    }
}
