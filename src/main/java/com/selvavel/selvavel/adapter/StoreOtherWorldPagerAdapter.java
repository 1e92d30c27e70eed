/*
 * Shows five continent badges as full-size image pages in a ViewPager and opens the kit chooser
 * for the badge that is tapped. instantiateItem resolves the badge for a page position through
 * StorePagerBadges.fromPosition, keeps it as the ImageView's tag and adds the view to the
 * container. The click listener reads that tag and starts StoreChooseKitActivity with the badge's
 * display string in the "ChosenCountry" extra. Because each page's key object is its ImageView,
 * isViewFromObject compares identity and destroyItem removes the same view.
 */
package com.selvavel.selvavel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.selvavel.selvavel.R;
import com.selvavel.selvavel.activity.StoreChooseKitActivity;

public class StoreOtherWorldPagerAdapter extends PagerAdapter
{

    private Context context;
    private OnBadgeClickListener badgeClickListener;

    public StoreOtherWorldPagerAdapter(Context context, OnBadgeClickListener badgeClickListener)
    {
        this.context = context;
        this.badgeClickListener = badgeClickListener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // The key object from instantiateItem is the ImageView, so identity comparison finds its
        // page.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((ImageView)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ImageView imageView = new ImageView(context);
        // Storing the badge on the view lets one click handler serve every page.
        imageView.setTag(StorePagerBadges.fromPosition(position));
        imageView.setImageResource(StorePagerBadges.fromPosition(position).getImageResource());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StorePagerBadges badge = (StorePagerBadges) v.getTag();
                Intent intent = new Intent(context, StoreChooseKitActivity.class);
                // The extra is the display string; for example, position 4 gives SouthAmerica and
                // "SOUTH AMERICA".
                intent.putExtra("ChosenCountry", badge.getName());
                context.startActivity(intent);
            }
        });
        container.addView(imageView);

        return imageView;

    }

    @Override
    public int getCount()
    {
        // Covers positions 0 to 4, one for each badge constant.
        return 5;
    }

    // Forces the pages to be recreated on notifyDataSetChanged()
    @Override
    public int getItemPosition(Object item)
    {
        return POSITION_NONE;
    }

    public interface OnBadgeClickListener
    {
    }

    public enum StorePagerBadges
    {
        Africa(0, R.drawable.badge_africa, "AFRICA"),
        Asia(1, R.drawable.badge_asia, "ASIA"),
        Europe(2, R.drawable.badge_europe, "EUROPE"),
        Oceania(3, R.drawable.badge_oceania, "OCEANIA"),
        SouthAmerica(4, R.drawable.badge_southamerica, "SOUTH AMERICA");

        private final int position;
        private final int imageResource;
        private final String name;

        StorePagerBadges(int position, int imageResource, String name)
        {
            this.position = position;
            this.imageResource = imageResource;
            this.name = name;
        }

        public int getImageResource()
        {
            return imageResource;
        }
        public String getName() { return name; }

        /**
         * Linear search over the constants by their position field; it returns null when no
         * constant has that position.
         */
        public static StorePagerBadges fromPosition(int position)
        {
            for (StorePagerBadges item : StorePagerBadges.values())
                if (item.position == position)
                    return item;

            return null;
        }
    }
}
