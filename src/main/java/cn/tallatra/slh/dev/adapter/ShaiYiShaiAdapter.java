/*
 * Binds each post of a feed list: author avatar and name, time, address, text, up to nine pictures
 * or one video, a purchase count and a comments block. Taps reach outside the list through static
 * fields. "Want" fills HelpActivity's fields before opening it, the comment button fills
 * ShaiYiShaiActivity's fields and shows its comment bar, and a tap elsewhere on the row hides that
 * bar again. The delete control shows only on the current user's own posts; it asks for
 * confirmation, calls shareApp/delete and removes the row from datas once the server answers.
 */
package cn.tallatra.slh.dev.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.adapter.WhawkScrollAdapter;
import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.activity.index.paotui.ShaiYiShaiActivity;
import cn.tallatra.slh.dev.activity.order.paotui.HelpActivity;
import cn.tallatra.slh.dev.util.DecorateUtil;
import cn.tallatra.slh.dev.util.PhotoScanerUtil;
import cn.tallatra.slh.util.FileUtil;
import cn.tallatra.slh.util.ImageUtil;
import cn.tallatra.slh.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;

import java.util.List;
import java.util.Map;

public class ShaiYiShaiAdapter extends WhawkScrollAdapter{

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(
                    R.layout.ad_shaiyishai, parent, false);
            holder = new ViewHolder();
            holder.userHeadDefault= (ImageView) convertView.findViewById(R.id.userHeadDefault);
            holder.userHead= (ImageView) convertView.findViewById(R.id.userHead);
            holder.userName= (TextView) convertView.findViewById(R.id.userName);
            holder.del= (ImageView) convertView.findViewById(R.id.del);
            holder.time= (TextView) convertView.findViewById(R.id.time);
            holder.address= (TextView) convertView.findViewById(R.id.address);
            holder.content= (TextView) convertView.findViewById(R.id.content);
            holder.pic_container= (LinearLayout) convertView.findViewById(R.id.pic_container);
            holder.pic1= (ImageView) convertView.findViewById(R.id.pic1);
            holder.pic2= (ImageView) convertView.findViewById(R.id.pic2);
            holder.pic3= (ImageView) convertView.findViewById(R.id.pic3);
            holder.pic4= (ImageView) convertView.findViewById(R.id.pic4);
            holder.pic5= (ImageView) convertView.findViewById(R.id.pic5);
            holder.pic6= (ImageView) convertView.findViewById(R.id.pic6);
            holder.pic7= (ImageView) convertView.findViewById(R.id.pic7);
            holder.pic8= (ImageView) convertView.findViewById(R.id.pic8);
            holder.pic9= (ImageView) convertView.findViewById(R.id.pic9);
            holder.buyTimes= (TextView) convertView.findViewById(R.id.buyTimes);
            holder.want= (LinearLayout) convertView.findViewById(R.id.want);
            holder.comment= (LinearLayout) convertView.findViewById(R.id.comment);
            holder.comment_triangle= (ImageView) convertView.findViewById(R.id.comment_triangle);
            holder.comment_container= (LinearLayout) convertView.findViewById(R.id.comment_container);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        final Map<String, Object> temp = datas.get(position);
        // id and userId are read as doubles and cast to int or long wherever they are passed on.
        final double id=StringUtil.toDouble(temp.get("id"));
        final double userId=StringUtil.toDouble(temp.get("userId"));
        double buyTimes=StringUtil.toDouble(temp.get("buyTimes"));
        // Compares the logged-in uid with the post's userId; only an exact match reveals the
        // delete control.
        if(WhawkApplication.userInfo.uid==userId){
            holder.del.setVisibility(View.VISIBLE);
        }else{
            holder.del.setVisibility(View.GONE);
        }
        // With a non-empty avatar URL the round image loads into userHead; otherwise the default
        // icon shows. Both views get the same chat handler below.
        if(StringUtil.isNotEmpty(StringUtil.toString(temp.get("userHead")))){
            holder.userHeadDefault.setVisibility(View.GONE);
            holder.userHead.setVisibility(View.VISIBLE);
            ImageUtil.loadRoundImage(ctx, StringUtil.toString(temp.get("userHead")), holder.userHead, ImageUtil.ImageType.ImageTypeSmall);
        }else{
            holder.userHeadDefault.setVisibility(View.VISIBLE);
            holder.userHead.setVisibility(View.GONE);
        }

        holder.userHeadDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat opens only when RongIM returns an instance; the peer id is userId cast
                // to int and turned to text, with the post's userName as its title.
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startPrivateChat(ctx,
                            StringUtil.toString((int)userId),
                            StringUtil.toString(temp.get("userName")));
                }
            }
        });
        holder.userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startPrivateChat(ctx,
                            StringUtil.toString((int)userId),
                            StringUtil.toString(temp.get("userName")));
                }
            }
        });
        holder.del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("温馨提示")
                        .setContentText("确定删除该晒一晒？")
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                // The callback runs after the server answers. It removes this same
                                // map object from datas, redraws the list and shows the returned
                                // text as a toast; nothing is removed before that.
                                SimpleRequest sr = new SimpleRequest(ctx, new BaseRequest.CallBack<String>() {
                                    @Override
                                    public void onCallBack(String obj) {
                                        datas.remove(temp);
                                        notifyDataSetChanged();
                                        Toast.makeText(ctx, obj, Toast.LENGTH_LONG).show();
                                    }
                                });
                                sr.request("shareApp/delete", "id", (int)id);
                            }
                        })
                        .show();

            }
        });
        holder.want.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets HelpActivity's static fields before opening it. The note wraps the post's
                // address and content; for example, address A and content B give 我也要：[地址:A,描述:B].
                HelpActivity.isShaiYiShai = true;
                HelpActivity.shaiYiShaiNote = "我也要："+"[地址:"+StringUtil.toString(temp.get("address"))+",描述:"+StringUtil.toString(temp.get("content"))+"]";
                HelpActivity.isRepost = false;
                HelpActivity.shareId = (long)id;
                jump2Activity(HelpActivity.class);
            }
        });
        holder.userName.setText(StringUtil.toString(temp.get("userName")));
        holder.time.setText(StringUtil.toString(temp.get("time")));
        holder.address.setText(StringUtil.toString(temp.get("address")));
        holder.content.setText(StringUtil.toString(temp.get("content")));
        // buyTimes is shown as a whole number.
        holder.buyTimes.setText(StringUtil.toString((int)buyTimes));
        final Gson gson = new Gson();
        // The pics value is serialised back to JSON and parsed as List<String>, turning whatever
        // list the map holds into plain strings.
        final String momentPic = gson.toJson(temp.get("pics"));
        // This same list object is assigned to ShaiYiShaiActivity.commentList when the comment
        // button is tapped. A non-empty list shows the triangle and container, and an empty one
        // hides both.
        final List<Map<String, Object>> comments = (List<Map<String, Object>>) temp.get("comments");
        if (comments.size() > 0) {
            holder.comment_triangle.setVisibility(View.VISIBLE);
            holder.comment_container.setVisibility(View.VISIBLE);
        } else {
            holder.comment_triangle.setVisibility(View.GONE);
            holder.comment_container.setVisibility(View.GONE);
        }
        List<String> momentPicList = gson.fromJson(momentPic, new TypeToken<List<String>>() {}.getType());

        int momentPicListCount = momentPicList.size();

        LinearLayout ll_pic_area1 = (LinearLayout)convertView.findViewById(R.id.pic_area1);
        LinearLayout ll_pic_area2 = (LinearLayout)convertView.findViewById(R.id.pic_area2);
        LinearLayout ll_pic_area3 = (LinearLayout)convertView.findViewById(R.id.pic_area3);
        // All three picture rows start hidden and all nine cells visible, so a recycled row keeps
        // nothing from the post it showed before. The switch then reopens only what this post
        // needs.
        ll_pic_area1.setVisibility(View.GONE);
        ll_pic_area2.setVisibility(View.GONE);
        ll_pic_area3.setVisibility(View.GONE);

        //九个图片全部显示，进行填充
        holder.pic1.setVisibility(View.VISIBLE);
        holder.pic2.setVisibility(View.VISIBLE);
        holder.pic3.setVisibility(View.VISIBLE);
        holder.pic4.setVisibility(View.VISIBLE);
        holder.pic5.setVisibility(View.VISIBLE);
        holder.pic6.setVisibility(View.VISIBLE);
        holder.pic7.setVisibility(View.VISIBLE);
        holder.pic8.setVisibility(View.VISIBLE);
        holder.pic9.setVisibility(View.VISIBLE);

        // Both arrays are sized to the picture count and filled at matching indices by the switch.
        // They are then passed to the photo viewer or walked in the video branch.
        String[] paths = new String[momentPicListCount];
        ImageView[] pics = new ImageView[momentPicListCount];

        // No case breaks until case 1, so case n loads picture n and then every lower one. pic1-3
        // sit in pic_area1, pic4-6 in pic_area2 and pic7-9 in pic_area3. Only the case equal to
        // the count turns the unused cells of the last row INVISIBLE, which keeps their space so
        // shown cells stay in grid position. For count 5, pic5 loads and pic6 turns invisible,
        // then pic4 to pic1 load, showing rows 1 and 2. A count of 0 or above 9 hits default and
        // leaves every row hidden.
        switch(momentPicListCount){
            case 9:
                paths[8] = momentPicList.get(8);
                pics[8] = holder.pic9;
                ImageUtil.simpleLoadImage(ctx,momentPicList.get(8),holder.pic9, ImageUtil.ImageType.ImageTypeSmall);
                ll_pic_area3.setVisibility(View.VISIBLE);
            case 8:
                paths[7] = momentPicList.get(7);
                pics[7] = holder.pic8;
                ImageUtil.simpleLoadImage(ctx,momentPicList.get(7),holder.pic8, ImageUtil.ImageType.ImageTypeSmall);
                ll_pic_area3.setVisibility(View.VISIBLE);
                // Eight pictures leave only the ninth cell of row 3 empty.
                if(8 == momentPicListCount){
                    holder.pic9.setVisibility(View.INVISIBLE);
                }
            case 7:
                paths[6] = momentPicList.get(6);
                pics[6] = holder.pic7;
                ImageUtil.simpleLoadImage(ctx,momentPicList.get(6),holder.pic7, ImageUtil.ImageType.ImageTypeSmall);
                ll_pic_area3.setVisibility(View.VISIBLE);
                if(7 == momentPicListCount){
                    holder.pic9.setVisibility(View.INVISIBLE);
                    holder.pic8.setVisibility(View.INVISIBLE);
                }
            case 6:
                paths[5] = momentPicList.get(5);
                pics[5] = holder.pic6;
                ImageUtil.simpleLoadImage(ctx,momentPicList.get(5),holder.pic6, ImageUtil.ImageType.ImageTypeSmall);
                ll_pic_area2.setVisibility(View.VISIBLE);
                // Six pictures fill rows 1 and 2 exactly, so row 3 stays hidden.
                if(6 == momentPicListCount){
                    ll_pic_area3.setVisibility(View.GONE);
                }
            case 5:
                paths[4] = momentPicList.get(4);
                pics[4] = holder.pic5;
                ImageUtil.simpleLoadImage(ctx,momentPicList.get(4),holder.pic5, ImageUtil.ImageType.ImageTypeSmall);
                ll_pic_area2.setVisibility(View.VISIBLE);
                if(5 == momentPicListCount){
                    ll_pic_area3.setVisibility(View.GONE);
                    holder.pic6.setVisibility(View.INVISIBLE);
                }
            case 4:
                paths[3] = momentPicList.get(3);
                pics[3] = holder.pic4;
                ImageUtil.simpleLoadImage(ctx,momentPicList.get(3),holder.pic4, ImageUtil.ImageType.ImageTypeSmall);
                ll_pic_area2.setVisibility(View.VISIBLE);
                // Four pictures put one cell in row 2, so pic5 and pic6 turn invisible to keep
                // pic4 in the first column.
                if(4 == momentPicListCount){
                    ll_pic_area3.setVisibility(View.GONE);
                    holder.pic6.setVisibility(View.INVISIBLE);
                    holder.pic5.setVisibility(View.INVISIBLE);
                }
            case 3:
                paths[2] = momentPicList.get(2);
                pics[2] = holder.pic3;
                ImageUtil.simpleLoadImage(ctx,momentPicList.get(2),holder.pic3, ImageUtil.ImageType.ImageTypeSmall);
                ll_pic_area1.setVisibility(View.VISIBLE);
                if(3 == momentPicListCount){
                    ll_pic_area3.setVisibility(View.GONE);
                    ll_pic_area2.setVisibility(View.GONE);
                }
            case 2:
                paths[1] = momentPicList.get(1);
                pics[1] = holder.pic2;
                ImageUtil.simpleLoadImage(ctx,momentPicList.get(1),holder.pic2, ImageUtil.ImageType.ImageTypeSmall);
                ll_pic_area1.setVisibility(View.VISIBLE);
                if(2 == momentPicListCount){
                    ll_pic_area3.setVisibility(View.GONE);
                    ll_pic_area2.setVisibility(View.GONE);
                    holder.pic3.setVisibility(View.INVISIBLE);
                }
            case 1:
                paths[0] = momentPicList.get(0);
                pics[0] = holder.pic1;
                ImageUtil.simpleLoadImage(ctx,momentPicList.get(0),holder.pic1, ImageUtil.ImageType.ImageTypeSmall);
                ll_pic_area1.setVisibility(View.VISIBLE);
                // A single picture leaves pic2 and pic3 invisible and only row 1 shown.
                if(1 == momentPicListCount){
                    ll_pic_area3.setVisibility(View.GONE);
                    ll_pic_area2.setVisibility(View.GONE);
                    holder.pic3.setVisibility(View.INVISIBLE);
                    holder.pic2.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
        // A non-empty video value turns pic1 into a play control; without one, the pictures and
        // their paths go to PhotoScanerUtil.
        if(StringUtil.isEmpty(StringUtil.toString(temp.get("video")))){
            PhotoScanerUtil.addPhotoScaner(pics, paths, app, ctx);
        }else{
            // the other pictures drop the viewer taps a recycled row left on them
            for (int i = 1; i < pics.length && pics[i] != null; i++) {
                pics[i].setOnClickListener(null);
            }
            // Tapping pic1 plays the video from Constants.API joined with the row's video path.
            holder.pic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileUtil.playOnlineVideo(ctx,cn.tallatra.slh.base.constants.Constants.API+StringUtil.toString(temp.get("video")));
                }
            });
        }
        //初始化评论
        DecorateUtil.addShaiYiShaiCommentInfo(ctx, comments, (long) id, position, holder.comment_container);

        // Hands the post's id, row position and comment list to ShaiYiShaiActivity through its
        // static fields, clears targetName, resets the hint and shows the comment bar. et_comment
        // and ll_comment_container must already be set when this runs.
        holder.comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShaiYiShaiActivity.id=(long) id;
                ShaiYiShaiActivity.targetName="";
                ShaiYiShaiActivity.et_comment.setHint("请输入...");
                ShaiYiShaiActivity.ll_comment_container.setVisibility(View.VISIBLE);
                ShaiYiShaiActivity.position=position;
                ShaiYiShaiActivity.commentList = comments;
            }
        });

        //点击其它地方隐藏评论框
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShaiYiShaiActivity.ll_comment_container.setVisibility(View.GONE);
            }
        });

        return convertView;
    }
    /**
     * Holds the row's views on the inflated view's tag so a recycled row skips the lookups. The
     * three picture-row layouts are not held here and are looked up on every bind.
     */
    static class ViewHolder{
        ImageView userHeadDefault;
        ImageView userHead;
        TextView userName;
        ImageView del;
        TextView time;
        TextView address;
        TextView content;
        LinearLayout pic_container;
        ImageView pic1;
        ImageView pic2;
        ImageView pic3;
        ImageView pic4;
        ImageView pic5;
        ImageView pic6;
        ImageView pic7;
        ImageView pic8;
        ImageView pic9;
        TextView buyTimes;
        LinearLayout want;
        LinearLayout comment;
        ImageView comment_triangle;
        LinearLayout comment_container;

    }
}
