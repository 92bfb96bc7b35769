// Stand-in for AppUpdater's com.github.javiersantos.appupdater.enums.UpdateFrom: the app-store
// check can't reach its store here.
package com.github.javiersantos.appupdater.enums;

/**
 * Where the latest version is looked up.
 */
public enum UpdateFrom {
    GOOGLE_PLAY
}
