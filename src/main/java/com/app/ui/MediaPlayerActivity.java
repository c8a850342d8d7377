/*
 * Base screen that plays one sound at a time through a single MediaPlayer. play releases any
 * earlier player and builds a new one that starts itself once asynchronous preparation finishes.
 * Completion and errors go to an optional PlaySoundListener. reStart, stop and release act on the
 * current player and do nothing to it when there is none.
 */
package com.app.ui;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.yy.c.PlaySoundListener;

import java.io.IOException;

/**
 * 播放声音的界面
 */
public class MediaPlayerActivity extends YYBaseActivity {
	private static final String ASSET = "file:///android_asset/";
	private MediaPlayer mediaPlayer;
	private PlaySoundListener playSoundListener;

	public void setPlaySoundListener(PlaySoundListener listener) {
		playSoundListener = listener;
	}

	/** 播放 assets 里的声音（file:///android_asset/NAME），或一个路径、网址 */
	public void play(String url) {
		release();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (playSoundListener != null) {
					playSoundListener.onCompletion(mp);
				}
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// With no listener this returns false, and MediaPlayer then goes on to call the
				// completion listener after the error.
				return playSoundListener != null && playSoundListener.onError(mp, what, extra);
			}
		});
		try {
			if (url.startsWith(ASSET)) {
				AssetFileDescriptor fd = getAssets().openFd(url.substring(ASSET.length()));
				mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				fd.close();
			} else {
				mediaPlayer.setDataSource(url);
			}
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			if (playSoundListener != null) {
				playSoundListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
			}
		}
	}

	/** 从头再播 */
	public void reStart() {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(0);
			mediaPlayer.start();
		}
	}

	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
		if (playSoundListener != null) {
			playSoundListener.rebackDefaultStatus();
		}
	}

	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
