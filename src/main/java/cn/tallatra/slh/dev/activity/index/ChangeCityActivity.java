/*
 * Lets the user pick a city and returns the choice to the caller. Every exit goes through
 * finishThis, which puts "name" and "value" extras on the intent and finishes with
 * RequestCode.CHANGE_CITY; "" and "0" stand for no choice. init asks for the current location to
 * fill the location row, then calls initData. initData loads either the full or the regular city
 * list, depending on the static isCountrydeliverAddr flag. The response fills the adapter rows,
 * the letter bar and leftMap, so touching a letter scrolls the list to that letter's first row.
 */
package cn.tallatra.slh.dev.activity.index;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.base.constants.RequestCode;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.adapter.ChangeCityAdapter;
import cn.tallatra.slh.dev.bean.CityListBean;
import cn.tallatra.slh.dev.bean.CityListDto;
import cn.tallatra.slh.dev.bean.IdNameBean;
import cn.tallatra.slh.dev.component.PinnedHeaderListView;
import cn.tallatra.slh.dev.component.SlideBar;
import cn.tallatra.slh.dev.component.SwipeMenuScrollContainer;
import cn.tallatra.slh.dev.request.CityListRequest;
import cn.tallatra.slh.dev.request.LocationRequest;
import cn.tallatra.slh.util.NumberUtil;
import cn.tallatra.slh.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Inject(value = R.layout.a_change_city, back = true)
public class ChangeCityActivity extends ClickActivity {
	@Inject(R.id.slideBar)
	private SlideBar slideBar;
	@Inject(R.id.float_letter)
	private TextView tv_float_letter;
	@Inject(R.id.location)
	private TextView tv_location;
	@Inject(click = true, value = R.id.location_container)
	private LinearLayout ll_location_container;

	@Inject(R.id.list_view)
	public static PinnedHeaderListView listView;
	public static SwipeMenuScrollContainer scroll;
	private List<Map<String, Object>> datas;
	private ChangeCityAdapter adapter;
	private List<String> lettersList;
	private Map<String, Integer> leftMap;
	private IdNameBean location;
	/**
	 * Guards the one-time creation of the adapter and collections, so a later init reuses the same
	 * list objects instead of replacing what the adapter holds.
	 */
	private boolean isFirst;
	private LayoutInflater inflater;
	private ImageView imageView;
	private boolean dontShowNoDataPic;
	public static boolean isCountrydeliverAddr;

	@Override
	protected void init() {
		if (!isFirst) {
			leftMap = new HashMap<String, Integer>();
			lettersList = new ArrayList<String>();
			adapter = new ChangeCityAdapter(this);
			adapter.setCtx(this);
			adapter.setApp(WhawkApplication.application);
			datas = new ArrayList<Map<String, Object>>();
			// The activity and the adapter share one list; the callbacks read and edit it through
			// adapter.datas.
			adapter.datas = datas;
			isFirst = true;
		}
		LocationRequest lr = new LocationRequest(mContext,
				new BaseRequest.CallBack<IdNameBean>() {

					@Override
					public void onCallBack(IdNameBean obj) {
						// Kept for the location_container click; until this callback runs it stays
						// null, and that click returns the empty choice.
						location = obj;
						tv_location.setText(obj.getName());
					}
				});
		lr.getLocation();
		initData();
		slideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
			
			@Override
			public void onTouchLetterChange(boolean isTouched, String s) {
				tv_float_letter.setText(s);
				if (isTouched) {
					tv_float_letter.setVisibility(View.VISIBLE);
				} else {
					// Releasing the bar hides the floating letter after 500 ms rather than at
					// once.
					tv_float_letter.postDelayed(new Runnable() {

						@Override
						public void run() {
							tv_float_letter.setVisibility(View.GONE);
						}
					}, 500);
				}
				// Only letters that initData stored move the list; "#" is added to the bar but
				// initData never puts it in leftMap.
				if (leftMap.get(s) != null) {
					listView.setSelection(leftMap.get(s));
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				Map<String, Object> temp = adapter.datas.get(position);
				double id = StringUtil.toDouble(temp.get("id"));
				// The common-address row carries only "py", so picking it returns the empty
				// choice.
				if(!StringUtil.toString(temp.get("py")).equals("常用地址")) {
					// The full list returns the bare name; regular rows return "name:city". The id
					// is parsed as a double and truncated, so 12.0 becomes "12".
					if(isCountrydeliverAddr) {
						finishThis(StringUtil.toString(temp.get("name")), StringUtil.toString((int)id));
					} else {
						finishThis(StringUtil.toString(temp.get("name")) + ":" + StringUtil.toString(temp.get("city")), StringUtil.toString((int)id));
					}
				} else {
					finishThis("", "0");
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nav_left:
				finishThis("", "0");
				break;
			case R.id.location_container:
				// A missing location or an id of 0 is reported like a cancel.
				if(location != null && location.getId() != 0) {
					finishThis(location.getName() + ":" + location.getCity(), StringUtil.toString(location.getId()));
				} else {
					finishThis("", "0");
				}
		}
	}
	
	private void finishThis(String name, String value) {
		Intent intent = getIntent();
		intent.putExtra("name", name);
		intent.putExtra("value", value);
		finish(RequestCode.CHANGE_CITY, intent);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is caught on ACTION_DOWN, the only action below ACTION_UP, and reported as the
		// empty choice; every other event goes to the default dispatch.
		boolean result = true;
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() < KeyEvent.ACTION_UP)) {
			finishThis("", "0");
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
	
	private void initData() {
		listView.setAdapter(adapter);
		CityListRequest cr = new CityListRequest(mContext,
				new BaseRequest.CallBack<CityListDto>(){

					@Override
					public void onCallBack(CityListDto obj) {
						// Rows are rebuilt from scratch on each response; the common-address row
						// is added first, and only when commonAddName1 is not empty.
						adapter.datas.clear();
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("py", "常用地址");
						if(StringUtil.isNotEmpty(userInfo.commonAddName1)){
							adapter.datas.add(map);
						}

						lettersList.clear();
						// "#" heads the bar, then one letter per result group, including groups
						// whose list is empty.
						lettersList.add("#");
						for (CityListBean bean : obj.getResult()) {
							lettersList.add(bean.getPy());
							if (bean.getList().size() > 0) {
								adapter.datas.addAll(bean.getList());
							}
						}
						slideBar.initData(lettersList
								.toArray(new String[lettersList.size()]));
						// map each letter to the list position of its first city
						int total = adapter.datas.contains(map) ? 1 : 0;
						// Each group's start is the running total of earlier group sizes. For
						// example, with the common row present and groups A(3), B(2), C(4): A→1,
						// B→1+3=4, C→4+2=6.
						for (int i = 1; i < obj.getResult().size() + 1; i++) {
							if(i < 2) {
								leftMap.put(obj.getResult().get(i-1).getPy(), total);
							} else {
								total += obj.getResult().get(i-2).getList().size();
								leftMap.put(obj.getResult().get(i-1).getPy(), total);
							}
						}
						// An empty result shows the no-data image unless dontShowNoDataPic is set.
						if (adapter.datas.size() == 0) {
							if (!dontShowNoDataPic) {
								showNodata();
							}
						} else {
							listView.setVisibility(View.VISIBLE);
							// Removes a no-data image left by an earlier empty response before the
							// list is shown again.
							if (imageView != null) {
								LinearLayout parent = (LinearLayout) listView
										.getParent();
								parent.removeView(imageView);
								imageView = null;
							}
							if (adapter.datas.size() > 0) {
								inflater = LayoutInflater.from(mContext);
								View HeaderView = inflater.inflate(
										R.layout.ad_change_city_header, listView, false);
								listView.setPinnedHeader(HeaderView);
								// The adapter also serves as the scroll listener and drives the
								// pinned header.
								listView.setOnScrollListener(adapter);
								adapter.notifyDataSetChanged();
							}
						}
					}
			
		});
		if(isCountrydeliverAddr) {
			cr.getAllCityList();
		} else {
			cr.getCityList();
		}
	}

	/**
	 * Hides the list and adds a centred no-data image, with a bottom margin from nav_height, only
	 * when the list's parent is a LinearLayout.
	 */
	private void showNodata() {
		listView.setVisibility(View.GONE);
		imageView = new ImageView(mContext);
		imageView.setImageResource(R.drawable.no_data);
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		ViewParent parent = listView.getParent();
		if (parent instanceof LinearLayout) {
			LinearLayout lin = (LinearLayout) parent;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.bottomMargin = NumberUtil.dip2px(mContext, mContext
					.getResources().getDimension(R.dimen.nav_height));
			imageView.setLayoutParams(params);
			lin.addView(imageView);
		} else if (parent instanceof RelativeLayout) {

		}
	}
}
