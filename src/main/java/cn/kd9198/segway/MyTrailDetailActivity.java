/*
 * Shows the user's recorded trips in a pull-to-refresh list and opens a detail screen for the
 * tapped trip. If there is no network it shows a one-button dialog and loads nothing. Otherwise
 * initData reads trips cached in the local LitePal table when the "SeverDataSupport" preference is
 * "1". If it is not, it clears that table, requests the records over UDP, turns each 20-entry
 * group of the reply into a saved Total_Trail_data and sets the flag. Both paths fill the shared
 * list field, which MyTrailAdapter reads on every row draw, so the adapter is attached only after
 * the list is filled. Pulls in either direction only wait one second and close the refresh
 * indicator; they reload nothing.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.kd9198.segway.domain.Total_Trail_data;
import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.util.KDparams;
import cn.kd9198.segway.util.KDunpack;
import cn.kd9198.segway.util.NetWorksUtils;
import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.util.UdpParamsUtil;
import cn.kd9198.segway.util.xUtil;
import cn.kd9198.segway.widget.MyDialog_single;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.litepal.crud.DataSupport;

public class MyTrailDetailActivity extends Activity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	public static final String TAG = "MyTrailDetailActivity";

	private ImageView iv_mytrail_back;

	private PullToRefreshListView pull_myTrail;

	/**
	 * Rows behind the adapter; the cached path replaces this list with the database result, while
	 * the UDP path appends to it.
	 */
	private ArrayList<Total_Trail_data> list = new ArrayList<Total_Trail_data>();

	/**
	 * Created on first use in initData and reused after that, as is unpack in the callbacks.
	 */
	private UdpParamsUtil udp;
	private KDunpack unpack;
	private ArrayList<String> returnList;
	private ArrayList<String> returnDataList;

	private static final int num = 1;

	/**
	 * Assigned only in the cached branch of initData, from the row that ends up last after
	 * reversal; sent with the UDP request.
	 */
	private String Guid;
	private String start_time;
	private String end_time;
	private String total_time;
	private String fast_speed;
	private String average_speed;
	private String high_altitude;
	private String low_altitude;
	private String distance;
	private Button but_mytrail_menu;

	/**
	 * Display format for distances, one decimal in the device locale, e.g. 3.46 becomes "3.5" (or
	 * "3,5" where the comma is the decimal mark).
	 */
	DecimalFormat df = new DecimalFormat("0.0");
	// For the distance handed on: the detail screen parses it, and the device locale may write
	// the decimal point as a comma.
	DecimalFormat df_us = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android rejects
		// window features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mytraildetail);
		// Registering with AppManager lets the back button close this screen through
		// AppManager.finishActivity.
		AppManager.getAppManager().addActivity(this);
		initViews();
	}

	/**
	 * 初始化view对象
	 */
	private void initViews() {
		// 获取控件
		iv_mytrail_back = (ImageView) findViewById(R.id.iv_mytrail_back);
		pull_myTrail = (PullToRefreshListView) findViewById(R.id.pull_myTrail);
		// 设置监听
		iv_mytrail_back.setOnClickListener(this);
		// 设置监听
		pull_myTrail.setMode(PullToRefreshBase.Mode.BOTH);
		pull_myTrail.setOnRefreshListener(this);
		ListView actualListView = pull_myTrail.getRefreshableView();
		registerForContextMenu(actualListView);

		// 判断是否有网络
		if (!NetWorksUtils.isNetworkConnected(getApplicationContext())) {
			Log.i(TAG, "当前无网络");
			final MyDialog_single single = new MyDialog_single(this);
			single.setMessage(getResources().getString(R.string.weidakaiwangluo));

			single.setYesOnclickListener(getResources().getString(
					R.string.ok), new MyDialog_single.onYesOnclickListener() {
				@Override
				public void onYesClick() {
					single.dismiss();
				}
			});
			single.show();
		} else {
			initData();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// "1" is written only after a complete successful download below; any other value,
		// including the "" default when the key is missing, takes the server branch.
		if (SharePrefUtil.getString(getApplicationContext(),
				"SeverDataSupport", "").equals("1")) {// 已同步过
			Log.i(TAG, "已同步过数据");
			// 云同步过数据
			list = (ArrayList<Total_Trail_data>) DataSupport
					.findAll(Total_Trail_data.class);
			// The list is reversed so the last row returned by findAll is shown first.
			Collections.reverse(list);
			if (list.size() != 0) {
				// After the reversal, the last element is the first row findAll returned. With an
				// empty table Guid keeps its previous value.
				Guid = list.get(list.size() - 1).getGUID();
			}
			myAdapter = new MyTrailAdapter();
			pull_myTrail.setAdapter(myAdapter);
			// getLoadingLayoutProxy(false, true) addresses the pull-up (end) loading layout and
			// (true, false) the pull-down (start) one, so each gesture gets its own pull,
			// refreshing and release labels.
			pull_myTrail.getLoadingLayoutProxy(false, true).setPullLabel(
					getResources().getString(R.string.shanglajiazai));
			pull_myTrail.getLoadingLayoutProxy(false, true).setRefreshingLabel(
					getResources().getString(R.string.zhengzaijiazai));
			pull_myTrail.getLoadingLayoutProxy(false, true).setReleaseLabel(
					getResources().getString(R.string.songkaijiazai));
			pull_myTrail.getLoadingLayoutProxy(true, false).setPullLabel(
					getResources().getString(R.string.xialashuaxin));
			pull_myTrail.getLoadingLayoutProxy(true, false).setRefreshingLabel(
					getResources().getString(R.string.zhengzaishuaxin));
			pull_myTrail.getLoadingLayoutProxy(true, false).setReleaseLabel(
					getResources().getString(R.string.songkaishuaxin));
		} else {
			Log.i(TAG, "未同步过数据");
			// 没有同步过数据
			DataSupport.deleteAll(Total_Trail_data.class);
			if (udp == null) {
				udp = new UdpParamsUtil();
			}
			// The request carries the stored user_id (default "") and Guid. Within the single
			// initData call from onCreate, Guid is still unassigned on this branch.
			udp.UdpRequest(KDparams.getLocationDataParams(SharePrefUtil
					.getString(getApplicationContext(), "user_id", ""), Guid),
					new UdpParamsUtil.UdpCallback() {
						@Override
						public void TimeOut() {
							// A timeout still attaches an adapter, so the screen shows whatever
							// list holds and gets its labels. The flag stays unset, so the next
							// open asks the server again.
							Log.i(TAG, "获取轨迹主记录超时");
							myAdapter = new MyTrailAdapter();
							pull_myTrail.setAdapter(myAdapter);
							pull_myTrail.getLoadingLayoutProxy(false, true)
									.setPullLabel(
											getResources().getString(
													R.string.shanglajiazai));
							pull_myTrail
									.getLoadingLayoutProxy(false, true)
									.setRefreshingLabel(
											getResources().getString(
													R.string.zhengzaijiazai));// 刷新时
							pull_myTrail
									.getLoadingLayoutProxy(false, true)
									.setReleaseLabel(
											getResources().getString(
													R.string.songkaijiazai));
							pull_myTrail
									.getLoadingLayoutProxy(true, false)
									.setPullLabel(
											getResources().getString(
													R.string.xialashuaxin));
							pull_myTrail
									.getLoadingLayoutProxy(true, false)
									.setRefreshingLabel(
											getResources().getString(
													R.string.zhengzaishuaxin));
							pull_myTrail
									.getLoadingLayoutProxy(true, false)
									.setReleaseLabel(
											getResources().getString(
													R.string.songkaishuaxin));
							Toast.makeText(getApplicationContext(),
									getResources().getString(R.string.timeout),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void OnFail(byte[] result) {
							if (unpack == null) {
								unpack = new KDunpack();
							}
							// The reply is unpacked with the error format; entry 1 is used as the
							// message, so the unpacked list must hold at least two entries.
							returnDataList = unpack.KDunPack(result,
									KDparams.getRegisterERR());// 获取失败解析
							Log.i(TAG, "获取轨迹主记录失败:"
									+ returnDataList.get(1));
							Toast.makeText(
									getApplicationContext(),
									"获取轨迹记录失败:"
											+ returnDataList.get(1),
									Toast.LENGTH_SHORT).show();
							// As on timeout, the adapter and labels are set even though nothing
							// was loaded, and the flag is left unset.
							myAdapter = new MyTrailAdapter();
							pull_myTrail.setAdapter(myAdapter);
							pull_myTrail.getLoadingLayoutProxy(false, true)
									.setPullLabel(
											getResources().getString(
													R.string.shanglajiazai));
							pull_myTrail
									.getLoadingLayoutProxy(false, true)
									.setRefreshingLabel(
											getResources().getString(
													R.string.zhengzaijiazai));// 刷新时
							pull_myTrail
									.getLoadingLayoutProxy(false, true)
									.setReleaseLabel(
											getResources().getString(
													R.string.songkaijiazai));
							pull_myTrail
									.getLoadingLayoutProxy(true, false)
									.setPullLabel(
											getResources().getString(
													R.string.xialashuaxin));
							pull_myTrail
									.getLoadingLayoutProxy(true, false)
									.setRefreshingLabel(
											getResources().getString(
													R.string.zhengzaishuaxin));
							pull_myTrail
									.getLoadingLayoutProxy(true, false)
									.setReleaseLabel(
											getResources().getString(
													R.string.songkaishuaxin));
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.getloc_error),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void Onsucess(byte[] result) {
							if (unpack == null) {
								unpack = new KDunpack();
							}
							Log.i(TAG, "返回轨迹主记录的长度:" + result.length);
							// The unpacked reply is a flat list of records, 20 entries each.
							returnDataList = unpack.KDunPack(result,
									KDparams.getLocationDataOk());
							Log.i(TAG,
									"获取轨迹主记录成功:"
											+ String.valueOf(returnDataList));
							// Integer division drops any trailing partial record: with 45 entries,
							// records come from entries 1–19 and 21–39, and entries 40–44 are
							// ignored. Entry i*20 of each record is never read.
							for (int i = 0; i < returnDataList.size() / 20; i++) {
								Total_Trail_data trail = new Total_Trail_data();
								trail.setGUID(returnDataList.get(i * 20 + 1));
								trail.setStart_date(returnDataList.get(i * 20 + 2));
								trail.setStart_time(returnDataList.get(i * 20 + 3));
								trail.setEnd_date(returnDataList.get(i * 20 + 4));
								trail.setEnd_time(returnDataList.get(i * 20 + 5));
								trail.setStatic_time(returnDataList.get(i * 20 + 6));
								trail.setMotion_time(returnDataList.get(i * 20 + 7));
								trail.setTotal_time(returnDataList.get(i * 20 + 8));
								trail.setFast_speed(returnDataList.get(i * 20 + 9));
								trail.setAverage_speed(returnDataList
										.get(i * 20 + 10));
								trail.setHigh_altitude(returnDataList
										.get(i * 20 + 11));
								trail.setLow_altitude(returnDataList
										.get(i * 20 + 12));
								trail.setUpper_distance(returnDataList
										.get(i * 20 + 13));
								trail.setFlat_distance(returnDataList
										.get(i * 20 + 14));
								trail.setLower_distance(returnDataList
										.get(i * 20 + 15));
								trail.setTotal_distance(returnDataList
										.get(i * 20 + 16));
								trail.setTotle_rise(returnDataList
										.get(i * 20 + 17));
								trail.setTotle_decline(returnDataList
										.get(i * 20 + 18));
								trail.setDev_id(returnDataList.get(i * 20 + 19));
								// Each row is written to the database before the flag is set. If
								// the loop stops part way, the flag stays unset and the next open
								// deletes these rows at the deleteAll above.
								trail.save();
								list.add(trail);
							}
							// Reversed as the cached rows are, so both show in the same order.
							Collections.reverse(list);
							// Set only after every record is saved, so later opens read the cache
							// instead of the server.
							SharePrefUtil.saveString(getApplicationContext(),
									"SeverDataSupport", "1");
							myAdapter = new MyTrailAdapter();
							pull_myTrail.setAdapter(myAdapter);
							pull_myTrail.getLoadingLayoutProxy(false, true)
									.setPullLabel(
											getResources().getString(
													R.string.shanglajiazai));
							pull_myTrail
									.getLoadingLayoutProxy(false, true)
									.setRefreshingLabel(
											getResources().getString(
													R.string.zhengzaijiazai));// 刷新时
							pull_myTrail
									.getLoadingLayoutProxy(false, true)
									.setReleaseLabel(
											getResources().getString(
													R.string.songkaijiazai));
							pull_myTrail
									.getLoadingLayoutProxy(true, false)
									.setPullLabel(
											getResources().getString(
													R.string.xialashuaxin));
							pull_myTrail
									.getLoadingLayoutProxy(true, false)
									.setRefreshingLabel(
											getResources().getString(
													R.string.zhengzaishuaxin));
							pull_myTrail
									.getLoadingLayoutProxy(true, false)
									.setReleaseLabel(
											getResources().getString(
													R.string.songkaishuaxin));
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_mytrail_back:
			// Finishing through AppManager, not finish() directly, keeps its activity list in step
			// with the screen.
			AppManager.getAppManager().finishActivity(this);
			break;

		default:
			break;
		}
	}

	// 上拉加载,下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The current date and time, abbreviated, become the "last updated" text of the pulled
		// layout.
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// A new task is needed per pull because an AsyncTask can execute only once; the task
		// reloads nothing and only ends the refresh.
		new GetDataTask().execute();
	}

	// 上拉加载,下拉刷新
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		new GetDataTask().execute();
	}

	/**
	 * doInBackground sleeps one second on a worker thread and returns null. onPostExecute then
	 * runs on the UI thread and stops the spinning indicator. An interrupt only cuts the wait
	 * short.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Call onRefreshComplete when the list has been refreshed.
			pull_myTrail.onRefreshComplete();

			super.onPostExecute(result);
		}
	}

	private MyTrailAdapter myAdapter;

	/**
	 * getItem returns null and getItemId returns 0, so anything needing a row's data must read
	 * list by position, as getView does.
	 */
	class MyTrailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Rows are inflated once and then recycled. The ViewHolder stored as the view's tag lets
		 * reused rows skip findViewById.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.item_mytrail, null);
				vh = new ViewHolder();
				vh.tv_item_mytrail_timestamp = (TextView) convertView
						.findViewById(R.id.tv_item_mytrail_timestamp);
				vh.tv_item_mytrail_distance = (TextView) convertView
						.findViewById(R.id.tv_item_mytrail_distance);
				vh.tv_item_mytrail_date = (TextView) convertView
						.findViewById(R.id.tv_item_mytrail_date);
				vh.tv_item_mytrail_time = (TextView) convertView
						.findViewById(R.id.tv_item_mytrail_time);
				vh.rl_item_mytrail = (RelativeLayout) convertView
						.findViewById(R.id.rl_item_mytrail);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Start date and start time are joined with no separator.
			vh.tv_item_mytrail_timestamp.setText(list.get(position)
					.getStart_date()
					+ list.get(position).getStart_time());
			// 以公里为单位显示
			vh.tv_item_mytrail_distance.setText(String.valueOf(df
					.format(Double.parseDouble(list.get(position)
							.getTotal_distance())))
					+ "km");
			// start_time is read as at least four digits in HHmm order, e.g. "093015" shows as
			// "09:30". When a start date is present, its first four characters are dropped before
			// the time is appended.
			if (list.get(position).getStart_date() == null) {
				vh.tv_item_mytrail_date.setText(list.get(position)
						.getStart_time().substring(0, 2)
						+ ":"
						+ list.get(position).getStart_time().substring(2, 4));
			} else {
				vh.tv_item_mytrail_date.setText(list.get(position)
						.getStart_date().substring(4)
						+ " "
						+ list.get(position).getStart_time().substring(0, 2)
						+ ":"
						+ list.get(position).getStart_time().substring(2, 4));
			}
			// Whole-number total times go through xUtil.FormatMiss; any other text is shown
			// unchanged.
			if (xUtil.isInt(list.get(position).getTotal_time())) {
				vh.tv_item_mytrail_time.setText(xUtil.FormatMiss(Integer
						.parseInt(list.get(position).getTotal_time())));
			} else {
				vh.tv_item_mytrail_time
						.setText(list.get(position).getTotal_time());
			}

			// The tap handler is attached to the row layout itself and rebuilt on every getView,
			// so a recycled row always opens the trip at its current position.
			vh.rl_item_mytrail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bun = new Bundle();
					bun.putString("Guid", list.get(position).getGUID());
					bun.putString("start_date",
							list.get(position).getStart_date());
					bun.putString("start_time",
							list.get(position).getStart_time());
					bun.putString("end_date", list.get(position).getEnd_date());
					bun.putString("end_time", list.get(position).getEnd_time());
					bun.putString("total_time",
							list.get(position).getTotal_time());
					bun.putString("fast_speed",
							list.get(position).getFast_speed());
					bun.putString("average_speed",
							list.get(position).getAverage_speed());
					bun.putString("high_altitude",
							list.get(position).getHigh_altitude());
					bun.putString("low_altitude",
							list.get(position).getLow_altitude());
					// Only distance is reformatted, through df_us so the receiver sees a dot
					// decimal. The other values pass through as stored strings, and dev_id,
					// static_time and motion_time are not passed.
					bun.putString("distance", String.valueOf(df_us
							.format(Double.parseDouble(list.get(position)
									.getTotal_distance()))));
					bun.putString("upper_distance",
							list.get(position).getUpper_distance());
					bun.putString("flat_distance",
							list.get(position).getFlat_distance());
					bun.putString("lower_distance",
							list.get(position).getLower_distance());
					bun.putString("total_rise", list.get(position)
							.getTotle_rise());
					bun.putString("total_decline", list.get(position)
							.getTotle_decline());
					intent.putExtras(bun);
					intent.setClass(getApplicationContext(),
							TrailDetailActivity.class);
					startActivity(intent);
					// Called straight after startActivity so the transition uses these slide
					// animations.
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_right_out);
				}
			});

			return convertView;
		}

	}

	/**
	 * Left empty; taps on rows are handled by the listener set in getView.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Holds the four text views and the clickable layout of one row, kept as the row view's tag.
	 */
	class ViewHolder {
		TextView tv_item_mytrail_timestamp;
		TextView tv_item_mytrail_distance;
		TextView tv_item_mytrail_date;
		TextView tv_item_mytrail_time;
		RelativeLayout rl_item_mytrail;
	}

}
