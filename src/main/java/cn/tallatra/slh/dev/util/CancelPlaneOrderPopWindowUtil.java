/*
 * Shows a dialog that asks for a reason and cancels an order on the order detail screen. An empty
 * reason shows a toast, and the dialog stays open. Otherwise the reason and order id go to
 * planeApp/cancelOrder, and the dialog is dismissed at once without waiting for the reply. When
 * the reply arrives, its text is shown as a toast and ctx.init() is called on the detail activity.
 * Cancel only dismisses the dialog.
 */
package cn.tallatra.slh.dev.util;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.activity.order.detail.OrderDetailActivity;
import cn.tallatra.slh.util.StringUtil;

public class CancelPlaneOrderPopWindowUtil {

    /**
     * Created on the first getInstance call and shared after that, so all callers use the one
     * mCustomProgressDialog field.
     */
    private static CancelPlaneOrderPopWindowUtil cancelPlaneOrderPopWindowUtil;

    public static CancelPlaneOrderPopWindowUtil getInstance(){
        if(cancelPlaneOrderPopWindowUtil ==null){
            cancelPlaneOrderPopWindowUtil = new CancelPlaneOrderPopWindowUtil();
        }
        return cancelPlaneOrderPopWindowUtil;
    }

    /**
     * Set by each showCancelPlaneOrderPopWindow call and cleared by hideDiag.
     */
    public Dialog mCustomProgressDialog;

    public void showCancelPlaneOrderPopWindow(final OrderDetailActivity ctx, final long id) {
        mCustomProgressDialog = new Dialog(ctx, R.style.CustomProgressDialog);
        mCustomProgressDialog.setContentView(R.layout.pop_plane_cancel_order);
        mCustomProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        mCustomProgressDialog.setCancelable(false);// 點擊外層和返回鍵都不會關閉對話框
        Window win = mCustomProgressDialog.getWindow();
        win.setGravity(Gravity.CENTER);
        final TextView dialog_content = (TextView) mCustomProgressDialog.findViewById(R.id.dialog_content);
        TextView mConfirmbtn = (TextView) mCustomProgressDialog.findViewById(R.id.dialog_confirm);
        mConfirmbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is not trimmed, so a reason made only of spaces passes as long as
                // StringUtil.isEmpty treats it as non-empty.
                String reason = dialog_content.getText().toString();
                if(StringUtil.isEmpty(reason)){
                    Toast.makeText(ctx,"请输入取消原因",Toast.LENGTH_LONG).show();
                    return;
                }else{
                    SimpleRequest sr = new SimpleRequest(ctx, new BaseRequest.CallBack<String>() {
                        @Override
                        public void onCallBack(String obj) {
                            Toast.makeText(ctx,obj,Toast.LENGTH_LONG).show();
                            ctx.init();
                        }
                    });
                    // The arguments alternate as parameter name and value: reason, then id.
                    sr.request("planeApp/cancelOrder","reason",reason,"id",id);
                    // Runs right after the request is issued, so the dialog closes before the
                    // callback, unlike the complaint dialog.
                    hideDiag();
                }
            }
        });
        TextView mCancelBtn = (TextView) mCustomProgressDialog.findViewById(R.id.dialog_cancel);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDiag();
            }
        });
        mCustomProgressDialog.show();// 顯示對話框
    }

    /**
     * 隱藏對話框
     */
    public void hideDiag() {
        // Repeated calls do nothing once the field has been cleared.
        if (mCustomProgressDialog != null) {
            mCustomProgressDialog.dismiss();
            mCustomProgressDialog = null;
        }
    }
}
