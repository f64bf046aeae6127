/*
 * Feeds a ViewPager with one page per city name, each showing the name, a drawable and two links.
 * instantiateItem inflates the page, adds it to the container and returns the page view itself as
 * the key. isViewFromObject matches that key by identity, and destroyItem removes it. Tapping the
 * image opens AboutDestinationDetailScreen and tapping the see-all text opens
 * ViewAllGuidesListActivity, neither with extras.
 */
package com.obnovan.toursandtravel.tours.and.travel.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.obnovan.toursandtravel.tours.and.travel.R;
import com.obnovan.toursandtravel.tours.and.travel.activities.AboutDestinationDetailScreen;
import com.obnovan.toursandtravel.tours.and.travel.activities.ViewAllGuidesListActivity;

public class CustomPagerAdapter extends PagerAdapter {

    private Context mContext;
    private String[] cityName = {"Tokyo", "London", "Mumbai", "Paris", "Delhi"};
    private String[] guidesList = {"The Imperial Palace", "Ginza", "Asakusa", "Ahmedabad", "Mumbai", "Delhi", "Bengaluru"};
    private String[] guideTypeList = {"The Imperial Palace", "Ginza", "Asakusa", "Ahmedabad", "Mumbai", "Delhi", "Bengaluru"};
    /**
     * Indexed by page position; it has more entries than cityName, so every page position from 0
     * to 4 has an image.
     */
    private int[] img = {R.drawable.img1, R.drawable.img2, R.drawable.img3, R.drawable.img4, R.drawable.img5, R.drawable.img1, R.drawable.img2};

    public CustomPagerAdapter(Context mContext){
        this.mContext = mContext;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with attachToRoot false so that the page is added explicitly below and can be
        // returned as its own key.
        ViewGroup fragment = (ViewGroup) inflater.inflate(R.layout.tour_swiping_view, container, false);
        TextView title = fragment.findViewById(R.id.fragment_guides_tour_name);
        title.setText(cityName[position]);
        ImageView image = fragment.findViewById(R.id.fragment_guides_image);
        image.setImageResource(img[position]);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AboutDestinationDetailScreen.class);
                mContext.startActivity(intent);
            }
        });

        TextView seeAll = fragment.findViewById(R.id.frag_guides_seeall);
        seeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ViewAllGuidesListActivity.class);
                mContext.startActivity(intent);
            }
        });

        container.addView(fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added, which is the object key passed back by the
        // pager.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // There are five pages, taken from cityName; the other arrays do not affect the count.
        return cityName.length;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page reports the same title string.
        return  "hello";
    }

}
