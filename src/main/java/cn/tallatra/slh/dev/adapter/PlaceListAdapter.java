/*
 * Lists PoiInfo entries, name and address, in maplistitem rows and colours the name of the
 * selected row orange. The list is shared by reference, so changes its owner makes only appear
 * after notifyDataSetChanged.
 */
package cn.tallatra.slh.dev.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tallatra.slh.R;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * 地图选点下方的地址列表，显示名称与地址，选中的一行高亮
 */
public class PlaceListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/** 与Activity共用的列表，Activity改动后调用notifyDataSetChanged */
	private List<PoiInfo> list;
	/** 选中的行，默认第一行(当前位置) */
	private int selected = 0;

	public PlaceListAdapter(LayoutInflater inflater, List<PoiInfo> list) {
		this.inflater = inflater;
		this.list = list;
	}

	/** 记录选中的行 */
	public void clearSelection(int position) {
		// Only stores the index and does not redraw, so the caller must refresh the list. An index
		// outside the list leaves no row highlighted.
		selected = position;
	}

	@Override
	public int getCount() {
		// list must not be null; unlike the map-based adapters, nothing here guards against null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.maplistitem, parent, false);
			holder = new ViewHolder();
			holder.mapname = (TextView) convertView.findViewById(R.id.mapname);
			holder.mapaddress = (TextView) convertView.findViewById(R.id.mapaddress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PoiInfo info = list.get(position);
		holder.mapname.setText(info.name);
		holder.mapaddress.setText(info.address);
		// 行会复用，所以两种颜色都要设
		holder.mapname.setTextColor(Color.parseColor(position == selected ? "#fd7b24" : "#333333"));
		return convertView;
	}

	static class ViewHolder {
		TextView mapname;
		TextView mapaddress;
	}
}
