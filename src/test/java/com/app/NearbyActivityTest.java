/*
 * Robolectric checks of NearbyActivity with no server. One test covers the opening text and the
 * radar ripple, which moves while resumed and freezes when paused. The other sets a gender
 * preference and checks that the failed search posts an UpdateMapFragmentEvent with no users and
 * leaves the avatar layer hidden.
 */
package com.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.event.UpdateMapFragmentEvent;
import com.app.ui.activity.NearbyActivity;
import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearbyActivityTest {
	private final List<UpdateMapFragmentEvent> events = new ArrayList<UpdateMapFragmentEvent>();

	/** Moves the clock frame by frame; the paused choreographer draws one frame a step. */
	private static void frames() {
		// Three 100 ms steps give the animation three frames in which to change the alpha.
		for (int k = 0; k < 3; k++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	@Test
	public void opensWithRunningRadarAndSearchText() {
		// With the choreographer paused, frames come only from moving the looper clock, so
		// frames() decides how far the ripple animates.
		ShadowChoreographer.setPaused(true);
		ActivityController<NearbyActivity> controller = Robolectric.buildActivity(NearbyActivity.class).setup();
		NearbyActivity activity = controller.get();
		assertEquals("正在为您搜索附近活跃的美女",
				((TextView) activity.findViewById(R.id.id_tv_skee_describe)).getText().toString());
		View ripple = ((ViewGroup) activity.findViewById(R.id.id_rb_skee_ripplr)).getChildAt(0);
		float alpha = ripple.getAlpha();
		frames();
		assertNotEquals(alpha, ripple.getAlpha(), 0.001f);

		controller.pause();
		alpha = ripple.getAlpha();
		frames();
		// After pause the alpha must stay the same across the same three frames, which shows the
		// animation stopped.
		assertEquals(alpha, ripple.getAlpha(), 0.001f);
		controller.stop().destroy();
	}

	/**
	 * greenrobot EventBus finds this method by its name while the test is registered, and runs it
	 * on the main thread.
	 */
	public void onEventMainThread(UpdateMapFragmentEvent event) {
		events.add(event);
	}

	/** No server runs here: the radar's request fails. The member is female. */
	@Test
	public void failedSearchHandsOnNoUsersAndAvatarsStayHidden() throws Exception {
		// Stored before the activity starts, because the expected search text depends on it.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putInt("gender", 2).commit();
		EventBus.getDefault().register(this);
		NearbyActivity activity = Robolectric.buildActivity(NearbyActivity.class).setup().get();
		assertEquals(" 正在为您搜索附近活跃的帅哥",
				((TextView) activity.findViewById(R.id.id_tv_skee_describe)).getText().toString());
		ServerTest.waitFor(() -> !events.isEmpty());
		// Unregistered right after the first event, so later posts do not reach the list.
		EventBus.getDefault().unregister(this);
		assertEquals(0, events.get(0).getJsons().size());
		assertEquals("", events.get(0).getInvitation());
		assertEquals(0, events.get(0).getDefaultMapFlag());
		ViewGroup screen = (ViewGroup) activity.findViewById(R.id.nearby_container);
		assertEquals(View.GONE, screen.getChildAt(1).getVisibility());
	}
}
