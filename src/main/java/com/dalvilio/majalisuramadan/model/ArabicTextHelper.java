/*
 * Converts numbers between Western and Arabic-Indic digit forms and turns numeric keys into
 * localized header and section-title strings from the app's resources. The `Context` given to the
 * constructor is the only state, and both lookup methods read string resources through it, so an
 * instance can't do lookups until built with a usable context. `toArabicDigits` and
 * `containsArabicDigit` work on the same ten Arabic-Indic digit characters. One produces them and
 * the other detects them, so text passed through the first will be reported by the second whenever
 * it held at least one ASCII digit. The two lookup methods map string keys through fixed switch
 * tables and return null for any key outside their table, so callers need a null check before
 * display.
 */
package com.dalvilio.majalisuramadan.model;

import android.content.Context;

import com.dalvilio.majalisuramadan.R;

/**
 * The instance keeps no state beyond the context, so one helper can serve many calls in a row.
 * Each lookup re-reads the resources rather than caching, so results follow the context's current
 * configuration at call time.
 */
public class ArabicTextHelper {
    /**
     * The context is the source of every resource string this helper returns. It is set once in
     * the constructor and never reassigned. No null check is made, so a null context only fails
     * later, inside `getHeader` or `getSectionTitle` when a matching key reaches `getResources()`,
     * not at construction.
     */
    private Context context;
    /**
     * The helper stores the given context as is; no validation or copying happens here. The two
     * digit methods never touch the context, so they work even if the stored context is null. The
     * lookup methods need a live context whose resources hold the header and section-title
     * strings.
     */
    public ArabicTextHelper(Context context) {
        this.context = context;
    }

    /**
     * Replaces every ASCII digit 0 to 9 with its Arabic-Indic counterpart and leaves every other
     * character untouched, so spaces, punctuation and Latin letters pass through unchanged. For
     * example, "Day 27" becomes "Day ٢٧" and "105" becomes "١٠٥". An empty string comes back
     * empty, and a null input throws `NullPointerException` on the first `replaceAll`. Each
     * chained call scans the whole string again and builds a new string, so the cost is ten passes
     * over the input.
     */
    public String toArabicDigits(String input) {
        // Each pattern is a single ASCII digit, which is a plain literal in regex syntax, so
        // `replaceAll` needs no escaping here. The order of the ten replacements doesn't matter,
        // because the inserted Arabic-Indic characters can never match a later ASCII digit
        // pattern. A replacement can therefore never be undone or doubled by a following step.
        return input.replaceAll("1", "١")
                .replaceAll("2", "٢")
                .replaceAll("3", "٣")
                .replaceAll("4", "٤")
                .replaceAll("5", "٥")
                .replaceAll("6", "٦")
                .replaceAll("7", "٧")
                .replaceAll("8", "٨")
                .replaceAll("9", "٩")
                .replaceAll("0", "٠");
    }

    /**
     * Maps a two-character header key to its localized header string by exact string comparison.
     * Keys run from "00" to "16", and each maps to the resource with the same number (for example,
     * "07" returns header7). The keys are zero-padded, so "7" or "007" match no case and return
     * null. A null key throws `NullPointerException` before any case is tried.
     */
    public String getHeader(String header) {
        // A switch on a String compares with `hashCode` and `equals`, so matching is
        // case-sensitive and exact. Leading or trailing spaces, or Arabic-Indic digits such as the
        // output of `toArabicDigits`, fall through to the default branch.
        switch (header) {
            // Unlike `getSectionTitle`, the header keys carry no offset: the digits in the key
            // equal the suffix of the resource name. Taking away the leading zero here would also
            // stop existing "0x" keys from matching.
            case "00":
                // The string comes back through the context's resources, so its text follows the
                // locale and configuration active in that context when the call is made.
                return context.getResources().getString(R.string.header0);
            case "01":
                return context.getResources().getString(R.string.header1);
            case "02":
                return context.getResources().getString(R.string.header2);
            case "03":
                return context.getResources().getString(R.string.header3);
            case "04":
                return context.getResources().getString(R.string.header4);
            case "05":
                return context.getResources().getString(R.string.header5);
            case "06":
                return context.getResources().getString(R.string.header6);
            case "07":
                return context.getResources().getString(R.string.header7);
            case "08":
                return context.getResources().getString(R.string.header8);
            case "09":
                return context.getResources().getString(R.string.header9);
            // From here on the keys have two real digits, so "10" to "16" need no padding, yet
            // they still keep exactly two characters, the same as the single-digit keys.
            case "10":
                return context.getResources().getString(R.string.header10);
            case "11":
                return context.getResources().getString(R.string.header11);
            case "12":
                return context.getResources().getString(R.string.header12);
            case "13":
                return context.getResources().getString(R.string.header13);
            case "14":
                return context.getResources().getString(R.string.header14);
            case "15":
                return context.getResources().getString(R.string.header15);
            case "16":
                return context.getResources().getString(R.string.header16);
            // Any key outside "00" to "16" gives null rather than an exception. The caller must
            // check the result before using it, or a later `setText` or string operation may fail
            // or show nothing.
            default:
                return null;
        }
    }

    // Section numbers start at 1 while the title resources start at 0.
    public String getSectionTitle(String sectionTitle) {
        // Maps a section number, given as an unpadded decimal string from "1" to "278", to its
        // localized title. The resource index is the number minus one, as the comment above notes.
        // For example, "1" returns sectionTitle0, "42" returns sectionTitle41 and "278" returns
        // sectionTitle277. Keys such as "0", "279", "01" or " 5" match no case and return null. A
        // null key throws `NullPointerException`.
        switch (sectionTitle) {
            // Section keys have no zero padding, unlike header keys, so a caller that reuses the
            // header format ("01") gets null here. The two lookups must each be fed in their own
            // format.
            case "1":
                return context.getResources().getString(R.string.sectionTitle0);
            case "2":
                return context.getResources().getString(R.string.sectionTitle1);
            case "3":
                return context.getResources().getString(R.string.sectionTitle2);
            case "4":
                return context.getResources().getString(R.string.sectionTitle3);
            case "5":
                return context.getResources().getString(R.string.sectionTitle4);
            case "6":
                return context.getResources().getString(R.string.sectionTitle5);
            case "7":
                return context.getResources().getString(R.string.sectionTitle6);
            case "8":
                return context.getResources().getString(R.string.sectionTitle7);
            case "9":
                return context.getResources().getString(R.string.sectionTitle8);
            case "10":
                return context.getResources().getString(R.string.sectionTitle9);
            case "11":
                return context.getResources().getString(R.string.sectionTitle10);
            case "12":
                return context.getResources().getString(R.string.sectionTitle11);
            case "13":
                return context.getResources().getString(R.string.sectionTitle12);
            case "14":
                return context.getResources().getString(R.string.sectionTitle13);
            case "15":
                return context.getResources().getString(R.string.sectionTitle14);
            case "16":
                return context.getResources().getString(R.string.sectionTitle15);
            case "17":
                return context.getResources().getString(R.string.sectionTitle16);
            case "18":
                return context.getResources().getString(R.string.sectionTitle17);
            case "19":
                return context.getResources().getString(R.string.sectionTitle18);
            // The offset is kept steady across the table: every case uses the resource numbered
            // one below its key, so "20" reads sectionTitle19. A new section added at the end
            // needs key "279" paired with sectionTitle278 to keep that pattern.
            case "20":
                return context.getResources().getString(R.string.sectionTitle19);
            case "21":
                return context.getResources().getString(R.string.sectionTitle20);
            case "22":
                return context.getResources().getString(R.string.sectionTitle21);
            case "23":
                return context.getResources().getString(R.string.sectionTitle22);
            case "24":
                return context.getResources().getString(R.string.sectionTitle23);
            case "25":
                return context.getResources().getString(R.string.sectionTitle24);
            case "26":
                return context.getResources().getString(R.string.sectionTitle25);
            case "27":
                return context.getResources().getString(R.string.sectionTitle26);
            case "28":
                return context.getResources().getString(R.string.sectionTitle27);
            case "29":
                return context.getResources().getString(R.string.sectionTitle28);
            case "30":
                return context.getResources().getString(R.string.sectionTitle29);
            case "31":
                return context.getResources().getString(R.string.sectionTitle30);
            case "32":
                return context.getResources().getString(R.string.sectionTitle31);
            case "33":
                return context.getResources().getString(R.string.sectionTitle32);
            case "34":
                return context.getResources().getString(R.string.sectionTitle33);
            case "35":
                return context.getResources().getString(R.string.sectionTitle34);
            case "36":
                return context.getResources().getString(R.string.sectionTitle35);
            case "37":
                return context.getResources().getString(R.string.sectionTitle36);
            case "38":
                return context.getResources().getString(R.string.sectionTitle37);
            case "39":
                return context.getResources().getString(R.string.sectionTitle38);
            case "40":
                return context.getResources().getString(R.string.sectionTitle39);
            case "41":
                return context.getResources().getString(R.string.sectionTitle40);
            case "42":
                return context.getResources().getString(R.string.sectionTitle41);
            case "43":
                return context.getResources().getString(R.string.sectionTitle42);
            case "44":
                return context.getResources().getString(R.string.sectionTitle43);
            case "45":
                return context.getResources().getString(R.string.sectionTitle44);
            case "46":
                return context.getResources().getString(R.string.sectionTitle45);
            case "47":
                return context.getResources().getString(R.string.sectionTitle46);
            case "48":
                return context.getResources().getString(R.string.sectionTitle47);
            case "49":
                return context.getResources().getString(R.string.sectionTitle48);
            // Keys are compared as text, not parsed as numbers, so "50" and "050" differ and only
            // the first matches. Numeric section values must be turned into strings without
            // padding before the call.
            case "50":
                return context.getResources().getString(R.string.sectionTitle49);
            case "51":
                return context.getResources().getString(R.string.sectionTitle50);
            case "52":
                return context.getResources().getString(R.string.sectionTitle51);
            case "53":
                return context.getResources().getString(R.string.sectionTitle52);
            case "54":
                return context.getResources().getString(R.string.sectionTitle53);
            case "55":
                return context.getResources().getString(R.string.sectionTitle54);
            case "56":
                return context.getResources().getString(R.string.sectionTitle55);
            case "57":
                return context.getResources().getString(R.string.sectionTitle56);
            case "58":
                return context.getResources().getString(R.string.sectionTitle57);
            case "59":
                return context.getResources().getString(R.string.sectionTitle58);
            case "60":
                return context.getResources().getString(R.string.sectionTitle59);
            case "61":
                return context.getResources().getString(R.string.sectionTitle60);
            case "62":
                return context.getResources().getString(R.string.sectionTitle61);
            case "63":
                return context.getResources().getString(R.string.sectionTitle62);
            case "64":
                return context.getResources().getString(R.string.sectionTitle63);
            case "65":
                return context.getResources().getString(R.string.sectionTitle64);
            case "66":
                return context.getResources().getString(R.string.sectionTitle65);
            case "67":
                return context.getResources().getString(R.string.sectionTitle66);
            case "68":
                return context.getResources().getString(R.string.sectionTitle67);
            case "69":
                return context.getResources().getString(R.string.sectionTitle68);
            case "70":
                return context.getResources().getString(R.string.sectionTitle69);
            case "71":
                return context.getResources().getString(R.string.sectionTitle70);
            case "72":
                return context.getResources().getString(R.string.sectionTitle71);
            case "73":
                return context.getResources().getString(R.string.sectionTitle72);
            case "74":
                return context.getResources().getString(R.string.sectionTitle73);
            case "75":
                return context.getResources().getString(R.string.sectionTitle74);
            case "76":
                return context.getResources().getString(R.string.sectionTitle75);
            case "77":
                return context.getResources().getString(R.string.sectionTitle76);
            case "78":
                return context.getResources().getString(R.string.sectionTitle77);
            case "79":
                return context.getResources().getString(R.string.sectionTitle78);
            case "80":
                return context.getResources().getString(R.string.sectionTitle79);
            case "81":
                return context.getResources().getString(R.string.sectionTitle80);
            case "82":
                return context.getResources().getString(R.string.sectionTitle81);
            case "83":
                return context.getResources().getString(R.string.sectionTitle82);
            case "84":
                return context.getResources().getString(R.string.sectionTitle83);
            case "85":
                return context.getResources().getString(R.string.sectionTitle84);
            case "86":
                return context.getResources().getString(R.string.sectionTitle85);
            case "87":
                return context.getResources().getString(R.string.sectionTitle86);
            case "88":
                return context.getResources().getString(R.string.sectionTitle87);
            case "89":
                return context.getResources().getString(R.string.sectionTitle88);
            case "90":
                return context.getResources().getString(R.string.sectionTitle89);
            case "91":
                return context.getResources().getString(R.string.sectionTitle90);
            case "92":
                return context.getResources().getString(R.string.sectionTitle91);
            case "93":
                return context.getResources().getString(R.string.sectionTitle92);
            case "94":
                return context.getResources().getString(R.string.sectionTitle93);
            case "95":
                return context.getResources().getString(R.string.sectionTitle94);
            case "96":
                return context.getResources().getString(R.string.sectionTitle95);
            case "97":
                return context.getResources().getString(R.string.sectionTitle96);
            case "98":
                return context.getResources().getString(R.string.sectionTitle97);
            case "99":
                return context.getResources().getString(R.string.sectionTitle98);
            // From "100" upward the keys have three characters, while the resource suffix also
            // shifts to the 99-and-up range. The minus-one rule still holds: "100" reads
            // sectionTitle99.
            case "100":
                return context.getResources().getString(R.string.sectionTitle99);
            case "101":
                return context.getResources().getString(R.string.sectionTitle100);
            case "102":
                return context.getResources().getString(R.string.sectionTitle101);
            case "103":
                return context.getResources().getString(R.string.sectionTitle102);
            case "104":
                return context.getResources().getString(R.string.sectionTitle103);
            case "105":
                return context.getResources().getString(R.string.sectionTitle104);
            case "106":
                return context.getResources().getString(R.string.sectionTitle105);
            case "107":
                return context.getResources().getString(R.string.sectionTitle106);
            case "108":
                return context.getResources().getString(R.string.sectionTitle107);
            case "109":
                return context.getResources().getString(R.string.sectionTitle108);
            case "110":
                return context.getResources().getString(R.string.sectionTitle109);
            case "111":
                return context.getResources().getString(R.string.sectionTitle110);
            case "112":
                return context.getResources().getString(R.string.sectionTitle111);
            case "113":
                return context.getResources().getString(R.string.sectionTitle112);
            case "114":
                return context.getResources().getString(R.string.sectionTitle113);
            case "115":
                return context.getResources().getString(R.string.sectionTitle114);
            case "116":
                return context.getResources().getString(R.string.sectionTitle115);
            case "117":
                return context.getResources().getString(R.string.sectionTitle116);
            case "118":
                return context.getResources().getString(R.string.sectionTitle117);
            case "119":
                return context.getResources().getString(R.string.sectionTitle118);
            case "120":
                return context.getResources().getString(R.string.sectionTitle119);
            case "121":
                return context.getResources().getString(R.string.sectionTitle120);
            case "122":
                return context.getResources().getString(R.string.sectionTitle121);
            case "123":
                return context.getResources().getString(R.string.sectionTitle122);
            case "124":
                return context.getResources().getString(R.string.sectionTitle123);
            case "125":
                return context.getResources().getString(R.string.sectionTitle124);
            case "126":
                return context.getResources().getString(R.string.sectionTitle125);
            case "127":
                return context.getResources().getString(R.string.sectionTitle126);
            case "128":
                return context.getResources().getString(R.string.sectionTitle127);
            case "129":
                return context.getResources().getString(R.string.sectionTitle128);
            case "130":
                return context.getResources().getString(R.string.sectionTitle129);
            case "131":
                return context.getResources().getString(R.string.sectionTitle130);
            case "132":
                return context.getResources().getString(R.string.sectionTitle131);
            case "133":
                return context.getResources().getString(R.string.sectionTitle132);
            case "134":
                return context.getResources().getString(R.string.sectionTitle133);
            case "135":
                return context.getResources().getString(R.string.sectionTitle134);
            case "136":
                return context.getResources().getString(R.string.sectionTitle135);
            case "137":
                return context.getResources().getString(R.string.sectionTitle136);
            case "138":
                return context.getResources().getString(R.string.sectionTitle137);
            case "139":
                return context.getResources().getString(R.string.sectionTitle138);
            case "140":
                return context.getResources().getString(R.string.sectionTitle139);
            case "141":
                return context.getResources().getString(R.string.sectionTitle140);
            case "142":
                return context.getResources().getString(R.string.sectionTitle141);
            case "143":
                return context.getResources().getString(R.string.sectionTitle142);
            case "144":
                return context.getResources().getString(R.string.sectionTitle143);
            case "145":
                return context.getResources().getString(R.string.sectionTitle144);
            case "146":
                return context.getResources().getString(R.string.sectionTitle145);
            case "147":
                return context.getResources().getString(R.string.sectionTitle146);
            case "148":
                return context.getResources().getString(R.string.sectionTitle147);
            case "149":
                return context.getResources().getString(R.string.sectionTitle148);
            case "150":
                return context.getResources().getString(R.string.sectionTitle149);
            case "151":
                return context.getResources().getString(R.string.sectionTitle150);
            case "152":
                return context.getResources().getString(R.string.sectionTitle151);
            case "153":
                return context.getResources().getString(R.string.sectionTitle152);
            case "154":
                return context.getResources().getString(R.string.sectionTitle153);
            case "155":
                return context.getResources().getString(R.string.sectionTitle154);
            case "156":
                return context.getResources().getString(R.string.sectionTitle155);
            case "157":
                return context.getResources().getString(R.string.sectionTitle156);
            case "158":
                return context.getResources().getString(R.string.sectionTitle157);
            case "159":
                return context.getResources().getString(R.string.sectionTitle158);
            case "160":
                return context.getResources().getString(R.string.sectionTitle159);
            case "161":
                return context.getResources().getString(R.string.sectionTitle160);
            case "162":
                return context.getResources().getString(R.string.sectionTitle161);
            case "163":
                return context.getResources().getString(R.string.sectionTitle162);
            case "164":
                return context.getResources().getString(R.string.sectionTitle163);
            case "165":
                return context.getResources().getString(R.string.sectionTitle164);
            case "166":
                return context.getResources().getString(R.string.sectionTitle165);
            case "167":
                return context.getResources().getString(R.string.sectionTitle166);
            case "168":
                return context.getResources().getString(R.string.sectionTitle167);
            case "169":
                return context.getResources().getString(R.string.sectionTitle168);
            case "170":
                return context.getResources().getString(R.string.sectionTitle169);
            case "171":
                return context.getResources().getString(R.string.sectionTitle170);
            case "172":
                return context.getResources().getString(R.string.sectionTitle171);
            case "173":
                return context.getResources().getString(R.string.sectionTitle172);
            case "174":
                return context.getResources().getString(R.string.sectionTitle173);
            case "175":
                return context.getResources().getString(R.string.sectionTitle174);
            case "176":
                return context.getResources().getString(R.string.sectionTitle175);
            case "177":
                return context.getResources().getString(R.string.sectionTitle176);
            case "178":
                return context.getResources().getString(R.string.sectionTitle177);
            case "179":
                return context.getResources().getString(R.string.sectionTitle178);
            case "180":
                return context.getResources().getString(R.string.sectionTitle179);
            case "181":
                return context.getResources().getString(R.string.sectionTitle180);
            case "182":
                return context.getResources().getString(R.string.sectionTitle181);
            case "183":
                return context.getResources().getString(R.string.sectionTitle182);
            case "184":
                return context.getResources().getString(R.string.sectionTitle183);
            case "185":
                return context.getResources().getString(R.string.sectionTitle184);
            case "186":
                return context.getResources().getString(R.string.sectionTitle185);
            case "187":
                return context.getResources().getString(R.string.sectionTitle186);
            case "188":
                return context.getResources().getString(R.string.sectionTitle187);
            case "189":
                return context.getResources().getString(R.string.sectionTitle188);
            case "190":
                return context.getResources().getString(R.string.sectionTitle189);
            case "191":
                return context.getResources().getString(R.string.sectionTitle190);
            case "192":
                return context.getResources().getString(R.string.sectionTitle191);
            case "193":
                return context.getResources().getString(R.string.sectionTitle192);
            case "194":
                return context.getResources().getString(R.string.sectionTitle193);
            case "195":
                return context.getResources().getString(R.string.sectionTitle194);
            case "196":
                return context.getResources().getString(R.string.sectionTitle195);
            case "197":
                return context.getResources().getString(R.string.sectionTitle196);
            case "198":
                return context.getResources().getString(R.string.sectionTitle197);
            case "199":
                return context.getResources().getString(R.string.sectionTitle198);
            // The table keeps the same shape to its end. Each case returns at once, so no case
            // falls through into the next one, and a missing return in a new case would make it
            // fall through to the following section's title.
            case "200":
                return context.getResources().getString(R.string.sectionTitle199);
            case "201":
                return context.getResources().getString(R.string.sectionTitle200);
            case "202":
                return context.getResources().getString(R.string.sectionTitle201);
            case "203":
                return context.getResources().getString(R.string.sectionTitle202);
            case "204":
                return context.getResources().getString(R.string.sectionTitle203);
            case "205":
                return context.getResources().getString(R.string.sectionTitle204);
            case "206":
                return context.getResources().getString(R.string.sectionTitle205);
            case "207":
                return context.getResources().getString(R.string.sectionTitle206);
            case "208":
                return context.getResources().getString(R.string.sectionTitle207);
            case "209":
                return context.getResources().getString(R.string.sectionTitle208);
            case "210":
                return context.getResources().getString(R.string.sectionTitle209);
            case "211":
                return context.getResources().getString(R.string.sectionTitle210);
            case "212":
                return context.getResources().getString(R.string.sectionTitle211);
            case "213":
                return context.getResources().getString(R.string.sectionTitle212);
            case "214":
                return context.getResources().getString(R.string.sectionTitle213);
            case "215":
                return context.getResources().getString(R.string.sectionTitle214);
            case "216":
                return context.getResources().getString(R.string.sectionTitle215);
            case "217":
                return context.getResources().getString(R.string.sectionTitle216);
            case "218":
                return context.getResources().getString(R.string.sectionTitle217);
            case "219":
                return context.getResources().getString(R.string.sectionTitle218);
            case "220":
                return context.getResources().getString(R.string.sectionTitle219);
            case "221":
                return context.getResources().getString(R.string.sectionTitle220);
            case "222":
                return context.getResources().getString(R.string.sectionTitle221);
            case "223":
                return context.getResources().getString(R.string.sectionTitle222);
            case "224":
                return context.getResources().getString(R.string.sectionTitle223);
            case "225":
                return context.getResources().getString(R.string.sectionTitle224);
            case "226":
                return context.getResources().getString(R.string.sectionTitle225);
            case "227":
                return context.getResources().getString(R.string.sectionTitle226);
            case "228":
                return context.getResources().getString(R.string.sectionTitle227);
            case "229":
                return context.getResources().getString(R.string.sectionTitle228);
            case "230":
                return context.getResources().getString(R.string.sectionTitle229);
            case "231":
                return context.getResources().getString(R.string.sectionTitle230);
            case "232":
                return context.getResources().getString(R.string.sectionTitle231);
            case "233":
                return context.getResources().getString(R.string.sectionTitle232);
            case "234":
                return context.getResources().getString(R.string.sectionTitle233);
            case "235":
                return context.getResources().getString(R.string.sectionTitle234);
            case "236":
                return context.getResources().getString(R.string.sectionTitle235);
            case "237":
                return context.getResources().getString(R.string.sectionTitle236);
            case "238":
                return context.getResources().getString(R.string.sectionTitle237);
            case "239":
                return context.getResources().getString(R.string.sectionTitle238);
            case "240":
                return context.getResources().getString(R.string.sectionTitle239);
            case "241":
                return context.getResources().getString(R.string.sectionTitle240);
            case "242":
                return context.getResources().getString(R.string.sectionTitle241);
            case "243":
                return context.getResources().getString(R.string.sectionTitle242);
            case "244":
                return context.getResources().getString(R.string.sectionTitle243);
            case "245":
                return context.getResources().getString(R.string.sectionTitle244);
            case "246":
                return context.getResources().getString(R.string.sectionTitle245);
            case "247":
                return context.getResources().getString(R.string.sectionTitle246);
            case "248":
                return context.getResources().getString(R.string.sectionTitle247);
            case "249":
                return context.getResources().getString(R.string.sectionTitle248);
            case "250":
                return context.getResources().getString(R.string.sectionTitle249);
            case "251":
                return context.getResources().getString(R.string.sectionTitle250);
            case "252":
                return context.getResources().getString(R.string.sectionTitle251);
            case "253":
                return context.getResources().getString(R.string.sectionTitle252);
            case "254":
                return context.getResources().getString(R.string.sectionTitle253);
            case "255":
                return context.getResources().getString(R.string.sectionTitle254);
            case "256":
                return context.getResources().getString(R.string.sectionTitle255);
            case "257":
                return context.getResources().getString(R.string.sectionTitle256);
            case "258":
                return context.getResources().getString(R.string.sectionTitle257);
            case "259":
                return context.getResources().getString(R.string.sectionTitle258);
            case "260":
                return context.getResources().getString(R.string.sectionTitle259);
            case "261":
                return context.getResources().getString(R.string.sectionTitle260);
            case "262":
                return context.getResources().getString(R.string.sectionTitle261);
            case "263":
                return context.getResources().getString(R.string.sectionTitle262);
            case "264":
                return context.getResources().getString(R.string.sectionTitle263);
            case "265":
                return context.getResources().getString(R.string.sectionTitle264);
            case "266":
                return context.getResources().getString(R.string.sectionTitle265);
            case "267":
                return context.getResources().getString(R.string.sectionTitle266);
            case "268":
                return context.getResources().getString(R.string.sectionTitle267);
            case "269":
                return context.getResources().getString(R.string.sectionTitle268);
            case "270":
                return context.getResources().getString(R.string.sectionTitle269);
            case "271":
                return context.getResources().getString(R.string.sectionTitle270);
            case "272":
                return context.getResources().getString(R.string.sectionTitle271);
            case "273":
                return context.getResources().getString(R.string.sectionTitle272);
            case "274":
                return context.getResources().getString(R.string.sectionTitle273);
            case "275":
                return context.getResources().getString(R.string.sectionTitle274);
            case "276":
                return context.getResources().getString(R.string.sectionTitle275);
            case "277":
                return context.getResources().getString(R.string.sectionTitle276);
            case "278":
                return context.getResources().getString(R.string.sectionTitle277);
            // Any key past "278", below "1" or in another format ends here with null. Callers that
            // build keys from a loop or a counter must stay within 1 to 278, or check for null
            // before showing the title.
            default:
                return null;
        }
    }

    /**
     * Reports whether the text holds at least one Arabic-Indic digit, using the same ten
     * characters that `toArabicDigits` writes. For example, "Day ٥" gives true, while "Day 5" and
     * "" give false. A null text throws `NullPointerException` at the first `contains` call. ASCII
     * digits are not counted, so a string with only Western digits gives false.
     */
    public boolean containsArabicDigit(String text) {
        // Holds the ten digits in the order 1 to 9 then 0, the same order used by the replacements
        // in `toArabicDigits`. The order has no effect on the result here, because any single
        // match is enough.
        String arabicDigits[] = {"١", "٢", "٣", "٤", "٥", "٦", "٧", "٨", "٩", "٠"};
        // The flag starts false, so text with no match at all, including an empty string, falls
        // through the loop and gives false.
        boolean contains = false;
        // The bound is the fixed number 10, not `arabicDigits.length`. If the array ever grows or
        // shrinks, this bound must change with it, or entries are skipped or an
        // `ArrayIndexOutOfBoundsException` is thrown.
        for (int i = 0; i < 10; i++) {
            // `String.contains` does a plain substring search, not a regex match, so each digit is
            // found wherever it appears in the text, mixed with letters or Western digits.
            if (text.contains(arabicDigits[i])) {
                contains = true;
                // The loop stops at the first digit found, so text starting with ٩ is found after
                // one check. Text holding only ٠ needs all ten checks, since that digit comes last
                // in the array.
                break;
            }
        }
        // The result only tells whether any Arabic-Indic digit appears. It says nothing about how
        // many there are, where they sit, or whether the text also holds ASCII digits.
        return contains;
    }
}
