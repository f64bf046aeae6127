/*
 * Shows the title, message, coordinates and link of a notification, taken from the launching
 * intent's extras and placed into views bound by ButterKnife.
 */
package com.obnovan.toursandtravel.tours.and.travel.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnovan.toursandtravel.tours.and.travel.R;

public class ViewNotificationDetailActivity extends AppCompatActivity {


    /**
     * ButterKnife fills these fields in bind, which requires them to be non-private.
     */
    @BindView(R.id.tvMessage)
    TextView mTvMessage;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.tvLatitude)
    TextView mTvLatitude;
    @BindView(R.id.tvLongitude)
    TextView mTvLongitude;
    @BindView(R.id.tvLink)
    TextView mTvLink;
    @BindView(R.id.llMain)
    LinearLayout mLlMain;

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_notification_detail);
        // bind must follow setContentView so that the ids exist in the inflated layout.
        mUnbinder = ButterKnife.bind(this);

        init();
    }

    private void init() {

        Bundle bundle = getIntent().getExtras();
        // With no extras every view keeps its layout text. A missing key gives an empty string, or
        // 0.0 for the coordinates.
        if (null != bundle) {
            mTvTitle.setText(bundle.getString("notification_title", ""));
            mTvMessage.setText(bundle.getString("notification_message", ""));
            mTvLatitude.setText(String.valueOf(bundle.getDouble("notification_latitude", 0.00)));
            mTvLongitude.setText(String.valueOf(bundle.getDouble("notification_longitude", 0.00)));
            // The mask is set before the text, since setText applies it.
            mTvLink.setAutoLinkMask(Linkify.ALL);
             mTvLink.setText(bundle.getString("notification_link", ""));

            // This second setText replaces the plain text above, and any HTML in the link is
            // rendered as styled text.
            mTvLink.setText(Html.fromHtml(bundle.getString("notification_link", "")));

            mTvLink.setLinksClickable(true);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound views when the activity is destroyed.
        mUnbinder.unbind();
    }
}
