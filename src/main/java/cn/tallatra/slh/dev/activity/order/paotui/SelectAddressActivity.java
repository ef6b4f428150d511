/*
 * Lets the user pick an order address from rows for the current city, saved home and company
 * addresses, local search history, and Baidu POI results for a typed keyword. Typing two or more
 * characters starts a city search, and its callback rebuilds the adapter rows. An empty keyword
 * instead loads saved addresses from the server and appends local history. The static type field
 * decides what a row click does: update home or company on the server, return the address with a
 * request code, or open a detail screen. Every open instance is kept in a shared list so they can
 * all be closed together.
 */
package cn.tallatra.slh.dev.activity.order.paotui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.constants.RequestCode;
import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.activity.index.ChangeCityActivity;
import cn.tallatra.slh.dev.adapter.SelectAddressAdapter;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.dev.bean.CommonAddressBean;
import cn.tallatra.slh.dev.component.SwipeMenuListView;
import cn.tallatra.slh.dev.component.SwipeMenuScrollContainer;
import cn.tallatra.slh.dev.request.CommonAddressRequest;
import cn.tallatra.slh.dev.sqlite.entity.AddressHistory;
import cn.tallatra.slh.dev.sqlite.service.AddressHistoryService;
import cn.tallatra.slh.util.StringUtil;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

//选择地址页面
@Inject(value = R.layout.a_select_address, back = true)
public class SelectAddressActivity extends ClickActivity implements
		OnGetPoiSearchResultListener, TextWatcher {
	@Inject(R.id.list_view)
	public static SwipeMenuListView listView;
	@Inject(value = R.id.keyWord)
	private EditText et_keyWord;
	private PoiSearch mPoiSearch;
	@Inject(click = true, value = R.id.city_container)
	private LinearLayout ll_city_container;
	@Inject(R.id.city)
	private TextView tv_city;
	private SelectAddressAdapter adapter;
	@Inject(click = true, value = R.id.clear)
	private ImageView iv_clear;
	/**
	 * Snapshot of stored history, loaded in init only; the ten-entry check on a click counts this
	 * list, not the database.
	 */
	private List<AddressHistory> addressHistoryList;
	private AddressHistoryService addressHistoryService;
	private AddressHistory addressHistory;
	private String city;
	/**
	 * Guards one-time creation of the formatter, adapter and its empty row list, so a repeat init
	 * on this instance keeps the rows already shown.
	 */
	private boolean isFirst;
	private String address;
	/**
	 * Six-decimal format used to rewrite each part of a "longitude:latitude" point before it is
	 * sent or stored.
	 */
	private DecimalFormat df;
	/**
	 * Click outcome and result code: 1 and 2 update home or company on the server, 3 and 4 return
	 * the address with PICK_UP_ADDR or DELIVER_ADDR.
	 */
	public static int type;
	// 输入框直接输入时是否从国家配送进来的
	public static boolean isCountrydeliverAddr;
	public static SwipeMenuScrollContainer scroll;

	@Override
	protected void init() {
		// 初始化
		if (addressHistoryService == null) {
			addressHistoryService = new AddressHistoryService();
		}
		addressHistoryList = addressHistoryService.queryAll(mContext);
		
		if (ApplyActivityContainer.selectAddrAct == null) {
			ApplyActivityContainer.selectAddrAct = new LinkedList<Activity>();
		}
		// Registered so that a successful server update can finish every stacked instance of this
		// screen at once.
		ApplyActivityContainer.selectAddrAct.add(this);

		if (isCountrydeliverAddr) {
			ll_city_container.setVisibility(View.VISIBLE);
		} else {
			ll_city_container.setVisibility(View.INVISIBLE);
		}
		// The label shows the first two characters of the first non-empty of selected city,
		// located city and first common city; if all are empty, typing later prompts for a city.
		if(StringUtil.isNotEmpty(userInfo.selectAddCity)){
			tv_city.setText(userInfo.selectAddCity.substring(0, 2));
		}else if(StringUtil.isNotEmpty(userInfo.location)){
			tv_city.setText(userInfo.location.substring(0, 2));
		}else if(StringUtil.isNotEmpty(userInfo.commonAddCity1)){
			tv_city.setText(userInfo.commonAddCity1.substring(0, 2));
		}

		if (!isFirst) {
			df = new DecimalFormat("0.000000");
			adapter = new SelectAddressAdapter();
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
			adapter.setCtx(this);
			adapter.setApp(WhawkApplication.application);
			adapter.datas = new ArrayList<Map<String, Object>>();
			isFirst = true;
		}

		// The SDK is initialised before the search object is created; this activity is registered
		// as listener, so results arrive in onGetPoiResult.
		SDKInitializer.initialize(getApplicationContext());
		// 初始化搜索模块，注册搜索事件监听
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		et_keyWord.addTextChangedListener(this);

		// 默认展示首页数据
		initData(null, false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// On return the search is repeated for a keyword of two or more characters, with the same
		// city choice as onTextChanged; otherwise the default rows reload.
		if (StringUtil.isNotEmpty(et_keyWord.getText().toString()) && et_keyWord.getText().toString().length() > 1) {
			// 搜索数据
			if (isCountrydeliverAddr) {
				mPoiSearch.searchInCity(new PoiCitySearchOption()
						.city(tv_city.getText().toString())
						.keyword(et_keyWord.getText().toString()).pageCapacity(100).pageNum(1));
			} else {
				if(StringUtil.isEmpty(userInfo.location)){
					city = userInfo.commonAddCity1;
				}else{
					city = userInfo.location;
				}
				mPoiSearch.searchInCity(new PoiCitySearchOption().city(city)
						.keyword(et_keyWord.getText().toString()).pageCapacity(100).pageNum(1));
			}
		} else {
			initData(null, false);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.nav_left:
			finishThis("", "");
			break;
		case R.id.city_container:
			// The delivery mode is copied into the city picker's static field; the chosen city
			// comes back under CHANGE_CITY.
			ChangeCityActivity.isCountrydeliverAddr = isCountrydeliverAddr;
			startActivityForResult(new Intent(mContext,
					ChangeCityActivity.class), RequestCode.CHANGE_CITY);
			break;
		case R.id.clear:
			// Clearing the text also hides the clear icon through onTextChanged, then the default
			// rows are reloaded.
			et_keyWord.setText("");
			initData(null, false);
			break;
		default:
			break;
		}
	}

	// 根据类型展示数据
	private void initData(PoiResult result, boolean isSearch) {
		// The adapter and click listener are set again on every call, so the listener always reads
		// the current adapter.datas.
		listView.setAdapter(adapter);
		if (isSearch) { // 搜索
			// Search mode: the current-city row (type 1) stays first, followed by one type 3 row
			// per POI.
			adapter.datas.clear();
			// 第一条数据为当前城市
			Map<String, Object> location = new HashMap<String, Object>();
			location.put("name", userInfo.city);
			location.put("addr", userInfo.cityAddr);
			location.put("point", userInfo.cityPoint);
			location.put("type", 1);
			adapter.datas.add(location);
			for (PoiInfo cityInfo : result.getAllPoi()) {
				location = new HashMap<String, Object>();
				// Each POI row is named with the typed keyword, not the POI's own name.
				location.put("name", et_keyWord.getText().toString());
				location.put("addr", cityInfo.address);
				location.put("point", cityInfo.location.longitude + ":"
						+ cityInfo.location.latitude);
				location.put("type", 3);
				adapter.datas.add(location);
			}
			if (adapter.datas.size() > 0) {
				adapter.notifyDataSetChanged();
			}
		} else { // 默认
			// Rows are rebuilt only inside the server callback, so the list shows its previous
			// rows until the reply arrives.
			CommonAddressRequest cr = new CommonAddressRequest(mContext,
					new BaseRequest.CallBack<CommonAddressBean>() {
						@Override
						public void onCallBack(CommonAddressBean obj) {
							adapter.datas.clear();
							Map<String, Object> location = new HashMap<String, Object>();

							// 默认只显示当前城市、常用地点和搜索记录，没有家或公司地址时对应选项不显示
							// 最上面是当前城市，后面是常用地点，最后是搜索记录
							// 当前城市
							location = new HashMap<String, Object>();
							location.put("name", userInfo.city);
							location.put("addr", userInfo.cityAddr);
							location.put("point", userInfo.cityPoint);
							location.put("type", 1);
							adapter.datas.add(location);
							// 家
							location = new HashMap<String, Object>();
							location.put("name", "家");
							location.put("addr", obj.getHomeAddress());
							location.put("point", obj.getHomePoint());
							location.put("type", 2);
							// Home and company rows (type 2) are added only when their address is
							// non-empty.
							if (StringUtil.isNotEmpty(obj.getHomeAddress())) {
								adapter.datas.add(location);
							}
							// 公司
							location = new HashMap<String, Object>();
							location.put("name", "公司");
							location.put("addr", obj.getCompanyAddress());
							location.put("point", obj.getCompanyPoint());
							location.put("type", 2);
							if (StringUtil.isNotEmpty(obj.getCompanyAddress())) {
								adapter.datas.add(location);
							}
							// 添加搜索记录
							for (AddressHistory addressHistory : addressHistoryList) {
								location = new HashMap<String, Object>();
								location.put("name", addressHistory.getName());
								location.put("addr",
										addressHistory.getAddr()
												+ addressHistory
														.getAddrSupplement());
								location.put("point", addressHistory.getPoint());
								location.put("type", 4);
								adapter.datas.add(location);
							}
							adapter.notifyDataSetChanged();
						}
					});
			cr.getAddress();
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row index is the click position minus one, so position 1 selects the first
				// row.
				final Map<String, Object> row = adapter.datas
						.get(position - 1);
				AddrDetailActivity.title = StringUtil.toString(row.get("name"));
				address = StringUtil.toString(row.get("addr"));
				// For rows other than home and company, the name is appended unless the address
				// already contains it; e.g. addr "Main St 1" and name "Cafe" give "Main St 1
				// Cafe".
				if (!"家".equals(StringUtil.toString(row.get("name")))
						&& !"公司".equals(StringUtil.toString(row.get("name")))) {

					address = (StringUtil.toString(row.get("addr")).indexOf(
							StringUtil.toString(row.get("name"))) != -1) ? StringUtil
							.toString(row.get("addr")) : (StringUtil
							.toString(row.get("addr"))
							+ " " + StringUtil.toString(row.get("name")));
				}
			
				AddrDetailActivity.addr = address;
				AddrDetailActivity.point = StringUtil.toString(row
						.get("point"));
				// The detail screen receives title, address, point and mode through its static
				// fields before either branch below runs.
				AddrDetailActivity.type = type;
				// 家、公司、搜索记录直接修改，其余走新增或者展示界面
				if (StringUtil.toDouble(row.get("type")) == 2
						|| StringUtil.toDouble(row.get("type")) == 4) {
					// Each part is reformatted to six decimals; e.g. "116.4:39.9" becomes
					// "116.400000:39.900000".
					final String pointParam = df.format(StringUtil
							.toDouble(StringUtil.toString(row.get("point"))
									.split(":")[0]))
							+ ":"
							+ df.format(StringUtil.toDouble(StringUtil
									.toString(row.get("point")).split(":")[1]));
					// 提交服务器
					SimpleRequest sr = new SimpleRequest(mContext,
							new BaseRequest.CallBack<String>() {
								@Override
								public void onCallBack(String obj) {
									// After the server reply is shown, the address is recorded in
									// history and all tracked instances of this screen are closed.
									toast(obj);

									// 添加搜索的地点
									if (addressHistoryList.size() < 10) {
										addressHistory = new AddressHistory(
												StringUtil.toString(row
														.get("name")),
												address, "", pointParam);
										addressHistoryService
												.addAddressHistory(mContext,
														addressHistory);
									} else {
										addressHistoryService.delete(mContext,
												addressHistoryList
														.get(addressHistoryList
																.size() - 1));
										addressHistory = new AddressHistory(
												StringUtil.toString(row
														.get("name")),
												address, "", pointParam);
										addressHistoryService
												.addAddressHistory(mContext,
														addressHistory);
									}
									for (Activity act : ApplyActivityContainer.selectAddrAct) {
										act.finish();
									}
								}
							});
					// Mode 1 sends point and address as home, mode 2 as company; both go to the
					// same endpoint under different keys.
					if (type == 1) {
						sr.request("userApp/updateUserAddress", "homePoint",
								pointParam, "homeAddress", address);
					} else if (type == 2) {
						sr.request("userApp/updateUserAddress", "companyPoint",
								pointParam, "companyAddress", address);
					} else { // 直接通过搜索地址返回
						// Other modes skip the server: history is updated the same way, and the
						// row's unformatted point is returned to the caller.
						if (addressHistoryList.size() < 10) {
							addressHistory = new AddressHistory(
									StringUtil.toString(row.get("name")),
									address, "", pointParam);
							addressHistoryService.addAddressHistory(mContext,
									addressHistory);
						} else {
							addressHistoryService.delete(mContext,
									addressHistoryList.get(addressHistoryList
											.size() - 1));
							addressHistory = new AddressHistory(
									StringUtil.toString(row.get("name")),
									address, "", pointParam);
							addressHistoryService.addAddressHistory(mContext,
									addressHistory);
						}
						finishThis(address, StringUtil.toString(row
								.get("point")));
					}

				} else {
					// Modes 1 and 2 open the detail screen without awaiting a result; 3 and 4 wait
					// under their request codes, handled in onActivityResult.
					if (type == 1 || type == 2) {
						jump2Activity(AddrDetailActivity.class);
					} else if (type == 3) {
						startActivityForResult(new Intent(mContext,
								AddrDetailActivity.class), RequestCode.PICK_UP_ADDR);
					} else if (type == 4) {
						startActivityForResult(new Intent(mContext,
								AddrDetailActivity.class), RequestCode.DELIVER_ADDR);
					}
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case RequestCode.CHANGE_CITY:
			if (data != null) {
				if (data.getExtras() != null) {
					if (StringUtil.isNotEmpty(data.getExtras().getString(
							"value"))) {

						// The city is applied only when name and value are non-empty and value
						// parses to non-zero; the full name is saved to userInfo and the label
						// shows its first two characters.
						if (data.getExtras().getString("name").length()!=0&&StringUtil.toInt(data.getExtras()
								.getString("value")) != 0) {
							tv_city.setText(data.getExtras().getString("name")
									.substring(0, 2));
							userInfo.selectAddCity = data.getExtras()
									.getString("name");
							userInfo.save();
						}
					}
				}
			}
			break;
		// 输入框得到的返回结果处理
		case RequestCode.PICK_UP_ADDR:
			if (data != null) {
				if (data.getExtras() != null) {
					// The pick-up result passes its address and point straight back to this
					// screen's caller.
					finishThis(data.getExtras().getString("addr"), data
							.getExtras().getString("point"));
				}
			}
			break;
		// 记录直接返回的结果处理
		case RequestCode.DELIVER_ADDR:
			if (data != null) {
				if (data.getExtras() != null) {
					// A delivery result is forwarded only when it carries a point; otherwise the
					// user stays on this screen.
					if (StringUtil.isNotEmpty(data.getExtras().getString(
							"point"))) {
						finishThis(data.getExtras().getString("addr"), data
								.getExtras().getString("point"));
					}
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 搜索监听
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void onGetPoiResult(PoiResult result) {

		// Only not-found and success are handled; any other error code leaves the list unchanged.
		if (result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			toast("抱歉，未找到结果");
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			initData(result, true);
		}

	}

	// 输入框监听
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence cs, int start, int before, int count) {

		// 搜索
		if (cs.length() > 0) {
			iv_clear.setVisibility(View.VISIBLE);
		} else {
			iv_clear.setVisibility(View.GONE);
		}

		// The search needs two characters and a non-empty city label. Country delivery searches
		// the label's city; otherwise the located city is used, falling back to the first common
		// city. Page number 1 is requested with capacity 100.
		if (cs.length() >= 2) {
			if (StringUtil.isEmpty(tv_city.getText().toString())) {
				toast("请选择城市");
				return;
			}
			if (isCountrydeliverAddr) {
				mPoiSearch
						.searchInCity(new PoiCitySearchOption()
								.city(tv_city.getText().toString())
								.keyword(et_keyWord.getText().toString())
								.pageCapacity(100).pageNum(1));
			} else {
				if(StringUtil.isEmpty(userInfo.location)){
					city = userInfo.commonAddCity1;
				}else{
					city = userInfo.location;
				}
				mPoiSearch.searchInCity(new PoiCitySearchOption().city(city)
						.keyword(et_keyWord.getText().toString()).pageCapacity(100).pageNum(1));
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the search object created in init.
		mPoiSearch.destroy();
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Back is consumed on key down (action 0) and returns an empty address and point through
		// finishThis.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() < 1) {
			finishThis("", "");
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Puts addr and point into the launch intent. Modes 1 and 2 just finish; 3 and 4 pass the
	 * intent to the base finish with the matching request code; any other mode leaves the screen
	 * open.
	 */
	private void finishThis(String addr, String point) {
		Intent intent = getIntent();
		intent.putExtra("addr", addr);
		intent.putExtra("point", point);
		if (type == 1 || type == 2) {
			finish();
		} else if (type == 3) {
			finish(RequestCode.PICK_UP_ADDR, intent);
		} else if (type == 4) {
			finish(RequestCode.DELIVER_ADDR, intent);
		}
	}
}
