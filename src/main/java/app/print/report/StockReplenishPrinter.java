/*
 * Formats a paginated stock replenishment printout into a caller-supplied StringBuilder.
 * parseDetails turns string maps into StockItem objects, and expandByUom can split each one into
 * one item per unit of measure. printHeader, printBody and printSignatures then append the report
 * sections. They share instance fields: each counted line bumps lineCount, printBody advances
 * pageNumber and clears firstPage at page breaks, and printSignatures pads the page from
 * lineCount. printPageNumber takes the page total from printItems rather than from the list given
 * to printBody, so printItems must be filled before any page number is written, and no method
 * resets this state.
 */
package app.print.report;

import android.content.Context;

import app.document.DocumentInfo;
import app.model.CurrencySettings;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class StockReplenishPrinter {
    public ArrayList<StockItem> requestItems;
    /**
     * Must be set before expandByUom, which passes it to DocumentInfo.splitByUom.
     */
    public Context context;
    /**
     * Extra blank lines added at the next page break: set to 39 minus the first-page line limit,
     * or to 1 on later pages.
     */
    public int extraLines;

    /**
     * Lines appended since the last page break; printSignatures uses it to fill the page up to 65
     * lines.
     */
    public int lineCount = 0; //detail lines count per page
    /**
     * Cleared only after printBody writes its first page break; it selects the first-page branch
     * in printBody and the extra padding line in printSignatures.
     */
    public boolean firstPage = true; //is it first page
    public int pageNumber = 1; //page number
    /**
     * Only its size is used here, by printPageNumber, to compute the total page count.
     */
    public ArrayList<StockItem> printItems = new ArrayList<StockItem>(); //detail list to print
    /**
     * printBody lowers this to the list size for first-page lists of 35 to 38 items, and nothing
     * restores 39.
     */
    public int linesPerPage = 39; //detail lines per page
    /**
     * Set when the current item is the last of its page; printBody writes the break after the next
     * printed detail line and then clears it.
     */
    public boolean pageBreakPending = false; //page break pending


    /**
     * Both loadQuantity and quantity are read from LoadQuantity. A missing or non-numeric
     * ItemNumber or LoadQuantity throws. The error is logged, that entry is skipped and parsing
     * continues with the next one.
     */
    public final ArrayList<StockItem> parseDetails(ArrayList<HashMap<String, String>> requestDetails) {
        // Entries that fail to parse are left out, so the result can be shorter than the input.
        ArrayList<StockItem> stockList = new ArrayList<StockItem>();
        try {
            for (int i = 0; i < requestDetails.size(); i++) {
                HashMap<String, String> jitem = requestDetails.get(i);

                try {
                StockItem item = new StockItem();
                item.itemNumber = Integer.parseInt(jitem.get("ItemNumber"));
                item.itemCode = jitem.get("ItemCode");
                item.loadQuantity = Double.parseDouble(jitem.get("LoadQuantity"));
                item.quantity = Double.parseDouble(jitem.get("LoadQuantity"));
                item.description = jitem.get("Desc");
                item.unitOfMeasure = jitem.get("UnitsOfMeasure");
                item.loadQuantityDisplay = jitem.get("LoadQuantityDisplay");

                stockList.add(item);
                } catch (Exception ex) {
                    Logger.logException("getDetailsArrayList", ex, StockReplenishPrinter.class.getSimpleName());
                }
            }
        } catch (Exception ex) {
            Logger.logException("getDetailsArrayList", ex, StockReplenishPrinter.class.getSimpleName());
        }
        return stockList;
    }

    /**
     * Builds one StockItem per unit of measure for each item with a positive loadQuantity, using
     * DocumentInfo.splitByUom on its display quantity. Each split piece with a positive quantity
     * becomes a new item that keeps the parent's number, code and description. Items of zero or
     * negative quantity, and pieces of zero quantity, are dropped.
     */
    public final ArrayList<StockItem> expandByUom(ArrayList<StockItem> requestItems) {
        ArrayList<StockItem> expandedItems = new ArrayList<StockItem>();
        try {
            for (StockItem item : requestItems) {
                if (item.loadQuantity > 0) {
                    //split by uom
                    ArrayList<StockItem> uomItems = DocumentInfo.splitByUom(this.context, item.loadQuantityDisplay, item);

                    //add all items with non zero qty
                    for (StockItem uomItem : uomItems) {
                        if (uomItem.quantity > 0) {
                            //create new item
                            StockItem expItem = new StockItem();
                            expItem.itemNumber = item.itemNumber;
                            expItem.itemCode = item.itemCode;
                            expItem.description = item.description;
                            expItem.unitOfMeasure = uomItem.unitOfMeasure;
                            // The piece's quantity goes into loadQuantity, the field that
                            // printBody reads and prints.
                            expItem.loadQuantity = uomItem.quantity;

                            //add to list
                            expandedItems.add(expItem);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // An exception ends the whole expansion, but the items already added are still
            // returned.
            Logger.logException("getRequestDetailsUOM", ex, StockReplenishPrinter.class.getSimpleName());
        }
        return expandedItems;
    }

    /*
   * method to print detail
   */
    public final StringBuilder printBody(ArrayList<StockItem> items, StringBuilder sb) {
        try {
            // Items since the last page break, counted whether or not they are printed, so
            // zero-quantity items still move the page breaks.
            int itemCount = 0; //item count
            // Items remaining after the last page break; this value chooses which later-page
            // branch applies.
            int nextPageBreak = 0; //item after page break
            boolean printColHdr = false; //whether to print column header
            boolean printPageNo = false; //whether to print page number

            //look up items one at a time
            for (int i = 0; i < items.size(); i++) {
                //increment item count
                itemCount++;

                // A first page of at most 34 items never breaks, so the whole list prints on one
                // page and this method writes no column headers.
                if (this.firstPage == true && items.size() <= 34) {
                    //not print column header
                    printColHdr = false;
                } else if (this.firstPage == true && items.size() > 34) {
                    //not more than lines per page
                    if (items.size() < this.linesPerPage) {
                        // Example: with 36 items the limit becomes 36, so the break is flagged on
                        // the last item, and 21 blank lines (19 + 3 - 1) plus the page-2 number
                        // follow it.
                        this.linesPerPage = items.size();
                    }

                    //check line count
                    if (itemCount == this.linesPerPage) {
                        //set extra lines
                        this.extraLines = 39 - this.linesPerPage;
                        this.pageBreakPending = true;

                        //reset variables
                        this.lineCount = 0;
                        nextPageBreak = items.size() - itemCount;
                        // Set to -1 so that the increment at the top of the next iteration
                        // restarts the count at 0.
                        itemCount = -1;
                    }

                    printColHdr = false;
                } else if (nextPageBreak > 39 && nextPageBreak <= 43) {
                    // Taken when 40 to 43 items remained after the last break: the break is
                    // written before the item at which itemCount equals that remainder, and the
                    // page number and column headers follow it.
                    if (itemCount == nextPageBreak) {
                        //next page
                        sb.append(TextFormat.repeat("\r\n", 19));

                        //reset variables
                        this.lineCount = 0;
                        nextPageBreak = items.size() - itemCount;
                        itemCount = 0;
                        printColHdr = true;
                        printPageNo = true;
                    }
                } else if (nextPageBreak > 39 && nextPageBreak > 43) {
                    if (itemCount > 43) {
                        //next page
                        sb.append(TextFormat.repeat("\r\n", 19));

                        //reset variables
                        this.lineCount = 0;
                        nextPageBreak = items.size() - itemCount;
                        itemCount = 0;
                        printColHdr = true;
                        printPageNo = true;
                    }

                    // Example: with 100 items the first page holds indices 0 to 38. The count
                    // restarts at index 39 and reaches 43 at index 82, so the second page holds 44
                    // items and the third holds the remaining 17.
                    if (itemCount == 43) {
                        //set extra lines
                        this.extraLines = 1;
                        // One extra line makes this break 19 blank lines, against 18 after a first
                        // page of 39 items.
                        this.pageBreakPending = true;

                        //reset variables
                        this.lineCount = 0;
                        itemCount = -1;
                    }
                }

                //print page number
                if (printPageNo == true) {
                    //set page number
                    this.pageNumber++;
                    printPageNumber(sb, false);
                    printPageNo = false;
                }

                //print column header
                if (printColHdr == true) {
                    // Column headers are written only at the top of pages that follow a break.
                    printColumnHeaders(sb);
                    printColHdr = false;
                }

                //get details
                StockItem item = items.get(i);

                //stock details
                double loadQuantity = item.loadQuantity;

                //print if non-zero
                if (loadQuantity > 0) {
                    String itemCode = item.itemCode;
                    String description = item.description;
                    String uom = item.unitOfMeasure;

                    //build line
                    sb.append(TextFormat.padText(String.valueOf(i + 1), 5, 'R'));
                    sb.append(TextFormat.padText("", 1, 'R'));
                    sb.append(TextFormat.padText(itemCode, 16, 'R'));
                    sb.append(TextFormat.padText("", 1, 'R'));
                    sb.append(TextFormat.padText(description, 40, 'R'));
                    sb.append(TextFormat.padText("", 1, 'R'));
                    sb.append(TextFormat.padText(uom, 5, 'L'));
                    sb.append(TextFormat.padText("", 1, 'R'));
                    sb.append(TextFormat.padText(TextFormat.tidy(TextFormat.formatQty(loadQuantity, CurrencySettings.decimalPlaces)), 10, 'L'));

                    //go to next line
                    sb.append("\r\n");
                    this.lineCount++;

                    //page break after this line
                    if (this.pageBreakPending == true) {
                        // A pending break is written only after a printed line, so if the flagged
                        // item has zero quantity the break moves to the next printed item.
                        sb.append(TextFormat.repeat("\r\n", 19 + this.extraLines - 1));

                        //set variables
                        this.pageNumber++;
                        this.pageBreakPending = false;
                        this.firstPage = false;
                        this.lineCount = 0;

                        printPageNumber(sb, false);
                        // The headers are printed at the start of the next iteration, so none
                        // appear if this was the last item.
                        printColHdr = true;
                    }
                }
            }
        } catch (Exception ex) {
            // Errors are logged, and the builder is returned with whatever was appended before the
            // failure.
            Logger.logException("printLRBody", ex, StockReplenishPrinter.class.getSimpleName());
        }
        return sb;
    }

    /*
   * method to print header
   */
    public final StringBuilder printHeader(StringBuilder sb) {
        try {
            String spool = "Stock Replenishment Report";

            //date time
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String formattedDate = sdf.format(c.getTime());

            //document number
            String spoolPrefix = DocumentInfo.documentPrefix;
            // The raw DocumentInfo.documentNumber is printed here, with nothing added to it.
            int spoolNumber = DocumentInfo.documentNumber;

            //go to next line
            sb.append("\r\n");
            // The header adds 8 to lineCount: a blank line, the title with the page number, the
            // dashes, the date, salesman, route and document lines, and a closing blank line.
            this.lineCount++;

            //print spool name
            sb.append(TextFormat.padText(spool, 30, 'R'));

            //print page number
            this.printPageNumber(sb, true);
            sb.append(TextFormat.repeat("-", 24));
            sb.append("\r\n");
            this.lineCount++;

            //print print date
            sb.append(TextFormat.padText("Print Date", 11, 'R'));
            sb.append(TextFormat.padText(":", 2, 'R'));
            sb.append(formattedDate);
            sb.append("\r\n");
            this.lineCount++;

            //print salesman
            sb.append(TextFormat.padText("Salesman  ", 11, 'R'));
            sb.append(TextFormat.padText(":", 2, 'R'));
            sb.append(TextFormat.padText(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.salesmanName(), 67, 'R'));
            sb.append("\r\n");
            this.lineCount++;

            //print route
            sb.append(TextFormat.padText("Route     ", 11, 'R'));
            sb.append(TextFormat.padText(":", 2, 'R'));
            sb.append(TextFormat.padText(RouteInfo.routeCode + " - " + RouteInfo.routeName, 67, 'R'));
            sb.append("\r\n");
            this.lineCount++;

            //print document
            sb.append(TextFormat.padText("Document  ", 11, 'R'));
            sb.append(TextFormat.padText(":", 2, 'R'));
            sb.append(spoolPrefix);
            sb.append("-");
            sb.append(spoolNumber);

            //close
            sb.append("\r\n");
            sb.append("\r\n");
            this.lineCount++;
            this.lineCount++;
        } catch (Exception ex) {
            Logger.logException("printHeaderBlock", ex, StockReplenishPrinter.class.getSimpleName());
        }
        return sb;
    }

    /**
     * Appends a right-side page label: 40 spaces when it follows the 30-column title, or 70 when
     * it stands on its own line after a break.
     */
    public final StringBuilder printPageNumber(StringBuilder sb, boolean hasHeading) {
        try {
            int spaces = 70;
            if (hasHeading == true) {
                spaces = 40;
            }

            sb.append(TextFormat.spaces(spaces));

            //total page count
            int itemCount = this.printItems.size();
            int pageCount;
            // Up to 34 printItems make one page. Beyond that, 10 lines are added for the header
            // and signature blocks, and the total is divided into 43-line pages, rounding up.
            if (itemCount > 34) {
                int totalLineCount = itemCount; //total lines count

                //increase to count header and signature blocks
                totalLineCount += 5;
                totalLineCount += 5;

                try {
                    //page number
                    pageCount = totalLineCount / 43;
                    // Example: 50 items give 60 lines, and 60 / 43 = 1 remainder 17, so 2 pages;
                    // 100 items give 110 lines, 2 remainder 24, so 3 pages.
                    int remainder = totalLineCount % 43;

                    //get next page break
                    if (remainder > 0) {
                        //increase page count
                        pageCount = pageCount + 1;

                        if (remainder > 43) {
                            //increase page count
                            pageCount = pageCount + 1;
                        }
                    }
                } catch (Exception ex) {
                    Logger.logException("getTotalPageCount", ex, StockReplenishPrinter.class.getSimpleName());
                    pageCount = 0;
                }
            } else {
                pageCount = 1;
            }

            sb.append(TextFormat.padText("Page :" + this.pageNumber + "/" + pageCount, 10, 'L'));
            sb.append("\r\n");
            this.lineCount++;
        } catch (Exception ex) {
            Logger.logException("printPageNo", ex, StockReplenishPrinter.class.getSimpleName());
        }
        return sb;
    }

    /**
     * Appends the salesman and supervisor signature lines, adding 5 to lineCount, then pads the
     * page with 65 minus lineCount blank lines, plus one more while firstPage is still set.
     */
    public final StringBuilder printSignatures(StringBuilder sb) {
        try {
            //go to next line
            sb.append("\r\n");
            this.lineCount++;
            sb.append("\r\n");
            this.lineCount++;

            //print salesman signature
            sb.append(TextFormat.padText("SalesMan:  ", 11, 'R'));
            sb.append(" ");
            sb.append(TextFormat.repeat("_", 25));
            sb.append("\r\n");

            //go to next line
            sb.append("\r\n");
            this.lineCount++;
            this.lineCount++;

            //print supervisor signature
            sb.append(TextFormat.padText("Supervisor:", 11, 'R'));
            sb.append(" ");
            sb.append(TextFormat.repeat("_", 25));
            sb.append("\r\n");
            this.lineCount++;

            //fill the remaining lines of the page
            int remLines = 65 - this.lineCount;

            //first page gets one extra line
            if (this.firstPage == true) {
                // Example: after an 8-line header and 30 detail lines, the signatures bring
                // lineCount to 43, so 22 blank lines follow, or 23 on the first page.
                remLines += 1;
            }

            sb.append(TextFormat.repeat("\r\n", remLines));
        } catch (Exception ex) {
            Logger.logException("printListHeader", ex, StockReplenishPrinter.class.getSimpleName());
        }
        return sb;
    }

    /*
   * method to print the column headers of individual lines
   */
    public final StringBuilder printColumnHeaders(StringBuilder sb) {
        // Writes the same 80-column layout as the detail lines in printBody (5, 1, 16, 1, 40, 1,
        // 5, 1, 10), then a dash rule under each column, adding 2 to lineCount.
        try {
            //column headers
            sb.append(TextFormat.padText("S.No", 5, 'R'));
            sb.append(TextFormat.padText("", 1, 'R'));
            sb.append(TextFormat.padText("Item", 16, 'R'));
            sb.append(TextFormat.padText("", 1, 'R'));
            sb.append(TextFormat.padText("Description", 40, 'R'));
            sb.append(TextFormat.padText("", 1, 'R'));
            sb.append(TextFormat.padText("UOM", 5, 'L'));
            sb.append(TextFormat.padText("", 1, 'R'));
            sb.append(TextFormat.padText("Qty", 10, 'L'));
            sb.append("\r\n");
            this.lineCount++;

            //column header lines
            sb.append(TextFormat.repeat("-", 5));
            sb.append(TextFormat.padText("", 1, 'R'));
            sb.append(TextFormat.repeat("-", 16));
            sb.append(TextFormat.padText("", 1, 'R'));
            sb.append(TextFormat.repeat("-", 40));
            sb.append(TextFormat.padText("", 1, 'R'));
            sb.append(TextFormat.repeat("-", 5));
            sb.append(TextFormat.padText("", 1, 'R'));
            sb.append(TextFormat.repeat("-", 10));
            sb.append("\r\n");
            this.lineCount++;
        } catch (Exception ex) {
            Logger.logException("printListHeader", ex, StockReplenishPrinter.class.getSimpleName());
        }
        return sb;
    }
}
