/*
 * Callback that reports a tapped view together with its integer position.
 */
package com.obnovan.toursandtravel.tours.and.travel.interfaces;

import android.view.View;

public interface ItemClickListener {

    void onClick(View view, int position);
}
