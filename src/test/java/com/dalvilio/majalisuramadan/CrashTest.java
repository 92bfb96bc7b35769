/*
 * Exercises the crash path. The uncaught-exception handler that the app installs builds a report,
 * starts the crash screen with it and ends the process. The crash screen shows a dialog whose
 * restart button relaunches the app from its splash screen. Thirteen quick back presses on that
 * dialog reveal the report and a button that mails it. A temporary security manager catches each
 * System.exit, so the test JVM survives every exit.
 */
package com.dalvilio.majalisuramadan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvilio.majalisuramadan.ui.activity.CrashActivity;
import com.dalvilio.majalisuramadan.ui.activity.MainSplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.time.Duration;

public class CrashTest extends AppTestCase {

    /** Runs the step, which must end by killing the process and calling System.exit. */
    private static void expectExit(Runnable step, boolean killed) {
        // Clears earlier kills so that wasKilled below reflects only this step.
        ShadowProcess.clearKilledProcesses();
        SecurityManager previous = System.getSecurityManager();
        // Allows every permission but turns each exit into an exception that carries the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            step.run();
            // Reached only if the step returned without calling System.exit.
            fail("System.exit expected");
        } catch (SecurityException exit) {
            // The exit status must be 10 on every exit path checked here.
            assertEquals("exit 10", exit.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertEquals(killed, ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void uncaughtExceptionOnMainOpensTheCrashScreenWhoseDialogRestartsTheApp() {
        // install starts the screens that set the app's handler as the process-wide default, and
        // the test then calls that handler directly.
        install();
        expectExit(() -> Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new RuntimeException("boom")), true);

        CrashActivity crash = startNext(CrashActivity.class);
        String report = crash.getIntent().getStringExtra("error");
        assertTrue(report, report.contains("java.lang.RuntimeException: boom"));
        assertTrue(report, report.contains("****** DEVICE INFORMATION ******"));
        TextView msg = crash.findViewById(R.id.msg);
        assertEquals(report, msg.getText().toString());
        // The report is in place but fully transparent until the back-press sequence reveals it.
        assertEquals(0f, msg.getAlpha(), 0f);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(findText(dialog.getWindow().getDecorView(), app.getString(R.string.layout_crash_text)) != null);
        // The positive button restarts the app: it must kill the process, exit, and start the
        // splash screen as a new task that clears the old one.
        expectExit(() -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }, true);
        Intent restart = nextStarted();
        assertEquals(MainSplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
    }

    @Test
    public void thirteenQuickBackPressesRevealTheLogAndItsSendButton() {
        Intent intent = new Intent(app, CrashActivity.class).putExtra("error", "report");
        CrashActivity crash = start(CrashActivity.class, intent);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView msg = crash.findViewById(R.id.msg);
        View send = crash.findViewById(R.id.sendToEmail);

        // 12 presses, then the count runs out after 5 seconds
        back(dialog, 12);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Another twelve presses stay short of the thirteen needed, so nothing is revealed yet.
        back(dialog, 12);
        assertTrue(dialog.isShowing());
        assertEquals(0f, msg.getAlpha(), 0f);
        assertEquals(View.GONE, send.getVisibility());

        // The thirteenth quick press closes the dialog and shows both the report and the send
        // button.
        back(dialog, 1);
        assertFalse(dialog.isShowing());
        assertEquals(1f, msg.getAlpha(), 0f);
        assertEquals(View.VISIBLE, send.getVisibility());

        // The send button builds a mail intent that carries the report and the support address.
        send.performClick();
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("report", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(new String[] {app.getString(R.string.support_email_address)},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // once the dialog is gone, a key ends the app
        expectExit(() -> back(dialog, 1), false);
    }

    @Test
    public void crashScreenWithoutAReportSaysSo() {
        // Without an error extra, the screen shows a fixed fallback text.
        CrashActivity crash = start(CrashActivity.class);
        assertEquals("Sorry, couldn't catch error log!!!",
                ((TextView) crash.findViewById(R.id.msg)).getText().toString());
    }

    private static void back(Dialog dialog, int times) {
        for (int i = 0; i < times; i++) {
            // Sends key-down events only, each counting as one press.
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    }
}
