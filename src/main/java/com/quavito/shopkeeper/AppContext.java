/*
 * Application subclass whose onCreate stores itself as the static instance and then sets up the
 * app directory, disabled logging, the crash handler, the disk cache and preferences, and Fresco,
 * in that order. The static getters return null until onCreate has run. finishMainOtherActivity
 * trims AppManager's activity stack so only a MainActivity entry is left.
 */
package com.quavito.shopkeeper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quavito.library.base.BaseApplication;
import com.quavito.library.cache.ACache;
import com.quavito.library.cache.AppPreferences;
import com.quavito.library.utils.AppManager;
import com.quavito.library.utils.FileUtils;
import com.quavito.library.utils.LogUtils;
import com.quavito.shopkeeper.activity.main.MainActivity;
import com.quavito.shopkeeper.common.AppCrashHandler;
import com.quavito.shopkeeper.common.ImagePipelineConfigFactory;
import com.quavito.shopkeeper.constant.AppConfig;

import java.io.File;

/**
 * 应用程序Application
 *
 */
public class AppContext extends BaseApplication {
	public static String guaType;
	private static AppContext mInstance;
	private static ACache mCache;

	@Override
	public void onCreate() {
		super.onCreate();
		// The instance is assigned before the init steps so that anything they call can already
		// use getInstance.
		mInstance = this;

		initAppDir();
		initLog();
		initCrashHandler();
		initCache();
		initFresco();

	}

	private void initCache() {
		// Until this line runs, getACache returns null.
		mCache = ACache.get(this,"mcache");
		AppPreferences.initPreferences("pref_oneShopkeeper");
	}

	private void initCrashHandler() {
		AppCrashHandler.getInstance().init(this);
	}

	private void initAppDir() {
		FileUtils.makeDir(new File(AppConfig.MAIN_DIR));
	}
	
	private void initFresco(){
		Fresco.initialize(this, ImagePipelineConfigFactory.getImagePipelineConfig(this));
	}

	private void initLog() {
		LogUtils.setLogEnabled(false);
	}

	public static AppContext getInstance(){
		return mInstance;
	}
	
	public static ACache getACache(){
		return mCache;
	}
	/**
	 * 关闭主页外的其他activity
	 */
	public static void finishMainOtherActivity(){
		// index holds the position of the last MainActivity found. If none is found it stays -1,
		// and the loop below then removes every entry.
		int index = -1;
		// Each non-null entry that is not a MainActivity is finished here. Null entries are not
		// finished, but they are still removed below.
		for (int i = 0, size = AppManager.getActivityStack().size(); i < size; i++) {
			if (AppManager.getActivityStack().get(i) != null) {
				if (!(AppManager.getActivityStack().get(i) instanceof MainActivity)) {
					AppManager.getActivityStack().get(i).finish();
				}else{
					index = i;
				}
			}
		}
		// 从后往前移除，避免移除后下标错位
		for (int i = AppManager.getActivityStack().size() - 1; i >= 0; i--) {
			// Only the entry at index is kept. If the stack holds several MainActivity entries,
			// the earlier ones are removed without being finished.
			if (i != index){
				AppManager.getActivityStack().remove(i);
			}
		}
	}
}
