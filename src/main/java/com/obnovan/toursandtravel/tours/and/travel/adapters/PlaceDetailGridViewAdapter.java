/*
 * Gives a grid one padded TextView per tip, showing that tip's text. The tips list is stored by
 * reference, not copied.
 */
package com.obnovan.toursandtravel.tours.and.travel.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnovan.toursandtravel.tours.and.travel.models.PlaceDetail.Item;

import java.util.List;

/**
 * One cell per visitor tip of a venue.
 */
public class PlaceDetailGridViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<Item> tips;

    public PlaceDetailGridViewAdapter(Context context, List<Item> tips) {
        this.context = context;
        this.tips = tips;
    }

    @Override
    public int getCount() {
        return tips.size();
    }

    @Override
    public Object getItem(int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id points to a different tip once the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused when one is passed in. The cast holds because this adapter
        // only makes TextViews.
        TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
        // Padding is in pixels, not dp, so it looks smaller on denser screens.
        textView.setPadding(16, 16, 16, 16);
        textView.setText(tips.get(position).getText());
        return textView;
    }
}
