/*
 * Holds one permission name as a string constant for other code.
 */
package com.lorbemex.seedsearch;

public final class Manifest {
    public static final class permission {
        /**
         * Constant string, so compilers inline it wherever referenced.
         */
        public final static java.lang.String C2D_MESSAGE = "com.zenterix.BTsousuo.permission.C2D_MESSAGE";
    }
}
