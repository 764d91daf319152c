/*
 * Category tab whose grid loads SITE plus "ds/".
 */
package com.zenterix.BTsousuo.bubuqing;

/** Resource-site series list. */
public class ds_bubuqing extends CategoryList {
    public ds_bubuqing() {
        super("ds/");
    }
}
