/*
 * Title bar fragment that inflates a left image button, a title and a right view, and lets the
 * host set the title, the left icon with its tap handler, and the right view's visibility.
 */
package com.yy.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;

/**
 * 标题栏：左边按钮，标题，右边控件
 */
public class ActionBarFragment extends Fragment {
	private ImageView leftButton;
	private TextView titleView;
	private View rightView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.action_bar_fragment, container, false);
		// The setters below use these fields, so they only work once onCreateView has run; before
		// that the fields are null.
		leftButton = (ImageView) view.findViewById(R.id.btn_left);
		titleView = (TextView) view.findViewById(R.id.tv_title);
		rightView = view.findViewById(R.id.tv_right);
		return view;
	}

	/** 标题 */
	public void setTitleText(String title) {
		titleView.setText(title);
	}

	/** 左边按钮 */
	public void setLeftButton(int drawable, final OnLeftClickListener listener) {
		leftButton.setImageResource(drawable);
		// Shown whenever an icon is set, whatever visibility the layout gave it.
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
			}
		});
	}

	/** 右边控件是否显示 */
	public void setRightVisibility(int visibility) {
		rightView.setVisibility(visibility);
	}

	public interface OnLeftClickListener {
		void onClick(View v);
	}
}
