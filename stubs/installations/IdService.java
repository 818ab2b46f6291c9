/* Stand-in for Firebase Installations' FirebaseInstallationsApi as named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package installations;

import com.google.android.gms.tasks.Task;

public interface IdService {
    Task fetchId();
}
