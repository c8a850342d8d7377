/*
 * Drives the visitors list against the test server: the first page of 20, page 2 loaded by
 * scrolling to the footer, opening a visitor's space, and the say-hello icon the list shows
 * afterwards. open() is shared with the failure test.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.ServerTest;
import com.app.model.SeeMe;
import com.app.model.User;
import com.app.model.UserBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VisitorMeActivityTest extends ServerTest {

	static VisitorMeActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitorMeActivity.class);
		// An empty User is enough as the current member for the list to load.
		intent.putExtra("currentMember", new User());
		return Robolectric.buildActivity(VisitorMeActivity.class, intent).setup().get();
	}

	private static int rows(ListView list) {
		// getCount includes the footer row, so the footer is subtracted to count visitors only.
		return list.getCount() - list.getFooterViewsCount();
	}

	@Test
	public void listsPagesOpensVisitorAndShowsSaidHello() throws Exception {
		VisitorMeActivity activity = open();
		// A ProgressDialog shows while the first page loads and must be dismissed once the rows
		// arrive.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertEquals("谁看过我", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		final ListView list = (ListView) activity.findViewById(R.id.list_view);
		waitFor(() -> rows(list) == 20);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, list.getFooterViewsCount());

		// Reaching the footer asks for page 2, whose rows come below page 1's; then all 22 are shown.
		list.setSelection(rows(list) - 1);
		waitFor(() -> rows(list) == 22);
		assertEquals("小雪", ((SeeMe) list.getItemAtPosition(0)).getUserBase().getNickName());
		// After page 2 the footer is removed, so scrolling to the end asks for nothing more.
		assertEquals(0, list.getFooterViewsCount());

		shadowOf(list).performItemClick(1);
		Intent member = shadowOf(activity).getNextStartedActivity();
		UserBase user = (UserBase) member.getSerializableExtra("userBase");
		assertEquals("阿琳", user.getNickName());
		// The clicked row's position travels in the intent under the name position.
		assertEquals(1, member.getIntExtra("position", -1));

		MemberSpaceActivity space = Robolectric.buildActivity(MemberSpaceActivity.class, member).setup().get();
		assertEquals("阿琳", ((TextView) space.findViewById(R.id.tv_name)).getText().toString());
		space.findViewById(R.id.btn_say_hello).performClick();
		waitFor(() -> "打招呼成功".equals(ShadowToast.getTextOfLatestToast()));
		// Saying hello in the member space updates the list's data, so row 1 now shows the focused
		// icon while row 0 does not.
		assertEquals(R.drawable.yf_say_hello_focused_icon, sayHelloIcon(list, 1));
		assertEquals(R.drawable.yf_say_hello_icon, sayHelloIcon(list, 0));

		activity.findViewById(R.id.btn_left).performClick();
		assertTrue(activity.isFinishing());
	}

	private static int sayHelloIcon(ListView list, int position) {
		// A fresh row is built with no convertView, so the icon reflects the adapter's current
		// data rather than a recycled view.
		View row = list.getAdapter().getView(position, null, list);
		return shadowOf(((ImageView) row.findViewById(R.id.iv_say)).getDrawable()).getCreatedFromResId();
	}
}
