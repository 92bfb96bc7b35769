// Stand-in for AppUpdater's com.github.javiersantos.appupdater.AppUpdaterUtils: the app-store
// check can't reach its store here. The store's latest version is the installed one unless a
// test sets another with setStoreVersion.
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.pm.PackageManager;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

/**
 * Compares the installed version with the store's latest version and reports the result.
 */
public class AppUpdaterUtils {

    private static String storeVersion;

    private final Context context;

    private UpdateFrom updateFrom = UpdateFrom.GOOGLE_PLAY;

    private UpdateListener listener;

    public interface UpdateListener {
        void onSuccess(Update update, Boolean isUpdateAvailable);

        void onFailed(AppUpdaterError error);
    }

    public AppUpdaterUtils(Context context) {
        this.context = context;
    }

    /**
     * For tests only: sets the version the store reports as latest. null goes back to the
     * installed version, i.e. no update.
     */
    public static void setStoreVersion(String version) {
        storeVersion = version;
    }

    public AppUpdaterUtils setUpdateFrom(UpdateFrom updateFrom) {
        this.updateFrom = updateFrom;
        return this;
    }

    public AppUpdaterUtils withListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Runs the check on the calling thread and calls the listener with the result.
     */
    public void start() {
        String installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            listener.onFailed(AppUpdaterError.UPDATE_VARIES_BY_DEVICE);
            return;
        }
        String latest = storeVersion != null ? storeVersion : installed;
        listener.onSuccess(new Update(latest), isNewer(latest, installed));
    }

    /** True when version a is greater than b, comparing dot-separated numeric parts. */
    private static boolean isNewer(String a, String b) {
        String[] partsA = a == null ? new String[0] : a.split("\\.");
        String[] partsB = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            int diff = Integer.compare(number(partsA, i), number(partsB, i));
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }

    private static int number(String[] parts, int index) {
        if (index >= parts.length) {
            return 0;
        }
        String digits = parts[index].replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
