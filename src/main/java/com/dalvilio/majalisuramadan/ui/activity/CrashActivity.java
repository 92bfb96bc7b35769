/*
 * Shows a crash report passed in the "error" extra and offers two ways out. A modal dialog's agree
 * button relaunches the app's launcher activity in a fresh task and then ends the process;
 * pressing keys repeatedly while the dialog is up dismisses it instead, reveals the message and
 * shows a button that sends the text to the support address by email. onCreate must run
 * readErrorExtra, bindViews and showCrashDialog in that order, because the message view needs the
 * extra and the key handler touches views set in bindViews.
 */
package com.dalvilio.majalisuramadan.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvilio.majalisuramadan.R;

public class CrashActivity extends BaseActivity {
    private TextView messageView;
    /**
     * Shown only when the intent has no extras bundle; a bundle lacking "error" replaces this with
     * null, since Bundle.getString returns null for a missing key.
     */
    private String errorMessage = "Sorry, couldn't catch error log!!!";
    private Button sendButton;
    private MaterialDialog crashDialog;
    /**
     * Counts key events on the dialog; reset to 0 by a delayed runnable five seconds after each
     * counted event.
     */
    private int backPressCount = 0;

    private void readErrorExtra() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            errorMessage = bundle.getString("error");
        }
    }

    private void bindViews() {
        messageView = findViewById(R.id.msg);
        messageView.setText(errorMessage);
        sendButton = findViewById(R.id.sendToEmail);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The "message/rfc822" type restricts the share target to apps that handle email,
                // and EXTRA_EMAIL expects an array of recipient addresses.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_TEXT, errorMessage);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.support_email_address)});
                // With no app able to take this intent, startActivity throws
                // ActivityNotFoundException, which is turned into a toast instead of a second
                // crash.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(CrashActivity.this, getResources().getString(R.string.errorNoAppToHandle), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void showCrashDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(getResources().getString(R.string.error));
        builder.customView(R.layout.dialog_crash, true);
        builder.positiveText(R.string.agree);
        builder.negativeText(R.string.cancel);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                // CLEAR_TASK together with NEW_TASK starts the launcher activity in a new task and
                // drops the existing back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                CrashActivity.this.startActivity(intent);

                // The process is killed right after the relaunch is requested; System.exit with
                // status 10 follows it.
                Process.killProcess(Process.myPid());
                System.exit(10);
            }
        });
        crashDialog = builder.build();
        // The listener sees every key event, down and up alike, so one physical press can be
        // counted twice by handleBackPress.
        crashDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                handleBackPress();
                // Consuming only the back key keeps it from cancelling the dialog; other keys are
                // passed on to the dialog's normal handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        // Touches outside the dialog are ignored, leaving the buttons and the key sequence as the
        // only ways to leave it.
        crashDialog.setCanceledOnTouchOutside(false);
        crashDialog.show();
    }

    // Pressing keys more than 12 times within 5 seconds reveals the error log
    private void handleBackPress() {
        // A key event that arrives once the dialog is no longer showing takes the else branch and
        // ends the process.
        if (crashDialog.isShowing()) {
            // Counts 0 through 11 are incremented; the event that finds the count at 12 reveals
            // the log, so 13 events are needed in total before any pending reset fires.
            if (backPressCount < 12) {
                backPressCount++;
                // The first pending reset fires five seconds after the first counted event and
                // zeroes the count, so the whole sequence must fit inside that window.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressCount = 0;
                    }
                }, 5000);
            } else {
                crashDialog.dismiss();
                messageView.setAlpha(1f);
                sendButton.setVisibility(View.VISIBLE);
            }
        } else {
            //Terminating the app
            System.exit(10);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash);
        readErrorExtra();
        bindViews();
        showCrashDialog();
    }
}
