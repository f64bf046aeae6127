/*
 * Binds a list of tour records to RecyclerView rows, with an optional loading row after the last
 * one. Callers supply the list through the constructor or setResponse and turn the trailing row on
 * with setFooter. Both getItemCount and getItemViewType read footerAdded, so the footer slot sits
 * at index size(). Normal rows show title, price, review count, rating and a Glide-loaded
 * thumbnail, and a tap opens the details screen for that tour's code.
 */
package com.obnovan.toursandtravel.tours.and.travel.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obnovan.toursandtravel.tours.and.travel.R;
import com.obnovan.toursandtravel.tours.and.travel.activities.AttractionDetailsActivity;
import com.obnovan.toursandtravel.tours.and.travel.models.TourList.Tour;
import com.obnovan.toursandtravel.tours.and.travel.models.ToursListResponse.Datum;

import java.util.List;

public class TourListAdapter extends RecyclerView.Adapter<TourListAdapter.MyViewHolder> {

    /**
     * Used both for Glide and to start the details screen; the click handler casts it to Activity,
     * so it must be one.
     */
    private Context context;
    private boolean footerAdded;

    /**
     * setResponse replaces this by reference and does not notify the RecyclerView, so callers must
     * trigger a refresh after swapping it.
     */
    List<Datum> tourListData;

    /**
     * These are the view type ids handed to RecyclerView. getItemViewType yields only Footer or
     * Normal, and onCreateViewHolder chooses the layout by comparing with Footer alone.
     */
    private class VIEW_TYPES {
        public static final int Header = 1;
        public static final int Normal = 2;
        public static final int Footer = 3;
    }

    public TourListAdapter(Context ctx, List<Datum> tourListData) {
        this.context = ctx;
        this.tourListData = tourListData;
    }

    public void setResponse(List<Datum> data) {
        this.tourListData = data;
    }

    public boolean isFooterAdded() {
        return footerAdded;
    }

    /**
     * Turns the footer on only for a non-empty list whose size is a multiple of 10: 20 items gives
     * true, while 25 or 0 items gives false.
     */
    private void addFooterInResponse(List<Tour> data) {
        if (data.size() > 0 && data.size() % 10 == 0)
            footerAdded = true;
        else
            footerAdded = false;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;
        if (viewType != VIEW_TYPES.Footer) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tour_item_row, parent, false);

            return new MyViewHolder(itemView);
        } else {

            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_loading, parent, false);
            return new FooterViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The footer position equals size(), so this return leaves the loading row unbound; rows
        // with a null title are left blank, with nothing of a tour bound to the holder before.
        if (position >= tourListData.size())
            return;

        if (tourListData.get(position).getTitle() == null) {
            holder.guideTitle.setText(null);
            holder.guide_item_row_price.setText(null);
            holder.guide_item_row_ratings.setText(null);
            holder.ratingBar.setRating(0);
            Glide.with(context).clear(holder.guideImg);
            holder.itemView.setOnClickListener(null);
            return;
        }

        holder.guideTitle.setText(tourListData.get(position).getTitle());
        // The price gets a leading space, and the review count is shown in brackets, so 12 becomes
        // "(12)".
        holder.guide_item_row_price.setText(" " + tourListData.get(position).getPriceFormatted());
        holder.guide_item_row_ratings.setText("("+tourListData.get(position).getReviewCount()+")");
        try {
            // The rating is parsed from its text form. A value whose text is not a number, such as
            // null becoming "null", throws, and the bar falls back to 1.0.
            holder.ratingBar.setRating(Float.parseFloat(""+tourListData.get(position).getRating()));
        }catch (Exception e){
            holder.ratingBar.setRating(1.0f);
        }

        Glide
                .with(context)
                .load(tourListData.get(position).getThumbnailURL())
                .into(holder.guideImg);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AttractionDetailsActivity.class);
                // The tour code travels under the "id" key; position is the value captured when
                // this row was bound.
                intent.putExtra("id", tourListData.get(position).getCode());
                context.startActivity(intent);

                ((Activity)context).overridePendingTransition(R.anim.enter, R.anim.exit);

            }
        });

    }

    @Override
    public int getItemViewType(int position) {

        // With footerAdded and 10 tours, positions 0-9 are Normal and position 10 is the Footer.
        if (footerAdded && (position == tourListData.size())) {//Add last position as footer
            return VIEW_TYPES.Footer;
        }
        return VIEW_TYPES.Normal;
    }

    @Override
    public int getItemCount() {
        // Reserves one slot past the data for the loading row while footerAdded is set.
        if (footerAdded) {
            return tourListData.size() + 1;
        } else {
            return tourListData.size();
        }
    }

    /**
     * Only changes the flag; the count and view types follow it on the next refresh the caller
     * triggers.
     */
    public void setFooter(Boolean isFooterAdded) {
        this.footerAdded = isFooterAdded;
    }


    public static class FooterViewHolder extends MyViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the image, title, price, review-count text and rating bar once per inflated view,
     * so binding only sets values.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView guideImg;
        TextView guideTitle,guide_item_row_price,guide_item_row_ratings;
        RatingBar ratingBar;

        public MyViewHolder(View v) {
            super(v);
            guideImg = v.findViewById(R.id.guide_item_row_img);
            guideTitle = v.findViewById(R.id.guide_item_row_title);
            guide_item_row_ratings = v.findViewById(R.id.guide_item_row_ratings);
            guide_item_row_price = v.findViewById(R.id.guide_item_row_price);
            ratingBar = v.findViewById(R.id.rating);
        }
    }

    /**
     * Ids equal the adapter position, so a tour's id changes whenever the list shifts.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
