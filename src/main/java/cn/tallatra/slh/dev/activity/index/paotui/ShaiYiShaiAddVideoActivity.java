/*
 * Publishes a video post. init shows the city address, builds a thumbnail from the static
 * videoPath and starts the thumbnail and video uploads. Each upload callback stores the server's
 * string in videoPic or video. Sending needs text plus both stored results; it posts them with the
 * current coordinates to "shareApp/add", reloads ShaiYiShaiActivity's list and closes.
 */
package cn.tallatra.slh.dev.activity.index.paotui;

import android.graphics.Bitmap;
import android.provider.MediaStore.Video.Thumbnails;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.constants.Constants;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.request.UploadFileRequest;
import cn.tallatra.slh.dev.util.MapUtil;
import cn.tallatra.slh.util.FileUtil;
import cn.tallatra.slh.util.ImageUtil;
import cn.tallatra.slh.util.PhotoUtil;
import cn.tallatra.slh.util.StringUtil;

import java.io.File;

@Inject(value = R.layout.a_shaiyishai_add, back = true)
public class ShaiYiShaiAddVideoActivity extends ClickActivity {
	// 所在位置
	@Inject(R.id.position)
	private TextView tv_position;
	// 点击刷新
	@Inject(value = R.id.refresh_container, click = true)
	private LinearLayout ll_refresh_container;
	@Inject(R.id.content)
	private EditText et_content;
	@Inject(value = R.id.video, click = true)
	private ImageView iv_video;
	@Inject(value = R.id.selectimg_send, click = true)
	private TextView tv_selectimg_send;

	/**
	 * Set by ShaiYiShaiActivity from the picker result before this screen starts; init reads it.
	 */
	public static String videoPath;
	private String videoPic;
	private String video;
	/**
	 * Set on the first pass through init so that the thumbnail and uploads run only once per
	 * instance.
	 */
	private boolean isFirst;

	@Override
	protected void init() {
		tv_position.setText(userInfo.cityAddr);
		// If the file does not exist, nothing is uploaded and send keeps showing the wait message.
		File videoFile = new File(videoPath);

		if (!isFirst && videoFile.exists()) {
			isFirst = true;
			// A 110x80 micro thumbnail is shown as is. It is also saved under the video's file
			// name and compressed into a timestamped jpg, and that jpg is what gets uploaded.
			Bitmap mBitmap = ImageUtil.getVideoThumbnail(videoPath, 110, 80, Thumbnails.MICRO_KIND);
			String path = ImageUtil.saveMyBitmap(videoFile.getName(), mBitmap);
			String tempVideoPic = Constants.SDCARD_IMG_PATH + System.currentTimeMillis() + ".jpg";
			PhotoUtil.ImageZipStr(path, tempVideoPic);
			iv_video.setImageBitmap(mBitmap);

			// Both uploads run at once; video and videoPic are set only in their callbacks, so
			// send waits until both have returned.
			uploadVideoPic(tempVideoPic);
			uploadVideo();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectimg_send:
			final String content = et_content.getText().toString();
			if (StringUtil.isEmpty(content)) {
				toast("请输入文字");
			} else if (StringUtil.isEmpty(video) || StringUtil.isEmpty(videoPic)) {
				toast("视频正在上传，请稍候");
			} else {
				SimpleRequest sr = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {
					@Override
					public void onCallBack(String obj) {
						toast(obj);
						// Reloads the list screen through its static scroll before this screen
						// closes.
						ShaiYiShaiActivity.scroll.reloadData();
						finish();
					}
				});

				// Latitude and longitude come from MapUtil.nowLatLng at the moment of sending, not
				// from when the screen opened.
				sr.request("shareApp/add", "video", video, "pics", videoPic, "content", content, "lat", MapUtil.nowLatLng.latitude, "lon", MapUtil.nowLatLng.longitude, "address", userInfo.cityAddr);
			}
			break;
		case R.id.video:
			// Plays the local file, but only once the video upload has returned.
			if (StringUtil.isNotEmpty(video)) {
				FileUtil.playLocalVideo(mContext, videoPath);
			}
			break;
		case R.id.refresh_container:
			// Re-reads userInfo.cityAddr; no new location request is made here.
			tv_position.setText(userInfo.cityAddr);
			break;
		default:
			break;
		}
	}

	/**
	 * Uploads the compressed thumbnail; the returned string becomes videoPic and is sent as
	 * "pics".
	 */
	private void uploadVideoPic(String tempVideoPic) {
		UploadFileRequest r = new UploadFileRequest(mContext, new BaseRequest.CallBack<String>() {
			@Override
			public void onCallBack(String obj) {
				videoPic = obj;
			}
		});
		r.uploadSharePic(tempVideoPic);
	}

	/**
	 * Uploads the original file at videoPath; the returned string becomes video.
	 */
	private void uploadVideo() {
		UploadFileRequest r = new UploadFileRequest(mContext, new BaseRequest.CallBack<String>() {
			@Override
			public void onCallBack(String obj) {
				video = obj;
			}
		});
		r.uploadShareVideo(videoPath);
	}
}
