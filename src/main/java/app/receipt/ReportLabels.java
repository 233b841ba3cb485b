/*
 * Holds English default captions as public, non-final instance fields, grouped by the report that
 * reads them. Each new instance starts from these texts, and a report changes the fields of its
 * own instance for another language, which leaves other instances as they were.
 */
package app.receipt;

/**
 * The captions of the localized order reports (OrderReport, OrderReport2, OrderReport4,
 * OrderReport5), in English; a report overwrites the ones its language prints differently.
 */
public class ReportLabels {

    // OrderReport
    public String title = "SALES ORDER";
    /**
     * The four groups repeat texts such as Order No, Salesman and Customer in separate fields.
     * Changing one group's caption leaves the same text in the other groups unchanged.
     */
    public String documentNo = "Order No";
    public String orderDate = "Order Date";
    public String salesman = "Salesman";
    public String salesmanPhone = "Salesman Tel";
    public String customerId = "Customer ID";
    public String itemCode = "Item Code";
    public String itemName = "Item Name";
    public String price = "Price/Case";
    public String quantity = "Qty(Cs/Pcs)";
    public String discount = "Discount";
    public String amount = "Amount";
    public String total = "Total";
    public String finalDiscount = "Final Discount";
    public String balanceDue = "Balance Due";
    /**
     * Has the same text as salesman but is a separate field, so the signature caption can differ
     * from the header caption.
     */
    public String salesmanSignature = "Salesman";
    public String deliveredBy = "Delivered By";
    public String customer = "Customer";

    // OrderReport2
    public String dateTimeLabel = "SALES ORDER";
    public String documentNoLabel = "Order No";
    public String dateLabel = "Order Date";
    public String routeLabel = "Salesman";
    public String customerLabel = "Customer";
    public String codeHeader = "Item Code";
    public String nameHeader = "Item Name";
    /**
     * qtyHeader holds the unit-price caption and amountHeader holds the quantity caption. A
     * translation must follow the text, not the field name.
     */
    public String qtyHeader = "Unit Price";
    public String amountHeader = "Qty(Cs/Pcs)";
    public String discountHeader = "Discount";
    public String totalHeader = "Net Amount";
    public String totalLabel = "Total";
    public String netOffLabel = "Final Discount";
    /**
     * This group's balance caption reads differently from OrderReport's balanceDue, although both
     * stand for the amount after the final discount.
     */
    public String balanceDueLabel = "Total After Discount";
    /**
     * The brackets and spaces are part of the caption and leave an empty box in front of each
     * option. The dots in the credit option leave room for a number of days.
     */
    public String cashOption = "[  ] Cash";
    public String chequeOption = "[  ] Credit ... days";
    public String footerLeft = "Customer";
    public String footerRight = "Salesman";

    // OrderReport4
    public String orderNumberLabel = "Order No:";
    /**
     * The colon is part of these captions' text, so a translation must keep it wherever it is
     * wanted.
     */
    public String orderDateLabel = "Date:";
    public String salesmanLabel = "Salesman:";
    public String customerAddressLineLabel = "Outlet:";
    public String customerNameLabel = "Name:";
    public String divisionLabel = "Division";
    public String addressLabel = "Add:";
    public String customerPhoneLabel = "Tel:";
    public String salesmanPhoneLabel = "Salesman Tel:";
    public String priceLabel = "Price";
    public String itemNameLabel = "Item Name";
    public String taxLabel = "Tax";
    public String netValueLabel = "Net Value";
    public String itemCodeLabel = "Item Code";
    public String uomLabel = "UOM";
    public String subTotalLabel = "Sub Total";
    public String leftSignatureLabel = "Customer";
    public String middleSignatureLabel = "Delivered By";
    public String rightSignatureLabel = "Salesman";

    // OrderReport5
    public String printDateLabel = "Print Date";
    public String documentDateLabel = "Date:";
    public String customerCodeLabel = "Code:";
    public String locationLabel = "Location";
    public String phoneLabel = "Tel:";
    public String descriptionHeader = "Description";
    public String taxHeader = "Tax";
    public String netValueHeader = "Net Value";
    public String priceHeader = "Price";
    /**
     * noteHeader holds the quantity caption, whatever its name suggests.
     */
    public String noteHeader = "Qty";
    public String footerLeftLabel = "Customer";
    public String footerCenterLabel = "Delivered By";
    public String footerRightLabel = "Salesman";
}
