// Stand-in for com.itextpdf.text.PageSize (iText 5, not used for its licence): the page sizes the callers use.
package com.itextpdf.text;

public class PageSize {

    public static final Rectangle A4 = new Rectangle(595, 842);
}
