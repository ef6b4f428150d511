/*
 * Lets the user change the login password. Two fields hold the old and new password, and each has
 * an eye button that switches its field between hidden and plain text. Submit checks both values
 * before sending them to the server. On a success reply it shows the server's message and finishes
 * every activity in the shared login-password list, which init resets to hold just this one.
 */
package cn.tallatra.slh.dev.activity.mine.setting;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.util.StringUtil;

import java.util.LinkedList;

/**
 * 修改登录密码界面
 *
 */
@Inject(back = true, value = R.layout.a_change_pwd)
public class ChangeLoginPwdActivtiy extends ClickActivity {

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

    /**
     * Set by the last tap on either eye button. Each button reads its own field's input type, so
     * each field is shown or hidden on its own.
     */
    private boolean isEye; // 是否显示密码

    @Override
    public void onClick(View v) {
        // Dispatch by view id; each eye case passes its own field and icon, so one doEye serves
        // both.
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
        // 记录当前界面，修改成功后统一关闭
        ApplyActivityContainer.updateLoginPwdAct = new LinkedList<Activity>();
        // Because init swaps in a fresh list, the success callback in doSubmit finishes only
        // activities added after this point, here this one.
        ApplyActivityContainer.updateLoginPwdAct.add(this);
    }

    /**
     * 提交
     */
    private void doSubmit() {
        String oldPwd = et_oldPwd.getText().toString();

        // The checks run in order and stop at the first failure: valid old password, valid new
        // password, then that they differ; each failure shows a toast and sends nothing.
        if (StringUtil.isNotValidePwd(oldPwd)) {
            toast("请输入有效旧密码");
            return;
        }

        String newPwd = et_newPwd.getText().toString();
        if (StringUtil.isNotValidePwd(newPwd)) {
            toast("请输入有效新密码");
            return;
        }

        // The comparison is exact and case-sensitive, so "abc123" and "ABC123" count as different.
        if (oldPwd.equals(newPwd)) {
            toast("新旧密码不能一致");
            return;
        }

        SimpleRequest sr = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {
            @Override
            public void onCallBack(String obj) {
                toast(obj);
                // Runs only when the server replies with success; finishing every listed activity
                // closes this screen along with any other registered there.
                for (Activity act : ApplyActivityContainer.updateLoginPwdAct) {
                    act.finish();
                }
            }
        });

        // Sent as name/value pairs: password carries the old value, newPassword the new one.
        sr.request("userApp/changePassword", "password", oldPwd, "newPassword", newPwd);
    }

    /**
     * 点击眼睛按钮，切换密码明文/密文显示
     */
    private void doEye(EditText editText, ImageView imageView) {
        // Masking with TYPE_MASK_VARIATION keeps only the variation bits, so the test does not
        // depend on which class flags are set.
        if ((editText.getInputType() & InputType.TYPE_MASK_VARIATION) != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            // Each field's own input type tells whether it is shown; both states combine
            // TYPE_CLASS_TEXT with a password variation. Moving the selection afterwards keeps the
            // cursor at the end of the text.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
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
