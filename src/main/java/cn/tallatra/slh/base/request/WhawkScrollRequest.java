/*
 * Sends one page of a list without a loading indicator, and delivers the parsed WhawkScrollBean to
 * the callback given at construction.
 */
package cn.tallatra.slh.base.request;

import android.content.Context;

import cn.tallatra.slh.base.bean.WhawkScrollBean;

import java.util.Map;

/**
 * 分页列表请求：地址取自参数中的url，其余参数(含currentPage)一并提交
 */
public class WhawkScrollRequest extends BaseRequest<WhawkScrollBean> {

	public WhawkScrollRequest(Context ctx, CallBack<WhawkScrollBean> callBack) {
		super(ctx, callBack);
	}

	/** 发送不显示加载条的分页请求 */
	public void requestNoLoad(Map<String, Object> param) {
		// param must hold a "url" entry. That entry gives the address, and every other entry,
		// currentPage included, becomes a request parameter.
		for (Map.Entry<String, Object> entry : param.entrySet()) {
			if (!"url".equals(entry.getKey())) {
				setParam(entry.getKey(), entry.getValue());
			}
		}
		doRequestNoLoading(String.valueOf(param.get("url")));
	}
}
