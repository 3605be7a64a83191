/*
 * Lets the user view and edit their profile: avatar, nickname, address, gender, birthday and
 * signature. initData fills the rows from values cached through SharePrefUtil. onClick either
 * starts another activity for a result (avatar, nickname, signature), which onActivityResult
 * applies by result code, or opens an in-page picker (gender dialog, date dialog, city popup).
 * Each picker sends one UDP request through UdpParamsUtil, built by
 * KDparams.UpdatePersonDataParams, and writes the row text and cache only in Onsucess. The shared
 * progressHUD and udp objects are created lazily by whichever flow runs first, and the city popup
 * is built once in onCreate after initViews.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.util.KDparams;
import cn.kd9198.segway.util.KDunpack;
import cn.kd9198.segway.util.NetWorksUtils;
import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.util.UdpParamsUtil;
import cn.kd9198.segway.util.UdpParamsUtil.UdpCallback;
import cn.kd9198.segway.widget.MyDialog_single;
import cn.kd9198.segway.widget.ZProgressHUD;
import cn.kd9198.segway.widget.copyios.CityPicker;
import cn.kd9198.segway.widget.copyios.CityPicker.testCity;

import java.util.ArrayList;
import java.util.Calendar;

public class UpdateDataActivity extends Activity implements OnClickListener{
	private static final String TAG ="UpdateDataActivity" ;
	private RelativeLayout rl_updatedata_head,rl_updatedata_nickname,rl_updatedata_address;
	private RelativeLayout rl_updatedata_gender,rl_updatedata_birthday,rl_updatedata_signature;
	private TextView tv_updatedata_nickname,tv_updatedata_address,tv_updatedata_signature;
	private TextView tv_updatedata_gender,tv_updatedata_birthday;
	private ImageView iv_updateData_back,iv_updatedata_head;
	/**
	 * Drawable resource id sent back by the avatar screen; onActivityResult passes it straight to
	 * setImageResource.
	 */
	private int return_headname;
	/**
	 * Copies of the cached profile values; birthday is in yyyyMMdd form, and genderInt holds the
	 * code "1" or "2" sent to the server.
	 */
	private String DrawableName,user_id,nickname,address,gender,birthday,signature,genderInt,birthday_text;
	//性别
	private String []sex={"男","女"};
	private Button but_zhuxiao;
	/**
	 * Index of the item preselected in the gender dialog: 0 for "男", 1 otherwise.
	 */
	private int param;
	private ProgressDialog UpdatePro;
	
	private KDunpack unpack;
	/**
	 * Created by whichever of the gender, birthday or address flows runs first, then reused by the
	 * others.
	 */
	private ZProgressHUD progressHUD;
	private UdpParamsUtil udp;
	//选择城市的菜单
	private CityPicker cityPicker;
	private PopupWindow mCityPop;
	private View  cityPopView;
	private ArrayList<String> dataList ;
	/**
	 * Static so the static handler can read the province and city last reported by the CityPicker;
	 * both stay null until the picker's callback first fires.
	 */
	private static String mSheng;
	private static String mShi;
	private static String mquxian;
	
	private TextView Select_Ok,Select_Cancel;
	/**
	 * Assigned in selectionCityPOP; the static handler writes to them, so message 1 must not be
	 * handled before that method has run.
	 */
	private static TextView sheng_Text;
	private static TextView shi_Text;
	
	//更新所选省市显示的Handler
	public static Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Case 1 has no break and falls into default, which only breaks, so the fall-through
			// changes nothing.
			switch(msg.what){
			case 1:
				// String concatenation turns a null mSheng or mShi into the text "null", which is
				// what shows if this runs before the picker reports a value.
				sheng_Text.setText(mSheng+"");
				shi_Text.setText(mShi+"");
				
			default:
				break;
			}
		}
	
	};

	
	// 日期选择
	private View mDatePopView;
	private PopupWindow mDatePop;
	
	// 城市全称
	public static String city_all = "";

	/**
	 * Has no case of its own; every message reaches default and is ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				return;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_updatedata);
		// Registers this screen with AppManager, so finishAllActivity in the logout branch also
		// closes it.
		AppManager.getAppManager().addActivity(UpdateDataActivity.this);
		// initViews has to follow setContentView, because its findViewById calls need the inflated
		// layout.
		initViews();	
		// Without a network the user only gets a warning; the screen still loads cached data and
		// builds the city popup.
		if(!NetWorksUtils.isNetworkConnected(getApplicationContext())){
			Log.i(TAG, "当前无网络");
			// One-button dialog whose only action is to dismiss itself.
			final MyDialog_single single = new MyDialog_single(UpdateDataActivity.this);
			single.setMessage(getResources().getString(R.string.weidakaiwangluo));
			single.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog_single.onYesOnclickListener() {
				@Override
				public void onYesClick() {
					single.dismiss();
				}
			});
			single.show();
		}
		
		//选择城市
		selectionCityPOP(R.layout.select_city_pop_main_layout);
	}

	//初始化UI
	private void initViews() {
		rl_updatedata_head=(RelativeLayout) findViewById(R.id.rl_updatedata_head);
		iv_updatedata_head=(ImageView) findViewById(R.id.iv_updatedata_head);
		iv_updateData_back=(ImageView) findViewById(R.id.iv_updateData_back);
		rl_updatedata_nickname=(RelativeLayout) findViewById(R.id.rl_updatedata_nickname);
		tv_updatedata_nickname=(TextView) findViewById(R.id.tv_updatedata_nickname);
		rl_updatedata_address=(RelativeLayout) findViewById(R.id.rl_updatedata_address);
		tv_updatedata_address=(TextView) findViewById(R.id.tv_updatedata_address);
		rl_updatedata_gender=(RelativeLayout) findViewById(R.id.rl_updatedata_gender);
		tv_updatedata_gender=(TextView) findViewById(R.id.tv_updatedata_gender);
		rl_updatedata_birthday=(RelativeLayout) findViewById(R.id.rl_updatedata_birthday);
		tv_updatedata_birthday=(TextView) findViewById(R.id.tv_updatedata_birthday);
		rl_updatedata_signature=(RelativeLayout) findViewById(R.id.rl_updatedata_signature);
		tv_updatedata_signature=(TextView) findViewById(R.id.tv_updatedata_signature);
		but_zhuxiao=(Button) findViewById(R.id.but_zhuxiao);
		initData();//数据软件缓存初始化
		//设置监听
		iv_updateData_back.setOnClickListener(this);
		rl_updatedata_nickname.setOnClickListener(this);
		rl_updatedata_address.setOnClickListener(this);
		rl_updatedata_gender.setOnClickListener(this);
		rl_updatedata_birthday.setOnClickListener(this);
		rl_updatedata_signature.setOnClickListener(this);
		rl_updatedata_head.setOnClickListener(this);
		but_zhuxiao.setOnClickListener(this);
	}
	//读取数据软件缓存 初始化
	private void initData() {
		//取得软件缓存的信息
		DrawableName = SharePrefUtil.getString(getApplicationContext(),"photo_url", "");
		user_id = SharePrefUtil.getString(getApplicationContext(), "user_id", "");
		nickname = SharePrefUtil.getString(getApplicationContext(), "usename","");
		address = SharePrefUtil.getString(getApplicationContext(), "address","");
		gender = SharePrefUtil.getString(getApplicationContext(), "gender", "");
		birthday = SharePrefUtil.getString(getApplicationContext(), "birthday","");
		signature = SharePrefUtil.getString(getApplicationContext(), "signature","");
		//判断软件缓存是否为空，不为空则赋值
		if(!SharePrefUtil.getString(getApplicationContext(), "photo_url", "").equals("")&&
				SharePrefUtil.getString(getApplicationContext(), "photo_url", "")!=null){
			//判断头像路径长度
			if(SharePrefUtil.getString(getApplicationContext(), "photo_url", "").length()<20){
				// Values shorter than 20 characters are not parsed; head_1 is looked up
				// instead, just as an empty photo_url falls back to head_1 below.
				String head_fronmT="head_1";
				// getIdentifier looks the name up among this package's drawables and returns 0
				// when no drawable has that name.
				int resid =this.getResources().getIdentifier(head_fronmT, "drawable", getApplicationInfo().packageName);
				iv_updatedata_head.setImageResource(resid);
			}else {
				String head = SharePrefUtil.getString(getApplicationContext(), "photo_url", "");
				// Drops the first 20 characters and uses the rest as a drawable name; a
				// 26-character value leaves its last 6 characters.
				String head_fronmT=head.substring(20);
				int resid =this.getResources().getIdentifier(head_fronmT, "drawable", getApplicationInfo().packageName);
				iv_updatedata_head.setImageResource(resid);
			}
		}else {
			int resid =this.getResources().getIdentifier("head_1", "drawable", getApplicationInfo().packageName);
			iv_updatedata_head.setImageResource(resid);
		}

		tv_updatedata_nickname.setText(nickname);
		tv_updatedata_address.setText(address);
		tv_updatedata_gender.setText(gender);
		//根据生日软件缓存字符串长度，分别设置TextView
		if (birthday.length()<8){
			tv_updatedata_birthday.setText("");
		}else {
		// Splits yyyyMMdd by fixed positions: "19900512" becomes year "1990", month "05", day
		// "12", shown as "1990-05-12".
		String birthday_year=birthday.substring(0, 4);
		String birthday_mouth=birthday.substring(4, 6);
		String birthday_day=birthday.substring(6, 8);
		tv_updatedata_birthday.setText(birthday_year+"-"+birthday_mouth+"-"+birthday_day);
		}
		tv_updatedata_signature.setText(signature);
	}
	
	//点击事件
	@Override
	public void onClick(View v) {
		//返回按钮onclik
		if (v.getId()==R.id.iv_updateData_back){
			// Closes this screen through AppManager rather than finish(), so the manager's list
			// stays in step.
			AppManager.getAppManager().finishActivity(UpdateDataActivity.this);
			//点击注销按钮
		}else if (v.getId()==R.id.but_zhuxiao){
			// Closes every activity registered with AppManager, then opens the login screen; no
			// cached value is changed in this branch.
			AppManager.getAppManager().finishAllActivity();
			startActivity(new Intent(getApplicationContext(),loginActivity.class));
			//更改此处为左进右出动画
			overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
			//点击修改头像 弹出UpdateActivity
		}else if (v.getId()==R.id.rl_updatedata_head){
			Intent intent=new Intent(UpdateDataActivity.this,UpdateHeadActivity.class);
			// The request codes 1, 2 and 3 are not checked on return; onActivityResult switches on
			// the result code the child sets.
			startActivityForResult(intent, 1);
			//修改动画为左右滑出
			overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
			//用于修改昵称onclick 转到UpdateNicknameActivity
		}else if(v.getId()==R.id.rl_updatedata_nickname){
			Intent intentnickname =new Intent(UpdateDataActivity.this,UpdateNicknameActivity.class);
			intentnickname.putExtra("nickname", nickname);
			startActivityForResult(intentnickname, 2);
			//修改动画为左右滑出
			overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
			
			//地址
		}else if(v.getId()==R.id.rl_updatedata_address){
			// Dims the window to 30% opacity while the city popup is up; the popup's dismiss
			// listener sets it back to 1.
			backgroundAlpha(0.3f);
			showSelectionCityPOP(rl_updatedata_address);
			
			//点击修改性别弹出AlertDialog 用于选择性别,并向服务器更新性别信息
		}else if(v.getId()==R.id.rl_updatedata_gender){
			//创建AlertDialog对象
			AlertDialog.Builder builder=new AlertDialog.Builder(UpdateDataActivity.this);
			builder.setIcon(R.drawable.logo);
			builder.setTitle(getResources().getString(R.string.choose_sex));
			//设置默认值 
			if (gender.equals("男")){
			param=0;
			}else {
			param=1;
			}
			gender=sex[param];
			// Only "男" preselects item 0. Any other cached gender, including an empty one,
			// preselects item 1, and gender takes the preselected text, so OK without a tap
			// sends and keeps that choice.
			builder.setSingleChoiceItems(sex,param,new DialogInterface.OnClickListener() {
				//参数which表示相应项的编号
				@Override
				public void onClick(DialogInterface dialog, int which) {
					gender=sex[which];
				}
			});
			// OK maps the chosen text to a server code: "男" sends "1", anything else sends "2".
			builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (progressHUD == null) {
						progressHUD = new ZProgressHUD(UpdateDataActivity.this);
					}
					progressHUD.setMessage(getResources().getString(R.string.zhengzaixiugaizhong));
					progressHUD.setSpinnerType(2);
					progressHUD.show();
				//初始化UdpUtil
					if(udp==null){
						udp=new UdpParamsUtil();
					}
				//判断性别
					if(gender.equals("男")){
						genderInt="1";
					}else {
						genderInt="2";
					}
					// Only the gender argument is filled and the other profile arguments are null;
					// the birthday and address requests pass the same trailing 2.
					udp.UdpRequest(KDparams.UpdatePersonDataParams(SharePrefUtil.getString(getApplicationContext(), "user_id", ""), null, null, null, genderInt, null, null,2), new UdpCallback() {
						@Override
						public void TimeOut() {
							progressHUD.dismiss();
							Toast.makeText(getApplicationContext(),getResources().getString(R.string.timeout), Toast.LENGTH_SHORT).show();
						}
						@Override
						public void Onsucess(byte[] result) {
							progressHUD.dismiss();
							// The Chinese text is cached, not genderInt, so initData shows it
							// directly and the next dialog preselects from it.
							tv_updatedata_gender.setText(gender);
							SharePrefUtil.saveString(getApplicationContext(), "gender", gender);//保存性别到软件缓存
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
						}
						@Override
						public void OnFail(byte[] result) {
							progressHUD.dismiss();
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.modify_error), Toast.LENGTH_SHORT).show();
						}
					});
				}
			});
			builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					return;
				}
			});
			//显示AlertDialog
			builder.show();
			//修改生日,并保存到软件缓存 birthday 用于上传服务器(格式yyyyMMdd)
		}else if (v.getId()==R.id.rl_updatedata_birthday){
			// The date dialog opens on today's date taken from this Calendar.
			Calendar calendar = Calendar.getInstance();
			// DatePickerDialog reports a zero-based month, so one is added before padding.
			DatePickerDialog dialog = new DatePickerDialog(UpdateDataActivity.this,new DatePickerDialog.OnDateSetListener() {
				private String DayOfMonth;
				private String MonthOfYear;
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						System.out.println("年-->" + year + "月-->" + monthOfYear
								+ "日-->" + dayOfMonth);
						// Month and day are padded to two digits: monthOfYear 4 and dayOfMonth 7
						// in 1990 give birthday "19900507" and birthday_text "1990-05-07".
						if ((monthOfYear+1)<10){
							MonthOfYear ="0" +(monthOfYear+1);
						}else {
							MonthOfYear =String.valueOf(monthOfYear+1);
						}
						if (dayOfMonth<10){
							DayOfMonth ="0"+dayOfMonth;
						}else {
							DayOfMonth =String.valueOf(dayOfMonth);
						}
						// The birthday field changes before the request is sent, but the row text
						// and the cache change only when the server reports success.
						birthday = String.valueOf(year) +MonthOfYear+ DayOfMonth;
						
						birthday_text=String.valueOf(year) +"-"+MonthOfYear+ "-"+DayOfMonth;
						if (progressHUD == null) {
							progressHUD = new ZProgressHUD(UpdateDataActivity.this);
						}
						progressHUD.setMessage(getResources().getString(R.string.zhengzaixiugaizhong));
						progressHUD.setSpinnerType(2);
						progressHUD.show();
						if(udp==null){
							udp=new UdpParamsUtil();
						}
						// Only the birthday argument is filled, in the same yyyyMMdd form that
						// initData parses.
						udp.UdpRequest(KDparams.UpdatePersonDataParams(SharePrefUtil.getString(getApplicationContext(), "user_id", ""), null, null, null, null, birthday, null,2), new UdpCallback() {
							@Override
							public void TimeOut() {
								progressHUD.dismiss();
								Toast.makeText(getApplicationContext(),getResources().getString(R.string.timeout), Toast.LENGTH_SHORT).show();
							}
							@Override
							public void Onsucess(byte[] result) {
								// Shows the dashed form, while the cache gets the compact yyyyMMdd
								// string that initData expects.
								tv_updatedata_birthday.setText(birthday_text);
								SharePrefUtil.saveString(getApplicationContext(), "birthday", birthday);//保存生日到软件缓存
								progressHUD.dismiss();
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
							}	
							@Override
							public void OnFail(byte[] result) {
								progressHUD.dismiss();
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.modify_error), Toast.LENGTH_SHORT).show();
							}
						});
					}
						//第一个参数是上下文，第二个参数是一个监听接口。我们通过继承接口，复写这个方法，
						//我们可以在这个方法中获取到用户选择的值，在用户选择好日期以后会回调这个方法，
						//其他三个参数分别是我们需要给 DatePickerDialog 设置的默认值
							}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
							calendar.get(Calendar.DAY_OF_MONTH));
					dialog.show();
			//修改签名
		}else if (v.getId()==R.id.rl_updatedata_signature){
			Intent intentsignature=new Intent(UpdateDataActivity.this,UpdateSinatureActivity.class);
			// Hands the current signature to the signature screen under the key "sinature".
			intentsignature.putExtra("sinature", signature);
			startActivityForResult(intentsignature, 3);
			//修改动画为左右滑出
			overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
		}
	}
	
	//活动间切换时使用！！
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch reads the result code, not the request code, so a child must call setResult
		// with 1, 2 or 3; RESULT_OK (-1) and RESULT_CANCELED (0) fall to default and change
		// nothing.
		switch (resultCode){
		case 1:
			//接收用户头像ID
			 return_headname=data.getExtras().getInt("return_headname");
			 // The returned int is used directly as a resource id; this branch writes nothing to
			 // the cache.
			 iv_updatedata_head.setImageResource(return_headname);
			break;
		//修改昵称
		case 2:
			// Nickname and signature are only put on screen and in the fields here; the next
			// opening of the matching child screen receives the new value.
			nickname = data.getExtras().getString("return_nickname");
			tv_updatedata_nickname.setText(nickname);
			break;
		//更新签名
		case 3:
			signature = data.getExtras().getString("return_signature");
			tv_updatedata_signature.setText(signature);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sets the window's alpha attribute: 0.3 dims the screen behind the popup and 1 restores it.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		this.getWindow().setAttributes(lp);
		}
	
	//选择城市菜单
	private void selectionCityPOP(int resId) {
		// Inflated once with no parent; the same view and popup are reused every time the address
		// row is tapped.
		cityPopView = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resId, null);
		// The popup spans the full width and is as tall as its content.
		mCityPop = new PopupWindow(cityPopView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		mCityPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.fullscreen_share_bg));
		// Tapping outside the popup dismisses it, and the dismiss listener below then restores the
		// window alpha.
		mCityPop.setOutsideTouchable(true);
		
		mCityPop.setAnimationStyle(R.style.ActionSheetDialogAnimation);
		
		cityPicker = (CityPicker) cityPopView.findViewById(R.id.citypicker);
		sheng_Text = (TextView) cityPopView.findViewById(R.id.get_sheng);
		shi_Text = (TextView)  cityPopView.findViewById(R.id.get_shi);
		Select_Ok = (TextView) cityPopView.findViewById(R.id.Select_City_Ok);
		Select_Cancel = (TextView) cityPopView.findViewById(R.id.Select_City_Cancel);
		
		// The province label starts with the picker's current string, and the city label starts
		// empty until the picker reports a change.
		sheng_Text.setText(cityPicker.getCity_string()+"");
		shi_Text.setText("");
		
		// 获取city选择的省市
		cityPicker.setCity(new testCity() {
			
			@Override
			public void cityAll(String sheng, String shi) {
				mSheng=sheng;
				mShi=shi;
				
				handler.sendEmptyMessage(1);
			}
		});
		
		Select_Ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Joins province and city with one space, for example "A" and "B" give "A B"; if
				// the picker never reported a value, this becomes "null null".
				city_all=mSheng+" "+mShi;
				
				address = city_all;
				// Dismissing here runs the dismiss listener, so the window alpha goes back to 1
				// before the progress view appears.
				mCityPop.dismiss();
				
				if (progressHUD == null) {	
					progressHUD = new ZProgressHUD(UpdateDataActivity.this);
				}
				//显示正在修改中的等待页面
				progressHUD.setMessage(getResources().getString(R.string.zhengzaixiugaizhong));
				progressHUD.setSpinnerType(2);
				progressHUD.show();
				//初始化UdpUtil
				if(udp==null){
					udp=new UdpParamsUtil();
				}
				// Only the address argument is filled; the cache is written only in Onsucess.
				udp.UdpRequest(KDparams.UpdatePersonDataParams(SharePrefUtil.getString(getApplicationContext(), "user_id", ""), null, null, null, null, null, address,2), new UdpCallback() {
					@Override
					public void TimeOut() {
						progressHUD.dismiss();
						Toast.makeText(getApplicationContext(),getResources().getString(R.string.timeout), Toast.LENGTH_SHORT).show();
					}
					@Override
					public void Onsucess(byte[] result) {
						progressHUD.dismiss();
						//显示设置的属性
						tv_updatedata_address.setText(city_all+"");
						//保存到软件缓存
						SharePrefUtil.saveString(getApplicationContext(), "address", address);
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
					}
					@Override
					public void OnFail(byte[] result) {
						progressHUD.dismiss();
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.modify_error), Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		
		//取消菜单
		Select_Cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel clears city_all, leaves the address field and its row text as they were,
				// and sends no request.
				city_all="";
				mCityPop.dismiss();
			}
		});
		
		// Runs on every dismissal (OK, Cancel or an outside touch), so the dimming from the
		// address row is always undone.
		mCityPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		
		mCityPop.update();
		mCityPop.setTouchable(true);
		// Makes the popup focusable, so it takes input focus while shown.
		mCityPop.setFocusable(true);
	}
	
	/**
	 * The isShowing guard keeps a second tap from showing the same popup twice; it is anchored at
	 * the bottom of the anchor view's window with no offset.
	 */
	private void showSelectionCityPOP(View view) {
		if (!mCityPop.isShowing()) {
			mCityPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
	}
}
