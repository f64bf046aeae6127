/*
 * Callback with the same signature as ItemClickListener: a clicked view plus its position.
 */
package com.obnovan.toursandtravel.tours.and.travel.interfaces;

import android.view.View;

public interface OnItemClickListener {

    void onClick(View view, int position);

}
