/*
 * Stand-in for iText 5's com.itextpdf.text.pdf.PdfObject (iText is AGPL, not used): the base of the
 * PDF object values PdfName, PdfNumber and PdfDictionary.
 */
package com.itextpdf.text.pdf;

public abstract class PdfObject {
}
