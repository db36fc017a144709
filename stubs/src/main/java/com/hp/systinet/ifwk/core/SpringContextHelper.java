// Stand-in for the host platform's SpringContextHelper: keeps the install location.
package com.hp.systinet.ifwk.core;

public final class SpringContextHelper {
    private static String installLocation;

    public static void init(String location) {
        installLocation = location;
    }

    public static String getInstallLocation() {
        return installLocation;
    }
}
