/*
 * Lets the user choose one of three levels for the third of six short parameters that MainActivity
 * reads from and writes to the connected vehicle; the value is held in shachelidu. onCreate loads
 * the stored "cartype", "devType" and "wheels" preferences into carType, dev_type and dianji_type,
 * and requests the current parameters. The reply arrives as a "setting_kingkong" broadcast.
 * settingbroadcast stores the six values, checks the radio button whose level matches, and runs
 * IsCorrect. A confirmed tap on another button starts a worker thread that writes all six values
 * back with only the third replaced, then mHandler closes the spinner on the main thread.
 * Connection broadcasts show and hide a reconnect spinner and a dialog that leads to
 * searchActivity.
 */
package cn.kd9198.segway.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.kd9198.segway.MainActivity;
import cn.kd9198.segway.R;
import cn.kd9198.segway.domain.EventBean;
import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.searchActivity;
import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.widget.MyDialog;
import cn.kd9198.segway.widget.MyDialog_single;
import cn.kd9198.segway.widget.ZProgressHUD;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***************滑板车刹车强度界面*********************************/
public class Skateboard_shache_Activity extends Activity implements View.OnClickListener {

    /**
     * Log tag used by GetValueRight and settingbroadcast.
     */
    public static final String TAG = "Skateboard_shache_Activity";

    private ImageView iv_shache_back;

    /**
     * The six shorts hold the last values delivered by settingbroadcast and are all 0 until the
     * first broadcast. Every write in onClick passes five of them back unchanged, in the order
     * gaosuxiansu, disuxiansu, level, disudongli, gaosudongli, huaxingjiasudu, and replaces only
     * the third.
     */
    private short gaosuxiansu;
    private short disuxiansu;
    private short shachelidu;
    private short disudongli;
    private short gaosudongli;
    private short huaxingjiasudu;
    /**
     * A new instance is created in each onResume and unregistered in onPause.
     */
    private settingbroadcast setting;
    /**
     * 0 until a level is known; 1, 2 and 3 stand for rb_jianruo, rb_shizhong and rb_jiaqiang.
     * onClick compares it with the tapped button to skip the dialog when that level is already
     * current. The cancel handlers read it to re-check the previous button.
     */
    private int mode =0;
    private RadioGroup rg_shachelidu;
    private RadioButton rb_jianruo;
    private RadioButton rb_shizhong;
    private RadioButton rb_jiaqiang;

    /**
     * The three candidate values that settingbroadcast compares shachelidu against. They are
     * chosen from carType, dev_type and dianji_type. When no branch matches they keep their
     * previous values, which start at 0.
     */
    private int shache_small;//刹车力度最小
    private int shache_normal;//刹车力度正常
    private int shache_big;//刹车力度最大

    /**
     * Replaced on every tap that opens a dialog; the yes and no callbacks read this field, so they
     * act on the most recently created dialog.
     */
    private MyDialog mydialog;
    /**
     * Created by re_disconnectReceiver and closed by connectReceiver when a connect broadcast
     * arrives while it is showing.
     */
    private MyDialog_single single_mydialog;

    private disconnectReceiver disconnect;//断开连接
    private connectReceiver conReceiver;//连接成功（重连成功）
    private re_disconnectReceiver re_dDisconnectReceiver;//重连失败

    /**
     * A new spinner is created in each confirmed onYesClick, and mHandler closes whichever one
     * this field holds.
     */
    private ZProgressHUD progressHUD;//菊花
    private ZProgressHUD reconnect_progressHUD;//重连菊花

    /**
     * Result holder for IsCorrect. It is kept between calls, so a devType or cartype that no
     * branch covers makes IsCorrect return the previous result, which is 0 before any check has
     * set it.
     */
    private int iscorrect;//是否正确
    /**
     * 1 or 2 from the "cartype" preference, otherwise 0. With 0, onClick writes nothing and
     * settingbroadcast checks no button.
     */
    private int carType;//踏板车 车型
    /**
     * 1 to 6 from the "devType" preference string; 0 if the string is missing or holds anything
     * else.
     */
    private int dev_type;//踏板车的电机类型
    private int dianji_type;//踏板车的电机1.5或3.25 2为3.25

    /**
     * The handler is built while the activity is constructed on the main thread, so handleMessage
     * runs there. Each worker thread in onClick sends it one empty message after its write, so the
     * spinner is closed from the UI thread rather than from the worker.
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            // Any message closes the spinner that progressHUD currently holds, which is the one
            // created by the latest confirmation.
            progressHUD.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_shache);
        // Registers the activity with AppManager, which later finishes it from the back button in
        // onClick.
        AppManager.getAppManager().addActivity(this);
        initViews();
        // The parameters come back through the "setting_kingkong" broadcast. settingbroadcast only
        // receives it while registered, which is from onResume to onPause.
        MainActivity.getMainActivity().readSkateParam();
        // The preference is read with default 0. Only 1 and 2 set carType; any other value leaves
        // it at 0.
        if(SharePrefUtil.getInt(getApplicationContext(),"cartype",0) == 1)
        {
            carType = 1;
        }
        else if(SharePrefUtil.getInt(getApplicationContext(),"cartype",0) == 2)
        {
            carType = 2;
        }
        // The preference string is matched against "1" to "6" in turn. A missing value (default
        // "") or any other text leaves dev_type at 0.
        if(SharePrefUtil.getString(getApplicationContext(),"devType","").equals("1"))
        {
            dev_type = 1;
        }
        else if(SharePrefUtil.getString(getApplicationContext(),"devType","").equals("2"))
        {
            dev_type = 2;
        }
        else if(SharePrefUtil.getString(getApplicationContext(),"devType","").equals("3"))
        {
            dev_type = 3;
        }
        else if(SharePrefUtil.getString(getApplicationContext(),"devType","").equals("4"))
        {
            dev_type = 4;
        }
        else if(SharePrefUtil.getString(getApplicationContext(),"devType","").equals("5"))
        {
            dev_type = 5;
        }
        else if(SharePrefUtil.getString(getApplicationContext(),"devType","").equals("6"))
        {
            dev_type = 6;
        }

        // The float preference widened to double equals the literal 3.25 exactly, because 3.25 is
        // exactly representable in binary. A stored 3.25 gives dianji_type 2. Any other value,
        // such as 1.5 or the default 0, gives 1.
        if (SharePrefUtil.getFloat(getApplicationContext(),"wheels",0) == 3.25){
            dianji_type = 2;
        }
        else
        {
            dianji_type = 1;
        }
    }

    /****
     * 方法：  initViews
     * 参数：  void 无
     * 返回：  void 无
     * 类型：  private
     * 作用：  初始化用到的控件
     ****/
    private void initViews()
    {
        // Binds the back arrow and three radio buttons to onClick and adds a check-change listener
        // on their group. A user tap checks the button first, and onClick runs after that.
        iv_shache_back = (ImageView)findViewById(R.id.iv_shache_back);
        rb_jianruo = (RadioButton)findViewById(R.id.rb_jianruo);
        rb_shizhong = (RadioButton)findViewById(R.id.rb_shizhong);
        rb_jiaqiang = (RadioButton)findViewById(R.id.rb_jiaqiang);
        rg_shachelidu = (RadioGroup)findViewById(R.id.rg_shachelidu);
        iv_shache_back.setOnClickListener(this);
        rb_jianruo.setOnClickListener(this);
        rb_shizhong.setOnClickListener(this);
        rb_jiaqiang.setOnClickListener(this);
        rg_shachelidu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The id of the button now checked is looked up in the activity layout to read its
                // label text. The String cast relies on getText returning a String for these
                // buttons.
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) findViewById(radioButtonId);
                String str = (String) rb.getText();
                if(str.equals("减弱"))
                {

                }
                else if(str.equals("标准"))
                {

                }
                else if(str.equals("加强"))
                {

                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requests the parameters again each time the activity becomes visible, for example on
        // return from searchActivity. On first launch this means readSkateParam runs both here and
        // in onCreate.
        MainActivity.getMainActivity().readSkateParam();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All four receivers are created and registered here and unregistered in onPause.
        // Broadcasts sent while the activity is paused are not received.
        setting = new settingbroadcast();
        IntentFilter setcar = new IntentFilter();
        setcar.addAction("setting_kingkong");
        registerReceiver(setting, setcar);

        disconnect = new disconnectReceiver();
        IntentFilter dIntentFilter = new IntentFilter();
        dIntentFilter.addAction("disconnect");
        registerReceiver(disconnect, dIntentFilter);

        conReceiver = new connectReceiver();
        IntentFilter cIntentFilter = new IntentFilter();
        cIntentFilter.addAction("connect");
        registerReceiver(conReceiver, cIntentFilter);

        re_dDisconnectReceiver = new re_disconnectReceiver();
        IntentFilter rIntentFilter = new IntentFilter();
        rIntentFilter.addAction("re_disconnect");
        registerReceiver(re_dDisconnectReceiver, rIntentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters exactly the four receivers created in onResume. Keeping the pairs matched
        // matters because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        unregisterReceiver(setting);
        unregisterReceiver(disconnect);
        unregisterReceiver(conReceiver);
        unregisterReceiver(re_dDisconnectReceiver);
    }

    /**
     * ThreadMode.POSTING delivers on the thread that posted the event, whatever the method name
     * says. The body does nothing with the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(final EventBean event){
    }

    @Override
    protected void onDestroy() {
        // Only the superclass runs here; the receivers are already unregistered in onPause.
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // These are separate if statements rather than else-if, but a view has one id, so at most
        // one block runs per click.
        if(v.getId() == R.id.iv_shache_back){
            // Closed through AppManager, which has held this activity since onCreate.
            AppManager.getAppManager().finishActivity(this);
        }
        if(v.getId() == R.id.rb_jianruo){
            // A tap on the level already in force opens no dialog, and the button simply stays
            // checked.
            if(mode != 1) {
                mydialog = new MyDialog(this);
                mydialog.setMessage(getResources().getString(R.string.shifoutiaozhengshachelidu));
                // On confirm, mode is set before the write, and a spinner is shown until the
                // worker thread reports back through mHandler.
                mydialog.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        mydialog.dismiss();
                        // mode changes even for a carType and dev_type pair that writes nothing
                        // below.
                        mode = 1;

                        progressHUD = new ZProgressHUD(Skateboard_shache_Activity.this);
                        progressHUD.setMessage(getResources().getString(R.string.setting));
                        progressHUD.setSpinnerType(2);
                        progressHUD.show();

                        // The write runs off the UI thread after a 1000 ms sleep. An interrupt
                        // only prints its stack trace, and the write still follows.
                        new Thread(){
                            public void run() {
                                super.run();
                                try
                                {
                                    sleep(1000);
                                } catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                                // The value for this level depends on carType, dev_type and
                                // dianji_type. With carType 1: dev_type 1, 2 and 5 send 50, and
                                // dev_type 3 with dianji_type 1 sends 150. With carType 2:
                                // dev_type 1, 2 and 5 send 60, dev_type 3 sends 60 or 12 for
                                // dianji_type 1 or 2, and dev_type 6 sends 45. Any other
                                // combination writes nothing.
                                if(carType == 1)
                                {
                                    if(dev_type == 1) {
                                        MainActivity.getMainActivity().writeSkateParam(gaosuxiansu, disuxiansu, (short) 50, disudongli, gaosudongli, huaxingjiasudu);
                                        // shachelidu is set to the value just sent, so a later
                                        // IsCorrect call or write in this activity uses it.
                                        shachelidu = 50;
                                    }
                                    else if(dev_type == 2) {
                                        MainActivity.getMainActivity().writeSkateParam(gaosuxiansu,disuxiansu,(short)50,disudongli,gaosudongli,huaxingjiasudu);
                                        shachelidu = 50;
                                    }
                                    else if(dev_type == 3)
                                    {
                                        if(dianji_type == 1){
                                            MainActivity.getMainActivity().writeSkateParam(gaosuxiansu, disuxiansu, (short) 150, disudongli, gaosudongli, huaxingjiasudu);
                                            shachelidu = 150;
                                        }
                                    }
                                    else if(dev_type == 5)
                                    {
                                        MainActivity.getMainActivity().writeSkateParam(gaosuxiansu,disuxiansu,(short)50,disudongli,gaosudongli,huaxingjiasudu);
                                        shachelidu = 50;
                                    }
                                }
                                else if(carType == 2)
                                {
                                    if(dev_type == 1) {
                                        MainActivity.getMainActivity().writeSkateParam(gaosuxiansu, disuxiansu, (short)60, disudongli, gaosudongli, huaxingjiasudu);
                                        shachelidu = 60;
                                    }
                                    else if(dev_type == 2) {
                                        MainActivity.getMainActivity().writeSkateParam(gaosuxiansu,disuxiansu,(short)60,disudongli,gaosudongli,huaxingjiasudu);
                                        shachelidu = 60;
                                    }
                                    else if(dev_type == 3)
                                    {
                                        if(dianji_type == 1){
                                            MainActivity.getMainActivity().writeSkateParam(gaosuxiansu, disuxiansu, (short) 60, disudongli, gaosudongli, huaxingjiasudu);
                                            shachelidu = 60;
                                        }
                                        else if (dianji_type == 2){
                                            MainActivity.getMainActivity().writeSkateParam(gaosuxiansu, disuxiansu, (short) 12, disudongli, gaosudongli, huaxingjiasudu);
                                            shachelidu = 12;
                                        }

                                    }
                                    else if(dev_type == 4)
                                    {
                                    }
                                    else if(dev_type == 5)
                                    {
                                        MainActivity.getMainActivity().writeSkateParam(gaosuxiansu,disuxiansu,(short)60,disudongli,gaosudongli,huaxingjiasudu);
                                        shachelidu = 60;
                                    }
                                    else if(dev_type == 6)
                                    {
                                        MainActivity.getMainActivity().writeSkateParam(gaosuxiansu,disuxiansu,(short)45,disudongli,gaosudongli,huaxingjiasudu);
                                        shachelidu = 45;
                                    }
                                }
                                // The message is sent after the branch chain whatever branch ran,
                                // including none, so the spinner is closed in every case.
                                Message msgMessage = Message.obtain();
                                mHandler.sendMessage(msgMessage);
                            }
                        }.start();
                    }
                });
                // The tap has already checked the tapped button, so cancelling re-checks the
                // button that matches mode. Both carType branches do the same. When carType or
                // mode is 0, nothing is re-checked and the tapped button stays checked.
                mydialog.setNoOnclickListener(getResources().getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        mydialog.dismiss();
                        if(carType == 1)
                        {
                            if(mode == 1)
                            {
                                rb_jianruo.setChecked(true);
                            }
                            else if(mode == 2)
                            {
                                rb_shizhong.setChecked(true);
                            }
                            else if(mode == 3)
                            {
                                rb_jiaqiang.setChecked(true);
                            }
                        }
                        else if(carType == 2)
                        {
                            if(mode == 1)
                            {
                                rb_jianruo.setChecked(true);
                            }
                            else if(mode == 2)
                            {
                                rb_shizhong.setChecked(true);
                            }
                            else if(mode == 3)
                            {
                                rb_jiaqiang.setChecked(true);
                            }
                        }
                    }
                });
                // The dialog is shown only after both callbacks are attached.
                mydialog.show();
            }
        }
        if(v.getId() == R.id.rb_shizhong){
            // A tap on the level already in force opens no dialog.
            if(mode != 2) {
                mydialog = new MyDialog(this);
                mydialog.setMessage(getResources().getString(R.string.shifoutiaozhengshachelidu));
                mydialog.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        mydialog.dismiss();
                        // mode becomes 2 before the write, even for combinations that write
                        // nothing below.
                        mode = 2;

                        progressHUD = new ZProgressHUD(Skateboard_shache_Activity.this);
                        progressHUD.setMessage(getResources().getString(R.string.setting));
                        progressHUD.setSpinnerType(2);
                        progressHUD.show();

                        // As with the other levels, the write happens on a worker thread after a
                        // 1000 ms sleep.
                        new Thread(){
                            public void run() {
                                super.run();
                                try
                                {
                                    sleep(1000);
                                } catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                                // With carType 1: dev_type 1 and 2 send 100, and dev_type 3 with
                                // dianji_type 1 sends 300. With carType 2: dev_type 1 and 2 send
                                // 100, and dev_type 3 sends 100 or 45 for dianji_type 1 or 2.
                                // Other combinations write nothing. For dev_type 1 to 3 these
                                // equal the shache_normal values in settingbroadcast, so a reply
                                // carrying the written value checks rb_shizhong again.
                                if(carType == 1)
                                {
                                    if(dev_type == 1) {
                                        MainActivity.getMainActivity().writeSkateParam(gaosuxiansu,disuxiansu,(short)100,disudongli,gaosudongli,huaxingjiasudu);
                                        shachelidu = 100;
                                    }
                                    else if(dev_type == 2) {
                                        MainActivity.getMainActivity().writeSkateParam(gaosuxiansu,disuxiansu,(short)100,disudongli,gaosudongli,huaxingjiasudu);
                                        shachelidu = 100;
                                    }
                                    else if(dev_type == 3)
                                    {
                                        if(dianji_type == 1){
                                            MainActivity.getMainActivity().writeSkateParam(gaosuxiansu,disuxiansu,(short)300,disudongli,gaosudongli,huaxingjiasudu);
                                            shachelidu = 300;
                                        }
                                    }
                                }
                                else if(carType == 2)
                                {
                                    if(dev_type == 1) {
                                        MainActivity.getMainActivity().writeSkateParam(gaosuxiansu,disuxiansu,(short)100,disudongli,gaosudongli,huaxingjiasudu);
                                        shachelidu = 100;
                                    }
                                    else if(dev_type == 2) {
                                        MainActivity.getMainActivity().writeSkateParam(gaosuxiansu,disuxiansu,(short)100,disudongli,gaosudongli,huaxingjiasudu);
                                        shachelidu = 100;
                                    }
                                    else if(dev_type == 3)
                                    {
                                        if(dianji_type == 1){
                                            MainActivity.getMainActivity().writeSkateParam(gaosuxiansu,disuxiansu,(short)100,disudongli,gaosudongli,huaxingjiasudu);
                                            shachelidu = 100;
                                        }
                                        else if (dianji_type == 2){
                                            MainActivity.getMainActivity().writeSkateParam(gaosuxiansu, disuxiansu, (short) 45, disudongli, gaosudongli, huaxingjiasudu);
                                            shachelidu = 45;
                                        }
                                    }
                                }
                                // Sent after the branch chain, so the spinner closes even when
                                // nothing was written.
                                Message msgMessage = Message.obtain();
                                mHandler.sendMessage(msgMessage);
                            }
                        }.start();
                    }
                });
                // Restores the button for the current mode; this works the same way as the handler
                // for the first level.
                mydialog.setNoOnclickListener(getResources().getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        mydialog.dismiss();
                        if(carType == 1)
                        {
                            if(mode == 1)
                            {
                                rb_jianruo.setChecked(true);
                            }
                            else if(mode == 2)
                            {
                                rb_shizhong.setChecked(true);
                            }
                            else if(mode == 3)
                            {
                                rb_jiaqiang.setChecked(true);
                            }
                        }
                        else if(carType == 2)
                        {
                            if(mode == 1)
                            {
                                rb_jianruo.setChecked(true);
                            }
                            else if(mode == 2)
                            {
                                rb_shizhong.setChecked(true);
                            }
                            else if(mode == 3)
                            {
                                rb_jiaqiang.setChecked(true);
                            }
                        }
                    }
                });
                mydialog.show();
            }
        }
        if(v.getId() == R.id.rb_jiaqiang){
            // A tap on the level already in force opens no dialog.
            if(mode != 3) {
                mydialog = new MyDialog(this);
                mydialog.setMessage(getResources().getString(R.string.shifoutiaozhengshachelidu));
                mydialog.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        mydialog.dismiss();
                        // mode becomes 3 before the write.
                        mode = 3;
                        progressHUD = new ZProgressHUD(Skateboard_shache_Activity.this);
                        progressHUD.setMessage(getResources().getString(R.string.setting));
                        progressHUD.setSpinnerType(2);
                        progressHUD.show();

                        // The write runs on a worker thread after a 1000 ms sleep.
                        new Thread(){
                            public void run() {
                                super.run();
                                try
                                {
                                    sleep(1000);
                                } catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                                // With carType 1: dev_type 1 and 2 send 150, and dev_type 3 with
                                // dianji_type 1 sends 450. With carType 2: dev_type 1 and 2 send
                                // 130, and dev_type 3 sends 130 or 60 for dianji_type 1 or 2.
                                // Other combinations write nothing. For dev_type 1 to 3 these
                                // equal the shache_big values in settingbroadcast.
                                if(carType == 1)
                                {
                                    if(dev_type == 1) {
                                        MainActivity.getMainActivity().writeSkateParam(gaosuxiansu,disuxiansu,(short)150,disudongli,gaosudongli,huaxingjiasudu);
                                        shachelidu = 150;
                                    }
                                    else if(dev_type == 2) {
                                        MainActivity.getMainActivity().writeSkateParam(gaosuxiansu,disuxiansu,(short)150,disudongli,gaosudongli,huaxingjiasudu);
                                        shachelidu = 150;
                                    }
                                    else if(dev_type == 3)
                                    {
                                        if(dianji_type == 1){
                                            MainActivity.getMainActivity().writeSkateParam(gaosuxiansu,disuxiansu,(short)450,disudongli,gaosudongli,huaxingjiasudu);
                                            shachelidu = 450;
                                        }
                                    }
                                }
                                else if(carType == 2)
                                {
                                    if(dev_type == 1) {
                                        MainActivity.getMainActivity().writeSkateParam(gaosuxiansu,disuxiansu,(short)130,disudongli,gaosudongli,huaxingjiasudu);
                                        shachelidu = 130;
                                    }
                                    else if(dev_type == 2) {
                                        MainActivity.getMainActivity().writeSkateParam(gaosuxiansu,disuxiansu,(short)130,disudongli,gaosudongli,huaxingjiasudu);
                                        shachelidu = 130;
                                    }
                                    else if(dev_type == 3)
                                    {
                                        if(dianji_type == 1){
                                            MainActivity.getMainActivity().writeSkateParam(gaosuxiansu,disuxiansu,(short)130,disudongli,gaosudongli,huaxingjiasudu);
                                            shachelidu = 130;
                                        }
                                        else if (dianji_type == 2){
                                            MainActivity.getMainActivity().writeSkateParam(gaosuxiansu, disuxiansu, (short) 60, disudongli, gaosudongli, huaxingjiasudu);
                                            shachelidu = 60;
                                        }
                                    }
                                }
                                // Sent after the branch chain, so the spinner closes even when
                                // nothing was written.
                                Message msgMessage = Message.obtain();
                                mHandler.sendMessage(msgMessage);
                            }
                        }.start();
                    }
                });
                // Restores the button for the current mode, as in the other two cancel handlers.
                mydialog.setNoOnclickListener(getResources().getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        mydialog.dismiss();
                        if(carType == 1)
                        {
                            if(mode == 1)
                            {
                                rb_jianruo.setChecked(true);
                            }
                            else if(mode == 2)
                            {
                                rb_shizhong.setChecked(true);
                            }
                            else if(mode == 3)
                            {
                                rb_jiaqiang.setChecked(true);
                            }
                        }
                        else if(carType == 2)
                        {
                            if(mode == 1)
                            {
                                rb_jianruo.setChecked(true);
                            }
                            else if(mode == 2)
                            {
                                rb_shizhong.setChecked(true);
                            }
                            else if(mode == 3)
                            {
                                rb_jiaqiang.setChecked(true);
                            }
                        }
                    }
                });
                mydialog.show();
            }
        }
    }

    /****
     * 方法：  IsCorrect
     * 参数：  void 无
     * 返回：  int 0为正确 1为错误
     * 类型：  public
     * 作用：  判断参数是否正确
     ****/
    public int IsCorrect(){
        // The preferences are read again here rather than through carType and dev_type. Five of
        // the six fields are tested against inclusive ranges; huaxingjiasudu is not tested. The
        // result is 0 only if every tested field is in range, and 1 at the first field out of
        // range. Example for devType "1", cartype 1: disuxiansu 1050 to 3150, gaosuxiansu 4200 to
        // 6800, shachelidu 50 to 150, disudongli 15 to 40, gaosudongli 50 to 250. A shachelidu of
        // 100 passes, while 200 gives 1.
        if(SharePrefUtil.getString(getApplicationContext(),"devType","").equals("1")){
            if(SharePrefUtil.getInt(getApplicationContext(),"cartype",0) == 1)
            {
                if (!(disuxiansu < 42 * 25 || disuxiansu > 63 * 50))
                {
                    if (!(gaosuxiansu < 84 * 50 || gaosuxiansu > 136 * 50))
                    {
                        if ( !(shachelidu < 2 * 25 || shachelidu > 6 * 25) ){
                            if (!(disudongli < 3 * 5 || disudongli > 8 * 5)){
                                if ( !(gaosudongli < 10 * 5 || gaosudongli > 50 * 5)){
                                    iscorrect = 0;
                                }else {
                                    iscorrect = 1;
                                }
                            } else {
                                iscorrect = 1;
                            }
                        }else {
                            iscorrect = 1;
                        }
                    }else {
                        iscorrect = 1;
                    }
                } else {
                    iscorrect = 1;
                }
            }
            else if(SharePrefUtil.getInt(getApplicationContext(),"cartype",0) == 2)
            {
                // For devType "1" with cartype 2, the upper bound of gaosuxiansu rises to 8700.
                // shachelidu must be 60 to 130, disudongli 10 to 40, and gaosudongli 50 to 200.
                if (!(disuxiansu < 42 * 25 || disuxiansu > 63 * 50))
                {
                    if (!(gaosuxiansu < 84 * 50 || gaosuxiansu > 174 * 50))
                    {
                        if ( !(shachelidu < 12 * 5 || shachelidu > 26 * 5) ){
                            if (!(disudongli < 2 * 5 || disudongli > 8 * 5)){
                                if ( !(gaosudongli < 10 * 5 || gaosudongli > 40 * 5)){
                                    iscorrect = 0;
                                }else {
                                    iscorrect = 1;
                                }
                            } else {
                                iscorrect = 1;
                            }
                        }else {
                            iscorrect = 1;
                        }
                    }else {
                        iscorrect = 1;
                    }
                } else {
                    iscorrect = 1;
                }
            }

        }else if(SharePrefUtil.getString(getApplicationContext(),"devType","").equals("2"))
        {
            // For devType "2" with cartype 1, the ranges are the same as for devType "1", except
            // that gaosuxiansu tops out at 6300.
            if(SharePrefUtil.getInt(getApplicationContext(),"cartype",0) == 1)
            {
                if (!(disuxiansu < 42 * 25 || disuxiansu > 63 * 50))
                {
                    if (!(gaosuxiansu < 84 * 50 || gaosuxiansu > 126 * 50))
                    {
                        if ( !(shachelidu < 2 * 25 || shachelidu > 6 * 25) ){
                            if (!(disudongli < 3 * 5 || disudongli > 8 * 5)){
                                if ( !(gaosudongli < 10 * 5 || gaosudongli > 50 * 5)){
                                    iscorrect = 0;
                                }else {
                                    iscorrect = 1;
                                }
                            } else {
                                iscorrect = 1;
                            }
                        }else {
                            iscorrect = 1;
                        }
                    }else {
                        iscorrect = 1;
                    }
                } else {
                    iscorrect = 1;
                }
            }
            else if(SharePrefUtil.getInt(getApplicationContext(),"cartype",0) == 2)
            {
                // For devType "2" with cartype 2: gaosuxiansu must be 4200 to 7300, shachelidu 60
                // to 130, disudongli 10 to 40, and gaosudongli 20 to 100.
                if (!(disuxiansu < 42 * 25 || disuxiansu > 63 * 50))
                {
                    if (!(gaosuxiansu < 84 * 50 || gaosuxiansu > 146 * 50))
                    {
                        if ( !(shachelidu < 12 * 5 || shachelidu > 26 * 5) ){
                            if (!(disudongli < 2 * 5 || disudongli > 8 * 5)){
                                if ( !(gaosudongli < 4 * 5 || gaosudongli > 20 * 5)){
                                    iscorrect = 0;
                                }else {
                                    iscorrect = 1;
                                }
                            } else {
                                iscorrect = 1;
                            }
                        }else {
                            iscorrect = 1;
                        }
                    }else {
                        iscorrect = 1;
                    }
                } else {
                    iscorrect = 1;
                }
            }
        }else if(SharePrefUtil.getString(getApplicationContext(),"devType","").equals("3")){
            // For devType "3" with cartype 1: gaosuxiansu must be 4200 to 5750, shachelidu 150 to
            // 450, disudongli 30 to 80, and gaosudongli 100 to 400.
            if(SharePrefUtil.getInt(getApplicationContext(),"cartype",0) == 1)
            {
                if (!(disuxiansu < 42 * 25 || disuxiansu > 63 * 50))
                {
                    if (!(gaosuxiansu < 84 * 50 || gaosuxiansu > 115 * 50))
                    {
                        if ( !(shachelidu < 6 * 25 || shachelidu > 18 * 25) ){
                            if (!(disudongli < 6 * 5 || disudongli > 16 * 5)){
                                if ( !(gaosudongli < 20 * 5 || gaosudongli > 80 * 5)){
                                    iscorrect = 0;
                                }else {
                                    iscorrect = 1;
                                }
                            } else {
                                iscorrect = 1;
                            }
                        }else {
                            iscorrect = 1;
                        }
                    }else {
                        iscorrect = 1;
                    }
                } else {
                    iscorrect = 1;
                }
            }
            else if(SharePrefUtil.getInt(getApplicationContext(),"cartype",0) == 2)
            {
                // Here the "wheels" preference is compared with the float literal 3.25f. The
                // bounds use integer arithmetic, so 600/2 is 300, 2000/2 is 1000, 2600/2 is 1300,
                // 42*50 is 2100, and 28/2 is 14. That gives disuxiansu 300 to 1000, gaosuxiansu
                // 1300 to 2100, shachelidu 12 to 60, disudongli 4 to 14, and gaosudongli 10 to 40.
                if (SharePrefUtil.getFloat(getApplicationContext(),"wheels",0) == 3.25f) {
                    if (!(disuxiansu < 600 / 2 || disuxiansu > 2000 / 2)) {
                        if (!(gaosuxiansu < 2600 / 2 || gaosuxiansu > 42 * 50)) {
                            if (!(shachelidu < 12 || shachelidu > 12 * 5)) {
                                if (!(disudongli < 4 || disudongli > 28 / 2)) {
                                    if (!(gaosudongli < 10 || gaosudongli > 40)) {
                                        iscorrect = 0;
                                    } else {
                                        iscorrect = 1;
                                    }
                                } else {
                                    iscorrect = 1;
                                }
                            } else {
                                iscorrect = 1;
                            }
                        } else {
                            iscorrect = 1;
                        }
                    } else {
                        iscorrect = 1;
                    }
                }
                else {
                    // Any other wheel size uses gaosuxiansu 4200 to 6800, shachelidu 60 to 130,
                    // disudongli 10 to 40, and gaosudongli 50 to 200.
                    if (!(disuxiansu < 42 * 25 || disuxiansu > 63 * 50))
                    {
                        if (!(gaosuxiansu < 84 * 50 || gaosuxiansu > 136 * 50))
                        {
                            if ( !(shachelidu < 12 * 5 || shachelidu > 26 * 5) ){
                                if (!(disudongli < 2 * 5 || disudongli > 8 * 5)){
                                    if ( !(gaosudongli < 10 * 5 || gaosudongli > 40 * 5)){
                                        iscorrect = 0;
                                    }else {
                                        iscorrect = 1;
                                    }
                                } else {
                                    iscorrect = 1;
                                }
                            }else {
                                iscorrect = 1;
                            }
                        }else {
                            iscorrect = 1;
                        }
                    } else {
                        iscorrect = 1;
                    }
                }
            }
        }else if(SharePrefUtil.getString(getApplicationContext(),"devType","").equals("4"))
        {
            // devType "4" is checked without looking at cartype, using the same ranges as the
            // branch above. For devType values "5" and "6", no branch runs and iscorrect is
            // returned as it was.
            if (!(disuxiansu < 42 * 25 || disuxiansu > 63 * 50))
            {
                if (!(gaosuxiansu < 84 * 50 || gaosuxiansu > 136 * 50))
                {
                    if ( !(shachelidu < 12 * 5 || shachelidu > 26 * 5) ){
                        if (!(disudongli < 2 * 5 || disudongli > 8 * 5)){
                            if ( !(gaosudongli < 10 * 5 || gaosudongli > 40 * 5)){
                                iscorrect = 0;
                            }else {
                                iscorrect = 1;
                            }
                        } else {
                            iscorrect = 1;
                        }
                    }else {
                        iscorrect = 1;
                    }
                }else {
                    iscorrect = 1;
                }
            } else {
                iscorrect = 1;
            }
        }

        // The returned value is also left in the iscorrect field.
        return iscorrect;
    }

    /****
     * 方法：  GetValueRight
     * 参数：  void 无
     * 返回：  boolean 返回结果
     * 类型：  private
     * 作用：  判断参数是否正确
     ****/
    private boolean GetValueRight(){
        // Accepts gaosuxiansu from 1 to 10000 inclusive and ignores the other fields. The bitwise
        // | on two booleans evaluates both comparisons and gives the same result as ||.
        if ((gaosuxiansu < 1) | (gaosuxiansu > 10000))
        {
            Log.i(TAG, "错误的滑板参数");
            return false;
        }
        else{
            Log.i(TAG, "正确的滑板参数");
            return true;
        }
    }

    /**
     * Registered for the "connect" action in onResume.
     */
    class connectReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The null checks are needed because neither the spinner nor the dialog exists until a
            // disconnect or re_disconnect broadcast has created it.
            if (reconnect_progressHUD != null && reconnect_progressHUD.isShowing())
            {
                reconnect_progressHUD.dismiss();
            }

            if (single_mydialog != null && single_mydialog.isShowing())
            {
                single_mydialog.dismiss();
            }
        }
    }

    /**
     * Registered for the "disconnect" action in onResume.
     */
    class disconnectReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Each disconnect broadcast closes the HUD still showing and replaces the field with a
            // new one. connectReceiver and re_disconnectReceiver close the HUD that the field holds.
            if (reconnect_progressHUD != null && reconnect_progressHUD.isShowing())
            {
                reconnect_progressHUD.dismiss();
            }
            // A spinner with the reconnecting message stays up until a connect or re_disconnect
            // broadcast closes it.
            reconnect_progressHUD = new ZProgressHUD(Skateboard_shache_Activity.this);
            reconnect_progressHUD.setMessage(getResources().getString(R.string.zhengzailianjie));
            reconnect_progressHUD.setSpinnerType(2);
            reconnect_progressHUD.show();
        }
    }

    /**
     * Registered for the "re_disconnect" action; it replaces the reconnect spinner with a dialog.
     */
    class re_disconnectReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (reconnect_progressHUD != null && reconnect_progressHUD.isShowing())
            {
                reconnect_progressHUD.dismiss();
            }
            // The dialog has a single button. Pressing it calls reSearch on MainActivity and then
            // opens searchActivity with the extra "reconnect" set to true. This activity itself is
            // not finished.
            single_mydialog = new MyDialog_single(Skateboard_shache_Activity.this);
            single_mydialog.setMessage(getResources().getString(R.string.duankailianjie));
            single_mydialog.setYesOnclickListener(getResources().getString(R.string.wozhidaole), new MyDialog_single.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    single_mydialog.dismiss();
                    MainActivity.getMainActivity().reSearch();
                    Intent intent = new Intent();
                    intent.putExtra("reconnect",true);
                    startActivity(intent.setClass(getApplicationContext(), searchActivity.class));
                }
            });
            // Made non-cancelable before it is shown, so it is not dismissed by a back press or an
            // outside touch.
            single_mydialog.setCancelable(false);
            single_mydialog.show();
        }
    }

    /**
     * Lives in the activity rather than in the receiver, so it survives the new receiver created
     * on each onResume. It is only ever set to true, so the out-of-range dialog appears at most
     * once per activity instance.
     */
    private boolean isshow = false;//为了避免弹框多次弹出  先将弹框的状态定义
    class settingbroadcast extends BroadcastReceiver
    {
        /**
         * Kept as a field so that the button callback can close the dialog it belongs to.
         */
        private MyDialog_single single_dialog;
        @Override
        public void onReceive(Context context, Intent intent) {
            // A key missing from the extras makes getShort return 0 for that field.
            Bundle bundle = intent.getExtras();

            // All six fields are overwritten, so the next write from onClick sends these values
            // back with only the third one changed.
            gaosuxiansu = bundle.getShort("高速限速值");
            disuxiansu = bundle.getShort("低速限速值");
            shachelidu = bundle.getShort("刹车力度");
            disudongli = bundle.getShort("低速加速度");
            gaosudongli = bundle.getShort("高速加速度");
            huaxingjiasudu = bundle.getShort("滑行加速度");
            Log.i(TAG,"高速限速:"+gaosuxiansu);
            Log.i(TAG,"低速限速:"+disuxiansu);
            Log.i(TAG,"刹车力度:"+shachelidu);
            Log.i(TAG,"低速加速度:"+disudongli);
            Log.i(TAG,"高速加速度:"+gaosudongli);

            // For carType 1, dev_type 1 and 2 use the levels 50, 100 and 150, and dev_type 3 uses
            // 150, 300 and 450. Other dev_types keep the previous triple, which is 0, 0 and 0 at
            // first. In that case a shachelidu of 0 checks rb_jianruo.
            if(carType == 1)
            {
                if(dev_type == 1)
                {
                    shache_small = 50;
                    shache_normal = 100;
                    shache_big =150;
                }
                else if(dev_type == 2)
                {
                    shache_small = 50;
                    shache_normal = 100;
                    shache_big =150;
                }
                else if(dev_type == 3)
                {
                    shache_small = 150;
                    shache_normal = 300;
                    shache_big =450;
                }
                // setChecked does not fire the buttons' OnClickListener, so checking a button here
                // opens no dialog. Example: carType 1, dev_type 3 and shachelidu 300 check
                // rb_shizhong with mode 2. A shachelidu of 200 matches no level and falls back to
                // the same result.
                if(shachelidu == shache_small){
                    rb_jianruo.setChecked(true);
                    mode =1;
                }else if(shachelidu == shache_normal){
                    rb_shizhong.setChecked(true);
                    mode =2;
                }else if(shachelidu == shache_big){
                    rb_jiaqiang.setChecked(true);
                    mode = 3;
                }
                else{
                    rb_shizhong.setChecked(true);
                    mode = 2;
                }
            }
            else if(carType == 2)
            {
                // For carType 2, dev_type 1 and 2 use 60, 100 and 130. dev_type 3 uses 12, 45 and
                // 60 when dianji_type is 2, and 60, 100 and 130 otherwise. Other dev_types keep
                // the previous triple.
                if(dev_type == 1)
                {
                    shache_small = 60;
                    shache_normal = 100;
                    shache_big = 130;
                }
                else if(dev_type == 2)
                {
                    shache_small = 60;
                    shache_normal = 100;
                    shache_big = 130;
                }
                else if(dev_type == 3)
                {
                    if(dianji_type == 2) {
                        shache_small = 12;
                        shache_normal = 45;
                        shache_big = 60;
                    }
                    else
                    {
                        shache_small = 60;
                        shache_normal = 100;
                        shache_big = 130;
                    }
                }
                // A value matching none of the three levels checks rb_shizhong and sets mode 2,
                // the same as the middle level.
                if(shachelidu == shache_small){
                    rb_jianruo.setChecked(true);
                    mode =1;
                }else if(shachelidu == shache_normal){
                    rb_shizhong.setChecked(true);
                    mode =2;
                }else if(shachelidu == shache_big){
                    rb_jiaqiang.setChecked(true);
                    mode = 3;
                }
                else{
                    rb_shizhong.setChecked(true);
                    mode = 2;
                }
            }

            // The range check runs after the button is chosen, so the button state is updated even
            // when the dialog follows.
            if((IsCorrect()==1)&&(!isshow)){
                isshow = true;
                // The dialog offers a single button that writes a preset group of six values for
                // the stored devType and cartype. The last value is always 0. A devType or cartype
                // not listed writes nothing.
                single_dialog = new MyDialog_single(Skateboard_shache_Activity.this);
                single_dialog.setMessage(getResources().getString(R.string.huabancanshuyichang));
                single_dialog.setYesOnclickListener(getResources().getString(R.string.moren), new MyDialog_single.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        single_dialog.dismiss();
                        if(SharePrefUtil.getString(getApplicationContext(),"devType","").equals("1")){
                            if(SharePrefUtil.getInt(getApplicationContext(),"cartype",0) == 1)
                            {
                                // For devType "1" with cartype 1 the values are 6800, 3150, 100,
                                // 25, 150 and 0, in the order gaosuxiansu, disuxiansu, level,
                                // disudongli, gaosudongli, huaxingjiasudu. For cartype 2 they are
                                // 8700, 3150, 100, 20, 100 and 0.
                                MainActivity.getMainActivity().writeSkateParam((short) (136 * 50), (short) (63 * 50), (short) (4 * 25), (short) (5 * 5), (short) (30 * 5), (short)(0));
                            }
                            else if(SharePrefUtil.getInt(getApplicationContext(),"cartype",0) == 2)
                            {
                                MainActivity.getMainActivity().writeSkateParam((short) (174 * 50), (short) (63 * 50), (short) (4 * 25), (short) (4 * 5), (short) (20 * 5), (short)(0));
                            }
                        }
                        else if(SharePrefUtil.getString(getApplicationContext(),"devType","").equals("2"))
                        {
                            if (SharePrefUtil.getInt(getApplicationContext(), "cartype", 0) == 1) {
                                // For devType "2", cartype 1 gives 6300, 3150, 100, 25, 120 and 0,
                                // and cartype 2 gives 7300, 3150, 100, 20, 40 and 0.
                                MainActivity.getMainActivity().writeSkateParam((short) (126 * 50), (short) (63 * 50), (short) (4 * 25), (short) (5 * 5), (short) (24 * 5), (short) (0));
                            } else if (SharePrefUtil.getInt(getApplicationContext(), "cartype", 0) == 2) {
                                MainActivity.getMainActivity().writeSkateParam((short) (146 * 50), (short) (63 * 50), (short) (4 * 25), (short) (4 * 5), (short) (8 * 5), (short) (0));
                            }
                        }
                        else if(SharePrefUtil.getString(getApplicationContext(),"devType","").equals("3")){
                            if(SharePrefUtil.getInt(getApplicationContext(),"cartype",0) == 1)
                            {
                                // For devType "3" with cartype 1 the values are 5750, 3150, 300,
                                // 50, 200 and 0.
                                MainActivity.getMainActivity().writeSkateParam((short) (115 * 50), (short) (63 * 50), (short) (12 * 25), (short) (10 * 5), (short) (40 * 5), (short)(0));
                            }
                            else if(SharePrefUtil.getInt(getApplicationContext(),"cartype",0) == 2)
                            {
                                if (SharePrefUtil.getFloat(getApplicationContext(),"wheels",0) == 3.25f) {
                                    // With 3.25 wheels the integer expressions give 2100, 1000,
                                    // 45, 7, 20 and 0, because 14/2 is 7. Other wheel sizes give
                                    // 6800, 3150, 100, 20, 100 and 0.
                                    MainActivity.getMainActivity().writeSkateParam((short) (42*50), (short) (20 * 50), (short) (45), (short) (14 / 2), (short) (4*5), (short)(0));
                                }
                                else {
                                    MainActivity.getMainActivity().writeSkateParam((short) (136 * 50), (short) (63 * 50), (short) (4 * 25), (short) (4 * 5), (short) (20 * 5), (short) (0));
                                }
                            }
                        } else if(SharePrefUtil.getString(getApplicationContext(),"devType","").equals("4")){
                            // devType "4" writes 2100, 1000, 20, 7, 20 and 0 whatever the cartype.
                            MainActivity.getMainActivity().writeSkateParam((short) (42*50), (short) (20 * 50), (short) (20), (short) (14 / 2), (short) (4*5), (short)(0));
                        }
                    }
                });
                // The dialog is made non-cancelable after it is shown.
                single_dialog.show();
                single_dialog.setCancelable(false);
            }

        }
    }
}
