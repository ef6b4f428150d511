/*
 * Lets the user pick an express company by keyword and passes the choice back to the calling
 * screen. Each edit of the keyword field sends a list request, and the answer replaces the rows
 * the adapter shows. Tapping a row ends the screen through finishThis with that row's name and its
 * id as text. Leaving through the nav button or the back key ends it with an empty name and "0".
 */
package cn.tallatra.slh.dev.activity.express;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.constants.RequestCode;
import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.adapter.ExpressCodeAdapter;
import cn.tallatra.slh.dev.bean.LookLogisticsBean;
import cn.tallatra.slh.dev.component.SwipeMenuListView;
import cn.tallatra.slh.dev.request.ExpressListRequest;
import cn.tallatra.slh.util.CommonUtil;
import cn.tallatra.slh.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Inject(value = R.layout.a_express_code, back = true)
public class ExpressCodeActivity extends ClickActivity implements TextWatcher {
	@Inject(click = true, value = R.id.clear)
	private ImageView iv_clear;
	@Inject(R.id.keyWord)
	private EditText et_keyWord;
	@Inject(click = true, value = R.id.cancel)
	private TextView tv_cancel;
	@Inject(R.id.listView)
	private SwipeMenuListView listView;
	/**
	 * The adapter is built once. Its datas field is the same list object as datas, so the request
	 * callback edits exactly the rows the list shows.
	 */
	private ExpressCodeAdapter adapter;
	private List<Map<String, Object>> datas;
	/**
	 * Guards init, so running it again does not build a second adapter and row list.
	 */
	private boolean isFirst;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_left:
			finishThis("", "0");
			break;
		// Emptying the text fires onTextChanged, which hides the clear icon and reloads the list
		// for an empty keyword; cancel behaves the same way.
		case R.id.clear:
			et_keyWord.setText("");
			break;
		case R.id.cancel:
			et_keyWord.setText("");
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean b = true;
		// Only ACTION_DOWN is below ACTION_UP, so back is handled once per press. The event
		// is consumed, so the default back handling never runs, and the screen closes through
		// finishThis with an empty name and value "0".
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() < KeyEvent.ACTION_UP) {
			finishThis("", "0");
		} else {
			b = super.dispatchKeyEvent(event);
		}
		return b;
	}

	// 返回
	private void finishThis(String name, String value) {
		// The launching intent is reused as the result: it is filled with "name" and "value" and
		// handed to finish together with EXPRESS_CODE.
		Intent intent = getIntent();
		intent.putExtra("name", name);
		intent.putExtra("value", value);
		finish(RequestCode.EXPRESS_CODE, intent);
	}

	@Override
	protected void init() {
		if (!isFirst) {
			adapter = new ExpressCodeAdapter();
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
			adapter.setCtx(this);
			adapter.setApp(WhawkApplication.application);
			datas = new ArrayList<Map<String, Object>>();
			adapter.datas = datas;
			isFirst = true;
		}
		CommonUtil.showKeyboard(et_keyWord);
		et_keyWord.addTextChangedListener(this);
		// The first request uses the text the field already holds, so the list is filled before
		// any typing.
		initData(et_keyWord.getText().toString());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg) {
				// Subtracting one turns the list position into an index into datas, so position 1
				// reads the first row.
				Map<String, Object> temp = adapter.datas.get(position - 1);
				// The id is read as a double and cast to int, so a value such as 12.0 is returned
				// as "12", not "12.0".
				double id = StringUtil.toDouble(temp.get("id"));
				String name = StringUtil.toString(temp.get("name"));
				finishThis(name, StringUtil.toString((int) id));
			}
		});
	}

	private void initData(String keyWord) {
		// The callback clears the rows before adding the new ones, so results for an earlier
		// keyword never pile up. An empty result leaves the list empty.
		listView.setAdapter(adapter);
		ExpressListRequest er = new ExpressListRequest(mContext, new BaseRequest.CallBack<LookLogisticsBean>() {

			@Override
			public void onCallBack(LookLogisticsBean obj) {
				adapter.datas.clear();
				if (obj.getResult().size() > 0) {
					adapter.datas.addAll(obj.getResult());
				}
				adapter.notifyDataSetChanged();
			}
		});
		er.getExpressList(keyWord);
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		String keyWord = et_keyWord.getText().toString();
		if (keyWord.length() > 0) {
			iv_clear.setVisibility(View.VISIBLE);
		} else {
			iv_clear.setVisibility(View.GONE);
		}
		// Every change sends a new request, including deleting the text down to nothing.
		initData(keyWord);
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

}
