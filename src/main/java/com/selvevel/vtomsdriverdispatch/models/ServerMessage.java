/*
 * Holds a message's company, key and type, and gives the top-level messages node, which is not
 * nested under any company.
 */
package com.selvevel.vtomsdriverdispatch.models;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class ServerMessage {
    public String company;
    public String key;
    public String type;

    public static DatabaseReference Messages() {
        return FirebaseDatabase.getInstance().getReference().child("messages");
    }
}
