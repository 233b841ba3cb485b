/*
 * Stand-in for iText 5's com.itextpdf.text.pdf.PdfNumber (iText is AGPL, not used): a PDF number.
 */
package com.itextpdf.text.pdf;

public class PdfNumber extends PdfObject {
    private final int value;

    public PdfNumber(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
