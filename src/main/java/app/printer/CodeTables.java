/*
 * Holds four lookup tables, each mapping a four-hex-digit key string to a two-hex-digit value
 * string, and fills them once in the constructor. The four alias fields point at the same
 * Hashtable objects as the primary, secondary, tertiary and extra tables, so a lookup or change
 * through either name sees the same entries. A caller looks a key up in the table for the form it
 * needs. Hashtable.get returns null for a key that table lacks, and the secondary, tertiary and
 * extra tables hold fewer keys than primaryCodes.
 */
package app.printer;

import java.util.Hashtable;

public class CodeTables {

    // Part 1 - primary codes
    public Hashtable<String, String> primaryCodes = new Hashtable<String, String>();
    // Part 2 - secondary codes
    public Hashtable<String, String> secondaryCodes = new Hashtable<String, String>();
    // Part 3 - tertiary codes
    public Hashtable<String, String> tertiaryCodes = new Hashtable<String, String>();
    // Part 4 - extra codes
    public Hashtable<String, String> extraCodes = new Hashtable<String, String>();
    // The names BluetoothLabelPrinter.encodeArabic reads, one per letter form: all letters (isolated), the
    // left-joining ones (initial), the table with the alefs (final) and the medial forms.
    public Hashtable<String, String> isolatedI16Bit = primaryCodes;
    /**
     * Field initializers run in textual order, so these aliases must stay below the four tables
     * they point at; moved above them, each would hold null.
     */
    public Hashtable<String, String> initialI16Bit = secondaryCodes;
    public Hashtable<String, String> finalI16Bit = tertiaryCodes;
    public Hashtable<String, String> middleI16Bit = extraCodes;

    /**
     * The tables are filled through their original field names, and the aliases share the same
     * objects, so they see every entry too. Keys are distinct within each table, but values may
     * repeat: primaryCodes maps both d8a5 and d8a7 to c7, so a value cannot always be traced back
     * to one key.
     */
    public CodeTables() {
        primaryCodes.put("d8a1", "c1");
        primaryCodes.put("d8a2", "c2");
        primaryCodes.put("d8a3", "c3");
        primaryCodes.put("d8a4", "c4");
        primaryCodes.put("d8a5", "c7");
        primaryCodes.put("d8a6", "c6");
        primaryCodes.put("d8a7", "c7");
        primaryCodes.put("d8a8", "a9");
        primaryCodes.put("d8a9", "c9");
        primaryCodes.put("d8aa", "aa");
        primaryCodes.put("d8ab", "ab");
        primaryCodes.put("d8ac", "ad");
        primaryCodes.put("d8ad", "ae");
        primaryCodes.put("d8ae", "af");
        primaryCodes.put("d8af", "cf");
        primaryCodes.put("d8b0", "d0");
        primaryCodes.put("d8b1", "d1");
        primaryCodes.put("d8b2", "d2");
        primaryCodes.put("d8b3", "bc");
        primaryCodes.put("d8b4", "bd");
        primaryCodes.put("d8b5", "be");
        primaryCodes.put("d8b6", "eb");
        primaryCodes.put("d8b7", "d7");
        primaryCodes.put("d8b8", "d8");
        primaryCodes.put("d8b9", "df");
        primaryCodes.put("d8ba", "ee");
        primaryCodes.put("d8bb", "db");
        primaryCodes.put("d8bc", "dc");
        primaryCodes.put("d8bd", "dd");
        primaryCodes.put("d8be", "de");
        primaryCodes.put("d8bf", "df");
        primaryCodes.put("d980", "e0");
        primaryCodes.put("d981", "ba");
        primaryCodes.put("d982", "f8");
        primaryCodes.put("d983", "fc");
        primaryCodes.put("d984", "fb");
        primaryCodes.put("d985", "ef");
        primaryCodes.put("d986", "f2");
        primaryCodes.put("d987", "f3");
        primaryCodes.put("d988", "f4");
        primaryCodes.put("d989", "e9");
        primaryCodes.put("d98a", "fd");
        primaryCodes.put("d9a0", "b0");
        primaryCodes.put("d9a1", "b1");
        primaryCodes.put("d9a2", "b2");
        primaryCodes.put("d9a3", "b3");
        primaryCodes.put("d9a4", "b4");
        primaryCodes.put("d9a5", "b5");
        primaryCodes.put("d9a6", "b6");
        primaryCodes.put("d9a7", "b7");
        primaryCodes.put("d9a8", "b8");
        primaryCodes.put("d9a9", "b9");

        // For most keys it shares with primaryCodes, secondaryCodes gives a different value: d8a8
        // yields c8 here but a9 there. The keys d8bb to d8bf and the d9a0 to d9a9 run keep the
        // same values in both tables.
        secondaryCodes.put("d8a8", "c8");
        secondaryCodes.put("d8aa", "ca");
        secondaryCodes.put("d8ab", "cb");
        secondaryCodes.put("d8ac", "cc");
        secondaryCodes.put("d8ad", "cd");
        secondaryCodes.put("d8ae", "ce");
        secondaryCodes.put("d8b3", "d3");
        secondaryCodes.put("d8b4", "d4");
        secondaryCodes.put("d8b5", "d5");
        secondaryCodes.put("d8b6", "d6");
        secondaryCodes.put("d8b9", "d9");
        secondaryCodes.put("d8ba", "da");
        secondaryCodes.put("d8bb", "db");
        secondaryCodes.put("d8bc", "dc");
        secondaryCodes.put("d8bd", "dd");
        secondaryCodes.put("d8be", "de");
        secondaryCodes.put("d8bf", "df");
        secondaryCodes.put("d981", "e1");
        secondaryCodes.put("d982", "e2");
        secondaryCodes.put("d983", "e3");
        secondaryCodes.put("d984", "e4");
        secondaryCodes.put("d985", "e5");
        secondaryCodes.put("d986", "e6");
        secondaryCodes.put("d987", "e7");
        secondaryCodes.put("d988", "e8");
        secondaryCodes.put("d98a", "ea");
        secondaryCodes.put("d9a0", "b0");
        secondaryCodes.put("d9a1", "b1");
        secondaryCodes.put("d9a2", "b2");
        secondaryCodes.put("d9a3", "b3");
        secondaryCodes.put("d9a4", "b4");
        secondaryCodes.put("d9a5", "b5");
        secondaryCodes.put("d9a6", "b6");
        secondaryCodes.put("d9a7", "b7");
        secondaryCodes.put("d9a8", "b8");
        secondaryCodes.put("d9a9", "b9");

        // tertiaryCodes also maps two keys to one value: d8a5 and d8a7 both give a8.
        tertiaryCodes.put("d8a2", "a2");
        tertiaryCodes.put("d8a3", "a5");
        tertiaryCodes.put("d8a5", "a8");
        tertiaryCodes.put("d8a7", "a8");
        tertiaryCodes.put("d8b9", "c5");
        tertiaryCodes.put("d8ba", "ed");
        tertiaryCodes.put("d8bb", "db");
        tertiaryCodes.put("d8bc", "dc");
        tertiaryCodes.put("d8bd", "dd");
        tertiaryCodes.put("d8be", "de");
        tertiaryCodes.put("d8bf", "df");
        tertiaryCodes.put("d989", "f5");
        tertiaryCodes.put("d98a", "f6");
        tertiaryCodes.put("d9a0", "b0");
        tertiaryCodes.put("d9a1", "b1");
        tertiaryCodes.put("d9a2", "b2");
        tertiaryCodes.put("d9a3", "b3");
        tertiaryCodes.put("d9a4", "b4");
        tertiaryCodes.put("d9a5", "b5");
        tertiaryCodes.put("d9a6", "b6");
        tertiaryCodes.put("d9a7", "b7");
        tertiaryCodes.put("d9a8", "b8");
        tertiaryCodes.put("d9a9", "b9");

        // extraCodes holds only two keys, so get returns null for every other key.
        extraCodes.put("d8b9", "ec");
        extraCodes.put("d8ba", "f7");
    }

}
