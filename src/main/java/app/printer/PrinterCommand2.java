package app.printer;

/**
 * The print server's text printer with the setup calls the report printers make before printing.
 * The settings are kept with the printer and sent to the server as commands, like the text.
 */
public class PrinterCommand2 extends TextPrinter {

	public int mode;
	public int fontSize;
	public int font;

	public void setMode(int mode) {
		this.mode = mode;
		invoke("SetMode", new Object[]{"Mode", mode});
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
		invoke("SetFontSize", new Object[]{"Size", fontSize});
	}

	public void setPrinterType(int printerType) {
		this.printerType = printerType;
	}

	public void configure(int fontSize) {
		setFontSize(fontSize);
	}

	public void setFont(int font) {
		this.font = font;
		invoke("SetFont", new Object[]{"Font", font});
	}
}
