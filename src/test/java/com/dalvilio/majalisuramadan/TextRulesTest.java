/*
 * Checks the app's text rules in a JVM test: Arabic-Indic digit conversion and header and
 * section-title lookups in ArabicTextHelper, the rejection of regex symbols in search queries, and
 * which words TextWrapper.wrapText keeps along with the width it reports as left over.
 */
package com.dalvilio.majalisuramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;

import com.dalvilio.majalisuramadan.model.ArabicTextHelper;
import com.dalvilio.majalisuramadan.util.QueryUtils;
import com.dalvilio.majalisuramadan.util.TextWrapper;

import org.junit.Test;

public class TextRulesTest extends AppTestCase {

    @Test
    public void arabicDigitsHeadersAndSectionTitles() {
        ArabicTextHelper helper = new ArabicTextHelper(app);
        String arabic = "page \u0661\u0662 of \u0662\u0660\u0663\u0669, \u0664\u0665\u0666\u0667\u0668";
        assertEquals(arabic, helper.toArabicDigits("page 12 of 2039, 45678"));
        assertTrue(helper.containsArabicDigit("page \u0667"));
        assertFalse(helper.containsArabicDigit("page 7"));

        assertEquals(app.getString(R.string.header0), helper.getHeader("00"));
        assertEquals(app.getString(R.string.header16), helper.getHeader("16"));
        // These checks accept 00 and 16 as header keys and give null for the single digit 7 and
        // for 17.
        assertNull(helper.getHeader("7"));
        assertNull(helper.getHeader("17"));

        // Section numbers start at one: section n gets resource sectionTitle(n-1), so 1 maps to
        // sectionTitle0 and 278 to sectionTitle277.
        assertEquals(app.getString(R.string.sectionTitle0), helper.getSectionTitle("1"));
        assertEquals(app.getString(R.string.sectionTitle277), helper.getSectionTitle("278"));
        assertEquals(app.getString(R.string.sectionTitle120), helper.getSectionTitle("121"));
        assertEquals(app.getString(R.string.sectionTitle121), helper.getSectionTitle("122"));
        assertEquals(app.getString(R.string.sectionTitle133), helper.getSectionTitle("134"));
        assertEquals(app.getString(R.string.sectionTitle134), helper.getSectionTitle("135"));
        // 0 and 279 fall outside 1 to 278, and the leading zero in 01 also gives null.
        assertNull(helper.getSectionTitle("0"));
        assertNull(helper.getSectionTitle("279"));
        assertNull(helper.getSectionTitle("01"));
    }

    @Test
    public void searchQueryRefusesRegularExpressionSymbols() {
        assertFalse(QueryUtils.containsInvalidChars("\u0631\u064e\u0645\u064e\u0636\u064e\u0627\u0646 12"));
        for (String symbol : new String[]{"(", "*", ".", "?", "["}) {
            // The symbol is passed as the assertion message, so a failure names the character that
            // got through.
            assertTrue(symbol, QueryUtils.containsInvalidChars("\u0631\u0645\u0636\u0627\u0646" + symbol));
        }
    }

    @Test
    public void wrapTextKeepsTheLeadingWordsThatFit() {
        Paint paint = new Paint();
        paint.setTextSize(20);
        float lineSpace = 3;
        String text = "alpha beta gamma delta";
        Object[] whole = TextWrapper.wrapText(text, paint, lineSpace, paint.measureText(text) + 100);
        assertEquals(text, whole[0]);
        // When the whole text fits, the second element is Float.MIN_VALUE rather than a leftover
        // width.
        assertEquals(Float.MIN_VALUE, (Float) whole[1], 0f);

        float alpha = paint.measureText("alpha");
        float beta = paint.measureText("beta");
        // Gives room for alpha, beta, two line spaces and half of gamma, so the cut falls after
        // beta.
        float space = alpha + beta + 2 * lineSpace + paint.measureText("gamma") / 2;
        Object[] part = TextWrapper.wrapText(text, paint, lineSpace, space);
        assertEquals("alpha beta ", part[0]);
        // Leftover is space minus alpha, beta and one lineSpace, which here equals lineSpace plus
        // half of gamma's width.
        assertEquals(space - alpha - beta - lineSpace, (Float) part[1], 0.001f);
    }
}
