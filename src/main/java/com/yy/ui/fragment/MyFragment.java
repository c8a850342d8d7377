/*
 * Turns setUserVisibleHint into an onVisible callback that fires only when the hint actually
 * changes, and only after the base class has stored the new value.
 */
package com.yy.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * 对用户可见状态变化时回调 onVisible
 */
public abstract class MyFragment extends Fragment {

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		boolean changed = getUserVisibleHint() != isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		if (changed) {
			onVisible(isVisibleToUser);
		}
	}

	protected abstract void onVisible(boolean b);
}
