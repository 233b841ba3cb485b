package printer.commands;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class PrintFormatterTest {

    @Test
    public void textIsFramedByTheLinePrintHeaderAndReset() {
        PrintFormatter formatter = new PrintFormatter("j");
        formatter._verticalSpacing = 12;
        formatter._country = PrintFormatter.Country.Germany;
        formatter.writeText("Hello");

        String sequence = new String(formatter.buildSequence(), StandardCharsets.ISO_8859_1);

        assertEquals("\u001bEZ{}{LP}\u001bwj\u001bC\u000c\u001bR\u0002" + "\u001bwjHello\r\n" + "\u001b@", sequence);
    }
}
