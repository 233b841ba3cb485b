/*
 * Defines the record types an order is assembled from: a priced item, a line detail, an item
 * entry, a charge, and OrderRecord, a wide per-order record that also carries line-level figures.
 * None of them computes totals; each getter hands back what a caller last stored, except
 * getAddress, which turns a null address into an empty string, and getItemType, which returns the
 * numeric item type as text. All are inner classes, so each needs an OrderDetails instance to be
 * created, as in details.new OrderItem().
 */
package app.orders;

import java.util.ArrayList;

public class OrderDetails {

    /**
     * A priced item keyed by itemCode and itemLine; listPrice and discount have no accessors and
     * are read or written as public fields.
     */
    public class OrderItem {

        public String itemCode;
        public int itemLine;
        public double listPrice;
        public double discount;
        public double unitPrice;

        public String getItemCode() {
            return this.itemCode;
        }

        /**
         * Stores the price as given; nothing here derives unitPrice from listPrice or discount, so
         * callers set it after their own calculation.
         */
        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }

        public int getItemLine() {
            return this.itemLine;
        }

        public double getUnitPrice() {
            return this.unitPrice;
        }
    }

    /**
     * A line's item code, description, cost, quantity, unit, location and weight; only four of
     * these have getters, and the rest are read as fields.
     */
    public class OrderLineDetail {

        public String lineCode;
        public String lineDescription;
        public double unitCost;
        public double lineQuantity;
        public String lineUnit;
        public String lineLocation;
        public double lineWeight;
        // The pre-order document's names for a line's figures.
        public double code, quantity;

        /**
         * Returns lineQuantity, not the quantity field declared above it; the two are separate,
         * and a caller filling one does not fill the other.
         */
        public double getLineQuantity() {
            return this.lineQuantity;
        }

        public String getLineCode() {
            return this.lineCode;
        }

        public double getUnitCost() {
            return this.unitCost;
        }

        public String getLineUnit() {
            return this.lineUnit;
        }

    }

    /**
     * An item line with its code, name, unit, category, case size, price, amount, discount and
     * status; it has no methods, and every String field starts as null.
     */
    public class ItemEntry {

        public String itemCode;
        public int lineNumber;
        public String itemName;
        public String unitCode;
        public String categoryCode;
        public int caseSize;
        public double price;
        public double amount;
        public int status;
        public double discount;
        public String remark;
        public int type;
        public String reference;
    }

    /**
     * One extra charge on an order with its code, type, sequence, status, amount and flags;
     * chargeCount is set to 0 explicitly, which matches the default the other int fields get
     * anyway.
     */
    public class OrderCharge {

        public String chargeCode;
        public int chargeType;
        public int chargeSequence;
        public int chargeStatus;
        public double chargeAmount;
        public int chargeFlags;
        public int chargeCount = 0;
    }

    /**
     * The full order record: header figures, customer and shipping details, tax, warehouse and
     * zone data, and the line-level figures documents print. Fields without an initializer start
     * at 0, 0.0, false or null, so a String getter such as getCustomerName returns null until its
     * field is assigned. Many fields have only a getter or only a setter, and the rest are read
     * and written directly.
     */
    public class OrderRecord {

        public double discountValue;
        public String warehouseCode;
        public boolean approved;
        public double baseAmount;
        public String warehouseName;
        public String invoiceNumber;
        public double caseQuantity;
        public String carrierCode;
        public double creditLimit;
        public double pieceQuantity;
        public double depositAmount;
        public int dayCount;
        public double exciseAmount;
        public double extendedAmount;
        public double freightAmount;
        public double freeQuantity;
        public int freeItemCount;
        public double grossAmount;
        public String groupCode;
        public int headerId;
        public String handlingCode;
        public String headerNote;
        public int itemCount;
        public String itemDescription;
        public double jobCost;
        public double jumboFee;
        public String journalCode;
        public String kindCode;
        public double keyAmount;
        public double kickback;
        public double listPrice;
        public double lastPrice;
        public double margin;
        public String memo;
        public double minimumAmount;
        public String customerName;
        public int noteCount;
        public int orderType;
        public double otherCharge;
        public double overrideAmount;
        /**
         * Starts as null and is never created here, so callers assign a list before adding line
         * details; getLineDetails returns this same list object.
         */
        public ArrayList<OrderLineDetail> lineDetails;
        public String poNumber;
        public String priceGroup;
        public String quoteNumber;
        public double quota;
        public int quantityType;
        public String reference;
        public double rebate;
        public double returnAmount;
        public String shipToCode;
        public String shipVia;
        public double salesAmount;
        public double taxAmount;
        public int taxCode;
        public double taxRate;
        public boolean taxable;
        public int unitCount;
        public double upperBound;
        public double variance;
        public double volume;
        public double weight;
        public int warehouseId;
        public int sequence;
        public double exchangeRate;
        public int year;
        public double yearToDate;
        public double zoneCharge;
        public int zoneId;
        public String address;
        public int attempts;
        public String accountCode;
        public String billTo;
        public double balance;
        public double bonusAmount;
        public double bankCharge;
        public String customerCode;
        public String categoryCode;
        public int clerkId;
        public int chargeCount;
        public String description;
        public double dueAmount;
        public double discountRate;
        public double deliveryCharge;
        public String exchangeCode;
        public String extraNote;
        public int errorCount;
        public double extraAmount;
        public String firstName;
        public String fulfillmentCode;
        public double fuelSurcharge;
        public int fulfillmentStatus;
        public String gateway;
        public String giftMessage;
        public double gain;
        public String grade;
        public String headline;
        public double holdAmount;
        public int hitCount;
        public String hint;
        public String image;
        public double interest;
        public int itemLine;
        public String internalCode;
        public String jobName;
        public double jobAmount;
        public String journal;
        public String jurisdiction;
        public String key;
        public double keyValue;
        public String kind;
        public double kitPrice;
        public double lateFee;
        public double limit;
        public String lines;
        public double loyaltyPoints;
        public double markup;
        public double maxValue;
        public String mode;
        public double minimum;
        public int number;
        public double nominalRate;
        public String name;
        public double netValue;
        public double ordered;
        public double offset;
        public String orderNumber;
        public double orderTotal;
        public String product;
        public String packCode;
        public String paymentMode;
        public int pages;
        public double quantity;
        public double quotedPrice;
        public String quoteStatus;
        public String quoteType;
        public double rate;
        public double reserveAmount;
        public String reason;
        public double subtotal;
        public int shipCount;
        public String state;
        public double total;
        public int tier;
        public String city;
        public double unitPrice;
        public double unitCost;
        public String unitCode;
        public String uomCode;
        public double value;
        public double valueDiscount;
        public String vendor;
        public String vehicle;
        public String routeCode;
        public double weightAmount;
        public String country;
        public double extraCharge;
        public double exciseRate;
        public String xref;
        public double yieldValue;
        public String yieldCode;
        public String zipCode;
        public String zoneCode;
        public String zoneName;
        public String zoneDescription;
        /**
         * Explicit defaults for the record's running figures and status flags; they equal Java's
         * own defaults except flag, which starts as "Y", and comment, which starts empty rather
         * than null.
         */
        public boolean voided = false;
        public double yieldAmount = 0.0d;
        public double zeroBalance = 0.0d;
        public double advanceAmount = 0.0d;
        public boolean excluded = false;
        public String flag = "Y";
        public int lineType = 0;
        public int itemType = 0;
        public boolean nonTaxable = false;
        public double adjustment = 0.0d;
        public String comment = "";
        public double runningTotal = 0.0d;
        public double tempTotal = 0.0d;
        public double amount = 0.0d;
        // Line fields the sales documents and return screens read.
        public String itemCode, itemName, uom, barcode, discountType, gstRate, quantityText, remarks;
        public String productId, productName, productDescription, reasonCode, returnType;
        public String mItemCode, mItemName, mItemDescription, mUnitOfMeasure;
        /**
         * These int markers take any value a caller stores; nothing here restricts them to 0 and
         * 1.
         */
        public int focFlag, freeFlag, freeItemFlag, mFreeFlag, sortOrder, uomId;
        public double price, basePrice, uomPrice, conversionFactor, priceExcludingVat, grossUnitValue;
        public double discount, unitDiscount, discountPerUnit, discountAmount;
        public double unitVat, vatRate, vatPercent, vatDeduction, taxPercent, taxPerUnit, unitTax, unitTaxAmount;
        public double totalTax, exciseTax, netAmount, lineAmount, lineTotal;
        public double mQty, mUnitPrice, mNetUnit, mVatUnit, mDiscountUnit, mLineTotal;
        // Pre-order document and GST invoice line fields.
        public String code, preOrderQuantity;
        public int freeOfCharge;
        public double orderQuantity, grossValue, extraPerUnit, lineDiscount, netPrice, taxValue, extraDiscount;
        public double igQuantity, loqQuantity, endInventoryFirst, endInventorySecond, endInventoryThird, endInventoryFourth;

        public String getProduct() {
            return this.product;
        }

        public void setOffset(double offset) {
            this.offset = offset;
        }

        public double getNetValue() {
            return this.netValue;
        }

        public double getAdvanceAmount() {
            return this.advanceAmount;
        }

        /**
         * rate is separate from nominalRate, taxRate, discountRate and exchangeRate; each has its
         * own field, and setting one leaves the others unchanged.
         */
        public void setRate(double rate) {
            this.rate = rate;
        }

        public double getFreeQuantity() {
            return this.freeQuantity;
        }

        public String getDescription() {
            return this.description;
        }

        public void setQuota(double quota) {
            this.quota = quota;
        }

        public int getOrderType() {
            return this.orderType;
        }

        public double getListPrice() {
            return this.listPrice;
        }

        public void setOrdered(double ordered) {
            this.ordered = ordered;
        }

        public double getOtherCharge() {
            return this.otherCharge;
        }

        public double getBalance() {
            return this.balance;
        }

        public double getOffset() {
            return this.offset;
        }

        public int getSequence() {
            return this.sequence;
        }

        public String getInvoiceNumber() {
            return this.invoiceNumber;
        }

        /**
         * Converts the int itemType to text with String.valueOf, so itemType 3 gives "3" and a new
         * record gives "0"; getLineType, by contrast, returns its value as an int.
         */
        public String getItemType() {
            return String.valueOf(this.itemType);
        }

        public int getItemLine() {
            return this.itemLine;
        }

        public double getTempTotal() {
            return this.tempTotal;
        }

        public double getDepositAmount() {
            return this.depositAmount;
        }

        public String getShipToCode() {
            return this.shipToCode;
        }

        public double getRate() {
            return this.rate;
        }

        /**
         * Returns the stored chargeCount; it has no setter, and nothing here updates it when
         * charges are added.
         */
        public int getChargeCount() {
            return this.chargeCount;
        }

        public double getExtraAmount() {
            return this.extraAmount;
        }

        public String getGroupCode() {
            return this.groupCode;
        }

        public String getHeaderNote() {
            return this.headerNote;
        }

        /**
         * itemCount is a stored number, not the size of lineDetails; it changes only through
         * setItemCount or the field.
         */
        public int getItemCount() {
            return this.itemCount;
        }

        public int getNumber() {
            return this.number;
        }

        public String getCustomerName() {
            return this.customerName;
        }

        public double getQuota() {
            return this.quota;
        }

        public String getCustomerCode() {
            return this.customerCode;
        }

        public double getJumboFee() {
            return this.jumboFee;
        }

        public double getValue() {
            return this.value;
        }

        public double getTaxRate() {
            return this.taxRate;
        }

        public String getExchangeCode() {
            return this.exchangeCode;
        }

        /**
         * Replaces a null address with an empty string and stores it before returning, so this
         * getter never returns null and its first call also changes the field; setAddress(null)
         * brings the null back until the next call.
         */
        public String getAddress() {
            if (this.address == null) {
                this.address = "";
            }
            return this.address;
        }

        public String getFirstName() {
            return this.firstName;
        }

        public int getYear() {
            return this.year;
        }

        public double getDiscountValue() {
            return this.discountValue;
        }

        public int getAttempts() {
            return this.attempts;
        }

        /**
         * zeroBalance starts at 0.0 and has no setter, so it changes only when a caller writes the
         * field.
         */
        public double getZeroBalance() {
            return this.zeroBalance;
        }

        public double getOrdered() {
            return this.ordered;
        }

        public String getBillTo() {
            return this.billTo;
        }

        public String getKey() {
            return this.key;
        }

        public String getComment() {
            // Returns an empty string until setComment is called, unlike most String getters here,
            // which return null for an unset field.
            return this.comment;
        }

        public double getExtendedAmount() {
            return this.extendedAmount;
        }

        public double getTotal() {
            return this.total;
        }

        public String getRouteCode() {
            return this.routeCode;
        }

        public double getExchangeRate() {
            return this.exchangeRate;
        }

        public double getKeyAmount() {
            return this.keyAmount;
        }

        public double getQuantity() {
            return this.quantity;
        }

        public double getVolume() {
            return this.volume;
        }

        public double getCaseQuantity() {
            return this.caseQuantity;
        }

        public double getFuelSurcharge() {
            return this.fuelSurcharge;
        }

        public double getPieceQuantity() {
            return this.pieceQuantity;
        }

        /**
         * Reads only taxable; isNonTaxable reads a separate field, setTaxable changes only
         * taxable, and nothing keeps the two opposite.
         */
        public boolean isTaxable() {
            return this.taxable;
        }

        public double getSubtotal() {
            return this.subtotal;
        }

        /**
         * Overwrites subtotal as given; nothing here adds lines up or updates total, tempTotal or
         * runningTotal alongside it.
         */
        public void setSubtotal(double subtotal) {
            this.subtotal = subtotal;
        }

        public void setHitCount(int hitCount) {
            this.hitCount = hitCount;
        }

        public void setGateway(String gateway) {
            this.gateway = gateway;
        }

        public void setTaxable(boolean taxable) {
            this.taxable = taxable;
        }

        public int getLineType() {
            return this.lineType;
        }

        /**
         * voided starts false and has no setter here; it is set by assigning the field.
         */
        public boolean isVoided() {
            return this.voided;
        }

        /**
         * Returns the stored list itself, not a copy, so items a caller adds or removes change
         * this record; it returns null if no list was assigned.
         */
        public ArrayList<OrderLineDetail> getLineDetails() {
            return this.lineDetails;
        }

        /**
         * runningTotal has a setter but no getter here, so it is read through the field directly.
         */
        public void setRunningTotal(double runningTotal) {
            this.runningTotal = runningTotal;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public void setShipVia(String shipVia) {
            this.shipVia = shipVia;
        }

        public int getWarehouseId() {
            return this.warehouseId;
        }

        public double getZoneCharge() {
            return this.zoneCharge;
        }

        /**
         * Stores the discount only; value is not reduced by it, and setValue does not clear it.
         */
        public void setValueDiscount(double valueDiscount) {
            this.valueDiscount = valueDiscount;
        }

        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        public void setTaxCode(int taxCode) {
            this.taxCode = taxCode;
        }

        public double getJobCost() {
            return this.jobCost;
        }

        public String getKindCode() {
            return this.kindCode;
        }

        /**
         * weightAmount is separate from weight; setting one leaves the other as it was.
         */
        public void setWeightAmount(double weightAmount) {
            this.weightAmount = weightAmount;
        }

        public void setLineType(int lineType) {
            this.lineType = lineType;
        }

        public void setPoNumber(String poNumber) {
            this.poNumber = poNumber;
        }

        public double getCreditLimit() {
            return this.creditLimit;
        }

        public double getGain() {
            return this.gain;
        }

        /**
         * exciseRate is stored as given; exciseAmount and exciseTax are separate fields and are
         * not recomputed from it.
         */
        public void setExciseRate(double exciseRate) {
            this.exciseRate = exciseRate;
        }

        public void setHeaderId(int headerId) {
            this.headerId = headerId;
        }

        public void setVehicle(String vehicle) {
            this.vehicle = vehicle;
        }

        public String getExtraNote() {
            return this.extraNote;
        }

        public String getUomCode() {
            return this.uomCode;
        }

        public void setUnitCost(double unitCost) {
            this.unitCost = unitCost;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public void setQuoteNumber(String quoteNumber) {
            this.quoteNumber = quoteNumber;
        }

        public double getTaxAmount() {
            return this.taxAmount;
        }

        public String getReference() {
            return this.reference;
        }

        public void setAdvanceAmount(double advanceAmount) {
            this.advanceAmount = advanceAmount;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setYieldCode(String yieldCode) {
            this.yieldCode = yieldCode;
        }

        public double getMargin() {
            return this.margin;
        }

        public int getFulfillmentStatus() {
            return this.fulfillmentStatus;
        }

        public void setTempTotal(double tempTotal) {
            this.tempTotal = tempTotal;
        }

        public void setZoneName(String zoneName) {
            this.zoneName = zoneName;
        }

        public double getDiscountRate() {
            return this.discountRate;
        }

        public int getHitCount() {
            return this.hitCount;
        }

        public void setValue(double value) {
            this.value = value;
        }

        /**
         * warehouseCode, warehouseName and warehouseId are separate fields; the code and name
         * setters do not change the id, which has only a getter.
         */
        public void setWarehouseCode(String warehouseCode) {
            this.warehouseCode = warehouseCode;
        }

        public boolean isNonTaxable() {
            return this.nonTaxable;
        }

        public double getAdjustment() {
            return this.adjustment;
        }

        /**
         * discountValue is kept apart from discount, discountRate, discountAmount and
         * valueDiscount; setting one leaves the others as they were.
         */
        public void setDiscountValue(double discountValue) {
            this.discountValue = discountValue;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }

        /**
         * Returns "Y" until setFlag stores another value; setFlag(null) makes this return null.
         */
        public String getFlag() {
            return this.flag;
        }

        public double getValueDiscount() {
            return this.valueDiscount;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public void setHandlingCode(String handlingCode) {
            this.handlingCode = handlingCode;
        }

        public int getErrorCount() {
            return this.errorCount;
        }

        public double getWeightAmount() {
            return this.weightAmount;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public void setCarrierCode(String carrierCode) {
            this.carrierCode = carrierCode;
        }

        public double getDueAmount() {
            return this.dueAmount;
        }

        public double getExciseRate() {
            return this.exciseRate;
        }

        /**
         * caseQuantity and pieceQuantity are stored independently; nothing here converts cases to
         * pieces or updates quantity.
         */
        public void setCaseQuantity(double caseQuantity) {
            this.caseQuantity = caseQuantity;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCategoryCode() {
            return this.categoryCode;
        }

        public double getUnitCost() {
            return this.unitCost;
        }

        public void setPieceQuantity(double pieceQuantity) {
            this.pieceQuantity = pieceQuantity;
        }

        /**
         * customerCode and customerName are set independently; setting the code does not look up
         * the name.
         */
        public void setCustomerCode(String customerCode) {
            this.customerCode = customerCode;
        }

        public double getQuotedPrice() {
            return this.quotedPrice;
        }

        public int getFreeItemCount() {
            return this.freeItemCount;
        }

        public void setUpperBound(double upperBound) {
            this.upperBound = upperBound;
        }

        public void setExchangeCode(String exchangeCode) {
            this.exchangeCode = exchangeCode;
        }

        public double getLimit() {
            return this.limit;
        }

        public String getShipVia() {
            return this.shipVia;
        }

        /**
         * creditLimit is stored as given and is separate from limit, balance and dueAmount;
         * nothing here compares them.
         */
        public void setCreditLimit(double creditLimit) {
            this.creditLimit = creditLimit;
        }

        /**
         * firstName is a separate field from customerName and name; setting one does not fill the
         * others.
         */
        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public double getMaxValue() {
            return this.maxValue;
        }

        public int getTaxCode() {
            return this.taxCode;
        }

        /**
         * Stores the tax amount as given; taxRate, taxCode and the per-unit tax fields are not
         * recalculated from it.
         */
        public void setTaxAmount(double taxAmount) {
            this.taxAmount = taxAmount;
        }

        public void setBillTo(String billTo) {
            this.billTo = billTo;
        }

        public double getNominalRate() {
            return this.nominalRate;
        }

        public String getPoNumber() {
            return this.poNumber;
        }

        public void setRebate(double rebate) {
            this.rebate = rebate;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public int getPages() {
            return this.pages;
        }

        public String getVehicle() {
            return this.vehicle;
        }

        public void setMargin(double margin) {
            this.margin = margin;
        }

        /**
         * zoneCode, zoneName and zoneDescription are set one by one; nothing here looks one up
         * from another or from zoneId.
         */
        public void setZoneCode(String zoneCode) {
            this.zoneCode = zoneCode;
        }

        public String getJurisdiction() {
            return this.jurisdiction;
        }

        public String getMemo() {
            return this.memo;
        }

        public void setDueAmount(double dueAmount) {
            this.dueAmount = dueAmount;
        }

        public void setZoneDescription(String zoneDescription) {
            this.zoneDescription = zoneDescription;
        }

        public double getKitPrice() {
            return this.kitPrice;
        }

        public String getQuoteNumber() {
            return this.quoteNumber;
        }

        /**
         * quotedPrice is kept apart from price, unitPrice, listPrice and lastPrice; setting it
         * leaves them unchanged.
         */
        public void setQuotedPrice(double quotedPrice) {
            this.quotedPrice = quotedPrice;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public double getLoyaltyPoints() {
            return this.loyaltyPoints;
        }

        public String getYieldCode() {
            return this.yieldCode;
        }

        public void setLimit(double limit) {
            this.limit = limit;
        }

        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }

        public double getMinimum() {
            return this.minimum;
        }

        public String getZoneName() {
            return this.zoneName;
        }

        public void setMaxValue(double maxValue) {
            this.maxValue = maxValue;
        }

        public void setHeaderNote(String headerNote) {
            this.headerNote = headerNote;
        }

        /**
         * Returns orderTotal, which is its own field; getTotal and getSubtotal read different
         * fields, and none is derived from another here.
         */
        public double getOrderTotal() {
            return this.orderTotal;
        }

        public String getWarehouseCode() {
            return this.warehouseCode;
        }

        public void setNominalRate(double nominalRate) {
            this.nominalRate = nominalRate;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getGrade() {
            return this.grade;
        }

        public String getWarehouseName() {
            return this.warehouseName;
        }

        /**
         * Stores the free quantity as given; freeItemCount and the free flags higher up are
         * separate fields and are not updated.
         */
        public void setFreeQuantity(double freeQuantity) {
            this.freeQuantity = freeQuantity;
        }

        /**
         * key holds text while keyValue and keyAmount hold numbers; setKey changes only the text.
         */
        public void setKey(String key) {
            this.key = key;
        }

        public String getHint() {
            return this.hint;
        }

        public String getHandlingCode() {
            return this.handlingCode;
        }

        /**
         * otherCharge sits beside extraCharge, extraAmount and any OrderCharge objects; setting it
         * changes none of them.
         */
        public void setOtherCharge(double otherCharge) {
            this.otherCharge = otherCharge;
        }

        /**
         * Returns null unless internalCode was assigned directly, since the field has no setter.
         */
        public String getInternalCode() {
            return this.internalCode;
        }
    }
    /** One line of the daily sales report: the order, its customer and the item sold. */
    public class OrderNote {
        /**
         * orderNo sits beside trnNumber and documentNumber below; nothing here copies one into
         * another.
         */
        public int orderNo;
        public String refName;
        public String customerName;
        public String description;
        /**
         * quantity is an int here, unlike the double quantities of the other line types, so it
         * holds whole units only.
         */
        public int quantity;
        public double rate;
        public double discount;
        public int type;
        public double netAmount;
        /**
         * freeFlag is text, and status below carries the same kind of flag for other reports;
         * nothing here keeps the two in step.
         */
        public String freeFlag;
        // The same line under the names the receipt-area daily sales reports read: document
        // number (trnNumber, documentNumber), prefix (docNumber, documentPrefix), item
        // (itemDescription), line kind 1 sale, 2 return, 3 damage (lineType, transactionType),
        // discount (discountAmount) and free-goods flag (status).
        public int trnNumber, documentNumber, lineType, transactionType;
        public String docNumber, documentPrefix, itemDescription, uom, status;
        public double discountAmount;
        // OrderReportText's cash and credit lists: the customer's code, the document's payment type (0 cash, 1 credit).
        public String customerCode;
        public int paymentType;
    }
}
