package com.pelranor.main;

import android.app.Application;

public class MyApplication extends Application {
	/** The running application, a Context for code that has no activity at hand. */
	public static MyApplication self;

	@Override
	public void onCreate()
	{
		super.onCreate();
		self = this;
	}
}
