/*
 * Lays out a tour list as one header row, one row per tour and, when the list looks like a full
 * page, a trailing loading footer. Positions map as 0 for the header, 1 to size for tours and size
 * + 1 for the footer. getItemViewType picks the type from the position, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills only header and tour rows. The
 * constructor and setResponse recompute footerAdded, which getItemCount reads to decide whether
 * the footer position is reached. Tapping a tour's ripple opens AttractionDetailsActivity with the
 * whole Tour as a Serializable extra.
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
import com.obnovan.toursandtravel.tours.and.travel.R;
import com.obnovan.toursandtravel.tours.and.travel.activities.AttractionDetailsActivity;
import com.obnovan.toursandtravel.tours.and.travel.models.TourList.Tour;

import java.io.Serializable;
import java.util.List;

public class CitiesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by getItemCount; when true, the count grows by one so the footer position size + 1
     * becomes visible.
     */
    private boolean footerAdded ;
    /**
     * Set to true on every setResponse and changeable by setTypeHeader. getItemViewType places the
     * header at position 0 without reading it.
     */
    private boolean headerAdded ;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;

    private boolean itemAdded;
    private List<Tour> tourListData;
    private Activity activity;

    private Context context;

    public CitiesListAdapter(Context context, List<Tour> tourListData) {
        this.context = context;
        this.tourListData = tourListData;
        addFooterInResponse(tourListData);
        addHeaderInResponse(tourListData);
    }

    public void setResponse(List<Tour> tourListData) {
        this.tourListData = tourListData;
        addFooterInResponse(this.tourListData);
        addHeaderInResponse(tourListData);
    }

    public boolean isFooterAdded() {
        return footerAdded;
    }

    public boolean isHeaderAdded() {
        return headerAdded;
    }

    public boolean isItemAdded() {
        return itemAdded;
    }

    // a full page of 10 items means more may follow, so a loading footer is shown
    private void addFooterInResponse(List<Tour> holidayList) {
        // Example: 10 or 20 tours turn the footer on, while 0, 7 or 25 leave it off.
        if (holidayList.size() > 0 && holidayList.size() % 10 == 0) {
            this.footerAdded = true;
        } else {
            this.footerAdded = false;
        }
    }

    private void addHeaderInResponse(List<Tour> holidayList) {

        this.headerAdded = true;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        // Types come from getItemViewType, which returns one of the three constants, so the null
        // branch is reached only by a type it does not produce.
        if (viewType == TYPE_ITEM) {
            //Inflating recycle view item layout
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.attraction_item_row, parent, false);
            return new ItemViewHolder(v);
        } else if (viewType == TYPE_HEADER) {
            //Inflating header view
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item, parent, false);
            return new HeaderViewHolder(v);
        } else if (viewType == TYPE_FOOTER) {
            //Inflating footer view
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_loading, parent, false);
            return new FooterViewHolder(v);
        } else return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HeaderViewHolder) {

            HeaderViewHolder VHheader = (HeaderViewHolder) holder;
            VHheader.headerTitle.setText("Header View");
            VHheader.headerTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        } else if (holder instanceof FooterViewHolder) {

            FooterViewHolder VHfooter = (FooterViewHolder) holder;

        } else if (holder instanceof ItemViewHolder) {

            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // position 0 is the header, so list items start one position later
            final int index = position - 1;
            // Guards against reading past the list when an item position outruns the data, for
            // example after the list shrinks without a refresh.
            if (index >= tourListData.size()) {
                return;
            }

            // A tour with no title leaves the row blank, with no listener of the tour bound before.
            if(tourListData.get(index).getTitle() == null){
                itemViewHolder.attractionName.setText(null);
                itemViewHolder.rippleView.setOnRippleCompleteListener(null);
                return;
            }


            itemViewHolder.attractionName.setText(tourListData.get(index).getTitle());



            itemViewHolder.rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {

                    Intent intent = new Intent(context, AttractionDetailsActivity.class);
                    // The cast to Serializable requires Tour to implement it; otherwise the click
                    // throws ClassCastException before any activity starts.
                    intent.putExtra("detail", (Serializable) tourListData.get(index));
                    // The context must be an Activity for this cast and for
                    // overridePendingTransition, which applies the enter and exit animations.
                    Activity activity = (Activity) context;
                    context.startActivity(intent);
                    activity.overridePendingTransition(R.anim.enter, R.anim.exit);

                }

            });


        }




    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEADER;

        if (position == tourListData.size() + 1)
            return TYPE_FOOTER;

        return TYPE_ITEM;
    }



    @Override
    public int getItemCount() {

        // Example: 10 tours set footerAdded, giving 12 rows, with the header at 0, tours at 1 to
        // 10 and the footer at 11. With 7 tours and no footer the count is 8, so position 8, which
        // getItemViewType would call a footer, is never requested.
        int itemCount;
        if(this.footerAdded)
            itemCount = tourListData.size() + 2;
        else if(this.itemAdded)
            itemCount = tourListData.size();
        else
            itemCount = tourListData.size() + 1;
        return itemCount;
    }

    /**
     * Changes footer visibility until the next setResponse recomputes it, and does not notify the
     * RecyclerView.
     */
    public void setFooter(Boolean f) {
        footerAdded = f;
    }

    public void setTypeHeader(Boolean type) {
        headerAdded = type;
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerTitle = itemView.findViewById(R.id.recycler_item_text);
        }
    }


    private class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView attractionImg;
        TextView attractionName;
        RippleView rippleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            attractionImg = itemView.findViewById(R.id.attraction_img);
            attractionName = itemView.findViewById(R.id.attraction_name);
            rippleView = itemView.findViewById(R.id.more);
        }
    }
}
