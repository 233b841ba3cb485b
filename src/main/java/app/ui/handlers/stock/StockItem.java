package app.ui.handlers.stock;

/**
 * One stock line (item, unit of measure, quantities, prices) as the stock, load and invoice
 * reports pass it around. Plain public fields, filled by the report that builds the list.
 * Quantity keys such as loadQuantityDisplay hold a per-unit quantity text ("2/5": largest unit
 * first) that DocumentInfo splits into one line per unit.
 */
public class StockItem {
    public int id;
    public int recordId;
    public int itemId;
    public int itemNumber;
    public int number;
    public String code;
    public String itemCode;
    public String item_code;

    public String name;
    public String itemName;
    public String description;
    public String itemDescription;
    public String altDescription;
    public String desc_eng;
    public String desc_lang;
    public String item_types;
    public String itemGroup;

    public String uom;
    public String unitOfMeasure;
    public String uomCode;

    public String loadQuantityDisplay;
    public String displayQuantity;
    public String qtyText;
    public String qty_uom;
    public String uomKey;
    public String uomSet;
    public String detailKey;
    public String batch;

    public double quantity;
    public double qty;
    public double loadQty;
    public double loadQuantity;
    public double orgQuantity;
    public double saleQuantity;
    public double stockQty;
    public double piQty;
    public double pieceQty;
    public double countedQty;
    public double outLoad;
    public double weight;
    public double lipiCount;
    public double unloadQty;
    public double damagedUnloadQty;
    public double vanSpoilReturnsQty;
    public String pendingQty;
    public String loadRequest;

    public double price;
    public double itemPrice;
    public double unitCost;
    public double mrp;
    public double totalTaxAmount;
    public double itemTaxAmount1;
    public int taxId;
    public int taxId1;
}
