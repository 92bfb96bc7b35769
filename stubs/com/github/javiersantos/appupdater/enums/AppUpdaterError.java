// Stand-in for AppUpdater's com.github.javiersantos.appupdater.enums.AppUpdaterError: the
// app-store check can't reach its store here.
package com.github.javiersantos.appupdater.enums;

/**
 * Why an update check failed.
 */
public enum AppUpdaterError {
    NETWORK_NOT_AVAILABLE,
    UPDATE_VARIES_BY_DEVICE
}
