/*
 * Printer subclass that sets its type code and sends paper-feed and text-print commands by name
 * through invoke.
 */
package app.printer;

public class TextPrinter extends PrinterBridge.Printer {

	public TextPrinter() {
      super();
      printerType = 1910211454;
    } // Constructor for printer


	public void feedPaper() {
		invoke("PaperFeed", new Object[0]);
	}
	public void printText(String text) {
		invoke("PrintText", new Object[]{"Text", text});
	}
}
