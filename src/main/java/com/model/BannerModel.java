/*
 * Plain holder of three public string lists, imgs, tips and id, with no behavior.
 */
package com.model;

import java.util.List;

public class BannerModel {
    public List<String> imgs;
    public List<String> tips;
    public List<String> id;
}
