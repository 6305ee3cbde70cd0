// Stand-in for Firebase Realtime Database: a location plus an optional limitToFirst, to listen on.
package com.google.firebase.database;

public class Query {
    final String path;
    final int limit;

    Query(String path, int limit) {
        this.path = path;
        this.limit = limit;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Tree.listen(this, listener, false, false);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Tree.listen(this, listener, true, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Tree.listen(this, listener, false, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        Tree.unlisten(path, listener, false);
    }

    public void removeEventListener(ChildEventListener listener) {
        Tree.unlisten(path, listener, true);
    }

    public Query limitToFirst(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("limit must be positive");
        }
        return new Query(path, limit);
    }

    /**
     * In this stub keepSynced does nothing, unlike Firebase, which keeps a local copy of this
     * location's data up to date.
     */
    public void keepSynced(boolean keepSynced) {
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }
}
