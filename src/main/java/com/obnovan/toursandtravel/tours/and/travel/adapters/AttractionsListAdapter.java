/*
 * Shows a fixed set of attractions from two parallel arrays, names and drawable ids, where the
 * same position indexes both. The row count comes from the name array alone, so imgList must hold
 * at least as many entries or binding throws ArrayIndexOutOfBoundsException. Tapping a row's image
 * starts AttractionDetailsActivity with no extras, from the context passed to the constructor.
 */
package com.obnovan.toursandtravel.tours.and.travel.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnovan.toursandtravel.tours.and.travel.R;
import com.obnovan.toursandtravel.tours.and.travel.activities.AttractionDetailsActivity;

public class AttractionsListAdapter extends RecyclerView.Adapter<AttractionsListAdapter.MyViewHolder> {

    private String[] attractionsList;
    private int[] imgList;
    private Context mContext;

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView attractionImg;
        TextView attractionName;

        MyViewHolder(View itemView) {
            super(itemView);
            attractionImg = itemView.findViewById(R.id.attraction_img);
            attractionName = itemView.findViewById(R.id.attraction_name);
        }
    }

    public AttractionsListAdapter(String[] attractionsList, int[] imgList, Context mContext) {
        this.attractionsList = attractionsList;
        this.imgList = imgList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.attraction_item_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Each bind replaces the image and the click listener, so a recycled holder keeps nothing
        // from its previous position.
        holder.attractionImg.setImageResource(imgList[position]);
        holder.attractionName.setText(attractionsList[position]);
        holder.attractionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AttractionDetailsActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows attractionsList, so an empty array yields no rows.
        return attractionsList.length;
    }

}
