/*
 * Form screen for entering a passenger. On the add button it copies the fields into one reused
 * Passenger and geocodes the pickup address on a worker thread behind a progress dialog. On
 * success it stores the coordinates, posts AddAppPassengerEvent with the for-me flag and closes.
 * The view fields are filled by ButterKnife.bind in onCreate, so they are null before that call.
 * If the address can't be located, an alert is shown and the screen stays open.
 */
package com.selvevel.vtomsdriverdispatch;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import base.sys;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.selvevel.vtomsdriverdispatch.models.Passenger;

public class AddPassenger extends AppCompatActivity {

    @BindView(R.id.txtAddress) EditText txtAddress;
    @BindView(R.id.txtDestination) EditText txtDestination;
    @BindView(R.id.txtPhone) EditText txtPhone;
    @BindView(R.id.txtNotes) EditText txtNotes;
    @BindView(R.id.txtSeats) EditText txtSeats;
    @BindView(R.id.chkRequiresWC) CheckBox chkRequiresWC;
    @BindView(R.id.chkRequiresDog) CheckBox chkRequiresDog;
    @BindView(R.id.chkRequiresUA) CheckBox chkRequiresUA;
    @BindView(R.id.chkForMe) CheckBox chkForMe;

    @BindView(R.id.btnAddPsn) Button btnAddPsn;

    /**
     * Reused across clicks, so a retry overwrites the fields from the previous attempt.
     */
    Passenger localPassenger = new Passenger();
    /**
     * Written by the worker thread and read by onSuccess on the UI thread once the task has
     * finished.
     */
    LatLng location;
    boolean isForMe=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_passenger);
        ButterKnife.bind(this);
    }



    @OnClick(R.id.btnAddPsn) void onAddPsn() {
        // Does nothing until App.state.Me is set.
        if (App.state.Me==null) return;

        // The fields are read here on the UI thread, before the worker thread starts.
        ReadPassenger();
        sys.ShowProgressAction(this, "Locating", new Runnable() {
            @Override
            public void run() {
                location = sys.GeoCode(AddPassenger.this, localPassenger.address);
            }
        }, new Runnable() {
            @Override
            public void run() {
                // onSuccess already runs on the UI thread, so the alert can be shown directly.
                if (location==null) {
                    sys.Alert(AddPassenger.this, "Can't Locate Address");
                    return;
                }
                AddPassenger.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        localPassenger.lat = location.latitude;
                        localPassenger.lon = location.longitude;
                        AddAppPassengerEvent.emit(localPassenger, isForMe);
                        AddPassenger.this.finish();
                    }
                });
            }
        });
    }



    void ReadPassenger() {
        localPassenger.address = sys.GetNonNullValue(this.txtAddress);
        localPassenger.notes = sys.GetNonNullValue(this.txtNotes);
        localPassenger.toaddress = sys.GetNonNullValue(this.txtDestination);
        localPassenger.phone = sys.GetNonNullValue(this.txtPhone);
        // Seat text that isn't a plain integer makes GetIntValue throw; an empty field gives 0.
        localPassenger.seats=sys.GetIntValue(this.txtSeats);
        localPassenger.requireswc = chkRequiresWC.isChecked();
        localPassenger.requiresdog = chkRequiresDog.isChecked();
        localPassenger.requiresua = chkRequiresUA.isChecked();
        isForMe = chkForMe.isChecked();
    }




    @Override
    protected void onStop() {
        super.onStop();
    }
}
