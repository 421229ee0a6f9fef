/*
 * Sets up networking and crash handling for the app on top of MainApplication. _init initialises
 * MyVolley with the application context, hands NetWorkMangager a new AsyncHttpClient and installs
 * the CrashHandler. onCreate records the current time as a formatted string and starts the Volley
 * request queue, and _finish stops that queue and cancels its requests. The remaining overrides
 * only call through to MainApplication.
 */
package com.elvaro.basketball.application;

import android.content.BroadcastReceiver;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvaro.basketball.network.NetWorkMangager;
import com.loopj.android.http.AsyncHttpClient;
import com.cyrano.server.application.MainApplication;
import com.cyrano.server.common.CrashHandler;
import com.cyrano.server.common.Logger;
import com.cyrano.server.common.Utils;
import com.cyrano.server.window.MainWindow;

public final class MyApplication extends MainApplication {
    /**
     * Empty until onCreate stores the formatted start time; setDate can replace it at any point.
     */
    private String date = "";

    public void onCreate() {
        super.onCreate();
        long time = System.currentTimeMillis();
        date = Utils.getDataToString(time);
        // Starting is skipped when MyVolley has no queue yet.
        if (MyVolley.getRequestQueue() != null) {
            MyVolley.getRequestQueue().start();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    public void onTerminate() {
        super.onTerminate();
    }

    protected void _init() {
        super._init();
        MyVolley.init(getApplicationContext());
        AsyncHttpClient httpClient = new AsyncHttpClient();

        // NetWorkMangager is handed this single client instance.
        NetWorkMangager.setHttpClient(httpClient);

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
    }

    @Override
    protected void _finish() {
        super._finish();
        Logger.d("BaseApplication", "MyApplication is _finish()");
        // Stops dispatching first, then cancels every request whose Volley tag is the application
        // context; requests carrying other tags are left alone by this call.
        if (MyVolley.getRequestQueue() != null) {
            MyVolley.getRequestQueue().stop();
            MyVolley.getRequestQueue().cancelAll(getApplicationContext());
        }
    }

    @Override
    protected void _onConfigurationChanged(Configuration newConfig) {
        super._onConfigurationChanged(newConfig);
    }

    @Override
    protected void _onLowMemory() {
        super._onLowMemory();
    }

    @Override
    protected void _onBaseBroadcast(Bundle intent) {
        super._onBaseBroadcast(intent);
    }

    @Override
    protected void _registBaseBroadcast(BroadcastReceiver msgReceiver) {
        super._registBaseBroadcast(msgReceiver);
    }

    @Override
    protected void _unregistBaseBroadcast(BroadcastReceiver msgReceiver) {
        super._unregistBaseBroadcast(msgReceiver);
    }

    @Override
    public boolean addWindow(MainWindow window) {
        return super.addWindow(window);
    }

    @Override
    public boolean removeWindow(MainWindow window) {
        return super.removeWindow(window);
    }

    @Override
    public void clearWindow() {
        super.clearWindow();
    }

    @Override
    public void finishAllWindow() {
        super.finishAllWindow();
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public static class Config {

        /**
         * A compile-time constant, so any branch on it is fixed when the app is built.
         */
        public final static boolean DEVELOPER_MODE = false;

    }

}
