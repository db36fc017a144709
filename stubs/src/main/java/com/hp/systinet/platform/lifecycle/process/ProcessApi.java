// Stand-in for the host platform's ProcessApi: the governance processes by id.
package com.hp.systinet.platform.lifecycle.process;

import com.hp.systinet.platform.lifecycle.GovernanceProcess;

import java.util.HashMap;
import java.util.Map;

public class ProcessApi {
    private Map<Long, GovernanceProcess> processes = new HashMap<Long, GovernanceProcess>();

    public void setProcesses(Map<Long, GovernanceProcess> processes) {
        this.processes = processes;
    }

    public GovernanceProcess getProcess(Long id) {
        return processes.get(id);
    }
}
