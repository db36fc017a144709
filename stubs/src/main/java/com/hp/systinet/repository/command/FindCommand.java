// Stand-in for the host platform's FindCommand: what a search looks for.
package com.hp.systinet.repository.command;

import com.hp.systinet.persistence.dao.selection.Pagination;
import com.hp.systinet.repository.criteria.filtering.PropertyFilter;
import com.hp.systinet.repository.structures.ArtifactPartSelector;

public record FindCommand(String sdmName, PropertyFilter filter, ArtifactPartSelector selector, Pagination pagination) {
    public FindCommand(String sdmName, PropertyFilter filter) {
        this(sdmName, filter, null, null);
    }
}
