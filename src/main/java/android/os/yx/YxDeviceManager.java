/*
 * Acts as a client-side front for a device-control system service. Most methods forward one call
 * through the binder interface found in the constructor and, on failure, log and return a fallback
 * such as -1, false, "" or null. The rest work locally: they send broadcasts to other components,
 * read and write system properties, run shell commands through Utils, change Settings and
 * package-manager preferences, or write list files under /data. getInstance keeps one shared
 * instance and rebuilds it while the binder is still missing, so a later call can pick up a
 * service that registered late. Except for sendMyBroadcast, every method that uses mContext
 * expects the constructor to have received a non-null context.
 */
package android.os.yx;

import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.os.yx.Utils.StorageUtils;
import android.os.yx.Utils.Utils;
import android.os.yx.Utils.VersionUtils;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YxDeviceManager {

	private final boolean DBG = true;
	private static final String TAG="YxDeviceManager";
	/**
	 * Stays null when the service lookup fails. Wrappers that catch Exception then catch the
	 * resulting NullPointerException and return their fallback, so callers see -1, false or "" and
	 * not a crash.
	 */
	private IYxDeviceManagementService mService;
    private Context mContext;
    /**
     * Shared instance handed out by getInstance. The constructor is public, so callers can still
     * create separate instances that bypass it.
     */
    private static YxDeviceManager yxManager;

    public static final String SYSTEMUI_KEYGUARD_CLOSE_ACTION = "android.56iq.intent.action.CLOSE_SCREEN";
    public static final String SYSTEMUI_KEYGUARD_OPEN_ACTION = "android.56iq.intent.action.OPEN_SCREEN";

    public synchronized static YxDeviceManager getInstance(Context context){
		// The mService check makes a failed lookup retryable: each call replaces the cached
		// instance until the binder is found, and from then on the same instance is reused.
		if(yxManager == null || yxManager.mService == null){
			yxManager = new YxDeviceManager(context);
		}
		return yxManager;
	}

    public YxDeviceManager(Context context){
        mContext = context;
        // getService returns null if nothing is registered under this name yet. The early return
        // below then leaves mService null and keeps mContext.
        IBinder yx_binder = ServiceManager.getService("yx_device_management");
        if (yx_binder == null) {
            Log.e(TAG, "Unable to connect to yx device management service! - is it running yet?");
            return;
        }
        mService = IYxDeviceManagementService.Stub.asInterface(yx_binder);
    }

    public String getAndroidModle(){
        return VersionUtils.getAndroidModle();
    }

    public String getAndroidVersion(){
        // Build.VERSION.SDK is the API level as a decimal string, for example "30", not the
        // release name.
        return Build.VERSION.SDK;
    }

    public String getRunningMemory(){
        return StorageUtils.getRealMeoSize();
    }

    public String getInternalStorageMemory(){
        return StorageUtils.getRealSizeOfNand();
    }

    public String getKernelVersion(){
        return VersionUtils.getKernelVersion();
    }

    public String getAndroidDisplay(){
        return VersionUtils.getSystemVersionInfo();
    }
    public String getCPUType(){
        // Reads the primary ABI property. If it is unset, SystemProperties.get returns an empty
        // string.
        return SystemProperties.get("ro.product.cpu.abi");
    }

    public String getFirmwareDate(){
        return VersionUtils.getFirmwareDate();
    }
    /**
     * send my broadcast.
     */
    private void sendMyBroadcast(String action) {
        // The null check makes the broadcast-based bar methods do nothing when no context was
        // given, unlike the other broadcast senders, which call mContext directly.
        if(mContext == null) return;
        Intent intent = new Intent();
        intent.setAction(action);
        mContext.sendBroadcast(intent);
    }

    /**
     * Return whether system is root status.
     */
    public boolean getRootStatus(){
        return Utils.isRoot();
    }

    /**
     * Return YxDeviceManager API version,support api from this version
     */
    public String getApiVersion(){
        // Returns a fixed constant that does not depend on the device or on the service.
        return "2022-09-30";
    }
    
    //Replaces the bootanimation (location depends on SDK level) and reboots
    public void replaceBootanimation(String filepath){
        // Chooses the partition by API level: below 27 it uses /system, exactly 30 uses /odm, and
        // every other level, such as 28 or 33, falls to the /oem branch. For example, SDK_INT 29
        // is neither below 27 nor 30, so it takes the /oem branch.
        if(Build.VERSION.SDK_INT < 27){
            String[] oldbootCmds = {"mount -o rw,remount -t ext4 /system",
                    "rm -rf system/media/bootanimation.zip",
                    "cp  "+shellQuote(filepath)+" system/media/bootanimation.zip",
                    "chmod 644 system/media/bootanimation.zip",
                    "sync",
                    "mount -o ro,remount -t ext4 /system"};
            // The commands run in array order. The copy and chmod work only after the read-write
            // remount, and sync runs before the read-only remount so the new file is on disk
            // first.
            for (String cmd:oldbootCmds) {
                Utils.execFor7(cmd);
            }
        }else if(Build.VERSION.SDK_INT == 30){
            String[] newbootCmds = {"mount -o rw,remount -t ext4 /odm",
                    "rm -rf /odm/media/bootanimation.zip",
                    "cp  "+shellQuote(filepath)+" /odm/media/bootanimation.zip",
                    "chmod 644 /odm/media/bootanimation.zip",
                    "sync",
                    "mount -o ro,remount -t ext4 /odm"};

            for (String cmd:newbootCmds) {
                Utils.execFor7(cmd);
            }
        }else{
            String[] newbootCmds = {"mount -o rw,remount -t ext4 /oem",
                    "rm -rf oem/media/bootanimation.zip",
                    "cp  "+shellQuote(filepath)+" oem/media/bootanimation.zip",
                    "chmod 644 oem/media/bootanimation.zip",
                    "sync",
                    "mount -o ro,remount -t ext4 /oem"};

            for (String cmd:newbootCmds) {
                Utils.execFor7(cmd);
            }
        }
        // The reboot runs after whichever branch was taken. Nothing inspects the outcome of the
        // shell commands before it.
        rebootNow();
    }
    public void setSystemTime(long mtime) {
        // Hands the time change to whichever component receives this action. mtime travels
        // unchanged as a long extra, and nothing is returned or confirmed here.
        Intent intent = new Intent("com.yt.modify.time");
        intent.putExtra("modify_time", mtime);
        mContext.sendBroadcast(intent);
    }
    public void enableWatchdog() {
        try {
            // The three watchdog methods only forward. No ordering between enable, feed and
            // disable is enforced on this side, and failures are logged only.
            mService.enableWatchdog();
        } catch (Exception e) {
            Log.e(TAG, "Error enableWatchdog:" + e);
        }
    }

    public void feedWatchdog() {
        try {
            mService.feedWatchdog();
        } catch (Exception e) {
            Log.e(TAG, "Error feedWatchdog:" + e);
        }
    }

    public void disableWatchdog() {
        try {
            mService.disableWatchdog();
        } catch (Exception e) {
            Log.e(TAG, "Error disableWatchdog:" + e);
        }
    }

    public void setNavBar(boolean show) {
        // Broadcast-based bar control with no result. setNavBarNew and setStaBarNew go through the
        // service instead and return its status, or -1 on failure.
        if (show) {
            sendMyBroadcast("action.sys.navbar.show");
        } else {
            sendMyBroadcast("action.sys.navbar.hide");
        }
    }

    public void setStaBar(boolean show) {
        if (show) {
            sendMyBroadcast("action.sys.statusbar.show");
        } else {
            sendMyBroadcast("action.sys.statusbar.hide");
        }
    }
       
    public int setNavBarNew(boolean show) {
    	try{
    		// Returns the service's status code unchanged. Any exception, including a missing
    		// service, becomes -1.
    		return mService.setNavBar(show);
    	}catch(Exception e){
    		Log.e(TAG, "Error setNavBar :"+e);
    		return -1;
    	}    	
    }

    public int setStaBarNew(boolean show) {
    	try{
    		return mService.setStaBar(show);
    	}catch(Exception e){
    		Log.e(TAG, "Error setStaBar :"+e);
    		return -1;
    	}
    }

    public int setScreenRotation(int rotation){
         try {
        	 // The fallback sits after the catch block, so any exception falls through to return
        	 // -1.
        	 return mService.setScreenRotation(rotation);
         } catch (Exception e) {
             Log.e(TAG, "Error setScreenRotation:" + e);
         }
         return -1;
     }

    public int  getScreenRotation(){
        try{
        	return mService.getScreenRotation();
        }catch(Exception e){
        	Log.e(TAG, "Error getScreenRotation:"+e);
        	return -1;
        }
    }

    public int shutDownNow() {
    	try{
    		return mService.shutDownNow();
    	}catch(Exception e){
    		Log.e(TAG, "Error shutDownNow :"+e);
    		return -1;
    	}
    }

    public int rebootNow() {
    	try{
    		return mService.rebootNow();
    	}catch(Exception e){
    		Log.e(TAG, "Error rebootNow :"+e);
    		return -1;
    	}
    }

    public boolean setGpioDirection(int pin,int direction){
        try{
            // False here means either a service-reported failure or an exception; callers cannot
            // tell the two apart.
            return mService.setGpioDirection(pin,direction);
        }catch(Exception e){
            Log.e(TAG, "Error setGpioDirection :"+e);
        }
        return false;
    }

    public String getGpioDirection(int pin){
        try{
            // An empty string is the failure fallback, so an empty direction from the service
            // looks the same as an error.
            return mService.getGpioDirection(pin);
        }catch(Exception e){
            Log.e(TAG, "Error getGpioDirection :"+e);
        }
        return "";
    }


    public int setGpioValue(int pin,int vlue){
        try{
    	    return mService.setGpioValue(pin,vlue);
        }catch(Exception e){
            Log.e(TAG, "Error setGpioValue :"+e);
        }
        return -1;
    }


    public int getGpioValue(int pin){
        try {
    	    return mService.getGpioValue(pin);
        } catch (Exception e) {
    	    Log.e(TAG, "Error getGpioValue :" + e);
        }
        return -1;
    }

    public void exportGpio(int pin){
        try {
            mService.exportGpio(pin);
        } catch (Exception e) {
            Log.e(TAG, "Error exportGpio :" + e);
        }
    }

    public String getSerialno(){
        // On API 28 and above the serial comes from the service, and "" is returned on any
        // failure. Below 28 it is read directly from Build.SERIAL.
        if(Build.VERSION.SDK_INT >= 28){
            try{
                return mService.getSerialno();
            }catch(Exception e){
                e.printStackTrace();
            }
            return "";
        }else{
            return Build.SERIAL;
        }
    }

    public String getTelephonyImei(){
        try{
            return mService.getTelephonyImei();
        }catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public String getSimSerialNumber(){
        try{
            return mService.getSimSerialNumber();
        }catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public String getOtgMode(){
    	try{
    		return mService.getOtgMode();
    	}catch(Exception e){
    		e.printStackTrace();
    		// On failure this returns "otg" instead of an empty string, so an error reads the same
    		// as the OTG mode.
    		return "otg";
    	}
    }

    public int setOtgMode(boolean otg){
    	try{
        	return mService. setOtgMode(otg);
        }catch(Exception e){
        	Log.e(TAG, "Error setOtgMode :"+e);
        	return -1;
        }
    }

    /**
     * Enable or disable relay
     */
    public int setRelayStatus(boolean status){
        try{
            return mService. setRelayStatus(status);
        }catch(Exception e){
            Log.e(TAG, "Error setRelayStatus :"+e);
            return -1;
        }
    }

    /**
     * Enable or disable IR light
     */
    public int setIrLight(boolean status){
        try{
            return mService. setIrLight(status);
        }catch(Exception e){
            Log.e(TAG, "Error setIrLight :"+e);
            return -1;
        }
    }

    public boolean register(IYxGpioListener listener,int gpio) {
        // A null listener is rejected before any service call. Only RemoteException is caught, so
        // any other exception from the call reaches the caller.
        if(listener == null) return false;
        try {
            mService.register(listener,gpio);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void unregistListener(IYxGpioListener listener,int gpio) {
        // Mirrors register: a null listener makes it return at once, and only RemoteException is
        // caught and printed.
        if(listener == null) return;
        if (listener != null) {
            try {
                mService.unregistListener(listener,gpio);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void silentInstallApk(String apkFilePath){
        // Sends no autostart extra, so the receiver applies its own default. The two-argument
        // overload below adds that flag.
        Intent intent = new Intent("android.intent.action.SILENCE_INSTALL");
        intent.putExtra("apkFilePath", apkFilePath);
        mContext.sendBroadcast(intent);
    }

    public void silentInstallApk(String apkFilePath , boolean startapp){
        Intent intent = new Intent("android.intent.action.SILENCE_INSTALL");
        intent.putExtra("apkFilePath", apkFilePath);
        intent.putExtra("autostart", startapp);
        mContext.sendBroadcast(intent);
    }

    public boolean silentInstallApk(IYxInstallListener listener,String apkFilePath, boolean startapp){
        // Unlike the broadcast overloads, this one goes through the service and reports
        // installation progress to the listener. It returns true once the request is accepted, not
        // when installation finishes.
        if(listener == null) return false;
        try {
            mService.registerinstall(listener,apkFilePath,startapp);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    public void unInstallApk(String apkPackageName){
        Intent intent = new Intent("android.intent.action.SILENCE_UNINSTALL"); // 添加包名
        // The extra key is spelled pkaName, and a receiver must read exactly that key to get the
        // package name.
        intent.putExtra("pkaName",apkPackageName);
        mContext.sendBroadcast(intent);
    }
     
    public void setScreenKeyGuard(boolean open){
        // Picks between the two public action constants. Both are sent as plain broadcasts with no
        // extras.
        if(open){
            Intent intent = new Intent(SYSTEMUI_KEYGUARD_OPEN_ACTION);
            mContext.sendBroadcast(intent);
        }
        else{
            Intent intent = new Intent(SYSTEMUI_KEYGUARD_CLOSE_ACTION);
            mContext.sendBroadcast(intent);
        }
    }

    public int setDeviceSerialno(String str){
        try {
            return mService.setDeviceSerialno(str);
        } catch (Exception e) {
            Log.e(TAG, "Error setDeviceSerialno :" + e);
            return -1;
        }
    }

    public int setDeviceMacaddress(String str){
        try {
            return mService.setDeviceMacaddress(str);
        } catch (Exception e) {
            Log.e(TAG, "Error setDeviceMacaddress :" + e);
            return -1;
        }
    }

    public String getDeviceMacaddress(){
        try {
            return mService.getDeviceMacaddress();
        } catch (Exception e) {
            Log.e(TAG, "Error getDeviceMacaddress :" + e);
        }
        return "";
    }

    public String getEthMode(){
        try {
            return mService.getEthMode();
        } catch (Exception e) {
            Log.e(TAG, "Error getEthMode :" + e);
        }
        return "";
    }

    public boolean getEthStatus(){
        // Starts as false, so a failed call returns the same value as a reported "down" status.
        boolean status = false;
        try {
            status = mService.getEthStatus();
        } catch (Exception e) {
            Log.e(TAG, "Error getEthStatus :" + e);
        }
        return status;
    }

    public String getNetMask(){
        try {
            return mService.getNetMask();
        } catch (Exception e) {
            Log.e(TAG, "Error getNetMask :" + e);
        }
        return "";
    }

    public String getGateway(){
        try {
            return mService.getGateway();
        } catch (Exception e) {
            Log.e(TAG, "Error Gateway :" + e);
        }
        return "";
    }

    public String getEthDns1(){
        try {
            return mService.getEthDns1();
        } catch (Exception e) {
            Log.e(TAG, "Error getEthDns1 :" + e);
        }
        return "";
    }

    public String getEthDns2(){
        try {
            return mService.getEthDns2();
        } catch (Exception e) {
            Log.e(TAG, "Error getEthDns2 :" + e);
        }
        return "";
    }

    public String getIpAddress(){
        try {
            return mService.getIpAddress();
        } catch (Exception e) {
            Log.e(TAG, "Error getIpAddress :" + e);
        }
        return "";
    }

	/**
     * Enable or disable ethernet
     */
    public void ethEnabled(boolean enable){
        try {
             mService.ethEnabled(enable);
        } catch (Exception e) {
            Log.e(TAG, "Error ethEnabled:" + e);
        }
    }


    public void setStaticEthIPAddress(String ip,String netmask,String gate,String dns1,String dns2){
        try {
             mService.setStaticEthIPAddress(ip,netmask,gate,dns1,dns2);
        } catch (Exception e) {
            Log.e(TAG, "Error setStaticEthIPAddress:" + e);
        }
    }


    public void setEthernetDhcp(){
        try {
             mService.setEthernetDhcp();
        } catch (Exception e) {
            Log.e(TAG, "Error setEthernetDhcp:" + e);
        }
    }

    public int setDeviceCustom(int argPos ,String str){
        // Positions below 16 are refused with -1 without contacting the service. For example, 15
        // returns -1 and 16 is forwarded.
        if(argPos < 16) return -1;
        try {
            return mService.setDeviceCustom(argPos ,str);
        } catch (Exception e) {
            Log.e(TAG, "Error ssetDeviceCustom :" + e);
            return -1;
        }
    }

    public String getDeviceCustom(int argPos ){
        // Uses the same lower bound as setDeviceCustom but returns "" for refused positions.
        if(argPos < 16) return "";
        try {
            return mService.getDeviceCustom(argPos);
        } catch (Exception e) {
            Log.e(TAG, "Error getDeviceCustom :" + e);
        }
        return "";
    }

    public int setLedStatus(int color ,boolean open){
        try {
        	return mService.setLedStatus(color,open);
        } catch (Exception e) {
            Log.e(TAG, "Error setLedStatus :" + e);
            return -1;
        }       
    }

    public int getLedStatus(int color){
        try {
            return mService.getLedStatus(color);
        } catch (Exception e) {
            Log.e(TAG, "Error getLedStatus :" + e);
            return -1;
        } 
    }

    public int setBrightness(int brightness){
        try{
    	     return mService.setBrightness(brightness);
        } catch (Exception e) {
            Log.e(TAG, "Error setBrightness :" + e);
            return -1;
        } 
    }

    public int getBrightness(){
        try{
    	     return mService.getBrightness();
        } catch (Exception e) {
            Log.e(TAG, "Error getBrightness :" + e);
            return -1;
        } 
    }


    public int getDcStatus(){
        try{
            return mService.getDcStatus();
        } catch (Exception e) {
            Log.e(TAG, "Error getDcStatus :" + e);
            return -1;
        }
    }


    public int changeMobileCarrier(int no){
       try{
    	 return mService.changeMobileCarrier(no);
       } catch (Exception e) {
          Log.e(TAG, "Error changeMobileCarrier :" + e);
          return -1;
       }
    }

    public int setMcuReboot(){
        try{
           return mService.setMcuReboot();
        } catch (Exception e) {
           Log.e(TAG, "Error setMcuReboot :" + e);
           return -1;
        }
    }

    public void turnOffBacklight(){
        try{
            mService.turnOffBacklight();
        } catch (Exception e) {
            Log.e(TAG, "Error turnOffBacklight :" + e);
        }
    }

    public void turnOnBacklight(){
        try{
            mService.turnOnBacklight();
        } catch (Exception e) {
            Log.e(TAG, "Error turnOnBacklight :" + e);
        }
    }

    public void setBacklightBrightness(int brightness){
        try{
            mService.setBacklightBrightness(brightness);
        } catch (Exception e) {
            Log.e(TAG, "Error setBacklightBrightness :" + e);
        }
    }

    public boolean isBacklightOn(){
        // Defaults to false, so a failed call reads as backlight off. isBacklightOnExtend and
        // getBugReport follow the same pattern.
        boolean onOff=false;
        try{
            onOff=mService.isBacklightOn();
        } catch (Exception e) {
            Log.e(TAG, "Error isBacklightOn :" + e);
        }
        return onOff;
    }

    public int getSystemBrightness(){
        try{
            return mService.getSystemBrightness();
        } catch (Exception e) {
            Log.e(TAG, "Error getSystemBrightness :" + e);
            return -1;
        }
    }


    public void turnOffBacklightExtend(){
        try{
            mService.turnOffBacklightExtend();
        } catch (Exception e) {
            Log.e(TAG, "Error turnOffBacklightExtend :" + e);
        }
    }

    public void turnOnBacklightExtend(){
        try{
            mService.turnOnBacklightExtend();
        } catch (Exception e) {
            Log.e(TAG, "Error turnOnBacklightExtend :" + e);
        }
    }

    public boolean isBacklightOnExtend(){
        boolean onOff=false;
        try{
            onOff=mService.isBacklightOnExtend();
        } catch (Exception e) {
            Log.e(TAG, "Error isBacklightOnExtend :" + e);
        }
        return onOff;
    }

    public int getSystemBrightnessExtend(){
        try{
            return mService.getSystemBrightnessExtend();
        } catch (Exception e) {
            Log.e(TAG, "Error getSystemBrightnessExtend :" + e);
            return -1;
        }
    }

    public void turnOffHDMI() {
        try {
            mService.turnOffHDMI();
        } catch (Exception e) {
            Log.e(TAG, "Error turnOffHDMI:" + e);
        }
    }

    public void turnOnHDMI() {
        try {
            mService.turnOnHDMI();
        } catch (Exception e) {
            Log.e(TAG, "Error turnOnHDMI:" + e);
        }
    }


    public int setBugReport(boolean enable){
        try{
        	return mService.setBugReport(enable);
        } catch (Exception e) {
            Log.e(TAG, "Error setBugReport :" + e);
            return -1;
        }
    }

    public boolean getBugReport(){
        boolean onOff=false;
        try{
        	onOff=mService.getBugReport();
        } catch (Exception e) {
            Log.e(TAG, "Error setBugReport :" + e);
        }
        return onOff;
    }

    public void setOemFunc(String arg) {
        try {
            mService.setOemFunc(arg);
        } catch (Exception e) {
            Log.e(TAG, "Error setOemFunc:" + e);
        }
    }

    public int setSensorReport(int interval) {
        try {
            return mService.setSensorReport(interval);
        } catch (Exception e) {
            Log.e(TAG, "Error setSensorReport :" + e);
        }
        // Both sensor-report methods return -1 from after the catch, so -1 covers every exception.
        return -1;
    }

    public int getSensorReport(){
        try{
             return mService.getSensorReport();
        }catch (Exception e) {
        	Log.e(TAG, "Error setSensorReport :" + e);
        }
        return -1;
    }

    public void upgradeSystem(String path){
        try {
            mService.upgradeSystem(path);
        } catch (Exception e) {
            Log.e(TAG, "Error upgradeSystem:" + e);
        }
    }

    public void setUpdateSystemWithDialog(boolean arg){
        try {
            mService.setUpdateSystemWithDialog(arg);
        } catch (Exception e) {
            Log.e(TAG, "Error setUpdateSystemWithDialog:" + e);
        }
    }

    public void setUpdateSystemDelete(boolean arg){
        try {
            mService.setUpdateSystemDelete(arg);
        } catch (Exception e) {
            Log.e(TAG, "Error setUpdateSystemDelete:" + e);
        }
    }

    public void setPowerOnOffWithWeekly(int[] poweron_time, int[] poweroff_time,int[] weekday){
        // The setPackage call limits delivery to one named package, so other receivers of this
        // action do not see it. The three int arrays are passed as they are, and their lengths are
        // not checked here.
        Intent intent = new Intent("android.intent.action.setyspoweronoff");
        intent.putExtra("timeon", poweron_time);
        intent.putExtra("timeoff", poweroff_time);
        intent.putExtra("wkdays", weekday);
        // Enable is always sent as true. Clearing the schedule goes through clearPowerOnOffTime
        // instead.
        intent.putExtra("enable", true);
        intent.setPackage("com.adtv"); // 要写对方 app 的包名，只接受指定
        mContext.sendBroadcast(intent);
        Log.d("MyManager", "poweron:"+Arrays.toString(poweron_time)+"/ poweroff:"+Arrays.toString(poweroff_time)+"/weekday:"+Arrays.toString(weekday));
    }

    public void setPowerOnOff(int[] poweron_time, int[] poweroff_time) {
        Intent intent = new Intent("android.intent.action.setpoweronoff");
        intent.putExtra("timeon", poweron_time);
        intent.putExtra("timeoff", poweroff_time);
        intent.putExtra("enable", true);
        intent.setPackage("com.adtv"); // 要写对方 app 的包名，只接受指定
        mContext.sendBroadcast(intent);
        Log.d("MyManager", "poweron:"+Arrays.toString(poweron_time)+"/ poweroff:"+Arrays.toString(poweroff_time));
    }
    //获取上电开关机模式
    public String getPowerOnMode(){
        // Falls back to "0" when the property is unset.
        return SystemProperties.get("persist.sys.poweronmode", "0");
    }
    public String getPowerOnTime(){
        // Mode "2" selects the *num properties and any other mode selects the plain ones. For
        // example, with mode "1" this reads persist.sys.powerontime, and an unset property yields
        // "0".
        if("2".equals(SystemProperties.get("persist.sys.poweronmode", "0"))) {
            return SystemProperties.get("persist.sys.powerontimenum", "0");
        } else {
            return SystemProperties.get("persist.sys.powerontime", "0");
        }
    }
    public String getPowerOffTime(){
        if("2".equals(SystemProperties.get("persist.sys.poweronmode", "0"))) {
            return SystemProperties.get("persist.sys.powerofftimenum", "0");
        } else {
            return SystemProperties.get("persist.sys.powerofftime", "0");
        }
    }
    //获取最近开关机时间
    public String getLastestPowerOnTime(){
        return SystemProperties.get("persist.sys.powerontimeper", "0");
    }
    public String getLastestPowerOffTime(){
        return SystemProperties.get("persist.sys.powerofftimeper", "0");
    }
    public void clearPowerOnOffTime(){
        Intent cleartime=new Intent("android.intent.ClearOnOffTime");
        // Like the schedule setters, this broadcast goes only to the one package, so other
        // receivers never get it.
        cleartime.setPackage("com.adtv");
        mContext.sendBroadcast(cleartime);

    }
    //是否设置上电开关机时间
    public boolean isSetPowerOnTime(){
        String ontime = getPowerOnTime();
        // Reports a schedule only when the value from getPowerOnTime differs from "0". An unset
        // property also returns "0", so it counts as not set.
        if("0".equals(ontime)) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * set the vending lose timer.
     * @param millis detect time
     */
    public int setVendingLoseTimer(int millis){
        try {
           return mService.setVendingLoseTimer(millis);
        } catch (Exception e) {
           Log.e(TAG, "Error setVendingLoseTimer:" + e);
           return -1;
        }
    }

    public int setLedBlink(int led, int status){
        try {
           return mService.setLedBlink(led,status);
        } catch (Exception e) {
           Log.e(TAG, "Error setLedBlink:" + e);
           return -1;
        }   
    }


    public int setModem(int mode){
        try {
           return mService.setModem(mode);
        } catch (Exception e) {
           Log.e(TAG, "Error setModem:" + e);
           return -1;
        }   
    }

    /**
     * add APP to system self start manager list
     *
     */
    public void selfStart(String packageName){
        try {
            mService.selfStart(packageName);
        } catch (Exception e) {
            Log.e(TAG, "Error selfStart:" + e);
        }
    }

    /**
     * APP daemon.
     * @param apps apps which need to daemon
     * @param level daemon level(0,1,2): 0 means 30s, 1 means 60s, 2 means 3min.
     */
    public void daemon(String apps, int level){
        SystemProperties.set("persist.sys.process_protect_app", apps);
        // Maps the level to seconds: 0 gives 30, 1 gives 60 and 2 gives 180. Any other level, such
        // as -1 or 5, also gives 30. The app list is stored first, whatever the level.
        if(level == 0){
            SystemProperties.set("persist.sys.process_protect_app_time", "30");
        }else if(level == 1){
            SystemProperties.set("persist.sys.process_protect_app_time", "60");
        }else if(level == 2){
            SystemProperties.set("persist.sys.process_protect_app_time", "180");
        }else{
            SystemProperties.set("persist.sys.process_protect_app_time", "30");
        }
    }


    public String getDpi(){
        try {
    	    return mService.getDpi();
        } catch (Exception e) {
            Log.e(TAG, "Error getDpi:" + e);
        }   
    	// Returns null on failure, not "". getDefaultInputMethod and getCPUTemperature do the
    	// same, so callers must check for null.
    	return null;
    }


    public int getDisplayWidth(Context context){
    	WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);      
    	// Takes the physical width of the default display's active mode, not the size of the app
    	// window, using the context passed in rather than mContext.
    	return mWindowManager.getDefaultDisplay().getMode().getPhysicalWidth();
    }


    public int getDisplayHeight(Context context){
    	WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	return mWindowManager.getDefaultDisplay().getMode().getPhysicalHeight();
    }


    public String getDefaultInputMethod(){
    	try {
    	    return mService.getDefaultInputMethod();
        } catch (Exception e) {
            Log.e(TAG, "Error getDefaultInputMethod:" + e);
        }   
    	return null;
    }


    public boolean isSetDefaultInputMethodSuccess(String ime){
    	try {
    	    return mService.isSetDefaultInputMethodSuccess(ime);
        } catch (Exception e) {
            Log.e(TAG, "Error isSetDefaultInputMethodSuccess:" + e);
        }   
    	return false;
    }


    public boolean checkDefaultLauncher(String packname, String classname){
        PackageManager pm = null;
        // The filter matches home activities: the MAIN action with the HOME and DEFAULT
        // categories. The same filter object is later used as the key for the new preferred
        // activity.
        IntentFilter filterIntent = new IntentFilter(Intent.ACTION_MAIN);
        filterIntent.addCategory(Intent.CATEGORY_HOME);
        filterIntent.addCategory(Intent.CATEGORY_DEFAULT);
        List<IntentFilter> filters = new ArrayList<IntentFilter>();
        List<ComponentName> activities = new ArrayList<ComponentName>();
        filters.add(filterIntent);
        pm = mContext.getPackageManager();
        // Fills activities with the components currently set as preferred for this filter. No
        // preferred home leaves the list empty.
        pm.getPreferredActivities(filters, activities, null);
        if (activities.isEmpty()) {
            // No preferred home yet counts as another launcher, so the loop below sets this one.
            activities.add(new ComponentName("", ""));
        }
        for (ComponentName cn : activities) {
            String pn = cn.getPackageName();
            Log.d(TAG, "current launcher is : " +pn);
            // A preferred entry that already belongs to the target package is skipped. If every
            // entry matches, the loop ends and false is returned with nothing changed.
            if(packname.equals(pn))
                continue;
            else{
                Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                mainIntent.addCategory(Intent.CATEGORY_HOME);
                List<ResolveInfo> resolveInfoList = new ArrayList<ResolveInfo>();
                // The flags are 0, so every activity that answers the HOME intent is listed,
                // including the target itself.
                resolveInfoList = pm.queryIntentActivities(mainIntent, 0);
                int HOMCount=resolveInfoList.size();
                Log.d(TAG, "HOME number is : " +HOMCount);
                // The set array lists all candidate home activities. replacePreferredActivity uses
                // it as the group of choices the new preference applies to.
                ComponentName[] set = new ComponentName[HOMCount];
                for(int i=0;i<HOMCount;i++) {
                    final ResolveInfo ri=resolveInfoList.get(i);
                    Log.d(TAG, "packageName:"+ri.activityInfo.packageName +" name:"+ri.activityInfo.name +" match:"+ri.match);
                    ComponentName mHome =new  ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
                    set[i]=mHome;
                }
                IntentFilter intentFilter=filterIntent;
                try{
                    // At the first non-matching preferred entry, this replaces the preference with
                    // the target and returns true, so later entries in the list are never looked
                    // at.
                    pm.replacePreferredActivity(intentFilter,
                                IntentFilter.MATCH_CATEGORY_EMPTY,
                                set,
                                new ComponentName(packname, classname));//set default launchar
                    return true;
                }catch(Exception e){
                    Log.e(TAG, "set default launchar fail " +e);
                    return false;
                }

            }

        }
        // Reached only when every preferred entry already belongs to the target package, meaning
        // the launcher needed no change.
        return false;
    }

    public void setDefaultLauncher(String launcher){
        // The property is written before any validation, so an empty or malformed value is still
        // stored.
        SystemProperties.set("persist.sys.def_launcher", launcher);
        if(launcher != null && launcher.length() != 0){
            // Expects "package/class". Parts after the second are ignored, so "a.b/a.b.Main/x"
            // uses a.b and a.b.Main, while a value with no slash is rejected below.
            String[] parts = launcher.split("/");
            if (parts.length < 2) {
                Log.e(TAG, "invalid launcher component: " + launcher);
                return;
            }
            String packageName = parts[0];
            String className = parts[1];

            Log.i(TAG, "PackageName = " + packageName + " ClassName = " +className);
            // The launcher activity is started only when checkDefaultLauncher actually replaced
            // the preference. When the target was already the default, nothing is launched.
            if(checkDefaultLauncher(packageName,className)){
                Log.d(TAG, "def_launcher is diff,change it!");
                Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                mainIntent.setComponent(new ComponentName(packageName,className));
                mContext.startActivity(mainIntent);
            }       
        }else{
            Log.i(TAG, "persist.sys.def_launcher not exists");
        }
    }

    public void setSlideShowNavBar(boolean open){
        if(open){
            SystemProperties.set("persist.sys.statebarslide", "1");
        }else{
            SystemProperties.set("persist.sys.statebarslide", "0");
        }
    }


    public boolean isSlideShowNavBarOpen(){
        int nDefValue = 1;
        // An unset property reads as 1, so the slide gesture counts as on by default. Any stored
        // value other than 1 counts as off.
        int nViewhide = SystemProperties.getInt("persist.sys.statebarslide", nDefValue);
        if(nViewhide == 1)
            return true;
        return false;
    }

    public boolean getStatusBar(){
        // Both bar getters treat an unset property as 1 and return true. Only the stored value is
        // read, not the live bar state.
        return SystemProperties.getInt("persist.sys.statusbar", 1) == 1;
    }

    public boolean getNavBarHideState(){
        return SystemProperties.getInt("persist.sys.navibar", 1) == 1;
    }


    public boolean isAutoSyncTime(){
        try{
            return mService.isAutoSyncTime();
        }catch(Exception e){
            Log.e(TAG, "Error isAutoSyncTime:" + e);
        }
        return false;
    }


    public void switchAutoTime(boolean on){
        try{
            mService.switchAutoTime(on);
        }catch(Exception e){
            Log.e(TAG, "Error switchAutoTime:" + e);
        }
    }


    public void setLanguage(String language, String region){
        try{
            mService.setLanguage(language,region);
        }catch(Exception e){
            Log.e(TAG, "Error setLanguage:" + e);
        }
    }

    public  void setSlideShowNotificationBar(boolean open) {// enable or disable expanding the notification bar.
        // DISABLE_NONE clears the disable flags this call sets, and DISABLE_EXPAND blocks pulling
        // the notification shade down. The property mirrors the choice so
        // isSlideShowNotificationBarOpen can read it back.
        StatusBarManager statusBarManager = (StatusBarManager) mContext.getSystemService(Context.STATUS_BAR_SERVICE);
        if (open) {
            statusBarManager.disable(StatusBarManager.DISABLE_NONE);
            SystemProperties.set("persist.sys.swipedown", "1");
        } else {
            statusBarManager.disable(StatusBarManager.DISABLE_EXPAND);
            SystemProperties.set("persist.sys.swipedown", "0");
        }
    }


    public boolean isSlideShowNotificationBarOpen(){
        int nDefValue = 1;
        int nViewhide = SystemProperties.getInt("persist.sys.swipedown", nDefValue);
        if(nViewhide == 1)
            return true;
        return false;
    }

    //获取核心温度
    public String getCPUTemperature(){
        try{
            return mService.getCPUTemperature();
        }catch (Exception e){
            Log.e(TAG, "Error getCPUTemperature:" + e);
        }
        return null;
    }
    
    /**
     * to install black data
     * @param content
     * @param fileName 写人文件名
     */
    public void setAppInstallBlacklist(String content , String fileName){
        try {
            File filepath = new File("/data/blackapklist");
            // If the path exists but is not a directory, mkdirs fails and its false result is only
            // logged. The later file creation then throws an IOException, which is printed.
            if(!filepath.exists() || !filepath.isDirectory()){
                Log.d(TAG, "check mkdirs " + filepath.mkdirs());
            }
            Log.d(TAG, filepath.getPath()+"/"+fileName);
            // fileName is appended after a slash and used without changes as the entry name inside
            // the list directory.
            File blackFile = new File(filepath.getPath()+"/"+fileName);
            if(!blackFile.exists()){
                Log.d(TAG, "check createNewFile " + blackFile.createNewFile());
            }
            // FileOutputStream without append truncates the file, so each call replaces the whole
            // content.
            FileOutputStream fOut = new FileOutputStream(blackFile);
            try {
                // No charset is given, so the text is encoded with the platform default charset.
                // Closing the writer flushes it before the finally block closes the stream.
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fOut));
                bw.write(content);
                bw.close();
            } finally {
                fOut.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * to install white data
     * @param content
     * @param fileName
     */
    public void setAppInstallWhitelist(String content ,String fileName){
        try {
            File filepath = new File("/data/whiteapklist");
            // Same steps as the blacklist writer, but rooted at the whitelist directory, and each
            // call likewise replaces the named file's content.
            if(!filepath.exists() || !filepath.isDirectory()){
                Log.d(TAG, "check mkdirs " + filepath.mkdirs());
            }
            Log.d(TAG, filepath.getPath()+"/"+fileName);
            File blackFile = new File(filepath.getPath()+"/"+fileName);
            if(!blackFile.exists()){
                Log.d(TAG, "check createNewFile " + blackFile.createNewFile());
            }
            FileOutputStream fOut = new FileOutputStream(blackFile);
            try {
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fOut));
                bw.write(content);
                bw.close();
            } finally {
                fOut.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }		
    }

    /**
     * to remove data based on APK name
     * @param fileName
     * @param black
     */
    public void removeFileData(String fileName, boolean black){
        // black chooses the blacklist directory and false chooses the whitelist one. If the
        // directory or the file is missing, nothing happens and nothing is reported.
        if(black){
            File filepath = new File("/data/blackapklist");
            if (filepath.exists() && filepath.isDirectory()) {
                Log.d(TAG, filepath.getPath()+"/"+fileName);
                File blackFile = new File(filepath.getPath()+"/"+fileName);
                if(blackFile.exists()){
                    Log.d(TAG, "remove apkname from blacklist " + blackFile.delete());
                }
            }
        }else{
            File filepath = new File("/data/whiteapklist");
            if (filepath.exists() && filepath.isDirectory()) {
                Log.d(TAG, filepath.getPath()+"/"+fileName);
                File blackFile = new File(filepath.getPath()+"/"+fileName);
                if(blackFile.exists()){
                    Log.d(TAG, "remove apkname from  whitelist " + blackFile.delete());
                }
            }   
        }
    }

    /**
     * enable network adb
     * @param on
     */
    public void setNetworkAdb(boolean on) {
        if(on){
            // Only the property is written here. Nothing in this method starts or stops adb.
            SystemProperties.set("persist.internet_adb_enable", "1");
        }else{
            SystemProperties.set("persist.internet_adb_enable", "0");
        }
    }

    // 0 means the screen never turns off
    public void setDormantInterval(Context context, int mills){
        try {
            // Zero becomes Integer.MAX_VALUE, the largest timeout the int setting can hold. Any
            // other value, including negative ones, is stored unchanged as milliseconds.
            if(mills == 0)
                mills = Integer.MAX_VALUE;
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT,
                    mills);
        } catch (NumberFormatException e) {
            Log.e(TAG, "could not persist screen timeout setting", e);
        }
    }

    public void takeScreenshot(String path){
        // The path is single-quoted by shellQuote, so it reaches screencap as one argument even if
        // it contains spaces.
        String cmd = "screencap -p "+shellQuote(path);
        Utils.execFor7(cmd);
    }

    private static String shellQuote(String arg) {
        // Wraps the argument in single quotes and turns each embedded quote into '\'' (close,
        // escaped quote, reopen). For example, ab'c becomes 'ab'\''c'. A null argument turns into
        // the text null through String.valueOf.
        return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }

    /**
    * update wifi config store
    * @param ssid WIFI SSID
    * @param psk PASSWORD
    */
    public void updateWifiConfigStore(String ssid, String psk){
        try {
            // Both Wi-Fi methods only forward their strings. Format checks, if any, happen in the
            // service, and failures are logged only.
            mService.updateWifiConfigStore(ssid, psk);
        } catch (Exception e) {
            Log.e(TAG, "Error updateWifiConfigStore:" + e);
        }
    }

    /**
     * configuration wifi static ip
     * @param ip ip address
     * @param netmask netmask
     * @param gate gate
     * @param dns1 dns1
     * @param dns2 dns2
     */
    public void setWifiStaticIP(String ip, String netmask, String gate, String dns1, String dns2){
        try {
            mService.setWifiStaticIP(ip, netmask, gate, dns1, dns2);
        } catch (Exception e) {
            Log.e(TAG, "Error setWifiStaticIP:" + e);
        }
    }
}
