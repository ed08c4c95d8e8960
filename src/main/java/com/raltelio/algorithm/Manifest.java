package com.raltelio.algorithm;

/**
 * Holds the C2D_MESSAGE permission name as a string constant under Manifest.permission.
 */
public final class Manifest {

    public static final class permission {
        /**
         * Permission required to receive C2DM messages.
         */
        public static final String C2D_MESSAGE = "com.raltelio.algorithm.permission.C2D_MESSAGE";
    }
}
