/*
 * Callback contract that hands one image string to its implementer.
 */
package com.obnovan.toursandtravel.tours.and.travel.interfaces;

public interface GalleryInterface  {

    public void imagePositon(String image);
}
