/*
 * Drives a paged SwipeMenuListView: refresh and load-more gestures set the page number pg and call
 * loadData, which asks the ScrollListener for request parameters, adds currentPage and sends the
 * request. The response callback updates datas, a list shared with the adapter, and records each
 * page's rows so that a reloaded page replaces its old rows. Page 1 clears the list and may swap
 * it for a no-data image. Loads finish through loadComplete, which waits briefly on a background
 * thread and then lets myHandler refresh the adapter and stop the list's indicators.
 */
package cn.tallatra.slh.dev.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.adapter.WhawkScrollAdapter;
import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.base.bean.PageBean;
import cn.tallatra.slh.base.bean.WhawkScrollBean;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.WhawkScrollRequest;
import cn.tallatra.slh.util.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装通用的基于scrollView的加载方式
 * 
 */
@SuppressLint("HandlerLeak")
public class SwipeMenuScrollContainer implements OnWheelViewListener {
	public SwipeMenuListView listView;
	public List<Map<String, Object>> datas;
	public WhawkScrollAdapter adapter;
	private ScrollListener listener;
	private LoadListener loadListener;
	private Activity ctx;
	private ImageView imageView;
	public boolean dontShowNoDataPic;
	/**
	 * Rows last loaded for each page number, used to take that page's old rows out of datas before
	 * its new rows are added.
	 */
	private Map<Integer, List<Map<String, Object>>> pageListMap;
	private int pg;
	@SuppressLint("UseSparseArrays")
	public SwipeMenuScrollContainer(Activity activity, Class<?> cls, SwipeMenuListView view) {
		WhawkScrollAdapter adapter = null;
		try {
			@SuppressWarnings("unchecked")
			Class<WhawkScrollAdapter> instanceCls = (Class<WhawkScrollAdapter>) Class.forName(cls.getName());
			adapter = instanceCls.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.setCtx(activity);
		adapter.setApp(WhawkApplication.application);
		ctx = activity;
		this.adapter = adapter;
		listView = view;
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		datas = new ArrayList<Map<String, Object>>();
		pageListMap = new HashMap<Integer, List<Map<String, Object>>>();
		// The adapter holds this same list, so rows changed in loadData appear after
		// notifyDataSetChanged.
		adapter.datas = datas;
		view.setAdapter(adapter);
		pg = 1;
	}


	@Override
	public void onDTListRefresh() {
		listView.setPullLoadEnable(true);
		pg = 1;
		loadData();
	}

	@Override
	public void onDTListLoadMore() {
		pg++;
		loadData();
	}


	public boolean hasData() {
		return datas.size() == 0 ? false : true;
	}

	/**
	 * Created on the thread that builds the container, so handleMessage runs there; msg.obj is
	 * true when no further page should be loadable.
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(((Boolean) msg.obj)){
				listView.setPullLoadEnable(false);
			}
			adapter.notifyDataSetChanged();
			listView.stopLoadMore();
			listView.stopRefresh();
		}
		
	};

	private void loadData() {
		WhawkScrollRequest request = new WhawkScrollRequest(ctx, new BaseRequest.CallBack<WhawkScrollBean>() {
			public void onCallBack(WhawkScrollBean bean) {
				if(pg == 1){
					listView.setPullLoadEnable(true);
					datas.clear();
					if (loadListener != null) {
						loadListener.onLoadComplete();
					}
					// An empty first page stops here with datas cleared; loadComplete(false)
					// leaves load-more enabled.
					if(bean.getResult().size() == 0){
						if(!dontShowNoDataPic){
							showNodata();
						}
						loadComplete(false);
						return;
					}else{
						listView.setVisibility(View.VISIBLE);
						if(imageView != null){
							ViewGroup parent = (ViewGroup) listView.getParent();
							parent.removeView(imageView);
							imageView = null;
						}
					}
				}
				PageBean page = bean.getPage();
				if(page != null){
					// Each row is tagged under the key pg with the current page reported by the
					// server.
					for(Map<String, Object> map : bean.getResult()){
						map.put("pg", page.getCurrentPage());
					}
				}
				// 先移除上次同一个页码的内容
				if(pageListMap.get(pg) != null && pageListMap.get(pg).size() > 0){
					datas.removeAll(pageListMap.get(pg));
				}
				// New rows always go at the end of datas. For example, with pages 1 and 2 loaded,
				// reloading page 1 removes its old rows and appends the new ones after page 2's
				// rows.
				datas.addAll(bean.getResult());
				adapter.datas = datas;
				pageListMap.put(pg, bean.getResult());
				if (loadListener != null) {
					loadListener.onLoadComplete();
				}
				if(page == null){
					adapter.notifyDataSetChanged();
					listView.stopLoadMore();
					listView.stopRefresh();
				}else{
					boolean needRemoeFooter = false;
					// Example: with totalPage 3, loading page 3 passes true and load-more is
					// switched off.
					if(pg >= page.getTotalPage()){
						needRemoeFooter = true;
					}
					loadComplete(needRemoeFooter);
				}
			}
		});
		// Without a ScrollListener nothing is requested and the response callback never runs.
		if (listener != null) {
			Map<String, Object> param = listener.scrollGetRequestParam(listView);
			param.put("currentPage", pg);
			request.requestNoLoad(param);
		}
	}

	private void loadComplete(final boolean removeFooter) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				Message msg = new Message();
				msg.obj = removeFooter;
				myHandler.sendMessage(msg);
			}
		}).start();
	}

	private void showNodata() {
		listView.setVisibility(View.GONE);
		// an earlier empty load made the image already; a second one would be left behind
		if(imageView != null){
			return;
		}
		imageView = new ImageView(ctx);
		imageView.setImageResource(R.drawable.no_data);
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		ViewParent parent = listView.getParent();
		// Only a LinearLayout parent receives the image, filling it with a bottom margin derived
		// from nav_height; for any other parent the list is just hidden.
		if(parent instanceof LinearLayout){
			LinearLayout lin = (LinearLayout) parent;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			params.bottomMargin = NumberUtil.dip2px(ctx, ctx.getResources().getDimension(R.dimen.nav_height));
			imageView.setLayoutParams(params);
			lin.addView(imageView);
		}else if(parent instanceof RelativeLayout){
			@SuppressWarnings("unused")
			RelativeLayout rel = (RelativeLayout) parent;
		}
		
	}

	public void reloadData() {
		pg = 1;
		loadData();
	}

	/**
	 * 刷新数据，不用在加载页面显示“正在加载”
	 * 
	 * @param page
	 *            指定刷新某一页,0表示保持当前页
	 */
	public void reloadDataNoLoading(int page) {
		// Example: after pages 1 to 3 are loaded, passing 0 reloads page 3, and pageListMap lets
		// its old rows be replaced.
		if (page != 0) {
			pg = page;
		}
		loadData();
	}

	public interface ScrollListener {
		Map<String, Object> scrollGetRequestParam(SwipeMenuListView listView);
	}

	public void addScrollListener(ScrollListener listener) {
		this.listener = listener;
	}

	public interface LoadListener {
		void onLoadComplete();
	}

	public void addLoadListener(LoadListener loadListener) {
		this.loadListener = loadListener;
	}

}
