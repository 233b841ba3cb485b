package app.printer;

/**
 * The print server's text printer with the setup calls the report printers make before printing.
 * The settings are kept with the printer and sent to the server as commands, like the text.
 */
public class PrinterCommand2 extends TextPrinter {

	public int mode;
	public int fontSize;
	public int font;

	/** What the print server last answered on this thread: 2 printed (answered OK), 0 not reached or refused. */
	static final ThreadLocal<Integer> answer = new ThreadLocal<Integer>();

	@Override
	public String invoke(String command, Object[] nameValuePairs) {
		answer.set(0);
		String reply = super.invoke(command, nameValuePairs);
		answer.set(2);
		return reply;
	}

	/**
	 * The status a print task reports: the printers that print through the print server hold 0 until told
	 * otherwise, so when this thread's last command reached the server, its answer gives the status (once).
	 */
	public static int status(int status) {
		Integer last = answer.get();
		answer.remove();
		return status == 0 && last != null ? last : status;
	}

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
