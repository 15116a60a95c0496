/*
 * Describes one map overlay item: a company id, its title, an experience number, an image, the
 * overlay's index and a latitude and longitude pair. Each value is boxed, so any unset field reads
 * as null.
 */
package com.galvalio.android.list;

/**
 * 
 *	id:公司ID
	index:第几个overlay
	title:公司名称
	exprience:经验
	Lat:纬度
	Lng:经度
 */
public class BaiduMapOverlayList {
	private Integer id;
	private String title;
	private Integer exprience;
	private String img;
	private Integer index;
	/**
	 * Coordinates are boxed Doubles, so a missing value is null; unboxing it into a double for map
	 * use throws.
	 */
	private Double Lat;
	private Double Lng;
	public Integer getExprience() {
		return exprience;
	}
	public Integer getId() {
		return id;
	}
	public String getImg() {
		return img;
	}
	public Integer getIndex() {
		return index;
	}
	public Double getLat() {
		return Lat;
	}
	public Double getLng() {
		return Lng;
	}
	public String getTitle() {
		return title;
	}
	public void setExprience(Integer exprience) {
		this.exprience = exprience;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setIndex(Integer index) {
		this.index = index;
	}
	/**
	 * The field is capitalised and the parameter isn't, so the plain assignment reaches the field
	 * without this.
	 */
	public void setLat(Double lat) {
		Lat = lat;
	}
	public void setLng(Double lng) {
		Lng = lng;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
