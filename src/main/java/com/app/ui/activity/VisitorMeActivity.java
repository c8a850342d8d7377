/*
 * Shows a paged list of the visitors who viewed the current user. onCreate requests page 1, and
 * each later page is requested by pull-to-load through the same httpRespone listener. That
 * listener appends rows, switches load-more on or off, and shows an empty message when there are
 * none. A SayHelloEvent received on the main thread marks the matching visitor's row as greeted.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.R;
import com.app.event.SayHelloEvent;
import com.app.model.SeeMe;
import com.app.model.User;
import com.app.model.request.GetSeeMeListRequest;
import com.app.model.response.GetSeeMeListResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.VisitorMeAdapter;
import com.app.util.ToastUtil;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.e.HttpResponseListener;
import com.yy.util.text.StringUtil;
import com.yy.widget.pullrefresh.PullRefreshListView;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 *
 * @description 
 *          谁看过我
 */
public class VisitorMeActivity extends YYBaseActivity implements PullRefreshListView.IXListViewListener {
	/**
	 * 列表数据
	 */
	private ArrayList<SeeMe> adapterList;
	/**
	 * 分页，列表视图
	 */
	private PullRefreshListView listView;
	/**
	 * 适配器
	 */
	private VisitorMeAdapter adapter;
	/**
	 * 空数据提示
	 */
	private TextView emptyView;
	/**
	 * 用户
	 */
	private User user;
	/**
	 * 页数
	 */
	private int pageNum = 1;
	/**
	 * 每页大小
	 */
	private int pageSize = 20;

	/*http请求回调接口*/
	HttpResponseListener httpRespone = new HttpResponseListener(){

		@Override
		public void onResponeStart(String url) {
			// Only the first page shows the blocking dialog, so pulling to load more pages does
			// not cover the list.
			if (pageNum == 1) {
				showLoadingDialog("正在加载中...");
			}
		}

		@Override
		public void onLoading(String url, long count, long current) {
		}

		@Override
		public void onFailure(String url, Throwable error, int errorCode, String msg) {
			// The server's message is preferred, with a generic text as fallback; the dialog is
			// dismissed in both cases.
			if(!StringUtil.isEmpty(msg)){
				ToastUtil.show(msg);
			} else {
				ToastUtil.show("加载失败");
			}
			dismissLoadingDialog();
		}

		@Override
		public void onSuccess(String url, Object obj) {
			if (obj!=null && obj instanceof GetSeeMeListResponse) {
				GetSeeMeListResponse response = (GetSeeMeListResponse)obj;
				if(response!=null){
					// The page number and size come from the server's reply, so loadMoreData asks
					// for the next page after it. For example, a reply with page 2 leads to a
					// request for page 3.
					pageNum=response.getPageNum();
					pageSize=response.getPageSize();
					int totalCount=response.getTotalCount();
					if (response != null && response.getListSeeMe() != null) {
						// adapterList holds every row the adapter was given, all pages, so
						// onEventMainThread edits the rows that are on screen.
						adapterList.addAll(response.getListSeeMe());
						adapter.setData(response.getListSeeMe());
						adapter.notifyDataSetChanged();
					}

					// With a total of 45 and 20 rows shown, load-more is turned on; once 45 rows
					// are shown it is turned off. If the count ever exceeds the total, neither
					// branch runs and the previous setting stays.
					if(totalCount>adapter.getCount()){
						listView.setPullLoadEnable(true);
					}
					if(totalCount==adapter.getCount()){
						listView.setPullLoadEnable(false);
					}

					// Both the hiding of the list and the empty message are only set here and are
					// not reversed in this class.
					if (adapter.getCount() <= 0) {
						listView.setVisibility(View.GONE);
						emptyView.setText("暂无访客，快去缘分页找找");
						emptyView.setVisibility(View.VISIBLE);
					}
				}
			}
			// The dialog is dismissed for every success callback, including replies of another
			// type.
			dismissLoadingDialog();
		}
	};

	/*重写父类方法*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visitor_me);
		EventBus.getDefault().register(this);
		user = (User) getIntent().getSerializableExtra("currentMember");
		initActionBarView();
		/**加载数据**/
		com.app.a.RequestManager.getInstance().request(new GetSeeMeListRequest(pageNum, pageSize), GetSeeMeListResponse.class, httpRespone);
		//加载列表
		initView();
		initData();
	}

	/**
	 * 加载控件
	 */
	private void initView() {
		listView = (PullRefreshListView) findViewById(R.id.list_view);
		// Pull-to-refresh stays off because onRefresh is empty, and load-more stays off until a
		// reply reports more rows than are shown.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setDivider(null);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				UmsAgent.onEvent(mContext, "listItemClick");
				if (adapterView.getAdapter() != null) {
					SeeMe item = (SeeMe) adapterView.getAdapter().getItem(position);
					if (item != null) {
						Intent intent = new Intent(VisitorMeActivity.this, MemberSpaceActivity.class);
						intent.putExtra("userBase", item.getUserBase());
						// The tapped position is passed along with the visitor's user data.
						intent.putExtra("position", position);
						startActivity(intent);
					}
				}
			}
		});
		emptyView = (TextView) findViewById(R.id.empty);
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		adapterList = new ArrayList<SeeMe>();
		// The adapter is created only when none exists, while adapterList always starts empty.
		if (adapter == null) {
			adapter = new VisitorMeAdapter(this);
		}
		listView.setAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(SayHelloEvent event) {
		// Events that arrive before initData has run are ignored.
		if(adapter==null ||adapterList==null) return ;
		String userId=event.getUserId();
		for (int i = 0; i < adapterList.size(); i++) {
			// Only the first row whose user id matches is updated, which requires every row to
			// have a user base with a non-null id. If nothing matches, the adapter is still
			// refreshed with the unchanged list.
			if(adapterList.get(i).getUserBase().getId().equals(userId)){
				adapterList.get(i).getUserBase().setSayHello(event.isSayHello());
				adapterList.get(i).setIsSayHello(1);
				break;
			}
		}
		adapter.setChangeData(adapterList);
		adapter.notifyDataSetChanged();
	}


	private void initActionBarView() {
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setRightVisibility(View.GONE);

		actionBarFragment.setTitleText(getText(R.string.str_vist_me_title).toString());
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.OnLeftClickListener() {
			@Override
			public void onClick(View v) {
				UmsAgent.onEvent(mContext, "btnBack");
				finish();
			}
		});
	}
	/**下拉刷新*/
	@Override
	public void onRefresh() {
	}
	/**上拉加载更多*/
	@Override
	public void onLoadMore() {
		loadMoreData();
	}

	/**加载数据*/
	private void loadMoreData(){
		// Asks for the page after the last one reported, using the page size from that reply.
		com.app.a.RequestManager.getInstance().request(new GetSeeMeListRequest(pageNum+1, pageSize), GetSeeMeListResponse.class, httpRespone);
	}


	@Override
	protected boolean canShowHeadMenu() {
		// The head menu is shown unless the stored flag equals 1.
		return com.app.util.a.PreferenceUtil.getInstance().getHeadMenuFlag() != 1;
	}


}
