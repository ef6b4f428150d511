/*
 * First step of changing the phone number. On opening it asks the server to send a code, and it
 * shows the current number returned by the user-info request. The next button stays disabled until
 * exactly six characters are typed. Next sends the code for checking and, on success, opens
 * ChangePhoBActivity. init starts a fresh shared phone-change list holding this activity; the
 * second step adds itself to that list and finishes every entry once the new number is saved.
 */
package cn.tallatra.slh.dev.activity.mine.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.dev.bean.UserBean;
import cn.tallatra.slh.dev.component.WHawkTimerBtn;
import cn.tallatra.slh.dev.request.UserRequest;
import cn.tallatra.slh.util.CommonUtil;
import cn.tallatra.slh.util.StringUtil;

import java.util.LinkedList;

/**
 * 修改手机号界面
 *
 */
@Inject(back = true, value = R.layout.a_change_pho_a)
public class ChangePhoAActivity extends ClickActivity implements TextWatcher {

    @Inject(R.id.oldPho)
    private TextView tv_oldpho; // 旧手机号码

    @Inject(R.id.yanzm)
    private EditText et_yanzm; // 验证码

    @Inject(click = true, value = R.id.sendValide)
    private WHawkTimerBtn btn_sendValide; // 发送验证码按钮

    @Inject(click = true, value = R.id.next)
    private Button btn_next; // 下一步按钮

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendValide:
                getValide();
                // Shows the keyboard on the code field right after a resend is requested.
                CommonUtil.showKeyboard(et_yanzm);
                break;

            case R.id.next:
                doNext();
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getValide() {
        SimpleRequest request = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {

            @Override
            public void onCallBack(String obj) {
                toast(obj);

                // The send button's countdown starts only after a success reply to the code
                // request.
                btn_sendValide.startDown();
            }
        });
        // No parameters are sent with this request, unlike the second step's code request, which
        // passes the new number.
        request.request("userApp/changePhoneCode");
    }

    /**
     * 下一步
     */
    private void doNext() {
        final String yanzm = et_yanzm.getText().toString();
        // Empty and wrong-length input get different messages; for example "12345" fails the
        // length check and "123456" passes, and only length is checked before the server sees it.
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
                // This screen is not finished here; it stays in the shared list so
                // ChangePhoBActivity can close it once the change succeeds.
                jump2Activity(ChangePhoBActivity.class);
            }
        });

        sr.request("userApp/changePhoneCodeValidate", "code", yanzm);
    }

    @Override
    protected void init() {
        // A code is requested as soon as the screen opens, before the user taps send.
        getValide();

        // 记录当前界面，修改成功后统一关闭
        ApplyActivityContainer.updatePhoneAct = new LinkedList<>();
        // The list created here is the one ChangePhoBActivity adds to and finishes, so this step
        // must run first.
        ApplyActivityContainer.updatePhoneAct.add(this);

        // 默认未输入验证码，下一步按钮不可点
        btn_next.setClickable(false);
        // Starts disabled; the watcher added below is what enables it once six characters are
        // typed.
        btn_next.setBackgroundResource(R.drawable.next_border);

        // 显示软键盘
        CommonUtil.showKeyboard(et_yanzm);

        et_yanzm.addTextChangedListener(this);

        UserRequest ur = new UserRequest(mContext, new BaseRequest.CallBack<UserBean>() {
            @Override
            public void onCallBack(UserBean obj) {
                // The phone from the user-info reply is passed through StringUtil.toString before
                // display.
                tv_oldpho.setText(StringUtil.toString(obj.getPhone()));
            }
        });
        ur.getUserInfo();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field rather than s; they hold the same text because this watcher is attached
        // only to et_yanzm.
        String yanzm = et_yanzm.getText().toString();

        // 验证码检测
        if (StringUtil.isEmpty(yanzm) || yanzm.length() != 6) {
            btn_next.setClickable(false);
            btn_next.setBackgroundResource(R.drawable.next_border);
            return;
        } else if (yanzm.length() == 6) {
            btn_next.setClickable(true);
            btn_next.setBackgroundResource(R.drawable.login_btn);
        }
    }
}
