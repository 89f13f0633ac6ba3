/*
 * Holds one process-wide snapshot of device identity, network type, mobile APN proxy settings and
 * screen size, gathered when setContext is called on the getInstance singleton. setContext must
 * run before most getters mean anything. It keeps only a weak reference to the Context. It picks
 * an id from the telephony device id, the Wi-Fi MAC or a random id persisted in the app files
 * directory, and reads connectivity and display metrics. Later calls such as resetNetworkState,
 * getOperatorName and getAppPath go back through that weak reference and return early, empty or
 * null once the Context is gone.
 */
package com.netease.urs.util;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.netease.urs.net.APN;
import com.netease.urs.net.Server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Random;

/**
 * 获取设备信息
 */
public class DeviceInfo {
    /**
     * Substrings matched against the lowercased extra info of the mobile network in setContext to
     * recognise WAP APNs and assign a fixed proxy.
     */
    public static final String CMWAP = "cmwap";
    public static final String UNIWAP = "uniwap";
    public static final String CTWAP = "ctwap";

    public static final String WAP_3G = "3gwap";

    /**
     * Values held in networkState; anything other than a connected or connecting Wi-Fi network
     * counts as mobile, even when there is no network at all.
     */
    public static final int NETWORK_TYPE_WIFI = 0;
    public static final int NETWORK_TYPE_MOBILE = 1;

    /**
     * Stays empty until setContext finds a files directory; readOrCreateImei builds its file path
     * from it.
     */
    private String appDataPath = "";
    private int screenW, screenH;

    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static DeviceInfo instance = null;

    private int networkState;

    /**
     * Weak, so the singleton does not keep a Context alive; each use checks both the reference and
     * its target for null.
     */
    WeakReference<Context> contextRef = null;

    public static boolean isC2DMSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean isPushSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    private String deviceId;
    private String macAddress;
    // 如果deviceId为0， 则用macAddress, 如果macAddress不存在， 则用随机存储的Id
    private String storedId = "";
    /**
     * Starts as an empty APN; setContext fills it for known WAP networks or replaces it with one
     * read from the preferred-APN provider.
     */
    private APN apn = new APN();

    /**
     * availableBlocks is a long, so the product is computed in long arithmetic; e.g. 4096-byte
     * blocks times 1,000,000 blocks gives 4,096,000,000 without int overflow.
     */
    public static long freeSpaceOnSd() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        long availableBlocks = stat.getAvailableBlocks();
        return stat.getBlockSize() * availableBlocks;
    }

    public static DeviceInfo getInstance() {
        if (null == instance)
            instance = new DeviceInfo();

        return instance;
    }

    /**
     * Only MEDIA_MOUNTED counts; read-only mounts and every other state return false.
     */
    public static boolean hasSdCard() {
        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        return true;
    }

    /**
     * @return the apn
     */
    public APN getApn() {
        return apn;
    }

    /**
     * @return the appPath
     */
    public String getAppPath(boolean isUseSdCard) {
        // With isUseSdCard, a mounted card's root wins; otherwise, or if that path is empty, it
        // falls back to the internal files directory, or to null when the Context is gone.
        String path = null;

        if (isUseSdCard) {
            path = getSDPath();

            if (!Tools.isEmpty(path)) {
                return path;
            }
        }
        if (null == contextRef || null == contextRef.get()) {
            return null;
        }

        path = contextRef.get().getFilesDir().getPath();

        return path;
    }

    public String getDeviceId() {
        // Returns deviceId if non-empty, else macAddress if non-empty, else storedId. This matches
        // the order in which setContext blanks ids that fail isValidId.
        return (Tools.isEmpty(deviceId) ? (!Tools.isEmpty(macAddress) ? macAddress
                : storedId)
                : deviceId);
    }

    /**
     * Returns the device model name, not a hardware identifier.
     */
    public String getIME() {
        return android.os.Build.MODEL;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getNetworkState() {
        return networkState;
    }

    public String getOperatorName() {
        // 运营商类型(移动，电信，联通，未知)-GSM-
        String PROVIDERS_NAME = "";
        // Without a live Context the label is the empty string, a missing SIM operator code gives
        // "unkown", and an unrecognised code also ends as the empty string.
        if (contextRef == null || contextRef.get() == null)
            return PROVIDERS_NAME;

        TelephonyManager tel_mgr = (TelephonyManager) contextRef.get()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String iNumeric = tel_mgr.getSimOperator();// 返回的是MCC+MNC
        // imsi前面3位456是国家代码，中国的国家代码是460;

        if (Tools.isEmpty(iNumeric)) {
            return "unkown";
        }

        // Matches the leading MCC+MNC digits to one of three fixed labels; two codes share the
        // first label.
        if (iNumeric.startsWith("46000") || iNumeric.startsWith("46002")) {
            PROVIDERS_NAME = "移动";
        } else if (iNumeric.startsWith("46001")) {
            PROVIDERS_NAME = "联通";
        } else if (iNumeric.startsWith("46003")) {
            PROVIDERS_NAME = "电信";
        }

        return PROVIDERS_NAME;
    }

    /**
     * Draws 32 characters from 36 lowercase letters and digits, prefixes the current time in
     * milliseconds, hashes the result with Tools.getMD5, lowercases it and prepends "r".
     */
    public String getRandom() {
        final String charSet = "0123456789abcdefghijklmnopqrstuvwxyz";
        StringBuffer tmpRd = new StringBuffer();
        Random rd = new Random();
        int len = charSet.length();

        for (int i = 0; i < 32; i++) {
            tmpRd.append(charSet.charAt(rd.nextInt(len)));
        }
        return "r" + Tools.getMD5(System.currentTimeMillis() + tmpRd.toString()).toLowerCase();
    }

    public String getSDKVersion() {
        // Build.VERSION.SDK is the API level as a string.
        return android.os.Build.VERSION.SDK;
    }

    public String getSDPath() {
        if (!DeviceInfo.hasSdCard()) { // 检测sd是否可用
            return null;
        }
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * @return the screenH
     */
    public int getScreenH() {
        return screenH;
    }

    /**
     * @return the screenW
     */
    public int getScreenW() {
        return screenW;
    }

    public String getSysVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public boolean isWapApn() {
        // Wi-Fi never counts as WAP. On mobile, an APN with no type counts as WAP only if it
        // carries a proxy with a non-empty address; otherwise its type must contain "wap", e.g.
        // "cmwap" matches and "internet" does not.
        if (!isWifiConnected()) {
            if (Tools.isEmpty(apn.getApnType())) {
                Server proxyServer = apn.getProxyServer();
                return proxyServer != null && !Tools.isEmpty(proxyServer.getAddress());
            }
            return apn.getApnType().contains("wap");
        }
        return false;
    }

    public boolean isWifiConnected() {
        // Reads the state cached by setContext, setNetworkState or resetNetworkState; it does not
        // query the system.
        return (networkState == DeviceInfo.NETWORK_TYPE_WIFI);
    }

    /**
     * Repeats the Wi-Fi check from setContext without touching the APN; a Wi-Fi network that is
     * still connecting already counts as Wi-Fi.
     */
    public void resetNetworkState() {
        if (contextRef == null || contextRef.get() == null)
            return;

        ConnectivityManager conManager = (ConnectivityManager) contextRef.get()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetInfo = conManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetInfo != null && (wifiNetInfo.getState() == NetworkInfo.State.CONNECTED
                || wifiNetInfo.getState() == NetworkInfo.State.CONNECTING)) {
            networkState = NETWORK_TYPE_WIFI;
        } else
            networkState = NETWORK_TYPE_MOBILE;

    }

    /**
     * @param apn
     *            the apn to set
     */
    public void setApn(APN apn) {
        // A null argument is ignored, so apn never becomes null and isWapApn can dereference it.
        if (apn != null) {
            this.apn = apn;
        }
    }

    /**
     * 判断是否是有效的Id
     */
    private boolean isValidId(String id) {
        // Valid only with at least 10 characters and at least one that is neither '0' nor ':';
        // e.g. a 17-character string of zeros and colons is rejected, while a 15-digit number with
        // any non-zero digit passes.
        if (id == null || id.length() < 10)
            return false;

        for (int i = 0; i < id.length(); i++) {
            if (id.charAt(i) != '0' && id.charAt(i) != ':')
                return true;
        }

        return false;
    }

    public void setContext(Context context) {
        // Must precede the Context-dependent getters; calling it again recomputes ids, network
        // state, APN and screen size.
        contextRef = new WeakReference<Context>(context);

        // Set before the id fallback below, because readOrCreateImei places its file under
        // appDataPath.
        if (context.getFilesDir() != null) {
            appDataPath = context.getFilesDir().getPath();
        }

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // The device id may be null; isValidId treats null as invalid, so a missing id falls
            // through to the MAC.
            deviceId = tm.getDeviceId();
        }
        // 获取WIFI信息， 如果wifi没打开，则认为移动网络环境
        macAddress = getWifiMacAddress(context);

        // Keeps a valid device id, else tries the Wi-Fi MAC, else reads or creates the persisted
        // random id; failing values are blanked so getDeviceId skips them.
        if (!isValidId(deviceId)) {
            deviceId = "";
            if (!isValidId(macAddress)) {
                macAddress = "";
                storedId = readOrCreateImei();
            }
        }

        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager != null) {
            NetworkInfo wifiNetInfo = conManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Any exception while reading the Wi-Fi state is swallowed, leaving networkState
            // unchanged, which is 0 (NETWORK_TYPE_WIFI) on first use.
            try {
                if (wifiNetInfo != null && (wifiNetInfo.getState() == NetworkInfo.State.CONNECTED
                        || wifiNetInfo.getState() == NetworkInfo.State.CONNECTING)) {
                    networkState = NETWORK_TYPE_WIFI;
                } else
                    networkState = NETWORK_TYPE_MOBILE;
            } catch (Exception e) {

            }

            NetworkInfo netInfo = conManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null) {
                // Null is treated as empty and the rest lowercased, so the WAP substring checks
                // are case-insensitive and cannot throw on null.
                String str = netInfo.getExtraInfo();
                str = (str == null) ? "" : str.toLowerCase();

                // Known WAP names get a fixed proxy on port 80, and the APN name doubles as its
                // type; an empty string matches none of them and goes to the provider query.
                if (str.contains(CMWAP) || str.contains(WAP_3G)
                        || str.contains(UNIWAP)) {
                    apn.setName(str);
                    apn.setApnType(str);
                    apn.setProxyServer(new Server("10.0.0.172", 80));
                } else if (str.contains(CTWAP)) {
                    apn.setName(str);
                    apn.setApnType(str);
                    apn.setProxyServer(new Server("10.0.0.200", 80));
                } else {
                    // A fresh APN discards values left by an earlier setContext before the
                    // preferred APN row is read.
                    apn = new APN();

                    Cursor cur = null;
                    try {

                        // Reads the row marked current=1 from the telephony carriers provider. Any
                        // exception, such as a SecurityException, is printed and leaves the APN
                        // empty or partly filled.
                        cur = context.getContentResolver().query(
                                Uri.parse("content://telephony/carriers/preferapn"), null,
                                "current=1", null, null);

                        if (null != cur) {
                            if (cur.moveToFirst()) {
                                String name = cur.getString(cur
                                        .getColumnIndex("name"));
                                apn.setName(name);

                                String apnType = cur.getString(cur
                                        .getColumnIndex("apn"));
                                apn.setApnType(apnType);

                                String proxy = cur.getString(cur
                                        .getColumnIndex("proxy"));
                                String port = cur.getString(cur
                                        .getColumnIndex("port"));

                                // Proxy and port arrive as strings and go to Server's string
                                // constructor; only the first row is read.
                                apn.setProxyServer(new Server(proxy, port));
                                cur.moveToNext();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cur != null) {
                            try {
                                cur.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

        }

        Resources res = context.getResources();
        if (res != null) {
            DisplayMetrics dm = res.getDisplayMetrics();
            // The larger dimension is stored as height and the smaller as width, so the values do
            // not swap with orientation; e.g. 1920x1080 in landscape still gives screenW 1080 and
            // screenH 1920.
            screenH = Math.max(dm.widthPixels, dm.heightPixels);
            screenW = Math.min(dm.widthPixels, dm.heightPixels);
        }
    }

    /**
     * @param networkState
     *            the networkState to set
     */
    public void setNetworkState(int networkState) {
        this.networkState = networkState;
    }

    /**
     * Stores the values as given, unlike setContext, which orders them by size.
     */
    public void setScreenSize(int w, int h) {
        screenW = w;
        screenH = h;
    }

    /**
     * Returns "" when the service or connection info is missing or throws; the MAC read itself may
     * be null, which isValidId rejects.
     */
    private String getWifiMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String wifiMac = "";
        try {
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null)
                    wifiMac = wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return wifiMac;
    }

    /**
     * Reuses the random id kept in the "imei" file under appDataPath, or creates one with
     * getRandom and writes it when the file is absent or empty. I/O errors are printed and may
     * leave the result empty.
     */
    private String readOrCreateImei() {
        String imei = "";

        File f = new File(appDataPath, "imei");
        // An empty file, as an earlier failed write leaves, is written anew.
        if (!f.exists() || f.length() == 0) {
            try {
                f.createNewFile();
                
                imei = getRandom();

                FileOutputStream fout = new FileOutputStream(f);
                fout.write(imei.getBytes("utf-8"));
                fout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                FileInputStream fin = new FileInputStream(f);
                // A single read call takes at most 33 bytes, and the result is trimmed of
                // surrounding whitespace.
                byte[] bytes = new byte[33];
                int len = fin.read(bytes);
                imei = new String(bytes, 0, len, "utf-8").trim();

                fin.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
            }
        }

        return imei;
    }
}
