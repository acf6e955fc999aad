/*
 * Checks and requests the permission to draw overlay windows. From Android M on, hasPermission and
 * requestPermission go through hasPermissionByReflection and requestPermissionCompat, which call
 * Settings.canDrawOverlays and open ACTION_MANAGE_OVERLAY_PERMISSION via reflection, except that
 * VendorA keeps its own check and request. Below M, VendorDetector is asked in the order C, A, B,
 * D, E and the first matching vendor class handles the call.
 */
package floatwindow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import rom.VendorA;
import rom.VendorB;
import rom.VendorC;
import rom.VendorD;
import rom.VendorDetector;
import rom.VendorE;

/**
 * 悬浮窗权限的工具类
 */
public class OverlayPermission {

    /**
     *  打开 Android 6.0 以上版本，打开悬浮窗权限的设置页
     */
    public static void openOverlaySettings(Context context) throws NoSuchFieldException, IllegalAccessException {
        // The action name is read reflectively from Settings; a missing field throws to the
        // caller, and requestPermissionCompat catches and logs it.
        Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
        Intent intent = new Intent(field.get(null).toString());
        // The context may not be an Activity, and starting an activity from a non-Activity context
        // needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package URI makes the settings screen open this app's own entry.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }


    /**
     * 检查有没有悬浮窗权限
     */
    public boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            return hasPermissionByReflection(context);
        } else{
            // The first matching detector wins, so the branch order decides which vendor a device
            // is treated as.
            if (VendorDetector.isVendorC()) {
                // For VendorC
                return hasPermissionByVendorC(context);
            } else if (VendorDetector.isVendorA()) {
                // For VendorA
                return hasPermissionByVendorA(context);
            } else if (VendorDetector.isVendorB()) {
                // For VendorB
                return hasPermissionByVendorB(context);
            } else if (VendorDetector.isVendorD()) {
                // For VendorD
                return hasPermissionByVendorD(context);
            } else if (VendorDetector.isVendorE()) {
                // For VendorE
                return hasPermissionByVendorE(context);
            }
            // With no listed vendor below M, the reflection check skips its M-only part and
            // reports true.
            return hasPermissionByReflection(context);
        }
    }

   /**
     *  打开悬浮窗权限设置页面。
    */
    public void requestPermission(Context context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                requestPermissionCompat(context);
            } else{
                // Below M with no listed vendor, none of these branches runs and no screen is
                // opened.
                if (VendorDetector.isVendorC()) {
                    // For VendorC
                    VendorC.request(context);
                    return;
                } else if (VendorDetector.isVendorA()) {
                    // For VendorA
                    VendorA.request(context);
                    return;
                } else if (VendorDetector.isVendorB()) {
                    // For VendorB
                    VendorB.request(context);
                    return;
                } else if (VendorDetector.isVendorD()) {
                    // For VendorD
                    VendorD.request(context);
                    return;
                } else if (VendorDetector.isVendorE()) {
                    // For VendorE
                    VendorE.request(context);
                    return;
                }
            }
        }

     /**
     *  反射判断是否有悬浮窗权限。
    */
    public final boolean hasPermissionByReflection(Context context) {
        // VendorA uses its own check on every Android version, including M and later.
        if (VendorDetector.isVendorA()) {
            return hasPermissionByVendorA(context);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    // canDrawOverlays is static, so it is invoked with a null receiver.
                    Method canDrawOverlays = Settings.class.getDeclaredMethod("canDrawOverlays", Context.class);
                    return (Boolean) canDrawOverlays.invoke(null, context);
                } catch (Exception e) {
                    Log.e("", Log.getStackTraceString(e));
                }
            }
            // Reached below M, or after a logged reflection failure; both cases report the
            // permission as granted.
            return true;
        }
    }

    public final void requestPermissionCompat(Context context){
        // VendorA uses its own request screen on every version; other vendors below M get no
        // request from this method.
        if (VendorDetector.isVendorA()) {
            VendorA.request(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
           try{
               this.openOverlaySettings(context);
           } catch (Exception exception) {
               Log.e("FloatPermission", Log.getStackTraceString(exception));
           }
        }
    }

    /**
     * VendorA 判断是否有悬浮窗权限。
     */
    public final boolean hasPermissionByVendorA(Context context) {
        // Each vendor wrapper passes straight to that vendor class's static check.
        return VendorA.check(context);
    }

    /**
     * VendorB 判断是否有悬浮窗权限。
     */
    public final boolean hasPermissionByVendorB(Context context) {
        return VendorB.check(context);
    }

    /**
     * VendorC 判断是否有悬浮窗权限。
     */
    public final boolean hasPermissionByVendorC(Context context) {
        return VendorC.check(context);
    }

    /**
     * VendorD 判断是否有悬浮窗权限。
     */
    public final boolean hasPermissionByVendorD(Context context) {
        return VendorD.check(context);
    }

    /**
     * VendorE 判断是否有悬浮窗权限。
     */
    public final boolean hasPermissionByVendorE(Context context) {
        return VendorE.check(context);
    }
}
