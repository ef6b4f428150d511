package cn.tallatra.slh.dev.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.constants.RequestCode;
import cn.tallatra.slh.util.PhotoUtil;

/**
 * 晒一晒拍照或拍摄视频(页面处理拍照结果 RESULT_CAMERA 与视频结果 GET_VIDEO_PATH)
 */
public class ShaiYiShaiPhotoUtil extends PhotoUtil {

	public static void initPhoto(final Activity activity) {
		showPhotoDiag(activity, false, null, 0);
		View video = dialog.findViewById(R.id.custom_image_dialog_video);
		video.setVisibility(View.VISIBLE);
		video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePhotoDiag();
				activity.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), RequestCode.GET_VIDEO_PATH);
			}
		});
	}
}
