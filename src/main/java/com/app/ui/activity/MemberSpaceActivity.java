/*
 * Shows one member's profile, passed in as the Serializable userBase extra, and lets the viewer
 * greet that member. The greet button sends a SayHelloRequest through RequestManager with this
 * activity as the callback. On success the local UserBase is marked greeted, a SayHelloEvent is
 * posted on the EventBus, and a toast confirms it. On failure the server's message, or a default
 * text, is shown. onDestroy cancels every request still tagged with this activity, so no reply
 * reaches a destroyed screen.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.app.R;
import com.app.YYApplication;
import com.app.event.SayHelloEvent;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.yy.util.e.HttpResponseListener;
import com.yy.util.text.StringUtil;
import de.greenrobot.event.EventBus;

/**
 * 会员空间：昵称，年龄，头像，打招呼
 */
public class MemberSpaceActivity extends YYBaseActivity implements HttpResponseListener {
	private UserBase userBase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_space);
		// The extra must be present, since every view below reads from it.
		userBase = (UserBase) getIntent().getSerializableExtra("userBase");
		((TextView) findViewById(R.id.tv_name)).setText(userBase.getNickName());
		((TextView) findViewById(R.id.tv_age)).setText(userBase.getAge() + "岁");
		NetworkImageView avatar = (NetworkImageView) findViewById(R.id.iv_avatar);
		avatar.setDefaultImageResId(R.drawable.user_icon_default);
		avatar.setImageUrl(userBase.getImage() == null ? null : userBase.getImage().getImageUrl(),
				YYApplication.getInstance().getImageLoader());
		findViewById(R.id.btn_say_hello).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Object.class is enough because only success or failure is used, not the reply's
				// content.
				com.app.a.RequestManager.getInstance().request(new SayHelloRequest(userBase.getId()), Object.class, MemberSpaceActivity.this);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		com.app.a.RequestManager.getInstance().cancelAll(this);
	}

	@Override
	public void onResponeStart(String path) {
	}

	@Override
	public void onLoading(String path, long count, long current) {
	}

	@Override
	public void onFailure(String path, Throwable error, int statusCode, String msg) {
		ToastUtil.show(StringUtil.isEmpty(msg) ? "打招呼失败" : msg);
	}

	@Override
	public void onSuccess(String path, Object reply) {
		userBase.setSayHello(true);
		EventBus.getDefault().post(new SayHelloEvent(userBase.getId(), true));
		ToastUtil.show("打招呼成功");
	}
}
