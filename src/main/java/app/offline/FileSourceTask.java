/*
 * Calls FileSource.d and then FileSource.c on the first Context passed to execute, on a background
 * thread, and returns null.
 */
package app.offline;

import android.content.Context;
import android.os.AsyncTask;

import org.maplibre.android.storage.FileSource;

public final class FileSourceTask extends AsyncTask {
   @Override
   public final Object doInBackground(Object[] params) {
      Context[] contexts = (Context[])params;
      FileSource.d(contexts[0]);
      FileSource.c(contexts[0]);
      return null;
   }
}
