/*
 * Keeps a static stack of open screens. Each screen adds itself in onCreate, finishActivity
 * removes and finishes one, finishAllActivity finishes every one still listed, and AppExit simply
 * delegates to it.
 */
package cn.kd9198.segway.manager;

import java.util.ArrayList;
import java.util.Stack;

import android.app.Activity;
import android.content.Context;

/**
 * Activity栈管理：各界面在onCreate中加入，通过这里关闭单个界面或全部界面。
 */
public class AppManager {
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 移出栈并关闭；未加入过栈的界面同样关闭
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// The isFinishing check avoids calling finish on a screen that is already closing.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public void finishAllActivity() {
		//先复制再清空：关闭时可能再次调用本类
		ArrayList<Activity> list = new ArrayList<Activity>(activityStack);
		activityStack.clear();
		for (Activity activity : list) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 退出程序：关闭全部界面（不调用System.exit）
	 */
	public void AppExit(Context context) {
		finishAllActivity();
	}
}
