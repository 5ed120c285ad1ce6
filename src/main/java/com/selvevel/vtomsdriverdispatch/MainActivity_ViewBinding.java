/*
 * Connects a MainActivity to its layout. The constructor finds each required view by id in the
 * source tree and stores it in the matching activity field. For the four floating action buttons
 * it also keeps the view here and attaches a debounced click listener that calls the activity's
 * handler. unbind reverses this: it clears target first, nulls every activity field it set, then
 * removes the four listeners. Both halves must name the same views, or a bound view stays
 * referenced after unbinding.
 */
package com.selvevel.vtomsdriverdispatch;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;
  private View btnHereAndNowView;
  private View btnActionTopView;
  private View btnActionBottomView;
  private View btnActionReturnView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the window's decor view, so the activity's layout must already be inflated; any
    // missing id makes the other constructor throw.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and its message names both the field and
    // OnHereAndNowClick so the failure points at this binding; castView then throws if the view is
    // not a FloatingActionButton.
    view = Utils.findRequiredView(source, R.id.btnHereAndNow, "field 'btnHereAndNow' and method 'OnHereAndNowClick'");
    target.btnHereAndNow = Utils.castView(view, R.id.btnHereAndNow, "field 'btnHereAndNow'", FloatingActionButton.class);
    // Kept in this object, not only in the activity, so unbind can still reach the view after it
    // has nulled the activity field.
    btnHereAndNowView = view;
    // The debouncing listener drops a click that follows another too quickly, so a fast double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnHereAndNowClick();
      }
    });
    // The next three buttons repeat the same four steps with the shared local view, so each
    // button's view must be saved in its own field before view is reassigned.
    view = Utils.findRequiredView(source, R.id.btnActionTop, "field 'btnActionTop' and method 'onActionTop'");
    target.btnActionTop = Utils.castView(view, R.id.btnActionTop, "field 'btnActionTop'", FloatingActionButton.class);
    btnActionTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionTop();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActionBottom, "field 'btnActionBottom' and method 'onActionBottom'");
    target.btnActionBottom = Utils.castView(view, R.id.btnActionBottom, "field 'btnActionBottom'", FloatingActionButton.class);
    btnActionBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionBottom();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActionReturn, "field 'btnActionReturn' and method 'onReturnClick'");
    target.btnActionReturn = Utils.castView(view, R.id.btnActionReturn, "field 'btnActionReturn'", FloatingActionButton.class);
    btnActionReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReturnClick();
      }
    });
    // The remaining views have no handlers, so each is found and type-checked in one call and
    // nothing is kept here for them.
    target.imgNoGPS = Utils.findRequiredViewAsType(source, R.id.imgNoGPS, "field 'imgNoGPS'", ImageView.class);
    target.iconDistance = Utils.findRequiredViewAsType(source, R.id.iconDistance, "field 'iconDistance'", ImageView.class);
    target.iconClock = Utils.findRequiredViewAsType(source, R.id.iconClock, "field 'iconClock'", ImageView.class);
    target.lyNoGPS = Utils.findRequiredViewAsType(source, R.id.lyNoGPS, "field 'lyNoGPS'", LinearLayout.class);
    target.lyOnJob = Utils.findRequiredViewAsType(source, R.id.lyOnJob, "field 'lyOnJob'", LinearLayout.class);
    target.lyNormal = Utils.findRequiredViewAsType(source, R.id.lyNormal, "field 'lyNormal'", LinearLayout.class);
    target.lyFare = Utils.findRequiredViewAsType(source, R.id.lyFare, "field 'lyFare'", LinearLayout.class);
    // The field is spelled lblLicence but the layout id is lblLicense; a rename on either side
    // must keep this pairing.
    target.lblLicence = Utils.findRequiredViewAsType(source, R.id.lblLicense, "field 'lblLicence'", TextView.class);
    target.lblPhone = Utils.findRequiredViewAsType(source, R.id.lblPhone, "field 'lblPhone'", TextView.class);
    target.lblAddress = Utils.findRequiredViewAsType(source, R.id.lblAddress, "field 'lblAddress'", TextView.class);
    target.lblDestination = Utils.findRequiredViewAsType(source, R.id.lblDestination, "field 'lblDestination'", TextView.class);
    target.lblNotes = Utils.findRequiredViewAsType(source, R.id.lblNotes, "field 'lblNotes'", TextView.class);
    target.lblFareDisplay = Utils.findRequiredViewAsType(source, R.id.lblFareDisplay, "field 'lblFareDisplay'", TextView.class);
    target.lblFareDistance = Utils.findRequiredViewAsType(source, R.id.lblFareDistance, "field 'lblFareDistance'", TextView.class);
    target.lblFareWaiting = Utils.findRequiredViewAsType(source, R.id.lblFareWaiting, "field 'lblFareWaiting'", TextView.class);
    target.lblTitlePhone = Utils.findRequiredViewAsType(source, R.id.lblTitlePhone, "field 'lblTitlePhone'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnHereAndNow = null;
    target.btnActionTop = null;
    target.btnActionBottom = null;
    target.btnActionReturn = null;
    target.imgNoGPS = null;
    target.iconDistance = null;
    target.iconClock = null;
    target.lyNoGPS = null;
    target.lyOnJob = null;
    target.lyNormal = null;
    target.lyFare = null;
    target.lblLicence = null;
    target.lblPhone = null;
    target.lblAddress = null;
    target.lblDestination = null;
    target.lblNotes = null;
    target.lblFareDisplay = null;
    target.lblFareDistance = null;
    target.lblFareWaiting = null;
    target.lblTitlePhone = null;

    // Listeners are detached through the views kept here, because the activity's button fields
    // were nulled above.
    btnHereAndNowView.setOnClickListener(null);
    btnHereAndNowView = null;
    btnActionTopView.setOnClickListener(null);
    btnActionTopView = null;
    btnActionBottomView.setOnClickListener(null);
    btnActionBottomView = null;
    btnActionReturnView.setOnClickListener(null);
    btnActionReturnView = null;
  }
}
