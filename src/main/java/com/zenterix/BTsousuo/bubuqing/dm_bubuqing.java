/*
 * Category tab whose grid loads SITE plus "dm/".
 */
package com.zenterix.BTsousuo.bubuqing;

/** Resource-site anime list. */
public class dm_bubuqing extends CategoryList {
    public dm_bubuqing() {
        super("dm/");
    }
}
