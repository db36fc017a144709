// Stand-in for the host platform's Pagination: the window (first, count) of a search.
package com.hp.systinet.persistence.dao.selection;

public record Pagination(int first, int count) {
}
