/*
 * Lifecycle observer that reacts to each change by refreshing a WireGuardService notification,
 * where a fixed case index decides whether the new value is first stored as the service's
 * connection seconds.
 */
package observers;

import androidx.lifecycle.Observer;

import com.brivara.android.service.WireGuardService;

public final class ServiceStateObserver implements Observer {
    public final int caseIndex;
    public final WireGuardService service;

    public ServiceStateObserver(WireGuardService service, int caseIndex) {
        this.caseIndex = caseIndex;
        this.service = service;
    }

    @Override
    public final void onChanged(Object obj) {
        // Index 0 ignores the value, and every other index falls through to default.
        switch (caseIndex) {
            case 0:
                WireGuardService service = this.service;
                service.refreshNotification();
                break;
            default:
                // The value must be a Long, or this cast throws ClassCastException.
                Long l = (Long) obj;
                WireGuardService service1 = this.service;
                // The seconds are stored before the refresh so that the notification reads the new
                // value.
                service1.connectionSeconds = l;
                service1.refreshNotification();
                break;
        }
    }
}
