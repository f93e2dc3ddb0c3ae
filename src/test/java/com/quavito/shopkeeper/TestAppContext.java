package com.quavito.shopkeeper;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric picks this class instead of AppContext: SoLoader can't find a native library dir under Robolectric.
 */
public class TestAppContext extends AppContext {
	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
