package com.selvevel.vtomsdriverdispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreensTest extends AppTest {

    @Test
    public void screensOpenWithTheirViewsBound() throws Exception {
        MainActivity main = signIn();
        assertEquals("TAXI-1", main.lblLicence.getText().toString());
        assertNotNull(main.btnHereAndNow);
        shadowOf(main).clickMenuItem(R.id.menu_addpsn);
        AddPassenger add = Start.next(main);
        assertNotNull(add.chkForMe);
        EndJobActivity end = Robolectric.buildActivity(EndJobActivity.class).setup().get();
        assertEquals("EUR 0.00", end.lblEndJobFareDisplay.getText().toString());
    }
}
