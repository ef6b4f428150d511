/*
 * Lists the documents returned by DocumentListRequest and opens StartCultivateActivity for a
 * tapped row. init, which onResume also calls, requests the list again each time the screen
 * resumes, while the adapter is built only once. The request callback either fills datas or swaps
 * the list for a no-data image. A tap passes the row's id through StartCultivateActivity's static
 * id field.
 */
package cn.tallatra.slh.dev.activity.express;

import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.BaseActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.adapter.CultivateAnswerAdapter;
import cn.tallatra.slh.dev.bean.DocumentListBean;
import cn.tallatra.slh.dev.component.SwipeMenuListView;
import cn.tallatra.slh.dev.request.DocumentListRequest;
import cn.tallatra.slh.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Inject(value = R.layout.a_cultivate_answer, back = true)
public class CultivateAnswerActivity extends BaseActivity {

	@Inject(R.id.listView)
	private SwipeMenuListView listView;
	private CultivateAnswerAdapter adapter;
	private List<Map<String, Object>> datas;

	@Override
	protected void init() {
		if (!isFrist) {
			adapter = new CultivateAnswerAdapter();
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
			adapter.setApp(WhawkApplication.application);
			adapter.setCtx(this);
			datas = new ArrayList<Map<String, Object>>();
			adapter.datas = datas;
			isFrist = true;
		}
		initList();
	}

	/**
	 * Calls init on every resume, so the list is requested again each time the screen returns to
	 * view.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		init();
	}

	private ImageView imageView;
	private boolean dontShowNoDataPic;
	private boolean isFrist;

	private void initList() {
		listView.setAdapter(adapter);
		final DocumentListRequest dr = new DocumentListRequest(mContext, new BaseRequest.CallBack<DocumentListBean>() {

			@Override
			public void onCallBack(DocumentListBean obj) {
				// Cleared so each reload replaces the rows instead of adding duplicates.
				adapter.datas.clear();
				if (obj.getResult().size() == 0) {

					if (!dontShowNoDataPic) {
						showNoData();
					}
				} else {

					listView.setVisibility(View.VISIBLE);
					// Once data arrives, the placeholder left by an earlier empty load is removed.
					if (imageView != null) {
						LinearLayout parent = (LinearLayout) listView.getParent();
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
		dr.getDocumentList();

		// The listener is set again on each load and replaces the previous one.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tap positions sit one above datas indices, so position 1 selects datas.get(0).
				Map<String, Object> temp = datas.get(position - 1);
				double id2 = StringUtil.toDouble(temp.get("id"));
				double stat = StringUtil.toDouble(temp.get("stat"));
				// The id is stored even when stat is 1, but only rows whose stat is not 1 open the
				// next screen.
				StartCultivateActivity.id = (long) id2;
				if (stat != 1) {
					jump2Activity(StartCultivateActivity.class);
				}
			}
		});
	}

	/**
	 * Hides the list; the image is attached only when the list's parent is a LinearLayout.
	 */
	protected void showNoData() {
		listView.setVisibility(View.GONE);
		// an earlier empty load made the image already; a second one would be left behind
		if (imageView != null) {
			return;
		}
		imageView = new ImageView(mContext);
		imageView.setImageResource(R.drawable.no_data);
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		ViewParent parent = listView.getParent();
		if (parent instanceof LinearLayout) {
			LinearLayout lin = (LinearLayout) parent;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(params);
			lin.addView(imageView);
		} else if (parent instanceof RelativeLayout) {

		}
	}
}
