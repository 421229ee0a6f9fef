/*
 * Application layer that watches connectivity broadcasts and forwards the network type, as a
 * Message, to the most recently added MainWindow. _init registers the receiver and loads a shared
 * font, and _finish unregisters that same receiver. The window list is a stack guarded by
 * mWindowListClock: addWindow pushes to the end, removeWindow drops one entry, and finishAllWindow
 * finishes and removes windows from the oldest onward.
 */
package com.cyrano.server.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.cyrano.server.common.Constant;
import com.cyrano.server.common.Logger;
import com.cyrano.server.common.SystemMessage;
import com.cyrano.server.window.MainWindow;

import java.util.LinkedList;
import java.util.List;

/**
 * APP全局
 * 
 */
public abstract class MainApplication extends BaseApplication {
    
    /** 接收基础广播消息 */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only with a CONNECTIVITY_ACTION filter, so this check
            // holds for every broadcast it receives.
            if (intent.getAction().equals(
                     ConnectivityManager.CONNECTIVITY_ACTION)) {
                	// A new Message has what set to 0, which is what stays if the active network
                	// is connected but is none of the three types checked below.
                	Message msg = new Message();
    				//得到链接状态对象
    		        ConnectivityManager connectMgr =(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
    		        //无网络
    		        NetworkInfo nettype=connectMgr.getActiveNetworkInfo();
    		        // The checks run as none, ethernet, wifi, then mobile, and each later match
    		        // overwrites msg.what; if wifi and mobile are both connected, the result is
    		        // MOBILENETWORK.
    		        if (nettype == null || !nettype.isConnected()){
    		        	msg.what=SystemMessage.NETWORK_TYPE.NONETWORK;
    		        }
    		        	
    		        //以太网
    		        NetworkInfo networkInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
    		        if (networkInfo!=null&&networkInfo.isConnected()){
    		            msg.what=SystemMessage.NETWORK_TYPE.ETHNETWORK;
    		            	
    		        } 
    		        //WIFI
    		        NetworkInfo wifiNetworkInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    		        if (wifiNetworkInfo!=null&&wifiNetworkInfo.isConnected()){
    		            msg.what=SystemMessage.NETWORK_TYPE.WIFINETWORK;
    		        } 
    		        //Mobile,2G,3G,CMWAP,UNIWAP,数据
    		        NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    		        if (mobNetInfo!=null&&mobNetInfo.isConnected()){
    		            msg.what=SystemMessage.NETWORK_TYPE.MOBILENETWORK;		            
    		        }
    		      
				  // Takes the same lock as addWindow and removeWindow, so the list cannot change
				  // between reading size and calling get.
				  synchronized (mWindowListClock) {
				      int size = mWindowList.size();
				      if (size > 0) {
				          // The last element is the newest window and is treated as the current
				          // one; older windows get no message.
				          MainWindow currentWindow = mWindowList.get(size - 1);
				          if (currentWindow != null) {
				              currentWindow.haveMessage(msg);
				          }
				      }
				  }
			}
        }
    };
    
    
    
    /** 窗口对象管理 */
    protected Object mWindowListClock = new Object();
    /**
     * Newest window at the end; read and change it only while holding mWindowListClock.
     */
    protected List<MainWindow> mWindowList = new LinkedList<MainWindow>();

    /**
     * Called from BaseApplication.onCreate, so the receiver is live for the whole process from the
     * start.
     */
    @Override
    protected void _init() {
        // 注册基本广播
        _registBaseBroadcast(mReceiver);
        // 加载核心字体
        Constant.TF_CORESANS_FONT = Typeface.createFromAsset(getAssets(), Constant.CORESANS_FONT_PATH);
    }
    
    /**
     * Unregisters the same mReceiver instance registered in _init; unregisterReceiver throws
     * IllegalArgumentException if that receiver is not registered.
     */
    @Override
    protected void _finish() {
        // 注销基本广播
        _unregistBaseBroadcast(mReceiver);
    }
    
    @Override
    protected void _onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    protected void _onLowMemory() {
    }

 
    @Override
    protected void _onBaseBroadcast(Bundle bundle) {
    }

    /**
     * 注册基本广播
     * 
     * @param msgReceiver 广播接收器对象
     */
    @Override
    protected void _registBaseBroadcast(BroadcastReceiver msgReceiver) {
        Logger.d(TAG, "_registBaseBroadcast() start");
        
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(msgReceiver, intentFilter);

        Logger.d(TAG, "_registBaseBroadcast() end");
    }

    /**
     * 注销基本广播
     * 
     * @param msgReceiver 广播接收器对象
     */
    @Override
    protected void _unregistBaseBroadcast(BroadcastReceiver msgReceiver) {
        Logger.d(TAG, "_unregistBaseBroadcast() start");
        
        this.unregisterReceiver(msgReceiver);
        
        Logger.d(TAG, "_unregistBaseBroadcast() end");
     }
    
    
    
    /**
     * 把一个window添加到window管理者
     */
    public boolean addWindow(MainWindow window) {
        Log.d(TAG, "addWindow() start");
        
        // Stays false for a null window; otherwise it is the result of List.add.
        boolean result = false;
        synchronized(mWindowListClock) {
            if (window != null) {
                // Duplicates are allowed, so adding a window twice puts it in the list twice.
                result = mWindowList.add(window);
            } else {
                Log.e(TAG, "addWindow(): paramater window is null");
            }
        }
        
        Log.d(TAG, "addWindow() end");
        
        return result;
    }
    
    /**
     * 从window管理者中移除一个window
     */
    public boolean removeWindow(MainWindow window) {
        Log.d(TAG, "removeWindow() start");

        boolean result = false;
        synchronized(mWindowListClock) {
            if (window != null) {
                // Removes only the first matching entry, and returns false if the window is not in
                // the list.
                result = mWindowList.remove(window);
            } else {
                Log.e(TAG, "removeWindow(): paramater window is null");
            }
        }
        
        Log.d(TAG, "removeWindow() end");

        
        return result;
    }
    
    /**
     * 清除所有的window
     */
    public void clearWindow() {
        Log.d(TAG, "clearWindow() start");

        synchronized(mWindowListClock) {
            if(mWindowList != null){
                // Drops the references without calling finish on any window, unlike
                // finishAllWindow.
                mWindowList.clear();
            }
            else {
                Log.e(TAG, "YstenApplication::clearWindow(): mWindowManager is null");
            }
        }
        
        Log.d(TAG, "clearWindow() end");
    }
    
    /**
     * 结束所有的window
     */
    public void finishAllWindow() {
        Log.d(TAG, "finishAllWindow() start");

        synchronized(mWindowListClock) {        
            if (mWindowList != null) {
                // Works from index 0, the oldest window, so windows are finished in the order they
                // were added.
                while (mWindowList.size() > 0) {
                    MainWindow window = mWindowList.get(0);
                    window.finish();
                    // The finished window is removed before the loop reads index 0 again.
                    mWindowList.remove(0);
                }
            } else {
                Log.e(TAG, "mWindwoList is null");
            }
        }
        
        Log.d(TAG, "finishAllWindow() end");
    }
}
