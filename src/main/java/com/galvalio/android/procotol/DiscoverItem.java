/*
 * Holds one discover entry's icon, name and url, tied to the request that parsed it.
 */
package com.galvalio.android.procotol;

public class DiscoverItem {
	final HttpGetAdInfo owner;
	
	public DiscoverItem(HttpGetAdInfo owner) {
		this.owner = owner;
	}
	public String icon;  //图标
	public String name;  //名称
	public String url;   //跳转url
}
