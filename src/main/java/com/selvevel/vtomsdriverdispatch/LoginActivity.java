/*
 * Shows the sign-in form and keeps its button and status label in step with the shared login state
 * in App.state. On creation it records the app's version name and asks for fine location if it is
 * not yet granted. It then calls App.boot() when a Firebase user is already signed in, and
 * otherwise clears loggingIn. Pressing the button posts a LoginEvent with the typed email and
 * password. The screen learns of later state changes through UpdateStateEvent, which it receives
 * only while registered on the EventBus, between onStart and onStop.
 */
package com.selvevel.vtomsdriverdispatch;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import base.sys;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends AppCompatActivity {

    @BindView(R.id.txtEmail) EditText txtEmail;
    @BindView(R.id.txtPassword) EditText txtPassword;
    @BindView(R.id.btnLogin) Button btnLogin;
    @BindView(R.id.lblLoginStatus) TextView lblLoginStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        sys.Log("LoginActivity: onCreate.");

        try {
            // A missing package only logs, so App.state.version keeps whatever value it had.
            App.state.version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            sys.Log("No version: " + e.getMessage());
        }

        // Request code 1; the request does not wait for an answer, so onCreate goes straight on to
        // the sign-in check.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);

        if (FirebaseAuth.getInstance().getCurrentUser() != null)
            App.boot();         // already signed in: load the driver again
        else
            App.state.loggingIn = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Refreshes once on every start, because state events posted while the screen was stopped
        // were not received.
        UpdateState();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.btnLogin) void onLogin() {
        String email = sys.GetValue(txtEmail);
        String pwd = sys.GetValue(txtPassword);
        // A null from sys.GetValue counts as missing, so the field is marked and nothing is sent.
        // The email is checked first, so at most one error shows per press.
        if (email == null) {
            txtEmail.setError(getString(R.string.ErrorRequired));
            return;
        }
        if (pwd == null) {
            txtPassword.setError(getString(R.string.ErrorRequired));
            return;
        }
        LoginEvent.emit(email, pwd);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateState(UpdateStateEvent e) { UpdateState(); }

    void UpdateState() {
        // While a login is in progress the button stays disabled, so a second press cannot send
        // another LoginEvent; otherwise the label shows LoginError.
        btnLogin.setEnabled(!App.state.loggingIn);
        if (App.state.loggingIn)
            lblLoginStatus.setText(R.string.SigningIn);
        else
            sys.SetText(lblLoginStatus, App.state.LoginError);
    }
}
