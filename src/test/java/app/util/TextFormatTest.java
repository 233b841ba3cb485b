/*
 * These are plain JUnit tests, run without Android, of TextFormat's static helpers and of
 * NumberToWords2. Each assertion pins one exact input and output, so they also serve as worked
 * examples of the edge cases.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;

/**
 * The text rules the printed reports rest on: column widths, rounding, amount text, lenient
 * parsing, page counts and amounts in words.
 */
public class TextFormatTest {

    @Test
    public void columnsKeepTheirWidth() {
        // 'R' pads on the right and 'L' on the left: "Item" in a width of 6 gains two trailing
        // spaces, and "12.50" in a width of 7 gains two leading spaces.
        assertEquals("Item  ", TextFormat.pad("Item", 6, 'R'));
        assertEquals("  12.50", TextFormat.pad("12.50", 7, 'L'));
        // Unlike pad, padText cuts longer text: 11 characters become the first 6.
        assertEquals("Descri", TextFormat.padText("Description", 6, 'R'));
        // a figure wider than its column is kept whole
        assertEquals("1,098.00", TextFormat.pad("1,098.00", 6, 'L'));
        // null is treated as empty text and padded to 4 spaces.
        assertEquals("    ", TextFormat.align(null, 4, 'L'));
        // (11 - 5) / 2 = 3 spaces go before the text, and none are added after it.
        assertEquals("   Total", TextFormat.centerText("Total", 11));
        assertEquals("-----", TextFormat.repeat("-", 5));
        // A negative count gives empty text rather than an exception.
        assertEquals("", TextFormat.spaces(-1));
    }

    @Test
    public void amountsRoundHalfUpAndGroupThousands() {
        assertEquals(123.46, TextFormat.round(123.456, 2), 0);
        // 1.005 has no exact double and is held slightly below it, yet the expected 1.01 shows
        // that round still rounds it half up as the decimal 1.005.
        assertEquals(1.01, TextFormat.round(1.005, 2), 0);
        assertEquals("1,234,567.50", TextFormat.formatAmount(1234567.5, 2));
        // This overload takes the decimals first and the value second: -1234.5678 becomes
        // -1,234.57.
        assertEquals("-1,234.57", TextFormat.formatAmount(2, -1234.5678));
        // A value that rounds to zero prints as 0.00 with no minus sign.
        assertEquals("0.00", TextFormat.formatAmount(-0.001, 2));
        assertEquals("1234.50", TextFormat.formatValue("1,234.50", false));
        // Only the integer part is grouped; the sign and the single decimal are kept as given.
        assertEquals("-12,345.6", TextFormat.withSeparators("-12345.6", true));
    }

    @Test
    public void badNumbersReadAsZero() {
        assertEquals(0, TextFormat.toDouble(null), 0);
        // Text that is not a number reads as 0 instead of throwing.
        assertEquals(0, TextFormat.parseAmount("abc"), 0);
        // Surrounding spaces and grouping commas are ignored.
        assertEquals(1250.5, TextFormat.toDouble(" 1,250.50 "), 0);
        // toInt accepts decimal text and keeps its whole part.
        assertEquals(12, TextFormat.toInt("12.0"));
        assertEquals(0, TextFormat.parseInt(""));
        // Page counts round up: 45 lines at 40 per page need 2 pages, while exactly 40 lines need
        // 1.
        assertEquals(2, TextFormat.pageCount(45, 40));
        assertEquals(1, TextFormat.pagesNeeded(40, 40));
    }

    @Test
    public void storedTextIsQuotedAndDatesReformatted() {
        // Single quotes are doubled and the whole value is wrapped in quotes, as an SQL literal
        // needs.
        assertEquals("'O''Brien'", TextFormat.sqlQuote("O'Brien"));
        assertEquals("NULL", TextFormat.toSqlString(null));
        SimpleDateFormat printed = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        // The stored yyyy-MM-dd HH:mm:ss text is reprinted through the given format, and the time
        // is dropped.
        assertEquals("05/03/2024", TextFormat.formatDate("2024-03-05 14:07:00", printed));
        assertEquals("", TextFormat.formatDate(null, printed, true));
        assertEquals("2024-03-05", TextFormat.convertDate("05/03/2024", "dd/MM/yyyy", "yyyy-MM-dd"));
        // Lines break at spaces within 7 characters, a word longer than 7 is cut into 7-character
        // pieces, and the lines are joined by CRLF.
        assertArrayEquals(new String[]{"one two", "three", "abcdefg", "hij"},
                TextFormat.wrapText("one two three abcdefghij", 7).split("\r\n"));
    }

    @Test
    public void amountsInWords() {
        assertEquals("One Thousand Two Hundred Thirty Four", NumberToWords2.toWords(1234));
        // 2,000,015 has no thousands group, so no thousands word appears.
        assertEquals("Two Million Fifteen", NumberToWords2.convert(2000015));
        assertEquals("Zero", NumberToWords2.toWords(0));
    }
}
