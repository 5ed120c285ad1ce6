/*
 * Checks signing in from the login screen. A good sign-in writes the car's status, driver and
 * login and the driver's app version, shows the licence and starts the service; an already
 * signed-in account passes the login screen without typing; each failing case keeps the driver
 * signed out and shows a message.
 */
package com.selvevel.vtomsdriverdispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SignInTest extends AppTest {

    @Test
    public void signInPutsTheCarOnlineAndOpensTheMainScreen() throws Exception {
        MainActivity main = signIn();
        assertEquals(1L, db("cars/TAXI-1/status"));
        assertEquals("uid-ana", db("cars/TAXI-1/driver"));
        // The car's login holds this phone's LoginId, the value SessionTest changes to sign a
        // phone out.
        assertEquals(App.state.LoginId, db("cars/TAXI-1/login"));
        assertEquals("1.0", db("drivers/uid-ana/version"));
        assertEquals("TAXI-1", main.lblLicence.getText().toString());
        // Sign-in also starts the service whose class name ends in Serv.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName().endsWith("Serv"));
    }

    @Test
    public void aSignedInDriverIsSignedInAgainWithoutTyping() throws Exception {
        // Signed in before the login screen exists, so setup and idle alone carry it on to the
        // main screen.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(ANA, PWD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        assertTrue(Start.next(login) instanceof MainActivity);
        assertEquals(1L, db("cars/TAXI-1/status"));
    }

    @Test
    public void signInErrors() throws Exception {
        // Wrong password: the message shows, the button is enabled again and the car stays at
        // status 0.
        LoginActivity login = (LoginActivity) Start.signIn(ANA, "wrong");
        assertEquals("Invalid login", login.lblLoginStatus.getText().toString());
        assertTrue(login.btnLogin.isEnabled());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(0L, db("cars/TAXI-1/status"));

        // Bob's account signs in but has only a name under drivers, so sign-in stops with the
        // licence message and signs out.
        FirebaseAuth.addAccount("bob?x.demo@selvevel.com", PWD, "uid-bob");
        set("drivers/uid-bob/name", "Bob");                     // a driver without a licence
        login = (LoginActivity) Start.signIn("bob?x.demo@selvevel.com", PWD);
        assertEquals("No licence is set for this driver", login.lblLoginStatus.getText().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        set("drivers/uid-bob/lic", "TAXI-9");               // a licence without a car
        login = (LoginActivity) Start.signIn("bob?x.demo@selvevel.com", PWD);
        assertEquals("Invalid login", login.lblLoginStatus.getText().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // Its e-mail does not match the company, so sign-in is refused and signed out.
        FirebaseAuth.addAccount("carl@selvevel.com", PWD, "uid-carl");   // an e-mail without the company
        login = (LoginActivity) Start.signIn("carl@selvevel.com", PWD);
        assertEquals("Invalid login", login.lblLoginStatus.getText().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        login.txtEmail.setText(ANA);
        // An empty password stops at field validation: the field shows Required, loggingIn stays
        // false and no one is signed in.
        login.txtPassword.setText("");
        login.btnLogin.performClick();
        idle();
        assertEquals("Required", login.txtPassword.getError().toString());
        assertFalse(App.state.loggingIn);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
