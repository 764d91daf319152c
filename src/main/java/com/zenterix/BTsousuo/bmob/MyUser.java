/*
 * Holds extra per-user fields on top of those BmobUser already provides. Each field has a plain
 * getter and setter that stores or returns it as given, with no checks or defaults.
 */
package com.zenterix.BTsousuo.bmob;

import cn.bmob.v3.BmobUser;

public class MyUser extends BmobUser {
	
	private String jsm;
	private String baoyue;//包月
	private String dz2;
	private String bangding;//绑定
	/**
	 * A primitive, so it reads 0.0 when never set, unlike the Boolean and Integer fields below,
	 * which stay null until set.
	 */
	private double v;
	private String dz;//地址
	private String sm;
	private String wanz;
	private String address;//地址
	private String up;
	/**
	 * getIsvip and getBiji can return null, so unboxing their result into a boolean without a null
	 * check throws a NullPointerException.
	 */
	private Boolean isvip;//是否是vip
	private Boolean biji;//标记	
	/**
	 * getJifeng and getJangjing can likewise return null rather than 0.
	 */
	private Integer jifeng;//积分
	private Integer jangjing;//奖金
	public String getJsm() {
		return jsm;
	}
	public void setJsm(String jsm) {
		this.jsm = jsm;
	}
	public String getBaoyue() {
		return baoyue;
	}
	public void setBaoyue(String baoyue) {
		this.baoyue = baoyue;
	}
	public String getDz2() {
		return dz2;
	}
	public void setDz2(String dz2) {
		this.dz2 = dz2;
	}
	public String getBangding() {
		return bangding;
	}
	public void setBangding(String bangding) {
		this.bangding = bangding;
	}
	public double getV() {
		return v;
	}
	public void setV(double v) {
		this.v = v;
	}
	public String getDz() {
		return dz;
	}
	public void setDz(String dz) {
		this.dz = dz;
	}
	public String getSm() {
		return sm;
	}
	public void setSm(String sm) {
		this.sm = sm;
	}
	public String getWanz() {
		return wanz;
	}
	public void setWanz(String wanz) {
		this.wanz = wanz;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getUp() {
		return up;
	}
	public void setUp(String up) {
		this.up = up;
	}
	public Boolean getIsvip() {
		return isvip;
	}
	public void setIsvip(Boolean isvip) {
		this.isvip = isvip;
	}
	public Boolean getBiji() {
		return biji;
	}
	public void setBiji(Boolean biji) {
		this.biji = biji;
	}
	public Integer getJifeng() {
		return jifeng;
	}
	public void setJifeng(Integer jifeng) {
		this.jifeng = jifeng;
	}
	public Integer getJangjing() {
		return jangjing;
	}
	public void setJangjing(Integer jangjing) {
		this.jangjing = jangjing;
	}
	
	
}
