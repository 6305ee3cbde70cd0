// Stand-in for Firebase Realtime Database: a path in the shared in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference extends Query {
    DatabaseReference(String path) {
        super(path, 0);
    }

    public DatabaseReference child(String path) {
        StringBuilder b = new StringBuilder(this.path);
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                b.append(b.length() == 0 ? "" : "/").append(s);
            }
        }
        return new DatabaseReference(b.toString());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Applies the write at once; listeners hear of it on the main looper. Null removes the node. */
    public Task<Void> setValue(Object value) {
        Tree.write(path, Mapper.toPlain(value));
        return Tasks.forResult(null);
    }
}
