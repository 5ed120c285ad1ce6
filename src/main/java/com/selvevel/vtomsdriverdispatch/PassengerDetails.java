/*
 * Shows the passenger held in App.state.viewPassenger. onCreate binds the views and fills in
 * address, destination, notes, seats and needs, and shows the phone and the delete button only
 * when allowed. Take job hands the passenger to TakeJobEvent.emit and closes the screen. Delete
 * defers that work to a Runnable passed to Sys.Ask.
 */
package com.selvevel.vtomsdriverdispatch;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import base.sys;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvevel.vtomsdriverdispatch.models.Passenger;

import java.util.ArrayList;
import java.util.List;

public class PassengerDetails extends AppCompatActivity {

    @BindView(R.id.lblAddress) TextView lblAddress;
    @BindView(R.id.lblDestination) TextView lblDestination;
    @BindView(R.id.lblNotes) TextView lblNotes;
    @BindView(R.id.lblSeats) TextView lblSeats;
    @BindView(R.id.lblNeeds) TextView lblNeeds;
    @BindView(R.id.lblTitlePhone) TextView lblTitlePhone;
    @BindView(R.id.lblPhone) TextView lblPhone;
    @BindView(R.id.btnTakeJob) Button btnTakeJob;
    @BindView(R.id.btnDeletePsn) Button btnDeletePsn;

    Passenger passenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_details);
        // Must follow setContentView, since the bindings search the layout it just set.
        ButterKnife.bind(this);

        // The passenger must be stored in shared state before this screen starts; if it is null,
        // the next line throws.
        passenger = App.state.viewPassenger;
        sys.SetText(lblAddress, passenger.address);
        sys.SetText(lblDestination, passenger.toaddress);
        sys.SetText(lblNotes, passenger.notes);
        sys.SetText(lblSeats, getString(R.string.Seats) + ": " + passenger.seats);

        // Each set flag adds its label; with requireswc and requiresdog set the line reads the two
        // labels joined by a comma and space, and with none set it is empty.
        List<String> needs = new ArrayList<>();
        if (passenger.requireswc)
            needs.add(getString(R.string.RequiresWC));
        if (passenger.requiresdog)
            needs.add(getString(R.string.RequiresDog));
        if (passenger.requiresua)
            needs.add(getString(R.string.RequiresUA));
        sys.SetText(lblNeeds, TextUtils.join(", ", needs));

        // A config switch decides whether phone and title appear; when hidden, the number is never
        // written into the label.
        if (App.state.config.appshowphone) {
            sys.SetText(lblPhone, passenger.phone);
            sys.Show(lblTitlePhone, lblPhone);
        } else
            sys.Hide(lblTitlePhone, lblPhone);

        if (passenger.isAddedByMe(App.state.Me.Key))       // only the car that added a passenger may delete it
            sys.Show(btnDeletePsn);
        else
            sys.Hide(btnDeletePsn);
    }

    @OnClick(R.id.btnTakeJob) void onTakeJob() {
        TakeJobEvent.emit(passenger);
        finish();
    }

    @OnClick(R.id.btnDeletePsn) void onDeletePsn() {
        // Emitting the delete event and closing are left to the Runnable given to Sys.Ask rather
        // than done here.
        Sys.Ask(this, getString(R.string.AskDeletePassenger), new Runnable() {
            @Override
            public void run() {
                DeletePassengerEvent.emit(passenger);
                finish();
            }
        });
    }
}
