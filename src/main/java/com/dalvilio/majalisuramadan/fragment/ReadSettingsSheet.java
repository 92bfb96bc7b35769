/*
 * Shows a bottom sheet for one content entry with share, copy, error-report and text-size
 * controls. setupDialog inflates the layout, reads the entry's row_id and text from the arguments
 * and wires every button. Text size is stored as one of the strings 75, 100, 125, 150 or 175 under
 * "textSize" in the "settings" preferences. Each step saves the new value and then calls
 * ReadContentActivity.reloadContent() so the reading screen picks it up. Share and copy both log a
 * "shared_content" analytics event, which uses the analytics instance created in
 * onActivityCreated. The sheet dismisses itself on pause or when it is dragged to hidden.
 */
package com.dalvilio.majalisuramadan.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dalvilio.majalisuramadan.R;
import com.dalvilio.majalisuramadan.model.ArabicTextHelper;
import com.dalvilio.majalisuramadan.ui.activity.ReadContentActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;

public class ReadSettingsSheet extends BottomSheetDialogFragment {

    private TextView textSizeView;
    private ArabicTextHelper formatter;
    /**
     * Entry text taken from the "text" argument. It is the text that is shared or copied and is
     * also logged with the analytics event.
     */
    private String content;
    private FirebaseAnalytics analytics;
    /**
     * Taken from the "row_id" argument and sent in the analytics events and the error report.
     */
    private int rowId;

    /**
     * Current size step. It starts as the saved value in setupDialog and is replaced by each step.
     */
    private String textSize;
    /**
     * Set by a successful step and cleared only when a step throws. The click handlers read it to
     * decide whether to refresh the label and reload the content.
     */
    private boolean textSizeChanged;

    /**
     * Registered on the sheet's BottomSheetBehavior in setupDialog.
     */
    private BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // Dragging the sheet to hidden calls dismiss(), the same call onPause() makes, so both ways of
            // leaving end the same way.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("onPause()");
        // Opening the share chooser, the mail app or any other activity pauses the host activity,
        // so the sheet is gone when the user comes back.
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onResume()");
    }

    /**
     * Returns "75", the smallest step and the first run's default, when nothing has been saved yet.
     */
    public String getSavedTextSize() {
        SharedPreferences prefs = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Get the value from SharedPreferences
        return prefs.getString("textSize", "75");
    }

    private void showToast(String message) {
        Toast toast = Toast.makeText(
                getActivity(),
                message,
                Toast.LENGTH_SHORT
        );
        toast.show();
    }

    /**
     * The clipboard receives the parameter, while the analytics event logs the field. Every shown
     * caller passes the field, so the two match. Copy uses the same event name as share, so both
     * actions are counted as one event.
     */
    private void copyToClipboard(String content) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", rowId);
        bundle.putString("content", this.content);
        this.analytics.logEvent("shared_content", bundle);

        ClipboardManager manager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(getResources().getString(R.string.was_sent_from), content);
        // setPrimaryClip replaces whatever the clipboard held before.
        manager.setPrimaryClip(clip);
        showToast(getResources().getString(R.string.copied_to_clipboard));
    }

    //share dialog
    private void shareContent(String content) {

        Bundle bundle = new Bundle();
        bundle.putInt("id", rowId);
        bundle.putString("content", this.content);
        this.analytics.logEvent("shared_content", bundle);

        String subject = getResources().getString(R.string.was_sent_from);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        // createChooser shows the app picker on every share, titled with complete_action_using,
        // instead of using a saved default app.
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.complete_action_using)));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // requireNonNull makes a null from getActivity() fail here rather than at the first share or copy.
        this.analytics = FirebaseAnalytics.getInstance(Objects.requireNonNull(getActivity()));
    }

    private void saveTextSize(String size) {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putString("textSize", size);
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so the next getSavedTextSize() in a click handler already sees the new size.
        editor.apply();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Inflating with a null root and then calling setContentView places the view inside the
        // dialog's sheet container. The next line reads the behavior from that container.
        View contentView = View.inflate(getContext(), R.layout.fragment_bottomsheet_settings, null);
        dialog.setContentView(contentView);

        // The parent's CoordinatorLayout params carry the sheet's behavior, and the callback is
        // added only when that behavior is a BottomSheetBehavior.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();
        if (behavior instanceof BottomSheetBehavior)
            ((BottomSheetBehavior) behavior).addBottomSheetCallback(sheetCallback);

        //ArabicTextHelper object
        formatter = new ArabicTextHelper(getActivity());

        Bundle bundle = getArguments();
        // The arguments must be set before the dialog is built, because getArguments() is read
        // without a null check.
        rowId = bundle.getInt("row_id");
        content = (String) bundle.getSerializable("text");

        AppCompatTextView shareBtn = dialog.findViewById(R.id.share_button);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareContent(content);
            }
        });

        AppCompatTextView copyBtn = dialog.findViewById(R.id.copy_button);
        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyToClipboard(content);
            }
        });

        AppCompatTextView reportBtn = dialog.findViewById(R.id.report_error_button);
        reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportError(rowId);
            }
        });

        ImageView increaseBtn = dialog.findViewById(R.id.increaseTextSize);
        ImageView decreaseBtn = dialog.findViewById(R.id.decreaseTextSize);

        textSizeView = dialog.findViewById(R.id.textSize);
        textSize = getSavedTextSize();
        // The label is a "%" sign followed by the size in Arabic digits, built from the same value
        // that was saved.
        textSizeView.setText(String.format("%s%s", "%", formatter.toArabicDigits(textSize)));

        increaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    //short text = 75,100,125,150,175
                    try {
                        // At "175", the top step, nothing is saved. Each step saves its value, so
                        // the stored value and textSize stay in step.
                        if(!getSavedTextSize().equals("175")){
                            Log.e("TAG", "increaseText = " + textSize);
                            // For example, "100" becomes "125", is saved, and the label and
                            // reading screen then update.
                            textSize = adjustTextSize("increase", textSize);
                            saveTextSize(textSize);
                            textSizeChanged = true;
                        }
                    } catch (Exception ex) {
                        textSizeChanged = false;
                        Toast.makeText(getActivity(), getResources().getString(R.string.errorGeneral), Toast.LENGTH_SHORT).show();
                    }

                // The label is refreshed and reloadContent() is called only after the new size has
                // been saved.
                if (textSizeChanged) {
                    textSizeView.setText(String.format("%s%s", "%", formatter.toArabicDigits(textSize)));
                    //call a static method from ReadContentActivity
                    ReadContentActivity.reloadContent();
                }
            }
        });

        decreaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //short text = 75,100,125,150,175
                try {
                    // At "75", the bottom step, nothing is saved, which mirrors the upper bound in
                    // the increase handler.
                    if(!getSavedTextSize().equals("75")){
                        Log.e("TAG", "decreaseText = " + textSize);
                        // For example, "150" becomes "125".
                        textSize = adjustTextSize("decrease", textSize);
                        saveTextSize(textSize);
                        textSizeChanged = true;
                    }
                } catch (Exception ex) {
                    textSizeChanged = false;
                    Toast.makeText(getActivity(), getResources().getString(R.string.errorGeneral), Toast.LENGTH_SHORT).show();
                }

                if (textSizeChanged) {
                    textSizeView.setText(String.format("%s%s", "%", formatter.toArabicDigits(textSize)));
                    //call a static method from ReadContentActivity
                    ReadContentActivity.reloadContent();
                }
            }
        });
    }

    private void reportError(int rowId) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The message/rfc822 type steers the intent toward mail apps. With row 12, for example,
        // the body ends in "page = 12".
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.support_email_address)});
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.errorReport) + " [" + getResources().getString(R.string.app_name) + "]");
        intent.putExtra(Intent.EXTRA_TEXT, "Report Error [" + getResources().getString(R.string.packageNameSimplified) + "]: page = " + rowId + "\n");
        try {
            // When no installed app handles the intent, an error toast is shown instead of
            // crashing.
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            showToast(getResources().getString(R.string.errorNoAppToHandle));
        }
    }

    /**
     * Moves one step of 25 within 75 to 175 and holds at either end: "150" goes up to "175", "175"
     * stays at "175", and "75" going down stays at "75". Any action other than "increase" is
     * treated as a decrease.
     */
    private String adjustTextSize(String action, String currentSize) {
        String newSize = null;

        if (action.equals("increase")) {
            switch (currentSize) {
                case "75":
                    newSize = "100";
                    break;
                case "100":
                    newSize = "125";
                    break;
                case "125":
                    newSize = "150";
                    break;
                case "150":
                    newSize = "175";
                    break;
                case "175":
                    newSize = "175";
                    break;
            }
        } else {
            switch (currentSize) {
                case "75":
                    newSize = "75";
                    break;
                case "100":
                    newSize = "75";
                    break;
                case "125":
                    newSize = "100";
                    break;
                case "150":
                    newSize = "125";
                    break;
                case "175":
                    newSize = "150";
                    break;
            }
        }
        return newSize;
    }
}
