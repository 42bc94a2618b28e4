/*
 * Holds the permission string that MainActivity requires from senders of its main_active
 * broadcasts.
 */
package com.zenralix.lazycat;

public final class Manifest {
    public static final class permission {
        public static final String lazycat="getui.permission.GetuiService.com.zenralix.lazycat";
    }
}
