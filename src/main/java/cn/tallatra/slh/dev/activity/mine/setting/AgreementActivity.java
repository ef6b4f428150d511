/*
 * Shows one text page (about us, pricing, or one of several agreements and rules) picked by the
 * static type field. init sets the title and subtitle for that type, then requests the body text
 * from a matching server path. When the reply arrives, the text goes into the content view. The
 * caller must set type before the activity starts, because init reads it only once. init also
 * places this activity in a shared list that other code can use to close it.
 */
package cn.tallatra.slh.dev.activity.mine.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.BaseActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.util.StringUtil;

import java.util.LinkedList;

/**
 * 关于问题相关活动界面
 *
 */
@Inject(back = true, value = R.layout.a_agreement)
public class AgreementActivity extends BaseActivity {

    /**
     * Static, so it keeps the last value any caller set and is never reset here; null, or a value
     * without a branch in init, leaves the titles unset and sends no request.
     */
    public static AgreementType type; // 活动类型

    @Inject(R.id.title)
    private TextView tv_title; // 标题

    @Inject(R.id.half_title)
    private TextView tv_half_title; // 副标题

    @Inject(R.id.content)
    private TextView tv_content; // 内容

    @Inject(R.id.pic)
    private ImageView iv_pic;

    @Override
    protected void init() {
        // 记录当前界面，便于之后统一关闭
        ApplyActivityContainer.willClearAct = new LinkedList<>();
        // A new list replaces the shared one on every init, so any activity added before is
        // dropped from it and only this instance remains.
        ApplyActivityContainer.willClearAct.add(this);

        // The callback runs with the server's reply, which is passed through StringUtil.toString
        // before display.
        SimpleRequest sr = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {
            @Override
            public void onCallBack(String obj) {
                tv_content.setText(StringUtil.toString(obj));
            }
        });

        // Only the two HasPic types make the picture visible; the other types leave it as the
        // layout sets it, and each branch sends exactly one request.
        if (type == AgreementType.TypeAboutUsHasPic) {
            iv_pic.setVisibility(View.VISIBLE);
            tv_title.setText("关于我们");
            tv_half_title.setText("关于闲余跑腿");
            sr.request("userApp/aboutUs");
        } else if (type == AgreementType.TypeFreightBasisHasPic) {
            iv_pic.setVisibility(View.VISIBLE);
            tv_title.setText("计费标准");
            tv_half_title.setText("闲余跑腿计费标准");
            sr.request("userApp/costStandard");
        } else if (type == AgreementType.TypeCertification) {
            tv_title.setText("实名认证协议");
            tv_half_title.setText("闲余跑腿实名认证协议");
            sr.request("userApp/authLicense");
        } else if (type == AgreementType.TypeRegister) {
            tv_title.setText("注册协议");
            tv_half_title.setText("闲余跑腿用户注册协议");
            sr.request("userApp/registerLicense");
        } else if (type == AgreementType.TypeServiceRule) {
            tv_title.setText("平台服务使用规则");
            tv_half_title.setText("闲余跑腿平台服务使用规则");
            sr.request("orderDetailsApp/serviceRule");
        } else if (type == AgreementType.TypeForbidNote) {
            tv_title.setText("禁止发布事项信息");
            tv_half_title.setText("闲余跑腿禁止发布事项信息");
            sr.request("orderDetailsApp/forbidNote");
        } else if (type == AgreementType.TypeSendNote) {
            tv_title.setText("发货说明");
            tv_half_title.setText("闲余跑腿发货说明");
            sr.request("orderDetailsApp/sendNote");
        } else if (type == AgreementType.TypeCancelRule) {
            tv_title.setText("爽约规则");
            tv_half_title.setText("闲余跑腿爽约规则");
            sr.request("orderDetailsApp/cancelRule");
        }
    }

    /**
     * 关于问题类型
     */
    public enum AgreementType {

        TypeAboutUsHasPic, // 关于我们
        TypeFreightBasisHasPic, // 计费标准
        TypeCertification, // 实名认证
        TypeRegister, // 注册协议
        TypeServiceRule, // 平台服务规则
        TypeForbidNote, // 禁止发布事项
        TypeSendNote, // 发货说明
        TypeCancelRule, // 爽约规则
    }
}
