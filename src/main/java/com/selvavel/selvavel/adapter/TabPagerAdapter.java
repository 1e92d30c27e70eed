/*
 * Supplies the three top-level tab fragments to a ViewPager: kits at position 0, audio files at
 * position 1 and the store for any other position. getItem builds a new fragment on each call, and
 * FragmentPagerAdapter calls it only when it has no fragment for that position yet.
 */
package com.selvavel.selvavel.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selvavel.selvavel.fragment.AccentKitsFragment;
import com.selvavel.selvavel.fragment.AccentStoreFragment;
import com.selvavel.selvavel.fragment.AudioFilesFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new AccentKitsFragment();
            case 1:
                return new AudioFilesFragment();
            default:
                // With a count of 3, this branch serves position 2.
                return new AccentStoreFragment();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
