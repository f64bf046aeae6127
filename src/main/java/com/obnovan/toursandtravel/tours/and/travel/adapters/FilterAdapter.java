/*
 * Provides rows for a list of filter labels in which at most one row is marked as selected. The
 * selected row shows its indicator image and the nav_selected colour, while the rest use dark text
 * with the image hidden. selectedIndex starts at -1, so no row is marked until setSelectedIndex is
 * called.
 */
package com.obnovan.toursandtravel.tours.and.travel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obnovan.toursandtravel.tours.and.travel.R;
import com.obnovan.toursandtravel.tours.and.travel.view.CustomTextView;

import java.util.ArrayList;

public class FilterAdapter extends BaseAdapter{

    private Context mContext;
    ArrayList<String> arrayList;
    int selectedIndex = -1;

    public FilterAdapter(Context context, ArrayList<String> arrayList) {
        this.mContext = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }



    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Only stores the index; the list does not redraw until the caller notifies the adapter.
     */
    public void setSelectedIndex(int index)
    {
        this.selectedIndex = index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, ignoring convertView, so each row is built from
        // scratch.
        View vi = inflater.inflate(R.layout.filter_item_row, null);

        CustomTextView title = vi.findViewById(R.id.tv_title);

        ImageView imageview = vi.findViewById(R.id.image);

        title.setText(arrayList.get(position));
        if (selectedIndex == position) {

            imageview.setVisibility(View.VISIBLE);
            title.setTextColor(mContext.getResources().getColor(R.color.nav_selected));

        } else {

            title.setTextColor(Color.parseColor("#1d1d1d"));
            imageview.setVisibility(View.GONE);
        }

        return vi;
    }


}
