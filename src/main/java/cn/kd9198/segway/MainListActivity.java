/*
 * Shows a riding leaderboard fetched over UDP, with the signed-in user's avatar, name, vehicle
 * label and own rank above the list. onCreate calls initViews, which wires clicks, applies the
 * asset font and warns when offline, then calls iniData, which fills the header from shared
 * preferences and requests the total ranking (list code 2003). A successful list reply installs
 * the adapter and chains into getRankNo, whose reply writes the user's rank and closes the
 * progress overlay. The total and week tabs repeat this with codes 2003 and 2008, sharing one
 * adapter, one UDP helper, one unpacker and one progress overlay.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.util.BitmapUtils;
import cn.kd9198.segway.util.KDparams;
import cn.kd9198.segway.util.KDunpack;
import cn.kd9198.segway.util.NetWorksUtils;
import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.util.UdpParamsUtil;
import cn.kd9198.segway.widget.MyDialog_single;
import cn.kd9198.segway.widget.ZProgressHUD;
import cn.kd9198.sharesdk.onekeyshare.OnekeyShare;

import java.util.ArrayList;
import java.util.HashMap;

public class MainListActivity extends Activity implements View.OnClickListener {

	public static final String TAG = "MainListActivity";
	/**
	 * Created on the first successful list reply; both tabs then reuse it by swapping its rows
	 * with setData.
	 */
	private mainlistAdapter myAdapter;
	/**
	 * Rows of the total ranking as unpacked from the server reply; the adapter reads photo_url,
	 * nick_name and distance from each row. The whole list is replaced on each reply, including by
	 * the unpacked error fields on failure.
	 */
	private ArrayList<HashMap<String, String>> totalDataMap = new ArrayList<HashMap<String,String>>();
	private ArrayList<String> TotalDataList;
	/**
	 * Rows of the weekly ranking, filled the same way as the total rows but from a code 2008
	 * request.
	 */
	private ArrayList<HashMap<String, String>> weekDataMap = new ArrayList<HashMap<String, String>>();
	private ArrayList<String> WeekDataList;
	/**
	 * Created lazily in whichever callback first needs it and then shared by all replies.
	 */
	private KDunpack unpack;
	private ImageView iv_mainlist_back;
	private TextView tv_mainlist_total;
	private TextView tv_mainlist_week;
	private ImageView iv_mainlist_share;
	private ImageView iv_mainlist_myhead;
	private TextView tv_mainlist_myname;
	private TextView tv_mainlist_mydistance;
	private TextView tv_mainlist_mycar;
	private TextView tv_mainlist_mycar_no;
	private ListView lv_mainlist;
	private ArrayList<String> DataList;
	/**
	 * Created in iniData before any request, so the tab handlers can call show on it; each chain
	 * of requests ends by dismissing it.
	 */
	private ZProgressHUD progressHUD;
	private String type_string;
	private String danshangquString;
	/**
	 * One UDP helper shared by every request; each caller creates it if it is still null.
	 */
	private UdpParamsUtil udp;
	/**
	 * Font loaded from the asset path held in the textype string resource and applied to the rank
	 * and vehicle text views.
	 */
	private Typeface tf;
	
	/**
	 * Registers with AppManager; the back button later finishes this screen through the same
	 * manager.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mainlist);
		AppManager.getAppManager().addActivity(this);
		
		initViews();
	}
	
	/**
	 * Looks up the header and list views, routes the back, share and both tab views to onClick,
	 * then loads the data.
	 */
	private void initViews() {
		iv_mainlist_back = (ImageView) findViewById(R.id.iv_mainlist_back);
		tv_mainlist_total = (TextView) findViewById(R.id.tv_mainlist_total);
		tv_mainlist_week = (TextView) findViewById(R.id.tv_mainlist_week);
		iv_mainlist_share = (ImageView) findViewById(R.id.iv_mainlist_share);
		
		iv_mainlist_myhead = (ImageView) findViewById(R.id.iv_mainlist_myhead);
		tv_mainlist_myname = (TextView) findViewById(R.id.tv_mainlist_myname);
		tv_mainlist_mydistance = (TextView) findViewById(R.id.tv_mainlist_mydistance);
		tv_mainlist_mycar = (TextView) findViewById(R.id.tv_mainlist_mycar);
		tv_mainlist_mycar_no = (TextView) findViewById(R.id.tv_mainlist_mycar_no);
		
		lv_mainlist = (ListView) findViewById(R.id.lv_mainlist);
		
		iv_mainlist_back.setOnClickListener(this);
		iv_mainlist_share.setOnClickListener(this);
		tv_mainlist_total.setOnClickListener(this);
		tv_mainlist_week.setOnClickListener(this);
		
		AssetManager mgr=getApplicationContext().getAssets();//得到AssetManager
		tf= Typeface.createFromAsset(mgr, getResources().getString(R.string.textype));//根据路径得到Typeface
		tv_mainlist_mydistance.setTypeface(tf);
		tv_mainlist_mycar.setTypeface(tf);
		tv_mainlist_mycar_no.setTypeface(tf);
		
		// Without a connection only a dismissible notice is shown; iniData still runs, so the
		// request is sent anyway and ends in its timeout or failure callback.
		if(!NetWorksUtils.isNetworkConnected(getApplicationContext())) {
			Log.i(TAG, "当前无网络");
			final MyDialog_single single = new MyDialog_single(this);
			single.setMessage(getResources().getString(R.string.weidakaiwangluo));
			single.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog_single.onYesOnclickListener() {
				public void onYesClick() {
					single.dismiss();
				}
			});
			single.show();
		}
		iniData();
	}

	/**
	 * Fills the header from shared preferences, then shows the progress overlay and asks for the
	 * total ranking; on success the overlay stays up until getRankNo answers.
	 */
	private void iniData() {
		// A photo_url shorter than 20 characters, including the empty default, gets the stock
		// head_1 image.
		if(SharePrefUtil.getString(getApplicationContext(), "photo_url", "").length() < 20) {
			iv_mainlist_myhead.setImageResource(R.drawable.head_1);
		} else if(!SharePrefUtil.getString(getApplicationContext(), "photo_url", "").equals("") && 
				SharePrefUtil.getString(getApplicationContext(), "photo_url", "") != null && 
				!SharePrefUtil.getString(getApplicationContext(), "photo_url", "").substring(20).equals("null")) {
			int resid = getResources().getIdentifier(SharePrefUtil.getString(getApplicationContext(), "photo_url", "").substring(20), "drawable", getApplicationInfo().packageName);
			Bitmap bt = BitmapFactory.decodeResource(getResources(), resid);
			// When rounding yields no bitmap, the stock head_1 image is used.
			if(BitmapUtils.toRoundBitmap(bt) == null) {
				iv_mainlist_myhead.setImageResource(R.drawable.head_1);
			} else {
				iv_mainlist_myhead.setImageBitmap(BitmapUtils.toRoundBitmap(bt));
			}
		} else {
			int resid = getResources().getIdentifier("moren_head", "drawable", getApplicationInfo().packageName);
			iv_mainlist_myhead.setImageResource(resid);
		}
		
		String nickname = SharePrefUtil.getString(getApplicationContext(), "usename", "");
		if(nickname.equals("")) {
			tv_mainlist_myname.setText(getResources().getString(R.string.weimingmin));
		} else {
			tv_mainlist_myname.setText(nickname);
		}
		
		// devType picks the model prefix for values "1" to "4", and cartype below picks the drive
		// suffix (1 single, 2 dual). For devType "3" and cartype 2 the label reads "950-双驱";
		// unknown values give "--" and "-".
		if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("1")) {
			type_string = "闪电-";
		} else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("2")) {
			type_string = "金刚-";
		} else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("3")) {
			type_string = "950-";
		} else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("4")) {
			type_string = "680-";
		} else {
			type_string = "--";
		}
		if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0) == 1) {
			danshangquString = "单驱";
		} else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0) == 2) {
			danshangquString = "双驱";
		}else{
			danshangquString = "-";
		}
		tv_mainlist_mycar.setText(type_string+danshangquString);

		if(udp == null) {
			udp = new UdpParamsUtil();
		}
		progressHUD = new ZProgressHUD(this);
		progressHUD.setMessage(this.getResources().getString(R.string.zhengzaixiazai));
		progressHUD.setSpinnerType(2);
		progressHUD.show();
		
		// Success does not dismiss the overlay here; it hands over to getRankNo, whose callbacks
		// do. Timeout dismisses it directly, as does failure.
		udp.UdpRequest(KDparams.getListParams(2003), new UdpParamsUtil.UdpCallback() {
			
			public void TimeOut() {
				Toast.makeText(getApplicationContext(), 
						MainListActivity.this.getResources().getString(R.string.timeout),
						Toast.LENGTH_SHORT).show();
				if(progressHUD != null) {
					progressHUD.dismiss();
				}
			}
			
			public void Onsucess(byte[] result) {
				Log.i(TAG, "获取总排行榜数据返回正确");
				if(unpack == null) {
					unpack = new KDunpack();
				}
				// KDunPack2 turns the raw reply into a list of key/value rows, guided by
				// KDparams.getlistOK().
				totalDataMap = unpack.KDunPack2(result,KDparams.getlistOK());
				Log.i(TAG, "获取总排行榜返回的数据:" + String.valueOf(totalDataMap));
				Log.i(TAG, "排行榜的长度" + totalDataMap.size());
				
				myAdapter = new mainlistAdapter();
				// Rows are set before the adapter is attached because getCount reads data.size()
				// as soon as the list asks for it.
				myAdapter.setData(totalDataMap);
				lv_mainlist.setAdapter(myAdapter);
				getRankNo();
			}
			
			public void OnFail(byte[] result) {
				Log.i(TAG, "获取总排行榜数据返回错误");
				if(progressHUD != null) {
					progressHUD.dismiss();
				}
				if(unpack == null) {
					unpack = new KDunpack();
				}
				// The error reply replaces the total rows, but no adapter is created on this path,
				// so the list stays empty until a tab tap loads it.
				totalDataMap = unpack.KDunPack2(result,KDparams.getRegisterERR());
				
				Log.i(TAG, "获取总排行榜返回的数据:" + String.valueOf(TotalDataList));
				Toast.makeText(getApplicationContext(), 
						MainListActivity.this.getResources().getString(R.string.getlist_error), 
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Works like getRankNo but builds the request with getWeekRankNoParams, so the header shows
	 * the weekly rank; it is called once the week list arrives.
	 */
	private void getWeekRankNo() {
		if(udp == null) {
			udp = new UdpParamsUtil();
		}
		udp.UdpRequest(KDparams.getWeekRankNoParams(SharePrefUtil.getString
				(getApplicationContext(), "user_id", "")), new UdpParamsUtil.UdpCallback() {
			
			public void TimeOut() {
				Log.i(TAG, "获取个人名次超时");
				if(progressHUD != null) {
					progressHUD.dismiss();
				}
			}
			
			public void Onsucess(byte[] result) {
				Log.i(TAG, "获取个人名次成功");
				if(unpack == null) {
					unpack = new KDunpack();
				}
				ArrayList<HashMap<String, String>> RankNo = unpack.KDunPack2(result, KDparams.getRankOK());
				// Expects at least one row with a rank_no key; "-1" means the user has no place
				// and shows "未排名", otherwise "5" shows "第5名".
				if(RankNo.get(0).get("rank_no").equals("-1")) {
					tv_mainlist_mydistance.setText("未排名");
				} else {
					tv_mainlist_mydistance.setText("第" + RankNo.get(0).get("rank_no") + "名");
				}
				if(progressHUD != null) {
					progressHUD.dismiss();
				}
			}
			
			public void OnFail(byte[] result) {
				Log.i(TAG, "获取个人名次失败");
				if(progressHUD != null) {
					progressHUD.dismiss();
				}
			}
		});
	}
	
	/**
	 * Asks for the user's place in the total ranking using the stored user_id and writes it into
	 * the header; every outcome dismisses the overlay, ending the chain started by a list request.
	 */
	private void getRankNo() {
		if(udp == null) {
			udp = new UdpParamsUtil();
		}
		udp.UdpRequest(KDparams.getRankNoParams(SharePrefUtil.getString
				(getApplicationContext(), "user_id", "")), new UdpParamsUtil.UdpCallback() {
					
					public void TimeOut() {
						Log.i(TAG, "获取个人名次超时");
						if(progressHUD != null) {
							progressHUD.dismiss();
						}
					}
					
					public void Onsucess(byte[] result) {
						Log.i(TAG, "获取个人名次成功");
						if(unpack == null) {
							unpack = new KDunpack();
						}
						ArrayList<HashMap<String, String>> RankNo = unpack.KDunPack2(result, KDparams.getRankOK());
						// Same reading as the weekly handler: the first row's rank_no, with "-1"
						// shown as unranked.
						if(RankNo.get(0).get("rank_no").equals("-1")) {
							tv_mainlist_mydistance.setText("未排名");
						} else {
							tv_mainlist_mydistance.setText("第" + RankNo.get(0).get("rank_no") + "名");
						}
						if(progressHUD != null) {
							progressHUD.dismiss();
						}
					}
					
					public void OnFail(byte[] result) {
						Log.i(TAG, "获取个人名次失败");
						if(progressHUD != null) {
							progressHUD.dismiss();
						}
					}
		});
	}
	
	/**
	 * Handles the back button, the two ranking tabs and share. The selected tab is drawn in the
	 * pressed colour at size 18, the other in the normal colour at 16.
	 */
	public void onClick(View v) {
		if(v.getId() == R.id.iv_mainlist_back) {
			AppManager.getAppManager().finishActivity(this);
		} else if(v.getId() == R.id.tv_mainlist_total) {
			tv_mainlist_total.setTextColor(getResources().getColor(R.color.mainlist_press));
			tv_mainlist_week.setTextColor(getResources().getColor(R.color.mainlist_normal));
			tv_mainlist_total.setTextSize(18);
			tv_mainlist_week.setTextSize(16);
			
			if(TotalDataList == null) {
				// Reuses the overlay created in iniData while the total list (code 2003) is
				// requested again.
				progressHUD.show();
				if(udp == null) {
					udp = new UdpParamsUtil();
				}
				udp.UdpRequest(KDparams.getListParams(2003), new UdpParamsUtil.UdpCallback() {
					
					public void TimeOut() {
						if(progressHUD != null) {
							progressHUD.dismiss();
						}
						Toast.makeText(getApplicationContext(), 
								MainListActivity.this.getResources().getString(R.string.getlist_error), 
								Toast.LENGTH_SHORT).show();
					}
					
					public void Onsucess(byte[] result) {
						Log.i(TAG, "获取总排行榜数据返回正确");
						if(progressHUD != null) {
							progressHUD.dismiss();
						}
						if(unpack == null) {
							unpack = new KDunpack();
						}
						
						totalDataMap = unpack.KDunPack2(result,KDparams.getlistOK());
						
						Log.i(TAG, "获取总排行榜返回的数据:" + String.valueOf(totalDataMap));
						Log.i(TAG, "获取总排行榜返回的数据长度:" + totalDataMap.size());

						// the first load may have failed, so the adapter might not exist yet
						if(myAdapter == null) {
							myAdapter = new mainlistAdapter();
							myAdapter.setData(totalDataMap);
							lv_mainlist.setAdapter(myAdapter);
						}
						// Swapping the rows and calling notifyDataSetChanged redraws the list
						// without a new adapter, so both tabs share one adapter on the ListView.
						myAdapter.setData(totalDataMap);
						myAdapter.notifyDataSetChanged();
						getRankNo();
					}
					
					public void OnFail(byte[] result) {
						Log.i(TAG, "获取总排行榜数据返回错误");
						if(progressHUD != null) {
							progressHUD.dismiss();
						}
						if(unpack == null) {
							unpack = new KDunpack();
						}
						// Only the field is replaced here; the adapter keeps the list it was last
						// given until a later success calls setData.
						totalDataMap = unpack.KDunPack2(result,KDparams.getRegisterERR());
						Log.i(TAG, "获取总排行榜返回的数据:" + totalDataMap.toString());
						Toast.makeText(getApplicationContext(), 
								MainListActivity.this.getResources().getString(R.string.paihangbanghuoqushibai), 
								Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				myAdapter.setData(totalDataMap);
				myAdapter.notifyDataSetChanged();
			}
		} else if(v.getId() == R.id.tv_mainlist_week) {
			tv_mainlist_week.setTextColor(getResources().getColor(R.color.mainlist_press));
			tv_mainlist_total.setTextColor(getResources().getColor(R.color.mainlist_normal));
			tv_mainlist_total.setTextSize(16);
			tv_mainlist_week.setTextSize(18);
			
			if(WeekDataList == null) {
				progressHUD.show();
				if(udp == null) {
					udp = new UdpParamsUtil();
				}
				// Same flow as the total tab, with list code 2008 and results stored in
				// weekDataMap.
				udp.UdpRequest(KDparams.getListParams(2008), new UdpParamsUtil.UdpCallback() {
					
					public void TimeOut() {
						if(progressHUD != null) {
							progressHUD.dismiss();
						}
						Toast.makeText(getApplicationContext(), 
								MainListActivity.this.getResources().getString(R.string.paihangbanghuoqushibai), 
								Toast.LENGTH_SHORT).show();
					}
					
					public void Onsucess(byte[] result) {
						Log.i(TAG, "获取周排行榜数据返回正确");
						if(progressHUD != null) {
							progressHUD.dismiss();
						}
						if(unpack == null) {
							unpack = new KDunpack();
						}
						
						weekDataMap = unpack.KDunPack2(result,KDparams.getlistOK());
						
						Log.i(TAG, "获取周排行榜返回的数据:" + String.valueOf(WeekDataList));
						// The weekly rank request is sent before the adapter update; its reply
						// arrives later and touches only the header and the overlay.
						getWeekRankNo();
						// the first load may have failed, so the adapter might not exist yet
						if(myAdapter == null) {
							myAdapter = new mainlistAdapter();
							myAdapter.setData(weekDataMap);
							lv_mainlist.setAdapter(myAdapter);
						}
						myAdapter.setData(weekDataMap);
						myAdapter.notifyDataSetChanged();
					}
					
					public void OnFail(byte[] result) {
						Log.i(TAG, "获取周排行榜数据返回错误");
						if(progressHUD != null) {
							progressHUD.dismiss();
						}
						if(unpack == null) {
							unpack = new KDunpack();
						}
						weekDataMap = unpack.KDunPack2(result,KDparams.getRegisterERR());
						
						Log.i(TAG, "获取周排行榜返回的数据:" + weekDataMap.toString());
						Toast.makeText(getApplicationContext(), 
								MainListActivity.this.getResources().getString(R.string.paihangbanghuoqushibai), 
								Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				myAdapter.setData(weekDataMap);
				myAdapter.notifyDataSetChanged();
			}
		} else if(v.getId() == R.id.iv_mainlist_share) {
			// Shares the window's decor view, the whole visible screen, through the bundled
			// one-key share interface.
			OnekeyShare oks = new OnekeyShare();
			oks.disableSSOWhenAuthorize();

			oks.setViewToShare(getWindow().getDecorView());
			oks.show(this);
		}
	}

	/**
	 * Renders one ranking row per map in data; setData must be called before the adapter is
	 * attached, as getCount reads data directly.
	 */
	private class mainlistAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, String>> data;
		
		public void setData(ArrayList<HashMap<String, String>> data) {
			this.data = data;
		}
		
		public int getCount() {
			return data.size();
		}
		
		/**
		 * Returns the position itself rather than the row map.
		 */
		public Object getItem(int position) {
			return position;
		}
		
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Reuses a recycled row through the viewholder kept in its tag, or else inflates
		 * item_mainlist and caches its child views.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			viewholder vh;
			if(convertView == null) {
				convertView = LayoutInflater.from(MainListActivity.this).inflate(R.layout.item_mainlist, null);
				vh = new viewholder();
				vh.iv_mainlist_item_head = (ImageView) convertView.findViewById(R.id.iv_mainlist_item_head);
				vh.tv_mainlist_item_name = (TextView) convertView.findViewById(R.id.tv_mainlist_item_name);
				vh.tv_mainlist_item_carname = (TextView) convertView.findViewById(R.id.tv_mainlist_item_carname);
				vh.tv_mainlist_item_position = (TextView) convertView.findViewById(R.id.tv_mainlist_item_position);
				vh.tv_mainlist_item_distance = (TextView) convertView.findViewById(R.id.tv_mainlist_item_distance);
				convertView.setTag(vh);
			} else {
				vh = (viewholder) convertView.getTag();
			}
			
			Log.i(TAG, "position:" + position);
			// Only photo_url values of "SYSTEM_HEAD_PICTURE:head_" followed by 0–9 or 10–59 map to
			// a bundled drawable, so "SYSTEM_HEAD_PICTURE:head_23" loads head_23. Anything else,
			// such as head_60 or a web address, shows a rounded head_1. Each row needs a photo_url
			// key for matches to be called.
			if(data.get(position).get("photo_url").matches("SYSTEM_HEAD_PICTURE:head_[1-5][0-9]") || 
					data.get(position).get("photo_url").matches("SYSTEM_HEAD_PICTURE:head_[0-9]")) {
				int res = getResources().getIdentifier(data.get(position).get("photo_url").substring(20), "drawable", getApplicationInfo().packageName);
				Bitmap bt = BitmapFactory.decodeResource(getResources(), res);
				vh.iv_mainlist_item_head.setImageBitmap(BitmapUtils.toRoundBitmap(bt));
			} else {
				int res = getResources().getIdentifier("head_1", "drawable", getApplicationInfo().packageName);
				Bitmap bt = BitmapFactory.decodeResource(getResources(), res);
				Bitmap btt = BitmapUtils.toRoundBitmap(bt);
				vh.iv_mainlist_item_head.setImageBitmap(btt);
			}	
			
			vh.tv_mainlist_item_name.setText(data.get(position).get("nick_name"));
			
			// Positions 0 to 2 are the top three and keep the layout's colour (the name's, as a
			// recycled row may carry the other). From the fourth row on, mainlist_position_color is
			// applied.
			if(position > 2){
				vh.tv_mainlist_item_position.setTextColor(getResources().getColor(R.color.mainlist_position_color));
			} else {
				vh.tv_mainlist_item_position.setTextColor(vh.tv_mainlist_item_name.getTextColors());
			}
			// The displayed place comes from the row's order in the reply, not from a field in it:
			// position 0 shows "1".
			vh.tv_mainlist_item_position.setText(String.valueOf(position + 1));
			// The distance is shown as received with "m" appended; a row without the key shows
			// "nullm".
			vh.tv_mainlist_item_distance.setText(String.valueOf(data.get(position).get("distance")) + "m");
			return convertView;
		}
	}
	
	/**
	 * Holds a row's child views in the row's tag so getView can skip findViewById on recycled
	 * rows.
	 */
	class  viewholder {
		ImageView iv_mainlist_item_head;
		TextView tv_mainlist_item_name;
		TextView tv_mainlist_item_carname;
		TextView tv_mainlist_item_position;
		TextView tv_mainlist_item_distance;
	}

}
