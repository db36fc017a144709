// Stand-in for the host platform's GovernanceProcess: the stages of a process by name.
package com.hp.systinet.platform.lifecycle;

import com.hp.systinet.platform.lifecycle.process.GovernanceState;

import java.util.Map;

public record GovernanceProcess(Map<String, GovernanceState> states) {
    public GovernanceState getState(String name) {
        return states.get(name);
    }
}
