/*
 * Renders each question row of a multiple-choice list from the adapter's shared list of maps and
 * lets the user tick any of four answers. getView binds the number, title and option texts,
 * colours the header by the "error" flag, enables or disables the answer controls by the "disable"
 * flag, and draws each tick from "answerN". A tap on an answer row flips both the icon and the
 * "answerN" entry in that same map, so the selection lives in the data and survives view
 * recycling.
 */
package cn.tallatra.slh.dev.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.adapter.WhawkScrollAdapter;
import cn.tallatra.slh.util.StringUtil;

import java.util.Map;

public class AssessmentAdapter extends WhawkScrollAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated once
		// and its children are cached in a ViewHolder stored as the tag; recycled rows skip these
		// lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.ad_assessment, parent, false);
			holder = new ViewHolder();
			holder.tv_num = (TextView) convertView.findViewById(R.id.num);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.content);
			holder.tv_answer1 = (TextView) convertView
					.findViewById(R.id.answer1);
			holder.iv_answerPic1 = (ImageView) convertView
					.findViewById(R.id.answerPic1);
			holder.tv_answer2 = (TextView) convertView
					.findViewById(R.id.answer2);
			holder.iv_answerPic2 = (ImageView) convertView
					.findViewById(R.id.answerPic2);
			holder.tv_answer3 = (TextView) convertView
					.findViewById(R.id.answer3);
			holder.iv_answerPic3 = (ImageView) convertView
					.findViewById(R.id.answerPic3);
			holder.tv_answer4 = (TextView) convertView
					.findViewById(R.id.answer4);
			holder.iv_answerPic4 = (ImageView) convertView
					.findViewById(R.id.answerPic4);
			holder.ll_answer1 = (LinearLayout) convertView
					.findViewById(R.id.ll_answer1);
			holder.ll_answer2 = (LinearLayout) convertView
					.findViewById(R.id.ll_answer2);
			holder.ll_answer3 = (LinearLayout) convertView
					.findViewById(R.id.ll_answer3);
			holder.ll_answer4 = (LinearLayout) convertView
					.findViewById(R.id.ll_answer4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The click listeners below are anonymous classes, which can only capture final locals,
		// hence the final copies of the holder and the row map.
		final ViewHolder holder1 = holder;
		final Map<String, Object> temp = datas.get(position);
		// Position is zero-based, so the first row reads "第1题:" (question 1).
		holder.tv_num.setText("第" + (position + 1) + "题:");
		holder.tv_content.setText("　　　　"
				+ StringUtil.toString(temp.get("title")));
		holder.tv_answer1.setText(StringUtil.toString(temp.get("option1")));
		// Only the string "1" marks an error; any other value, including a missing key, gets the
		// normal colours. Both branches set colours so a recycled row never keeps an earlier row's
		// red.
		if ("1".equals(StringUtil.toString(temp.get("error")))) {// 用0和1判断错误
			holder.tv_num.setTextColor(Color.parseColor("#bc010c"));
			holder.tv_content.setTextColor(Color.parseColor("#bc010c"));
		} else {
			holder.tv_num.setTextColor(Color.parseColor("#ff9b58"));
			holder.tv_content.setTextColor(Color.parseColor("#212121"));
		}
		// Both branches run on every bind so a recycled row inherits nothing; with "1" all four
		// icons and answer rows are disabled, so taps on them are ignored.
		if ("1".equals(StringUtil.toString(temp.get("disable")))) {//用0和1判断是否可以点击
			holder.iv_answerPic1.setEnabled(false);
			holder.iv_answerPic2.setEnabled(false);
			holder.iv_answerPic3.setEnabled(false);
			holder.iv_answerPic4.setEnabled(false);
			holder.ll_answer1.setEnabled(false);
			holder.ll_answer2.setEnabled(false);
			holder.ll_answer3.setEnabled(false);
			holder.ll_answer4.setEnabled(false);
		}else {
			holder.iv_answerPic1.setEnabled(true);
			holder.iv_answerPic2.setEnabled(true);
			holder.iv_answerPic3.setEnabled(true);
			holder.iv_answerPic4.setEnabled(true);
			holder.ll_answer1.setEnabled(true);
			holder.ll_answer2.setEnabled(true);
			holder.ll_answer3.setEnabled(true);
			holder.ll_answer4.setEnabled(true);
		}
		// A tick is drawn only for "1"; anything else, such as the "2" written on deselect, shows
		// the empty choice icon.
		if ("1".equals(StringUtil.toString(temp.get("answer1")))) {//用0和1判断哪些答案是选中状态
			holder.iv_answerPic1.setImageResource(R.drawable.choice_y);
		} else {
			holder.iv_answerPic1.setImageResource(R.drawable.choice);
		}
		if ("1".equals(StringUtil.toString(temp.get("answer2")))) {
			holder.iv_answerPic2.setImageResource(R.drawable.choice_y);
		} else {
			holder.iv_answerPic2.setImageResource(R.drawable.choice);
		}
		if ("1".equals(StringUtil.toString(temp.get("answer3")))) {
			holder.iv_answerPic3.setImageResource(R.drawable.choice_y);
		} else {
			holder.iv_answerPic3.setImageResource(R.drawable.choice);
		}
		if ("1".equals(StringUtil.toString(temp.get("answer4")))) {
			holder.iv_answerPic4.setImageResource(R.drawable.choice_y);
		} else {
			holder.iv_answerPic4.setImageResource(R.drawable.choice);
		}
		
		// Tapping toggles: with answer1 at "1" the icon clears and the map gets "2"; otherwise,
		// e.g. absent or "2", it becomes "1" and the tick appears. Each answer toggles on its own,
		// so several can be ticked at once, and the listener is reattached on every bind so it
		// writes to the current row's map.
		holder.ll_answer1 .setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ("1".equals(StringUtil.toString(temp.get("answer1")))) {
					holder1.iv_answerPic1.setImageResource(R.drawable.choice);
					temp.put("answer1", "2");
				}else {
					holder1.iv_answerPic1.setImageResource(R.drawable.choice_y);
					temp.put("answer1", "1");
				}
			}
		});
		// Options 2 to 4 repeat the option 1 pattern: set the text, then attach a toggle bound to
		// the matching "answerN" key.
		holder.tv_answer2.setText(StringUtil.toString(temp.get("option2")));
		holder.ll_answer2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ("1".equals(StringUtil.toString(temp.get("answer2")))) {
					holder1.iv_answerPic2.setImageResource(R.drawable.choice);
					temp.put("answer2", "2");
				}else {
					holder1.iv_answerPic2.setImageResource(R.drawable.choice_y);
					temp.put("answer2", "1");
				}
			}
		});
		holder.tv_answer3.setText(StringUtil.toString(temp.get("option3")));
		holder.ll_answer3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ("1".equals(StringUtil.toString(temp.get("answer3")))) {
					holder1.iv_answerPic3.setImageResource(R.drawable.choice);
					temp.put("answer3", "2");
				}else {
					holder1.iv_answerPic3.setImageResource(R.drawable.choice_y);
					temp.put("answer3", "1");
				}
			}
		});
		holder.tv_answer4.setText(StringUtil.toString(temp.get("option4")));
		holder.ll_answer4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ("1".equals(StringUtil.toString(temp.get("answer4")))) {
					holder1.iv_answerPic4.setImageResource(R.drawable.choice);
					temp.put("answer4", "2");
				}else {
					holder1.iv_answerPic4.setImageResource(R.drawable.choice_y);
					temp.put("answer4", "1");
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row so getView does not search the layout again on
	 * reuse.
	 */
	static class ViewHolder {
		TextView tv_num, tv_content;
		LinearLayout ll_answer1, ll_answer2, ll_answer3, ll_answer4;
		TextView tv_answer1, tv_answer2, tv_answer3, tv_answer4;
		ImageView iv_answerPic1, iv_answerPic2, iv_answerPic3, iv_answerPic4;
	}
}
