/*
 * Callbacks for a sound player: completion, an error with MediaPlayer codes, and a reset to the
 * default state.
 */
package com.yy.c;

import android.media.MediaPlayer;

/**
 * 播放声音的回调
 */
public interface PlaySoundListener {
	void onCompletion(MediaPlayer mp);

	boolean onError(MediaPlayer mp, int what, int extra);

	/** 播放停止后恢复默认状态 */
	void rebackDefaultStatus();
}
