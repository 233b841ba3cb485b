/*
 * Stand-in for iText 5's com.itextpdf.text.pdf.PdfName (iText is AGPL, not used): a PDF name; two
 * names with the same text are equal, so they work as map keys.
 */
package com.itextpdf.text.pdf;

public class PdfName extends PdfObject {
    private final String name;

    public PdfName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PdfName && ((PdfName) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "/" + name;
    }
}
