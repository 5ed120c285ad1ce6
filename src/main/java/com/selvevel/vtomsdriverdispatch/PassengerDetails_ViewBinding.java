/*
 * Fills PassengerDetails' annotated fields from a view tree and wires its two buttons. The
 * constructor looks up seven labels and two buttons by id, failing if any is missing or of the
 * wrong class. It hooks the buttons to onTakeJob and onDeletePsn with debounced listeners and
 * keeps both button views itself. unbind, allowed once, clears the target, nulls all nine fields
 * and detaches both listeners.
 */
package com.selvevel.vtomsdriverdispatch;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PassengerDetails_ViewBinding implements Unbinder {
  private PassengerDetails target;

  private View btnTakeJobView;

  private View btnDeletePsnView;

  public PassengerDetails_ViewBinding(PassengerDetails target) {
    // Falls back to the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PassengerDetails_ViewBinding(final PassengerDetails target, View source) {
    this.target = target;

    View view;
    // Each label is found and cast in one call; a missing id or a view of another class throws at
    // once, naming the field.
    target.lblAddress = Utils.findRequiredViewAsType(source, R.id.lblAddress, "field 'lblAddress'", TextView.class);
    target.lblDestination = Utils.findRequiredViewAsType(source, R.id.lblDestination, "field 'lblDestination'", TextView.class);
    target.lblNotes = Utils.findRequiredViewAsType(source, R.id.lblNotes, "field 'lblNotes'", TextView.class);
    target.lblSeats = Utils.findRequiredViewAsType(source, R.id.lblSeats, "field 'lblSeats'", TextView.class);
    target.lblNeeds = Utils.findRequiredViewAsType(source, R.id.lblNeeds, "field 'lblNeeds'", TextView.class);
    target.lblTitlePhone = Utils.findRequiredViewAsType(source, R.id.lblTitlePhone, "field 'lblTitlePhone'", TextView.class);
    target.lblPhone = Utils.findRequiredViewAsType(source, R.id.lblPhone, "field 'lblPhone'", TextView.class);
    // Buttons are found as plain views first so the same object can be cast into the field, kept
    // here and given a listener.
    view = Utils.findRequiredView(source, R.id.btnTakeJob, "field 'btnTakeJob' and method 'onTakeJob'");
    target.btnTakeJob = Utils.castView(view, R.id.btnTakeJob, "field 'btnTakeJob'", Button.class);
    btnTakeJobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTakeJob();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDeletePsn, "field 'btnDeletePsn' and method 'onDeletePsn'");
    target.btnDeletePsn = Utils.castView(view, R.id.btnDeletePsn, "field 'btnDeletePsn'", Button.class);
    btnDeletePsnView = view;
    // Clicks reach onDeletePsn through a debounced listener, so two fast taps call it once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeletePsn();
      }
    });
  }

  @Override
  public void unbind() {
    PassengerDetails target = this.target;
    // A cleared target marks a finished unbind, so calling again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblAddress = null;
    target.lblDestination = null;
    target.lblNotes = null;
    target.lblSeats = null;
    target.lblNeeds = null;
    target.lblTitlePhone = null;
    target.lblPhone = null;
    target.btnTakeJob = null;
    target.btnDeletePsn = null;

    // The kept views are used because the activity's button fields were just nulled.
    btnTakeJobView.setOnClickListener(null);
    btnTakeJobView = null;
    btnDeletePsnView.setOnClickListener(null);
    btnDeletePsnView = null;
  }
}
