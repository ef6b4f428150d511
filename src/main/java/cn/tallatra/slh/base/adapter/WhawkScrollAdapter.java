/*
 * Base adapter for paged lists whose rows are maps: subclasses only add getView and read rows from
 * datas. The owner must set ctx, and app where needed, before rows are drawn or jump2Activity is
 * called.
 */
package cn.tallatra.slh.base.adapter;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;

import cn.tallatra.slh.base.application.WhawkApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分页列表通用适配器，行数据为Gson解析出的Map
 */
public abstract class WhawkScrollAdapter extends BaseAdapter {

	/** 列表数据 */
	public List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
	/** 所在的Activity */
	public Activity ctx;
	/** 应用程序对象 */
	public WhawkApplication app;

	public void setCtx(Activity ctx) {
		this.ctx = ctx;
	}

	public void setApp(WhawkApplication app) {
		this.app = app;
	}

	/**
	 * Needs ctx to be set, because ctx is both the source of the intent and the activity that
	 * starts it.
	 */
	protected void jump2Activity(Class<?> cls) {
		ctx.startActivity(new Intent(ctx, cls));
	}

	@Override
	public int getCount() {
		// A null datas counts as no rows instead of failing.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
