/*
 * Handles taps on car action buttons by sending an "action" event through CarRouteState.tracker.
 * Action 0 sends "end" and any other value sends "voice". A tap is dropped without effect while
 * the tracker is null, that is, before CarRouteState.initialize has run.
 */
package app.dortatec;

import androidx.car.app.model.OnClickListener;

import common.EventTracker;

import org.json.JSONObject;

public final class ActionClickListener implements OnClickListener {

    public final int action;

    public ActionClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick() {
        switch (this.action) {
            case 0:
                JSONObject state = CarRouteState.carInfo;
                EventTracker eventTracker = CarRouteState.tracker;
                if (eventTracker != null) {
                    eventTracker.send("action", "end");
                }
                break;
            default:
                JSONObject state2 = CarRouteState.carInfo;
                EventTracker eventTracker2 = CarRouteState.tracker;
                if (eventTracker2 != null) {
                    eventTracker2.send("action", "voice");
                }
                break;
        }
    }
}
