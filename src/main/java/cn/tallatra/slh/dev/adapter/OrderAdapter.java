package cn.tallatra.slh.dev.adapter;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.adapter.WhawkScrollAdapter;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.activity.mine.MyOrderActivity;
import cn.tallatra.slh.dev.activity.order.detail.OrderDetailActivity;
import cn.tallatra.slh.dev.util.audio.MediaManager;
import cn.tallatra.slh.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.Map;

/**
 * A list adapter that draws one row per order map taken from the inherited datas list, using the
 * inherited ctx for inflation, dialogs and requests. Each row can hold two alternative layouts: a
 * general block for types 1 to 3 and a separate plane block for type 4. The adapter also drives a
 * shared audio player and opens the order detail screen.
 */
public class OrderAdapter extends WhawkScrollAdapter {

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated once
        // and every child is looked up here. Later calls for a reused row skip all of these
        // findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.ctx).inflate(R.layout.ad_order, parent, false);
            holder = new ViewHolder();
            holder.base_container = (LinearLayout) convertView.findViewById(R.id.base_container);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.totalCost = (TextView) convertView.findViewById(R.id.totalCost);
            holder.del = (TextView) convertView.findViewById(R.id.del);
            holder.city_container = (LinearLayout) convertView.findViewById(R.id.city_container);
            holder.pickupAddressName = (TextView) convertView.findViewById(R.id.pickupAddressName);
            holder.pickupAddress = (TextView) convertView.findViewById(R.id.pickupAddress);
            holder.deliverAddress_container = (LinearLayout) convertView.findViewById(R.id.deliverAddress_container);
            holder.deliverAddress = (TextView) convertView.findViewById(R.id.deliverAddress);
            holder.help_container = (LinearLayout) convertView.findViewById(R.id.help_container);
            holder.note = (TextView) convertView.findViewById(R.id.note);
            holder.audio_container = (LinearLayout) convertView.findViewById(R.id.audio_container);
            holder.audio = (ImageView) convertView.findViewById(R.id.audio);
            holder.location = (TextView) convertView.findViewById(R.id.location);
            holder.timeName = (TextView) convertView.findViewById(R.id.timeName);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.pickupCode_container = (LinearLayout) convertView.findViewById(R.id.pickupCode_container);
            holder.pay = (TextView) convertView.findViewById(R.id.pay);
            holder.pickupCode = (TextView) convertView.findViewById(R.id.pickupCode);
            holder.stat_container = (LinearLayout) convertView.findViewById(R.id.stat_container);
            holder.stat1 = (TextView) convertView.findViewById(R.id.stat1);
            holder.stat2 = (TextView) convertView.findViewById(R.id.stat2);

            holder.plane_container = (LinearLayout) convertView.findViewById(R.id.plane_container);
            holder.plane_totalCost = (TextView) convertView.findViewById(R.id.plane_totalCost);
            holder.plane_del = (TextView) convertView.findViewById(R.id.plane_del);
            holder.plane_name = (TextView) convertView.findViewById(R.id.plane_name);
            holder.plane_timeName = (TextView) convertView.findViewById(R.id.plane_timeName);
            holder.plane_time = (TextView) convertView.findViewById(R.id.plane_time);
            holder.plane_pay = (TextView) convertView.findViewById(R.id.plane_pay);
            holder.plane_stat = (TextView) convertView.findViewById(R.id.plane_stat);
            holder.plane_cancel = (TextView) convertView.findViewById(R.id.plane_cancel);


            // The holder is stored on the row view so that a recycled row can get it back through
            // getTag in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // temp stays final because the click and delete callbacks capture it. The delete callbacks
        // later remove exactly this map from datas.
        final Map<String, Object> temp = datas.get(position);
        final double id = StringUtil.toDouble(temp.get("id"));
        final double pg = StringUtil.toDouble(temp.get("pg"));
        final double type = StringUtil.toDouble(temp.get("type"));
        final double stat = StringUtil.toDouble(temp.get("stat"));
        // userComment only matters for stat 5 and 6, where a value of 1 or 2 picks the review
        // label.
        final double userComment = StringUtil.toDouble(temp.get("userComment"));

        // Type 1 shows the general block with both the pickup and deliver address rows visible,
        // and hides the help section.
        if (type == 1) {
            holder.base_container.setVisibility(View.VISIBLE);
            holder.plane_container.setVisibility(View.GONE);


            holder.type.setText("取送");
            holder.type.setBackgroundResource(R.drawable.order_type_city_tv);
            holder.pickupAddressName.setText("起：");
            holder.city_container.setVisibility(View.VISIBLE);
            holder.deliverAddress_container.setVisibility(View.VISIBLE);
            holder.help_container.setVisibility(View.GONE);
            holder.stat_container.setVisibility(View.VISIBLE);

        } else if (type == 2) {
            holder.base_container.setVisibility(View.VISIBLE);
            holder.plane_container.setVisibility(View.GONE);

            holder.type.setText("全国快递");
            holder.type.setBackgroundResource(R.drawable.order_type_country_tv);
            holder.pickupAddressName.setText("取：");
            holder.city_container.setVisibility(View.VISIBLE);
            holder.deliverAddress_container.setVisibility(View.GONE);
            holder.help_container.setVisibility(View.GONE);
            holder.stat_container.setVisibility(View.VISIBLE);

        } else if (type == 3) {
            holder.base_container.setVisibility(View.VISIBLE);
            holder.plane_container.setVisibility(View.GONE);

            holder.type.setText("帮忙");
            holder.type.setBackgroundResource(R.drawable.order_type_help_tv);
            holder.city_container.setVisibility(View.GONE);
            holder.help_container.setVisibility(View.VISIBLE);
            holder.stat_container.setVisibility(View.VISIBLE);

            // The audio button row only appears when the order has a non-empty audio path, so
            // orders without a recording show no play control.
            if (StringUtil.isNotEmpty(StringUtil.toString(temp.get("audio")))) {
                holder.audio_container.setVisibility(View.VISIBLE);
            } else {
                holder.audio_container.setVisibility(View.GONE);
            }

            // MediaManager.id holds the order whose clip is playing, shared across all rows. Only
            // the row whose id matches shows the stop icon; every other row shows play.
            if (MediaManager.id == id) {
                holder.audio.setImageResource(R.drawable.ic_sound_stop);
            } else {
                holder.audio.setImageResource(R.drawable.ic_sound_play);
            }
            // Toggles playback for this order. Every path ends in notifyDataSetChanged, so all
            // rows redraw and their icons follow the new MediaManager.id.
            holder.audio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already playing clears the shared id to 0 and
                    // pauses. The row's icon then goes back to play when the list redraws.
                    if (MediaManager.id == id) {
                        MediaManager.id = 0;
                        MediaManager.pause();
                    } else {
                        // The id is stored before playback starts, so the redraw at the end of
                        // this click already marks this row as playing. Any other row that was
                        // playing loses its stop icon at the same time.
                        MediaManager.id = ((long) id);
                        // The clip URL is Constants.API followed by the stored audio path.
                        MediaManager.playSound(cn.tallatra.slh.base.constants.Constants.API + StringUtil.toString(temp.get("audio")), new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // When the clip finishes by itself, no row counts as playing any
                                // more. The refresh after this line turns the stop icon back into
                                // play.
                                MediaManager.id = 0;

                                notifyDataSetChanged();
                            }
                        });
                    }
                    notifyDataSetChanged();

                }
            });
        } else if (type == 4) {
            // Type 4 hides the general block and fills only the plane views. The code after this
            // type chain still runs for type 4 as well, but it only writes to views inside the
            // hidden general block and sets their listeners.
            holder.base_container.setVisibility(View.GONE);
            holder.plane_container.setVisibility(View.VISIBLE);

            holder.plane_totalCost.setText(StringUtil.toString(temp.get("totalCost")));
            holder.plane_name.setText(StringUtil.toString(temp.get("pickupAddress")));


            // For the plane block, stat 1 through 5 each pick which of the delete, cancel-reason
            // and pay buttons show, plus the status text, its colour and which timestamp field is
            // displayed.
            if (stat == 1) {
                holder.plane_del.setVisibility(View.VISIBLE);
                holder.plane_cancel.setVisibility(View.GONE);
                holder.plane_pay.setVisibility(View.VISIBLE);
                // holder is not final, so a final copy is needed for the click listener to capture
                // it.
                final ViewHolder finalHolder = holder;
                holder.plane_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Playback is reset and paused before leaving the list, so audio from a
                        // help order does not keep playing on the detail screen.
                        finalHolder.audio.setImageResource(R.drawable.ic_sound_play);
                        MediaManager.pause();
                        // The detail screen is set up through static fields on
                        // OrderDetailActivity, which are all assigned before jump2Activity.
                        // isPlane is true here because only type 4 rows reach this listener.
                        OrderDetailActivity.isSearch = false;
                        OrderDetailActivity.id = ((int) id);
                        OrderDetailActivity.isPlane = true;
                        MyOrderActivity.currentPage = ((int) pg);
                        OrderDetailActivity.isSuccess = false;
                        jump2Activity(OrderDetailActivity.class);
                    }
                });
                holder.plane_stat.setText("待付款");
                holder.plane_stat.setTextColor(Color.parseColor("#ff5957"));
                holder.plane_timeName.setText("下单时间：");
                holder.plane_time.setText(StringUtil.toString(temp.get("createTime")));
            } else if (stat == 2) {
                holder.plane_del.setVisibility(View.GONE);
                holder.plane_cancel.setVisibility(View.GONE);
                holder.plane_pay.setVisibility(View.GONE);
                holder.plane_stat.setText("已付款");
                holder.plane_stat.setTextColor(Color.parseColor("#04a9eb"));
                holder.plane_timeName.setText("付款时间：");
                holder.plane_time.setText(StringUtil.toString(temp.get("statTakeTime")));
            } else if (stat == 3) {
                holder.plane_del.setVisibility(View.VISIBLE);
                holder.plane_cancel.setVisibility(View.GONE);
                holder.plane_pay.setVisibility(View.GONE);
                holder.plane_stat.setText("交易完成");
                holder.plane_stat.setTextColor(Color.parseColor("#999999"));
                holder.plane_timeName.setText("完成时间：");
                holder.plane_time.setText(StringUtil.toString(temp.get("statPickupTime")));
            } else if (stat == 4) {
                holder.plane_del.setVisibility(View.VISIBLE);
                holder.plane_cancel.setVisibility(View.VISIBLE);
                holder.plane_pay.setVisibility(View.GONE);
                holder.plane_cancel.setText("(用户取消)");
                holder.plane_stat.setText("已取消");
                holder.plane_stat.setTextColor(Color.parseColor("#ff5957"));
                holder.plane_timeName.setText("取消时间：");
                holder.plane_time.setText(StringUtil.toString(temp.get("statCancelTime")));
            } else if (stat == 5) {
                holder.plane_del.setVisibility(View.VISIBLE);
                holder.plane_cancel.setVisibility(View.VISIBLE);
                holder.plane_pay.setVisibility(View.GONE);
                holder.plane_cancel.setText("(系统取消)");
                holder.plane_stat.setText("已取消");
                holder.plane_stat.setTextColor(Color.parseColor("#ff5957"));
                holder.plane_timeName.setText("取消时间：");
                holder.plane_time.setText(StringUtil.toString(temp.get("statCancelTime")));
            }

            // The delete listener is attached whatever the stat value is. The button can only be
            // tapped when the stat branch above made it visible.
            holder.plane_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A warning dialog asks for confirmation. Nothing is sent unless the user
                    // presses the confirm button.
                    SweetAlertDialog sad = new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("温馨提示").setContentText("确定删除该订单？").setCancelText("取消")
                            .setConfirmText("确定").showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // The dialog is closed before the request is sent. Until the
                                    // callback runs, the row stays in the list.
                                    sDialog.dismiss();
                                    SimpleRequest sr = new SimpleRequest(ctx, new BaseRequest.CallBack<String>() {
                                        @Override
                                        public void onCallBack(String obj) {
                                            // The callback removes this row's map from datas,
                                            // redraws the list and shows the returned string as a
                                            // toast. This only happens when the request calls
                                            // back.
                                            datas.remove(temp);
                                            notifyDataSetChanged();
                                            Toast.makeText(ctx, obj, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    // Plane orders are deleted through the planeApp endpoint with
                                    // the id as a long. Other types use the orderDetailsApp
                                    // endpoint further down.
                                    sr.request("planeApp/delete", "id", ((long) id));
                                }
                            });
                    sad.show();
                }
            });
        }


        // These fields are written for every type, whether or not their containers are visible.
        // For example, location and pickupAddress both show the same pickupAddress value.
        holder.totalCost.setText(StringUtil.toString(temp.get("totalCost")));

        holder.location.setText(StringUtil.toString(temp.get("pickupAddress")));

        holder.pickupAddress.setText(StringUtil.toString(temp.get("pickupAddress")));

        holder.deliverAddress.setText(StringUtil.toString(temp.get("deliverAddress")));

        holder.note.setText(StringUtil.toString(temp.get("note")));

        holder.pickupCode.setText(StringUtil.toString(temp.get("pickupCode")));

        // For the general block, stat 1 through 10 pick which of the delete, pay and pickup-code
        // parts show, the text and colour of stat1 and stat2, and the matching time label and
        // timestamp field.
        if (stat == 1) {
            holder.del.setVisibility(View.VISIBLE);
            holder.pay.setVisibility(View.VISIBLE);

            // The final copy lets the pay listener reach the audio icon. As in the plane branch,
            // playback is paused before the detail screen opens.
            final ViewHolder finalHolder = holder;
            holder.pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalHolder.audio.setImageResource(R.drawable.ic_sound_play);
                    MediaManager.pause();
                    OrderDetailActivity.isSearch = false;
                    OrderDetailActivity.isPlane = false;
                    OrderDetailActivity.id = ((int) id);
                    MyOrderActivity.currentPage = ((int) pg);
                    OrderDetailActivity.isSuccess = false;
                    jump2Activity(OrderDetailActivity.class);
                }
            });
            // The pickup code stays hidden only while payment is pending (stat 1). Every later
            // stat shows it.
            holder.pickupCode_container.setVisibility(View.GONE);
            holder.stat_container.setVisibility(View.VISIBLE);
            holder.stat2.setVisibility(View.GONE);
            holder.stat1.setText("待付款");
            holder.stat1.setTextColor(Color.parseColor("#ff5957"));
            holder.timeName.setText("下单时间：");
            holder.time.setText(StringUtil.toString(temp.get("createTime")));
        } else if (stat == 2) {
            holder.del.setVisibility(View.GONE);
            holder.pay.setVisibility(View.GONE);
            holder.pickupCode_container.setVisibility(View.VISIBLE);
            holder.stat_container.setVisibility(View.VISIBLE);
            holder.stat2.setVisibility(View.GONE);
            holder.stat1.setText("待接单");
            holder.stat1.setTextColor(Color.parseColor("#666666"));
            holder.timeName.setText("下单时间：");
            holder.time.setText(StringUtil.toString(temp.get("createTime")));
        } else if (stat == 3) {
            holder.del.setVisibility(View.GONE);
            holder.pay.setVisibility(View.GONE);
            holder.pickupCode_container.setVisibility(View.VISIBLE);
            holder.stat_container.setVisibility(View.VISIBLE);
            holder.stat2.setVisibility(View.GONE);
            // Stat 3 uses a different label for help orders (type 3) than for the delivery types.
            if (type == 3) {
                holder.stat1.setText("处理中");
            } else {
                holder.stat1.setText("取货中");
            }
            holder.stat1.setTextColor(Color.parseColor("#04a9eb"));
            holder.timeName.setText("接单时间：");
            holder.time.setText(StringUtil.toString(temp.get("statTakeTime")));
        } else if (stat == 4) {
            holder.del.setVisibility(View.GONE);
            holder.pay.setVisibility(View.GONE);
            holder.pickupCode_container.setVisibility(View.VISIBLE);

            holder.stat2.setVisibility(View.GONE);
            // When type is 3, stat1's text is left as the recycled row had it, but stat_container
            // is hidden, so that text is never seen.
            if (type == 3) {
                holder.stat_container.setVisibility(View.GONE);
            } else {
                holder.stat_container.setVisibility(View.VISIBLE);
                holder.stat1.setText("送货中");
            }
            holder.stat1.setTextColor(Color.parseColor("#04a9eb"));
            holder.timeName.setText("取货时间：");
            holder.time.setText(StringUtil.toString(temp.get("statPickupTime")));
        } else if (stat == 5) {
            holder.del.setVisibility(View.VISIBLE);
            holder.pay.setVisibility(View.GONE);
            holder.pickupCode_container.setVisibility(View.VISIBLE);
            holder.stat_container.setVisibility(View.VISIBLE);
            holder.stat2.setVisibility(View.GONE);
            // A userComment value other than 1 or 2 leaves stat1's text unchanged from the
            // recycled row, while the colour below is still applied.
            if (userComment == 1) {
                holder.stat1.setText("我已评价");
            } else if (userComment == 2) {
                holder.stat1.setText("待评价");
            }
            holder.stat1.setTextColor(Color.parseColor("#ffbf25"));
            holder.timeName.setText("送达时间：");
            holder.time.setText(StringUtil.toString(temp.get("statDeliverTime")));
        } else if (stat == 6) {
            holder.del.setVisibility(View.VISIBLE);
            holder.pay.setVisibility(View.GONE);
            holder.pickupCode_container.setVisibility(View.VISIBLE);
            holder.stat_container.setVisibility(View.VISIBLE);
            if (userComment == 1) {
                holder.stat1.setText("交易完成");
                holder.stat1.setTextColor(Color.parseColor("#999999"));
                holder.stat2.setVisibility(View.GONE);
            } else if (userComment == 2) {
                holder.stat1.setText("待评价");
                holder.stat1.setTextColor(Color.parseColor("#ff9b58"));
                holder.stat2.setVisibility(View.VISIBLE);
                holder.stat2.setText("交易完成");
                holder.stat2.setTextColor(Color.parseColor("#999999"));
            }
            holder.timeName.setText("送达时间：");
            holder.time.setText(StringUtil.toString(temp.get("statDeliverTime")));
        } else if (stat == 7) {
            holder.del.setVisibility(View.VISIBLE);
            holder.pay.setVisibility(View.GONE);
            holder.pickupCode_container.setVisibility(View.VISIBLE);
            holder.stat_container.setVisibility(View.VISIBLE);
            holder.stat1.setText("已取消");
            holder.stat1.setTextColor(Color.parseColor("#ff5957"));
            holder.stat2.setVisibility(View.VISIBLE);
            holder.stat2.setText("(用户取消)");
            holder.stat2.setTextColor(Color.parseColor("#999999"));
            holder.timeName.setText("取消时间：");
            holder.time.setText(StringUtil.toString(temp.get("statCancelTime")));
        } else if (stat == 8) {
            holder.del.setVisibility(View.VISIBLE);
            holder.pay.setVisibility(View.GONE);
            holder.pickupCode_container.setVisibility(View.VISIBLE);
            holder.stat_container.setVisibility(View.VISIBLE);
            holder.stat1.setText("已取消");
            holder.stat1.setTextColor(Color.parseColor("#ff5957"));
            holder.stat2.setVisibility(View.VISIBLE);
            holder.stat2.setText("(跑腿员取消)");
            holder.stat2.setTextColor(Color.parseColor("#999999"));
            holder.timeName.setText("取消时间：");
            holder.time.setText(StringUtil.toString(temp.get("statCancelTime")));
        } else if (stat == 9) {
            holder.del.setVisibility(View.VISIBLE);
            holder.pay.setVisibility(View.GONE);
            holder.pickupCode_container.setVisibility(View.VISIBLE);
            holder.stat_container.setVisibility(View.VISIBLE);
            holder.stat1.setText("已取消");
            holder.stat1.setTextColor(Color.parseColor("#ff5957"));
            holder.stat2.setVisibility(View.VISIBLE);
            holder.stat2.setText("(后台取消)");
            holder.stat2.setTextColor(Color.parseColor("#999999"));
            holder.timeName.setText("取消时间：");
            holder.time.setText(StringUtil.toString(temp.get("statCancelTime")));
        } else if (stat == 10) {
            holder.del.setVisibility(View.VISIBLE);
            holder.pay.setVisibility(View.GONE);
            holder.pickupCode_container.setVisibility(View.VISIBLE);
            holder.stat1.setVisibility(View.VISIBLE);
            holder.stat1.setText("已取消");
            holder.stat1.setTextColor(Color.parseColor("#ff5957"));
            holder.stat2.setVisibility(View.VISIBLE);
            holder.stat2.setText("(超时取消)");
            holder.stat2.setTextColor(Color.parseColor("#999999"));
            holder.timeName.setText("取消时间：");
            holder.time.setText(StringUtil.toString(temp.get("statCancelTime")));
        }

        // This is the general-block delete button. The flow is the same as for the plane block,
        // but it calls the orderDetailsApp/delete endpoint. Its visibility was decided by the stat
        // branch above.
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialog sad = new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示")
                        .setContentText("确定删除该订单？").setCancelText("取消").setConfirmText("确定").showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                SimpleRequest sr = new SimpleRequest(ctx, new BaseRequest.CallBack<String>() {
                                    @Override
                                    public void onCallBack(String obj) {
                                        datas.remove(temp);
                                        notifyDataSetChanged();
                                        Toast.makeText(ctx, obj, Toast.LENGTH_LONG).show();
                                    }
                                });
                                // The id is sent as a long, and temp is only removed from datas
                                // once the request calls back.
                                sr.request("orderDetailsApp/delete", "id", ((long) id));
                            }
                        });
                sad.show();
            }
        });

        // Tapping anywhere on the row opens the detail screen, whatever the type or stat. This
        // uses the same static hand-off as the pay buttons.
        final ViewHolder finalHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finalHolder.audio.setImageResource(R.drawable.ic_sound_play);
                MediaManager.pause();
                OrderDetailActivity.isSearch = false;
                // isPlane is taken from the row type, so the detail screen knows whether to treat
                // the id as a plane order. Only type 4 sets it to true.
                if (type == 4) {
                    OrderDetailActivity.isPlane = true;
                } else {
                    OrderDetailActivity.isPlane = false;
                }
                // Both the id and pg are doubles narrowed to int here. pg is stored in
                // MyOrderActivity.currentPage.
                OrderDetailActivity.id = ((int) id);
                MyOrderActivity.currentPage = ((int) pg);
                OrderDetailActivity.isSuccess = false;
                jump2Activity(OrderDetailActivity.class);
            }
        });

        // The same view is returned whether it was just inflated or recycled, and it keeps its
        // holder in the tag.
        return convertView;
    }

    /**
     * Holds the child views looked up once per inflated row. The first group belongs to the
     * general block used by types 1 to 3. The plane_ group belongs to the type 4 block.
     */
    static class ViewHolder {
        LinearLayout base_container;
        TextView type;
        TextView totalCost;
        TextView del;
        LinearLayout city_container;
        TextView pickupAddressName;
        TextView pickupAddress;
        LinearLayout deliverAddress_container;
        TextView deliverAddress;
        LinearLayout help_container;
        TextView note;
        LinearLayout audio_container;
        ImageView audio;
        TextView location;
        TextView timeName;
        TextView time;
        LinearLayout pickupCode_container;
        TextView pay;
        TextView pickupCode;
        LinearLayout stat_container;
        TextView stat1;
        TextView stat2;

        /**
         * These views live inside plane_container and are only filled in when type is 4.
         */
        LinearLayout plane_container;
        TextView plane_totalCost;
        TextView plane_del;
        TextView plane_name;
        TextView plane_timeName;
        TextView plane_time;
        TextView plane_pay;
        TextView plane_stat;
        TextView plane_cancel;
    }

}
