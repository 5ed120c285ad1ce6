/*
 * Connects AddPassenger's view fields to its layout. The constructor looks up each view by id in
 * the source view, which defaults to the activity's decor view, and stores it on the target.
 * Required lookups fail if a view is missing or has the wrong type. Clicks on the add button pass
 * through a debouncing listener to onAddPsn. unbind clears every field and the click listener, and
 * it can run only once.
 */
package com.selvevel.vtomsdriverdispatch;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddPassenger_ViewBinding implements Unbinder {
  private AddPassenger target;

  /**
   * Kept only so that unbind can detach the click listener from the add button.
   */
  private View view7f080028;

  public AddPassenger_ViewBinding(AddPassenger target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddPassenger_ViewBinding(final AddPassenger target, View source) {
    this.target = target;

    View view;
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", EditText.class);
    target.txtDestination = Utils.findRequiredViewAsType(source, R.id.txtDestination, "field 'txtDestination'", EditText.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", EditText.class);
    target.txtNotes = Utils.findRequiredViewAsType(source, R.id.txtNotes, "field 'txtNotes'", EditText.class);
    target.txtSeats = Utils.findRequiredViewAsType(source, R.id.txtSeats, "field 'txtSeats'", EditText.class);
    target.chkRequiresWC = Utils.findRequiredViewAsType(source, R.id.chkRequiresWC, "field 'chkRequiresWC'", CheckBox.class);
    target.chkRequiresDog = Utils.findRequiredViewAsType(source, R.id.chkRequiresDog, "field 'chkRequiresDog'", CheckBox.class);
    target.chkRequiresUA = Utils.findRequiredViewAsType(source, R.id.chkRequiresUA, "field 'chkRequiresUA'", CheckBox.class);
    target.chkForMe = Utils.findRequiredViewAsType(source, R.id.chkForMe, "field 'chkForMe'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btnAddPsn, "field 'btnAddPsn' and method 'onAddPsn'");
    target.btnAddPsn = Utils.castView(view, R.id.btnAddPsn, "field 'btnAddPsn'", Button.class);
    view7f080028 = view;
    // DebouncingOnClickListener drops a second click that arrives before the main thread catches
    // up, so a quick double tap doesn't call onAddPsn twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPsn();
      }
    });
  }

  @Override
  public void unbind() {
    AddPassenger target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAddress = null;
    target.txtDestination = null;
    target.txtPhone = null;
    target.txtNotes = null;
    target.txtSeats = null;
    target.chkRequiresWC = null;
    target.chkRequiresDog = null;
    target.chkRequiresUA = null;
    target.chkForMe = null;
    target.btnAddPsn = null;

    view7f080028.setOnClickListener(null);
    view7f080028 = null;
  }
}
