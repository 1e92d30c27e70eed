/*
 * Shows three region badges as full-size image pages in a ViewPager and opens the kit chooser for
 * the badge that is tapped. instantiateItem looks up the badge for a page position through
 * StorePagerBadges.fromPosition, stores it as the image's tag and adds the image to the container.
 * The click handler reads the tag back and passes the badge's display string to
 * StoreChooseKitActivity under the "ChosenCountry" extra. Each page's key object is the ImageView
 * itself, and isViewFromObject and destroyItem rely on that.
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

public class StoreNorthAmericaPagerAdapter extends PagerAdapter
{

    private Context context;
    private OnBadgeClickListener badgeClickListener;

    public StoreNorthAmericaPagerAdapter(Context context, OnBadgeClickListener badgeClickListener)
    {
        this.context = context;
        this.badgeClickListener = badgeClickListener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // The object returned by instantiateItem is the page view itself, so an identity check is
        // enough.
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
        // The badge is kept on the view so the shared click handler can recover it without knowing
        // the position.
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
                // Sends the third enum argument, not the constant name; for example, position 1
                // gives Canada and the extra "CANADA".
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
        // Matches the badge positions 0 to 2, so fromPosition finds a badge for every page this
        // count produces.
        return 3;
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
        USA(0, R.drawable.badge_usa, "USA"),
        Canada(1, R.drawable.badge_canada, "CANADA"),
        Carribean(2, R.drawable.badge_carribean, "CARIBBEAN");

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
         * Scans the constants in order and returns the first whose position field equals the
         * argument, or null when none does.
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
