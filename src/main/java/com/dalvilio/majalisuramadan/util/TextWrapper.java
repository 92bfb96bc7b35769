package com.dalvilio.majalisuramadan.util;

import android.graphics.Paint;

public class TextWrapper {

    /**
     * Returns the leading words of the text that fit into availableSpace together with the
     * leftover width, or the whole text with Float.MIN_VALUE when it fits completely.
     */
    public static Object[] wrapText(String text, Paint paint, float lineSpace, float availableSpace) {
        // Splits on single whitespace characters, so a run of spaces yields empty words that
        // measure 0 but still use up one lineSpace each.
        String[] words = text.split("\\s");
        String line = "";
        float remainingSpace = availableSpace;
        for (String word : words) {
            float wordWidth = paint.measureText(word);
            float spaceAfterWord = remainingSpace - wordWidth;
            if (spaceAfterWord <= 0) {
                // Example: available 100, words 40 then 70, lineSpace 5: the first word fits,
                // leaving 55; the second does not, so this returns the first word plus a trailing
                // space, and 60.
                return new Object[]{line, spaceAfterWord + wordWidth + lineSpace};
            }
            line += word + " ";
            remainingSpace = spaceAfterWord - lineSpace;
        }
        if (paint.measureText(text) <= availableSpace) {
            return new Object[]{text, Float.MIN_VALUE};
        }
        return new Object[]{line, remainingSpace};
    }
}
