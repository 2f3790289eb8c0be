/*
 * Holds the custom C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.caldanor.slot;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="vn.sytavo.permission.C2D_MESSAGE";
    }
}
