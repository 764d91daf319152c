package com.zenterix.BTsousuo.sousuo;

/** Search results of the third source (see sousou1_2). */
public class sousou1_1 extends sousou1_2 {
    public sousou1_1() {
        source = 2;
    }
}
