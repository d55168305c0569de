/*
 * Supplies fragments and tab titles to a ViewPager from two parallel lists. addFragment keeps both
 * lists the same length, so the title at index i always belongs to the fragment at index i.
 */
package com.selbebex.carkalam.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class OrderListViewPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<String> mListTitle = new ArrayList<>();
    private final ArrayList<Fragment> mListFragment = new ArrayList<>();

        public OrderListViewPagerAdapter(FragmentManager fm) {
                super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mListFragment.get(position);
        }

        @Override
        public int getCount() {
            return mListFragment.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mListTitle.get(position);
        }

        /**
         * Adds to both lists in one step. No change notification is sent, so pages added after the
         * pager has read getCount appear only after notifyDataSetChanged.
         */
        public void addFragment(Fragment fragment, String title) {
            mListFragment.add(fragment);
            mListTitle.add(title);
        }
}
