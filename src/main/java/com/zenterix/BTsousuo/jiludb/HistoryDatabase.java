package com.zenterix.BTsousuo.jiludb;

import android.content.Context;

import java.util.ArrayList;

/** Search history store; #9 completes it. */
public class HistoryDatabase {
    public HistoryDatabase(Context context) {
    }

    public ArrayList<String> loadHistory() {
        return new ArrayList<>();
    }

    public void insertKeyword(String keyword) {
    }

    public void removeKeyword(String keyword) {
    }

    public void replaceAll(ArrayList<String> keywords) {
    }
}
