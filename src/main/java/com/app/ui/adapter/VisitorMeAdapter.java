/*
 * List adapter for visitors that keeps its own growing list of SeeMe rows. setData appends a page,
 * and setChangeData overwrites rows whose user id matches. Neither method calls
 * notifyDataSetChanged, so the caller has to call it after either one. getView reuses convertView,
 * loads the thumbnail through the shared image loader, and picks the greeting icon from
 * isSayHello.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.app.R;
import com.app.YYApplication;
import com.app.model.SeeMe;
import com.app.model.UserBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 访客列表：头像，昵称，年龄，是否打过招呼
 */
public class VisitorMeAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<SeeMe> list = new ArrayList<SeeMe>();

	public VisitorMeAdapter(Context context) {
		this.context = context;
	}

	/** 加在已显示的行后面 */
	public void setData(List<SeeMe> data) {
		list.addAll(data);
	}

	/** 替换同一用户已显示的行 */
	public void setChangeData(List<SeeMe> data) {
		for (SeeMe changed : data) {
			for (int i = 0; i < list.size(); i++) {
				// Every row with the same id is replaced. Each changed item scans the whole list,
				// so 5 changes over 100 rows make 500 comparisons.
				if (list.get(i).getUserBase().getId().equals(changed.getUserBase().getId())) {
					list.set(i, changed);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SeeMe getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id moves when rows shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : View.inflate(context, R.layout.visitor_me_item, null);
		SeeMe item = getItem(position);
		UserBase user = item.getUserBase();
		NetworkImageView avatar = (NetworkImageView) view.findViewById(R.id.iv_avatar);
		avatar.setDefaultImageResId(R.drawable.user_icon_default);
		avatar.setImageUrl(user.getImage() == null ? null : user.getImage().getThumbnailUrl(),
				YYApplication.getInstance().getImageLoader());
		((TextView) view.findViewById(R.id.tv_name)).setText(user.getNickName());
		((TextView) view.findViewById(R.id.tv_age)).setText(user.getAge() + "岁");
		((ImageView) view.findViewById(R.id.iv_say)).setImageResource(item.getIsSayHello() == 1
				? R.drawable.yf_say_hello_focused_icon : R.drawable.yf_say_hello_icon);
		return view;
	}
}
