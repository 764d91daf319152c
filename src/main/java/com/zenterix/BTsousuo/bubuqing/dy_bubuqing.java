/*
 * Category tab whose grid loads SITE plus "dy/".
 */
package com.zenterix.BTsousuo.bubuqing;

/** Resource-site movie list. */
public class dy_bubuqing extends CategoryList {
    public dy_bubuqing() {
        super("dy/");
    }
}
