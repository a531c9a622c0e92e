/*
 * Gathers a snapshot of the app and device (start time, app version, screen size, network type,
 * inner IPv4 address, device id, user and city) into a ClientParam, and can pass it to Statistics
 * for recording. Each start overload sets the static isStart flag, fills per-call state on one
 * shared instance and then calls build. Only the three-argument overload can record. USER_ID and
 * cityId keep their last values, so later starts that don't set them reuse those values.
 */
package com.renralia.gtb.statistics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.renralia.gtb.base.BaseApplication;
import com.renralia.gtb.statistics.config.CpConfig;
import com.renralia.gtb.statistics.param.ClientParam;
import com.renralia.gtb.statistics.util.Utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class CpClient {
	
    public static final String FROM_NOTIFY="1";
    public static final String FROM_NORMAL="0";
    public static final String FROM_ALIPAY="2";

    private String start_from=FROM_NORMAL;
	public static boolean isStart=false;
	public String cityId;
	/**
	 * Only the three-argument start changes this, and it stays set for later builds.
	 */
	public static String USER_ID ="";
    
    public static String Wifi="1";
    //联网方式
    public static String _3G="2";
    public static String _4G="3";
    public static String OtherTelNet="10";
    public static String OtherNet="99 ";
	
	private static CpClient client;
	/**
	 * Creates the shared instance on first call and returns that same instance afterwards.
	 */
	private static CpClient getIns(){
		if(client==null){
			client=new CpClient();
		}
		return client;
	}
	
	public static void start(){
        start(FROM_NORMAL);
    }
	public static void start(String from){
		isStart=true;
        CpClient client=CpClient.getIns();
        client.start_from=from;
		client.build();
	}
    /**
     * The param is built even when goStatistics is false. It is handed to Statistics only when
     * goStatistics is true.
     */
    public static void start(String cityId,String userId,boolean goStatistics){
		isStart=true;
        CpClient client=CpClient.getIns();
        client.cityId =cityId;
        USER_ID =userId;
		ClientParam param =client.build();
		if(goStatistics){
            Statistics.getInstance().Record(param);
        }
	}
	private static String formalValue(String value){
		if(value!=null&&value.length()>0){
			return value;
		}
		return null;
	}
	private ClientParam build(){
		Context context = BaseApplication.getAppContext();
		ClientParam param = new ClientParam();
		// Current epoch milliseconds shifted by CpConfig.time_deviation: a clock reading of 1000
		// with a deviation of -200 gives "800".
		param.startTime = String.valueOf(System.currentTimeMillis() + CpConfig.time_deviation);
        param.appName="工头帮";
		param.appVersionNo= Utils.getVersion();
		param.resolution=Utils.getScreenWidth()+"*"+ Utils.getScreenHeight();
		param.netType=GetNetworkType(context);
		param.userId= USER_ID;
        param.cityId=cityId;
        try{
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            // Each non-loopback IPv4 address overwrites the previous one, so the last one found
            // across all interfaces wins. If none is found, ipInner keeps ClientParam's default.
            for(; en.hasMoreElements(); ){
                NetworkInterface intf = en.nextElement();
                for(Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if((!inetAddress.isLoopbackAddress())&&(inetAddress instanceof Inet4Address)){
                        param.ipInner=inetAddress.getHostAddress();
                    }
                }
                
            }
        } catch (Exception ex){
            // Any failure while enumerating sets ipInner to an empty string, even if an address
            // was already stored.
            param.ipInner="";
        }
        // Failures reading the device id are swallowed, for example a SecurityException without
        // phone-state permission. imei is then left as ClientParam's default.
        try{
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            param.imei=manager.getDeviceId();
        } catch (Exception ex){
        }
		return param;
	}
	
	public static String GetNetworkType(Context context){
		// Stays empty when there is no connected active network, or when the type is neither Wi-Fi
		// nor mobile.
		String strNetworkType = "";
		ConnectivityManager connectivityManager = (ConnectivityManager) context
		.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()){
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
				strNetworkType = Wifi;
			}else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
			    // The raw subtype name is kept so the default branch can match it or return it
			    // unchanged.
			    strNetworkType= networkInfo.getSubtypeName();

			    switch (networkInfo.getSubtype()) {
			     case TelephonyManager.NETWORK_TYPE_1xRTT:
			     case TelephonyManager.NETWORK_TYPE_CDMA:
			     case TelephonyManager.NETWORK_TYPE_EDGE:
			     case TelephonyManager.NETWORK_TYPE_GPRS:
			     case TelephonyManager.NETWORK_TYPE_IDEN:
			      // These older 2G-class subtypes all map to the OtherTelNet code "10".
			      strNetworkType=OtherTelNet;
			      break;
			     case TelephonyManager.NETWORK_TYPE_UMTS:
			     case TelephonyManager.NETWORK_TYPE_EVDO_0:
			     case TelephonyManager.NETWORK_TYPE_EVDO_A:
			     case TelephonyManager.NETWORK_TYPE_HSDPA:
			     case TelephonyManager.NETWORK_TYPE_HSPA:
			     case TelephonyManager.NETWORK_TYPE_HSUPA:
			     case TelephonyManager.NETWORK_TYPE_EHRPD:
			     case TelephonyManager.NETWORK_TYPE_EVDO_B:
			     case TelephonyManager.NETWORK_TYPE_HSPAP:
			      strNetworkType=_3G;
			      break;
			     case TelephonyManager.NETWORK_TYPE_LTE:
			      strNetworkType=_4G;
			      break;
			     default:
			      // Only these three names become the _3G code; any other unlisted subtype keeps
			      // its raw name.
			      if (strNetworkType.equalsIgnoreCase("TD-SCDMA") || strNetworkType.equalsIgnoreCase("WCDMA") || strNetworkType.equalsIgnoreCase("CDMA2000")) {
			       strNetworkType = _3G;
			      }
			    }

			}

		}

		return strNetworkType;
	}

}
