/*
 * Returns one identifier for the device by trying sources in a fixed order and stopping at the
 * first that yields a value: the UDID from DeviceIdentifiers, then the telephony device ID, then a
 * hash of the serial number, then a hash of a random UUID kept in this app's SharedPreferences.
 * Each result is wrapped in a DeviceIdInfo whose numeric type, 1 to 4, records its source. The
 * UUID step always returns a value, so getDeviceId yields null only if a call throws.
 */
package com.huawei.appgallery.base.os;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import lib.common.base.core.crypto.EncodeUtil;
import lib.common.base.core.crypto.HashUtil;
import lib.common.base.core.device.DeviceIdentifiers;

import java.util.UUID;

/**
 * 设备标识客户端
 * deviceIdInfo有4种类型,imei和meid, UDID,serialno辅hash码, 随机生成存储在本地的uuid
 */
public class HwDeviceIdEx {
    public final Context context;

    public HwDeviceIdEx(Context context) {
        if (context == null) {
            throw new NullPointerException("context must not be null.");
        } else {
            this.context = context;
        }
    }

    /**
     * 第一步： 获取UDID，UDID为null时通过TelephonyManager获取imei/meid
     * 第二步： 仍未获取到时，使用Hash方式对serialno生成deviceid.hash
     * 第三步： serialno为空时，使用Hash方式对本地存储的uuid生成deviceid.hash
     */
    public HwDeviceIdEx.DeviceIdInfo getDeviceId() {
        DeviceIdInfo idInfo = null;
        String udid = DeviceIdentifiers.getUdid();
        // A null UDID leads to the telephony lookup, but an empty one skips it: idInfo stays null
        // and the chain goes straight to the serial hash.
        if (udid == null) {
            idInfo = getImeiId();
        } else if (!udid.isEmpty()){
            idInfo = new DeviceIdInfo(1, udid);

        }
        if (idInfo == null) {
            idInfo = this.getSerialHashId();
        }

        if (idInfo == null) {
            idInfo = this.getUuidHashId();
        }

        return idInfo;
    }

    /**
     * 通过TelephonyManager拿到
     */
    public HwDeviceIdEx.DeviceIdInfo getImeiId() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return null;
        } else {
            String imei = "";

            try {
                // A missing permission raises SecurityException here; it is swallowed, so imei
                // stays empty and null is returned.
                imei = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
            }

            // TextUtils.isEmpty also covers a null device ID.
            return TextUtils.isEmpty(imei) ? null : new DeviceIdInfo(2, imei);
        }
    }

    /**
     * 使用Hash方式对serialno生成deviceid.hash
     */
    public final DeviceIdInfo getSerialHashId() {
        String serialNo = DeviceIdentifiers.getSerial();
        if (serialNo.isEmpty()) {
            return null;
        } else {
            serialNo = EncodeUtil.encode(HashUtil.hash(serialNo));
            return new DeviceIdInfo(3, serialNo);
        }
    }

    /**
     * 使用Hash方式对uuid生成deviceid.hash
     */
    public final HwDeviceIdEx.DeviceIdInfo getUuidHashId() {
        SharedPreferences preferences = this.context.getSharedPreferences("com.huawei.appgallery.os.HwDeviceIdEx", Context.MODE_PRIVATE);
        // The hash is made once and stored under "uuid.hash", so later calls, from any instance,
        // return the same value until the app's data is cleared.
        String uuidHash = preferences.getString("uuid.hash", "");
        if (TextUtils.isEmpty(uuidHash)) {
            uuidHash = EncodeUtil.encode(HashUtil.hash(UUID.randomUUID().toString()));
            preferences.edit().putString("uuid.hash", uuidHash).apply();
        }

        return new DeviceIdInfo(4, uuidHash);
    }

    public static class DeviceIdInfo {
        public final int type;
        public final int priority;
        public final String value;

        public DeviceIdInfo(int type, String value) {
            this.type = type;
            this.priority = this.priorityOf(type);
            this.value = value;
        }

        public final int priorityOf(int type) {
            // Telephony IDs (type 2) get priority 0 and every other type 9; e.g. a UDID result has
            // priority 9.
            return type == 2 ? 0 : 9;
        }

        public static String typeName(int type) {
            switch(type) {
                case 1:
                    return "udid";
                case 2:
                    return "imei|meid";
                case 3:
                    return "serial_hash";
                case 4:
                    return "uuid_hash";
                default:
                    return "unknown";
            }
        }

        @Override
        public String toString() {
            // For a serial hash this gives "serial_hash/9: " followed by the hash.
            return typeName(this.type) + "/" + this.priority + ": " + this.value;
        }
    }
}
