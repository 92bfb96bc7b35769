// Stand-in for AppUpdater's com.github.javiersantos.appupdater.objects.Update: the app-store
// check can't reach its store here.
package com.github.javiersantos.appupdater.objects;

/**
 * The result of an update check: the store's latest version.
 */
public class Update {

    private final String latestVersion;

    public Update(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLatestVersion() {
        return latestVersion;
    }
}
