/*
 * Category tab whose grid loads SITE plus "zy/".
 */
package com.zenterix.BTsousuo.bubuqing;

/** Resource-site variety list. */
public class zy_bubuqing extends CategoryList {
    public zy_bubuqing() {
        super("zy/");
    }
}
