/*
 * Holds the name of the app's C2D_MESSAGE permission as a constant that code can refer to.
 */
package com.norvario.kintouch;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.example.kintouch.permission.C2D_MESSAGE";
    }
}
