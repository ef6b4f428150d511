/*
 * Makes each given ImageView open ShowImageActivity on the full list of URLs, starting at that
 * image's position. The URLs are wrapped as maps under the key "pic", and that key, the list and a
 * 1-based index reach the viewer through its static fields and an intent extra.
 */
package cn.tallatra.slh.dev.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import cn.tallatra.slh.dev.activity.main.ShowImageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoScanerUtil {
	public static void addPhotoScaner(ImageView pics[], String urls[],final Application app,final Context ctx){
		final List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		for (String url : urls) {
			Map<String, Object> temp = new HashMap<String, Object>();
			temp.put("pic", url);
			datas.add(temp);
		}
		for(int i=0;i<pics.length;i++){
			// now is 1-based, so the first image passes 1.
			final int now = i+1;
			pics[i].setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					ShowImageActivity.picUrl = "pic";
					ShowImageActivity.datas = datas;
					Intent intent = new Intent(app,ShowImageActivity.class);
					intent.putExtra("now", now);
					ctx.startActivity(intent);
				}
			}); 
		}
		
	}
}
