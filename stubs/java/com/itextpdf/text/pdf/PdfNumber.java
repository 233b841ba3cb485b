/*
 * Stand-in for iText 5's com.itextpdf.text.pdf.PdfNumber (iText is AGPL, not used): a PDF number.
 */
package com.itextpdf.text.pdf;

public class PdfNumber extends PdfObject {
    private final double value;

    public PdfNumber(int value) {
        this.value = value;
    }

    public double doubleValue() {
        return value;
    }

    @Override
    public String toString() {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
