/*
 * ListView that adds a centered text header and footer when enabled. It watches its own scrolling
 * and calls the listener once each time the header or footer row comes into view. atTop and atEnd
 * remember the previous scroll's result, so the calls are edge-triggered.
 */
package com.yy.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 分页列表：启用时显示头部（下拉刷新）和底部（加载更多），滑到它们时回调
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {
	private final TextView header;
	private final TextView footer;
	private IXListViewListener listener;
	/**
	 * True when the last onScroll saw the header row on screen; it goes back to false once the
	 * header scrolls away.
	 */
	private boolean atTop;
	private boolean atEnd;

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = barView(context, "下拉刷新");
		footer = barView(context, "加载更多");
		setOnScrollListener(this);
	}

	private static TextView barView(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setMinHeight(com.yy.util.DensityUtil.dpToPx(48f));
		return view;
	}

	public void setPullRefreshEnable(boolean enable) {
		if (!enable) {
			removeHeaderView(header);
		} else if (getHeaderViewsCount() == 0) {
			// Only added when no header view exists, so enabling twice does not add it twice.
			addHeaderView(header, null, false);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		if (!enable) {
			removeFooterView(footer);
		} else if (getFooterViewsCount() == 0) {
			addFooterView(footer, null, false);
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 只在刚滑到头部或底部时回调一次
		boolean top = getHeaderViewsCount() > 0 && visibleItemCount > 0 && firstVisibleItem == 0;
		// totalItemCount includes the footer, so this is true once the last row shows: first 10,
		// visible 5 and total 15 give 15 >= 15.
		boolean end = getFooterViewsCount() > 0 && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount;
		if (listener != null && top && !atTop) {
			listener.onRefresh();
		}
		if (listener != null && end && !atEnd) {
			listener.onLoadMore();
		}
		atTop = top;
		atEnd = end;
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
