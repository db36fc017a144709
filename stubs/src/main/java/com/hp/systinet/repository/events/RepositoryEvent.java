// Stand-in for the host platform's RepositoryEvent: a change in the repository.
package com.hp.systinet.repository.events;

public class RepositoryEvent {
}
