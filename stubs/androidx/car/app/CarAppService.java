/* Stand-in for the car library's CarAppService: the host validates through createHostValidator, then opens a Session. */
package androidx.car.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import validation.HostValidator;

public abstract class CarAppService extends Service {
    public abstract HostValidator createHostValidator();

    public abstract Session onCreateSession();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
