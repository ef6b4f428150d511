/*
 * Each upload method wraps the given path in a File, attaches it under a form field name and calls
 * doRequest on a matching path. The callback receives a String. The field names differ by endpoint
 * (head, pic, audio, video), and three endpoints share pic. No check is made that the path exists
 * before the request is sent.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;

import java.io.File;

public class UploadFileRequest extends BaseRequest<String> {
    public UploadFileRequest(Context ctx, CallBack<String> callBack) {
        super(ctx, callBack);
    }

    public void uploadHead(String path) {
        File f = new File(path);
        setFile("head", f);
        doRequest("userApp/changeHead");
    }

    public void uploadAuthPic(String path) {
        File f = new File(path);
        setFile("pic", f);
        doRequest("userApp/uploadAuthPic");
    }

    public void uploadAudio(String path) {
        File f = new File(path);
        setFile("audio", f);
        doRequest("orderDetailsApp/uploadAudio");
    }

    public void uploadOrderPic(String path) {
        File f = new File(path);
        setFile("pic", f);
        doRequest("orderDetailsApp/uploadPic");
    }

    public void uploadSharePic(String path) {
        File f = new File(path);
        setFile("pic", f);
        doRequest("shareApp/uploadPic");
    }
    public void uploadShareVideo(String path) {
        File f = new File(path);
        setFile("video", f);
        doRequest("shareApp/uploadVideo");
    }
}
