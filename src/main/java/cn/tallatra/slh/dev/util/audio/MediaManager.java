/*
 * Plays one audio clip at a time through a single static MediaPlayer, built on the first call and
 * reused afterwards. Playback is asynchronous: playSound only queues preparation, and the prepared
 * listener starts the clip.
 */
package cn.tallatra.slh.dev.util.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 语音播放(同一时间只播放一条)
 */
public class MediaManager {

	/** 正在播放的列表行id，0表示没有 */
	public static long id;
	private static MediaPlayer mPlayer;

	/** 播放音频(网络地址或本地路径)，播放完成时回调 */
	public static void playSound(String url, MediaPlayer.OnCompletionListener onCompletionListener) {
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
			mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mp.reset();
					return false;
				}
			});
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
		} else {
			// Reset stops any clip still playing and returns the player to idle, the state
			// setDataSource requires.
			mPlayer.reset();
		}
		try {
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.setOnCompletionListener(onCompletionListener);
			mPlayer.setDataSource(url);
			mPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 暂停播放 */
	public static void pause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	/** 是否正在播放 */
	public static boolean isPlaying() {
		return mPlayer != null && mPlayer.isPlaying();
	}
}
