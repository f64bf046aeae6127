package com.obnovan.toursandtravel.tours.and.travel.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnovan.toursandtravel.tours.and.travel.R;

public class ViewNotificationDetailActivity_ViewBinding implements Unbinder {
  private ViewNotificationDetailActivity target;

  public ViewNotificationDetailActivity_ViewBinding(ViewNotificationDetailActivity target) {
    // Binds against the window's decor view, so this constructor must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ViewNotificationDetailActivity_ViewBinding(ViewNotificationDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or of the wrong type. The message names the field.
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'mTvMessage'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvLatitude = Utils.findRequiredViewAsType(source, R.id.tvLatitude, "field 'mTvLatitude'", TextView.class);
    target.mTvLongitude = Utils.findRequiredViewAsType(source, R.id.tvLongitude, "field 'mTvLongitude'", TextView.class);
    target.mTvLink = Utils.findRequiredViewAsType(source, R.id.tvLink, "field 'mTvLink'", TextView.class);
    target.mLlMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'mLlMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ViewNotificationDetailActivity target = this.target;
    // target is nulled before the fields are, so any repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMessage = null;
    target.mTvTitle = null;
    target.mTvLatitude = null;
    target.mTvLongitude = null;
    target.mTvLink = null;
    target.mLlMain = null;
  }
}
