/*
 * Builds one list row that holds two user cards side by side, and lets the row be reused. The row
 * and each card keep their helper object in the view tag: from returns the YuanfenRowView stored
 * on a passed view or makes a new one, and bindUsers finds each card's holder through the tags of
 * the row's two children. Binding hands each holder the current listeners, then fills in avatar,
 * badges, name, age and up to three labels. Tapping a card opens the member page, and tapping the
 * greeting icon forwards to the caller's listener.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.UserBase;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.util.UserUtil;
import com.app.widget.SelectableRoundedImageView;
import com.wbtech.ums.UmsAgent;
import com.yy.util.image.ImageListenerFactory;
import com.yy.util.text.StringUtil;

import java.util.List;

public class YuanfenRowView {
	private LinearLayout rowLayout;

	private static class YuanfenItemHolder {
		private Layout58.OnItemClickListener<UserBase> itemClickListener;
		private View.OnClickListener clickListener;

		private View root;

		private LabelLayout labelLayout;
		private SelectableRoundedImageView avatarImage;
		private ImageView hotIcon;
		private ImageView sayHelloIcon;
		private ImageView videoAuthIcon;
		private ImageView playIcon;
		private TextView nameText;
		private TextView ageText;

		private LinearLayout bottomContainer;
		private View topContainer;

		public void setItemClickListener(Layout58.OnItemClickListener<UserBase> itemClickListener) {
			this.itemClickListener = itemClickListener;
		}

		public void setClickListener(View.OnClickListener onClickListener) {
			this.clickListener = onClickListener;
		}

		public YuanfenItemHolder(Context context) {
			root = View.inflate(context, R.layout.yuanfen_list_item, null);
			labelLayout = (LabelLayout) root.findViewById(R.id.labelLayout);
			avatarImage = (SelectableRoundedImageView) root.findViewById(R.id.iv);
			avatarImage.setImageResource(R.drawable.rouned_woman_default);
			hotIcon = (ImageView) root.findViewById(R.id.iv_hot);
			sayHelloIcon = (ImageView) root.findViewById(R.id.iv_say);
			videoAuthIcon = (ImageView) root.findViewById(R.id.iv_video_auth);
			playIcon = (ImageView) root.findViewById(R.id.iv_play);
			nameText = (TextView) root.findViewById(R.id.tv_name);
			ageText = (TextView) root.findViewById(R.id.tv_age);

			bottomContainer = (LinearLayout) root
					.findViewById(R.id.bottom_layout);

			topContainer = root.findViewById(R.id.top_layout);

			// Cards are square. The row has 9 dp padding on each side and the two cards have 4.5
			// dp margins facing each other, three 9 dp gaps in all. Example: if 9 dp is 27 px on a
			// 1080 px screen, itemWidth is (1080 - 81) / 2 = 499 px.
			int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			int itemWidth = (screenWidth - com.yy.util.DensityUtil
					.dpToPx(9f) * 3) / 2;

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					itemWidth, itemWidth);
			topContainer.setLayoutParams(layoutParams);

			LinearLayout.LayoutParams otherLayoutParams = new LinearLayout.LayoutParams(
					itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			bottomContainer.setLayoutParams(otherLayoutParams);

			// bindUsers reads this tag to get back the holder of each card.
			root.setTag(this);
		}

		public View getView() {
			return root;
		}

		public void bind(final UserBase user) {
			// A null user leaves the slot hidden, so a reused row shows and opens no earlier user.
			root.setVisibility(user == null ? View.INVISIBLE : View.VISIBLE);
			if (user == null) {
				return;
			}
			// 默认图片
			if (UserUtil.isMale()) {
				avatarImage.setImageResource(R.drawable.rouned_woman_default);
			} else {
				avatarImage.setImageResource(R.drawable.man_user_icon_default);
			}
			// 头像
			if (user.getImage() != null
					&& !StringUtil.isEmpty(user.getImage().getImageUrl())) {
				// The avatar's current size is passed; on a card not yet laid out, getWidth and
				// getHeight return 0.
				YYApplication
						.getInstance()
						.getImageLoader()
						.loadImage(user.getImage().getImageUrl(),
								ImageListenerFactory.create(avatarImage), avatarImage.getWidth(),
										avatarImage.getHeight(), false, 0f);
			}

			// 打招呼
			if (user.isSayHello()) {
				sayHelloIcon.setImageDrawable(root.getContext()
						.getResources()
						.getDrawable(R.drawable.yf_say_hello_focused_icon));
			} else {
				sayHelloIcon.setImageDrawable(root.getContext()
						.getResources()
						.getDrawable(R.drawable.yf_say_hello_icon));
			}
			// 热门
			if (user.getIsHot() == 1) {
				hotIcon.setVisibility(View.VISIBLE);
				hotIcon.setImageResource(R.drawable.yuan_hot);
			} else {
				hotIcon.setVisibility(View.GONE);
			}
			// 视频认证
			if (user.getIsVideoUser() == 1) {
				videoAuthIcon.setVisibility(View.VISIBLE);
				videoAuthIcon.setImageResource(R.drawable.yuan_video_auth);
				playIcon.setVisibility(View.VISIBLE);
				playIcon.setImageResource(R.drawable.yuan_play);
			} else {
				videoAuthIcon.setVisibility(View.GONE);
				playIcon.setVisibility(View.GONE);
			}
			// 名字
			nameText.setText(user.getNickName());
			// 年龄
			ageText.setText(user.getAge() + "岁");

			// At most the first three labels are shown; subList is a view over the user's own
			// list. A null or empty list is passed on as is.
			List<String> labelList = user.getLabelList();
			if (labelList != null && !labelList.isEmpty()
					&& labelList.size() > 3) {
				labelList = labelList.subList(0, 3);
			}
			labelLayout.setLabels(labelList);

			// Set again on every bind so the handler captures the current user. It opens the
			// member page with the user as the userBase extra, logs an event, then notifies
			// itemClickListener if one is set.
			root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(v.getContext(),
							MemberSpaceActivity.class);
					intent.putExtra("userBase", user);
					v.getContext().startActivity(intent);
					UmsAgent
							.onEvent(YYApplication.getInstance(),"yfToUserInfo");
					if (itemClickListener != null) {
						itemClickListener
								.onItemClick(user, v);
					}
				}
			});
			sayHelloIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The user is put on the icon's tag so the shared clickListener, which
					// receives this icon as v, can tell which user was tapped.
					sayHelloIcon.setTag(user);
					if (clickListener != null) {
						clickListener.onClick(v);
					}
				}
			});

		}
	}

	/**
	 * Builds a vertical outer layout whose only child is a horizontal row of two equal-weight
	 * cards; bindUsers relies on that exact nesting, child 0 and then its children 0 and 1.
	 */
	public YuanfenRowView(Context context) {
		rowLayout = new LinearLayout(context);
		rowLayout.setPadding(com.yy.util.DensityUtil.dpToPx(2 * 4.5f), 0,
				com.yy.util.DensityUtil.dpToPx(2 * 4.5f), 0);
		rowLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout firstRow = new LinearLayout(context);
		firstRow.setOrientation(LinearLayout.HORIZONTAL);

		View firstView = new YuanfenItemHolder(context).getView();
		LinearLayout.LayoutParams firstPrarams = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		firstPrarams.leftMargin = 0;
		firstPrarams.topMargin = com.yy.util.DensityUtil.dpToPx(4.5f);
		firstPrarams.rightMargin = com.yy.util.DensityUtil.dpToPx(4.5f);
		firstPrarams.bottomMargin = com.yy.util.DensityUtil.dpToPx(4.5f);
		firstView.setLayoutParams(firstPrarams);

		View secondView = new YuanfenItemHolder(context).getView();
		LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		secondParams.leftMargin = com.yy.util.DensityUtil.dpToPx(4.5f);
		secondParams.topMargin = com.yy.util.DensityUtil.dpToPx(4.5f);
		secondParams.rightMargin = 0;
		secondParams.bottomMargin = com.yy.util.DensityUtil.dpToPx(4.5f);
		secondView.setLayoutParams(secondParams);

		firstRow.addView(firstView);
		firstRow.addView(secondView);
		rowLayout.addView(firstRow);

		rowLayout.setTag(this);
	}

	public void bindUsers(UserBase firstUser, UserBase secondUser,
			View.OnClickListener clickListener,
			Layout58.OnItemClickListener<UserBase> itemClickListener
		) {
		ViewGroup wapper = (ViewGroup) rowLayout.getChildAt(0);

		// The holder fields are read at click time, so each bind replaces the listeners left from
		// the row's earlier use; a null firstUser or secondUser hides that card.
		Object firstObj = wapper.getChildAt(0).getTag();
		if (firstObj != null && firstObj instanceof YuanfenItemHolder) {
			YuanfenItemHolder firstHolder = (YuanfenItemHolder) firstObj;
			firstHolder.setClickListener(clickListener);
			firstHolder.setItemClickListener(itemClickListener);
			firstHolder.bind(firstUser);
		}

		Object secondObj = wapper.getChildAt(1).getTag();
		if (secondObj != null && secondObj instanceof YuanfenItemHolder) {
			YuanfenItemHolder secondHolder = (YuanfenItemHolder) secondObj;
			secondHolder.setClickListener(clickListener);
			secondHolder.setItemClickListener(itemClickListener);
			secondHolder.bind(secondUser);
		}
	}

	public View getView() {
		return rowLayout;
	}

	/**
	 * 创建row
	 * 
	 * @param context
	 * @param view
	 * @return
	 */
	public static YuanfenRowView from(Context context, View view) {
		// Reuses the row whose root view is passed in, recognised by the tag the constructor sets;
		// a null or other view gets a new row. Either way the caller must call bindUsers, since a
		// reused row still shows its old users.
		if (view != null && view.getTag() != null
				&& view.getTag() instanceof YuanfenRowView) {
			return (YuanfenRowView) view.getTag();
		}
		return new YuanfenRowView(context);
	}
}
