// Stand-in for the host platform's Uuid: an artifact's id, equal by value.
package com.hp.systinet.repository.sdm.properties;

public record Uuid(String value) {
    @Override
    public String toString() {
        return value;
    }
}
