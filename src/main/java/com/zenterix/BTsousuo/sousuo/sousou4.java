package com.zenterix.BTsousuo.sousuo;

/** Search results of the fourth source (see sousou1_2). */
public class sousou4 extends sousou1_2 {
    public sousou4() {
        source = 3;
    }
}
