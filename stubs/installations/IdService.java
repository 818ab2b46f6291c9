/* Stand-in for Firebase Installations' FirebaseInstallationsApi as named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package installations;

import tasks.PendingTask;

public interface IdService {
    PendingTask fetchId();
}
