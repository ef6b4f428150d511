/*
 * Shows the user's profile from the static userBean, lets the user edit et_nicheng and the
 * et_jinjName/et_jinjPho contact pair, and posts the edits to userApp/updateUserInfo. init fills
 * the views and draws a five-star rating from the credit. onClick either opens the system contact
 * picker or runs doSave. The picker's answer returns in onActivityResult, which fills the same
 * fields that doSave reads. userBean must be set before the activity starts, because init and
 * doSave read it without a null check.
 */
package cn.tallatra.slh.dev.activity.mine;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.constants.RequestCode;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.bean.UserBean;
import cn.tallatra.slh.util.StringUtil;

@Inject(value = R.layout.a_my_info, back = true)
public class MyInfoActivity extends ClickActivity {
	/** 我的信息 */
	public static UserBean userBean;
	@Inject(R.id.star1)
	private ImageView iv_star1;
	@Inject(R.id.star2)
	private ImageView iv_star2;
	@Inject(R.id.star3)
	private ImageView iv_star3;
	@Inject(R.id.star4)
	private ImageView iv_star4;
	@Inject(R.id.star5)
	private ImageView iv_star5;
	@Inject(R.id.nicheng)
	private EditText et_nicheng;
	@Inject(R.id.kuaidrNum_container)
	private LinearLayout ll_kuaidrNum_container;
	@Inject(R.id.kuaidrNum)
	private TextView tv_kuaidrNum;
	@Inject(R.id.contact_container)
	private LinearLayout ll_contact_container;
	@Inject(value = R.id.jinjName, click = true)
	private EditText et_jinjName;
	@Inject(value = R.id.jinjPho, click = true)
	private EditText et_jinjPho;
	@Inject(R.id.chengxd)
	private TextView tv_chengxd;
	@Inject(value = R.id.phoneBook, click = true)
	private ImageView iv_phoneBook;
	@Inject(value = R.id.save, click = true)
	private TextView tv_save;

	@Override
	protected void init() {
		et_nicheng.setText(userBean.getNick());
		// The kuaidrNum row is shown only for user type 2, but tv_kuaidrNum is filled for every
		// type.
		if (userBean.getType() == 2) {
			ll_kuaidrNum_container.setVisibility(View.VISIBLE);
		}
		tv_kuaidrNum.setText(userBean.getExpressCode());
		// Auth states 2 and 3 reveal the contact block, and doSave validates the contact fields
		// for the same two states, so both conditions must change together.
		if (userBean.getAuthStat() == 2 || userBean.getAuthStat() == 3) {
			ll_contact_container.setVisibility(View.VISIBLE);
		}
		et_jinjName.setText(userBean.getContactName());
		et_jinjPho.setText(userBean.getContactPhone());
		tv_chengxd.setText(StringUtil.toString(userBean.getCredit()));
		// The dot is escaped because split takes a regex, so "3.5" gives ["3", "5"]. credits[1]
		// below requires the text to contain a dot.
		credits = StringUtil.toString(userBean.getCredit()).split("\\.");
		// only the first decimal digit counts: 3.25 is three stars and a quarter, not 3 and 25
		credits[1] = credits[1].substring(0, 1);
		// With integer part n, stars 1..n are full. Star n+1 becomes full when the first decimal
		// digit is 8 or 9, becomes half when it is 3 to 7, and keeps the layout's image when it is
		// 0 to 2. For example, 2.9 gives three full stars, 3.5 gives three full stars and a half
		// fourth, and 0.2 changes nothing.
		if (StringUtil.toInt(credits[0]) == 0 && StringUtil.toInt(credits[1]) >= 8) {
			iv_star1.setImageResource(R.drawable.star);
		} else if (StringUtil.toInt(credits[0]) == 0 && StringUtil.toInt(credits[1]) >= 3) {
			iv_star1.setImageResource(R.drawable.star_half);
		} else if (StringUtil.toInt(credits[0]) == 1) {
			iv_star1.setImageResource(R.drawable.star);
			if (StringUtil.toInt(credits[1]) >= 8) {
				iv_star2.setImageResource(R.drawable.star);
			} else if (StringUtil.toInt(credits[1]) >= 3) {
				iv_star2.setImageResource(R.drawable.star_half);
			}
		} else if (StringUtil.toInt(credits[0]) == 2) {
			iv_star1.setImageResource(R.drawable.star);
			iv_star2.setImageResource(R.drawable.star);
			if (StringUtil.toInt(credits[1]) >= 8) {
				iv_star3.setImageResource(R.drawable.star);
			} else if (StringUtil.toInt(credits[1]) >= 3) {
				iv_star3.setImageResource(R.drawable.star_half);
			}
		} else if (StringUtil.toInt(credits[0]) == 3) {
			iv_star1.setImageResource(R.drawable.star);
			iv_star2.setImageResource(R.drawable.star);
			iv_star3.setImageResource(R.drawable.star);
			if (StringUtil.toInt(credits[1]) >= 8) {
				iv_star4.setImageResource(R.drawable.star);
			} else if (StringUtil.toInt(credits[1]) >= 3) {
				iv_star4.setImageResource(R.drawable.star_half);
			}
		} else if (StringUtil.toInt(credits[0]) == 4) {
			iv_star1.setImageResource(R.drawable.star);
			iv_star2.setImageResource(R.drawable.star);
			iv_star3.setImageResource(R.drawable.star);
			iv_star4.setImageResource(R.drawable.star);
			if (StringUtil.toInt(credits[1]) >= 8) {
				iv_star5.setImageResource(R.drawable.star);
			} else if (StringUtil.toInt(credits[1]) >= 3) {
				iv_star5.setImageResource(R.drawable.star_half);
			}
		} else if (StringUtil.toInt(credits[0]) >= 5) {
			iv_star1.setImageResource(R.drawable.star);
			iv_star2.setImageResource(R.drawable.star);
			iv_star3.setImageResource(R.drawable.star);
			iv_star4.setImageResource(R.drawable.star);
			iv_star5.setImageResource(R.drawable.star);
			tv_chengxd.setText("5");
		}
	}
	
	/**
	 * Written and read only by init.
	 */
	private String[] credits;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phoneBook:
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, RequestCode.CONTENT_PHONE_BOOK);
			break;
		case R.id.save:
			doSave();
			break;
		}
	}

	private void doSave() {
		String nicheng = et_nicheng.getText().toString();
		if (StringUtil.isEmpty(nicheng)) {
			toast("请输入昵称");
		} else {
			String jinjName = et_jinjName.getText().toString();
			String jinjPho = et_jinjPho.getText().toString();
			// Contact checks run only when the block is visible. The name and phone must be
			// non-empty, the phone must pass StringUtil.isPhone, and the phone must differ from
			// the user's own. Each failure shows a toast and returns before any request is built.
			if (userBean.getAuthStat() == 2 || userBean.getAuthStat() == 3) {
				if (StringUtil.isEmpty(jinjName)) {
					toast("请输入紧急联络人姓名");
					return;
				}

				if (StringUtil.isEmpty(jinjPho)) {
					toast("请输入紧急联络人电话");
					return;
				}

				if (!StringUtil.isPhone(jinjPho)) {
					toast("请输入正确手机号");
					return;
				}
				
				if (userBean.getPhone().equals(jinjPho)) {
					toast("紧急联系人电话不能与自己相同");
					return;
				}
			}
			SimpleRequest sr = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {
				@Override
				public void onCallBack(String obj) {
					toast(obj);
					finish();
				}
			});
			// The contact values are sent even when the block is hidden, so they then carry what
			// init copied from userBean. On success, the reply text is shown as a toast and the
			// screen closes.
			sr.request("userApp/updateUserInfo", "nick", nicheng, "contactName", jinjName, "contactPhone", jinjPho);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		if (requestCode == RequestCode.CONTENT_PHONE_BOOK) {
			if (data != null) {
				Uri uri = data.getData();
				ContentResolver cr = getContentResolver();
				// The first row of the picked contact supplies the display name and _ID. The _ID
				// then selects that contact's rows in the phone-number table.
				Cursor cursor = managedQuery(uri, null, null, null, null);
				cursor.moveToFirst();
				String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				if (StringUtil.isNotEmpty(name)) {
					et_jinjName.setText(name);
				}
				String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
				// Each non-empty number, with spaces removed, overwrites et_jinjPho, so the last
				// number wins. A number equal to the user's own phone stops the loop with a toast
				// and keeps whatever was already set.
				while (phones.moveToNext()) {
					String phoneNum = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					if (StringUtil.isNotEmpty(phoneNum)) {
						if (userBean.getPhone().equals(phoneNum.replace(" ", ""))) {
							toast("紧急联系人电话不能与自己相同");
							return;
						}
						et_jinjPho.setText(phoneNum.replace(" ", ""));
					}
				}
			}
		}
	}
}
