/*
 * Lets a courier cancel a delivery order by picking reasons from one of two server-supplied reason
 * lists, typing extra text and optionally recording a voice note, then posts the combined reason
 * to "orderDetailsApp/expressCancelOrder". Tapping a panel header calls resetData, which fetches
 * both lists again, renders their rows through DecorateUtil into the two content containers,
 * clears the text and deletes any recording. The two open flags decide which list doSubmit reads.
 * A finished recording is uploaded at once, and the upload's returned string is kept in audio and
 * sent alongside the text reason. The order id and the support phone number are read from static
 * fields, not from the Intent.
 */
package cn.tallatra.slh.dev.activity.express;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.activity.mine.setting.AgreementActivity;
import cn.tallatra.slh.dev.bean.IdNameBean;
import cn.tallatra.slh.dev.bean.StringListDto;
import cn.tallatra.slh.dev.request.CancelReasonListRequest;
import cn.tallatra.slh.dev.request.UploadFileRequest;
import cn.tallatra.slh.dev.util.DecorateUtil;
import cn.tallatra.slh.dev.util.audio.AudioRecordButton;
import cn.tallatra.slh.dev.util.audio.MediaManager;
import cn.tallatra.slh.util.FileUtil;
import cn.tallatra.slh.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送-取消订单
 */
@Inject(back = true, value = R.layout.a_receiving_order_cancel_order)
public class ReceivingOrderCancelOrderActivity extends ClickActivity {
	/** 客服电话 */
	public static String customerServicePhone;
	
	/**
	 * Sent as "id" with the cancel request; being static, it holds whatever value was last
	 * assigned before this screen opened.
	 */
	public static long id;
	
	@Inject(click = true, value = R.id.customer_service)
	private TextView tv_customer_service;
	
	@Inject(click = true, value = R.id.cancelRule)
	private TextView tv_cancelRule;
	
	@Inject(click = true, value = R.id.submit)
	private Button submit;
	
	@Inject(R.id.cancel_reason_container)
	private LinearLayout ll_cancel_reason_container;
	
	@Inject(R.id.cancel_reason_name)
	private TextView tv_cancel_reason_name;
	
	@Inject(click = true, value = R.id.my_cancel_container)
	private LinearLayout ll_my_cancel_container;
	
	@Inject(click = true, value = R.id.other_cancel_container)
	private LinearLayout ll_other_cancel_container;
	
	@Inject(R.id.my_cancel_reason_content_container)
	private LinearLayout ll_my_cancel_reason_content_container;
	
	@Inject(R.id.other_cancel_reason_content_container)
	private LinearLayout ll_other_cancel_reason_content_container;
	
	@Inject(R.id.other)
	private EditText et_other;
	
	/**
	 * The two open flags are both false until a panel header is tapped; each header tap sets one
	 * true and the other false, so at most one panel feeds doSubmit.
	 */
	private boolean myCancelIsOpen;
	
	private boolean otherCancelIsOpen;
	
	/**
	 * Reassigned in the request callback to the list DecorateUtil returns, so the check states
	 * doSubmit reads come from that returned list.
	 */
	private List<IdNameBean> myResultList;
	
	private List<IdNameBean> otherResultList;
	
	/**
	 * Scratch reference reused by both reason callbacks while they build their lists.
	 */
	private IdNameBean idNameBean;
	
	@Inject(click = true, value = R.id.sound_play)
	private ImageView iv_sound_play;
	
	@Inject(click = true, value = R.id.sound_delete)
	private ImageView iv_sound_delete;
	
	@Inject(R.id.record)
	private AudioRecordButton record;
	
	/**
	 * audio holds the string returned by the upload and is what gets submitted; audioPath is the
	 * local file used for playback and deletion; both become "" after a delete.
	 */
	private String audio;
	
	private String audioPath;
	
	@Override
	protected void init() {
		// Initialize data
		myResultList = new ArrayList<IdNameBean>();
		otherResultList = new ArrayList<IdNameBean>();
		
		// Loads both reason lists at startup; audioPath is still null here, so the recording
		// cleanup inside resetData is skipped.
		resetData();
		record.setAudioFinishRecorderListener(mContext, new AudioRecordButton.AudioFinishRecorderListener() {

			@Override
			public void onFinished(boolean state, float seconds, String filePath) {
				// A new upload request is built for every finished recording, but it is sent only
				// when state is true.
				final UploadFileRequest ufr = new UploadFileRequest(mContext, new BaseRequest.CallBack<String>() {

					@Override
					public void onCallBack(String obj) {
						// audio changes only when this callback runs, so a submit before the
						// upload returns sends the previous value.
						audio = obj;
					}
					
				});
				if (state) {
					audioPath = filePath;
					// Hides the record button once a clip exists, so only one recording is kept at
					// a time until it is deleted.
					record.setVisibility(View.GONE);
					iv_sound_play.setVisibility(View.VISIBLE);
					iv_sound_delete.setVisibility(View.VISIBLE);
					ufr.uploadAudio(filePath);
				}
			}
		});
	}

	@Override
	protected void onStop() {
	    super.onStop();
	    // Resets the icon to "play" because playback is paused whenever the screen leaves the
	    // foreground.
	    iv_sound_play.setImageResource(R.drawable.ic_sound_play);
	    MediaManager.pause();
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    iv_sound_play.setImageResource(R.drawable.ic_sound_play);
	    MediaManager.pause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			doSubmit();
			break;
		case R.id.sound_play:
			// One button toggles playback; the completion listener restores the play icon when the
			// clip ends on its own.
			if (MediaManager.isPlaying()) {
				iv_sound_play.setImageResource(R.drawable.ic_sound_play);
				MediaManager.pause();
			}
			else {
				iv_sound_play.setImageResource(R.drawable.ic_sound_stop);
				MediaManager.playSound(audioPath, new MediaPlayer.OnCompletionListener() {
				    
				    @Override
				    public void onCompletion(MediaPlayer mp) {
				        iv_sound_play.setImageResource(R.drawable.ic_sound_play);
				    }
				});
			}
			break;
		case R.id.sound_delete:
			// State and controls are reset only if the file is really deleted; on failure the old
			// clip stays playable and submittable.
			if (FileUtil.deleteFile(audioPath)) {
				audio = "";
				audioPath = "";
				MediaManager.pause();
				record.setVisibility(View.VISIBLE);
				iv_sound_play.setVisibility(View.GONE);
				iv_sound_delete.setVisibility(View.GONE);
			}
			break;
		case R.id.customer_service:
			doCall(customerServicePhone);
			break;
		case R.id.cancelRule:
			AgreementActivity.type = AgreementActivity.AgreementType.TypeCancelRule;
			jump2Activity(AgreementActivity.class);
			break;
		case R.id.my_cancel_container:
			// Tapping the panel that is already open does nothing; switching panels reloads both
			// lists and clears the text and recording, so earlier choices are discarded.
			if (!myCancelIsOpen) {
				resetData();
				tv_cancel_reason_name.setText("我的原因取消订单");
				ll_cancel_reason_container.setVisibility(View.VISIBLE);
				ll_my_cancel_container.setVisibility(View.GONE);
				ll_my_cancel_reason_content_container.setVisibility(View.VISIBLE);
				ll_other_cancel_container.setVisibility(View.VISIBLE);
				ll_other_cancel_reason_content_container.setVisibility(View.GONE);
				myCancelIsOpen = true;
				otherCancelIsOpen = false;
			}
			break;
		case R.id.other_cancel_container:
			if (!otherCancelIsOpen) {
				resetData();
				tv_cancel_reason_name.setText("发单人原因取消订单");
				ll_cancel_reason_container.setVisibility(View.VISIBLE);
				ll_other_cancel_container.setVisibility(View.GONE);
				ll_other_cancel_reason_content_container.setVisibility(View.VISIBLE);
				ll_my_cancel_container.setVisibility(View.VISIBLE);
				ll_my_cancel_reason_content_container.setVisibility(View.GONE);
				otherCancelIsOpen = true;
				myCancelIsOpen = false;
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Reloads both reason lists from the server and clears the typed text and any recorded clip.
	 */
	private void resetData() {
		// 获取快递取消原因
		final CancelReasonListRequest myCr = new CancelReasonListRequest(mContext, new BaseRequest.CallBack<StringListDto>() {

			@Override
			public void onCallBack(StringListDto obj) {
				myResultList.clear();
				// Rows are numbered from 1 in server order, e.g. ["a","b"] gives ids 1 and 2, all
				// unchecked.
				int i = 1;
				for (String name : obj.getResult()) {
					idNameBean = new IdNameBean();
					idNameBean.setCheck(false);
					idNameBean.setId(i);
					idNameBean.setName(name);
					myResultList.add(idNameBean);
					i++;
				}

				myResultList = DecorateUtil.addExpressCancelReasonInfo(ReceivingOrderCancelOrderActivity.this, 
						myResultList, ll_my_cancel_reason_content_container);
			}
		});
		// Each panel uses a different endpoint (express reasons here, general reasons below); the
		// two requests are independent and their callbacks may arrive in either order.
		myCr.getExpressCancelReasonList();

		final CancelReasonListRequest otherCr = new CancelReasonListRequest(mContext, new BaseRequest.CallBack<StringListDto>() {

			@Override
			public void onCallBack(StringListDto obj) {
				otherResultList.clear();
				int i = 1;
				for (String name : obj.getResult()) {
					idNameBean = new IdNameBean();
					idNameBean.setCheck(false);
					idNameBean.setId(i);
					idNameBean.setName(name);
					otherResultList.add(idNameBean);
					i++;
				}

				otherResultList = DecorateUtil.addExpressCancelReasonInfo(ReceivingOrderCancelOrderActivity.this, 
						otherResultList, ll_other_cancel_reason_content_container);
			}
		});

		otherCr.getCancelReasonList();
		
		et_other.setText("");
		if (StringUtil.isNotEmpty(audioPath)) {
			if (FileUtil.deleteFile(audioPath)) {
				audio = "";
				audioPath = "";
				MediaManager.pause();
				record.setVisibility(View.VISIBLE);
				iv_sound_play.setVisibility(View.GONE);
				iv_sound_delete.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 调用客服电话
	 * 
	 * @param phone
	 */
	private void doCall(String phone) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		startActivity(intent);
	}
	
	/**
	 * 提交取消原因
	 */
	private void doSubmit() {
		// Joins checked names in list order with commas, then appends the typed text, e.g. checked
		// "A" and "C" plus text "late" gives "A,C,late".
		String reason = "";
		
		if (myCancelIsOpen) {
			for (IdNameBean bean : myResultList) {
				if (bean.isCheck()) {
					if (StringUtil.isEmpty(reason)) {
						reason += bean.getName();
					}
					else {
						reason += ","; 
						reason += bean.getName();
					}
				}
			}
			String myOtherReason = et_other.getText().toString();
			if (StringUtil.isNotEmpty(myOtherReason)) {
				if (StringUtil.isEmpty(reason)) {
					reason += myOtherReason;
				}
				else {
					reason += ","; 
					reason += myOtherReason;
				}
			}
		}
		else if (otherCancelIsOpen) {
			for (IdNameBean bean : otherResultList) {
				if (bean.isCheck()) {
					if (StringUtil.isEmpty(reason)) {
						reason += bean.getName();
					}
					else {
						reason += ","; 
						reason += bean.getName();
					}
				}
			}
			String otherOtherReason = et_other.getText().toString();
			if (StringUtil.isNotEmpty(otherOtherReason)) {
				if (StringUtil.isEmpty(reason)) {
					reason += otherOtherReason;
				}
				else {
					reason += ","; 
					reason += otherOtherReason;
				}
			}
		}

		// A submit goes through when there is either a text reason or an uploaded audio value;
		// with no panel open only the audio can satisfy this.
		if (StringUtil.isEmpty(reason) && StringUtil.isEmpty(audio)) {
			toast("请选择取消原因");
		} else {
			SimpleRequest sr = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {
				@Override
				public void onCallBack(String obj) {
					// On success, shows the server's message and closes the screen.
					toast(obj);
					finish();
				}
			});
			sr.request("orderDetailsApp/expressCancelOrder", "reason", reason, "audio", audio, "id", id);
		}
	}
	
}
