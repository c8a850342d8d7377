/*
 * Nearby screen that starts with MapRadarFragment and then reacts to UpdateMapFragmentEvent on the
 * main thread. A defaultMapFlag of 1 replaces the radar with a MapUserFragment built from the
 * event's JSON strings and invitation. Any other value parses each string into a NearbyUser and
 * shows the users in a NearbyFlowLayout, added once to the same container.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.app.R;
import com.app.event.UpdateMapFragmentEvent;
import com.app.model.NearbyUser;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.MapRadarFragment;
import com.app.ui.fragment.MapUserFragment;
import com.app.widget.viewflow.NearbyFlowLayout;
import com.google.gson.Gson;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 附近：先雷达搜索，再显示地图或头像分布
 */
public class NearbyActivity extends YYBaseActivity {
	private NearbyFlowLayout flowLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby);
		EventBus.getDefault().register(this);
		// Only on a fresh start; after recreation the fragment manager restores the fragment
		// itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.nearby_container, new MapRadarFragment()).commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(UpdateMapFragmentEvent event) {
		// Events from other senders are ignored: from must equal "NearbyActivity".
		if (!getClass().getSimpleName().equals(event.getFrom())) {
			return;
		}
		if (event.getDefaultMapFlag() == 1) {
			getSupportFragmentManager().beginTransaction().replace(R.id.nearby_container,
					MapUserFragment.newInstance(event.getJsons(), event.getInvitation())).commit();
			return;
		}
		ArrayList<NearbyUser> users = new ArrayList<NearbyUser>();
		for (String json : event.getJsons()) {
			users.add(new Gson().fromJson(json, NearbyUser.class));
		}
		if (flowLayout == null) {
			flowLayout = new NearbyFlowLayout(this);
			((ViewGroup) findViewById(R.id.nearby_container)).addView(flowLayout.getView());
		}
		flowLayout.showUsers(users);
	}
}
