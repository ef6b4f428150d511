/*
 * Shows the first image collected for a training order and opens a full gallery of all its images,
 * or starts the assessment for the same order id. The activity registers itself in
 * ApplyActivityContainer.cultivateAct so it can be finished as a group later. A
 * DocumentMediaRequest callback turns the returned picture URLs into a list of one-entry maps
 * keyed "pic", which is the key handed to ShowImageActivity for reading each image.
 */
package cn.tallatra.slh.dev.activity.express;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.activity.main.ShowImageActivity;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.dev.bean.DocumentMediaBean;
import cn.tallatra.slh.dev.request.DocumentMediaRequest;
import cn.tallatra.slh.util.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 配送-开始培训
 */
@Inject(back = true, value = R.layout.a_start_cultivate)
public class StartCultivateActivity extends ClickActivity {
	/**
	 * Static order id, set before launch, used both to fetch the images and to open the
	 * assessment.
	 */
	public static long id;
	@Inject(click = true, value = R.id.start)
	private Button btn_start;
	@Inject(click = true, value = R.id.picDefault)
	private ImageView iv_picDefault;
	@Inject(click = true, value = R.id.browsePic)
	private Button btn_browsePic;
	private List<Map<String, Object>> picMap;
	private Map<String, Object> map;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 开始考核
	    case R.id.start:
			// The id is passed on through a static field, not the Intent.
			AssessmentActivity.id = id;
			jump2Activity(AssessmentActivity.class);
			break;
		// 浏览采集到的图片
		case R.id.picDefault:
			jump();
			break;
		case R.id.browsePic:
			jump();
			break;
		default:
			break;
		}
	}

	/**
	 * 传递pictureInfo到大图页面
	 */
	private void jump() {
		// picMap stays null until the media request returns; a tap before then does nothing.
		if (picMap == null) {
			return;
		}
		// ShowImageActivity reads its data and key from static fields, so both must be set before
		// the jump.
		ShowImageActivity.datas = new ArrayList<Map<String, Object>>();
		ShowImageActivity.datas = picMap;
		ShowImageActivity.picUrl = "pic";
		jump2Activity(ShowImageActivity.class);
	}

	@Override
	protected void init() {
		if (ApplyActivityContainer.cultivateAct == null) {
			ApplyActivityContainer.cultivateAct = new LinkedList<Activity>();
		}
		// The container list is created on first use and then collects each opened instance.
		ApplyActivityContainer.cultivateAct.add(this);
		// 获取开始培训界面采集的图片
		final DocumentMediaRequest dr = new DocumentMediaRequest(mContext, new BaseRequest.CallBack<DocumentMediaBean>() {

			@Override
			public void onCallBack(DocumentMediaBean obj) {
				// Builds a fresh list on every response, one map per URL, e.g. two URLs give
				// [{pic=u1},{pic=u2}].
				picMap = new ArrayList<Map<String, Object>>();
				for (String pic : obj.getPics()) {
					map = new HashMap<String, Object>();
					map.put("pic", pic);
					picMap.add(map);
				}
				if (obj.getPics().size() > 0) {
					ImageUtil.simpleLoadImage(mContext, obj.getPics().get(0), iv_picDefault,
							ImageUtil.ImageType.ImageTypeSmall);
				} else {
					// With no images, the placeholder is shown and its tap is disabled; the browse
					// button still calls jump with an empty list.
					iv_picDefault.setImageResource(R.drawable.no_pic);
					iv_picDefault.setClickable(false);
				}
			}
		});
		dr.getDocumentMedia(id);
	}
}
