/*
 * Draws each FAQ row map, its "ask" and "answer" values, into the ad_common_question layout, and
 * reuses recycled row views through a holder.
 */
package cn.tallatra.slh.dev.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.adapter.WhawkScrollAdapter;
import cn.tallatra.slh.util.StringUtil;

import java.util.Map;

/**
 * 常见问题列表，每行显示问题"ask"与回答"answer"
 */
public class CommonQuestionAdapter extends WhawkScrollAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// On first use the row is inflated and its two TextViews are cached in a holder in the
		// view's tag. A recycled view reads that holder back and skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.ad_common_question, parent, false);
			holder = new ViewHolder();
			holder.ask = (TextView) convertView.findViewById(R.id.ask);
			holder.answer = (TextView) convertView.findViewById(R.id.answer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> temp = datas.get(position);
		// Map values are plain Objects, so StringUtil.toString turns each into text before it is
		// shown.
		holder.ask.setText(StringUtil.toString(temp.get("ask")));
		holder.answer.setText(StringUtil.toString(temp.get("answer")));
		return convertView;
	}

	static class ViewHolder {
		TextView ask;
		TextView answer;
	}
}
