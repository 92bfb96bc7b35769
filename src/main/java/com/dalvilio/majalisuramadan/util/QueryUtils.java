package com.dalvilio.majalisuramadan.util;

/**
 * Checks on a search query before it is matched as text and compiled as a regular expression.
 */
public class QueryUtils {

    /**
     * True when the query holds a character that is not a letter, a digit, white space or a
     * combining mark (the Arabic vowel signs), so punctuation and regular-expression symbols such
     * as "(" or "*" are refused.
     */
    public static boolean containsInvalidChars(String query) {
        for (int i = 0; i < query.length(); i++) {
            char c = query.charAt(i);
            int type = Character.getType(c);
            if (!Character.isLetterOrDigit(c) && !Character.isWhitespace(c)
                    && type != Character.NON_SPACING_MARK && type != Character.COMBINING_SPACING_MARK) {
                return true;
            }
        }
        return false;
    }
}
