/*
 * Feeds a list of named places grouped under pinned headers, with the user's saved common
 * addresses in a section of their own. getView hides a row's group header when its "id" matches
 * the previous row's, and for the row whose "py" is "常用地址" (common addresses) shows up to four
 * saved addresses from the global user info in place of the name. Tapping a saved address ends the
 * owning activity with that name and id through finishThis. The scroll callback,
 * getPinnedHeaderState and configurePinnedHeader let a PinnedHeaderListView draw and push its
 * floating header as groups scroll past.
 */
package cn.tallatra.slh.dev.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.adapter.WhawkScrollAdapter;
import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.base.constants.RequestCode;
import cn.tallatra.slh.dev.activity.index.ChangeCityActivity;
import cn.tallatra.slh.dev.component.PinnedHeaderListView;
import cn.tallatra.slh.util.StringUtil;

import java.util.Map;

public class ChangeCityAdapter extends WhawkScrollAdapter implements
		AbsListView.OnScrollListener,
		PinnedHeaderListView.PinnedHeaderAdapter {
	/**
	 * The activity that owns this list; finishThis ends it with the result, so it must be supplied
	 * at construction.
	 */
	private ChangeCityActivity act;

	public ChangeCityAdapter(ChangeCityActivity act) {
		super();
		this.act = act;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.ad_change_city,
					parent, false);
			holder = new ViewHolder();
			holder.type_container = (LinearLayout) convertView
					.findViewById(R.id.type_container);
			holder.common_addr = (TextView) convertView
					.findViewById(R.id.common_addr);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.common_addr_container = (LinearLayout) convertView
					.findViewById(R.id.common_addr_container);
			holder.common_addr1 = (TextView) convertView.findViewById(R.id.common_addr1);
			holder.common_addr2 = (TextView) convertView.findViewById(R.id.common_addr2);
			holder.common_addr3 = (TextView) convertView.findViewById(R.id.common_addr3);
			holder.common_addr4 = (TextView) convertView.findViewById(R.id.common_addr4);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Map<String, Object> temp = datas.get(position);

		double idTemp = StringUtil.toDouble(temp.get("id"));

		// Reset to visible first because a recycled view may have been hidden for an earlier row.
		holder.type_container.setVisibility(View.VISIBLE);
		// A row starts a new group unless its id equals the previous row's; e.g. ids 3, 3, 4 show
		// headers on rows 0 and 2 only, and row 0 always shows its header.
		if (position > 0) {
			if (idTemp == StringUtil.toDouble(datas.get(position - 1).get("id"))) {
				holder.type_container.setVisibility(View.GONE);
			} else {
				holder.type_container.setVisibility(View.VISIBLE);
			}
		}
		// Each saved address slot is filled only when its name is non-empty, and each click reads
		// the name and id from WhawkApplication.userInfo at tap time rather than at bind time.
		if (StringUtil.toString(temp.get("py")).equals("常用地址")) {
			holder.common_addr.setVisibility(View.VISIBLE);
			holder.common_addr_container.setVisibility(View.VISIBLE);
			holder.type.setVisibility(View.GONE);
			holder.name.setVisibility(View.GONE);
			if (StringUtil.isNotEmpty(WhawkApplication.userInfo.commonAddName1)) {
				holder.common_addr_container.setVisibility(View.VISIBLE);
				holder.common_addr1.setText(WhawkApplication.userInfo.commonAddName1);
				holder.common_addr1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finishThis(WhawkApplication.userInfo.commonAddName1, StringUtil
								.toString(Integer.valueOf(WhawkApplication.userInfo.commonAddId1)));
					}
				});
			}
			if (StringUtil.isNotEmpty(WhawkApplication.userInfo.commonAddName2)) {
				holder.common_addr2.setVisibility(View.VISIBLE);
				holder.common_addr2.setText(WhawkApplication.userInfo.commonAddName2);
				holder.common_addr2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finishThis(WhawkApplication.userInfo.commonAddName2, StringUtil
								.toString(Integer.valueOf(WhawkApplication.userInfo.commonAddId2)));
					}
				});
			}
			if (StringUtil.isNotEmpty(WhawkApplication.userInfo.commonAddName3)) {
				holder.common_addr3.setVisibility(View.VISIBLE);
				holder.common_addr3.setText(WhawkApplication.userInfo.commonAddName3);
				holder.common_addr3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finishThis(WhawkApplication.userInfo.commonAddName3, StringUtil
								.toString(Integer.valueOf(WhawkApplication.userInfo.commonAddId3)));
					}
				});
			}
			if (StringUtil.isNotEmpty(WhawkApplication.userInfo.commonAddName4)) {
				holder.common_addr4.setVisibility(View.VISIBLE);
				holder.common_addr4.setText(WhawkApplication.userInfo.commonAddName4);
				holder.common_addr4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finishThis(WhawkApplication.userInfo.commonAddName4, StringUtil
								.toString(Integer.valueOf(WhawkApplication.userInfo.commonAddId4)));
					}
				});
			}
		} else {
			// Ordinary rows hide the common address block and show the group label and the place
			// name instead.
			holder.common_addr.setVisibility(View.GONE);
			holder.common_addr_container.setVisibility(View.GONE);
			holder.type.setVisibility(View.VISIBLE);
			holder.name.setVisibility(View.VISIBLE);
		}
		holder.type.setText(StringUtil.toString(temp.get("py")));
		holder.name.setText(StringUtil.toString(temp.get("name")));
		return convertView;
	}

	/**
	 * Packs the chosen name and id as the "name" and "value" extras and passes them to the
	 * activity's finish with the CHANGE_CITY request code.
	 */
	private void finishThis(String name, String value) {
		Intent intent = new Intent(app, ChangeCityActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("value", value);
		act.finish(RequestCode.CHANGE_CITY, intent);
	}

	static class ViewHolder {
		LinearLayout type_container;
		LinearLayout common_addr_container;
		TextView common_addr;
		TextView common_addr1;
		TextView common_addr2;
		TextView common_addr3;
		TextView common_addr4;
		TextView type;
		TextView name;
	}

	/**
	 * Runs as the list scrolls, handing it the first visible position so it can decide how to draw
	 * its pinned header.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view)
					.controlPinnedHeader(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Example with "py" values A, A, B: position 1 is followed by another group, so it returns 2
	 * and the header is pushed up; position 0 returns 1; the last position never looks ahead and
	 * returns 1.
	 */
	@Override
	public int getPinnedHeaderState(int position) {

		// 0: header hidden, 1: header visible, 2: header pushed up
		if (getCount() == 0 || position < 0) {
			return 0;
		}
		if (position < getCount() - 1 && isMoveDown(position)) {
			return 2;
		}
		return 1;
	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpaha) {
		// Writes the "py" of the given row into the header's R.id.header text; an empty value
		// leaves the previous header text in place.
		String headerValue = StringUtil.toString(datas.get(position).get("py"));
		if (StringUtil.isNotEmpty(headerValue)) {
			TextView headerTextView = (TextView) headerView.findViewById(R.id.header);
			headerTextView.setText(headerValue);
		}
	}

	/**
	 * True only when this row and the next both have a non-empty "py" and the two differ; callers
	 * must keep position + 1 in range, which getPinnedHeaderState does by checking position <
	 * getCount() - 1.
	 */
	private boolean isMoveDown(int position) {
		String currentPy = StringUtil.toString(datas.get(position).get("py"));
		String nextPy = StringUtil.toString(datas.get(position + 1).get("py"));
		if (StringUtil.isEmpty(currentPy) || StringUtil.isEmpty(nextPy)) {
			return false;
		} else {
			return !currentPy.equals(nextPy);
		}
	}

}
