/*
 * Exposes one permission name as a compile-time string constant, reached as
 * Manifest.permission.JPUSH_MESSAGE.
 */
package com.alvira.materialhome;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.hdt.user.fast.truck.permission.JPUSH_MESSAGE";
   }
}
