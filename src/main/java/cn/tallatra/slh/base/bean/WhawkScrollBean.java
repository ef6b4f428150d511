/*
 * Body of a paged list response: rows as maps in result and paging data in page. result starts as
 * an empty list and page starts as null.
 */
package cn.tallatra.slh.base.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分页列表返回数据
 */
public class WhawkScrollBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 列表数据 */
	private List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
	/** 分页信息 */
	private PageBean page;

	public List<Map<String, Object>> getResult() {
		return result;
	}

	public PageBean getPage() {
		return page;
	}
}
