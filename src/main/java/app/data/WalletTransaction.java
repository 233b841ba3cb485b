package app.data;

/**
 * One wallet transaction as the wallet transaction list shows it: modeType 0 is an invoice, any
 * other a payment in paymentMode; transactionType 0 is an accrual, any other a redemption.
 */
public class WalletTransaction {
   public int modeType;
   public String paymentMode;
   public String dateTime;
   public int transactionType;
   public double amount;

   public WalletTransaction(int modeType, String paymentMode, String dateTime, int transactionType, double amount) {
      this.modeType = modeType;
      this.paymentMode = paymentMode;
      this.dateTime = dateTime;
      this.transactionType = transactionType;
      this.amount = amount;
   }
}
