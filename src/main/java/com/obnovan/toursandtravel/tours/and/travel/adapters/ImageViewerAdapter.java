package com.obnovan.toursandtravel.tours.and.travel.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.obnovan.toursandtravel.tours.and.travel.interfaces.GalleryInterface;

import java.util.List;

/**
 * The image pager of the viewer; it hands the URL of the page on screen to the GalleryInterface.
 */
public class ImageViewerAdapter extends ViewPagerAdapter {

    private final GalleryInterface galleryInterface;

    public ImageViewerAdapter(Context context, List<String> imageUrls, GalleryInterface galleryInterface) {
        super(context, imageUrls);
        this.galleryInterface = galleryInterface;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        galleryInterface.imagePositon(getImageUrl(position));
    }
}
