/*
 * Stand-in for iText 5's com.itextpdf.text.pdf.PdfDictionary (iText is AGPL, not used): PDF names
 * mapped to PDF objects, in insertion order.
 */
package com.itextpdf.text.pdf;

import java.util.LinkedHashMap;

public class PdfDictionary extends PdfObject {
    private final LinkedHashMap<PdfName, PdfObject> entries = new LinkedHashMap<>();

    public void put(PdfName key, PdfObject value) {
        entries.put(key, value);
    }
}
