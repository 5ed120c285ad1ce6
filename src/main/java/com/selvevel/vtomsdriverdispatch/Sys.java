/*
 * Shows modal alert dialogs over an activity and runs a callback when the user presses Yes. Info
 * offers only a Yes button and skips a null callback. Ask adds a No button that only closes the
 * dialog, and its Yes button always calls the callback.
 */
package com.selvevel.vtomsdriverdispatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class Sys {

    public static void Info(final Activity ctx, String msg, final Runnable yes)
    {
        new AlertDialog.Builder(ctx).setTitle("Info").setMessage(msg).setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if(yes != null)
                    yes.run();
            }
        }).show();

    }

    public  static void Ask(final Activity ctx, String msg, final Runnable yes)
    {
        new AlertDialog.Builder(ctx).setTitle(R.string.Confirm).setMessage(msg).setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                yes.run();
            }
        }).setNegativeButton(R.string.No, null).show();
    }

}
