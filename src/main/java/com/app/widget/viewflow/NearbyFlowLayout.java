/*
 * Shows up to ten nearby users as pin-shaped avatars scattered around a central marker. The caller
 * adds the container from getView to a FrameLayout, since its params are FrameLayout ones, and the
 * container stays GONE until showUsers gets a non-empty list. Each showUsers call rebuilds
 * everything: it clears the views, adds the center marker and draws ten fresh random spots with
 * layoutPositions. It then creates one pin per user, which bindPosition places and sizes by its
 * index, loads its thumbnail and opens a user dialog on tap.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.app.R;
import com.app.YYApplication;
import com.app.model.NearbyUser;
import com.app.model.UserBase;
import com.app.widget.dialog.NearbyUserDialog;
import com.yy.util.image.ImageListenerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 附近用户头像分布显示
 * 
 */
public class NearbyFlowLayout {
	/**
	 * Used as the container's top margin and also, doubled, subtracted from the screen height to
	 * get availableHeight.
	 */
	public static int topOffset = com.yy.util.DensityUtil.dpToPx(48f);

	private Context context;
	private RelativeLayout container;
	private int screenWidth;
	private int availableHeight;
	/**
	 * Filled by layoutPositions with exactly ten entries; entry i is where user i goes, and
	 * bindPosition picks the pin size from the same index.
	 */
	private List<Position> positions = new ArrayList<NearbyFlowLayout.Position>();
	
	/**
	 * Set only inside layoutPositions and read only through positions; these fields just name the
	 * ten slots in list order.
	 */
	private Position firstPosition;
	private Position secondPosition;
	private Position thirdPosition;
	private Position fourthPosition;
	private Position fifthPosition;
	private Position sixthPosition;
	private Position seventhPosition;
	private Position eighthPosition;
	private Position ninthPosition;
	private Position tenthPosition;
	
	/**
	 * Default pin size; the slot formulas in layoutPositions use itemWidth and itemHeight to keep
	 * a pin inside its band.
	 */
	private static int itemWidth = com.yy.util.DensityUtil.dpToPx(66f);
	private static int smallItemWidth =  com.yy.util.DensityUtil.dpToPx(41f);
	private static int itemHeight = com.yy.util.DensityUtil.dpToPx(88f);
	private static int minItemHeight = com.yy.util.DensityUtil.dpToPx(51);

	private static class Position {
		int left;
		int top;

		public Position(int left, int top) {
			super();
			this.left = left;
			this.top = top;
		}

	}

	public NearbyFlowLayout(Context context) {
		this.context = context;
		container = new RelativeLayout(context);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Example: a 1920 px tall screen with a 144 px topOffset leaves 1632 px, which
		// layoutPositions splits into five bands.
		availableHeight = context.getResources().getDisplayMetrics().heightPixels - topOffset * 2;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.topMargin = topOffset;
		container.setLayoutParams(params);
		container.setVisibility(View.GONE);
	}

	public View getView() {
		return container;
	}

	/**
	 * Adds the small blue marker in the middle; its circle image is hidden so only the marker
	 * background shows. Called right after removeAllViews, so it is the first child and the user
	 * pins are drawn above it.
	 */
	private void addCenterAvatar() {
		NearbyAvatarView avatarView = new NearbyAvatarView(context);
		RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(
				com.yy.util.DensityUtil.dpToPx(27f), com.yy.util.DensityUtil.dpToPx(38f));
		avatarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		avatarView.setLayoutParams(avatarParams);
		
		avatarView.setBackgroundResource(R.drawable.map_icon_blue);
		CircleImageView avatar = avatarView.getAvatar();
		avatar.setVisibility(View.GONE);
		avatar.setImageResource(R.drawable.man_user_icon_default);
		
		RelativeLayout.LayoutParams avatarLayoutParams = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
		avatarLayoutParams.width = com.yy.util.DensityUtil.dpToPx(0x22);
		avatarLayoutParams.height = com.yy.util.DensityUtil.dpToPx(0x22);
		avatar.setLayoutParams(avatarLayoutParams);
		
		container.addView(avatarView);
	}

	/**
	 * 显示更新数据
	 * 
	 * @param users
	 */
	public void showUsers(final ArrayList<NearbyUser> users) {
		// Null or empty input leaves the current views and visibility untouched, so a hidden
		// layout stays hidden and old pins stay shown.
		if (users == null || users.isEmpty()) {
			return;
		}
		container.setVisibility(View.VISIBLE);
		container.removeAllViews();
		addCenterAvatar();
		
		// Must run before the loop, because bindPosition reads positions by index; each call draws
		// new random spots.
		layoutPositions();
		for (int i = 0; i < users.size(); i++) {
			// Only the first ten users get a pin, since there are ten positions; this also keeps
			// bindPosition's index in range.
			if (i >= positions.size()) {
				continue;
			}
			
			NearbyAvatarView avatarView = new NearbyAvatarView(context);
			avatarView.bindPosition(i);
			
			UserBase userBase = users.get(i).getUserBase();
			if (userBase != null
					&& userBase.getImage() != null
					&& !TextUtils.isEmpty(userBase.getImage()
							.getThumbnailUrl())) {
				avatarView.loadAvatar(userBase.getImage()
						.getThumbnailUrl());
			}
			
			// Copied to a final local for the listener, which looks the user up in the passed list
			// at tap time, not at bind time.
			final int index = i;
			avatarView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The context must be a FragmentActivity, or the tap throws
					// ClassCastException.
					NearbyUserDialog dialog = new NearbyUserDialog((FragmentActivity) context);
					dialog.showUser(users.get(index));
				}
			});
			container.addView(avatarView);
		}
	}

	/**
	 * Pin view with an orange marker background and a round avatar near its top; the size and
	 * params set here are defaults that bindPosition or addCenterAvatar replace.
	 */
	private class NearbyAvatarView extends RelativeLayout {
		private CircleImageView avatar;

		public NearbyAvatarView(Context context) {
			super(context);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					itemWidth, itemHeight);
			setLayoutParams(params);
			setBackgroundResource(R.drawable.map_icon_orange);

			avatar = new CircleImageView(context);
			avatar.setImageResource(R.drawable.woman_user_icon_default);
			RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(
					com.yy.util.DensityUtil.dpToPx(54f), com.yy.util.DensityUtil.dpToPx(54f));
			avatarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			avatarParams.topMargin = com.yy.util.DensityUtil.dpToPx(3.5f);
			
			avatar.setLayoutParams(avatarParams);

			addView(avatar);
		}
		
		/**
		 * Replaces the params of both this view and its avatar: leftMargin and topMargin place the
		 * pin at positions.get(index) inside the RelativeLayout, and the index picks one of five
		 * sizes, largest for 0 and 1 and smallest for 5 and 9. The index must be below
		 * positions.size().
		 */
		public void bindPosition(int index) {
			Position position = positions.get(index);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
			params.leftMargin = position.left;
			params.topMargin = position.top;
			
			RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(-2, -2);
			avatarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			// 根据下标设置头像尺寸
			if (index == 0 || index == 1) {
				params.width = itemWidth;
				params.height = itemHeight;
				avatarParams.width = com.yy.util.DensityUtil.dpToPx(55f);
				avatarParams.height = com.yy.util.DensityUtil.dpToPx(55f);
				avatarParams.topMargin = com.yy.util.DensityUtil.dpToPx(3.8f);
			} else if (index == 2 || index == 8) {
				params.width = com.yy.util.DensityUtil.dpToPx(62f);
				params.height = com.yy.util.DensityUtil.dpToPx(84F);
				avatarParams.width = com.yy.util.DensityUtil.dpToPx(54f);
				avatarParams.height = com.yy.util.DensityUtil.dpToPx(54f);
				avatarParams.topMargin = com.yy.util.DensityUtil.dpToPx(3f);
			} else if (index == 3 || index ==7) {
				params.width = com.yy.util.DensityUtil.dpToPx(49f);
				params.height = com.yy.util.DensityUtil.dpToPx(67F);
				avatarParams.width = com.yy.util.DensityUtil.dpToPx(43f);
				avatarParams.height = com.yy.util.DensityUtil.dpToPx(43f);
				avatarParams.topMargin = com.yy.util.DensityUtil.dpToPx(2.5f);
			} else if (index == 4 || index == 6) {
				params.width = com.yy.util.DensityUtil.dpToPx(58f);
				params.height = com.yy.util.DensityUtil.dpToPx(77F);
				avatarParams.width = com.yy.util.DensityUtil.dpToPx(52f);
				avatarParams.height = com.yy.util.DensityUtil.dpToPx(52f);
				avatarParams.topMargin = com.yy.util.DensityUtil.dpToPx(2.5f);
			} else {
				params.width = com.yy.util.DensityUtil.dpToPx(42f);
				params.height = com.yy.util.DensityUtil.dpToPx(55f);
				avatarParams.width = com.yy.util.DensityUtil.dpToPx(38f);
				avatarParams.height = com.yy.util.DensityUtil.dpToPx(38f);
				avatarParams.topMargin = com.yy.util.DensityUtil.dpToPx(1.5f);
			}
			
			avatar.setLayoutParams(avatarParams);
			
			setLayoutParams(params);
		}

		public CircleImageView getAvatar() {
			return avatar;
		}

		/**
		 * 加载头像
		 * 
		 * @param url
		 */
		public void loadAvatar(String url) {
			// Empty URLs are skipped so the default icon stays. This runs right after the view is
			// created and before any layout pass, so the measured sizes passed to the loader are
			// 0.
			if (TextUtils.isEmpty(url)) {
				return;
			}
			YYApplication
					.getInstance()
					.getImageLoader()
					.loadImage(
							url,
							ImageListenerFactory.createWithListener(avatar, null, null,
									false, new Response.Listener<Bitmap>() {
										@Override
										public void onResponse(Bitmap bitmap) {
											showBitmap(bitmap);
										}

										public void showBitmap(Bitmap bitmap) {
											// A null bitmap is ignored and the placeholder stays.
											if (bitmap != null) {
												avatar.setImageBitmap(bitmap);
											}
										}
									}), avatar.getMeasuredWidth(),
							avatar.getMeasuredHeight(), false, 1.0f);
		}
	}

	// 在屏幕上随机计算十个头像的位置
	private void layoutPositions() {
		// Cleared first so repeated calls keep exactly ten entries instead of appending.
		positions.clear();
		// The area is cut into five horizontal bands of avHeight and two columns of avWidth;
		// deltaHeight and deltaWidth are the slack left when a default pin is centered in a band
		// or column, samllDeltawidth the slack in a quarter-width column, and these slacks bound
		// the random jitter. Example: availableHeight 1632 and itemHeight 264 give avHeight 326
		// and deltaHeight 31, so the first pin's top lands in 652 to 666.
		int avHeight = availableHeight / 5;
		int avWidth = screenWidth / 2;
		
		int deltaHeight = (avHeight - itemHeight) / 2;
		int deltaWidth = (avWidth - itemWidth) / 2;
		
		int samllDeltawidth = (avWidth / 2 - itemWidth) / 2;
		
		// On a screen too small for the bands, bounds like deltaHeight / 2 reach 0 or less; such a
		// bound adds no random offset instead of throwing.
		Random r = new Random() {
			@Override
			public int nextInt(int bound) {
				return bound > 0 ? super.nextInt(bound) : 0;
			}
		};
		
		// Counting bands from 0 at the top, slots 0 and 1 start in band 2, slots 2 and 3 sit
		// around band 3, slots 4 and 5 around band 4, slots 6 and 7 in band 0 and slots 8 and 9 in
		// band 1.
		firstPosition = new Position(r.nextInt(deltaWidth), avHeight * 2 + r.nextInt(deltaHeight / 2));
		secondPosition = new Position(avWidth + smallItemWidth / 2 + r.nextInt(com.yy.util.DensityUtil.dpToPx(10f)), avHeight * 2 + r.nextInt(deltaHeight));
		thirdPosition = new Position(avWidth / 2 + samllDeltawidth + r.nextInt(samllDeltawidth), avHeight * 3 - (avHeight - minItemHeight) /2 +  r.nextInt((avHeight - minItemHeight) / 2));
		fourthPosition = new Position(avWidth / 2 + avWidth + r.nextInt(avWidth / 2 - itemWidth), avHeight * 3 + deltaHeight / 6 + r.nextInt(deltaHeight * 5 / 6));
		
		fifthPosition = new Position(avWidth / 2 - itemWidth / 2 - r.nextInt(itemWidth / 2), avHeight * 4 + r.nextInt(deltaHeight / 2));
		sixthPosition = new Position(avWidth - r.nextInt(itemWidth / 2), avHeight * 4 - itemHeight / 2 - r.nextInt(itemWidth / 2));
		seventhPosition = new Position(avWidth - itemWidth - r.nextInt(samllDeltawidth), deltaHeight / 2 + r.nextInt(deltaHeight / 2));
		eighthPosition = new Position(avWidth + r.nextInt(deltaWidth), avHeight - itemHeight - r.nextInt(deltaHeight / 2));
		ninthPosition = new Position(avWidth - itemWidth + r.nextInt(itemWidth / 2), avHeight + deltaHeight / 2 + r.nextInt(deltaHeight / 2));
		tenthPosition = new Position(avWidth + avWidth / 2 + r.nextInt(samllDeltawidth), avHeight * 2 - itemHeight - r.nextInt(deltaHeight / 2));
		
		// The add order fixes each slot's index, and with it which user lands there and what size
		// bindPosition gives it.
		positions.add(firstPosition);
		positions.add(secondPosition);
		positions.add(thirdPosition);
		positions.add(fourthPosition);
		positions.add(fifthPosition);
		positions.add(sixthPosition);
		positions.add(seventhPosition);
		positions.add(eighthPosition);
		positions.add(ninthPosition);
		positions.add(tenthPosition);
	}
}
