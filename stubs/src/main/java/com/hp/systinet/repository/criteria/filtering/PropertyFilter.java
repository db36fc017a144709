// Stand-in for the host platform's PropertyFilter: a bean property that must equal a value.
package com.hp.systinet.repository.criteria.filtering;

public record PropertyFilter(String property, Object value) {
}
