/*
 * Second step of changing the phone number. The user enters the new number, asks for a code to be
 * sent to it, and submits the number together with the code. Requesting a code first checks that
 * the number is present and valid, while submitting checks only the code. On a success reply,
 * every activity in the shared phone-change list is finished, including the first step, and the
 * list is emptied.
 */
package cn.tallatra.slh.dev.activity.mine.setting;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.dev.component.WHawkTimerBtn;
import cn.tallatra.slh.util.StringUtil;

/**
 * 修改手机号界面
 *
 */
@Inject(back = true, value = R.layout.a_change_pho_b)
public class ChangePhoBActivity extends ClickActivity {

    @Inject(R.id.newPho)
    private EditText et_newpho; // 新手机号码

    @Inject(R.id.yanzm)
    private EditText et_yanzm; // 验证码

    @Inject(click = true, value = R.id.sendValide)
    private WHawkTimerBtn btn_sendValide; // 发送验证码按钮

    @Inject(click = true, value = R.id.submit)
    private TextView tv_submit; // 确定按钮

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                doSubmit();
                break;

            case R.id.sendValide:
                getValide();
                break;
            default:
                break;
        }
    }

    /**
     * 提交新手机号
     */
    private void doSubmit() {
        final String newPho = et_newpho.getText().toString();

        final String yanzm = et_yanzm.getText().toString();
        // Example: an empty code shows the first toast and "12345" the second; only six characters
        // get sent.
        if (StringUtil.isEmpty(yanzm)) {
            toast("请输入验证码");
            return;
        }
        if (yanzm.length() != 6) {
            toast("请输入正确的验证码");
            return;
        }

        SimpleRequest sr = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {
            @Override
            public void onCallBack(String obj) {
                toast(obj);

                for (Activity act : ApplyActivityContainer.updatePhoneAct) {
                    act.finish();
                }
                // Emptied after finishing, so the shared list does not keep references to the
                // finished activities.
                ApplyActivityContainer.updatePhoneAct.clear();
            }
        });

        // code carries the typed six characters, and phone carries the new number exactly as
        // entered.
        sr.request("userApp/changePhone", "code", yanzm, "phone", newPho);

    }

    private void getValide() {
        String newPho = et_newpho.getText().toString();
        // Empty input is checked first so it gets its own message, then StringUtil.isPhone decides
        // the format.
        if (StringUtil.isEmpty(newPho)) {
            toast("请输入手机号码");
            return;
        } else if (!StringUtil.isPhone(newPho)) {
            toast("请输入正确的手机号码");
            return;
        }

        SimpleRequest request = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {

            @Override
            public void onCallBack(String obj) {
                toast(obj);
                // The countdown starts only on a success reply, so a failed send leaves the button
                // ready to tap again.
                btn_sendValide.startDown();
            }
        });
        request.request("userApp/changePhoneNewCode", "phone", newPho);
    }

    /**
     * The list is not created here; it must already exist from ChangePhoAActivity.init, and adding
     * this screen lets the success callback close both steps together.
     */
    @Override
    protected void init() {
        // 记录当前界面，修改成功后统一关闭
        ApplyActivityContainer.updatePhoneAct.add(this);
    }
}
