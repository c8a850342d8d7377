/*
 * Checks the row of two users built by YuanfenRowView: what each half shows, that taps reach the
 * item and say-hello callbacks, that a missing second user hides its half, and that from() reuses
 * only a view it made itself.
 */
package com.app.widget.viewflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.ServerTest;
import com.app.YYApplication;
import com.app.model.UserBase;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class YuanfenRowViewTest extends ServerTest {
	/**
	 * Each test gets a new activity, since JUnit makes a fresh instance for every test method.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static String text(View item, int id) {
		return ((TextView) item.findViewById(id)).getText().toString();
	}

	private static int picture(View item, int id) {
		// Returns the resource id the drawable was created from, as Robolectric records it.
		return shadowOf(((ImageView) item.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTwoUsersAndReportsTaps() throws Exception {
		YuanfenRowView row = YuanfenRowView.from(activity, null);
		activity.setContentView(row.getView());
		UserBase first = new Gson().fromJson("{id:'1',nickName:'小雪',age:23,isHot:1,isVideoUser:1,sayHello:true,"
				+ "labelList:['a','b','c','d'],image:{imageUrl:'" + YYApplication.getInstance().getServerUrl() + "/files/w2.png'}}", UserBase.class);
		UserBase second = new Gson().fromJson("{id:'2',nickName:'阿琳',age:25}", UserBase.class);
		List<Object> taps = new ArrayList<Object>();
		// The say-hello callback records the tapped view's tag, and the item callback records the
		// user.
		row.bindUsers(first, second, v -> taps.add(v.getTag()), (user, v) -> taps.add(user));
		ViewGroup pair = (ViewGroup) ((ViewGroup) row.getView()).getChildAt(0);
		View one = pair.getChildAt(0);
		View two = pair.getChildAt(1);

		assertEquals("小雪", text(one, R.id.tv_name));
		assertEquals("23岁", text(one, R.id.tv_age));
		// Four labels are given, but only three appear.
		assertEquals(3, ((ViewGroup) one.findViewById(R.id.labelLayout)).getChildCount());
		assertEquals(View.VISIBLE, one.findViewById(R.id.iv_hot).getVisibility());
		assertEquals(View.VISIBLE, one.findViewById(R.id.iv_play).getVisibility());
		assertEquals(View.GONE, two.findViewById(R.id.iv_video_auth).getVisibility());
		assertEquals(R.drawable.yf_say_hello_focused_icon, picture(one, R.id.iv_say));
		assertEquals(R.drawable.yf_say_hello_icon, picture(two, R.id.iv_say));
		// The second user has no image, so the default picture stays.
		assertEquals(R.drawable.rouned_woman_default, picture(two, R.id.iv));
		View square = one.findViewById(R.id.top_layout);
		// Width equals height, so the picture area is square.
		assertEquals(square.getLayoutParams().width, square.getLayoutParams().height);
		waitFor(() -> ((ImageView) one.findViewById(R.id.iv)).getDrawable() instanceof BitmapDrawable);

		one.performClick();
		Intent space = shadowOf(activity).getNextStartedActivity();
		// Tapping the first half also starts an activity with that user and logs yfToUserInfo
		// under the UmsAgent tag.
		assertEquals("小雪", ((UserBase) space.getSerializableExtra("userBase")).getNickName());
		assertEquals("yfToUserInfo", ShadowLog.getLogsForTag("UmsAgent").get(0).msg);
		two.findViewById(R.id.iv_say).performClick();
		// There are two taps: the item tap recorded the first user, and the say-hello tap's view
		// tag held the second.
		assertEquals(2, taps.size());
		assertSame(first, taps.get(0));
		assertSame(second, taps.get(1));

		row.bindUsers(second, null, null, null);
		// With no second user its half becomes INVISIBLE, not GONE, so it still takes its space;
		// binding two users shows it again.
		assertEquals(View.INVISIBLE, two.getVisibility());
		row.bindUsers(first, second, null, null);
		assertEquals(View.VISIBLE, two.getVisibility());
	}

	@Test
	public void fromReusesOnlyItsOwnRow() {
		YuanfenRowView row = YuanfenRowView.from(activity, null);
		assertSame(row, YuanfenRowView.from(activity, row.getView()));
		assertNotSame(row, YuanfenRowView.from(activity, new View(activity)));
	}
}
