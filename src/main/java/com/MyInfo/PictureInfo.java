package com.MyInfo;

import java.io.Serializable;

/**
 * One entry of the wallpaper server's XML: a category of the index (name, picture count, url of
 * its list) or a picture of a category (file name under MyDefinition_2.URL, url of its thumbnail).
 */
public class PictureInfo implements Serializable {
	/**
	 * Fixed, so an instance put into an intent extra reads back as the same class.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Kept as the element's text. It stays null for entries without a count element, as picture
	 * lists are.
	 */
	private String count;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
