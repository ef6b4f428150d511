/*
 * Shows a dialog for filing a complaint against a target of a given type. The dialog validates the
 * entered reason, then posts target, type and content to complaintsApp/addComplaints. It stays
 * open until the server replies. The reply text is then shown as a toast and the dialog is
 * dismissed. Cancel dismisses it without sending anything.
 */
package cn.tallatra.slh.dev.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.util.StringUtil;

public class ComplaintsUtil {
    /**
     * Created on the first getInstance call and shared after that, so the dialog field belongs to
     * whichever call opened it last.
     */
    private static ComplaintsUtil complaintsUtil;

    public static ComplaintsUtil getInstance(){
        if(complaintsUtil ==null){
            complaintsUtil = new ComplaintsUtil();
        }
        return complaintsUtil;
    }
    public Dialog mCustomProgressDialog;

    /**
     * target and type are passed straight to the request without checks; ctx only has to be a
     * Context, so any screen can open this dialog.
     */
    public void showComplaints(final Context ctx, final long target, final int type) {
        mCustomProgressDialog = new Dialog(ctx, R.style.CustomProgressDialog);
        mCustomProgressDialog.setContentView(R.layout.complaints_dialog);
        mCustomProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        mCustomProgressDialog.setCancelable(false);// 點擊外層和返回鍵都不會關閉對話框
        Window win = mCustomProgressDialog.getWindow();
        win.setGravity(Gravity.CENTER);
        final EditText et_content = (EditText) mCustomProgressDialog.findViewById(R.id.dialog_content);
        TextView mConfirmbtn = (TextView) mCustomProgressDialog.findViewById(R.id.dialog_confirm);
        mConfirmbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_content.getText().toString();
                // Trimming first means a reason made only of spaces counts as empty and gets the
                // "fill in a reason" toast.
                if(StringUtil.isEmpty(content.trim())){
                    Toast.makeText(ctx,"请填写举报原因",Toast.LENGTH_LONG).show();
                    return;
                }else{
                    // The trimmed length is compared, so "  abc  " has length 3 and is rejected;
                    // this method checks only the 6-character lower bound.
                    if(content.trim().length()<6){
                        Toast.makeText(ctx,"举报原因6~200字符",Toast.LENGTH_LONG).show();
                        return;
                    }else {
                        SimpleRequest sr = new SimpleRequest(ctx, new BaseRequest.CallBack<String>() {
                            @Override
                            public void onCallBack(String obj) {
                                Toast.makeText(ctx, obj, Toast.LENGTH_LONG).show();
                                // The dialog closes only once the server replies, so the user can
                                // see it while the request runs.
                                hideDiag();
                            }
                        });
                        // The untrimmed content is sent, with any surrounding spaces it had.
                        sr.request("complaintsApp/addComplaints", "target", target, "type", type, "content", content);
                    }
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
        // Clearing the field after dismiss means later calls do nothing until a new dialog is
        // shown.
        if (mCustomProgressDialog != null) {
            mCustomProgressDialog.dismiss();
            mCustomProgressDialog = null;
        }
    }
}
