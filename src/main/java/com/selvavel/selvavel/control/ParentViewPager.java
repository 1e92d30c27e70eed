package com.selvavel.selvavel.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ParentViewPager extends ViewPager
{
    public ParentViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View view, boolean checkV, int dx, int x, int y)
    {
        // Only nested pagers get this test. Other views, and this pager itself, use the default
        // scroll check.
        if (view != this && view instanceof ViewPager)
        {
            ViewPager viewPager = (ViewPager) view;

            // A nested pager takes the swipe unless it is already at its first or last page in that direction
            return  (viewPager.getCurrentItem() != viewPager.getAdapter().getCount() - 1 || dx >= 0)
                && (viewPager.getCurrentItem() != 0                            || dx <= 0);
        }

        return super.canScroll(view, checkV, dx, x, y);
    }
}
