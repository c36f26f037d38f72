/*
 * Tells whether the device has a usable network and which transport the active network uses,
 * through the ConnectivityManager system service. Each method returns false for a null context. On
 * API 23 (VERSION_CODES.M) and later the methods read NetworkCapabilities, and on older releases
 * they fall back to the active NetworkInfo. isConnected scans every network for a validated one,
 * while isWifi, isMobile and isEthernet look only at the active network's transport. No state is
 * kept between calls.
 */
package com.nordatro.baixue.touch_weighing.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * 网络状态判断工具类
 */
public class NetStatueUtil {
    /**
     * 判断有无活跃网络
     */
    public static boolean isConnected(Context context) {
        // A null context returns false before any system service is requested.
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The empty default array makes the loop run zero times when the manager is null, so
            // the manager is never dereferenced inside the loop in that case.
            Network[] networks = new Network[]{};
            //获取所有网络
            if (connectivityManager != null) {
                networks = connectivityManager.getAllNetworks();
            }
            for (Network network : networks) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                // Only a network the system has validated counts, not one that is merely attached.
                // Any single validated network returns true, even when it is not the default one.
                if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    return true;
                }
            }
        } else {
            // Before API 23 only the active network is checked, and it counts when isAvailable is
            // true; the transport checks use isConnected instead.
            NetworkInfo networkInfo = null;
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            if (networkInfo != null && networkInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前网络是否为wifi
     */
    public static boolean isWifi(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the active network is examined, so a device attached to both Wi-Fi and cellular
            // reports the transport of its default network.
            if (connectivityManager != null) {
                //获取活动网络
                Network network = connectivityManager.getActiveNetwork();
                //获取网络配置
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                //获取是否是wifi
                if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true;
                }
            }
        } else {
            //获取网络信息
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Before API 23 the network must be connected and of type TYPE_WIFI.
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前网络是否为移动网络
     */
    public static boolean isMobile(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (connectivityManager != null) {
                Network network = connectivityManager.getActiveNetwork();
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                // Cellular transport on the active network is the only case that counts as mobile.
                if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return true;
                }
            }
        } else {
            //获取网络信息
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Before API 23 the network must be connected and of type TYPE_MOBILE.
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前网络是否为以太网
     */
    public static boolean isEthernet(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (connectivityManager != null) {
                Network network = connectivityManager.getActiveNetwork();
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                // Ethernet transport on the active network returns true; any other transport falls
                // through to false.
                if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    //获取是否是以太网
                    return true;
                }
            }
        } else {
            //获取网络信息
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Before API 23 the network must be connected and of type TYPE_ETHERNET.
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return true;
            }
        }
        return false;
    }
}
