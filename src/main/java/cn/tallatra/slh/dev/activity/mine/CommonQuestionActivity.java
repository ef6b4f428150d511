/*
 * Lists common questions from the server in a SwipeMenuListView with pull-to-refresh and load-more
 * turned off. init builds the adapter and its backing list once, guarded by isFrist, and then
 * initList attaches the adapter and requests the data. An empty result hides the list and adds a
 * placeholder image beside it. A later non-empty result removes that image and shows the list
 * again.
 */
package cn.tallatra.slh.dev.activity.mine;

import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.BaseActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.adapter.CommonQuestionAdapter;
import cn.tallatra.slh.dev.bean.CommonQuestionBean;
import cn.tallatra.slh.dev.component.SwipeMenuListView;
import cn.tallatra.slh.dev.request.CommonQuestionRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Inject(value = R.layout.a_common_question, back = true)
public class CommonQuestionActivity extends BaseActivity {
	@Inject(R.id.list_view)
	private SwipeMenuListView list_view;

	private CommonQuestionAdapter adapter;
	private List<Map<String, Object>> datas;
	/**
	 * Set after the first init, so the adapter and datas are built only once; later calls to init
	 * only fetch again.
	 */
	private boolean isFrist;

	private boolean dontShowNoDataPic;

	private ImageView imageView;

	@Override
	protected void init() {
		if (!isFrist) {
			adapter = new CommonQuestionAdapter();
			list_view.setPullLoadEnable(false);
			list_view.setPullRefreshEnable(false);
			adapter.setCtx(this);
			adapter.setApp(WhawkApplication.application);
			datas = new ArrayList<Map<String, Object>>();
			// The adapter holds this same list, so clearing or filling adapter.datas in the
			// callback changes what the list draws.
			adapter.datas = datas;
			isFrist = true;
		}
		initList();
	}

	private void initList() {
		list_view.setAdapter(adapter);
		CommonQuestionRequest fr = new CommonQuestionRequest(mContext, new BaseRequest.CallBack<CommonQuestionBean>() {
			@Override
			public void onCallBack(CommonQuestionBean obj) {
				// Cleared first so that each response replaces the old rows instead of appending
				// to them.
				adapter.datas.clear();
				if (obj.getResult().size() == 0) {
					if (!dontShowNoDataPic) {
						showNoData();
					}
				} else {
					list_view.setVisibility(View.VISIBLE);
					// A placeholder left by showNoData is removed and the field is nulled, so the
					// next empty result can add a fresh one.
					if (imageView != null) {
						LinearLayout parent = (LinearLayout) list_view.getParent();
						parent.removeView(imageView);
						imageView = null;
					}
					if (obj.getResult().size() > 0) {
						adapter.datas.addAll(obj.getResult());
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
		fr.askAndAnswer();
	}
	/**
	 * 缺省页
	 */
	protected void showNoData() {
		list_view.setVisibility(View.GONE);
		imageView = new ImageView(mContext);
		imageView.setImageResource(R.drawable.no_data);
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		ViewParent parent = list_view.getParent();
		// The image is attached only when the list's parent is a LinearLayout; with any other
		// parent the list is hidden and no image is added.
		if (parent instanceof LinearLayout) {
			LinearLayout lin = (LinearLayout) parent;
			// MATCH_PARENT in both directions, so the placeholder fills the space
			// the hidden list leaves.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(params);
			lin.addView(imageView);
		} else if (parent instanceof RelativeLayout) {

		}
	}
}
