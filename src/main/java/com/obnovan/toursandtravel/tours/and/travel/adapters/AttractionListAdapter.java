/*
 * Binds a list of attraction records to RecyclerView rows, each showing a title and a Glide-loaded
 * image, and appends one loading-footer row when the list looks like a full page. The constructor
 * and setResponse store the list and recompute footerAdded. getItemCount and getItemViewType both
 * read that flag, so the footer always sits at position tourListData.size(). Tapping a row's
 * ripple opens AttractionDetailsActivity with the record's code as the "id" extra, and the context
 * must be an Activity because the click handler casts it to one.
 */
package com.obnovan.toursandtravel.tours.and.travel.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.obnovan.toursandtravel.tours.and.travel.R;
import com.obnovan.toursandtravel.tours.and.travel.activities.AttractionDetailsActivity;
import com.obnovan.toursandtravel.tours.and.travel.models.ToursListResponse.Datum;

import java.util.List;

public class AttractionListAdapter extends RecyclerView.Adapter<AttractionListAdapter.MyViewHolder> {

    private Context context;


    /**
     * When true, the adapter reports one extra row at index tourListData.size(), rendered with the
     * loading layout. The flag is set by the size rule below or directly by setFooter.
     */
    private boolean footerAdded ;



    List<Datum> tourListData;


    public AttractionListAdapter(Context context, List<Datum> tourListData) {
        this.context = context;
        this.tourListData = tourListData;
        addFooterInResponse(tourListData);
    }

    /**
     * Replaces the list and recomputes the footer flag but does not notify the RecyclerView, so
     * the caller must trigger a refresh afterwards.
     */
    public void setResponse(List<Datum> tourListData) {
        this.tourListData = tourListData;
        addFooterInResponse(this.tourListData);
    }

    public boolean isFooterAdded() {
        return footerAdded;
    }

    // a full page of 10 items means more may follow, so a loading footer is shown
    private void addFooterInResponse(List<Datum> holidayList) {
        // Example: 20 items give a footer and a count of 21, while 15 items or an empty list give
        // no footer.
        if (holidayList.size() > 0 && holidayList.size() % 10 == 0) {
            this.footerAdded = true;
        } else {
            this.footerAdded = false;
        }
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != VIEW_TYPES.Footer) {



            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.attraction_item_row, parent, false);

            return new MyViewHolder(itemView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_loading, parent, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        // The footer row's position equals the list size, so its holder returns here without being
        // bound; this check also stops an out-of-range get.
        if (position >= tourListData.size()) {
            return;
        }

        // Items with a null title leave the row blank, with no image or click handling of the item
        // bound to the holder before.
        if(tourListData.get(position).getTitle() == null){
            holder.attractionName.setText(null);
            Glide.with(context).clear(holder.attractionImg);
            holder.rippleView.setOnRippleCompleteListener(null);
            return;
        }


        holder.attractionName.setText(tourListData.get(position).getTitle());



        holder.rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                Intent intent = new Intent(context, AttractionDetailsActivity.class);
                intent.putExtra("id", tourListData.get(position).getCode());
                // The cast runs before startActivity, so a context that is not an Activity throws
                // here and nothing is started. overridePendingTransition then applies the enter
                // and exit animations.
                Activity activity = (Activity) context;
                context.startActivity(intent);
                activity.overridePendingTransition(R.anim.enter, R.anim.exit);

            }

        });


        // These handlers do nothing; navigation happens only through the ripple-complete listener
        // above.
        holder.rippleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        holder.attractionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        Glide.with(context).load(tourListData.get(position).getThumbnailHiResURL()).into(holder.attractionImg);



    }

    @Override
    public int getItemViewType(int position) {
        if (this.footerAdded && position == tourListData.size()) {
            return VIEW_TYPES.Footer;
        } else {
            return VIEW_TYPES.Normal;
        }
    }


    @Override
    public int getItemCount() {

        return this.footerAdded ?tourListData.size() + 1 :tourListData.size();

    }

    /**
     * Overrides the computed flag until the next setResponse recomputes it, and does not notify
     * the RecyclerView.
     */
    public void setFooter(Boolean f) {
        footerAdded = f;
    }





    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView attractionImg;
        TextView attractionName;
        RippleView rippleView;

        public MyViewHolder(View itemView) {
            super(itemView);
            attractionImg = itemView.findViewById(R.id.attraction_img);
            attractionName = itemView.findViewById(R.id.attraction_name);
            rippleView = itemView.findViewById(R.id.more);
        }
    }

    public static class FooterViewHolder extends MyViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Ids equal positions, and RecyclerView uses them only when stable ids are enabled.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    private class VIEW_TYPES
    {
        public static final int Normal=2;
        public static final int Header=1;
        public static final int Footer=3;
    }
}
