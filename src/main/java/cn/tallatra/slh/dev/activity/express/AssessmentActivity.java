/*
 * Shows a document's assessment questions, checks the user's four-option answers against each
 * question's stored answer, and reports completion to the server. init registers the activity in
 * ApplyActivityContainer.cultivateAct and loads questions for the static id through initList. The
 * submit button then either runs doSubmit or, after a failed attempt, resets the button and
 * reloads the list. A fully correct submission posts documentApp/completeDocument, and its
 * callback finishes every activity in cultivateAct, this one included.
 */
package cn.tallatra.slh.dev.activity.express;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.adapter.AssessmentAdapter;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.dev.bean.DocumentQuestionBean;
import cn.tallatra.slh.dev.component.SwipeMenuListView;
import cn.tallatra.slh.dev.request.DocumentQuestionRequest;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@Inject(value = R.layout.a_assessment, back = true)
public class AssessmentActivity extends ClickActivity {

	@Inject(R.id.listView)
	private SwipeMenuListView listView;
	@Inject(value = R.id.submit, click = true)
	private TextView tv_submit;
	private AssessmentAdapter adapter;
	private List<Map<String, Object>> datas;
	/**
	 * Read both when loading questions and when reporting completion; being static, the value is
	 * shared by all instances.
	 */
	public static long id;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.submit:
			// isError is set after a submission with wrong answers. The same button then reads
			// "重新答题", and its next press restores the "提交" label and reloads fresh questions
			// instead of submitting.
			if (!isError) {
				doSubmit();
			} else {
				tv_submit.setText("提交");
				tv_submit.setTextColor(Color.parseColor("#ffffff"));
				initList();
				isError = false;
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Scratch state for doSubmit; count must be a field because the dialog listener reads it after
	 * the loop has ended.
	 */
	private String myAnswer;
	private int checkNum;
	private int count;

	private void doSubmit() {
		myAnswer = "";
		checkNum = 0;
		count = 0;
		// Each row's answer1..answer4 flags become a string such as "1,2,2,1", where 1 means the
		// flag equals "1" and 2 means anything else; that string is compared with the row's answer
		// text.
		for (Map<String, Object> temp : adapter.datas) {
			if ("1".equals(temp.get("answer1"))) {
				myAnswer = "1,";
			} else {
				myAnswer = "2,";
			}
			if ("1".equals(temp.get("answer2"))) {
				myAnswer += "1,";
			} else {
				myAnswer += "2,";
			}
			if ("1".equals(temp.get("answer3"))) {
				myAnswer += "1,";
			} else {
				myAnswer += "2,";
			}
			if ("1".equals(temp.get("answer4"))) {
				myAnswer += 1;
			} else {
				myAnswer += 2;
			}

			// Rows are flagged as errors before the empty-selection check, so the flags are set
			// even when the submission is then refused.
			if (!myAnswer.equals(temp.get("answer"))) {
				count++;
				temp.put("error", "1");
			}
			// A row with no option chosen produces "2,2,2,2", and any such row blocks submission
			// with a toast.
			if (myAnswer.equals("2,2,2,2")) {
				checkNum++;
			}
		}
		if (checkNum > 0) {
			toast("请选择答案");
		} else {
			new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("温馨提示").setContentText("确认提交？").setCancelText("取消")
					.setConfirmText("确定").showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							// When there are mistakes, every row is marked disable and the button
							// switches to retry mode; no request is sent.
							if (count != 0) {
								tv_submit.setText("重新答题");
								tv_submit.setTextColor(Color.parseColor("#ffffff"));
								isError = true;

								for (Map<String, Object> map : adapter.datas) {
									map.put("disable", "1");
								}
								adapter.notifyDataSetChanged();

								new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE).setTitleText("错误")
										.setContentText("很遗憾，有" + count + "道题目错误，请学习后重新作答").setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

											@Override
											public void onClick(SweetAlertDialog sDialog) {
												sDialog.dismiss();

											}
										}).show();
							} else {
								new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE).setTitleText("正确").setContentText("恭喜您完成当前考核").setConfirmText("确定")
										.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

											@Override
											public void onClick(SweetAlertDialog sDialog) {
												sDialog.dismiss();
												final SimpleRequest sr = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {

													@Override
													public void onCallBack(String obj) {
														for (Activity act : ApplyActivityContainer.cultivateAct) {
															act.finish();
														}
													}
												});
												// Sent only when count is zero, and the activities
												// are closed only in the server callback.
												sr.request("documentApp/completeDocument", "id", id);
											}
										}).show();
							}
						}
					}).show();
		}
	}

	@Override
	protected void init() {
		// The isFrist guard creates the adapter and its backing list once per instance.
		if (!isFrist) {
			adapter = new AssessmentAdapter();
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
			adapter.setApp(WhawkApplication.application);
			adapter.setCtx(this);
			datas = new ArrayList<Map<String, Object>>();
			adapter.datas = datas;
			isFrist = true;
		}

		if (ApplyActivityContainer.cultivateAct == null) {
			ApplyActivityContainer.cultivateAct = new LinkedList<Activity>();
		}
		// Each init call adds this activity to the shared list again.
		ApplyActivityContainer.cultivateAct.add(this);
		initList();
	}

	private ImageView imageView;
	private boolean dontShowNoDataPic;
	private boolean isFrist;
	private boolean isError;

	private void initList() {
		listView.setAdapter(adapter);
		final DocumentQuestionRequest dr = new DocumentQuestionRequest(mContext, new BaseRequest.CallBack<DocumentQuestionBean>() {

			@Override
			public void onCallBack(DocumentQuestionBean obj) {
				// The rows are cleared first, so a reload replaces them instead of appending; this
				// also drops any error or disable flags.
				adapter.datas.clear();
				if (obj.getResult().size() == 0) {

					if (!dontShowNoDataPic) {
						showNoData();
					}
				} else {

					listView.setVisibility(View.VISIBLE);
					// Removes a no-data image left by an earlier empty load. The cast assumes a
					// LinearLayout parent, which is the only case where showNoData adds the image.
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
		dr.getdocumentQuestion(id);
	}

	/**
	 * The image is attached only when the list's parent is a LinearLayout; with any other parent
	 * the list is just hidden.
	 */
	protected void showNoData() {
		listView.setVisibility(View.GONE);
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
