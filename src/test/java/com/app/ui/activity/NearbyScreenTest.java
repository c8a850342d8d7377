/*
 * Runs NearbyActivity against the test server. The radar's ten users become tappable avatars, and
 * the avatar layout is checked on a 480 by 800 screen. An UpdateMapFragmentEvent with map flag 1
 * swaps in a map fragment whose markers open user dialogs. Each test registers for events in
 * open() and unregisters afterwards.
 */
package com.app.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.ServerTest;
import com.app.YYApplication;
import com.app.event.UpdateMapFragmentEvent;
import com.app.ui.fragment.MapRadarFragment;
import com.app.ui.fragment.MapUserFragment;
import com.app.widget.dialog.NearbyUserDialog;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NearbyScreenTest extends ServerTest {
	private final List<UpdateMapFragmentEvent> events = new ArrayList<UpdateMapFragmentEvent>();

	public void onEventMainThread(UpdateMapFragmentEvent event) {
		events.add(event);
	}

	/**
	 * Registers before the activity is built, so the event posted during its first search is not
	 * missed.
	 */
	private NearbyActivity open() {
		EventBus.getDefault().register(this);
		return Robolectric.buildActivity(NearbyActivity.class).setup().get();
	}

	@After
	public void unregister() {
		EventBus.getDefault().unregister(this);
	}

	private static String nameInDialog() {
		// Fails unless the newest dialog is a NearbyUserDialog, then reads the name it shows.
		assertTrue(ShadowDialog.getLatestDialog() instanceof NearbyUserDialog);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_name)).getText().toString();
	}

	@Test
	public void radarHandsTenUsersToAvatarsAndTapOpensUser() throws Exception {
		NearbyActivity activity = open();
		ViewGroup screen = (ViewGroup) activity.findViewById(R.id.nearby_container);
		// Waits for the avatar layer, the container's second child, to fill; its child 1 is the
		// one tapped below to open the first user.
		waitFor(() -> screen.getChildCount() == 2 && ((ViewGroup) screen.getChildAt(1)).getChildCount() == 11);
		assertEquals(10, events.get(0).getJsons().size());
		assertEquals("附近有人想认识你", events.get(0).getInvitation());
		assertEquals(2, events.get(0).getDefaultMapFlag());

		((ViewGroup) screen.getChildAt(1)).getChildAt(1).performClick();
		assertEquals("小雪", nameInDialog());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_open).performClick();
		assertEquals(MemberSpaceActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "w320dp-h533dp-hdpi")
	public void avatarsFitA480By800Screen() throws Exception {
		// hdpi is density 1.5, so 320 by 533 dp is 480 by about 800 pixels; the test passes if the
		// same avatars still all appear.
		ViewGroup screen = (ViewGroup) open().findViewById(R.id.nearby_container);
		waitFor(() -> screen.getChildCount() == 2 && ((ViewGroup) screen.getChildAt(1)).getChildCount() == 11);
	}

	@Test
	public void flagOnePutsMapWhereUsersAreMarkedAndTapOpensUser() throws Exception {
		NearbyActivity activity = open();
		String picture = "{\"userBase\":{\"id\":\"%s\",\"nickName\":\"%s\",\"image\":{\"thumbnailUrl\":\""
				+ YYApplication.getInstance().getServerUrl() + "/files/w1.png\"}}}";
		UpdateMapFragmentEvent event = new UpdateMapFragmentEvent();
		event.setJsons(new ArrayList<String>(Arrays.asList(String.format(picture, "1", "小雪"), String.format(picture, "2", "阿琳"))));
		// The first post is marked as from VisitorMeActivity and is made before location
		// permission is granted, and it leaves the radar fragment in place.
		event.setDefaultMapFlag(1);
		event.setFrom("VisitorMeActivity");
		EventBus.getDefault().post(event);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.nearby_container) instanceof MapRadarFragment);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// With permission granted and the sender set to NearbyActivity, the same event swaps in
		// MapUserFragment once the looper idles.
		event.setFrom("NearbyActivity");
		EventBus.getDefault().post(event);
		shadowOf(getMainLooper()).idle();
		MapUserFragment map = (MapUserFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nearby_container);
		assertEquals("为您搜索了在附近出现过的女用户", ShadowToast.getTextOfLatestToast());
		ViewGroup root = (ViewGroup) ((ViewGroup) map.getView()).getChildAt(0);
		MapView mapView = (MapView) root.getChildAt(0);
		shadowOf(getMainLooper()).idle();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		// A GPS fix is fed through the shadow LocationManager; after it, the map root's second
		// child is expected at alpha 0.4.
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(getMainLooper()).idle();
		assertEquals(0.4f, root.getChildAt(1).getAlpha(), 0f);

		BaiduMap baiduMap = mapView.getMap();
		// The markers list is read by reflection from the map object; the wait expects the two
		// users plus one more marker.
		List<?> markers = ReflectionHelpers.getField(baiduMap, "markers");
		waitFor(() -> markers.size() == 3);
		for (Object marker : markers) {
			int zIndex = ReflectionHelpers.callInstanceMethod(marker, "getZIndex");
			LatLng place = ReflectionHelpers.getField(ReflectionHelpers.getField(marker, "options"), "position");
			Point point = baiduMap.getProjection().toScreenLocation(place);
			ShadowDialog.reset();
			// A single ACTION_UP two pixels above the marker's screen point taps it; ShadowDialog
			// is reset first, so getLatestDialog is null when a tap opens nothing.
			mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, point.x, point.y - 2, 0));
			// The marker with zIndex 111 opens no dialog; the user markers carry zIndex 0 for the
			// first user and another value for the second.
			if (zIndex == 111) {
				assertEquals(null, ShadowDialog.getLatestDialog());
			} else {
				assertEquals(zIndex == 0 ? "小雪" : "阿琳", nameInDialog());
			}
		}

		// Detaching and attaching the fragment rebuilds its view, and the map must again be the
		// first child of its root.
		activity.getSupportFragmentManager().beginTransaction().detach(map).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		activity.getSupportFragmentManager().beginTransaction().attach(map).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		assertTrue(((ViewGroup) ((ViewGroup) map.getView()).getChildAt(0)).getChildAt(0) instanceof MapView);
	}
}
