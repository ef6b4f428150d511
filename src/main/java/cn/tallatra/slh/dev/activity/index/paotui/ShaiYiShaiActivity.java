/*
 * Lists shared posts loaded from "shareApp/list" through a SwipeMenuScrollContainer, and posts
 * comments on them. Several static fields hold shared state: scroll is reloaded by
 * ShaiYiShaiAddVideoActivity. id, targetName, position and commentList are not set by this class,
 * so code elsewhere must fill them before a comment is sent. onActivityResult turns a camera shot
 * into a compressed image for PublishedActivity and sends a picked video to
 * ShaiYiShaiAddVideoActivity.
 */
package cn.tallatra.slh.dev.activity.index.paotui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.constants.Constants;
import cn.tallatra.slh.base.constants.RequestCode;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.adapter.ShaiYiShaiAdapter;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.dev.bean.UserBean;
import cn.tallatra.slh.dev.component.SwipeMenuListView;
import cn.tallatra.slh.dev.component.SwipeMenuScrollContainer;
import cn.tallatra.slh.dev.request.UserRequest;
import cn.tallatra.slh.dev.util.ShaiYiShaiPhotoUtil;
import cn.tallatra.slh.dev.util.image.Bimp;
import cn.tallatra.slh.dev.util.image.PublishedActivity;
import cn.tallatra.slh.util.PhotoUtil;
import cn.tallatra.slh.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@Inject(value = R.layout.a_shaiyishai, back = true)
public class ShaiYiShaiActivity extends ClickActivity implements SwipeMenuScrollContainer.ScrollListener{
	@Inject(R.id.list_view)
	public static SwipeMenuListView listView;

	@Inject(value = R.id.add, click = true)
	private ImageView iv_add;
	// 评论内容
	@Inject(R.id.comment)
	public static EditText et_comment;
	@Inject(value = R.id.submit, click = true)
	private TextView submit;
	@Inject(R.id.comment_container)
	public static LinearLayout ll_comment_container;

	// 当前评论的分享ID
	public static long id;
	//滚动ListView
	public static SwipeMenuScrollContainer scroll;
	public static String targetName;
	
	public static int position;
	
	/**
	 * Comments of the post being answered; doSubmit appends the new comment and stores the list
	 * back into the row at position.
	 */
	public static List<Map<String, Object>> commentList;
	@Override
	protected void init() {
		if (ApplyActivityContainer.helpAct == null) {
			ApplyActivityContainer.helpAct = new LinkedList<>();
		}
		ApplyActivityContainer.helpAct.add(this);
		
		// Created only when null, so a list already filled elsewhere is kept.
		if(commentList == null){
			commentList = new ArrayList<>();
		}
		
		
		UserRequest ur = new UserRequest(mContext, new BaseRequest.CallBack<UserBean>() {
			@Override
			public void onCallBack(UserBean obj) {
				// The add button is shown only for user type 2; type 1 hides it, and other types
				// leave the layout default.
				if (obj.getType() == 1) {
					iv_add.setVisibility(View.GONE);
				} else if (obj.getType() == 2) {
					iv_add.setVisibility(View.VISIBLE);
				}
			}
		});
		ur.getUserInfo();

		
		// The container binds listView to ShaiYiShaiAdapter and asks this activity, as its
		// ScrollListener, for request parameters; reloadData starts the load.
		scroll = new SwipeMenuScrollContainer(ShaiYiShaiActivity.this, ShaiYiShaiAdapter.class,listView);
		scroll.addScrollListener(ShaiYiShaiActivity.this);
		scroll.reloadData();
	}

	/**
	 * Supplies only the endpoint path under "url"; no other parameters are added here.
	 */
	@Override
	public Map<String, Object> scrollGetRequestParam(SwipeMenuListView listView) {
		Map<String, Object> param = new HashMap<>();
		param.put("url", "shareApp/list");
		return param;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			doSubmit();
			break;
		case R.id.add:
			ShaiYiShaiPhotoUtil.initPhoto(this);
			break;
		default:
			break;
		}
	}
	private void doSubmit() {
		final String content = et_comment.getText().toString();
		if (StringUtil.isEmpty(content)) {
			toast("请输入评论内容");
		} else {
			SimpleRequest sr =new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {
				@Override
				public void onCallBack(String obj) {
					// Once the server accepts, the box is cleared and hidden and the server
					// message is shown. A local entry is then appended, so the row refreshes
					// without reloading the list.
					et_comment.setText("");
					ll_comment_container.setVisibility(View.GONE);
					toast(obj);
					Map<String,Object> map = new HashMap<>();
					map.put("uid", userInfo.uid);
					map.put("content", content);
					map.put("name", userInfo.nick);
					map.put("targetName", targetName);
					commentList.add(map);
					scroll.datas.get(position).put("comments", commentList);
					
					scroll.adapter.notifyDataSetChanged();
					
				}
			});
			
			// Parameters go as alternating key and value arguments.
			sr.request("shareApp/comment", "id",id ,"content" ,content,"targetName",targetName);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String imgPath = null;
		switch (requestCode) {
		case RequestCode.RESULT_CAMERA:
			if (resultCode == Activity.RESULT_OK) {
				if (StringUtil.isEmpty(imgPath)) {
					// The camera shot is read from SDCARD_IMG_PATH plus
					// ShaiYiShaiPhotoUtil.mTempName.
					imgPath = Constants.SDCARD_IMG_PATH + ShaiYiShaiPhotoUtil.mTempName;
				}
				// The compressed copy gets a millisecond-timestamp name, e.g. SDCARD_IMG_PATH +
				// "<millis>.jpg". That copy, not the original, is added to Bimp.drr for
				// PublishedActivity.
				String tempPic = Constants.SDCARD_IMG_PATH + System.currentTimeMillis() + ".jpg";
				ShaiYiShaiPhotoUtil.ImageZipStr(imgPath, tempPic);
				Bimp.drr.add(tempPic);
				ShaiYiShaiPhotoUtil.hidePhotoDiag();
				jump2Activity(PublishedActivity.class);
			}
			break;
		case RequestCode.GET_VIDEO_PATH:
			if (resultCode == Activity.RESULT_OK) {
				// Turns the picker's URI into a file path and passes it to the next screen through
				// its static field.
				ShaiYiShaiAddVideoActivity.videoPath = PhotoUtil.getPath(this, data.getData());
				jump2Activity(ShaiYiShaiAddVideoActivity.class);
			}
			break;
		default:
			break;
		}

		// super runs after both branches, whatever the request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	
}
