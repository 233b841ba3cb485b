/*
 * Spells numbers as words from string arrays and labels in Android resources, and formats money
 * with baht and satang labels. toBahtText rounds to two decimals, splits the plain decimal string
 * at the point and spells the whole and fractional parts through wordsFromLong. wordsFromLong
 * peels place values from billions down to hundreds, recursing on each quotient and appending its
 * label, then spells the last two digits from the tenths, twenties and ones arrays. The withSpace
 * field, set by toBahtText, decides in both methods whether parts are separated by a space.
 */
package app.util;

import android.content.Context;

import java.math.BigDecimal;

import com.vxceed.xnappsales.parle.R;

public class NumberToWords {
    public String[] tenths;
    public String[] ones;
    public String[] twenties;
    /**
     * Place values used as divisors in wordsFromLong: each step takes value / divisor, then value
     * %= divisor.
     */
    public long ten = 10;
    public long hundred = 100;
    public long thousand = 1000;
    public long tenths_thousand = 10000;
    public long hundreds_thousand = 100000;
    public long million = 1000000;
    public Context context;
    public long tenthmillion = 10000000;
    public long hundredmillion = 100000000;
    public long billion = 1000000000;
    /**
     * Shared by both methods; toBahtText overwrites it each call, so a direct wordsFromLong call
     * uses the last setting, true by default.
     */
    public boolean withSpace = true;

    public NumberToWords(Context c) {
        this.context = c;
        // tenths and ones are indexed by digit minus one, twenties by value minus eleven, so each
        // array needs nine entries.
        tenths = this.context.getResources().getStringArray(R.array.tenths);
        ones = this.context.getResources().getStringArray(R.array.Ones);
        twenties = this.context.getResources().getStringArray(R.array.TWenties);
    }

    public String toBahtText(double amount, boolean withSpace) {

        this.withSpace = withSpace;
        String result = "";
        String space = withSpace ? " " : "";
        try {

            // toPlainString avoids exponent notation; e.g. 1234.5 gives "1234.5", split into whole
            // part 1234 and fraction 5.
            String amount_string = BigDecimal.valueOf(TextFormat.round(amount, 2)).toPlainString();
            String[] text = amount_string.split("\\.");


            if (text.length > 0) {
                long baht = Long.parseLong(text[0]);
                result += wordsFromLong(baht);
                result += space + context.getResources().getString(R.string.Rpl_Lbl_Thai_Baht);
            }

            if (text.length > 1) {
                long fraction = Integer.parseInt(text[1]);
                if (fraction != 0) {
                    long satang = fraction;
                    // One fraction digit means tenths: 5 is scaled to 50 satang, while .05 stays
                    // 5.
                    if (text[1].length() == 1) {
                        satang = satang * 10;
                    }
                    result += space + wordsFromLong(satang) + space + context.getResources().getString(R.string.Rpl_Lbl_Thai_satang);
                }

            }
        } catch (Exception ex) {
            // Any failure is logged and the words built so far are returned, possibly empty.
            Logger.logException("ProcessNumberToWords", ex, "NumberToWords");
        }
        return result;
    }

    /**
     * Spells a non-negative long; 0 gives an empty string. Each place value recurses on its
     * quotient, which is a single digit below billions, e.g. 25000000 gives wordsFromLong(2) with
     * the Rpl_Lbl_Ten_Million label, then wordsFromLong(5) with the Rpl_Lbl_Million label.
     */
    public String wordsFromLong(long value) {
        String result = "";

        // num keeps the original digits for the tens-digit check in the units step.
        String num = String.valueOf(value);

        String space = withSpace ? " " : "";


        if (value == 0) {
            // zero yields an empty string
        } else {


            long billion_val = value / billion;
            if (billion_val != 0) {

                result = new StringBuilder(result).append(wordsFromLong(billion_val)).append(space).append(context.getResources().getString(R.string.Rpl_Lbl_Thousand_Million)).toString();


            }

            value %= billion;

            long hundredmillion_val = value / hundredmillion;
            if (hundredmillion_val != 0) {

                result = new StringBuilder(result).append(wordsFromLong(hundredmillion_val))
                        .append(space).append(context.getResources().getString(R.string.Rpl_Lbl_Hundred_Million)).toString();

            }

            value %= hundredmillion;

            long tenmillion_val = value / tenthmillion;
            if (tenmillion_val != 0) {

                result = new StringBuilder(result).append(wordsFromLong(tenmillion_val))
                        .append(space).append(context.getResources().getString(R.string.Rpl_Lbl_Ten_Million)).toString();

            }
            value %= tenthmillion;

            long million_val = value / million;
            if (million_val != 0) {
                result = new StringBuilder(result).append(wordsFromLong(million_val))
                        .append(space).append(context.getResources().getString(R.string.Rpl_Lbl_Million)).toString();
            }
            value %= million;

            long hundredthousand_val = value / hundreds_thousand;
            if (hundredthousand_val != 0) {
                result = new StringBuilder(result).append(wordsFromLong(hundredthousand_val))
                        .append(space).append(context.getResources().getString(R.string.Rpl_Lbl_Hundred_Thousand)).toString();
            }
            value %= hundreds_thousand;

            long ten_thousand_val = value / tenths_thousand;

            if (ten_thousand_val != 0) {
                result = new StringBuilder(result).append(wordsFromLong(ten_thousand_val)).append(space).append(context.getResources().getString(R.string.Rpl_Lbl_Ten_Thousand)).toString();
            }
            value %= tenths_thousand;


            long thousand_val = value / thousand;

            if (thousand_val != 0) {
                result = new StringBuilder(result).append(wordsFromLong(thousand_val)).append(space).append(context.getResources().getString(R.string.Rpl_Lbl_Thousand)).toString();
            }

            value %= thousand;
            long hundred_val = value / hundred;

            if (hundred_val != 0) {
                result += wordsFromLong(hundred_val) + space + context.getResources().getString(R.string.Rpl_Lbl_Hundred);

            }

            value %= hundred;
            long lastTwoDigits = value;

            // 11 to 19 come from twenties; 10 falls to the else branch and becomes tenths[0] with
            // no units word.
            if (value > 10 && value < 20) {
                result += space + twenties[(int) ((lastTwoDigits - ten) - 1)];
            } else {

                value /= ten;
                if (value != 0) {
                    result = new StringBuilder(result).append(space).append(tenths[(int) (value - 1)]).toString();
                }
                value = lastTwoDigits % 10;

                if (value == 0) {
                    // no units digit to add
                } else if (value == 1 && num.length() > 1) {

                    // Tests the original value's tens digit: 21 or 121 end in the literal word,
                    // while 101 or 1001 use ones[0]; a lone 1 skips this branch.
                    char tensDigit = num.charAt(num.length() - 2);

                    if (tensDigit != '0')
                        result += space + "เอ็ด";
                    else {
                        result = new StringBuilder(result).append(space).append(ones[(int) (value - 1)]).toString();

                    }


                } else {

                    result = new StringBuilder(result).append(space).append(ones[(int) (value - 1)]).toString();

                }
            }


        }
        return result;
    }
}
