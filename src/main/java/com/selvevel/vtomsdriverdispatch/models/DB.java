/*
 * Generic read helpers for the Firebase Realtime Database, used by the model classes. The static
 * Company field is shared state: Config and Driver build their paths from it, so it must be set
 * first. GetValue makes a one-shot read with a value listener. GetValueFromDB runs a transaction
 * that writes nothing, to get the server's value. BuildChildListener turns add, change and remove
 * events into a single callback with flags. Every result passes the snapshot key along with the
 * model.
 */
package com.selvevel.vtomsdriverdispatch.models;

import base.sys;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

public class DB {

    public static String Company;

    //un metodo centralizado para leer desde basedatos.
    public interface IResult<Model> {
        void Result(Model model, String Key);
    }

    public interface IChildListenerEvent<Model> {
        void Result(Model model, String Key, boolean added, boolean modified, boolean removed);
    }

    //leo 1 vez y saco listener de inmediato.
    public static <Model> void GetValue(final DatabaseReference ref, final Class<Model> modelClass, final IResult<Model> result) {

        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Removing the listener on its first callback makes the read one-shot. Without
                // this, every later change to the node would call result again.
                ref.removeEventListener(this);

                Model model = null;
                String Key = null;

                if (dataSnapshot != null) {
                    Key = dataSnapshot.getKey();
                    // getValue returns null when the node has no data, so result can get a null
                    // model with a non-null key.
                    model = dataSnapshot.getValue(modelClass);
                }

                result.Result(model, Key); //devuelvo la llave
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // When the read is cancelled, the error is only logged and result is never called.
                ref.removeEventListener(this);
                sys.Log("DB:GetValue:onCancelled: " + databaseError.toException().getMessage());
            }
        });

    }

    public static <Model> void GetValueFromDB(final DatabaseReference ref, final Class<Model> modelClass, final IResult<Model> result) {
        ref.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                // Committing the unchanged data lets onComplete receive the server's current value
                // in its snapshot.
                return Transaction.success(mutableData);    // deja el valor sin cambios
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
                // The error and the committed flag are not read here, and a null snapshot produces
                // (null, null).
                Model model = null;
                String Key = null;
                if (dataSnapshot != null) {
                    Key = dataSnapshot.getKey();
                    model = dataSnapshot.getValue(modelClass);
                }

                result.Result(model, Key); //devuelvo la llave
            }
        });
    }


    //Builder del interface IChildListenerEvent
    public static <Model> ChildEventListener BuildChildListener(final Class<Model> modelClass, final IChildListenerEvent ChildEvent) {

        ChildEventListener childEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                Model model = null;
                String Key = null;

                if (dataSnapshot != null) {
                    Key = dataSnapshot.getKey();

                    // A snapshot that can't be converted to modelClass leaves model null but still
                    // reports the key, so listeners must handle null models.
                    try {
                        model = dataSnapshot.getValue(modelClass);
                    } catch (Exception ex) {

                    }
                }

                // Each call sets exactly one of the three flags: added, modified or removed.
                ChildEvent.Result(model, Key, true, false, false);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                Model model = null;
                String Key = null;
                if (dataSnapshot != null) {
                    Key = dataSnapshot.getKey();
                    try {
                        model = dataSnapshot.getValue(modelClass);
                    } catch (Exception ex) {
                    }
                }

                ChildEvent.Result(model, Key, false, true, false);

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

                Model model = null;
                String Key = null;
                if (dataSnapshot != null) {
                    Key = dataSnapshot.getKey();
                    try {
                        model = dataSnapshot.getValue(modelClass);
                    } catch (Exception ex) {
                    }
                }

                // The removed snapshot holds the deleted child's last data.
                ChildEvent.Result(model, Key, false, false, true);
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                // Moves and cancellation are only logged and never reach ChildEvent.
                sys.Log("DB: BuildChildListener ChildMoved");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                sys.Log("DB: BuildChildListener Cancelled");
            }
        };
        // The listener is returned unattached. The caller adds it to a reference and must remove
        // it later.
        return childEventListener;
    }
}
