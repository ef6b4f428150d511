/*
 * Collects identity verification data: real name, ID number, job, an emergency contact, and three
 * photos. Tapping a photo slot stores its number in pic and opens the PhotoUtil picker.
 * onActivityResult resolves the image path, compresses it, and hands it to uploadPic, whose
 * callback stores the returned string in the slot that pic names. The contacts picker fills the
 * emergency name and phone. doSubmit checks the fields in a fixed order, toasts the first failure,
 * and otherwise posts everything to "userApp/updateAuth", closing the screen when the callback
 * arrives.
 */
package cn.tallatra.slh.dev.activity.mine;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.constants.Constants;
import cn.tallatra.slh.base.constants.RequestCode;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.activity.mine.setting.AgreementActivity;
import cn.tallatra.slh.dev.request.UploadFileRequest;
import cn.tallatra.slh.util.ImageUtil;
import cn.tallatra.slh.util.PhotoUtil;
import cn.tallatra.slh.util.StringUtil;

@Inject(value = R.layout.a_certification, back = true)
public class CertificationActivity extends ClickActivity {

    @Inject(R.id.realName)
    private EditText        et_realName;

    @Inject(R.id.job)
    private EditText        et_job;

    @Inject(R.id.IDCard)
    private EditText        et_IDCard;

    @Inject(R.id.jinjName)
    private EditText        et_jinjName;

    @Inject(R.id.jinjPho)
    private EditText        et_jinjPho;

    @Inject(click = true, value = R.id.upBodyCamera)
    private ImageView       iv_upBodyCamera;
    @Inject(R.id.upBodyPic)
    private ImageView       iv_upBodyPic;

    @Inject(click = true, value = R.id.takeIDCamera)
    private ImageView       iv_takeIDCamera;
    @Inject(R.id.takeIDCard)
    private ImageView       iv_takeIDCard;

    @Inject(click = true, value = R.id.IDCardCamera)
    private ImageView       iv_IDCardCamera;
    @Inject(R.id.IDCardPic)
    private ImageView       iv_IDCardPic;

    @Inject(click = true, value = R.id.phoneBook)
    private ImageView       iv_phoneBook;

    @Inject(click = true, value = R.id.agreement)
    private TextView        tv_agreement;

    @Inject(click = true, value = R.id.submit)
    private Button  btn_submit;

    /**
     * 1 is the upper-body photo, 2 the handheld ID, 3 the ID front. It is set when a slot is
     * tapped and read only when an upload finishes, so the latest tap decides which slot receives
     * the result.
     */
    private int             pic;

    /**
     * Upload result strings, empty until their upload completes. doSubmit requires all three.
     */
    private String          upBodyPic;
    private String          takeIDPic;
    private String          IDCardPic;

    @Override
    protected void init() {
        // Prefills the name from the logged-in user's info.
        et_realName.setText(userInfo.realName);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.submit:
            doSubmit();
            break;
        case R.id.upBodyCamera:
            pic = 1;// 上半身
            PhotoUtil.initPhoto(CertificationActivity.this);
            break;
        case R.id.takeIDCamera:
            pic = 2;// 手持
            PhotoUtil.initPhoto(CertificationActivity.this);
            break;
        case R.id.IDCardCamera:
            pic = 3;// 身份证正面照
            PhotoUtil.initPhoto(CertificationActivity.this);
            break;
        case R.id.phoneBook:
            // The chosen contact comes back in the CONTENT_PHONE_BOOK case of onActivityResult.
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, RequestCode.CONTENT_PHONE_BOOK);
            break;
        case R.id.agreement:
            // The static type is set before the jump so AgreementActivity knows which agreement to
            // show.
            AgreementActivity.type = AgreementActivity.AgreementType.TypeCertification;
            jump2Activity(AgreementActivity.class);
            break;
        default:
            break;
        }
    }

    /**
     * Checks the fields in this order: name, ID number, job, emergency name, the three photos,
     * then the emergency phone (present, phone format, not the user's own). The first failure
     * shows its toast and stops. The ID check is length only, so 17 characters shows the "correct
     * ID" message.
     */
    private void doSubmit() {
        String realName = et_realName.getText().toString();
        if (StringUtil.isEmpty(realName)) {
            toast("请输入真实姓名");
        } else {
            String IDCard = et_IDCard.getText().toString();
            if (StringUtil.isEmpty(IDCard)) {
                toast("请输入身份证号");
            } else if (IDCard.length() != 18) {
                toast("请输入正确的身份证号");
            } else {
                String job = et_job.getText().toString();
                if (StringUtil.isEmpty(job)) {
                    toast("请输入职业");
                } else {
                    String jinjName = et_jinjName.getText().toString();
                    if (StringUtil.isEmpty(jinjName)) {
                        toast("请输入紧急联络人");
                    } else if (StringUtil.isEmpty(upBodyPic)) {
                        toast("请选择上半身正面照");
                    } else if (StringUtil.isEmpty(takeIDPic)) {
                        toast("请选择手持身份证照");
                    } else if (StringUtil.isEmpty(IDCardPic)) {
                        toast("请选择身份证正面照");
                    } else {
                        String jinjPho = et_jinjPho.getText().toString();
                        if (StringUtil.isEmpty(jinjPho)) {
                            toast("请输入紧急联络人手机号");
                        } else if (!StringUtil.isPhone(jinjPho)) {
                            toast("请输入正确手机号");
                        } else if (userInfo.phone.equals(jinjPho)) {
                            toast("紧急联系人电话不能与自己相同");
                        } else {
                            SimpleRequest sr = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {
                                @Override
                                public void onCallBack(final String obj) {
                                    CertificationActivity.this.toast(obj);
                                    CertificationActivity.this.finish();
                                }
                            });
                            // Note the pairing: takeIDPic is sent as authPic3 and IDCardPic as
                            // authPic2, the reverse of their slot numbers.
                            sr.request("userApp/updateAuth", "realName", realName, "idCard", IDCard, "job",
                                    job, "authPic1", upBodyPic, "authPic3", takeIDPic, "authPic2", IDCardPic, "contactName", jinjName, "contactPhone", jinjPho);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Stays null for a camera result, so the camera case falls back to the temp file PhotoUtil
        // wrote.
        String imgPath = null;
        // The album cases fall through into the camera case, so every picked or captured image
        // ends with the same compress-and-upload step. Each non-OK album branch calls super and
        // returns early.
        switch (requestCode) {
        case RequestCode.RESULT_ALBUM:
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                String[] proj = { MediaStore.Images.Media.DATA };
                Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
                int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                actualimagecursor.moveToFirst();
                actualimagecursor.getString(actual_image_column_index);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            // fall through: resolve the picked image's path
        case RequestCode.RESULT_ALBUM__ABOVE:
            if (resultCode == RESULT_OK) {
                // Resolves the picked content URI to a file path through PhotoUtil.
                imgPath = PhotoUtil.getPath(CertificationActivity.this, data.getData());
            } else {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            // fall through: compress and upload
        case RequestCode.RESULT_CAMERA:
            if (resultCode == RESULT_OK) {
                if (StringUtil.isEmpty(imgPath)) {
                    // A camera capture is read from SDCARD_IMG_PATH plus PhotoUtil.mTempName.
                    imgPath = Constants.SDCARD_IMG_PATH + PhotoUtil.mTempName;
                }
                // The file name is the current time in milliseconds plus ".jpg", which gives each
                // upload its own file.
                String tempPic = Constants.SDCARD_IMG_PATH + System.currentTimeMillis() + ".jpg";
                // Compresses imgPath into tempPic, and tempPic is the file that gets uploaded.
                PhotoUtil.ImageZipStr(imgPath, tempPic);
                PhotoUtil.hidePhotoDiag();
                uploadPic(tempPic);
            }
            // The camera case calls super whether or not the capture succeeded.
            super.onActivityResult(requestCode, resultCode, data);
            break;
        case RequestCode.CONTENT_PHONE_BOOK:
            // A null result skips all contact handling and leaves both fields unchanged.
            if (data != null) {
                Uri u = data.getData();
                ContentResolver cr = getContentResolver();
                Cursor cursor = managedQuery(u, null, null, null, null);
                cursor.moveToFirst();
                String name = cursor.getString(cursor.getColumnIndex("display_name"));
                // The name field is overwritten only when the contact has a non-empty display
                // name.
                if (StringUtil.isNotEmpty(name)) {
                    et_jinjName.setText(name);
                }
                String contactId = cursor.getString(cursor.getColumnIndex("_id"));
                // Fetches every phone row for the chosen contact by its _id.
                Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                // Each non-empty number, with spaces removed, overwrites the field, so the last
                // one wins. If a number matches the user's own phone, a toast appears and the loop
                // stops, leaving any earlier number in place. For example, numbers A then the
                // user's own leave A in the field.
                while (phone.moveToNext()) {
                    String phoneNum = phone.getString(phone.getColumnIndex("data1"));
                    if (StringUtil.isNotEmpty(phoneNum)) {
                        if (userInfo.phone.equals(phoneNum.replace(" ", ""))) {
                            toast("紧急联系人电话不能与自己相同");
                            // Closed before the early return so the cursor is released on that
                            // path too.
                            phone.close();
                            return;
                        } else {
                            et_jinjPho.setText(phoneNum.replace(" ", ""));
                        }
                    }
                }
                phone.close();
                super.onActivityResult(requestCode, resultCode, data);
            }
            break;
        default:
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }

    private void uploadPic(final String picPath) {
        // The callback's string is stored for the slot in pic and shown as a thumbnail in that
        // slot's camera ImageView.
        UploadFileRequest r = new UploadFileRequest(mContext, new BaseRequest.CallBack<String>() {
            @Override
            public void onCallBack(final String obj) {
                if (pic == 1) {
                    upBodyPic = obj;
                    ImageUtil.simpleLoadImage(mContext, obj, iv_upBodyCamera, ImageUtil.ImageType.ImageTypeSmall);
                } else if (pic == 2) {
                    takeIDPic = obj;
                    ImageUtil.simpleLoadImage(mContext, obj, iv_takeIDCamera, ImageUtil.ImageType.ImageTypeSmall);
                } else if (pic == 3) {
                    IDCardPic = obj;
                    ImageUtil.simpleLoadImage(mContext, obj, iv_IDCardCamera, ImageUtil.ImageType.ImageTypeSmall);
                }
            }
        });
        r.uploadAuthPic(picPath);
    }

}
