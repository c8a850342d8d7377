/*
 * Checks the visitors list without a server. An empty reply page hides the list and shows a hint.
 * A failed load toasts either a default message or the server's own message.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.ServerTest;
import com.app.model.response.GetSeeMeListResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The visitors list with no server: its requests fail. */
@RunWith(RobolectricTestRunner.class)
public class VisitorMeFailureTest {

	@Test
	public void emptyReplyShowsHintInsteadOfList() {
		VisitorMeActivity activity = VisitorMeActivityTest.open();
		// The response listener is called directly with a parsed empty page, so no network is
		// needed.
		activity.httpRespone.onSuccess("/space/getSeeMeList", new Gson().fromJson(
				"{pageNum:1,pageSize:20,totalCount:0,listSeeMe:[]}", GetSeeMeListResponse.class));
		assertEquals(View.GONE, activity.findViewById(R.id.list_view).getVisibility());
		TextView empty = (TextView) activity.findViewById(R.id.empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("暂无访客，快去缘分页找找", empty.getText().toString());
	}

	@Test
	public void failureToastsDefaultOrServerMessage() throws Exception {
		VisitorMeActivity activity = VisitorMeActivityTest.open();
		// The real request fails first and toasts the default text; the direct onFailure call then
		// shows the server's message instead.
		ServerTest.waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
		activity.httpRespone.onFailure("/space/getSeeMeList", null, 500, "服务器忙");
		assertEquals("服务器忙", ShadowToast.getTextOfLatestToast());
	}
}
