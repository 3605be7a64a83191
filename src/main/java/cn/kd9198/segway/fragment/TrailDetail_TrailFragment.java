/*
 * Shows one recorded trip: text views are filled from the fragment's argument Bundle, and the
 * route is drawn on a Baidu map. Coordinates come from a cache file named by the trip's Guid in
 * the app's files directory. If that file is absent, they come from a UDP request whose reply is
 * unpacked, drawn and written back to the same file. The map view's lifecycle is forwarded from
 * onPause, onResume and onDestroy. Clicking the image view takes a map snapshot while a progress
 * HUD is shown.
 */
package cn.kd9198.segway.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.kd9198.segway.R;
import cn.kd9198.segway.TrailDetailActivity;
import cn.kd9198.segway.util.FileUtils;
import cn.kd9198.segway.util.KDparams;
import cn.kd9198.segway.util.KDunpack;
import cn.kd9198.segway.util.UdpParamsUtil;
import cn.kd9198.segway.util.xUtil;
import cn.kd9198.segway.widget.ZProgressHUD;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
@SuppressWarnings("unused")
@TargetApi(16)
public class TrailDetail_TrailFragment extends Fragment implements View.OnClickListener {
	public static final String TAG = "TrailDetail_TrailFragment";
	Polyline mColorfulPolyline;
	private TrailDetailActivity traildetail = new TrailDetailActivity();
	private MapView fragment_trail_bmapView;
	private TextView tv_fragment_trail_time;
	private TextView tv_fragment_trail_distance;
	private Typeface tf;
	private TextView tv_fragment_trail_sudu;
	private TextView tv_fragment_trail_shijian;
	private ImageView iv_fragment_trail_fenxiang;
	private TextView tv_fragment_trail_shangsheng;
	private TextView tv_fragment_trail_xiajiang;
	private Context context;
	private String Guid;
	private ZProgressHUD progressHUD;
	private KDunpack unpack;
	private ArrayList<String> returnDataList;
	private UdpParamsUtil udp;
	
	private ProgressDialog baiduPro;
	
	
	private OverlayOptions ooPolyline;
	/**
	 * Both loading paths append to this list, and the whole list is handed to each polyline, so it
	 * must hold only this trip's points.
	 */
	List<LatLng> points = new ArrayList<LatLng>();
	/**
	 * Cache layout with four strings per point: latitude and longitude first, then two more
	 * values; readers step through it in groups of four.
	 */
	private ArrayList<String> Listlocation2 = new ArrayList<String>();
	/**
	 * Start and end marker icons; onDestroy recycles them, so they cannot be drawn after the
	 * fragment is destroyed.
	 */
	BitmapDescriptor start = BitmapDescriptorFactory.fromResource(R.drawable.luxian_wo_zuobiao); 
	BitmapDescriptor end = BitmapDescriptorFactory.fromResource(R.drawable.luxian_wo_end_zuobiao); 
	BaiduMap mBaiduMap;
	LatLng ll ;
	/**
	 * One decimal place, e.g. 12.34 becomes "12.3".
	 */
	DecimalFormat df1 = new DecimalFormat("0.0");
 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 默认字体
		AssetManager mgr = getActivity().getAssets();
		// The typeface path comes from a string resource, and the typeface is applied only to the
		// distance view.
		tf = Typeface.createFromAsset(mgr, getResources().getString(R.string.textype));
	 

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_trail, null);
		fragment_trail_bmapView = (MapView) view
				.findViewById(R.id.fragment_trail_bmapView);
		tv_fragment_trail_time = (TextView) view
				.findViewById(R.id.tv_fragment_trail_time);
		iv_fragment_trail_fenxiang = (ImageView) view
				.findViewById(R.id.iv_fragment_trail_fenxiang);
		tv_fragment_trail_distance = (TextView) view
				.findViewById(R.id.tv_fragment_trail_distance);
		tv_fragment_trail_shijian = (TextView) view
				.findViewById(R.id.tv_fragment_trail_shijian);
		tv_fragment_trail_sudu = (TextView) view
				.findViewById(R.id.tv_fragment_trail_sudu);
		tv_fragment_trail_shangsheng = (TextView) view
				.findViewById(R.id.tv_fragment_trail_shangsheng);
		tv_fragment_trail_xiajiang = (TextView) view
				.findViewById(R.id.tv_fragment_trail_xiajiang);
	
		tv_fragment_trail_distance.setTypeface(tf);
		
		// The map is taken before initData runs, because initData adds overlays to it; zoom 18
		// stays in place, since later status updates only recenter.
		mBaiduMap = fragment_trail_bmapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
		mBaiduMap.setMapStatus(msu);
		 fragment_trail_bmapView.showScaleControl(false);
		fragment_trail_bmapView.showZoomControls(false);
		
		
		
		iv_fragment_trail_fenxiang.setOnClickListener(this);
		// Called last, after every view field is bound, because initData writes to all of them.
		initData();
		return view;
	}

    @Override
    public void onPause() {
        super.onPause();
        fragment_trail_bmapView.onPause();
    }
    @Override
    public void onResume() {    
        super.onResume();
    	fragment_trail_bmapView.onResume();
    }
    @SuppressLint("SdCardPath")
	@Override
    public void onDestroy() {    
        super.onDestroy();
        // Releases the marker bitmaps before the map view itself is destroyed.
        start.recycle();
        end.recycle();
        fragment_trail_bmapView.onDestroy();
    }
 

	// 显示行程数据并加载轨迹
	@SuppressLint("SdCardPath")
	private void initData() {
		// Arguments must be present and must hold start_time of at least 4 characters; missing
		// keys lead to null dereferences below.
		Bundle bun = getArguments();
		if (bun.getString("start_date")!=null) {
			// An 8-character start_date and a 4-character start_time are split by position, e.g.
			// "12345678" and "9876" become "1234-56-78 98:76".
			tv_fragment_trail_time.setText(bun.getString("start_date").substring(0, 4)+"-"+bun.getString("start_date").substring(4,6)+"-"+bun.getString("start_date").substring(6, 8)+" "+bun.getString("start_time").substring(0, 2)+":"+bun.getString("start_time").substring(2, 4)); 
		}else {
			// Without a date, only hours and minutes are shown, e.g. "9876" becomes "98:76".
			tv_fragment_trail_time.setText(bun.getString("start_time").substring(0, 2)+":"+bun.getString("start_time").substring(2, 4)); 
		}
		// A non-numeric distance throws NumberFormatException here.
		tv_fragment_trail_distance.setText(df1.format(Double.parseDouble(bun.getString("distance"))));
	


	 
		// Numeric total_time is formatted by xUtil.FormatMiss; any other text is shown unchanged.
		if (xUtil.isInt(bun.getString("total_time"))) {//判断是否为数字
			tv_fragment_trail_shijian
			.setText(xUtil.FormatMiss(Integer.parseInt(bun.getString("total_time"))));
		}else {
			tv_fragment_trail_shijian.setText(bun.getString("total_time"));
		}
		
		 
		// Math.floor keeps a double, so the text ends in ".0", e.g. "7.9" shows as "7.0".
		tv_fragment_trail_sudu.setText(String.valueOf(Math.floor(Double.parseDouble((bun.getString("average_speed"))))));
		//获取总行程的有关数据
		
	
			
			tv_fragment_trail_shangsheng.setText(bun.getString("total_rise"));// 上升距离
			tv_fragment_trail_xiajiang.setText(bun.getString("total_decline"));// 下降距离
		   
		
		// 得到Guid
		Guid = bun.getString("Guid");
		Log.i(TAG, "GUID:" + Guid);
		
		

		// The same <filesDir>/<Guid>.txt path is used when saving in the UDP success callback.
		File file = new File(getActivity().getFilesDir().getPath() + "/"
				+ Guid + ".txt");
		if (file.exists()) {
			Log.i(TAG, "本地存在此经纬度记录");
			
			Listlocation2 = (ArrayList<String>) FileUtils.load(getActivity().getFilesDir().getPath() + "/"
					+ Guid + ".txt");
			Log.i(TAG, "保存的经纬度:" + Listlocation2);
			// Integer division drops an incomplete trailing group, e.g. 10 entries give 2 points.
			for (int i = 0; i < Listlocation2.size()/4; i++) {
              
            	ll = new LatLng(Double.parseDouble(Listlocation2.get(i*4)),
            			Double.parseDouble(Listlocation2.get(i*4 + 1)));
            	points.add(ll);  
            	
			}
        	Log.i(TAG, "总共有几个点:"+ points.size());
        	// Fewer than three points draws neither markers nor a line.
        	if (points.size() > 2) {
				// Markers go on the first and last points; on each pass the full polyline is added
				// and the map recenters on point i, so it ends centered on the last point.
				for (int i = 0; i < points.size(); i++) {
					if (i == 0) {
						MarkerOptions ooA = new MarkerOptions().position(points.get(i))
								.icon(start).draggable(true);
						mBaiduMap.addOverlay(ooA); 
					}
					if (i == points.size()-1) {
						MarkerOptions ooB = new MarkerOptions().position(points.get(i))
								.icon(end).draggable(true);
						mBaiduMap.addOverlay(ooB);
					}
					OverlayOptions ooPolyline = new PolylineOptions().width(10)
							.color(0XAAFF0000).points(points);
					mColorfulPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);	
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(points.get(i)));
				}
			}
			
		} else {
			Log.i(TAG, "本地不存在此经纬度记录，需从后台获取");
			// Created lazily and reused on later requests from this fragment.
			if (udp == null) {
				udp = new UdpParamsUtil();
			}
			// The request is keyed by Guid; the callbacks below run when the reply arrives or time
			// runs out.
			udp.UdpRequest(KDparams.getLocationParams(Guid),
					new UdpParamsUtil.UdpCallback() {
						@Override
						public void TimeOut() {
							Log.i(TAG, "获取经纬度超时");
							// The screen may be left before the reply; a detached fragment has no
							// activity or resources to use.
							if (!isAdded()) {
								return;
							}
							Toast.makeText(getActivity(),getResources().getString(R.string.getloctimeout),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void Onsucess(byte[] result) {

							if (!isAdded()) {
								return;
							}
							if (unpack == null) {
								unpack = new KDunpack();
							}
							// The unpacked reply is a flat list of seven entries per point, with
							// latitude at offset 3 and longitude at offset 4.
							returnDataList = unpack.KDunPack(result,
									KDparams.getLocationOk());
							Log.i(TAG, "获取经纬度成功:" + returnDataList);
							// Reading stops at the first group whose latitude or longitude is
							// null, e.g. 21 entries give groups read at offsets 3/4, 10/11 and
							// 17/18.
							for (int i = 0; i < returnDataList.size()/7; i++) {
								if (null == returnDataList.get(i*7+3)
										|| null == returnDataList.get(i*7+4))
									break;
								ll = new LatLng(Double.parseDouble(returnDataList.get(i*7+3)),
										Double.parseDouble(returnDataList.get(i*7+4)));
								points.add(ll); 
							}
							// Same drawing rules as the cached path: at least three points,
							// markers at both ends.
							if (points.size() > 2) {
								for (int i = 0; i < points.size(); i++) {
									if (i == 0) {
										MarkerOptions ooA = new MarkerOptions().position(points.get(i))
												.icon(start).draggable(true);
										
										mBaiduMap.addOverlay(ooA); 
									}
									if (i == points.size()-1) {
										MarkerOptions ooB = new MarkerOptions().position(points.get(i))
												.icon(end).draggable(true);
										mBaiduMap.addOverlay(ooB);
									}
									OverlayOptions ooPolyline = new PolylineOptions().width(10)
											.color(0XAAFF0000).points(points);
									mColorfulPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);	
									mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(points.get(i)));
								}
							} 
							// Latitude, longitude, speed and altitude are cached, four entries per group, as the readers take them.
							// Caching stops where drawing stopped, so no missing value is saved as "null".
							for (int j = 0; j < returnDataList.size()/7; j++) {
								if (null == returnDataList.get(j*7+3)
										|| null == returnDataList.get(j*7+4))
									break;
								Listlocation2.add(String.valueOf((returnDataList
										.get(j*7+3)))); 
								Listlocation2.add(String.valueOf((returnDataList
										.get(j*7+4)))); 
								Listlocation2.add(String.valueOf(returnDataList.get(j*7+5)));
								Listlocation2.add(String.valueOf(returnDataList.get(j*7+6)));
								 
							}

							// 数据保存起来
							FileUtils.save(
									Listlocation2,
									getActivity().getFilesDir().getPath() + "/"
											+ Guid + ".txt");

						}

						@Override
						public void OnFail(byte[] result) {
							if (!isAdded()) {
								return;
							}
							if (unpack == null) {
								unpack = new KDunpack();
							}
							// The failure reply is unpacked against the error type; entry 1 is
							// taken as the message, so the list needs at least two entries.
							returnDataList = unpack.KDunPack(result,
									KDparams.getRegisterERR());
							Log.i(TAG, "获取经纬度失败:" + returnDataList.get(1)); 
							Toast.makeText(getActivity(),
									"获取经纬度失败:" + returnDataList.get(1),
									Toast.LENGTH_SHORT).show();
						}
					});
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.iv_fragment_trail_fenxiang) {
			// A new HUD is made on every click; it covers the screen until the snapshot returns.
			progressHUD = new ZProgressHUD(getActivity());
			progressHUD.setMessage(getResources().getString(R.string.zhengzaijietu));
			progressHUD.setSpinnerType(2);
			progressHUD.show();
			// The snapshot is delivered asynchronously; the HUD is dismissed only when the
			// callback fires.
			mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
				@Override
				public void onSnapshotReady(Bitmap snapshot) {
					if (progressHUD != null) {
						progressHUD.dismiss();
					}
				}
			});
		}
		
	}

}
