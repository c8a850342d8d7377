/*
 * Common base for the app's screens. It exposes the activity as mContext, keeps one reusable
 * progress dialog, and opens WebViewActivity with url and title extras.
 */
package com.app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.app.ui.activity.WebViewActivity;

/**
 * 界面基类
 */
public class YYBaseActivity extends FragmentActivity {
	protected Context mContext;
	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	public void showLoadingDialog(String message) {
		// The dialog is created once and reused, so later calls only change its message.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
		}
		loadingDialog.setMessage(message);
		loadingDialog.show();
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/** 打开网页 */
	public void showWebViewActivity(String url, String title) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	/**
	 * Subclasses override this to hide the head menu; the base always allows it.
	 */
	protected boolean canShowHeadMenu() {
		return true;
	}
}
