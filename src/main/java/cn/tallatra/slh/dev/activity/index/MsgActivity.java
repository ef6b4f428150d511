/*
 * Lists the user's messages through a SwipeMenuScrollContainer built on MsgAdapter, which asks
 * scrollGetRequestParam for the "msgApp/msgList" address when it loads. Tapping a row marks it
 * read and opens MsgDetailActivity, passing the id through a static field. Swiping a row offers
 * one delete item. The edit button toggles the static isEdit flag and redraws; in edit mode, clear
 * deletes the checked rows, otherwise it clears every message. Each delete or clear asks for
 * confirmation, sends a request, then reloads the list and toasts the server's reply.
 */
package cn.tallatra.slh.dev.activity.index;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.adapter.MsgAdapter;
import cn.tallatra.slh.dev.component.SwipeMenu;
import cn.tallatra.slh.dev.component.SwipeMenuCreator;
import cn.tallatra.slh.dev.component.SwipeMenuItem;
import cn.tallatra.slh.dev.component.SwipeMenuListView;
import cn.tallatra.slh.dev.component.SwipeMenuScrollContainer;
import cn.tallatra.slh.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.HashMap;
import java.util.Map;

@Inject(value = R.layout.a_msg, back = true)
public class MsgActivity extends ClickActivity implements SwipeMenuScrollContainer.ScrollListener {
	@Inject(click = true, value = R.id.edit)
	private TextView tv_edit;
	@Inject(click = true, value = R.id.clear)
	private TextView tv_clear;

	@Inject(R.id.list_view)
	public static SwipeMenuListView listView;
	public static SwipeMenuScrollContainer scroll;

	public static boolean isEdit;
	private String ids;

	@Override
	protected void init() {
		// isEdit is static and would otherwise outlive a previous screen, so each init starts in
		// view mode.
		isEdit = false;
		initSideslip();
		// The menu and item listeners read scroll.datas and scroll.adapter through this static
		// field, so they depend on it being set here.
		scroll = new SwipeMenuScrollContainer(this, MsgAdapter.class, listView);
		scroll.addScrollListener(this);
		scroll.reloadData();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// Position 0 is not a data row, so position 1 maps to datas index 0.
				Map<String, Object> temp = scroll.datas.get(position - 1);
				double id = StringUtil.toDouble(temp.get("id"));
				// Sets unread to 2 on the local row and redraws it, without waiting for a reload.
				temp.put("unread", 2);
				scroll.adapter.notifyDataSetChanged();
				MsgDetailActivity.id = (long) id;
				jump2Activity(MsgDetailActivity.class);
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit:
			if (isEdit) {
				isEdit = false;
				tv_edit.setText("编辑");
				tv_clear.setText("清空");
			} else {
				isEdit = true;
				tv_edit.setText("取消");
				tv_clear.setText("删除");
			}
			scroll.adapter.notifyDataSetChanged();
			break;
		case R.id.clear:
			if (isEdit) {
				ids = "";
				// Collects the ids of rows whose "check" is 1. For example, ids 3 and 7 give
				// "3,7,", which is trimmed to "3,7" below.
				for (Map<String, Object> temp : scroll.datas) {
					if (StringUtil.toDouble(temp.get("check")) == 1)
						ids += StringUtil.toInt(temp.get("id")) + ",";
				}
				if (StringUtil.isEmpty(ids)) {
					toast("请选择要删除的消息");
				} else {
					ids = ids.substring(0, ids.length() - 1);
					new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
							.setTitleText("温馨提示").setContentText("确定删除选中消息？")
							.setCancelText("取消").setConfirmText("确定")
							.showCancelButton(true)
							.setConfirmClickListener(
									new SweetAlertDialog.OnSweetClickListener() {

										@Override
										public void onClick(
												SweetAlertDialog sDialog) {
											sDialog.dismiss();
											// Sends the ids field as it stands when the user
											// confirms.
											doEditDelete(ids);
										}
									}).show();
				}
			} else {
				new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
						.setTitleText("温馨提示").setContentText("确定清空消息？")
						.setCancelText("取消").setConfirmText("确定")
						.showCancelButton(true)
						.setConfirmClickListener(
								new SweetAlertDialog.OnSweetClickListener() {

									@Override
									public void onClick(
											SweetAlertDialog sDialog) {
										sDialog.dismiss();
										doClear();
									}
								}).show();
			}
			break;
		}
	}

	private void initSideslip() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
				deleteItem
						.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x49,
								0x49)));
				deleteItem.setWidth(150);
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				// The id is read before the dialog opens and captured as final for the confirm
				// listener.
				final long id = (long) StringUtil.toDouble(scroll.datas.get(
						position).get("id"));
				// Index 0 is the single delete item added in create.
				switch (index) {
				case 0:
					new SweetAlertDialog(MsgActivity.this.mContext,
							SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示")
							.setContentText("是否删除该消息？").setCancelText("取消")
							.setConfirmText("确定").showCancelButton(true)
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
									delete(id);
								}
							}).show();
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Sends one id to msgApp/deleteMsg; doEditDelete sends the comma-joined list to the same
	 * address.
	 */
	private void delete(long id) {
		SimpleRequest sr = new SimpleRequest(mContext,
				new BaseRequest.CallBack<String>() {

					@Override
					public void onCallBack(String obj) {
						scroll.reloadData();
						toast(obj);
					}
				});
		sr.request("msgApp/deleteMsg", "id", id);
	}

	private void doEditDelete(String ids) {
		SimpleRequest sr = new SimpleRequest(mContext,
				new BaseRequest.CallBack<String>() {

					@Override
					public void onCallBack(String obj) {
						// On success, leaves edit mode and restores the button labels before
						// reloading.
						isEdit = false;
						tv_edit.setText("编辑");
						tv_clear.setText("清空");
						scroll.reloadData();
						toast(obj);
					}
				});
		sr.request("msgApp/deleteMsg", "id", ids);
	}

	private void doClear() {
		SimpleRequest sr = new SimpleRequest(mContext,
				new BaseRequest.CallBack<String>() {

					@Override
					public void onCallBack(String obj) {
						scroll.reloadData();
						toast(obj);
					}
				});
		sr.request("msgApp/clearMsg");
	}

	@Override
	public Map<String, Object> scrollGetRequestParam(
			SwipeMenuListView listView) {
		// Only the list address is supplied; no other query values are added here.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("url", "msgApp/msgList");
		return param;
	}

}
