/*
 * Drives the main screen's menu sheet row by row and checks what each row leads to: a started
 * intent, a new dialog, a toast or a stored preference. Each test calls openMenu first, because it
 * sets main and sheet, and press and the row clicks read both. press relies on the latest shown
 * dialog being new, so a row that opens nothing fails its check instead of handing back the sheet.
 */
package com.dalvilio.majalisuramadan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dalvilio.majalisuramadan.fragment.MenuBottomSheetFragment;
import com.dalvilio.majalisuramadan.ui.activity.MainMasterActivity;
import com.dalvilio.majalisuramadan.ui.intro.IntroActivity;
import com.github.javiersantos.appupdater.AppUpdaterUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuSheetTest extends AppTestCase {

    private MainMasterActivity main;
    /**
     * The menu sheet's dialog; it stays null until openMenu finds it.
     */
    private Dialog sheet;

    /** The main screen after the first launch, with its menu button pressed. */
    private void openMenu() {
        main = install();
        main.findViewById(R.id.menu_button).performClick();
        idle();
        // The sheet is found by scanning the fragment manager for a MenuBottomSheetFragment; if
        // several are present, the last one scanned wins.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MenuBottomSheetFragment) {
                sheet = ((MenuBottomSheetFragment) fragment).getDialog();
            }
        }
        // Failing here stops a test early with a clear message, instead of a null sheet breaking a
        // later click.
        assertTrue("menu sheet shown", sheet != null && sheet.isShowing());
    }

    /** Presses a row of the sheet and returns the dialog it opened. */
    private Dialog press(int row) {
        sheet.findViewById(row).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog != sheet check catches a row that opened nothing, because the latest dialog
        // would then still be the sheet.
        assertTrue(dialog != sheet && dialog.isShowing());
        return dialog;
    }

    private String text(int id) {
        return app.getString(id);
    }

    @Test
    public void rowsOpenTheIntroTheAboutCopyrightAndDeveloperDialogs() {
        openMenu();
        // The intro row starts an activity instead of a dialog, so it is checked through the next
        // started intent and not through press.
        sheet.findViewById(R.id.app_intro_button).performClick();
        assertEquals(IntroActivity.class.getName(), nextStarted().getComponent().getClassName());

        TextView version = press(R.id.about_app_button).findViewById(R.id.app_version);
        assertEquals(main.getString(R.string.msg_app_version, "1.0.6"), version.getText().toString());

        Dialog copyright = press(R.id.copy_write_button);
        assertNotNull(findText(copyright.getWindow().getDecorView(), text(R.string.layout_copyright_title)));

        // each link of the developer dialog starts its intent and closes the dialog
        String[] views = {"http://twitter.com/" + text(R.string.twitter_id),
                "https://www.facebook.com/sampledev/", "https://instagram.com/sampledev/", "https://sampledev.example"};
        // There is one more link than there are URLs: for i = 4, i < views.length (4) is false, so
        // the fifth link, email, is checked by assertEmail.
        int[] links = {R.id.twitter, R.id.facebook, R.id.instagram, R.id.website, R.id.email};
        for (int i = 0; i < links.length; i++) {
            Dialog dev = press(R.id.about_us_button);
            dev.findViewById(links[i]).performClick();
            idle();
            assertFalse(dev.isShowing());
            Intent started = nextStarted();
            // Only the Twitter link goes through a chooser, so its wrapped intent is unpacked
            // before the VIEW and URL checks.
            if (links[i] == R.id.twitter) {
                assertEquals(Intent.ACTION_CHOOSER, started.getAction());
                started = started.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            if (i < views.length) {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals(views[i], started.getDataString());
            } else {
                assertEmail(started, R.string.info_email_address);
            }
        }
    }

    @Test
    public void shareOtherAppsAndContactStartTheirIntents() {
        openMenu();
        sheet.findViewById(R.id.share_button).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(text(R.string.app_name)));

        sheet.findViewById(R.id.other_apps_button).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the presence of a store URI is checked, not its value.
        assertNotNull(store.getData());

        sheet.findViewById(R.id.contact_us_button).performClick();
        assertEmail(nextStarted(), R.string.support_email_address);
    }

    @Test
    public void updateCheckReportsNoUpdateOrOffersTheStoreListing() {
        openMenu();
        sheet.findViewById(R.id.update_app__button).performClick();
        idle();
        // With no store version set, the check closes its progress dialog and reports by toast
        // that no update exists.
        assertFalse("progress dialog closed", ShadowDialog.getLatestDialog().isShowing());
        assertEquals(text(R.string.update_not_available), ShadowToast.getTextOfLatestToast());

        try {
            // A store version above the installed 1.0.6 makes the same row open the update dialog;
            // the finally block clears it so other tests don't see it.
            AppUpdaterUtils.setStoreVersion("9.9.9");
            AlertDialog update = (AlertDialog) press(R.id.update_app__button);
            assertNotNull(findText(update.getWindow().getDecorView(), text(R.string.layout_update_available_title)));
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            Intent market = nextStarted();
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertEquals("market://details?id=" + text(R.string.packageName), market.getDataString());

            // on a device without a store (nor an email app) the user is told no app can handle it
            shadowOf(app).checkActivities(true);
            update = (AlertDialog) press(R.id.update_app__button);
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertNull(nextStarted());
            assertEquals(text(R.string.errorNoAppToHandle), ShadowToast.getTextOfLatestToast());
            // The toast is reset so that the contact row's toast is the one checked, not the one
            // left over from the update dialog.
            ShadowToast.reset();
            sheet.findViewById(R.id.contact_us_button).performClick();
            assertEquals(text(R.string.errorNoAppToHandle), ShadowToast.getTextOfLatestToast());
        } finally {
            AppUpdaterUtils.setStoreVersion(null);
        }
    }

    @Test
    public void dateAdjustmentIsStoredShownOnTheMainScreenAndCheckedNextTime() {
        openMenu();
        RadioGroup radios = press(R.id.fix_date_button).findViewById(R.id.radios);
        // With nothing stored, radio2 is checked, so radio2 stands for no adjustment.
        assertEquals("no adjustment stored", R.id.radio2, radios.getCheckedRadioButtonId());

        ((RadioButton) radios.findViewById(R.id.radio4)).performClick();
        idle();
        // Choosing radio4 stores 2 under adjustHijriDays in the settings preferences, and the main
        // screen's date changes at once without a restart.
        assertEquals(2, app.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("adjustHijriDays", 0));
        assertEquals(MainMasterActivity.formatHijriDate(2),
                ((TextView) main.findViewById(R.id.hijri_date)).getText().toString());

        // Reopening the dialog shows that the stored value selects the radio button again.
        radios = press(R.id.fix_date_button).findViewById(R.id.radios);
        assertEquals(R.id.radio4, radios.getCheckedRadioButtonId());
    }

    /**
     * Requires a send intent of type message/rfc822 whose recipient list holds exactly one
     * address, the given string resource.
     */
    private void assertEmail(Intent intent, int address) {
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("message/rfc822", intent.getType());
        assertArrayEquals(new String[] {app.getString(address)},
                intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
