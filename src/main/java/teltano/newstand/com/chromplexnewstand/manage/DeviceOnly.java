package teltano.newstand.com.chromplexnewstand.manage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device identity used to build the per-device database paths. The Error variants are the
 * fallback when the IMEI cannot be read.
 */
public class DeviceOnly {
    private Context context;

    public DeviceOnly(Context context) {
        this.context = context;
    }

    public String getModelSmartphone() {
        return Build.MODEL;
    }

    /**
     * Throws SecurityException without the READ_PHONE_STATE permission.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImei() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    public String getModelSmartphoneError() {
        return Build.MODEL;
    }

    @SuppressLint("HardwareIds")
    public String getImeiError() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
