/*
 * Suggestion list for a city search box: each SearchCity title is shown with the first occurrence
 * of the current query coloured in the accent colour. setQuery stores the text that getView looks
 * for, so it must be set before the list redraws for the highlight to match.
 */
package com.obnovan.toursandtravel.tours.and.travel.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obnovan.toursandtravel.tours.and.travel.R;
import com.obnovan.toursandtravel.tours.and.travel.models.SearchCity;

import java.util.List;

public class CityAutoSearchAdapter extends ArrayAdapter<Object> {

    Context context;
    String query="";
    public CityAutoSearchAdapter(Context mContext, int resourceId, List items) {
        super(mContext, resourceId, items);
        context=mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SearchCity item = (SearchCity) getItem(position);
        // A row is inflated only when no recycled view is supplied; otherwise the given view is
        // reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_search_city_list, parent, false);
        }
        TextView title = convertView.findViewById(R.id.title);
        // highlight the part of the title that matches the query
        int startPos = item.getTitle().indexOf(query);
        // The match is case-sensitive. Example: title "Paris" with query "ar" gives start 1 and
        // end 3, colouring "ar", and an empty query matches at 0 with a zero-length span.
        int endPos = query.length()+startPos;
        if(startPos!=-1) {
            Spannable sb = new SpannableStringBuilder(item.getTitle());
            sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setText(sb);
        }
        else
            title.setText(item.getTitle());


        return convertView;
    }

    public void setQuery(String query) {
        this.query=query;

    }
}
