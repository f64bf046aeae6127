/*
 * Shows guides in tour-style rows from parallel arrays of names and drawable ids, indexed by the
 * same position. Each row gets its name and image, an empty price and a fixed rating-count text.
 * Tapping anywhere on the row starts AttractionDetailsActivity with no extras. The row count comes
 * from guidesList, so imgList must be at least as long.
 */
package com.obnovan.toursandtravel.tours.and.travel.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.obnovan.toursandtravel.tours.and.travel.R;
import com.obnovan.toursandtravel.tours.and.travel.activities.AttractionDetailsActivity;

public class GuidesListAdapter extends RecyclerView.Adapter<GuidesListAdapter.MyViewHolder> {

    private String[] guidesList;
    private String[] guidesTypeList;
    private int[] imgList;

    private Context mContext;

    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * These field initializers run after super(itemView) has set itemView, so the lookups find
         * views in the inflated row.
         */
        ImageView guideImg = itemView.findViewById(R.id.guide_item_row_img);
        TextView guideTitle = itemView.findViewById(R.id.guide_item_row_title);
        TextView guide_item_row_ratings = itemView.findViewById(R.id.guide_item_row_ratings);
        TextView guide_item_row_price = itemView.findViewById(R.id.guide_item_row_price);

        RatingBar ratingBar = itemView.findViewById(R.id.rating);
        RippleView rippleView;

        MyViewHolder(View itemView) {
            super(itemView);

        }
    }

    public GuidesListAdapter(String[] guidesList,String[] guidesTypeList, int[] imgList, Context mContext) {
        this.guidesList = guidesList;
        this.guidesTypeList = guidesTypeList;
        this.imgList = imgList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tour_item_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.guideImg.setImageResource(imgList[position]);
        holder.guideTitle.setText(guidesList[position]);
        // The price is cleared, and the ratings count is a fixed "(134)" for every row.
        holder.guide_item_row_price.setText("");
        holder.guide_item_row_ratings.setText("(134)");
        // The click listener is set on the whole row and replaced on every bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AttractionDetailsActivity.class);
                mContext.startActivity(intent);
            }
        });



    }

    @Override
    public int getItemCount() {
        return guidesList.length;
    }

}
