// Stands in for the Firebase Realtime Database client: the error that a cancelled listener is given.
// The in-memory tree never cancels a listener.
package com.google.firebase.database;

public class DatabaseError {
}
