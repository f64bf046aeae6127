/*
 * Callback contract with one no-argument method for handling a back press.
 */
package com.obnovan.toursandtravel.tours.and.travel.interfaces;

public interface OnBackPressedGeneric {

   void onBackPressed();
}
