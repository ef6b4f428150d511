/*
 * Upload callbacks drive a recursion: each one appends the returned value to pics and calls upload
 * with the next index. Pictures therefore go up strictly in order, and the post request starts
 * only from the last callback. Empty text stops at a toast before any upload begins. A successful
 * post clears Bimp.drr, reloads ShaiYiShaiActivity's list and closes this screen.
 */
package cn.tallatra.slh.dev.util.image;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.activity.index.paotui.ShaiYiShaiActivity;
import cn.tallatra.slh.dev.request.UploadFileRequest;
import cn.tallatra.slh.dev.util.MapUtil;
import cn.tallatra.slh.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒一晒发图：显示 Bimp.drr 中的图片，发送时逐张上传，再发布文字和图片
 */
@Inject(value = R.layout.image_a_selectimg, back = true)
public class PublishedActivity extends ClickActivity {
	@Inject(R.id.noScrollgridview)
	private GridView gv_pics;
	@Inject(R.id.content)
	private EditText et_content;
	@Inject(value = R.id.selectimg_send, click = true)
	private TextView tv_selectimg_send;

	@Override
	protected void init() {
		gv_pics.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return Bimp.drr.size();
			}

			@Override
			public Object getItem(int position) {
				return Bimp.drr.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.image_ad_published_grida, parent, false);
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at a quarter of the width and height, one sixteenth of the pixels, which
				// is enough for a grid thumbnail; a 4000×3000 photo becomes 1000×750.
				options.inSampleSize = 4;
				((ImageView) convertView.findViewById(R.id.item_grida_image))
						.setImageBitmap(BitmapFactory.decodeFile(Bimp.drr.get(position), options));
				return convertView;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.selectimg_send) {
			String content = et_content.getText().toString();
			if (StringUtil.isEmpty(content)) {
				toast("请输入文字");
			} else {
				// The chain starts at index 0 with an empty list. With no pictures chosen, 0
				// already equals the size, so the post goes out at once with an empty pics value.
				upload(0, new ArrayList<String>(), content);
			}
		}
	}

	/**
	 * 依次上传第 i 张及之后的图片，全部上传后发布
	 */
	private void upload(final int i, final List<String> pics, final String content) {
		if (i == Bimp.drr.size()) {
			SimpleRequest sr = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {
				@Override
				public void onCallBack(String obj) {
					toast(obj);
					Bimp.drr.clear();
					ShaiYiShaiActivity.scroll.reloadData();
					finish();
				}
			});
			// pics is joined with commas, so three uploads returning a, b and c send "a,b,c".
			sr.request("shareApp/add", "pics", TextUtils.join(",", pics), "content", content, "lat", MapUtil.nowLatLng.latitude, "lon", MapUtil.nowLatLng.longitude, "address", userInfo.cityAddr);
			return;
		}
		UploadFileRequest r = new UploadFileRequest(mContext, new BaseRequest.CallBack<String>() {
			@Override
			public void onCallBack(String obj) {
				pics.add(obj);
				upload(i + 1, pics, content);
			}
		});
		r.uploadSharePic(Bimp.drr.get(i));
	}
}
