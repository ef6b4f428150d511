/*
 * Changes the payment password, using the same two-field layout as the login-password screen but
 * with a new title set in init. The eye buttons switch the fields between hidden and plain text.
 * Submit checks the old and new values before sending them. A success reply shows the server's
 * message and finishes every activity in the shared pay-password list, which init resets to hold
 * just this one.
 */
package cn.tallatra.slh.dev.activity.mine.setting;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.util.StringUtil;

import java.util.LinkedList;

/**
 * 修改支付密码界面
 *
 */
@Inject(back = true, value = R.layout.a_change_pwd)
public class ChangePayPwdActivity extends ClickActivity {

    @Inject(R.id.title)
    private TextView tv_title; // 标题

    @Inject(R.id.oldPwd)
    private EditText et_oldPwd; // 旧密码

    @Inject(R.id.newPwd)
    private EditText et_newPwd; // 新密码

    @Inject(click = true, value = R.id.submit)
    private Button btn_submit; // 提交按钮

    @Inject(click = true, value = R.id.oldpwd_eye)
    private ImageView iv_oldpwd_eye; // 旧密码眼睛

    @Inject(click = true, value = R.id.newpwd_eye)
    private ImageView iv_newpwd_eye; // 新密码眼睛

    private boolean isEye; // 是否显示密码

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                doSubmit();
                break;

            case R.id.oldpwd_eye:
                doEye(et_oldPwd, iv_oldpwd_eye);
                break;

            case R.id.newpwd_eye:
                doEye(et_newPwd, iv_newpwd_eye);
                break;
            default:
                break;
        }
    }

    @Override
    protected void init() {
        // The layout is shared with the login-password screen, so the title is replaced here.
        tv_title.setText("修改支付密码");

        // 记录当前界面，修改成功后统一关闭
        ApplyActivityContainer.updatePayPwdAct = new LinkedList<Activity>();
        // A new list replaces the shared one on each init, so only this instance is finished when
        // the change succeeds.
        ApplyActivityContainer.updatePayPwdAct.add(this);
    }

    /**
     * 提交
     */
    private void doSubmit() {
        String oldPwd = et_oldPwd.getText().toString();

        // The checks stop at the first failure: old password, then new password, then that the two
        // differ; any failure shows a toast and sends nothing.
        if (StringUtil.isNotValidePwd(oldPwd)) {
            toast("请输入有效旧密码");
            return;
        }

        String newPwd = et_newPwd.getText().toString();
        if (StringUtil.isNotValidePwd(newPwd)) {
            toast("请输入有效新密码");
            return;
        }

        if (oldPwd.equals(newPwd)) {
            toast("新旧密码不能一致");
            return;
        }

        SimpleRequest sr = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {
            @Override
            public void onCallBack(String obj) {
                toast(obj);
                // Runs only after a success reply; every activity in the pay-password list is
                // finished, closing this screen.
                for (Activity act : ApplyActivityContainer.updatePayPwdAct) {
                    act.finish();
                }
            }
        });

        // Uses the same parameter names as the login-password change, so only the path tells the
        // two requests apart.
        sr.request("userApp/changePayPassword", "password", oldPwd, "newPassword", newPwd);
    }

    /**
     * 点击眼睛按钮，切换密码明文/密文显示
     */
    private void doEye(EditText editText, ImageView imageView) {
        if (!isEye) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // setSelection with the text length puts the cursor after the last character, for
            // example at 6 for a six-character password.
            editText.setSelection(editText.getText().toString().length());// 光标移到末尾
            imageView.setImageResource(R.drawable.ic_eye_click);
            isEye = true;
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setSelection(editText.getText().toString().length());// 光标移到末尾
            imageView.setImageResource(R.drawable.ic_eye);
            isEye = false;
        }
    }
}
