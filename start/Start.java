package com.app;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the app's server stand-in and opens one screen of the app under Robolectric, the Android
 * host here, as `./start [Activity] [key=value ...]` (the nearby screen by default). It does the host's part:
 * media the host can't decode, the location permission and one GPS fix, the main looper for a few seconds;
 * then it prints the texts that the screen shows and saves a PNG of it under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends ServerTest {

	@Test
	public void start() throws Exception {
		// An empty start.args splits to one empty string, so the default screen is used. Each
		// later argument becomes an extra split at its first '=', so "k=a=b" gives "a=b"; an
		// argument with no '=' throws.
		String[] args = System.getProperty("start.args", "").trim().split("\\s+");
		String name = args[0].isEmpty() ? "NearbyActivity" : args[0];
		// A name with a dot is a full class name, otherwise it is looked up in
		// com.app.ui.activity; a class that is not an Activity fails in asSubclass.
		Class<? extends Activity> type = Class.forName(name.contains(".") ? name : "com.app.ui.activity." + name)
				.asSubclass(Activity.class);
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, type);
		for (int i = 1; i < args.length; i++) {
			intent.putExtra(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
		}
		// Every media source reports 3000 ms and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// Granted before setup, so the screen already has the permission while it is created.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9087);
		fix.setLongitude(116.3975);
		// 80 steps of 40 ms run the looper for about 3.2 s. The real sleep gives other threads
		// time too. The fix is sent half-way through, about 1.6 s in.
		for (int i = 0; i < 80; i++) {
			Thread.sleep(40);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(40));
			if (i == 40) {
				shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
			}
		}
		View screen = activity.getWindow().getDecorView();
		System.out.println("== " + type.getSimpleName() + " shows:");
		printTexts(screen);
		// Throws if the decor view was never laid out, since its size is then 0.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		String file = "target/" + type.getSimpleName() + ".png";
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== saved " + file);
	}

	/**
	 * Prints texts depth-first in child order. A view that is not visible hides its whole subtree,
	 * and empty texts are skipped.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
