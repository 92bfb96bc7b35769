// Stand-in for Material Dialogs' com.afollestad.materialdialogs.MaterialDialog: the served
// library needs the old Android support library, which the registry doesn't serve. This one hands
// on to androidx.appcompat.app.AlertDialog.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.CompoundButtonCompat;

/**
 * An AlertDialog built by MaterialDialog.Builder.
 */
public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    protected MaterialDialog(Context context) {
        super(context);
    }

    /**
     * The AlertDialog button for the action. Available once the dialog is built.
     */
    public View getActionButton(DialogAction which) {
        // The buttons are AlertDialog buttons, unlike the library's own MDButton views, and
        // getButton gives null until build() has called create().
        switch (which) {
            case POSITIVE:
                return getButton(DialogInterface.BUTTON_POSITIVE);
            case NEGATIVE:
                return getButton(DialogInterface.BUTTON_NEGATIVE);
            default:
                return getButton(DialogInterface.BUTTON_NEUTRAL);
        }
    }

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private int customViewRes;
        private boolean wrapInScrollView;
        private int positiveTextRes;
        private int negativeTextRes;
        private int positiveColorRes;
        private int negativeColorRes;
        private int widgetColorRes;
        private boolean cancelable = true;
        private SingleButtonCallback onPositive;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder positiveText(int stringRes) {
            this.positiveTextRes = stringRes;
            return this;
        }

        public Builder negativeText(int stringRes) {
            this.negativeTextRes = stringRes;
            return this;
        }

        public Builder positiveColorRes(int colorRes) {
            this.positiveColorRes = colorRes;
            return this;
        }

        public Builder negativeColorRes(int colorRes) {
            this.negativeColorRes = colorRes;
            return this;
        }

        /** Tint of the custom view's input widgets. */
        public Builder widgetColorRes(int colorRes) {
            this.widgetColorRes = colorRes;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Called with the dialog and DialogAction.POSITIVE when the positive button is pressed. */
        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        /**
         * Builds and creates the dialog, so its buttons and custom view exist before show().
         */
        public MaterialDialog build() {
            // The library's MaterialDialog lays out its own dialog view, while this Builder only
            // copies its settings onto an androidx AlertDialog.
            final MaterialDialog dialog = new MaterialDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            View customView = null;
            if (customViewRes != 0) {
                customView = LayoutInflater.from(context).inflate(customViewRes, null);
                if (wrapInScrollView) {
                    ScrollView scrollView = new ScrollView(context);
                    scrollView.addView(customView);
                    dialog.setView(scrollView);
                } else {
                    dialog.setView(customView);
                }
            }
            if (positiveTextRes != 0) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(positiveTextRes), (d, which) -> {
                    if (onPositive != null) {
                        onPositive.onClick(dialog, DialogAction.POSITIVE);
                    }
                });
            }
            if (negativeTextRes != 0) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(negativeTextRes),
                        (DialogInterface.OnClickListener) null);
            }
            dialog.setCancelable(cancelable);
            dialog.create();

            if (positiveColorRes != 0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, positiveColorRes));
            }
            if (negativeColorRes != 0) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, negativeColorRes));
            }
            if (widgetColorRes != 0 && customView != null) {
                tintWidgets(customView, ContextCompat.getColorStateList(context, widgetColorRes));
            }
            return dialog;
        }

        /** Builds and shows the dialog. */
        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }

        private static void tintWidgets(View view, ColorStateList tint) {
            if (view instanceof EditText) {
                ViewCompat.setBackgroundTintList(view, tint);
            } else if (view instanceof CompoundButton) {
                CompoundButtonCompat.setButtonTintList((CompoundButton) view, tint);
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    tintWidgets(group.getChildAt(i), tint);
                }
            }
        }
    }
}
