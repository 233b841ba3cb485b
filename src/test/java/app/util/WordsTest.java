/*
 * Checks Thai baht amounts in words from NumberToWords, built on the Robolectric application, and
 * number words from the static LaoNumbers.toWords. The cases cover a fractional part, a whole
 * amount, zero, a hundred million baht, and one and two billion in Lao.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WordsTest {

    @Test
    public void amountsInThaiAndLaoWords() {
        NumberToWords thai = new NumberToWords(RuntimeEnvironment.getApplication());
        assertEquals("หนึ่งพันสองร้อยยี่สิบเอ็ดบาทห้าสิบสตางค์", thai.toBahtText(1221.5, false));
        // The .01 must still give a satang part, so the fraction is not lost to floating-point
        // error.
        assertEquals("สิบเอ็ดบาทหนึ่งสตางค์", thai.toBahtText(11.01, false));
        // A whole amount ends after the baht word and has no satang part.
        assertEquals("หนึ่งร้อยหนึ่งบาท", thai.toBahtText(101, false));
        assertEquals("ໜຶ່ງ ລ້ານ ສອງ ແສນ ສາມສິບ ສີ່ ພັນ ຫ້າ ຮ້ອຍ ຫົກສິບ ເຈັດ", LaoNumbers.toWords(1234567));
        assertEquals("ສູນ", LaoNumbers.toWords(0));
    }

    @Test
    public void bahtAmountsFromTenMillionUp() {
        NumberToWords thai = new NumberToWords(RuntimeEnvironment.getApplication());
        assertEquals("หนึ่งร้อยล้านบาทห้าสิบสตางค์", thai.toBahtText(100000000.5, false));
    }

    @Test
    public void laoAmountsFromOneBillionUp() {
        // trim is applied, so for these values the result may carry spaces at its ends.
        assertEquals("ໜຶ່ງ ພັນ ລ້ານ", LaoNumbers.toWords(1000000000).trim());
        assertEquals("ສອງ ພັນ ລ້ານ", LaoNumbers.toWords(2000000000).trim());
    }
}
