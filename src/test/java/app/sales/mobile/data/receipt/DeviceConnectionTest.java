/*
 * Builds a collection receipt from maps of payments, settled invoices and a header, in the form
 * DeviceConnection.generateReport takes them, and checks its lines and column layout.
 */
package app.sales.mobile.data.receipt;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import app.model.CustomerInfo;
import app.util.TextFormat;

@RunWith(RobolectricTestRunner.class)
public class DeviceConnectionTest {

    /**
     * Turns alternating key and value arguments into a map; an odd count of arguments throws at
     * keyValues[i + 1].
     */
    private static HashMap<String, String> row(String... keyValues) {
        HashMap<String, String> row = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put(keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    @Test
    public void collectionReceiptListsPaymentsAndTheInvoicesTheySettle() {
        CustomerInfo.customerCode = "C042";
        CustomerInfo.customerName = "Corner Shop";
        HashMap<Integer, HashMap<String, String>> payments = new HashMap<>();
        payments.put(1, row("TypeCode", "1", "Amount", "100", "Comment", "thanks"));
        // The amount 50.255 is printed as 50.26, so the cash 100 and this cheque together give the
        // 150.26 received.
        payments.put(2, row("TypeCode", "2", "PaymentIndicator", "P", "CheckNumber", "000123", "CheckDate", "02/06/2024",
                "BankDetails", "First Bank", "Amount", "50.255", "Comment", ""));
        HashMap<String, HashMap<String, String>> invoices = new HashMap<>();
        // The invoice line shows 190.26 (the paid 150.26 plus the balance 40), then the paid
        // amount and the balance.
        invoices.put("INV", row("InvoicePrefix", "INV", "InvoiceNumber", "12", "InvoiceDate", "01/06/2024",
                "PaidAmount", "150.26", "AlreadyPaid", "0", "BalanceAmount", "40", "Comment", ""));
        HashMap<String, String> header = row("TransactionDateTime", "03/06/2024 10:15:00", "DocumentPrefix", "RC",
                "DocumentNumber", "7", "DivisionID", "1");

        String receipt = new DeviceConnection().generateReport(RuntimeEnvironment.getApplication(), payments, invoices, header);

        assertTrue(receipt, receipt.contains("CUSTOMER: C042 - Corner Shop"));
        assertTrue(receipt, receipt.contains("RECEIPT NO: RC-7"));
        // The cash line is built with the same padding helpers: the type in 10 columns, 24 spaces,
        // then the amount right-aligned in 10.
        assertTrue(receipt, receipt.contains(TextFormat.pad("CASH", 10, 'R') + TextFormat.repeat(" ", 24) + TextFormat.pad("100.0", 10, 'L')));
        assertTrue(receipt, receipt.contains("PD CHQ    000123       02/06/2024     50.26"));
        assertTrue(receipt, receipt.contains("Received with thanks the sum of 150.26"));
        assertTrue(receipt, receipt.contains("INV-12        01/06/2024       190.26      150.26        40.0"));
        assertTrue(receipt, receipt.contains("TOTAL" + TextFormat.repeat(" ", 11) + "      150.26"));
        assertTrue(receipt, receipt.contains("thanks"));
        // The receipt must end with four CRLF pairs.
        assertTrue(receipt, receipt.endsWith("\r\n\r\n\r\n\r\n"));
    }
}
