package com.obnovan.toursandtravel.tours.and.travel.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obnovan.toursandtravel.tours.and.travel.R;
import com.obnovan.toursandtravel.tours.and.travel.activities.ImageViewerActivity;

import java.util.ArrayList;

/**
 * Horizontal strip of images loaded with Glide. Tapping an image opens the full viewer.
 */
public class HorzintalImagesAdapter extends RecyclerView.Adapter<HorzintalImagesAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * This empty list is replaced by the constructor argument.
     */
    ArrayList<String> imagesList = new ArrayList<>();
    Context context;

    // data is passed into the constructor
    public HorzintalImagesAdapter(Context context,  ArrayList<String> arrayList) {
        this.mInflater = LayoutInflater.from(context);
        this.imagesList = arrayList;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.recyclerview_images_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the image to the ImageView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
       String imagePath = imagesList.get(position);
        Glide.with(context).load(imagePath).into(holder.imageView);

        // This listener on the image takes taps on the image itself. The row listener set in
        // ViewHolder fires only for taps outside it.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ImageViewerActivity.class);
                // The position travels as a String, so the receiver must parse it. The whole list
                // goes under "images".
                intent.putExtra("pos",position+"");
                intent.putExtra("images",imagesList);
                context.startActivity(intent);
            }
        });

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return imagesList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
       public ImageView imageView;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be -1 while the layout is changing, and that value is passed
            // to the listener unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public String getItem(int id) {

        // Throws IndexOutOfBoundsException for an id outside 0..size-1.
        return imagesList.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback for clicks on a row
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private  ItemClickListener mClickListener;
}
