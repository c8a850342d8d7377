/*
 * Tests VoiceCallActivity with the test server. It covers the ring sound and caller details,
 * hanging up, and the page the listen button opens. It also checks a video that is downloaded,
 * played muted and ends the call after sixty seconds, and the fallback to the video URL when the
 * download fails.
 */
package com.app.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.ServerTest;
import com.app.YYApplication;
import com.app.widget.UniversalVideoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class VoiceCallActivityTest extends ServerTest {
	/**
	 * The shadow of the most recent MediaPlayer; it stays null until the activity makes one.
	 */
	private ShadowMediaPlayer player;

	/** The host's part: Robolectric's player learns each sound, and the test keeps the last player made. */
	@Before
	public void knowSounds() {
		// Every source reports a 2000 ms duration and no preparation delay, so any sound can be
		// prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
	}

	/**
	 * Extras come as key and value pairs, so their count must be even; the name and image path are
	 * always set.
	 */
	private static ActivityController<VoiceCallActivity> call(String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceCallActivity.class);
		intent.putExtra("name", "小雪");
		intent.putExtra("imageUrl", "/files/w1.png");
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(VoiceCallActivity.class, intent).setup();
	}

	@Test
	public void ringsShowsCallerAndHangsUp() throws Exception {
		ActivityController<VoiceCallActivity> controller = call();
		VoiceCallActivity activity = controller.get();
		assertEquals("小雪", ((TextView) activity.findViewById(R.id.nick_name)).getText().toString());
		ImageView picture = (ImageView) activity.findViewById(R.id.circleImageView);
		// Waits for the caller's picture to load from the server into the circle view.
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
		assertEquals(View.GONE, activity.findViewById(R.id.id_video_view).getVisibility());

		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		player.invokeCompletionListener();
		// Completion leaves the player in STARTED, so the ring goes on after each play.
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back is swallowed during the call; only the hang-up button finishes the activity.
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.tv_hangup).performClick();
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		// Destroying the activity must release the ring player, which leaves it in END.
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}

	@Test
	public void listenOpensGivenPayPageElseConfigOne() throws Exception {
		// The default pay URL comes from the server's config, so the test waits for the config
		// before opening the call.
		waitFor(() -> YYApplication.getInstance().getConfigInfo() != null);
		VoiceCallActivity activity = call().get();
		activity.findViewById(R.id.tv_listen).performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(YYApplication.getInstance().getServerUrl() + "/pay", page.getStringExtra("url"));
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(activity.isFinishing());

		activity = call("videoPayUrl", "http://localhost/vip").get();
		activity.findViewById(R.id.tv_listen).performClick();
		assertEquals("http://localhost/vip", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void videoIsSavedPlayedMutedAndCallEndsAfterSixtySeconds() throws Exception {
		VoiceCallActivity activity = call("videoUrl", YYApplication.getInstance().getServerUrl() + "/files/call.mp4").get();
		UniversalVideoView video = (UniversalVideoView) activity.findViewById(R.id.id_video_view);
		// The video is saved into the activity's download directory under its file name, and
		// playback switches to that path.
		String saved = activity.downloadDir + "call.mp4";
		waitFor(() -> saved.equals(shadowOf(video).getVideoPath()));
		// No sound player exists before the video is prepared.
		assertNull(player);

		MediaPlayer videoPlayer = new MediaPlayer();
		shadowOf(video).getOnPreparedListener().onPrepared(videoPlayer);
		// Preparing the video mutes it, with the left volume at 0.
		assertEquals(0f, shadowOf(videoPlayer).getLeftVolume(), 0f);
		shadowOf(getMainLooper()).idle();
		// Idling then runs the step that creates and starts a sound player.
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

		// The host's part: Robolectric's window manager leaves the window hidden, and a hidden
		// Chronometer does not tick, so the window is made visible as Android's would.
		ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
				"dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
		shadowOf(getMainLooper()).idle();
		assertEquals("00:00:00", ((TextView) activity.findViewById(R.id.tv_countdown)).getText().toString());
		// At 59 seconds the call still runs; two more seconds, 61 in all, and it has finished, so
		// the limit lies between the two.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertFalse(activity.isFinishing());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failedDownloadPlaysOriginalUrl() throws Exception {
		String url = YYApplication.getInstance().getServerUrl() + "/files/missing.mp4";
		UniversalVideoView video = (UniversalVideoView) call("videoUrl", url).get().findViewById(R.id.id_video_view);
		// The missing file fails to download, so the video view is given the original URL.
		waitFor(() -> url.equals(shadowOf(video).getVideoPath()));
	}
}
