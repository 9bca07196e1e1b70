/*
 * Checks whether the device has a connected active network and records in a shared static name
 * whether Wi-Fi or mobile data is up. isAvailable drives the check and calls getTypeName only when
 * the active network is connected.
 */
package com.ll.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

public class NetworkState {
	/**
	 * Starts as "unknown" and is overwritten only by a successful isAvailable call, so it keeps
	 * its last value when the network drops.
	 */
	public static String NETWORK_NAME="unknown";
	public static boolean isAvailable(Context context) {
      
		boolean flag=false;
        //ConnectivityManager是网络管理的类
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager == null) {
            flag=false;
        }else{
        	//获取当前活动网络，判断是否已经连接
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null&& info.isConnected()) {
                flag=true;
                NETWORK_NAME=getTypeName(manager);
            }else{
                flag=false;
            }
        }
        return flag;
        
	}

	//获取当前网络
	private static String getTypeName(ConnectivityManager manager ) {
	    String name="";
	    State wifiState = State.UNKNOWN;
	    if(manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)!=null){
	    	wifiState = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
	    }
		State mobileState = State.UNKNOWN;
		if( manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null){
			mobileState = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		}
	
		// Wi-Fi is tested first, so when both are connected or connecting the result is WIFI. When
		// neither is, the name stays empty.
		if(wifiState == State.CONNECTED || wifiState == State.CONNECTING){
			name="WIFI";
		}else if(mobileState == State.CONNECTED || mobileState == State.CONNECTING){
	        name="MOBILE";
		}
	    
	    return name;
	} 
}
