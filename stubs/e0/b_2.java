/* Stand-in for the R8-renamed androidx.core FileProvider.getUriForFile; hands on to androidx.core (served). */
package e0;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public final class b_2 {
    public static Uri d(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
