/*
 * Confirms an address chosen elsewhere, lets the user add supplementary text, then saves it and
 * closes the selection flow. Callers set the static addr, title, point and type before launching.
 * For type 1 or 2 the address is sent to the server, and on success it is also stored in local
 * history and every activity in the shared selectAddrAct list is finished. For any other type it
 * is stored locally without a request and returned through finishThis, where types 3 and 4 choose
 * the result code.
 */
package cn.tallatra.slh.dev.activity.order.paotui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.constants.RequestCode;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.dev.sqlite.entity.AddressHistory;
import cn.tallatra.slh.dev.sqlite.service.AddressHistoryService;
import cn.tallatra.slh.util.StringUtil;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

@Inject(back = true, value = R.layout.a_addr_detail)
public class AddrDetailActivity extends ClickActivity {
	
	@Inject(value = R.id.addr)
	private TextView tv_addr;

	@Inject(value = R.id.addrSupplement)
	private EditText et_addrSupplement;

	@Inject(value = R.id.submit, click = true)
	private Button submit;
	
	public static String addr;
	public static String title;
	public static String point;
	public static int type; //1: 家   2: 公司
	
	/**
	 * Snapshot loaded once in init; its size enforces the ten-entry history cap.
	 */
	private List<AddressHistory> addressHistoryList;
	private AddressHistory addressHistory;
	private AddressHistoryService addressHistoryService;
	private DecimalFormat df;
	@Override
	protected void init() {
		if (ApplyActivityContainer.selectAddrAct==null) {
			ApplyActivityContainer.selectAddrAct = new LinkedList<>();
		}
		// Registered so a successful server update can finish the whole chain of address screens
		// at once.
		ApplyActivityContainer.selectAddrAct.add(this);
		
		// Six fixed decimals, e.g. 1.5 becomes "1.500000".
		df = new DecimalFormat("0.000000");
		
		if (addressHistoryService==null) {
			addressHistoryService = new AddressHistoryService();
		}
		addressHistoryList = addressHistoryService.queryAll(mContext);
		tv_addr.setText(addr);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_left:
			finishThis("", "");
			break;
		case R.id.submit:
			submitOnline();
			break;
		default:
			break;
		}
	}

	
	private void submitOnline() {
		// point must hold two numbers joined by a colon, e.g. "120.1:30.25" becomes
		// "120.100000:30.250000".
		final String pointParam = df.format(StringUtil.toDouble(point.split(":")[0]))+":"+df.format(StringUtil.toDouble(point.split(":")[1]));
		SimpleRequest sr = new SimpleRequest(mContext,
				new BaseRequest.CallBack<String>() {
			
			@Override
			public void onCallBack(String obj) {
				toast(obj);
				// Below ten entries the new one is simply added; at ten or more the last entry of
				// the init snapshot is deleted first.
				if (addressHistoryList.size()<10) {
					addressHistory = new AddressHistory(title, addr, et_addrSupplement.getText().toString(), pointParam);
					addressHistoryService.addAddressHistory(mContext, addressHistory);
				}else {
					addressHistoryService.delete(mContext, addressHistoryList.get(addressHistoryList.size()-1));
					addressHistory = new AddressHistory(title, addr, et_addrSupplement.getText().toString(), pointParam);
					addressHistoryService.addAddressHistory(mContext, addressHistory);
				}
				// Finishes every registered address screen, including this one.
				for (Activity act : ApplyActivityContainer.selectAddrAct) {
					act.finish();
				}
			}
		});
			// The sent address is the label text directly concatenated with the supplement, with
			// no separator.
			if (type==1) {
				sr.request("userApp/updateUserAddress",
						"homePoint", pointParam  , "homeAddress", tv_addr.getText().toString()+et_addrSupplement.getText().toString());
			}else if (type==2) {
				sr.request("userApp/updateUserAddress",
						"companyPoint", pointParam, "companyAddress", tv_addr.getText().toString()+et_addrSupplement.getText().toString());
			}else {
				// Types other than 1 and 2 skip the server and save locally straight away.
				if (addressHistoryList.size()<10) {
					addressHistory = new AddressHistory(title, addr, et_addrSupplement.getText().toString(), pointParam);
					addressHistoryService.addAddressHistory(mContext, addressHistory);
				}else {
					addressHistoryService.delete(mContext, addressHistoryList.get(addressHistoryList.size()-1));
					addressHistory = new AddressHistory(title, addr, et_addrSupplement.getText().toString(), pointParam);
					addressHistoryService.addAddressHistory(mContext, addressHistory);
				}
				finishThis(tv_addr.getText().toString()+et_addrSupplement.getText().toString(), pointParam);
			}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        // getAction() below 1 matches only ACTION_DOWN, so one back press cancels once and returns
        // empty address and point.
        if (event.getKeyCode()==KeyEvent.KEYCODE_BACK&&event.getAction()<1){
          finishThis("", "");
          return true;
        }else{
          return super.dispatchKeyEvent(event);
        }
    }
	
	/**
	 * Extras are put on the intent that launched this activity; only types 3 and 4 pass it back
	 * with a request code, and other types finish without it.
	 */
	private void finishThis(String addr, String point) {
		Intent intent = getIntent();
		intent.putExtra("addr", addr);
		intent.putExtra("point", point);
		if (type==3) {
			finish(RequestCode.PICK_UP_ADDR, intent);
		}else if (type==4) {
			finish(RequestCode.DELIVER_ADDR, intent);
		}else {
			finish();
		}
	}

}
