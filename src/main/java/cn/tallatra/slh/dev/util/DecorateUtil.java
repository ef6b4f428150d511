/*
 * Builds selectable tag rows, radio-style reason choices and coloured comment lines as Android
 * views in code, and appends them to a caller's LinearLayout. Each method wraps its rows in a new
 * vertical LinearLayout, adds that to the container at the end, and returns the same list it was
 * given. Selection is stored on the IdNameBean objects themselves, so clicks change the caller's
 * list after return and the caller can read the checked items from it later. The comment method
 * instead writes the tapped comment's context into static fields of ShaiYiShaiActivity.
 */
package cn.tallatra.slh.dev.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.dev.activity.index.paotui.ShaiYiShaiActivity;
import cn.tallatra.slh.dev.bean.IdNameBean;
import cn.tallatra.slh.util.NumberUtil;
import cn.tallatra.slh.util.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * 在页面装饰 公用方法类
 *
 */
public class DecorateUtil {
	/**
	 * 添加 公用 标签 文字info的显示,每行4个
	 * @param ctx 上下文
	 * @param result 标签数据
	 * @param container 需要加入的viewgroup容器
	 */
	public static List<IdNameBean> addCommonTagInfo(final Context ctx,final List<IdNameBean> result,LinearLayout container){
		// Outer column holding one horizontal row per four tags; an empty list leaves it with no
		// rows, but it is still added to the container.
		LinearLayout layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams LP_MM = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 4);
		LP_MM.setMargins(0, 0, 0, NumberUtil.dip2px(ctx, 20));
		layout.setLayoutParams(LP_MM);
		// The first row is created before the loop; later rows are created only when the position
		// passes a multiple of four.
		LinearLayout ll = new LinearLayout(ctx);
		for (int i = 0,j=1; i < result.size(); i++,j++) {
			// j is the 1-based position, so new rows start at j = 5, 9, 13 and so on, while j = 1
			// keeps the row made above.
			if (j % 4 == 1 && j > 4) {
				ll = new LinearLayout(ctx);
			}
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llParams.setMargins(0, NumberUtil.dip2px(ctx, 10), NumberUtil.dip2px(ctx, 10), 0);
			// The row's params are set again for every tag, each time with the same values.
			ll.setLayoutParams(llParams);
			final IdNameBean checkedObj = result.get(i);
			final TextView tv = new TextView(ctx);
			// Names longer than five characters keep their first two and last two characters
			// around an ellipsis, so the 7-character name "abcdefg" shows as "ab...fg"; a name of
			// exactly five characters shows in full.
			if(result.get(i).getName().length()>5){
				tv.setText(result.get(i).getName().substring(0, 2)+"..."+result.get(i).getName().substring(result.get(i).getName().length()-2, result.get(i).getName().length()));
			}else{
				tv.setText(result.get(i).getName());					
			}
			
			// Fixed 64 x 25 dp with weight 1, so the four slots of a row share its width evenly.
			LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
					NumberUtil.dip2px(ctx, 64), NumberUtil.dip2px(ctx, 25), 1);
			tvParams.setMargins(NumberUtil.dip2px(ctx, 10), 0, 0, 0);
			tv.setLayoutParams(tvParams);
			tv.setTextSize(14);
			tv.setGravity(Gravity.CENTER);
			// The initial look follows the bean's checked flag, so preselected items render
			// highlighted.
			if (checkedObj.isCheck()) {
				tv.setTextColor(Color.rgb(255, 255, 255));
				tv.setBackgroundResource(R.drawable.order_comment_tv);
			} else {
				tv.setTextColor(Color.rgb(102, 102, 102));
				tv.setBackgroundResource(R.drawable.text_border);
			}
			// A click only marks the tag checked and highlights it; nothing here clears the flag,
			// so clicking again changes nothing.
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					checkedObj.setCheck(true);
					tv.setTextColor(Color.rgb(255, 255, 255));
					tv.setBackgroundResource(R.drawable.order_comment_tv);
					
				}
			});
			ll.addView(tv);
			// 最后一行不足4个时用空白占位
			if (i == result.size() - 1) {
				// Pads the final row with empty TextViews that reuse the same params, so its tags
				// line up with the full rows; with 6 items the second row holds 2 tags and gets 2
				// blanks.
				int count = ll.getChildCount();
				for (int m = 0; m < 4 - count; m++) {
					TextView tvTemp = new TextView(ctx);
					tvTemp.setLayoutParams(tvParams);
					ll.addView(tvTemp);
				}
			}
			// A row is attached once, either when it reaches its fourth tag or when it holds the
			// last item.
			if (j % 4 == 0 || i == (result.size() - 1)) {
				layout.addView(ll);
			}
		}
		container.addView(layout);
		// The returned list is the argument itself, whose beans the click handlers keep updating.
		return result;
		
	}
	/**
	 * 添加 取消原因 的单选显示
	 * @param ctx 上下文
	 * @param result 取消原因数据
	 * @param container 需要加入的viewgroup容器
	 */
	public static List<IdNameBean> addCancelReasonInfo(final Context ctx,final List<IdNameBean> result,final LinearLayout container){
		// Unlike the express variant, the container is not cleared first, so each call appends
		// another block of rows.
		LinearLayout layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams LP_MM = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		LP_MM.setMargins(0, 0, 0, NumberUtil.dip2px(ctx, 20));
		layout.setLayoutParams(LP_MM);
		for (int i = 0; i < result.size(); i++) {
			// Each reason gets its own row: a choice icon, then a text that fills the remaining
			// width (0 dp with weight 1).
			LinearLayout ll = new LinearLayout(ctx);
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llParams.setMargins(0, NumberUtil.dip2px(ctx, 20), NumberUtil.dip2px(ctx, 12), 0);
			ll.setLayoutParams(llParams);
			ll.setGravity(Gravity.CENTER_VERTICAL);
			final IdNameBean checkedObj = result.get(i);
			final ImageView iv = new ImageView(ctx);
			// The icon is tagged with the item's id so the click handler can find it through
			// container.findViewWithTag; that lookup returns the first matching view, so ids need
			// to be distinct within the container.
			iv.setTag(checkedObj.getId());
			if (checkedObj.isCheck()) {
				iv.setImageResource(R.drawable.choice_y);
			} else {
				iv.setImageResource(R.drawable.choice);
			}
			LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ivParams.setMargins(NumberUtil.dip2px(ctx, 12), 0, 0, 0);
			iv.setLayoutParams(ivParams);
			TextView tv = new TextView(ctx);
			tv.setText(result.get(i).getName());
			LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
					NumberUtil.dip2px(ctx, 0), NumberUtil.dip2px(ctx, 32), 1);
			tvParams.setMargins(NumberUtil.dip2px(ctx, 10), 0, 0, 0);
			tv.setLayoutParams(tvParams);
			tv.setTextSize(14);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setTextColor(Color.rgb(102, 102, 102));
			ll.addView(iv);
			ll.addView(tv);
			// The whole row is the click target and gives single-choice behaviour: every item's
			// icon is reset and its flag cleared, then only the clicked item is checked.
			ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for(IdNameBean obj:result){
						View view = container.findViewWithTag(obj.getId());
						// Only items whose tagged view is found as an ImageView are unchecked; an
						// id with no icon in the container keeps its flag.
						if(view instanceof ImageView){
							obj.setCheck(false);
							((ImageView) view).setImageResource(R.drawable.choice);
						}
					}
					// Checking after the reset loop is what leaves the clicked item as the single
					// selection; doing it first would clear it again.
					checkedObj.setCheck(true);
					View checkedView = container.findViewWithTag(checkedObj.getId());
					((ImageView) checkedView).setImageResource(R.drawable.choice_y);
				}
			});
			layout.addView(ll);
		}
		container.addView(layout);
		return result;
		
	}
	/**
	 * 添加 快递取消原因 标签的显示,按屏幕宽度换行
	 * @param ctx 当前页面
	 * @param result 取消原因数据
	 * @param container 需要加入的viewgroup容器
	 */
	public static List<IdNameBean> addExpressCancelReasonInfo(final Activity ctx,final List<IdNameBean> result,final LinearLayout container){
		// Clears the container first, so calling again with an updated list redraws instead of
		// appending.
		container.removeAllViews();
		LinearLayout layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams LP_MM = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		LP_MM.setMargins(0, 0, 0, NumberUtil.dip2px(ctx, 20));
		layout.setLayoutParams(LP_MM);
		// A first row is added before the loop, so an empty list still yields one empty row.
		LinearLayout ll = new LinearLayout(ctx);
		layout.addView(ll);
		// obj collects the names placed on the current row for the wrap estimate, and isFirst
		// marks that the next tag starts a row.
		String obj="";
		boolean isFirst = true;
		for (int i = 0; i < result.size(); i++) {
			final IdNameBean checkedObj = result.get(i);
			obj+=checkedObj.getName();
			// Width is estimated at 55 per character minus 10 and compared with
			// NumberUtil.getScreenWidth; with a width of 1080 and 20 characters collected,
			// 20*55-10 = 1090 exceeds it, so a new row starts holding only this name. The sum
			// already includes the current name, so the tag that would overflow is the one moved
			// down.
			if((obj.length() * 55) - 10>NumberUtil.getScreenWidth(ctx)){
				isFirst=true;
				obj = checkedObj.getName();
				ll = new LinearLayout(ctx);
				layout.addView(ll);
			}
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// These params are reapplied for each tag on the row, so the row keeps the margins set
			// for its last tag.
			if(i>0){
				llParams.setMargins(0, NumberUtil.dip2px(ctx, 10), NumberUtil.dip2px(ctx, 10), 0);
			}else{
				llParams.setMargins(0, 0, NumberUtil.dip2px(ctx, 10), 0);
			}
			ll.setLayoutParams(llParams);
			ll.setGravity(Gravity.CENTER_VERTICAL);
			final TextView tv = new TextView(ctx);
			tv.setTag(checkedObj.getId());
			tv.setText(checkedObj.getName());
			LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, NumberUtil.dip2px(ctx, 32));
			// Tags after the first in a row get a 10 dp left gap; the first tag sits flush.
			if(!isFirst){
			tvParams.setMargins(NumberUtil.dip2px(ctx, 10), 0, 0, 0);
			}
			isFirst=false;
			tv.setLayoutParams(tvParams);
			// This padding is in raw pixels, unlike the dp margins around it.
			tv.setPadding(10, 0, 10, 0);
			tv.setTextSize(14);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			if (checkedObj.isCheck()) {
				tv.setTextColor(Color.parseColor("#ffffff"));
				tv.setBackgroundResource(R.drawable.login_btn);
			} else {
				tv.setTextColor(Color.parseColor("#999999"));
				tv.setBackgroundResource(R.drawable.text_border);
			}
			// Clicks add to the selection: the tapped tag is marked checked and restyled, and
			// other tags keep their state, so several reasons can be selected.
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					checkedObj.setCheck(true);
					// Looked up by id rather than through tv, so if ids repeat, the first tag
					// carrying that id is the one restyled.
					View checkedView = container.findViewWithTag(checkedObj.getId());
					TextView tv_checkedView = (TextView)checkedView;
					tv_checkedView.setTextColor(Color.parseColor("#ffffff"));
					tv_checkedView.setBackgroundResource(R.drawable.login_btn);
				}
			});
			ll.addView(tv);
		}
		container.addView(layout);
		return result;
		
	}
	
	/**
	 * 晒一晒评论的内容
	 * @param ctx 上下文
	 * @param result 评论数据
	 * @param id 晒一晒的id
	 * @param position 晒一晒在列表中的位置
	 * @param container 需要加入的viewgroup容器
	 * @return 评论数据
	 */
	public static List<Map<String,Object>> addShaiYiShaiCommentInfo(final Context ctx,final List<Map<String,Object>> result,final long id,final int position,final LinearLayout container){
		// Clears the container, so redrawing a comment list replaces the old lines.
		container.removeAllViews();
		LinearLayout layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams LP_MM = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		layout.setLayoutParams(LP_MM);
		for(int i=0;i<result.size();i++){
			LinearLayout ll = new LinearLayout(ctx);
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Only the gaps between comments get a top margin; the first line sits at the top.
			if(i>0){
				llParams.topMargin =  NumberUtil.dip2px(ctx, 10);
			}
			ll.setLayoutParams(llParams);
			final Map<String, Object> comment = result.get(i);
			TextView tv1 = new TextView(ctx);
			LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv1.setLayoutParams(tvParams);
			tv1.setSingleLine(false);
			tv1.setTextSize(12);
			final String name = StringUtil.toString(comment.get("name"));
			final String targetName = StringUtil.toString(comment.get("targetName"));
			SpannableStringBuilder builder;
			if (StringUtil.isNotEmpty(StringUtil.toString(comment.get("targetName")))) {
				// With a reply target the text is name + the 4-character separator (space, two
				// characters, space) + target + ":" + content, which is why the offsets below add
				// 4; for name "Al" and target "Bo", ranges 0–2 and 6–8 get #54668a, and 2–6 and 8
				// onward get #212121.
				String text = name + " 回复 " + targetName + ":"+StringUtil.toString(comment.get("content"));
				builder = new SpannableStringBuilder(text);
				builder.setSpan(new ForegroundColorSpan(Color.parseColor("#54668a")), 0,
						name.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(
						new ForegroundColorSpan(Color.parseColor("#212121")),
						name.length(), name.length() + 4,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(
						new ForegroundColorSpan(Color.parseColor("#54668a")),
						name.length() + 4, name.length() + 4
								+ targetName.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(
						new ForegroundColorSpan(Color.parseColor("#212121")),
						name.length() + 4 + targetName.length(),
						text.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				// Without a target only the name is highlighted, and everything from the colon on
				// is dark.
				String text = name +":"+StringUtil.toString(comment.get("content"));
				builder = new SpannableStringBuilder(text);
				builder.setSpan(new ForegroundColorSpan(Color.parseColor("#54668a")), 0,
						name.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(
						new ForegroundColorSpan(Color.parseColor("#212121")),
						name.length(), text.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tv1.setText(builder);
			ll.addView(tv1);
			// Tapping a line sets up ShaiYiShaiActivity for a reply through its static fields;
			// ShaiYiShaiActivity.et_comment, ll_comment_container and WhawkApplication.userInfo
			// must already be set when the tap happens.
			ll.setOnClickListener(new OnClickListener() {
				 
				@Override
				public void onClick(View v) {
					ShaiYiShaiActivity.id=id;
					// Tapping someone else's comment makes them the reply target and shows their
					// name in the hint; tapping one's own comment clears the target.
					if(StringUtil.toInt(comment.get("uid"))!=WhawkApplication.userInfo.uid){
						ShaiYiShaiActivity.targetName = StringUtil.toString(comment.get("name"));
						ShaiYiShaiActivity.et_comment.setHint("回复:"+StringUtil.toString(comment.get("name"))+"...");
					}else{
						ShaiYiShaiActivity.targetName = "";
						ShaiYiShaiActivity.et_comment.setHint("请输入...");
					}
					ShaiYiShaiActivity.ll_comment_container.setVisibility(View.VISIBLE);
					ShaiYiShaiActivity.position=position;
					// The activity receives the very list drawn here, together with the id and
					// position passed in.
					ShaiYiShaiActivity.commentList=result;
				}
			}); 
			layout.addView(ll);
		}
		container.addView(layout);
		return result;
	}
}
