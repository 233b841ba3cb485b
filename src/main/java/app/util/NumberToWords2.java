/*
 * Spells an int in English words. toWords handles the sign, and words builds the text by
 * recursion, naming each group of three digits from SCALES. convert is another name for toWords.
 */
package app.util;

/**
 * Whole numbers in English words for amounts in words, e.g. 1234 gives "One Thousand Two Hundred
 * Thirty Four" and 0 gives "Zero".
 */
public class NumberToWords2 {

    private static final String[] UNITS = {"Zero", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight",
            "Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen",
            "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty",
            "Ninety"};
    private static final String[] SCALES = {"", " Thousand", " Million", " Billion"};

    public static String toWords(int number) {
        // The negation is done in long, so Integer.MIN_VALUE, whose positive value does not fit an
        // int, still spells as "Minus Two Billion …".
        return number < 0 ? "Minus " + words(-(long) number) : words(number);
    }

    public static String convert(int number) {
        return toWords(number);
    }

    private static String words(long number) {
        if (number < 20) return UNITS[(int) number];
        if (number < 100) return TENS[(int) number / 10] + (number % 10 == 0 ? "" : " " + UNITS[(int) number % 10]);
        if (number < 1000) return UNITS[(int) number / 100] + " Hundred" + (number % 100 == 0 ? "" : " " + words(number % 100));
        String result = "";
        // Each pass takes the lowest three digits and puts them, with their scale name, in front
        // of the text built so far. Zero groups are skipped, so 1000005 gives "One Million Five".
        for (int scale = 0; number > 0; scale++, number /= 1000) {
            if (number % 1000 != 0) result = words(number % 1000) + SCALES[scale] + (result.isEmpty() ? "" : " " + result);
        }
        return result;
    }
}
