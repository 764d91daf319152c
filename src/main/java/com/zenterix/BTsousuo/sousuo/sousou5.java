package com.zenterix.BTsousuo.sousuo;

/** Search results of the fifth source (see sousou1_2). */
public class sousou5 extends sousou1_2 {
    public sousou5() {
        source = 4;
    }
}
