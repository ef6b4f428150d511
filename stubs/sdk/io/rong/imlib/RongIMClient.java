// Stand-in for Rong IM's RongIMClient: the holder of the connect callback and the error codes.
package io.rong.imlib;

public class RongIMClient {

	public abstract static class ConnectCallback {

		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	public enum ErrorCode {
		RC_CONN_USER_OR_PASSWD_ERROR
	}
}
