/*
 * Collects a real name and an ID number and posts them to userApp/updateRealNameAndIdCard. It
 * hands a result back through finish(1006, intent) with extras name and value. value is "1" after
 * a successful submit and "0" when the user leaves by the nav button or the back key, so the
 * caller can tell the two apart.
 */
package cn.tallatra.slh.dev.activity.order;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.util.CommonUtil;
import cn.tallatra.slh.util.StringUtil;

@Inject(value = R.layout.a_fahuo_certification, back = true)
public class FahuoCertificationActivity extends ClickActivity {
    @Inject(R.id.idNumber)
    private EditText et_idNumber;
    @Inject(R.id.name)
    private EditText et_name;
    @Inject(value = R.id.submit, click = true)
    private Button submit;

    @Override
    protected void init() {
        // The keyboard opens on the name field, the first field doSubmit checks.
        CommonUtil.showKeyboard(et_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.submit:
            doSubmit();
            break;
        case R.id.nav_left:
            finishThis("", "0");
            break;
        }
    }

    private void doSubmit() {
        String realName = et_name.getText().toString();
        if (StringUtil.isEmpty(realName)) {
            toast("请输入真实姓名");
            return;
        }
        String idCard = et_idNumber.getText().toString();
        if (StringUtil.isEmpty(idCard)) {
            toast("请输入身份证号码");
            return;
        } else if(idCard.length()!=18){
            toast("请输入正确的身份证号");
            return;
        }else {
            SimpleRequest sr = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {
                @Override
                public void onCallBack(String obj) {
                    toast(obj);
                    finishThis("", "1");
                }
            });
            sr.request("userApp/updateRealNameAndIdCard", "realName", realName, "idCard", idCard);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key down event is consumed and routed through finishThis, so leaving this way
        // still returns value "0" instead of plain finishing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() < 1) {
            finishThis("", "0");
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void finishThis(String name, String value) {
        // The starting intent is reused, so any extras it was launched with go back along with
        // name and value.
        Intent intent = getIntent();
        intent.putExtra("name", name);
        intent.putExtra("value", value);
        finish(1006, intent);
    }
}
