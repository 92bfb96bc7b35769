/*
 * Drives the benefits screen as a user does. Opened from the main screen, it lists the section
 * titles and the general benefits, swaps the list when a section title is tapped, and opens a
 * share dialog when a benefit is tapped. Both share paths go through a chooser that wraps an
 * ACTION_SEND intent: as text it carries the benefit itself, and as an image it carries a content
 * URI to a PNG that the screen writes into the external cache. Rows are read through a helper that
 * scrolls first, so lists longer than the screen are checked in full.
 */
package com.dalvilio.majalisuramadan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvilio.majalisuramadan.ui.activity.BenefitsActivity;
import com.dalvilio.majalisuramadan.ui.activity.MainMasterActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Uses Robolectric's native graphics, so the image share draws real pixels and writes a real PNG
 * file, which the header check below reads.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BenefitsTest extends AppTestCase {

    /**
     * The authority that the image's content URI must carry, so that the app's own provider serves
     * the file.
     */
    private static final String AUTHORITY = "com.dalvilio.majalisuramadan.my.package.name.provider";

    @Test
    public void mainScreenOpensTheBenefitsWhoseTextIsSharedAsTextAndAsPng() throws Exception {
        MainMasterActivity main = install();
        main.findViewById(R.id.show_benefits).performClick();
        BenefitsActivity benefits = startNext(BenefitsActivity.class);

        assertArrayEquals(app.getResources().getStringArray(R.array.benefits_sections),
                rowTexts(benefits.findViewById(R.id.recycler_sections), R.id.sections_titles));
        String[] general = app.getResources().getStringArray(R.array.benefits0);
        RecyclerView list = benefits.findViewById(R.id.recycler_benefits);
        assertArrayEquals(general, rowTexts(list, R.id.benefit_text));

        // Tapping the first benefit opens the dialog. Its preview holds that benefit's text, and
        // the text button closes the dialog before sharing.
        Dialog dialog = openShareDialog(list);
        assertEquals(general[0], ((TextView) dialog.findViewById(R.id.share_text)).getText().toString());
        dialog.findViewById(R.id.btn_share_text).performClick();
        assertFalse(dialog.isShowing());
        Intent send = chosen();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(general[0], send.getStringExtra(Intent.EXTRA_TEXT));

        // A second tap opens a fresh dialog. The image is drawn from benefitLayout, which must
        // already be measured and laid out.
        dialog = openShareDialog(list);
        assertTrue("benefitLayout laid out", dialog.findViewById(R.id.benefitLayout).getWidth() > 0);
        dialog.findViewById(R.id.btn_share_img).performClick();
        send = chosen();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(AUTHORITY, uri.getAuthority());
        File png = new File(app.getExternalCacheDir(), "benefit.png");
        assertTrue(png.exists());
        byte[] head = new byte[8];
        try (InputStream in = new FileInputStream(png)) {
            assertEquals(8, in.read(head));
        }
        // The file's first eight bytes must be the fixed PNG signature.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, head);
        // the app's provider serves that very file
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("benefit.png", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(png.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void eachSectionShowsItsOwnBenefits() {
        BenefitsActivity benefits = start(BenefitsActivity.class);
        RecyclerView sections = benefits.findViewById(R.id.recycler_sections);
        int[] arrays = {R.array.benefits0, R.array.benefits1, R.array.benefits2,
                R.array.benefits3, R.array.benefits4, R.array.benefits5};
        // Section 0 is already shown on start. The walk begins at 1 so each tap changes the list,
        // and ends at 0 to check switching back.
        for (int i : new int[] {1, 2, 3, 4, 5, 0}) {
            row(sections, i).findViewById(R.id.sections_titles).performClick();
            // Runs whatever the tap posted before the rows are read.
            idle();
            assertArrayEquals("section " + i, app.getResources().getStringArray(arrays[i]),
                    rowTexts(benefits.findViewById(R.id.recycler_benefits), R.id.benefit_text));
        }
    }

    private Dialog openShareDialog(RecyclerView list) {
        row(list, 0).findViewById(R.id.benefit_text).performClick();
        idle();
        // The latest dialog Robolectric recorded is the one the tap opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private Intent chosen() {
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The app wraps its ACTION_SEND intent in a chooser, and the assertions check the wrapped
        // intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send);
        return send;
    }

    /** The row at this position, scrolled into view as a user would. */
    private View row(RecyclerView recycler, int position) {
        // RecyclerView binds only rows near the screen, so without scrolling first the holder
        // lookup would return null for a far row.
        recycler.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " shown", holder);
        return holder.itemView;
    }

    private String[] rowTexts(RecyclerView recycler, int textId) {
        // Holds one entry per adapter item, each read after its row is scrolled into view.
        String[] texts = new String[recycler.getAdapter().getItemCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = ((TextView) row(recycler, i).findViewById(textId)).getText().toString();
        }
        return texts;
    }
}
