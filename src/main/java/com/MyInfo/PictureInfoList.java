package com.MyInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Carries a parsed list of entries from one screen to the next as the "info_list" extra.
 */
public class PictureInfoList implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * setList stores the given list itself, not a copy.
	 */
	public List<PictureInfo> list = new ArrayList<PictureInfo>();

	public List<PictureInfo> getList() {
		return list;
	}

	public void setList(List<PictureInfo> list) {
		this.list = list;
	}
}
