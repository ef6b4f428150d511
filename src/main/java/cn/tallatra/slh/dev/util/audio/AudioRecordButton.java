package cn.tallatra.slh.dev.util.audio;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.constants.Constants;

import java.io.File;

/**
 * 按住录音，松开结束；上滑松开取消。录音文件保存在SDCARD_AUDIO_PATH
 */
public class AudioRecordButton extends Button {

	/** 上滑取消的距离(dp) */
	private static final int CANCEL_DISTANCE = 50;
	private AudioFinishRecorderListener listener;
	private Context dialogCtx;
	private Dialog dialog;
	private TextView tv_state;
	private MediaRecorder recorder;
	private String filePath;
	private long startTime;
	private boolean cancel;

	public AudioRecordButton(Context context) {
		this(context, null);
	}

	public AudioRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("按住 说话");
	}

	/** 设置录音完成回调，ctx用于显示录音提示框 */
	public void setAudioFinishRecorderListener(Context ctx, AudioFinishRecorderListener listener) {
		this.dialogCtx = ctx;
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRecord();
			break;
		case MotionEvent.ACTION_MOVE:
			if (recorder != null) {
				cancel = event.getY() < -CANCEL_DISTANCE * getResources().getDisplayMetrics().density;
				tv_state.setText(cancel ? "松开手指，取消发送" : "手指上滑，取消发送");
			}
			break;
		case MotionEvent.ACTION_UP:
			stopRecord(!cancel);
			break;
		case MotionEvent.ACTION_CANCEL:
			stopRecord(false);
			break;
		}
		return true;
	}

	private void startRecord() {
		new File(Constants.SDCARD_AUDIO_PATH).mkdirs();
		filePath = Constants.SDCARD_AUDIO_PATH + System.currentTimeMillis() + ".amr";
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(filePath);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
			Toast.makeText(getContext(), "无法录音", Toast.LENGTH_SHORT).show();
			return;
		}
		startTime = System.currentTimeMillis();
		cancel = false;
		setText("松开 结束");
		dialog = new Dialog(dialogCtx != null ? dialogCtx : getContext(), R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.dialog_manager);
		tv_state = (TextView) dialog.findViewById(R.id.recorder_dialogtext);
		dialog.show();
	}

	private void stopRecord(boolean ok) {
		if (recorder == null) {
			return;
		}
		float seconds = (System.currentTimeMillis() - startTime) / 1000f;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			ok = false;
		}
		recorder.release();
		recorder = null;
		dialog.dismiss();
		setText("按住 说话");
		if (ok && seconds < 1) {
			Toast.makeText(getContext(), "录音时间过短", Toast.LENGTH_SHORT).show();
			ok = false;
		}
		if (!ok) {
			new File(filePath).delete();
		}
		if (listener != null) {
			listener.onFinished(ok, seconds, ok ? filePath : null);
		}
	}

	/** 录音完成回调 */
	public interface AudioFinishRecorderListener {
		/**
		 * @param success 是否录音成功(取消或过短为false)
		 * @param seconds 录音时长(秒)
		 * @param filePath 录音文件路径
		 */
		void onFinished(boolean success, float seconds, String filePath);
	}
}
