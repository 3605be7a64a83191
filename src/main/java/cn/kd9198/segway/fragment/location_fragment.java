/*
 * Shows a Baidu map centred on the device and marks other users found nearby through the Baidu
 * radar service. The location client feeds MyLocationListenner, which moves the my-location dot,
 * centres the map on the first fix and stores the latest position in ll. The radar manager
 * automatically uploads ll every 30 seconds via onUploadInfoCallback. Each successful upload
 * triggers a nearby search around ll, and onGetNearbyInfoList redraws one marker per result. Setup
 * happens in onCreateView and teardown in onDestroy, while the map view is paused and resumed with
 * the fragment.
 */
package cn.kd9198.segway.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import cn.kd9198.segway.MoreActivity;
import cn.kd9198.segway.PersonSettingActivity;
import cn.kd9198.segway.R;
import cn.kd9198.segway.util.device_IDUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.radar.RadarNearbyInfo;
import com.baidu.mapapi.radar.RadarNearbyResult;
import com.baidu.mapapi.radar.RadarNearbySearchOption;
import com.baidu.mapapi.radar.RadarSearchError;
import com.baidu.mapapi.radar.RadarSearchListener;
import com.baidu.mapapi.radar.RadarSearchManager;
import com.baidu.mapapi.radar.RadarUploadInfo;
import com.baidu.mapapi.radar.RadarUploadInfoCallback;

public class location_fragment extends Fragment implements View.OnClickListener,RadarUploadInfoCallback, RadarSearchListener{

	public static final String	TAG	= "location_fragment";

	// 定位相关
	LocationClient mLocClient;
	/**
	 * An inner (non-static) listener, so it can write this fragment's map and ll fields directly.
	 */
	public MyLocationListenner	myListener	= new MyLocationListenner();


	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	MapView mMapView;
	BaiduMap mBaiduMap;

	RadioGroup.OnCheckedChangeListener radioButtonListener;
	Button requestLocButton;
	/**
	 * Cleared on the first accepted fix, so the camera is centred only once and later fixes just
	 * move the location dot.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	private Button but_location_personsetting, but_location_more;
	
	private RadarNearbySearchOption Radoption;
	private MarkerOptions marker;
	private BitmapDescriptor bdA;

	/**
	 * Latest device position, shared between the location listener (writer) and the radar upload
	 * and search callbacks (readers). It is null until the first fix arrives.
	 */
	private LatLng ll;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams") 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.location, null);
		but_location_personsetting = (Button)view.findViewById(R.id.but_location_personsetting);
		but_location_more = (Button)view.findViewById(R.id.but_location_more);
		
		but_location_personsetting.setOnClickListener(this);
		but_location_more.setOnClickListener(this);
		
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

		mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_marker);
		// NORMAL mode draws the location dot without making the map follow or rotate; the boolean
		// enables the direction arrow on the custom marker.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));

		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		
		bdA = BitmapDescriptorFactory.fromResource(R.drawable.marker);

		RadarSearchManager.getInstance().addNearbyInfoListener(this);
		// The device ID is the radar user ID, so each device appears as one entry in nearby
		// results.
		RadarSearchManager.getInstance().setUserID(device_IDUtil.getDeviceId(getActivity()));// 设置用户识别码作为识别依据
		// Every 30000 ms the manager calls onUploadInfoCallback on this object for the point to
		// upload.
		RadarSearchManager.getInstance().startUploadAuto(this, 30000);// 每30秒上传一次自己的位置到后台数据库中

		// 定位初始化
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setIgnoreKillProcess(false);
		option.setOpenGps(true);
		// bd09ll asks for Baidu-datum latitude/longitude, matching the map's coordinate system so
		// markers line up without conversion.
		option.setCoorType("bd09ll");
		mLocClient.setLocOption(option);
		mLocClient.start();

		return view;
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.but_location_personsetting)
		{
			startActivity(new Intent().setClass(getActivity(), PersonSettingActivity.class));
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (v.getId() == R.id.but_location_more)
		{
			startActivity(new Intent().setClass(getActivity(), MoreActivity.class));
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} 
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onPause()
	{
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume()
	{
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Nulling the map view makes MyLocationListenner drop any fix that arrives after
		// destruction (see its null check).
		mMapView = null;
		mLocClient.stop();

		// 取消雷达业务相关回调监听器
		RadarSearchManager.getInstance().removeNearbyInfoListener(this);
		// Removes this user's uploaded point from the radar service before the manager is
		// destroyed, so the device no longer shows up in others' searches.
		RadarSearchManager.getInstance().clearUserInfo();
		// 销毁
		RadarSearchManager.getInstance().destroy();

		super.onDestroy();
	}

	@Override
	public RadarUploadInfo onUploadInfoCallback()
	{
		/** 定义周边雷达基本信息 */
		RadarUploadInfo info = new RadarUploadInfo();
		// The point uploaded is whatever ll holds at call time, so an upload before the first fix
		// sends a null position.
		info.comments = "mm";
		info.pt = ll;
		return info;
	}

	@Override
	public void onGetClearInfoState(RadarSearchError arg0)
	{

	}

	@Override
	public void onGetNearbyInfoList(RadarNearbyResult result, RadarSearchError error)
	{
		// All overlays are removed first, so each result replaces the previous set of markers
		// instead of adding to it; a failed search leaves the map empty.
		mBaiduMap.clear();
		if (error == RadarSearchError.RADAR_NO_ERROR)
		{ // 获取成功
			Log.i(TAG, "查询周边雷达成功");
			Log.i(TAG, "totalNum:" + result.totalNum);// 查询到的总数
			Log.i(TAG, "pageIndex:" + result.pageIndex);// 页码索引
			Log.i(TAG, "pageNum:" + result.pageNum);// 每页标注点（条）的数量
			Log.i(TAG, "infoList.size:" + result.infoList.size());// 满足条件（页码索引、标注点数量）的数量
			for (int i = 0; i < result.infoList.size(); i++)
			{
				RadarNearbyInfo info = result.infoList.get(i);
				Log.i(TAG, "info userid:" + info.userID);
				Log.i(TAG, "info distance:" + info.distance);
				Log.i(TAG, "info comments:" + info.comments);
				Log.i(TAG, "info timeStamp:" + info.timeStamp);
				Log.i(TAG, "info pt:" + info.pt);
				
				// Every result reuses the single bdA icon loaded in onCreateView.
				marker = new MarkerOptions().position(info.pt).icon(bdA);
				mBaiduMap.addOverlay(marker);
				
			}
		} else
		{
			// 获取失败
			Log.i(TAG, "查询周边雷达失败" + error.toString());
		}
	}

	@Override
	public void onGetUploadState(RadarSearchError error)
	{
		if (error == RadarSearchError.RADAR_NO_ERROR)
		{ // 获取上传状态成功
			Log.i(TAG, "上传位置成功");

			//把自己的位置当作中心，搜索上传过自己周边的信息-----------必须先上传点，再搜点
			RadarNearbySearchOption option = new RadarNearbySearchOption().centerPt(ll).pageNum(0).radius(2000);
			RadarSearchManager.getInstance().nearbyInfoRequest(option);

		} else
		{
			// 上传失败
			Log.i(TAG, "上传位置失败");
		}
	}


	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener
	{

		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// A null map view means onDestroy has already run, so the fix is ignored.
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc)
			{
				isFirstLoc = false;
				// This local shadows the field and is used only to centre the camera; the field
				// itself is updated below for every fix.
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}

			// Assigns the outer fragment's ll field, which the next radar upload and search will
			// use.
			ll = new LatLng(location.getLatitude(), location.getLongitude());

		}

		public void onReceivePoi(BDLocation poiLocation)
		{
		}
	}


}
