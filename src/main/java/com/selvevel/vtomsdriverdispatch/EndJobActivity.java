/*
 * Screen shown at the end of a job that displays the car's distance, waiting time and fare and
 * lets the driver confirm the fare. onCreate reads the shared config's fare mode to hide the whole
 * fare section, show the computed fare, or show a text box for a typed fare. On the end-job button
 * the fare comes from the car in auto mode or is parsed from the text box in manual mode, is sent
 * in an EndJobEvent, and the screen closes.
 */
package com.selvevel.vtomsdriverdispatch;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import base.sys;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.selvevel.vtomsdriverdispatch.models.Car;

public class EndJobActivity extends AppCompatActivity {

    Drawable IconRoad;
    Drawable IconClock;

    @OnClick(R.id.btnEndJob) void onBtnEndJob()
    {
        Car mecar = App.state.Me;
        // Stays 0 when the mode is neither auto nor manual, so with no fares the event carries 0.
        double fare = 0;

        if(App.state.config.isAutoFare())
            fare = mecar.Fare();
        else if(App.state.config.isManualFare())
        {
            String f =  txtfare.getText().toString();

            // An empty or unparsable entry puts an error on the box and keeps the screen open
            // without emitting.
            if(TextUtils.isEmpty(f))
            {
                txtfare.setError(getString(R.string.ErrorInvalidValue));
                txtfare.requestFocus();
                return;
            }
            try
            {
                // For example "12.5" gives 12.5, while "abc" throws and is caught below.
                fare = Double.parseDouble(f);
            }catch(Exception ex)
            {
                txtfare.setError(getString(R.string.ErrorInvalidValue));
                txtfare.requestFocus();
                return;
            }
        }
        // The event is sent only after a fare is settled, and only then does the screen close.
        EndJobEvent.emit(fare);
        finish();
    }

    @BindView(R.id.lyEndJobFareDisplay) LinearLayout lyEndJobFareDisplay;
    @BindView(R.id.lyEndJobFare) LinearLayout lyEndJobFare;
    @BindView(R.id.txtfare) EditText txtfare;
    @BindView(R.id.iconEndJobDistance) ImageView iconEndJobDistance;
    @BindView(R.id.lblEndJobFareDistance) TextView lblEndJobFareDistance;
    @BindView(R.id.iconEndJobClock) ImageView iconEndJobClock;
    @BindView(R.id.lblEndJobFareWaiting) TextView lblEndJobFareWaiting;
    @BindView(R.id.lblEndJobFareDisplay) TextView lblEndJobFareDisplay;

    @BindView (R.id.btnEndJob) Button btnEndJob;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_job);
        ButterKnife.bind(this);

        // The car must already be loaded in shared state, because its distance, waiting and fare
        // text fill the labels below.
        Car mecar = App.state.Me;

        //set icons
        IconRoad = new IconicsDrawable(this).icon(FontAwesome.Icon.faw_road).color(Color.GRAY).sizeDp(16);
        IconClock = new IconicsDrawable(this).icon(FontAwesome.Icon.faw_clock_o).color(Color.GRAY).sizeDp(16);

        iconEndJobDistance.setImageDrawable(IconRoad); iconEndJobClock.setImageDrawable(IconClock);


        //set texts
        lblEndJobFareDistance.setText(mecar.GetDistanceInUnits());
        lblEndJobFareWaiting.setText(mecar.GetWaitingString());
        lblEndJobFareDisplay.setText(mecar.GetFareString());

        //SHOW DIFFERENT UI STUFF:FARE MODE
        if(App.state.config.isNoFare()) // NO FARES
            sys.Hide(lyEndJobFare);
        else if(App.state.config.isAutoFare()) // AUTO FARES
        {
            //hide textbox
            sys.Hide(txtfare);
            sys.Show(lyEndJobFareDisplay);
        }
        else // MANUAL FARE
        {
            // In manual mode the computed fare line is hidden and only the typed value is used.
            sys.Show(txtfare);
            sys.Hide(lyEndJobFareDisplay);
        }
    }
}
