// Stand-in for Material Dialogs' com.afollestad.materialdialogs.DialogAction: the served library
// needs the old Android support library, which the registry doesn't serve.
package com.afollestad.materialdialogs;

/**
 * The dialog's action buttons.
 */
public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
