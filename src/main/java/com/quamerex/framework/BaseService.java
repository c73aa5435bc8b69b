/*
 * Base for started, unbound services, with static helpers that start or stop a service by class
 * through explicit Intents built on AQUtility.getContext(). That context has to be set, as
 * BaseApplication.onCreate does, before any helper is called.
 */
package com.quamerex.framework;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.androidquery.util.AQUtility;

/**
 * 后台服务
 * 
 */
public abstract class BaseService extends Service {
	
	/**
	 * 不支持绑定
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null gives no binder to any client that tries to bind.
		return null;
	}

	/**
	 * 启动Service服务
	 * @param serviceClass
	 */
	public static void launch(Class serviceClass){
		// Starts the service with no action and no extras.
		launch(serviceClass, null, new String[0]);
	}
	
	/**
	 * 启动Service服务
	 * @param serviceClass
	 * @param action
	 * @param keyAndValues
	 */
	public static void launch(Class serviceClass, String action, String...keyAndValues){
		
		Intent intent = new Intent().setClass(AQUtility.getContext(),
				serviceClass);
		//service类型
		if (action != null && action.length() > 0) {
			intent.setAction(action);
		}
		//附加字符串值；
		for (int i = 0; i < keyAndValues.length - 1; i+=2) {
			// Arguments are read as key/value pairs; an odd trailing key is ignored, so
			// ("a","1","b") adds only a=1.
			intent.putExtra(keyAndValues[i], keyAndValues[i+1]);
		}
		// 启动服务
		AQUtility.getContext().startService(intent);
	}
	
	
	/**
	 * 停止Service服务
	 * @param serviceClass
	 */
	public static void shutdown(Class serviceClass) {

		// Built the same way as in launch; stopService matches the service by its component, so
		// action and extras are not needed.
		Intent intent = new Intent().setClass(AQUtility.getContext(),
				serviceClass);
		
		// 停止服务
		AQUtility.getContext().stopService(intent);
	}

}
