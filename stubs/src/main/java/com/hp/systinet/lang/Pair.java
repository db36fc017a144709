// Stand-in for the host platform's Pair.
package com.hp.systinet.lang;

public record Pair<A, B>(A first, B second) {
    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
