/*
 * Produces the printed text of an order or invoice on a 63-column layout. generateOrderReport
 * stores the Android context, centres the configured header text and adds a document title. It
 * then calls appendOrderHeader for the company, customer, route and document details, and
 * appendOrderDetails, which inserts the item lines from buildItemDetails and adds the footer and
 * signatures. appendOrderHeader sets balanceDue on the instance and buildItemDetails prints it, so
 * the header has to be built first. Per-line values and totals live in instance fields, so one
 * instance builds one report at a time.
 */
package app.receipt;

import android.content.Context;

import app.common.io.PrinterStringUtils;
import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.DivisionLookup;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.model.TaxCalculator;
import app.util.DocumentType;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;
import java.util.Map;

public class OrderReport7 {

    /**
     * Per-line working values. buildItemDetails overwrites them for each item, so after a run they
     * hold the last line's values.
     */
    public String itemCode;
    public String description;
    public String uom;
    public int quantity;
    public double lineDiscount;
    public double unitPrice;
    public double lineAmount;
    /**
     * Reset at the start of buildItemDetails and accumulated across its loop.
     */
    public int totalQuantity;
    public double runningTotal;
    public double lineGross;
    public byte paymentType;
    /**
     * Set from BalanceDueAmount in appendOrderHeader and printed on the TOTAL row by
     * buildItemDetails.
     */
    public double balanceDue;
    /**
     * Set by generateOrderReport and used for the tax lookup, the division name and the footer, so
     * calling the other methods directly needs it assigned first.
     */
    public Context context = null;
    public String newline = "\r\n";
    public double grossDiscountTotal = 0.0;
    public double amountTotal = 0.0;
    /**
     * Width used to centre the header text; the dash rows and column widths below also add up to
     * 63.
     */
    public int lineWidth=63;

    /**
     * Elements of the raw list must be OrderItem; any other element throws ClassCastException,
     * which is logged, and the text built so far is returned. The totals are reset first, so
     * repeated calls don't carry sums over.
     */
    public final String buildItemDetails(ArrayList multiItems) {
        String itemTrnDetails = null;

        try {
            this.totalQuantity = 0;
            this.runningTotal = 0.0;
            this.amountTotal = 0.0;
            this.grossDiscountTotal = 0.0;
            itemTrnDetails = "";
            // Holds 0.0 throughout: it is reset to 0.0 after each line and read only as the unit
            // price of free lines.
            double eachItemTaxRate = 0.0;

            // Customer's tax rate, only looked up in tax mode 1
            double customerTaxRate = 0.0;
            // In tax mode 1 the rate is looked up once from TaxCalculator for the current
            // CustomerInfo.customerId and reused for every line.
            if (AppSettings.taxMode == 1) {
                TaxCalculator taxCalculator = new TaxCalculator(this.context);
                customerTaxRate = taxCalculator.calculate(CustomerInfo.customerId);
            }

            for (int i = 0; i < multiItems.size(); ++i) {
                this.lineAmount = 0.0;
                this.lineGross = 0.0;
                OrderItem item = (OrderItem) multiItems.get(i);
                int orderNo = item.id;
                this.itemCode = item.itemCode;
                this.description = item.description;
                // The quantity is truncated to an int, e.g. 2.7 becomes 2, and that value feeds
                // the gross, the printed quantity and the total quantity.
                this.quantity = (int) item.quantity;
                this.uom = item.uom;


                // A focIndicator of 1 marks a free line: it starts with no discount and a unit
                // price of 0.0, so its gross is zero.
                if (item.focIndicator == 1) {
                    this.lineDiscount = 0.0;
                    this.unitPrice = eachItemTaxRate;
                } else {
                    this.lineDiscount = item.baseValue;
                    this.unitPrice = item.unitPrice;
                }

                // lineGross was reset above, so this is unit price times quantity, e.g. 4.25 × 3 =
                // 12.75.
                this.lineGross += this.unitPrice * this.quantity;


                if (AppSettings.taxMode != 1) {
                    if (item.discountPercentage > 0.0) {
                        this.lineDiscount += item.discountPercentage / 100.0 * item.baseValue;
                    }

                    this.lineAmount = TextFormat.round(item.taxRate, CurrencySettings.decimalPlaces);
                } else {
                    // In tax mode 1 a positive item percentage only switches this term on, and the
                    // rate added is customerTaxRate; e.g. rate 5 on baseValue 50 adds 2.5.
                    if (item.discountPercentage > 0.0) {
                        this.lineDiscount += customerTaxRate / 100.0 * item.baseValue;
                    }


                    // computeLinear receives taxRate, customerTaxRate, 100.0 and taxRate again,
                    // and its result is rounded to the currency's decimal places.
                    this.lineAmount = TextFormat.round(PrinterStringUtils.computeLinear(item.taxRate, customerTaxRate, 100.0, item.taxRate), CurrencySettings.decimalPlaces);
                }


                this.totalQuantity += this.quantity;
                // runningTotal is rounded after each addition, while amountTotal below sums the
                // already rounded line amounts without rounding the sum.
                this.runningTotal = TextFormat.round(this.runningTotal + this.lineAmount, CurrencySettings.decimalPlaces);

                // Each line takes 18+2+8+1+8+1+12+1+12 = 63 columns, matching the heading row from
                // appendOrderHeader. Free lines print FOC where the UOM would go.
                itemTrnDetails = itemTrnDetails.concat(TextFormat.pad(this.itemCode, 18, 'R'));
                itemTrnDetails = itemTrnDetails.concat(TextFormat.spaces(2));
                if (item.focIndicator == 1) {
                    itemTrnDetails = itemTrnDetails.concat(TextFormat.pad("FOC", 8, 'R'));
                    itemTrnDetails = itemTrnDetails.concat(TextFormat.spaces(1));
                    itemTrnDetails = itemTrnDetails.concat(TextFormat.pad(String.valueOf(this.quantity), 8, 'L'));
                } else {
                    itemTrnDetails = itemTrnDetails.concat(TextFormat.pad(this.uom, 8, 'R'));
                    itemTrnDetails = itemTrnDetails.concat(TextFormat.spaces(1));
                    itemTrnDetails = itemTrnDetails.concat(TextFormat.pad(String.valueOf(this.quantity), 8, 'L'));
                }


                this.amountTotal += this.lineAmount;
                // The Disc Total row prints this sum of unit price times quantity over all lines.
                this.grossDiscountTotal += this.lineGross;

                itemTrnDetails = itemTrnDetails.concat(TextFormat.spaces(1)).concat(TextFormat.pad(TextFormat.formatAmount(this.lineDiscount), 12, 'L'));

                itemTrnDetails = itemTrnDetails.concat(TextFormat.spaces(1)).concat(TextFormat.pad(TextFormat.formatAmount(this.lineAmount), 12, 'L')).concat(this.newline);
                itemTrnDetails = itemTrnDetails.concat(TextFormat.pad(this.description, 63, 'R'));
                itemTrnDetails = itemTrnDetails.concat(this.newline);

                eachItemTaxRate = 0.0;
            }

            // Each summary row is 63 wide: 10 spaces plus label and value widths of 34+19, 33+20
            // and 21+6+26.
            itemTrnDetails = itemTrnDetails.concat(TextFormat.repeat("-", 63));
            itemTrnDetails = itemTrnDetails.concat(this.newline);
            itemTrnDetails = itemTrnDetails.concat(TextFormat.repeat(" ", 10));
            itemTrnDetails = itemTrnDetails.concat(TextFormat.pad("Amount Total", 34, 'R'));
            itemTrnDetails = itemTrnDetails.concat(TextFormat.pad(TextFormat.formatAmount(this.amountTotal), 19, 'L')).concat(this.newline);
            itemTrnDetails = itemTrnDetails.concat(TextFormat.repeat(" ", 10));
            itemTrnDetails = itemTrnDetails.concat(TextFormat.pad("Disc Total", 33, 'R'));
            itemTrnDetails = itemTrnDetails.concat(TextFormat.pad(TextFormat.formatAmount(this.grossDiscountTotal), 20, 'L')).concat(this.newline);
            itemTrnDetails = itemTrnDetails.concat(TextFormat.repeat(" ", 10));
            itemTrnDetails = itemTrnDetails.concat(TextFormat.pad("TOTAL", 21, 'R'));
            itemTrnDetails = itemTrnDetails.concat(TextFormat.pad(String.valueOf(this.totalQuantity), 6, 'L'));
            // Comes from the last appendOrderHeader call, and is 0.0 if none has run.
            itemTrnDetails = itemTrnDetails.concat(TextFormat.pad(TextFormat.formatAmount(this.balanceDue), 26, 'L')).concat(this.newline);
        } catch (Exception e) {
            Logger.logException("generateItemTrnDetails", e, OrderReport7.class.getSimpleName());
        }

        return itemTrnDetails;
    }


    /**
     * Appends the title and details to the given builder and returns that same builder. It also
     * stores balanceDue and paymentType for buildItemDetails. On an exception, the lines already
     * appended stay in the builder.
     */
    public final StringBuilder appendOrderHeader(StringBuilder report, Map<String, String> item, int documentType) {
        try {
            String customerCode = CustomerInfo.customerCode;
            String customerName = CustomerInfo.customerName;
            String documentPrefix = item.get("DocumentPrefix");
            int documentNumber = TextFormat.parseInt(item.get("DocumentNumber"));
            String date = TextFormat.formatDate("dd/MM/yyyy h:mm a");
            String divisionId = item.get("DivisionID");
            String divisionName = DivisionLookup.getName(context, TextFormat.parseInt(divisionId));
            balanceDue = TextFormat.parseDouble(item.get("BalanceDueAmount"));
            paymentType = (byte) TextFormat.parseInt(item.get("PaymentType"));

            // paymentType 0 means cash and any other value means credit. Only the purchase-order
            // type and type 2 get a title here.
            if (paymentType == 0) {
                if (documentType == DocumentType.purchaseOrder) {
                    report.append(TextFormat.pad(" ", 25, 'R'));
                    report.append("CASH ORDER").append(newline).append(newline);
                } else if (documentType == 2) {
                    report.append(TextFormat.pad(" ", 25, 'R'));
                    report.append("CASH INVOICE").append(newline).append(newline);
                }
            } else {
                if (documentType == DocumentType.purchaseOrder) {
                    report.append(TextFormat.pad(" ", 25, 'R'));
                    report.append("CREDIT ORDER").append(newline).append(newline);
                } else if (documentType == 2) {
                    report.append(TextFormat.pad(" ", 25, 'R'));
                    report.append("CREDIT INVOICE").append(newline).append(newline);
                }
            }

            report.append(TextFormat.pad("DISTRIBUTOR: " + AppSettings.companyName, 40, 'R')).append(newline);
            report.append(TextFormat.pad("PHONE: " + AppSettings.companyPhone, 40, 'R')).append(newline);
            // The address is skipped when it is blank or the literal text null. A
            // NullPointerException from a null field is caught below.
            if (!AppSettings.companyAddress.equals("null") && !AppSettings.companyAddress.trim().equals("")) {
                String addressLine = "ADDRESS: " + AppSettings.companyAddress;
                // The width is 40, or the line's own length if that is longer; e.g. a 52-character
                // address line is padded to 52.
                int width = addressLine.length() > 40 ? addressLine.length() : 40;
                report.append(TextFormat.pad(addressLine, width, 'R'));
                report.append(newline);
            }

            report.append(TextFormat.repeat("-", 63)).append(this.newline);
            report.append(TextFormat.pad("CUSTOMER: ", 10, 'R'));
            report.append(TextFormat.pad(customerCode + " - " + customerName, 35, 'R'));
            report.append(newline);
            report.append(TextFormat.pad("TEL     : ", 10, 'R'));
            report.append(TextFormat.pad(CustomerInfo.phone, 35, 'R'));
            report.append(newline);
            report.append(TextFormat.pad("CONTACT NAME : " + CustomerInfo.contactName, 45, 'R'));
            report.append(newline);
            report.append(TextFormat.pad("ADDRESS : ", 10, 'R'));
            report.append(TextFormat.pad(CustomerInfo.address1, 35, 'R'));
            report.append(newline);
            report.append(TextFormat.pad(CustomerInfo.address2 + CustomerInfo.address3, 48, 'R'));
            report.append(newline);
            report.append(TextFormat.repeat("-", 63)).append(newline);
            report.append(TextFormat.pad("ROUTE NO:", 12, 'R'));
            report.append(TextFormat.pad(RouteInfo.routeCode, 10, 'R'));
            report.append(newline);
            report.append(TextFormat.pad("SALESMAN: ", 10, 'R'));
            report.append(TextFormat.pad(SalesmanInfo.salesmanName + " - " + SalesmanInfo.getCode(), 30, 'R'));
            report.append(newline);
            report.append(TextFormat.pad("DIVISION: " + divisionName, 30, 'R'));
            report.append(newline);
            // Other document types leave the label empty, so only the number is printed.
            String documentType1 = "";
            if (documentType == DocumentType.purchaseOrder) {
                documentType1 = "ORDER NO:";
            } else if (documentType == 2) {
                documentType1 = "INVOICE NO:";
            }

            report.append(TextFormat.pad(documentType1, 12, 'R'));
            // Prefix and number are joined directly, e.g. prefix SO and number 42 print SO42.
            report.append(TextFormat.pad(documentPrefix + documentNumber, 28, 'R'));
            report.append(newline);
            report.append(TextFormat.pad("DATE: " + date, 40, 'R'));

            report.append(newline);
            report.append(TextFormat.repeat("-", 63));
            report.append(this.newline);
            report.append(TextFormat.pad("Item Code", 18, 'R'));
            report.append(TextFormat.spaces(2));
            report.append(TextFormat.pad("UOM", 8, 'R'));
            report.append(TextFormat.spaces(1));
            report.append(TextFormat.pad("QTY", 8, 'L'));
            report.append(TextFormat.spaces(1));
            report.append(TextFormat.pad("U.Price", 12, 'L'));
            report.append(TextFormat.spaces(1));
            report.append(TextFormat.pad("Amount", 12, 'L'));
            report.append(newline);
            report.append(TextFormat.pad("Item Description", 63, 'R'));
            report.append(this.newline);
            report.append(TextFormat.repeat("-", 63));
            report.append(this.newline);
        } catch (Exception e) {
            Logger.logException("generateOrderHeader", e, OrderReport7.class.getSimpleName());
        }

        return report;
    }

    /**
     * report is created before anything can fail, so any exception returns the empty or partial
     * text built so far. The orderInfo fallback applies only if report is still null.
     */
    public String generateOrderReport(Context context, ArrayList<OrderItem> items, Map<String, String> orderInformation, int documentType) {
        StringBuilder report = null;
        String orderInfo = null;

        try {
            this.context = context;
            report = new StringBuilder();
            orderInfo = AppSettings.headerText;
            // A header of only whitespace is skipped. spaceLength is half the free width: a
            // 23-character header gives (63 - 23) / 2 = 20 and is padded to 43 characters, and
            // integer division drops the half for odd remainders.
            if (!orderInfo.trim().equals("") && orderInfo.length() > 0) {
                int spaceLength = (lineWidth- orderInfo.length()) / 2;
                report.append(newline);
                report.append(TextFormat.pad(orderInfo, spaceLength + orderInfo.length(), 'L'));
                report.append(newline);
            }

            if (documentType == DocumentType.purchaseOrder) {
                report.append(TextFormat.pad(" ", 25, 'R'));
                report.append("PURCHASE ORDER");
                report.append(newline);
                report.append(newline);
            } else if (documentType == 2) {
                report.append(TextFormat.pad(" ", 25, 'R'));
                report.append("SALES INVOICE");
                report.append(newline);
                report.append(newline);
            }

            // The header must come before the details because it sets balanceDue, which the TOTAL
            // row prints.
            this.appendOrderHeader(report, orderInformation, documentType);
            appendOrderDetails(report, items, orderInformation);

        } catch (Exception e) {
            Logger.logException("generateOrderReport", e, OrderReport7.class.getSimpleName());
        }

        return report != null ? report.toString() : orderInfo;
    }

    /**
     * Appends the item block, a dash row, the division footer from DivisionLookup, two signature
     * lines and trailing blank lines. The footer lookup needs the context set by
     * generateOrderReport.
     */
    public final StringBuilder appendOrderDetails(StringBuilder report, ArrayList<OrderItem> multiItems, Map<String, String> item) {
        try {
            String customerId = item.get("CustomerID");
            report.append(buildItemDetails(multiItems));
            double netOfAmount = TextFormat.parseDouble(item.get("NetOffAmount"));
            netOfAmount = TextFormat.round(netOfAmount, 2);
            report.append(TextFormat.repeat("-", 63));
            report.append(this.newline);
            report.append(this.newline);
            String footer = DivisionLookup.getFooter(this.context);
            report.append(footer);
            report.append(this.newline);
            report.append(this.newline);
            report.append(this.newline);
            report.append(TextFormat.pad("CUSTOMER SIGN:", 14, 'R'));
            report.append(TextFormat.repeat("_", 44));
            report.append(this.newline);
            report.append(this.newline);
            report.append(this.newline);
            report.append(TextFormat.pad("SALESMAN SIGN:", 14, 'R'));
            report.append(TextFormat.repeat("_", 44));
            report.append(this.newline);
            report.append(this.newline);
            report.append(this.newline);
            report.append(this.newline);
            report.append(this.newline);
            report.append(this.newline);
            report.append(this.newline);
        } catch (Exception e) {
            Logger.logException("generateOrderDetails", e, OrderReport7.class.getSimpleName());
        }

        return report;
    }

    /**
     * An inner, non-static class, so each instance is created through an OrderReport7 instance.
     * buildItemDetails reads its fields directly, and the setters only assign.
     */
    public class OrderItem {
        public int id;
        public String itemCode;
        public String description;
        public double quantity;
        public String uom;
        public int focIndicator;
        public double baseValue;
        public double unitPrice;
        public double netAmount;
        public double taxRate;
        public double discountPercentage;

        public void setNetAmount(double netAmount) {
            this.netAmount = netAmount;
        }

        public void setFocIndicator(int focIndicator) {
            this.focIndicator = focIndicator;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public void setBaseValue(double baseValue) {
            this.baseValue = baseValue;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public void setUom(String uom) {
            this.uom = uom;
        }

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }

        public void setTaxRate(double taxRate) {
            this.taxRate = taxRate;
        }

        public void setDiscountPercentage(double discountPercentage) {
            this.discountPercentage = discountPercentage;
        }
    }
}
