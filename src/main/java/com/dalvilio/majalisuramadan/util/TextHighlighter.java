/*
 * Three helpers find every occurrence of a substring in a TextView's current text and span it. The
 * spans are an orange background, an orange text colour, or a purple colour plus the neo_medium
 * font through CustomTypefaceSpan. Each helper first checks the separate textOriginal argument and
 * does nothing when it lacks the substring, but the search itself runs on the view's text. The
 * spans are built on a SpannableString copy, which is set back on the view as SPANNABLE.
 */
package com.dalvilio.majalisuramadan.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.dalvilio.majalisuramadan.R;
import com.dalvilio.majalisuramadan.widgets.CustomTypefaceSpan;

public class TextHighlighter {

    public static void highlightBackground(TextView textView, String textOriginal, String textToFind) {
        if (!textOriginal.contains(textToFind)) {
            return;
        }

        String text = textView.getText().toString();
        int index = text.indexOf(textToFind, 0);

        Spannable wordToSpan = new SpannableString(textView.getText());

        // Each pass searches from one past the previous match, so overlapping hits are found too:
        // in "aaa" with "aa" the spans cover 0–2 and 1–3. For "abcab" with "ab", matches 0 and 3
        // are spanned, then indexOf returns -1 and the method returns.
        for (int i = 0; i < text.length() && index != -1; i = index + 1) {
            index = text.indexOf(textToFind, i);

            if (index == -1)
                return;

            wordToSpan.setSpan(new BackgroundColorSpan(0xFFFFA000), index, index + textToFind.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(wordToSpan, TextView.BufferType.SPANNABLE);
        }
    }

    public static void highlightForeground(TextView textView, String textOriginal, String textToFind) {
        if (!textOriginal.contains(textToFind)) {
            return;
        }

        String text = textView.getText().toString();
        int index = text.indexOf(textToFind, 0);

        Spannable wordToSpan = new SpannableString(textView.getText());

        // Same search as in highlightBackground; only the span type differs.
        for (int i = 0; i < text.length() && index != -1; i = index + 1) {
            index = text.indexOf(textToFind, i);

            if (index == -1)
                return;

            wordToSpan.setSpan(new ForegroundColorSpan(0xFFFFA000), index, index + textToFind.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(wordToSpan, TextView.BufferType.SPANNABLE);
        }
    }

    public static void highlightWithFont(Context context, TextView textView, String textOriginal, String textToFind) {
        ResourcesCompat.getFont(context, R.font.neo_medium);
        if (!textOriginal.contains(textToFind)) {
            return;
        }

        String text = textView.getText().toString();
        int index = text.indexOf(textToFind, 0);

        Spannable wordToSpan = new SpannableString(textView.getText());

        for (int i = 0; i < text.length() && index != -1; i = index + 1) {
            index = text.indexOf(textToFind, i);

            if (index == -1)
                return;

            // The colour span and the typeface span share the same start and end, so the matched
            // range gets both.
            wordToSpan.setSpan(new ForegroundColorSpan(0xFF4527A0), index, index + textToFind.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Typeface tf = ResourcesCompat.getFont(context, R.font.neo_medium);
            wordToSpan.setSpan(new CustomTypefaceSpan("", tf), index, index + textToFind.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(wordToSpan, TextView.BufferType.SPANNABLE);
        }
    }

}
