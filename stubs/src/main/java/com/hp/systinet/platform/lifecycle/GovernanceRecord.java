// Stand-in for the host platform's GovernanceRecord: whether an artifact is governed, by which process, in which stage.
package com.hp.systinet.platform.lifecycle;

public record GovernanceRecord(boolean governed, Long processId, String state) {
    public boolean isGoverned() {
        return governed;
    }

    public Long getProcessId() {
        return processId;
    }

    public String getState() {
        return state;
    }
}
