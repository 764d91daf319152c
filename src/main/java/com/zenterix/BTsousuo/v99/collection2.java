package com.zenterix.BTsousuo.v99;

import com.zenterix.BTsousuo.play.VedioView;
import com.zenterix.BTsousuo.plays.collection_play;

/** Favourites: the titles that the player's favourite action keeps (VedioView's COLLECTION); a tap plays it again. */
public class collection2 extends collection_play {
    @Override
    protected String key() {
        return VedioView.COLLECTION;
    }
}
