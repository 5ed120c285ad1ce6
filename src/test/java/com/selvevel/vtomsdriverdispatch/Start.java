package com.selvevel.vtomsdriverdispatch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

// The start: runs the app in its host, Robolectric (the Application from the manifest, then the launcher LoginActivity).
// It loads the sample company of stubs/company.json into the database stand-in, adds its driver's account to the
// sign-in stand-in, signs in with -Demail and -Dpassword and prints the screen it reaches.
@RunWith(RobolectricTestRunner.class)
public class Start {
    static ActivityController<? extends Activity> opened;   // drives the screen that next() opened last

    @SuppressWarnings("unchecked")
    static void load() throws IOException {
        // The path is relative to the working directory, so the run must start from the folder
        // holding stubs. Gson reads JSON numbers into a Map as Double.
        Map<String, Object> sample = new Gson().fromJson(new FileReader("stubs/company.json"), Map.class);
        // Each account needs an email, a password and a uid; a file without accounts throws
        // NullPointerException here.
        for (Map<String, String> a : (List<Map<String, String>>) sample.get("accounts"))
            FirebaseAuth.addAccount(a.get("email"), a.get("password"), a.get("uid"));
        // Replaces the whole companies subtree with the sample.
        FirebaseDatabase.getInstance().getReference().child("companies").setValue(sample.get("companies"));
        // Grants fine location before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    static void idle() {
        // Runs the main looper's tasks that are due now; delayed ones wait until the clock moves.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Types into the login screen and signs in; returns the screen reached: MainActivity, or the login screen.
    static Activity signIn(String email, String password) throws ClassNotFoundException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.txtEmail.setText(email);
        login.txtPassword.setText(password);
        // The click's work is posted to the main looper, so idle() runs it before the next screen
        // is looked for.
        login.btnLogin.performClick();
        idle();
        return next(login);
    }

    // The screen that activity opened, else activity.
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity activity) throws ClassNotFoundException {
        // Each call takes the oldest started intent off the queue, so every screen a step opens
        // must be taken once, or a later call gets it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null)
            return (T) activity;
        // Built with the intent so that its extras reach the screen; an unknown class name throws
        // ClassNotFoundException.
        ActivityController<T> screen = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        opened = screen;
        // Runs what setup posted before the screen is used.
        idle();
        return screen.get();
    }

    // The activity and its visible texts.
    static String screen(Activity activity) {
        StringBuilder b = new StringBuilder(activity.getClass().getSimpleName());
        texts(activity.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        // isShown is false if this view or any parent is hidden, so the whole branch is skipped.
        if (!v.isShown())
            return;
        // Empty texts and password fields are left out, so a typed password is never printed.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0
                && !(((TextView) v).getTransformationMethod() instanceof PasswordTransformationMethod))
            b.append("\n  ").append(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), b);
    }

    @Test
    public void start() throws Exception {
        load();
        // Without -Demail or -Dpassword an empty value is typed, and whatever screen is reached is
        // printed.
        System.out.println(screen(signIn(System.getProperty("email", ""), System.getProperty("password", ""))));
    }
}
