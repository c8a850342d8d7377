/*
 * Shows a map that cannot be moved, centred on the device's first location fix, with nearby users
 * drawn as round avatar markers at random spots on the screen. The steps run in a fixed order.
 * Once the map has loaded, the projection is refreshed and location updates start. The first fix
 * centres the map and loads the users, either from the JSON list in the arguments or, when that
 * list is missing or empty, from a nearby-user request. handleData then calls initOverlay, which
 * picks one screen point per user and adds one marker per user. Each user marker's zIndex is its
 * index in listUsers, so a tap can find the user again. Avatars are cached by URL in a static map
 * of soft references.
 */
package com.app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.model.LocationInfo;
import com.app.model.NearbyUser;
import com.app.model.OnlineGirlCfg;
import com.app.model.OnlineGirlInfo;
import com.app.model.UserBase;
import com.app.model.request.GetNearbyUserRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetNearbyUserResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.app.widget.dialog.NearbyUserDialog;
import com.app.widget.viewflow.CircleImageView;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.e.HttpResponseListener;
import com.yy.util.text.StringUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 地图搜索展示
 */
public class MapUserFragment extends MyFragment implements View.OnClickListener, com.app.util.b.LocationUtil.LocationCallBack, HttpResponseListener{
	private MapView mMapView = null;
	private BaiduMap mBaiduMap;
	private  ImageView mImageView;
	private LatLng llPublic;
	//定位工具
	private com.app.util.b.LocationUtil locationUtil;
	
	/**
	 * Only the first fix centres the map, sets the placeholder alpha and loads users; later fixes
	 * only update the my-location data.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	
	/**
	 * zIndex of the own-position marker, which clickMarker ignores. User markers instead take
	 * their list index as zIndex.
	 */
	private final int MY_ICON = 111;
	private YYBaseActivity mActivity;
	   
	NearbyUserDialog  dialog;
	NearbyUserDialog  dialog2;
	/**
	 * Holds the users shown on the map, in marker order: the marker with zIndex i stands for the
	 * user at index i.
	 */
	private ArrayList<NearbyUser> listUsers = new ArrayList<NearbyUser>();
	private Projection projection;
	/**
	 * Screen points in user order; addMarker's position i is drawn at points.get(i) after
	 * conversion to map coordinates.
	 */
	private List<Point>points=new ArrayList<Point>();
	
	/**
	 * Static, so the location-based toast appears at most once while the class stays loaded,
	 * across all instances of this fragment.
	 */
	private static boolean  showToast ;
	
	 /**
	  * Each string in jsons must be a Gson form of NearbyUser. The list is parsed only after the
	  * first location fix.
	  */
	 public static MapUserFragment newInstance(ArrayList<String> jsons, String invitation) {
		 MapUserFragment fragment = new MapUserFragment();
	        
		Bundle args = new Bundle();
	    args.putStringArrayList(LIST_EXTRA, jsons);
        args.putString(STRING_EXTRA, invitation);
	    fragment.setArguments(args);
	        
	    return fragment;
	}
	public MapUserFragment() {
	}

	private static String LIST_EXTRA = "LIST_EXTRA";
	private static String STRING_EXTRA = "STRING_EXTRA";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GetConfigInfoResponse res = YYApplication.getInstance().getConfigInfo();
    	// The toast needs the config, its other-config part and an LBS flag equal to "3", and it
    	// must not have been shown already.
    	if(null != res && null != res.getOtherCfg()&& StringUtil.equals("3",res.getOtherCfg().getLbsFlag()) && !showToast ) {
    		showToast = true;
    		ToastUtil.show("为您搜索了在附近出现过的女用户");
    	}
	}
	@Override
	protected void onVisible(boolean b) {
		
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (YYBaseActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// initView needs the attached activity; onDestroyView clears it, so it is taken again for a
		// view built anew, as when the fragment is attached again.
		FrameLayout rootView =new FrameLayout(YYApplication.getInstance());
		mActivity = (YYBaseActivity) getActivity();
		
		initView(rootView);
		return rootView;
	}
		
	private void initView(FrameLayout rootView) {
		
		// With no activity attached, nothing is built and the returned FrameLayout stays empty.
		if(null == mActivity) {
			return ;
		}
		// 地图初始化
		mMapView = new MapView(mActivity);
		mMapView.setClickable(true);
		FrameLayout.LayoutParams mMapParams1 =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mMapView.setLayoutParams(mMapParams1);
		
		// Placeholder image laid over the whole map. Alpha 0 hides it; the first fix raises it to
		// 0.4 when that fix has no address.
		mImageView =new ImageView(YYApplication.getInstance());	
		FrameLayout.LayoutParams mMapParams2 =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mImageView.setLayoutParams(mMapParams2);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mImageView.setImageResource(R.drawable.map_nodata_bg);
		
		rootView.addView(mMapView);
		rootView.addView(mImageView);
	
		mImageView.setAlpha(0f);
		mBaiduMap = mMapView.getMap();
		// The projection is taken here and again once the map has loaded; loadToMap also fetches
		// it if it is still null.
		projection =mBaiduMap.getProjection();
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(u);
		
		
		// Scrolling, zooming, rotating and tilting are all switched off, so the view stays at zoom
		// 15 on the centred location.
		UiSettings setting = mBaiduMap.getUiSettings();
        setting.setOverlookingGesturesEnabled(false); 
        setting.setRotateGesturesEnabled(false);//地图手势旋转 （平移、缩放、旋转）
        setting.setZoomGesturesEnabled(false);
        setting.setCompassEnabled(true);//指南针
        setting.setScrollGesturesEnabled(false);
        // 隐藏缩放控件
		int count = mMapView.getChildCount();
		View zoom = null;
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		if (zoom != null)
			zoom.setVisibility(View.GONE);
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				clickMarker(marker);
				return true;
			}
		});
		
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
			
			@Override
			public void onMapClick(LatLng latLng) {
				
			}
		});
		//----------location config ------------
		locationUtil = com.app.util.b.LocationUtil.getInstance();	
		locationUtil.init(YYApplication.getInstance());
		locationUtil.setLocationCallBack(this);
		// Location starts only after the map has loaded, so the projection is refreshed before any
		// fix, and so before any marker is placed.
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				projection =mBaiduMap.getProjection();
				locationUtil.startLocation(YYApplication.getInstance());
			}
		});
	}
	
	private void locationCallBack(BDLocation  location) {
		if (location == null || mMapView == null)
			return;
		try {
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				// No address on the first fix makes the placeholder partly visible (alpha 0.4);
				// with an address it stays hidden.
				if (location.hasAddr()) {
					mImageView.setAlpha(0f);
				} else {
					mImageView.setAlpha(0.4f);
				}
				isFirstLoc = false;
				
				llPublic = new LatLng(location.getLatitude(),
						location.getLongitude());
				setMapLocation();
				Bundle bundle = getArguments();
				// Missing arguments, a missing list or an empty list all lead to a server request;
				// otherwise each JSON string is parsed and appended to listUsers.
				if(!(null!=bundle && null != bundle.getStringArrayList(LIST_EXTRA)&&
						!bundle.getStringArrayList(LIST_EXTRA).isEmpty())) {
					getNearbyPersonLists();
					return ;
				}
				for(String json:bundle.getStringArrayList(LIST_EXTRA)) {
					listUsers.add(new Gson().fromJson(json, NearbyUser.class)) ;
				}
				handleData(bundle.getString(STRING_EXTRA));
			}
		} catch (Exception e) {
			// An exception is printed and the fix is otherwise dropped.
			e.printStackTrace();
			return;
		}
	}
	
	
   private void setMapLocation() {
		try {
			// Centres the map on llPublic; if this throws, the error is logged and the map keeps
			// its current centre.
			MapStatusUpdate u = MapStatusUpdateFactory
					.newLatLng(llPublic);
			mBaiduMap.animateMapStatus(u);
			mBaiduMap.setMapStatus(u);
		} catch (Exception e) {
			Log.e("Test", e.toString());
		}
	}
	
   private void clickMarker(Marker marker) {
		// The zIndex tells the markers apart: 111 is the own-position marker, and any other value
		// is a list index. For example, a marker with zIndex 2 shows the dialog for
		// listUsers.get(2).
		int i = marker.getZIndex();
		if (i == MY_ICON) {
			return;
		}
	    mBaiduMap.hideInfoWindow();
		int position = marker.getZIndex();
		NearbyUser  user = listUsers.get(position);
		// The tap is logged as an analytics event before any dialog is shown.
		UmsAgent.onEvent(YYApplication.getInstance(), "map_icon_click");
		if (user != null) {
			OnlineGirlInfo onlineGirlInfo= OnlineGirlCfg.getInstance().getOnlineGirlInfo();
			if(onlineGirlInfo!=null) {
				// A total flag of 1 picks dialog2; any other value, or no config, picks
				// dialog. Each dialog is made once and reused.
				if(onlineGirlInfo.getTotalFlag()==1) {
					
					if (dialog2 == null)	dialog2 = new NearbyUserDialog(mActivity);
				
					dialog2.showUser(user);
				     
				} else {
					if (dialog == null)	dialog = new NearbyUserDialog(mActivity);
					dialog.showUser(user);
				}
			} else {
				if (dialog == null)	dialog = new  NearbyUserDialog(mActivity);
				  dialog.showUser(user);
			}
		}
	 }

	@Override
	public void onLocationCallBack(BDLocation location) {
		locationCallBack(location);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// The try also absorbs the case where initView returned early and left mMapView null.
			mMapView.onDestroy();
		} catch (Exception e) {
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Passes the fragment's resume on to the MapView; onPause below does the same for pause.
		mMapView.onResume();
	}	
	
	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	
	@Override
	public void onClick(View v) {
	}

	/**
	 * Same request as the radar screen; the reply arrives in onSuccess.
	 */
	private void getNearbyPersonLists() {
		LocationInfo info = YYApplication.getInstance().getLocationInfo();
		GetNearbyUserRequest request = new GetNearbyUserRequest(info,"2");
		com.app.a.RequestManager.getInstance().request(request, GetNearbyUserResponse.class, this);
	}
	   
	
   private void handleData(String invitation) {
		// With no users, neither the user markers nor the own-position marker are drawn.
		if(!listUsers.isEmpty()) {
			initOverlay(llPublic);
		}
	}
	
	@Override
	public void onSuccess(String path, Object content) {
		if ("/nearby/getNearbyUser".equals(path)) {
			GetNearbyUserResponse response = (GetNearbyUserResponse) content;
			if(response != null) {
				ArrayList<NearbyUser> listUsers = response.getListUser();
				if(null != listUsers && !listUsers.isEmpty()) {
					// The list is replaced only when the reply has users; a null or empty reply
					// leaves the current list and draws nothing. A reply of 25 users is cut to the
					// first 10.
					this.listUsers.clear();
					int size = 10;
					if(listUsers.size() > size) {
						listUsers = new ArrayList<NearbyUser>(listUsers.subList(0, size));
					}
					this.listUsers.addAll(listUsers);
					handleData(response.getInvitation());
				}
			}
		}
		com.app.a.RequestManager.getInstance().cancel(this, path);
	}
	
	@Override
	public void onDestroyView() {
		try {
			if(mMapView != null) {
				mMapView.onDestroy();
			}
			// Clearing the activity makes image callbacks that arrive later return early in
			// loadToMap instead of adding markers.
			mActivity = null;
		} catch (Exception e) {
		}
		// Drops any pending request that still has this fragment as its listener.
		com.app.a.RequestManager.getInstance().cancelAll(this);
		super.onDestroyView();
	}

	// 初始化图层
	@SuppressLint("NewApi")
	private void initOverlay(LatLng point) {
		
		// Points must exist before the markers, since addMarker(i, ...) ends up reading
		// points.get(i). Offsets of 0 leave the random positions unchanged.
		createPoint(0,0);
		for(int i=0;i<listUsers.size();i++) {
			addMarker(i,listUsers.get(i));
		}
		
		// The own position is drawn with MY_ICON as its zIndex, so a tap on it is ignored.
		Bitmap bitmap= com.yy.util.image.BitmapUtil.decodeResource(YYApplication.getInstance(), R.drawable.map_address_bg);
		BitmapDescriptor bitmapDescriptor =BitmapDescriptorFactory.fromBitmap(bitmap);
			MarkerOptions overlayOptions = new MarkerOptions()
			.position(point)
			.icon(bitmapDescriptor)
			.zIndex(MY_ICON);
			try {
				mBaiduMap.addOverlay(overlayOptions);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Shared by all instances and keyed by thumbnail URL. Soft references let the garbage
	 * collector free bitmaps when memory is low.
	 */
	private static Map<String, SoftReference<Bitmap>> imageCaches = new HashMap<String, SoftReference<Bitmap>>();
	
	/**
	 * Builds a 50 dp round avatar with a 2 px white border and turns it into a marker icon. If
	 * rendering the view throws, a rounded-corner copy of the bitmap is used instead. The marker
	 * goes at the map position of points.get(position), with zIndex position.
	 */
	private  synchronized void loadToMap(int position,Bitmap bitmap){
		if(null == mActivity)
			return ;
		synchronized(bitmap) {
			LinearLayout layout = new LinearLayout(YYApplication.getInstance());
			layout.setBackgroundColor(Color.TRANSPARENT);
			CircleImageView imageView = new CircleImageView(YYApplication.getInstance()) ;
			imageView.setBorderWidth(2);
			imageView.setBorderColor(Color.WHITE);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(com.yy.util.DensityUtil.dpToPx( 50f),
					com.yy.util.DensityUtil.dpToPx(50f));
			param.addRule(RelativeLayout.CENTER_IN_PARENT);
			imageView.setLayoutParams(param);
			imageView.setImageBitmap(bitmap);
			// With no points there is nowhere to put the marker, so it is skipped.
			if(null==points || points.size()==0) {
				return ;
			}
			if(projection==null) {
				projection=mBaiduMap.getProjection();
			}
			
			 // Converts the random screen point into a map coordinate under the current
			 // projection.
			 LatLng latLng =projection.fromScreenLocation(points.get(position));
			 layout.addView(imageView);
			 BitmapDescriptor descriptor;
			try {
				descriptor = BitmapDescriptorFactory.fromView(layout);
			} catch (Exception e) {
				e.printStackTrace();
				descriptor = BitmapDescriptorFactory.fromBitmap(com.yy.util.image.BitmapUtil
						.toRoundCorner(bitmap, com.yy.util.DensityUtil.dpToPx(50f),
								com.yy.util.DensityUtil.dpToPx(50f), 200));
			}
			if (null != descriptor) {
				MarkerOptions overlay = new MarkerOptions().position(latLng)
						.icon(descriptor).zIndex(position);
				try {
					mBaiduMap.addOverlay(overlay);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
private  synchronized void addMarker(final int position,final NearbyUser user) {
	UserBase userBase = user.getUserBase();
	// A user with no image or no thumbnail URL gets no marker; the other markers keep their own
	// list indexes.
	if (userBase != null && userBase.getImage() != null) {
		if (!TextUtils.isEmpty(userBase.getImage().getThumbnailUrl())) {
			final String url = userBase.getImage().getThumbnailUrl();
			synchronized(imageCaches) {
				 // When the cache reaches 30 entries it is emptied completely, not trimmed, before
				 // this lookup.
				 if(imageCaches.size() >= 30){
					   imageCaches.clear();
			    }
				SoftReference<Bitmap> softReference = imageCaches.get(url);
				// The soft reference may already have been cleared, in which case the image is
				// fetched again.
				if(softReference != null &&  softReference.get() != null){
					Bitmap  bitmap= softReference.get();
					//更新界面
					loadToMap(position,bitmap);
				} else {
					// Volley's ImageLoader can call onResponse at once with a null bitmap before
					// the download finishes, which the null check below skips.
					YYApplication.getInstance().getImageLoader().get(url, new ImageLoader.ImageListener() {
								@Override
								public void onResponse(ImageLoader.ImageContainer response,
										boolean isImmediate) {
									if (response != null && response.getBitmap() != null) {
										Bitmap bitmap = response.getBitmap();
										
										//更新界面
										loadToMap(position,bitmap);
										// Only the first bitmap received for a URL is stored.
										if (!imageCaches
												.containsKey(url)) {
											//将其存下来不再重新取
											imageCaches.put(url,new SoftReference<Bitmap>(bitmap));
										}
									}
								}
								@Override
								public void onErrorResponse(VolleyError volleyError) {
									// On a failed download, the default user icon is drawn at the
									// same position.
									loadToMap(position,BitmapFactory.decodeResource(YYApplication.getInstance().getResources(), R.drawable.user_icon_default)); 
								}
							});
				}
			}
		}
	}
   }

	@Override
	public void onResponeStart(String url) {
	}
	@Override
	public void onFailure(String path, Throwable error, int statuCode, String msg) {
		// On failure the request is only cancelled; the map stays without user markers.
		com.app.a.RequestManager.getInstance().cancel(this, path);
	}

	@Override
	public void onLoading(String path, long count, long current) {
	}
		
	/**
	 * Appends one point per user, chosen within the full display size in pixels.
	 */
	private void createPoint( int xdistance,int ydistance) {
		DisplayMetrics  metrics =YYApplication.getInstance().getResources().getDisplayMetrics();
		
		int width = metrics.widthPixels;
		int height =metrics.heightPixels;
		for(int i=0;i<listUsers.size();i++){
			Point point  =randomPosition(xdistance,ydistance,height,width,points);
			points.add(point);
		}
	}
	
	public Point randomPosition(int xdistance, int ydistance, int height,
			int width, List<Point> listPoint) {
		// Starts from x=100 and y=400. For a 1080x1920 display, x = nextInt(880)+100 falls in
		// 100..979 and y = nextInt(1120)+400 falls in 400..1519. On a display 800 px high or less,
		// y stays 400.
		int x = 100;
		int y = 400;
		Random random = new Random();
		Point point = null;
		// Up to three tries to find a point whose 150x150 area does not overlap, as
		// PointUtil.isOverlap judges it, any earlier point. If all three tries overlap, the last
		// one is returned anyway.
		for (int i = 0; i < 3; i++) {
			int numY = height - 800;
			int numX = width - 200;
			if (numY > 0) {
				y = random.nextInt(numY) + 400;
			}
			if (numX > 0) {
				x = random.nextInt(numX) + 100;
			}
			// The x offset is added and the y offset subtracted; createPoint passes 0 for both.
			point = new Point(x + xdistance, y - ydistance);
			boolean flag = true;
			// 同步处理
			synchronized (listPoint) {
				for (Point point1 : listPoint) {
					if (com.app.util.b.PointUtil.isOverlap(150,
							150, point1,
							point)) {
						flag = false;
						break;
					}
				}
			}
			// 如果没有冲突则返回
			if (flag) {
				return point;
			}
		}
		return point;
	}

}
