/*
 * Makes one center-cropped ImageView per URL, lets Glide fill it, and removes the view when the
 * pager drops the page. Subclasses pass in the URL list and read it back through getImageUrl.
 */
package com.obnovan.toursandtravel.tours.and.travel.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * One page per image URL.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> imageUrls;

    public ViewPagerAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide loads asynchronously, so the view is added empty and shows the image once it
        // arrives.
        Glide.with(context).load(imageUrls.get(position)).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView in instantiateItem; object is the ImageView returned there.
        container.removeView((View) object);
    }

    public String getImageUrl(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return imageUrls.get(position);
    }
}
