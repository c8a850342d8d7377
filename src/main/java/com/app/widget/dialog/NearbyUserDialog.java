/*
 * Untitled dialog showing one nearby user's name, age and thumbnail. showUser fills the views and
 * shows the dialog. Its button opens MemberSpaceActivity with the UserBase as the userBase extra
 * and then dismisses the dialog. One dialog can be reused for several users, since each call
 * rebinds the views and the click listener.
 */
package com.app.widget.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.app.R;
import com.app.YYApplication;
import com.app.model.NearbyUser;
import com.app.model.UserBase;
import com.app.ui.activity.MemberSpaceActivity;

/**
 * 附近一个用户：头像，昵称，年龄，去他的空间
 */
public class NearbyUserDialog extends Dialog {
	private final FragmentActivity activity;

	public NearbyUserDialog(FragmentActivity activity) {
		super(activity);
		this.activity = activity;
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_nearby_user);
	}

	public void showUser(NearbyUser user) {
		final UserBase userBase = user.getUserBase();
		((TextView) findViewById(R.id.tv_name)).setText(userBase.getNickName());
		((TextView) findViewById(R.id.tv_age)).setText(userBase.getAge() + "岁");
		NetworkImageView avatar = (NetworkImageView) findViewById(R.id.iv_avatar);
		avatar.setDefaultImageResId(R.drawable.user_icon_default);
		avatar.setImageUrl(userBase.getImage() == null ? null : userBase.getImage().getThumbnailUrl(),
				YYApplication.getInstance().getImageLoader());
		findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MemberSpaceActivity.class);
				// This key must match the one MemberSpaceActivity reads.
				intent.putExtra("userBase", userBase);
				activity.startActivity(intent);
				dismiss();
			}
		});
		show();
	}
}
