/*
 * Loads the cancel reasons from the server, turns each into a numbered, unchecked IdNameBean, and
 * hands the list to DecorateUtil, which draws it into the container and returns the list the
 * screen keeps. On submit, the name of the checked entry is posted with the static order id to
 * orderDetailsApp/cancelOrder. On success the screen shows the server's reply as a toast and
 * closes. The id must be set before this screen opens, because it is read only when the user
 * submits.
 */
package cn.tallatra.slh.dev.activity.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.bean.IdNameBean;
import cn.tallatra.slh.dev.bean.StringListDto;
import cn.tallatra.slh.dev.request.CancelReasonListRequest;
import cn.tallatra.slh.dev.util.DecorateUtil;
import cn.tallatra.slh.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

@Inject(value = R.layout.a_cancel_order, back = true)
public class CancelOrderActivity extends ClickActivity {
    @Inject(value = R.id.cancelReason_container)
    private LinearLayout ll_cancelReason_container;
    @Inject(value = R.id.submit, click = true)
    private TextView submit;
    private List<IdNameBean> resultList;
    private IdNameBean idNameBean;
    /**
     * Order id to cancel, set by the opening screen through this static field and read only in
     * doSubmit.
     */
    public static long id;

    @Override
    protected void init() {
        resultList = new ArrayList<>();
        CancelReasonListRequest cr = new CancelReasonListRequest(mContext, new BaseRequest.CallBack<StringListDto>() {
            @Override
            public void onCallBack(StringListDto obj) {
                // Ids start at 1 and follow the server's order, so a result of three reasons gives
                // ids 1, 2 and 3, all unchecked.
                int i = 1;
                for (String name : obj.getResult()) {
                    idNameBean = new IdNameBean();
                    idNameBean.setCheck(false);
                    idNameBean.setId(i);
                    idNameBean.setName(name);
                    resultList.add(idNameBean);
                    i++;
                }
                // The list is replaced by the one DecorateUtil returns, and doSubmit reads each
                // entry's check state from those beans.
                resultList = DecorateUtil.addCancelReasonInfo(mContext, resultList, ll_cancelReason_container);
            }
        });
        cr.getCancelReasonList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.submit:
            doSubmit();
            break;
        }
    }

    private void doSubmit() {
        String reason = "";
        // The loop keeps overwriting reason, so if more than one bean were checked, the last
        // checked one in list order would be sent.
        for (IdNameBean bean : resultList) {
            if (bean.isCheck()) {
                reason = bean.getName();
            }
        }
        // An empty reason covers both cases: nothing is checked, or the reason list has not
        // arrived yet and resultList is still empty.
        if (StringUtil.isEmpty(reason)) {
            toast("请选择取消原因");
            return;
        } else {
            SimpleRequest sr = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {
                @Override
                public void onCallBack(String obj) {
                    toast(obj);
                    finish();
                }
            });
            sr.request("orderDetailsApp/cancelOrder", "reason", reason, "id", id);
        }
    }
}
