/*
 * Binds each order map in the adapter's data list to a recycled row, and picks which sections show
 * from the order's type. getView inflates the row once and caches its child views in a ViewHolder
 * stored as the view's tag. On each bind it resets visibility, fills text and icons from the map,
 * and sends an OrderDetailRequest whose answer decides whether the cash-pay label appears.
 * Playback state is shared through the static MediaManager.id, which holds the id of the order
 * whose audio is playing. Every toggle or playback end calls notifyDataSetChanged, so all rows
 * redraw their play or stop icon.
 */
package cn.tallatra.slh.dev.adapter;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.adapter.WhawkScrollAdapter;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.OrderDetailBean;
import cn.tallatra.slh.dev.request.OrderDetailRequest;
import cn.tallatra.slh.dev.util.CommonOrderUtil;
import cn.tallatra.slh.dev.util.MapUtil;
import cn.tallatra.slh.dev.util.audio.MediaManager;
import cn.tallatra.slh.util.StringUtil;

import java.util.Map;

/**
 * Relies on the inherited ctx, app and datas members. datas holds one Map per row, keyed by field
 * names such as "type", "id", "note" and "audio".
 */
public class WaitSendAdapter extends WhawkScrollAdapter {

    public static int payType;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflation and the findViewById lookups happen only for a fresh row. Recycled rows get
        // their cached holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.ad_wait_order, parent, false);
            holder = new ViewHolder();
            holder.tv_expressType = (TextView) convertView.findViewById(R.id.expressType);
            holder.tv_cashPay = (TextView) convertView.findViewById(R.id.cashPay);
            holder.tv_money = (TextView) convertView.findViewById(R.id.money);
            holder.tv_cargoType = (TextView) convertView.findViewById(R.id.cargoType);
            holder.tv_getTime = (TextView) convertView.findViewById(R.id.getTime);
            holder.tv_tcGetKm = (TextView) convertView.findViewById(R.id.tcGetKm);
            holder.tv_tcGiveKm = (TextView) convertView.findViewById(R.id.tcGiveKm);
            holder.tv_qgGetKm = (TextView) convertView.findViewById(R.id.qgGetKm);
            holder.tv_startAddressName = (TextView) convertView.findViewById(R.id.startAddressName);
            holder.tv_startAddress = (TextView) convertView.findViewById(R.id.startAddress);
            holder.ll_endAddress_container = (LinearLayout) convertView.findViewById(R.id.endAddress_container);
            holder.tv_endAddress = (TextView) convertView.findViewById(R.id.endAddress);
            holder.tv_remark = (TextView) convertView.findViewById(R.id.remark);
            holder.tv_content = (TextView) convertView.findViewById(R.id.content);
            holder.tv_location = (TextView) convertView.findViewById(R.id.location);
            holder.iv_contentPic = (ImageView) convertView.findViewById(R.id.contentPic);
            holder.iv_remarkPic = (ImageView) convertView.findViewById(R.id.remarkPic);
            holder.ll_cargo = (LinearLayout) convertView.findViewById(R.id.cargo);
            holder.ll_tongchengFlow = (LinearLayout) convertView.findViewById(R.id.tongchengFlow);
            holder.ll_quanguoFlow = (LinearLayout) convertView.findViewById(R.id.quanguoFlow);
            holder.ll_address = (LinearLayout) convertView.findViewById(R.id.address);
            holder.ll_quanguoRemark = (LinearLayout) convertView.findViewById(R.id.quanguoRemark);
            holder.ll_helpContent = (LinearLayout) convertView.findViewById(R.id.helpContent);
            holder.ll_helpLocation = (LinearLayout) convertView.findViewById(R.id.helpLocation);
            holder.ll_contentPic = (LinearLayout) convertView.findViewById(R.id.ll_contentPic);
            holder.ll_remarkPic = (LinearLayout) convertView.findViewById(R.id.ll_remarkPic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // temp and id are final because the request callback and click listeners created below
        // capture them. Each bind replaces those listeners, so a recycled view always acts on the
        // order it currently shows.
        final Map<String, Object> temp = datas.get(position);
        // The type goes through an int and back to text before being compared with "1", "2" and
        // "3". For any other value no branch runs: no detail request is sent, and the section
        // containers keep their previous visibility.
        String expressType = StringUtil.toString(StringUtil.toInt(temp.get("type")));
        final int id = StringUtil.toInt(temp.get("id"));

        // Both remark containers start hidden. A branch shows one of them only when the order has
        // a note or audio.
        holder.ll_quanguoRemark.setVisibility(View.GONE);
        holder.ll_helpContent.setVisibility(View.GONE);
        // The cash-pay label waits for this order's detail answer; an answer for an order the
        // row no longer shows is dropped.
        holder.tv_cashPay.setVisibility(View.GONE);
        holder.tv_cashPay.setTag(temp);

        if (expressType.equals("1")) {
            holder.ll_quanguoRemark.setVisibility(View.GONE);
            holder.tv_expressType.setText("取送");
            holder.tv_startAddressName.setText("起：");
            // Each bind sends one detail request for this order. When it answers, cashPay is shown
            // only if payType is 5; until then it stays hidden.
            OrderDetailRequest odr = new OrderDetailRequest(app, new BaseRequest.CallBack<OrderDetailBean>() {
                @Override
                public void onCallBack(OrderDetailBean obj) {
                    // This is a reference comparison against the map bound when the request was
                    // sent. An answer arriving after the view was rebound to another row's map is
                    // ignored, even if that map carries the same id.
                    if (holder.tv_cashPay.getTag() != temp) {
                        return;
                    }
                    if (obj.getPayType() == 5) {
                        holder.tv_cashPay.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_cashPay.setVisibility(View.GONE);
                    }
                }
            });
            // The current position is sent as text taken from the shared MapUtil.nowLatLng. This
            // request fires again on every rebind, including the ones triggered by
            // notifyDataSetChanged below.
            odr.getOrderInfo(id,
                    StringUtil.toString(MapUtil.nowLatLng.latitude),
                    StringUtil.toString(MapUtil.nowLatLng.longitude));
            holder.ll_quanguoFlow.setVisibility(View.GONE);
            holder.ll_helpContent.setVisibility(View.GONE);
            holder.ll_helpLocation.setVisibility(View.GONE);
            holder.ll_cargo.setVisibility(View.VISIBLE);
            holder.ll_address.setVisibility(View.VISIBLE);
            holder.ll_endAddress_container.setVisibility(View.VISIBLE);
            holder.ll_tongchengFlow.setVisibility(View.VISIBLE);
            // The remark block shows when either note or audio is non-empty, and the speaker icon
            // shows only when audio is non-empty. For example, note "x" with audio "" gives a
            // visible remark and a hidden icon. With both empty, the block stays hidden from the
            // earlier reset.
            if (StringUtil.isNotEmpty(StringUtil.toString(temp.get("note")))
                    || StringUtil.isNotEmpty(StringUtil.toString(temp.get("audio")))) {
                holder.ll_quanguoRemark.setVisibility(View.VISIBLE);
                if (StringUtil.isNotEmpty(StringUtil.toString(temp.get("audio")))) {
                    holder.ll_remarkPic.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_remarkPic.setVisibility(View.GONE);
                }
            }
        } else if (expressType.equals("2")) {
            // Type 2 reuses the cargo and address blocks but hides the destination row and the
            // type 1 flow. Its own flow block replaces them.
            holder.ll_quanguoRemark.setVisibility(View.GONE);
            holder.tv_expressType.setText("全国快递");
            holder.tv_startAddressName.setText("取：");
            OrderDetailRequest odr = new OrderDetailRequest(app, new BaseRequest.CallBack<OrderDetailBean>() {
                @Override
                public void onCallBack(OrderDetailBean obj) {
                    if (holder.tv_cashPay.getTag() != temp) {
                        return;
                    }
                    if (obj.getPayType() == 5) {
                        holder.tv_cashPay.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_cashPay.setVisibility(View.GONE);
                    }
                }
            });
            odr.getOrderInfo(id,
                    StringUtil.toString(MapUtil.nowLatLng.latitude),
                    StringUtil.toString(MapUtil.nowLatLng.longitude));
            holder.ll_helpContent.setVisibility(View.GONE);
            holder.ll_helpLocation.setVisibility(View.GONE);
            holder.ll_tongchengFlow.setVisibility(View.GONE);
            holder.ll_cargo.setVisibility(View.VISIBLE);
            holder.ll_address.setVisibility(View.VISIBLE);
            // Only the pickup address is shown for this type, so the end address container is
            // hidden even though tv_endAddress is still filled below.
            holder.ll_endAddress_container.setVisibility(View.GONE);
            holder.ll_quanguoFlow.setVisibility(View.VISIBLE);
            if (StringUtil.isNotEmpty(StringUtil.toString(temp.get("note")))
                    || StringUtil.isNotEmpty(StringUtil.toString(temp.get("audio")))) {
                holder.ll_quanguoRemark.setVisibility(View.VISIBLE);
                if (StringUtil.isNotEmpty(StringUtil.toString(temp.get("audio")))) {
                    holder.ll_remarkPic.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_remarkPic.setVisibility(View.GONE);
                }
            }
        } else if (expressType.equals("3")) {
            holder.tv_expressType.setText("帮忙");
            // Type 3 keeps its note and audio in the help blocks instead of the remark block. That
            // is why ll_quanguoRemark is hidden here, and ll_contentPic rather than ll_remarkPic
            // controls the icon.
            OrderDetailRequest odr = new OrderDetailRequest(app, new BaseRequest.CallBack<OrderDetailBean>() {
                @Override
                public void onCallBack(OrderDetailBean obj) {
                    if (holder.tv_cashPay.getTag() != temp) {
                        return;
                    }
                    if (obj.getPayType() == 5) {
                        holder.tv_cashPay.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_cashPay.setVisibility(View.GONE);
                    }
                }
            });
            odr.getOrderInfo(id,
                    StringUtil.toString(MapUtil.nowLatLng.latitude),
                    StringUtil.toString(MapUtil.nowLatLng.longitude));
            holder.ll_cargo.setVisibility(View.GONE);
            holder.ll_address.setVisibility(View.GONE);
            holder.ll_quanguoFlow.setVisibility(View.GONE);
            holder.ll_tongchengFlow.setVisibility(View.GONE);
            holder.ll_quanguoRemark.setVisibility(View.GONE);
            holder.ll_helpLocation.setVisibility(View.VISIBLE);
            if (StringUtil.isNotEmpty(StringUtil.toString(temp.get("note")))
                    || StringUtil.isNotEmpty(StringUtil.toString(temp.get("audio")))) {
                holder.ll_helpContent.setVisibility(View.VISIBLE);
                if (StringUtil.isNotEmpty(StringUtil.toString(temp.get("audio")))) {
                    holder.ll_contentPic.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_contentPic.setVisibility(View.GONE);
                }
            }
        }
        // A pickup time containing the given text gets one color, and any other value gets the
        // second. The color is always set so recycled rows don't keep the old one.
        if (-1 != StringUtil.toString(temp.get("pickupTime")).indexOf("立即取")) {
            holder.tv_getTime.setTextColor(Color.parseColor("#ff9b58"));
        } else {
            holder.tv_getTime.setTextColor(Color.parseColor("#04a9eb"));
        }
        holder.tv_money.setText(StringUtil.toString(temp.get("totalCost")));
        // The category is read as a double and truncated to int for the lookup, so 2.0 becomes 2.
        double category = StringUtil.toDouble(temp.get("category"));
        CommonOrderUtil.getCategory((int) category, holder.tv_cargoType);
        holder.tv_getTime.setText(StringUtil.toString(temp.get("pickupTime")));
        // The two pickup distance labels both read pickupDistance. Whichever flow block is visible
        // shows it.
        holder.tv_tcGetKm.setText(StringUtil.toString("约" + temp.get("pickupDistance")));
        holder.tv_tcGiveKm.setText(StringUtil.toString("约" + temp.get("deliverDistance")));
        holder.tv_qgGetKm.setText(StringUtil.toString("约" + temp.get("pickupDistance")));
        holder.tv_startAddress.setText(StringUtil.toString(temp.get("pickupAddress")));
        holder.tv_endAddress.setText(StringUtil.toString(temp.get("deliverAddress")));
        // Note and pickup address are each written into two views. Only the container visible for
        // this type displays them, so the text is correct whichever branch ran.
        holder.tv_remark.setText(StringUtil.toString(temp.get("note")));
        holder.tv_content.setText(StringUtil.toString(temp.get("note")));
        holder.tv_location.setText(StringUtil.toString(temp.get("pickupAddress")));
        // The icon reflects the shared playing id at bind time. This is why each play, pause or
        // completion refreshes the whole list.
        if (MediaManager.id == id) {
            holder.iv_contentPic.setImageResource(R.drawable.ic_sound_stop);
        } else {
            holder.iv_contentPic.setImageResource(R.drawable.ic_sound_play);
        }
        // Toggles playback of this order's voice note
        holder.iv_contentPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is playing clears the shared id and pauses. Tapping any
                // other row takes over the id, so at most one row shows the stop icon.
                if (MediaManager.id == id) {
                    MediaManager.id = 0;
                    MediaManager.pause();
                } else {
                    MediaManager.id = id;
                    // The audio field is appended to Constants.API to form the playback address.
                    MediaManager.playSound(cn.tallatra.slh.base.constants.Constants.API + StringUtil.toString(temp.get("audio")),
                            new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // When playback ends by itself, the id is cleared and the list
                                    // refreshed so the icon returns to play.
                                    MediaManager.id = 0;
                                    notifyDataSetChanged();
                                }
                            });
                }
                // This refresh runs for both branches. The previously playing row, if any, rebinds
                // with the play icon.
                notifyDataSetChanged();
            }
        });
        if (MediaManager.id == id) {
            holder.iv_remarkPic.setImageResource(R.drawable.ic_sound_stop);
        } else {
            holder.iv_remarkPic.setImageResource(R.drawable.ic_sound_play);
        }
        // Same toggle as the content icon, attached to the remark icon used by types 1 and 2. Both
        // read and write the same MediaManager.id.
        holder.iv_remarkPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MediaManager.id == id) {
                    MediaManager.id = 0;
                    MediaManager.pause();
                } else {
                    MediaManager.id = id;
                    MediaManager.playSound(cn.tallatra.slh.base.constants.Constants.API + StringUtil.toString(temp.get("audio")),
                            new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    MediaManager.id = 0;
                                    notifyDataSetChanged();
                                }
                            });
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row. It is kept as that row's tag so later
     * binds skip findViewById.
     */
    static class ViewHolder {

        TextView tv_expressType;
        TextView tv_cashPay;
        TextView tv_money;
        TextView tv_cargoType;
        TextView tv_getTime;

        TextView tv_tcGetKm;
        TextView tv_tcGiveKm;

        TextView tv_qgGetKm;

        TextView tv_startAddressName;
        TextView tv_startAddress;
        LinearLayout ll_endAddress_container;
        TextView tv_endAddress;

        TextView tv_remark;

        TextView tv_content;

        TextView tv_location;

        ImageView iv_contentPic;
        ImageView iv_remarkPic;

        LinearLayout ll_cargo;
        LinearLayout ll_tongchengFlow;
        LinearLayout ll_quanguoFlow;
        LinearLayout ll_address;
        LinearLayout ll_quanguoRemark;
        LinearLayout ll_helpContent;
        LinearLayout ll_helpLocation;
        LinearLayout ll_contentPic;
        LinearLayout ll_remarkPic;
    }

}
