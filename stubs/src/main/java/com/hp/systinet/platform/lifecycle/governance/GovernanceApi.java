// Stand-in for the host platform's GovernanceApi: the governance record of each artifact.
package com.hp.systinet.platform.lifecycle.governance;

import com.hp.systinet.platform.lifecycle.GovernanceRecord;
import com.hp.systinet.repository.sdm.properties.Uuid;

import java.util.HashMap;
import java.util.Map;

public class GovernanceApi {
    private Map<Uuid, GovernanceRecord> records = new HashMap<Uuid, GovernanceRecord>();

    public void setRecords(Map<Uuid, GovernanceRecord> records) {
        this.records = records;
    }

    public GovernanceRecord getGovernanceRecord(Uuid uuid) {
        return records.get(uuid);
    }
}
