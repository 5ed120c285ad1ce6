/*
 * Connects an EndJobActivity's fields to views found by id in a source view, and makes the end-job
 * button call onBtnEndJob. The one-argument constructor uses the activity window's decor view as
 * the source. unbind may run only once after construction. It nulls the activity's view fields,
 * detaches the click listener, and throws on a second call.
 */
package com.selvevel.vtomsdriverdispatch;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EndJobActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and serves as the already-cleared marker.
   */
  private EndJobActivity target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View btnEndJobView;

  public EndJobActivity_ViewBinding(EndJobActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EndJobActivity_ViewBinding(final EndJobActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing; the message names both the field and the click method bound to
    // it.
    view = Utils.findRequiredView(source, R.id.btnEndJob, "field 'btnEndJob' and method 'onBtnEndJob'");
    target.btnEndJob = Utils.castView(view, R.id.btnEndJob, "field 'btnEndJob'", Button.class);
    btnEndJobView = view;
    // The debouncing listener suppresses rapid repeated taps instead of calling onBtnEndJob for
    // each one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnEndJob();
      }
    });
    // Each remaining lookup throws if the view is missing or has a different type.
    target.lyEndJobFareDisplay = Utils.findRequiredViewAsType(source, R.id.lyEndJobFareDisplay, "field 'lyEndJobFareDisplay'", LinearLayout.class);
    target.lyEndJobFare = Utils.findRequiredViewAsType(source, R.id.lyEndJobFare, "field 'lyEndJobFare'", LinearLayout.class);
    target.txtfare = Utils.findRequiredViewAsType(source, R.id.txtfare, "field 'txtfare'", EditText.class);
    target.iconEndJobDistance = Utils.findRequiredViewAsType(source, R.id.iconEndJobDistance, "field 'iconEndJobDistance'", ImageView.class);
    target.lblEndJobFareDistance = Utils.findRequiredViewAsType(source, R.id.lblEndJobFareDistance, "field 'lblEndJobFareDistance'", TextView.class);
    target.iconEndJobClock = Utils.findRequiredViewAsType(source, R.id.iconEndJobClock, "field 'iconEndJobClock'", ImageView.class);
    target.lblEndJobFareWaiting = Utils.findRequiredViewAsType(source, R.id.lblEndJobFareWaiting, "field 'lblEndJobFareWaiting'", TextView.class);
    target.lblEndJobFareDisplay = Utils.findRequiredViewAsType(source, R.id.lblEndJobFareDisplay, "field 'lblEndJobFareDisplay'", TextView.class);
  }

  @Override
  public void unbind() {
    EndJobActivity target = this.target;
    // A second unbind call fails here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEndJob = null;
    target.lyEndJobFareDisplay = null;
    target.lyEndJobFare = null;
    target.txtfare = null;
    target.iconEndJobDistance = null;
    target.lblEndJobFareDistance = null;
    target.iconEndJobClock = null;
    target.lblEndJobFareWaiting = null;
    target.lblEndJobFareDisplay = null;

    btnEndJobView.setOnClickListener(null);
    btnEndJobView = null;
  }
}
