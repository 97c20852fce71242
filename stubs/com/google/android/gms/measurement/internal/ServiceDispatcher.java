// Stand-in for Play services' internal measurement service-side dispatcher (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Runs service-side work for apps: conditional properties and queued tasks. */
public final class ServiceDispatcher extends BaseComponent {
    public List<Runnable> pendingTasks;
    private final Map<String, SessionRecord> sessions = new HashMap<>();
    private final Map<String, Object> conditionalProperties = new HashMap<>();

    public ServiceDispatcher(AdCountdownTask host) {
        super(host);
    }

    public void ensureReady() {
        AdCountdownTask.requireInitialized(this);
    }

    public SessionRecord findSession(String appId) {
        return sessions.get(appId);
    }

    public void setConditionalProperty(CheckRequest request, SessionRecord record) {
        conditionalProperties.put(request.appId + ":" + request.property.name, request.property.getValue());
    }

    public void removeConditionalProperty(CheckRequest request, SessionRecord record) {
        conditionalProperties.remove(request.appId + ":" + request.property.name);
    }

    /** Runs the queued tasks in order. */
    public void processPendingTasks() {
        List<Runnable> tasks = pendingTasks;
        pendingTasks = new ArrayList<>();
        if (tasks != null) {
            for (Runnable task : tasks) {
                task.run();
            }
        }
    }
}
