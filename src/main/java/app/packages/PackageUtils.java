/*
 * Wraps PackageManager queries about installed packages so that bad input and lookup failures
 * become fallback values instead of exceptions. Name-based methods pass through hasValidArgs
 * first, and the two installer methods share getInstallerPackage. The fallback differs by method
 * (false, null, or a StringDecoder value), so callers must know which one each returns.
 */
package app.packages;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

import app.core.util.VersionCheck;
import lookup.StringDecoder;

public class PackageUtils {

    /**
     * Returns true only when getPackageInfo succeeds; a missing package raises
     * NameNotFoundException, which maps to false, as do invalid arguments or a null manager.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (!hasValidArgs(context, packageName)) return false;
        PackageManager pm = context.getPackageManager();
        if (pm == null) return false;
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A null context, a null name or an empty name makes the name-based methods return their
     * fallback without querying.
     */
    private static boolean hasValidArgs(Context context, String packageName) {
        return context != null && packageName != null && !packageName.isEmpty();
    }

    /**
     * Returns the default both for invalid arguments and when getInstallerPackage yields null.
     */
    public static String getInstallerOrDefault(Context context, String packageName) {
        String defaultInstaller = StringDecoder.decode("HbFb");
        if (!hasValidArgs(context, packageName)) return defaultInstaller;
        String installerPackage = getInstallerPackage(context, packageName);
        return (installerPackage != null) ? installerPackage : defaultInstaller;
    }

    /**
     * Any exception, including one from a null manager, yields null rather than an empty list, so
     * callers must null-check.
     */
    public static List<ApplicationInfo> getInstalledApplications(Context context) {
        if (!hasContext(context)) return null;
        PackageManager pm = context.getPackageManager();
        try {
            int flags = PackageManager.GET_META_DATA;
            return pm.getInstalledApplications(flags);
        } catch (Exception e) {
            return null;
        }
    }

    // true when the installer is one of the known installer packages
    public static boolean isInstallerTrusted(Context context, String packageName) {
        // A null installer, meaning unknown or a failed lookup, is never accepted; otherwise the
        // name must exactly equal one of fifteen decoded values.
        if (!hasValidArgs(context, packageName)) return false;
        String installerPackage = getInstallerPackage(context, packageName);
        if (installerPackage == null) return false;
        return installerPackage.equals(StringDecoder.decode("HbFj"))
                || installerPackage.equals(StringDecoder.decode("HbFl"))
                || installerPackage.equals(StringDecoder.decode("HbFk"))
                || installerPackage.equals(StringDecoder.decode("HbFh"))
                || installerPackage.equals(StringDecoder.decode("HbFv"))
                || installerPackage.equals(StringDecoder.decode("HbFN"))
                || installerPackage.equals(StringDecoder.decode("HbF9"))
                || installerPackage.equals(StringDecoder.decode("HbFI"))
                || installerPackage.equals(StringDecoder.decode("HbFF"))
                || installerPackage.equals(StringDecoder.decode("HbFo"))
                || installerPackage.equals(StringDecoder.decode("HbFc"))
                || installerPackage.equals(StringDecoder.decode("HbFn"))
                || installerPackage.equals(StringDecoder.decode("HbFg"))
                || installerPackage.equals(StringDecoder.decode("HbF3"))
                || installerPackage.equals(StringDecoder.decode("HbF8"));
    }

    /**
     * A package that exists but is disabled returns false, the same as a missing one.
     */
    public static boolean isApplicationEnabled(Context context, String packageName) {
        if (!hasValidArgs(context, packageName)) return false;
        PackageManager pm = context.getPackageManager();
        if (pm == null) return false;
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            return appInfo != null && appInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) { return false; }
    }

    /**
     * Returns text, not a boolean: "true" or "false" from the system flag, one StringDecoder value
     * for invalid input or a null manager, and another when the lookup throws.
     */
    public static String isSystemApp(Context context, String packageName) {
        String SYSTEM_APP_FLAG = "true";
        String USER_APP_FLAG = "false";
        String ERROR_FLAG = StringDecoder.decode("HbFr");
        if (!hasValidArgs(context, packageName)) return ERROR_FLAG;
        PackageManager pm = context.getPackageManager();
        if (pm == null) return ERROR_FLAG;
        try {
            // Keeps only the part before the first slash, e.g. "com.a/extra" becomes "com.a".
            packageName = packageName.split("/")[0];
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            return ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) ?
                    SYSTEM_APP_FLAG : USER_APP_FLAG;
        } catch (Exception e) {
            return StringDecoder.decode("HbFp");
        }
    }

    private static boolean hasContext(Context context) {
        return context != null;
    }

    /**
     * Copies each packageName into an array of the same size and order; any failure returns null.
     */
    public static String[] getInstalledPackageNames(Context context) {
        if (!hasContext(context)) return null;
        try {
            PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
            String[] packageNames = new String[apps.size()];

            for (int i = 0; i < apps.size(); i++) { packageNames[i] = apps.get(i).packageName; }
            return packageNames;
        } catch (Exception e) { return null; }
    }

    /**
     * Strips a slash suffix as isSystemApp does, and turns every exception into null, so an
     * unknown installer looks the same as a failed lookup.
     */
    private static String getInstallerPackage(Context context, String packageName) {
        if (!hasValidArgs(context, packageName)) return null;
        PackageManager pm = context.getPackageManager();
        if (pm == null) return null;
        try { return pm.getInstallerPackageName(packageName.split("/")[0]);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Splits on a decoded separator rather than a literal slash; a missing package returns a
     * StringDecoder value instead of null.
     */
    public static String getApplicationLabel(Context context, String pathAndPackageName) {
        if (!hasValidArgs(context, pathAndPackageName)) return null;
        String packageName = pathAndPackageName.split(
                StringDecoder.decode("HbFH"))[0];
        PackageManager pm = context.getPackageManager();
        if (pm == null) return null;
        ApplicationInfo appInfo;
        try {
            // When isModernApi is true the ApplicationInfoFlags overload is used, otherwise the
            // int-flag overload; both request GET_META_DATA.
            appInfo = VersionCheck.isModernApi() ?
                    pm.getApplicationInfo(packageName,
                            PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA)) :
                    pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return StringDecoder.decode("HbFY");
        }
        if (appInfo != null)
            return pm.getApplicationLabel(appInfo).toString();
        else return null;
    }
}
