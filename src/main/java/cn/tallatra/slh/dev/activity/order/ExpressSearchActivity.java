/*
 * Lets the user type a tracking number and pick a courier company through ExpressCodeActivity,
 * then runs a logistics lookup. Only when the lookup returns at least one record does it pass the
 * company code, the number and a search flag to LookLogisticsActivity through its static fields
 * and open it. Otherwise a toast is shown and the screen stays.
 */
package cn.tallatra.slh.dev.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.constants.RequestCode;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.activity.express.ExpressCodeActivity;
import cn.tallatra.slh.dev.bean.LookLogisticsBean;
import cn.tallatra.slh.dev.request.LogisticsListRequest;
import cn.tallatra.slh.util.StringUtil;

@Inject(value = R.layout.a_express_search, back = true)
public class ExpressSearchActivity extends ClickActivity {
    /**
     * Company code from the picker, kept as a string; it is null until the picker returns a usable
     * value.
     */
    private String expressCodeId;
    @Inject(R.id.expressCompany)
    private TextView tv_expressCompany;
    @Inject(R.id.expressCode)
    private EditText et_expressCode;
    @Inject(value = R.id.expressCompany_container, click = true)
    private LinearLayout ll_expressCompany_container;
    @Inject(value = R.id.submit, click = true)
    private Button submit;

    @Override
    protected void init() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.submit:
            doSubmit();
            break;
        case R.id.expressCompany_container:
            startActivityForResult(new Intent(mContext, ExpressCodeActivity.class), RequestCode.EXPRESS_CODE);
            break;
        }
    }

    private void doSubmit() {
        final String expressCode = et_expressCode.getText().toString();
        // The tracking number is checked first, so with both fields empty only its toast is shown.
        if (StringUtil.isEmpty(expressCode)) {
            toast("请输入物流单号");
            return;
        } else if (StringUtil.isEmpty(expressCodeId)) {
            toast("请选择快递公司");
            return;
        } else {
            LogisticsListRequest lr = new LogisticsListRequest(mContext, new BaseRequest.CallBack<LookLogisticsBean>() {
                @Override
                public void onCallBack(LookLogisticsBean obj) {
                    // The static fields are set before the jump because LookLogisticsActivity
                    // reads them in its init to repeat the same lookup.
                    if (obj.getResult().size() > 0) {
                        LookLogisticsActivity.isSearch = true;
                        LookLogisticsActivity.expressCompanyCode = expressCodeId;
                        LookLogisticsActivity.expressCode = expressCode;
                        jump2Activity(LookLogisticsActivity.class);
                    } else {
                        toast("未检索到物流信息");
                    }
                }
            });
            // Order id 0 and isSearch true mark this as a lookup by company code and number rather
            // than by order.
            lr.getfindExpressList(0, expressCodeId, expressCode, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case RequestCode.EXPRESS_CODE:
            if (data != null && data.getExtras() != null) {
                // The pick is taken only when "value" is non-empty and StringUtil.toInt of it is
                // not 0, so a returned "0" keeps the earlier company and label. resultCode is not
                // checked, only the extras.
                if (StringUtil.isNotEmpty(data.getExtras().getString("value")) && StringUtil.toInt(data.getExtras().getString("value")) != 0) {
                    expressCodeId = data.getExtras().getString("value");
                    tv_expressCompany.setText(data.getExtras().getString("name"));
                }
            }
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
