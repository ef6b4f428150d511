// Stand-in for Rong IM's RongIM (no IM server): connects, keeps user info, records the chats asked for, reports unread counts.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

	private static final RongIM INSTANCE = new RongIM();
	private static UserInfoProvider userInfoProvider;
	private static boolean cacheUserInfo;
	private static final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
	private static UserInfo currentUserInfo;
	private static final List<OnReceiveUnreadCountChangedListener> unreadListeners = new ArrayList<OnReceiveUnreadCountChangedListener>();
	private static int unreadCount;
	private static String chatTargetId;
	private static String chatTitle;
	private static int conversationListStarts;

	public static void init(Context context) {
	}

	public static RongIM getInstance() {
		return INSTANCE;
	}

	/** Answers on the main looper: onSuccess with the token (standing for the user id) if it is not empty, onError otherwise. */
	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		main(() -> {
			if (token == null || token.isEmpty()) {
				callback.onError(RongIMClient.ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR);
			} else {
				callback.onSuccess(token);
			}
		});
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
		cacheUserInfo = isCacheUserInfo;
	}

	/** Records the chat asked for; asks the provider for the user's info unless it is cached. */
	public void startPrivateChat(Context context, String targetUserId, String title) {
		chatTargetId = targetUserId;
		chatTitle = title;
		if (userInfoProvider != null && !userInfoCache.containsKey(targetUserId)) {
			UserInfo info = userInfoProvider.getUserInfo(targetUserId);
			if (info != null && cacheUserInfo) {
				userInfoCache.put(info.getUserId(), info);
			}
		}
	}

	public void startConversationList(Context context) {
		conversationListStarts++;
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		userInfoCache.put(userInfo.getUserId(), userInfo);
	}

	public void setCurrentUserInfo(UserInfo userInfo) {
		currentUserInfo = userInfo;
	}

	public void setMessageAttachedUserInfo(boolean state) {
	}

	/** Keeps the listener and tells it the current count. */
	public void setOnReceiveUnreadCountChangedListener(final OnReceiveUnreadCountChangedListener listener, Conversation.ConversationType... types) {
		unreadListeners.add(listener);
		final int count = unreadCount;
		main(() -> listener.onMessageIncreased(count));
	}

	/** Hook for a run: the unread count changes, and the listeners are told on the main looper. */
	public static void setUnreadCount(final int count) {
		unreadCount = count;
		main(() -> {
			for (OnReceiveUnreadCountChangedListener l : new ArrayList<OnReceiveUnreadCountChangedListener>(unreadListeners)) {
				l.onMessageIncreased(count);
			}
		});
	}

	public static String getChatTargetId() {
		return chatTargetId;
	}

	public static String getChatTitle() {
		return chatTitle;
	}

	public static int getConversationListStarts() {
		return conversationListStarts;
	}

	public static UserInfo getCachedUserInfo(String userId) {
		return userInfoCache.get(userId);
	}

	public static UserInfo getCurrentUserInfo() {
		return currentUserInfo;
	}

	private static void main(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface OnReceiveUnreadCountChangedListener {
		void onMessageIncreased(int count);
	}
}
