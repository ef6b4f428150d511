/*
 * Paging data from a list response: the current page and the total page count, both read-only.
 */
package cn.tallatra.slh.base.bean;

import java.io.Serializable;

/**
 * 分页信息
 */
public class PageBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 当前页 */
	private int currentPage;
	/** 总页数 */
	private int totalPage;

	public int getCurrentPage() {
		return currentPage;
	}

	public int getTotalPage() {
		return totalPage;
	}
}
