package com.zenterix.BTsousuo.sousuo;

/** Search results of the second source (see sousou1_2). */
public class sousou3 extends sousou1_2 {
    public sousou3() {
        source = 1;
    }
}
