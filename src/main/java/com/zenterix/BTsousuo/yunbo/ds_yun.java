package com.zenterix.BTsousuo.yunbo;

/** Cloud-play series: the dy records of type "ds". */
public class ds_yun extends dy_yun {
    public ds_yun() {
        type = "ds";
    }
}
