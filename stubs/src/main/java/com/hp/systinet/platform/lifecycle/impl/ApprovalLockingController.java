// Stand-in for the host platform's ApprovalLockingController: keeps the configuration approval locking is off under.
package com.hp.systinet.platform.lifecycle.impl;

import com.hp.systinet.repository.events.RepositoryEvent;

public class ApprovalLockingController {
    private LockingConfiguration lockingConfiguration;

    public void disableApprovalLocking(LockingConfiguration configuration) {
        lockingConfiguration = configuration;
    }

    public void enableApprovalLocking() {
        lockingConfiguration = null;
    }

    /** The configuration while approval locking is off, else null. */
    public LockingConfiguration getLockingConfiguration() {
        return lockingConfiguration;
    }

    public interface LockingConfiguration {
        boolean shouldAllow(RepositoryEvent event);
    }
}
