// Stands in for the Firebase Realtime Database client: told the value at a place, then each change.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
