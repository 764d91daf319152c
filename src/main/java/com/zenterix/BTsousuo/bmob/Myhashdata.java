/*
 * Stores a torrent's hash together with its magnet link as a Bmob object, through plain getters
 * and setters.
 */
package com.zenterix.BTsousuo.bmob;

import cn.bmob.v3.BmobObject;

public class Myhashdata extends BmobObject {
	private String hash;//	种子的hash
	private String megnet;//种子的磁力地址	
	
	public String getMegnet() {
		return megnet;
	}
	public void setMegnet(String megnet) {
		this.megnet = megnet;
	}
	public String getHash() {
		return hash;
	}
	public void setHash(String hash) {
		this.hash = hash;
	}
}
