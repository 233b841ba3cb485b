package app.printer;

/**
 * The print server's text printer with the setup calls the report printers make before printing.
 * The settings are kept with the printer; the text goes through TextPrinter's commands.
 */
public class PrinterCommand2 extends TextPrinter {

	public int mode;
	public int fontSize;
	public int font;

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setPrinterType(int printerType) {
		this.printerType = printerType;
	}

	public void configure(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setFont(int font) {
		this.font = font;
	}
}
