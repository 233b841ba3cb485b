/*
 * Spells an int as Lao words. toWords pads the number to twelve digits, recurses on the leading
 * six-digit millions part, spells the remaining groups with hundredsToWords, then strips leading
 * and doubled spaces; each table entry starts with a space so joined parts stay apart.
 */
package app.util;

import java.text.DecimalFormat;

public class LaoNumbers {


    public static final String[] tens = {
            "",
            " ສິບ",
            " ຊາວ",
            " ສາມສິບ",
            " ສີ່ສິບ",
            " ຫ້າສິບ",
            " ຫົກສິບ",
            " ເຈັດສິບ",
            " ແປດສິບ",
            " ເກົ້າສິບ"
    };

    public static final String[] ones = {
            "",
            " ໜຶ່ງ",
            " ສອງ",
            " ສາມ",
            " ສີ່",
            " ຫ້າ",
            " ຫົກ",
            " ເຈັດ",
            " ແປດ",
            " ເກົ້າ",
            " ສິບ",
            " ສິບເອັດ",
            " ສິບສອງ",
            " ສິບສາມ",
            " ສິບສີ່",
            " ສິບຫ້າ",
            " ສິບຫົກ",
            " ສິບເຈັດ",
            " ສິບແປດ",
            " ສິບເກົ້າ"

    };


    public static String toWords(int number) {
        if (number == 0) {
            return "ສູນ";
        }
        Double.toString(number);
        // Fixed positions: 1234567 pads to 000001234567, giving millions 1, hundredThousands 2,
        // lan 34 and no 567.
        String digits = new DecimalFormat("000000000000").format(number);
        int millions = Integer.parseInt(digits.substring(0, 6));
        int hundredThousands = Integer.parseInt(digits.substring(6, 7));
        int lan = Integer.parseInt(digits.substring(7, 9));
        int no = Integer.parseInt(digits.substring(9, 12));

        String current = "";

        current = current + (millions != 0 ? toWords(millions) + " ລ້ານ " : "");
        current = current + (hundredThousands != 0 ? (hundredThousands != 1 ? hundredsToWords(hundredThousands) + " ແສນ " : "ໜຶ່ງ ແສນ  ") : "");
        current = current + (lan != 0 ? (lan != 1 ? hundredsToWords(lan) + " ພັນ " : "ໜຶ່ງ ພັນ  ") : "");
        current = current + hundredsToWords(no);

        current = current.replaceAll("^\\s+", "");
        current = current.replaceAll("\\b\\s{2,}\\b", " ");
        return current;

    }

    /**
     * Expects 0 to 999; 0 gives an empty string. Remainders under 20 index ones directly, others
     * join tens and ones, and a nonzero hundreds digit is prefixed with its word and the hundred
     * word, e.g. 345 gives ones[3], the hundred word, tens[4], ones[5].
     */
    public static String hundredsToWords(int no) {
        String current;
        int dec;
        if (no % 100 < 20) {
            current = ones[no % 100];
            dec = no / 100;
        } else {
            String onesWord = ones[no % 10];
            no = no / 10;
            String tensWord = tens[no % 10];
            current = new StringBuilder().append(tensWord).append(onesWord).toString();
            dec = no / 10;
        }
        if (dec == 0) return current;

        current = new StringBuilder().append(ones[dec]).append(" ຮ້ອຍ ").append(current).toString();
        return current;

    }


}
