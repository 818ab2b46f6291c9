/* Stand-in for a merged internal (media3 period-queue tracker / Firebase Rpc) named by unused roles of androidx.car.app.utils.ChannelCallTask (declaration only). */
package common;

import android.os.Bundle;

import collect.FrozenList;

import player.PlayerHandle;

import source.PeriodId;

import com.google.android.gms.tasks.Task;

import timeline.PeriodInfo;

public class SharedState {
    public Object queue;
    public Object playing;
    public Object reading;
    public Object current;
    public Object target;

    public static Object findCurrent(PlayerHandle player, FrozenList queue, PeriodId playing, PeriodInfo target) {
        return null;
    }

    public void updateTimelines(Object timeline) {
    }

    public Task send(String senderId, Bundle data, boolean enabled) {
        return new Task();
    }
}
