/*
 * Shows a ripple "searching" animation while it requests nearby users for the current location,
 * then hands the result on to another screen through the event bus. The request is sent as soon as
 * the view is built, and this fragment receives the reply as its own HTTP listener. Both success
 * and failure lead to the same delayed jump. On success the list is cut to at most ten users; on
 * failure the list is empty. After one second, each user is turned into a JSON string and posted
 * in an UpdateMapFragmentEvent along with the invitation, the map flag and the name of the host
 * activity.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.YYApplication;
import com.app.event.UpdateMapFragmentEvent;
import com.app.model.LocationInfo;
import com.app.model.NearbyUser;
import com.app.model.request.GetNearbyUserRequest;
import com.app.model.response.GetNearbyUserResponse;
import com.app.R;
import com.app.util.UserUtil;
import com.app.widget.RippleBackground;
import com.google.gson.Gson;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.e.HttpResponseListener;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 地图雷达式
 * 
 */
public class MapRadarFragment extends MyFragment implements HttpResponseListener{
	/**
	 * Null until onCreateView runs, which is why onResume and onPause check it; the animation
	 * starts when the view is built and on each resume, and stops on each pause.
	 */
	private RippleBackground mRippleBackground;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.map_radar_fragment_layout, container, false);
		initView(rootView);
		return rootView;
	}

	private void initView(View rootView) {
		mRippleBackground = (RippleBackground) rootView.findViewById(R.id.id_rb_skee_ripplr);
		mRippleBackground.startRippleAnimation();
		// The layout's own description text stays for male users; for everyone else it is replaced
		// with text about searching for men.
		if(!UserUtil.isMale()) {
			TextView tv = (TextView) rootView.findViewById(R.id.id_tv_skee_describe);
			tv.setText(" 正在为您搜索附近活跃的帅哥");
		}
		// The request goes out while the ripple is already running, so the animation covers the
		// wait for the reply.
		getNearbyPersonLists();
	}
	
	private void getNearbyPersonLists() {
		LocationInfo info = YYApplication.getInstance().getLocationInfo();
		GetNearbyUserRequest request = new GetNearbyUserRequest(info,"2");
		com.app.a.RequestManager.getInstance().request(request, GetNearbyUserResponse.class, this);
	}

	private void jumpMapUsersFragment(final ArrayList<NearbyUser> listUsers, final String invitation, final int defaultMapFlag) {
		// The Runnable runs 1000 ms later on the looper of the thread that created the Handler, so
		// the activity may be gone by then; the check below drops the jump in that case.
		new Handler().postDelayed(new Runnable(){
			public void run() {
				if(getActivity() == null || getActivity().isFinishing()) {
					return ;
				}
				//添加跳转页面
				UpdateMapFragmentEvent event = new UpdateMapFragmentEvent();
				ArrayList<String> list = new ArrayList<String>();
				// A null or empty user list still posts an event, with an empty JSON list.
				if(null != listUsers && !listUsers.isEmpty()) {
					for(NearbyUser user : listUsers) {
						list.add(new Gson().toJson(user));
					}
				}
				event.setJsons(list);
				event.setDefaultMapFlag(defaultMapFlag);
				event.setInvitation(invitation);
				// Records which activity class hosted the search, taken at the moment of posting.
				event.setFrom(getActivity().getClass().getSimpleName());
				EventBus.getDefault().post(event);
				}
		}, 1000);
	}
	
    public void onResume() {
    	super.onResume();
        if(mRippleBackground != null) {
        	mRippleBackground.startRippleAnimation();
        }
    }
    
    public void onPause() {
    	super.onPause();
        if(mRippleBackground != null) {
        	mRippleBackground.stopRippleAnimation();
        }
    }
    
	protected void onVisible(boolean b) {
		
	}

	@Override
	public void onResponeStart(String path) {
	}

	@Override
	public void onLoading(String path, long count, long current) {
		// 下载文件的时候
	}

	@Override
	public void onSuccess(String path, Object content) {
		// Only the nearby-user path is handled; a reply for any other path just has its request
		// cancelled below.
		if ("/nearby/getNearbyUser".equals(path)) {
			GetNearbyUserResponse response = (GetNearbyUserResponse) content;
			if(response != null) {
				ArrayList<NearbyUser> listUsers = response.getListUser();
				ArrayList<NearbyUser> users = new ArrayList<NearbyUser>();
				if(null != listUsers && !listUsers.isEmpty()) {
					// Keeps at most the first ten users, so a reply of 25 becomes 10 and a reply
					// of 7 stays 7. The sublist is copied into a new ArrayList because subList is
					// only a view of the original list.
					int size = 10;
					if(listUsers.size() > size) {
						listUsers = new ArrayList<NearbyUser>(listUsers.subList(0, size));
					}
					users.addAll(listUsers);
				}
				// Runs whenever the response object exists, even if it holds no users.
				jumpMapUsersFragment(users, response.getInvitation(), response.getDefaultMapFlag());
			}
		} 
		com.app.a.RequestManager.getInstance().cancel(this, path);
	}

	@Override
	public void onFailure(String path, Throwable error, int statuCode, String msg) {
		// A failed request still moves on after the delay, with no users, an empty invitation and
		// flag 0.
		jumpMapUsersFragment(new ArrayList<NearbyUser>(), "", 0);
		com.app.a.RequestManager.getInstance().cancel(this, path);
	}
}
