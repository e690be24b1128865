/*
 * Keeps the process-wide singleton, the screen width and a registry of open activities that
 * BaseActivity fills in onCreate and empties in onDestroy. onCreate must have run before
 * getInstance or w is read, and it also sets up the shared ImageLoader with default settings. The
 * registry lets other code finish every screen, finish only screens of one class, or ask whether a
 * MainActivity is still open.
 */
package com.belrimex.application;

import android.app.Activity;
import android.app.Application;

import com.belrimex.huihang.app.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {
	private static BaseApplication instance;
	/** 屏幕宽度(px) */
	public static int w;
	/** 当前打开的界面，由BaseActivity登记 */
	private List<Activity> activityList = new ArrayList<Activity>();

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		w = getResources().getDisplayMetrics().widthPixels;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/** 关闭所有界面 */
	public void exitactivity() {
		// Iterates over a copy so that removeActivity, reached from each activity's onDestroy,
		// never changes the list that is being looped over.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		activityList.clear();
	}

	/** 退出应用 */
	public void exit() {
		exitactivity();
	}

	/** 关闭指定类名的界面 */
	public void finish(String className) {
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (activity.getClass().getName().equals(className)) {
				activity.finish();
			}
		}
	}

	public boolean isHasMainActivity() {
		for (Activity activity : activityList) {
			if (activity instanceof MainActivity) {
				return true;
			}
		}
		return false;
	}
}
