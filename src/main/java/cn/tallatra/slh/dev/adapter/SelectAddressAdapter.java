/*
 * Renders the address-picker list, where each row's integer "type" (1 to 4) picks its icon and
 * which parts show. Group headers and separator lines come from comparing a row's type with its
 * neighbours in datas, so rows of one type must sit next to each other for the grouping to look
 * right. Only type 1 rows show the location area. Tapping it copies the row's point into
 * MapSelectAddrActivity and opens that screen in a way chosen by SelectAddressActivity.type.
 */
package cn.tallatra.slh.dev.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.adapter.WhawkScrollAdapter;
import cn.tallatra.slh.base.constants.RequestCode;
import cn.tallatra.slh.dev.activity.order.paotui.MapSelectAddrActivity;
import cn.tallatra.slh.dev.activity.order.paotui.SelectAddressActivity;
import cn.tallatra.slh.util.StringUtil;

import java.util.Map;

public class SelectAddressAdapter extends WhawkScrollAdapter{

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.ad_select_address, parent, false);
			holder = new ViewHolder();
			holder.typeName_container=(LinearLayout) convertView.findViewById(R.id.typeName_container);
			holder.typeName= (TextView) convertView.findViewById(R.id.typeName);
			holder.pic= (ImageView) convertView.findViewById(R.id.pic);
			holder.name= (TextView) convertView.findViewById(R.id.name);
			holder.addr= (TextView) convertView.findViewById(R.id.addr);
			holder.location_container= (LinearLayout) convertView.findViewById(R.id.location_container);
			holder.center_line= convertView.findViewById(R.id.center_line);
			holder.bottom_line= convertView.findViewById(R.id.bottom_line);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		final Map<String, Object> temp = datas.get(position);
		int type=StringUtil.toInt(temp.get("type"));
		// The header shows only on the first row of a run of type 2 or 4, and never on row 0. For
		// example, types [1,2,2,4] show headers at rows 1 and 3; other types are hidden in the
		// branches below.
		if(position>0){
			if(type==StringUtil.toInt(datas.get(position-1).get("type"))){
				holder.typeName_container.setVisibility(View.GONE);
			}else{
				if(type==2||type==4){
					holder.typeName_container.setVisibility(View.VISIBLE);
				}
			}
		}else{
			holder.typeName_container.setVisibility(View.GONE);
		}
		if(type==1){
			holder.pic.setImageResource(R.drawable.p51_address_position);
			holder.typeName_container.setVisibility(View.GONE);
			holder.location_container.setVisibility(View.VISIBLE);
		}else if(type==2){
			String name=StringUtil.toString(temp.get("name"));
			// Only the names 家 (home) and 公司 (company) pick a dedicated icon; other names set no
			// icon here.
			if("家".equals(name)){
				holder.pic.setImageResource(R.drawable.address_home);
			}else if("公司".equals(name)){
				holder.pic.setImageResource(R.drawable.address_company);
			}
			holder.typeName.setText("家/公司");
			holder.location_container.setVisibility(View.GONE);
		}else if(type==3){
			holder.pic.setImageResource(R.drawable.address_search);
			holder.typeName_container.setVisibility(View.GONE);
			holder.location_container.setVisibility(View.GONE);
		}else if(type==4){
			holder.typeName.setText("历史记录");
			holder.pic.setImageResource(R.drawable.address_his);
			holder.location_container.setVisibility(View.GONE);
		}
		// The listener reads SelectAddressActivity.type when tapped, not when bound. A value of 1
		// or 2 starts the map screen plainly, and 3 or 4 start it for a result under PICK_UP_ADDR
		// or DELIVER_ADDR. Any other value only sets the two static fields.
		holder.location_container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MapSelectAddrActivity.point=StringUtil.toString(temp.get("point"));
				MapSelectAddrActivity.type=SelectAddressActivity.type;
				if(SelectAddressActivity.type==1||SelectAddressActivity.type==2){
					jump2Activity(MapSelectAddrActivity.class);
				}else if(SelectAddressActivity.type==3){
					ctx.startActivityForResult(new Intent(ctx,MapSelectAddrActivity.class), RequestCode.PICK_UP_ADDR);
				}else if(SelectAddressActivity.type==4){
					ctx.startActivityForResult(new Intent(ctx,MapSelectAddrActivity.class), RequestCode.DELIVER_ADDR);
				}
			}
		});
		// The last row gets the bottom line instead of a separator, and row 0 gets no separator.
		// Any other row loses its separator only when the next row has a different type and this
		// row is type 2 or 4. For example, with types [1,2,2,4], row 2 hides it and row 1 shows
		// it.
		if(position==datas.size()-1){
			holder.center_line.setVisibility(View.GONE);
			holder.bottom_line.setVisibility(View.VISIBLE);
		}else{
			if(position>0){
				if(position<datas.size()-1&&type!=StringUtil.toInt(datas.get(position+1).get("type"))){
					if(type==2||type==4){
						holder.center_line.setVisibility(View.GONE);
					}else{
						holder.center_line.setVisibility(View.VISIBLE);
					}
				}else{
					holder.center_line.setVisibility(View.VISIBLE);
				}
			}else{
				holder.center_line.setVisibility(View.GONE);
			}
			holder.bottom_line.setVisibility(View.GONE);
		}
		holder.name.setText(StringUtil.toString(temp.get("name")));
		holder.addr.setText(StringUtil.toString(temp.get("addr")));
		return convertView;
	}
	/**
	 * Caches the row's views on the inflated view's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder{
		 LinearLayout typeName_container;
		 TextView typeName;
		 ImageView pic;
		 TextView name;
		 TextView addr;
		 LinearLayout location_container;
		 View center_line;
		 View bottom_line;
	}
}
