/*
 * Bmob record class with three text columns, phone, activity and bug, each reached through a plain
 * getter and setter pair; storage itself is inherited from BmobObject.
 */
package com.zenterix.BTsousuo.bmob;

import cn.bmob.v3.BmobObject;

/** Crash report table: device info, the screen in front and the error. */
public class bug extends BmobObject {
    private String phone;
    private String activity;
    private String bug;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getBug() {
        return bug;
    }

    public void setBug(String bug) {
        this.bug = bug;
    }
}
