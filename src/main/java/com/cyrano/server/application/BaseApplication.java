/*
 * Base application class that wraps the platform lifecycle callbacks onCreate,
 * onConfigurationChanged, onLowMemory and onTerminate with debug logging, and hands each one to an
 * abstract underscore hook for subclasses. It also stores the application context in a static
 * field, so that context() can hand back the running instance from anywhere in the process.
 */
package com.cyrano.server.application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

public abstract class BaseApplication extends Application {

    /** 日志标题 */
    protected static final String TAG = "BaseApplication";

    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "onCreate() start");
        // _init runs before _context is assigned, so any call to context() made from inside _init
        // still sees null.
        _init();
        _context = getApplicationContext();
        Log.d(TAG, "onCreate() end");
    }

    /**
     * 初始化
     */
    protected abstract void _init();
    
    protected abstract void _finish();
    
    
    
    /**
     * Written once in onCreate and read only through context(); it stays null until onCreate
     * reaches the assignment.
     */
    static Context _context;
    
    /**
     * 取appcalitation实体。
     */
    public static synchronized BaseApplication context() {
      // The cast relies on getApplicationContext having returned this same BaseApplication
      // instance; before onCreate it returns null.
      return (BaseApplication) _context;
    }

    /**
     * 终端切换时的处理
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.d(TAG, "onConfigurationChanged() start");

        // 终端切换时的处理
        _onConfigurationChanged(newConfig);

        Log.d(TAG, "onConfigurationChanged() end");
    }

    /**
     * 终端切换时的处理
     * 
     * @param newConfig
     */
    protected abstract void _onConfigurationChanged(Configuration newConfig);

    public void onLowMemory() {
        super.onLowMemory();

        Log.d(TAG, "onLowMemory() start");

        // 内存不足时的处理
        _onLowMemory();

        Log.d(TAG, "onLowMemory() end");
    }

    public void onTerminate() {
        super.onTerminate();

        // Subclasses release their resources here, after the platform's own teardown has run.
        _finish();
    }

    /**
     * 内存不足时的处理
     */
    protected abstract void _onLowMemory();

    /**
     * 发送广播(基本广播)
     * 
     * @param bundle
     */
    protected abstract void _onBaseBroadcast(Bundle bundle);

    
    protected abstract void _registBaseBroadcast(BroadcastReceiver msgReceiver);

    protected abstract void _unregistBaseBroadcast(
            BroadcastReceiver msgReceiver);
}
