/* Plain declaration of Google datatransport's SQLiteEventStore, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.store;

import android.database.sqlite.SQLiteDatabase;

public class Database {
    public Clock clock;

    public SQLiteDatabase open() {
        return null;
    }

    public interface Clock {
        long now();
    }
}
