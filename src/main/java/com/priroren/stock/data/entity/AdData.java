/*
 * Holds one notice or advert: text, image address, target page address, an int adType (1 notice, 2
 * advert, per the field doc) and adState holding the advert id. There is no constructor, so all
 * strings start null and adType starts at 0, which matches neither documented type.
 */
package com.priroren.stock.data.entity;

public class AdData{
	/**公告内容*/
	private String adText;
	/**公告图片*/
	private String adImgUrl;
	/**跳转页url*/
	private String adPageUrl;
	/**公告类型 1：公告，2：广告 */
	private int adType;
	/**公告状态 记录广告id */
	private String adState;

	
	public String getAdImgUrl() {
		return adImgUrl;
	}
	public void setAdImgUrl(String adImgUrl) {
		this.adImgUrl = adImgUrl;
	}
	public String getAdPageUrl() {
		return adPageUrl;
	}
	public void setAdPageUrl(String adPageUrl) {
		this.adPageUrl = adPageUrl;
	}
	public String getAdText() {
		return adText;
	}
	public void setAdText(String adText) {
		this.adText = adText;
	}


	public int getAdType() {
		return adType;
	}
	public void setAdType(int adType) {
		this.adType = adType;
	}
	public String getAdState() {
		return adState;
	}
	public void setAdState(String adState) {
		this.adState = adState;
	}
	
	
}
