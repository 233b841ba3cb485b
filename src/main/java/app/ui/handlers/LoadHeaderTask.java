/*
 * Recomputes the return summary header and writes it into the ReturnSummary screen's fields and
 * text views; because it sets widget text, it has to run on the UI thread. It resets the screen's
 * running totals and sums quantity, net, tax and discount over the product lines. It then adds the
 * order-level discount and takes the total and tax figures for the route type. Finally it builds
 * the tax label and value text from the tax settings and fills the views. Any exception is only
 * logged.
 */
package app.ui.handlers;

import android.text.Html;

import com.vxceed.xnappsales.forms.ReturnSummary;
import com.vxceed.xnappsales.parle.R;

import app.document.DocumentInfo;
import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.DiscountConfig;
import app.model.OrderTotals;
import app.model.RouteControlManager;
import app.model.TaxCalculator;
import app.model.transaction.TaxConfig;
import app.orders.OrderDetails;
import app.util.AppConstants;
import app.util.Logger;
import app.util.TextFormat;

public class LoadHeaderTask implements Runnable {
    /**
     * The screen is both input (productItems) and output (totals, returnItems and the header
     * views).
     */
    private final ReturnSummary summary;

    public LoadHeaderTask(ReturnSummary activity) {
        this.summary = activity;
    }

    @Override
    public void run() {
        try {
            // Totals and returnItems are cleared first, so a repeat run starts from zero instead
            // of adding to the last run's sums.
            summary.netAmount = 0;
            summary.returnItems.clear();
            ReturnSummary.totalQuantity = 0;
            summary.itemCount = 0;
            summary.taxAmount = 0;
            summary.discountAmount = 0;
            // Holds the tax percent of the last qualifying line and feeds only the inclusive-tax
            // formula below; with several taxed lines, the later one overwrites the earlier.
            double inclusiveTaxPercent = 0;

            for (OrderDetails.OrderRecord item : summary.productItems) {
                // Lines with zero or negative quantity are skipped entirely: they are not counted,
                // not summed and not added to returnItems.
                if (item.quantity > 0) {
                    ReturnSummary.totalQuantity += item.quantity;
                    // Only itemType 0 lines add to the item count and the money totals; other
                    // positive lines still add to total quantity and returnItems. Example: a type
                    // 0 line with quantity 2 and a type 1 line with quantity 3 give totalQuantity
                    // 5 and itemCount 1.
                    if (item.itemType == 0) {
                        summary.itemCount++;
                        if (AppSettings.taxType == 4) {
                            if (item.taxPercent > 0 && AppSettings.companyCode.equals(AppConstants.TAX_INCLUSIVE_CODE)) {
                                inclusiveTaxPercent = item.taxPercent;
                            }
                        }
                        summary.netAmount += item.netAmount;
                        // Per-unit tax and discount are scaled by quantity, e.g. taxPerUnit 1.5
                        // times quantity 4 adds 6.
                        summary.taxAmount += (item.taxPerUnit * item.quantity);
                        summary.discountAmount += (item.discountPerUnit * item.quantity);
                    }
                    summary.returnItems.add(item);
                }
            }

            double returnTotal;
            double TotalTax;
            double TotalTaxHist;
            // Route type 4 takes the order discount from DiscountConfig and the history tax from
            // OrderTotals; other routes take both from TaxConfig. The total and tax come from
            // OrderTotals in both cases. All values are made positive because the total is later
            // shown with its own leading minus.
            if (RouteControlManager.routeType == 4) {
                summary.discountAmount = summary.discountAmount + Math.abs(DiscountConfig.getDiscountAmount());
                returnTotal = Math.abs(OrderTotals.totalAmount);
                TotalTax = Math.abs(OrderTotals.totalTax);
                TotalTaxHist = Math.abs(OrderTotals.historyTax);
            } else {
                summary.discountAmount = summary.discountAmount + Math.abs(TaxConfig.getDiscountAmount());
                returnTotal = Math.abs(OrderTotals.totalAmount);
                TotalTax = Math.abs(OrderTotals.totalTax);
                TotalTaxHist = Math.abs(TaxConfig.historyTax);
            }
            // Gross Amount = Net Amount
            summary.grossAmount = summary.netAmount;

            String taxValueText = "";
            String lblValue = "";
            // taxLabelType 1 picks the VAT wording; any other value picks the generic total-tax
            // wording.
            if (AppSettings.taxLabelType == 1) {
                lblValue = summary.getString(R.string.LblText_VAT_Amt);
            } else {
                lblValue = summary.getString(R.string.LblText_TotalTax);
            }

            if (AppSettings.taxType == 4 && AppSettings.companyCode.equals(AppConstants.TAX_INCLUSIVE_CODE)) {
                // tax contained in the amount at the item's percent
                summary.taxAmount = TextFormat.round(returnTotal, 2) - ((100.0 / (inclusiveTaxPercent + 100.0)) * TextFormat.round(returnTotal, 2));
                taxValueText = TextFormat.formatAmount(TextFormat.round(summary.taxAmount, CurrencySettings.decimalPlaces));
            } else {
                if (AppSettings.taxHistoryOption > 0) {
                    // With tax history on, the history tax is subtracted from the summed line tax
                    // and the result is rounded to 2 places, e.g. 25.00 − 5.00 = 20.00.
                    summary.taxAmount = TextFormat.round((summary.taxAmount - TotalTaxHist), 2);
                    taxValueText = String.valueOf(TextFormat.formatAmount(TextFormat.round(summary.taxAmount, CurrencySettings.decimalPlaces)));
                } else {
                    // When both line tax and order tax exist, the text shows their sum followed by
                    // the order tax in brackets. For example, line tax 10 and order tax 2 show 12
                    // then (2), each formatted by formatAmount.
                    if (summary.taxAmount != 0 && TotalTax != 0) {
                        summary.taxAmount += TotalTax;
                        String tot = String.valueOf(TextFormat.formatAmount(TextFormat.round(summary.taxAmount, CurrencySettings.decimalPlaces)));
                        String tax = String.valueOf(TextFormat.formatAmount(TextFormat.round(TotalTax, CurrencySettings.decimalPlaces)));
                        taxValueText = tot + "(" + tax + ")";
                    } else {
                        // show tax percent in the label
                        if (TotalTax != 0) {
                            // The percent comes from TaxCalculator and is formatted with no
                            // decimals before it goes into the label.
                            double TaxPercent = TaxCalculator.taxPercent;
                            taxValueText = String.valueOf(TextFormat.formatAmount(TextFormat.round(TotalTax, CurrencySettings.decimalPlaces)));

                            if (AppSettings.taxLabelType == 1) {
                                lblValue = summary.getString(R.string.LblText_VAT_Amt) + "(" + TextFormat.formatDecimal(TaxPercent, 0) + "%)";
                            } else {
                                lblValue = summary.getString(R.string.LblText_TotalTax) + "(" + TextFormat.formatDecimal(TaxPercent, 0) + "%)";
                            }
                        } else {
                            // Line tax alone is shown with "(0)" to mark that there is no order
                            // tax; if neither exists, the text is "0".
                            if (summary.taxAmount > 0) {
                                taxValueText = String.valueOf(TextFormat.formatAmount(TextFormat.round(summary.taxAmount, CurrencySettings.decimalPlaces)))
                                        + "(0)";
                            } else {
                                taxValueText = "0";
                            }
                        }

                    }
                }
            }
            String totalText = "";
            // amountFormat 1 groups digits, 2 uses the document currency format, 3 rounds to whole
            // units, and any other value rounds to the currency's decimal places; every form is
            // prefixed with a minus sign.
            if (AppSettings.amountFormat == 1) {
                totalText = "-" + TextFormat.formatGrouped(returnTotal);
            } else if (AppSettings.amountFormat == 2) {
                totalText = "-" + DocumentInfo.formatCurrency(returnTotal);
            } else if (AppSettings.amountFormat == 3) {
                totalText = "-"
                        + TextFormat.formatAmount(TextFormat.round(returnTotal, 0));
            } else {
                totalText = "-"
                        + TextFormat.formatAmount(TextFormat.round(returnTotal, CurrencySettings.decimalPlaces));
            }

            summary.txtTotalAmount.setText(totalText);
            summary.txtItemCount.setText(Integer.toString(summary.itemCount));
            // The quantity is formatted with the currency's decimal places.
            summary.txtTotalQuantity.setText(TextFormat.formatQuantity(ReturnSummary.totalQuantity, CurrencySettings.decimalPlaces));
            summary.grossAmount = summary.netAmount;

            summary.txtCustomerCode.setText(Html
                    .fromHtml(summary.getString(R.string.LblText_CustCode) + "<b>"
                            + CustomerInfo.customerCode + "</b>"));
            summary.txtTaxLabel.setText(lblValue);

            // discount and gross amount are shown only for the other company codes
            if (!AppSettings.companyCode.equalsIgnoreCase(AppConstants.HIDE_DISCOUNT_CODE_1) && !AppSettings.companyCode.equalsIgnoreCase(AppConstants.HIDE_DISCOUNT_CODE_2)
                    && !AppSettings.companyCode.equalsIgnoreCase(AppConstants.HIDE_DISCOUNT_CODE_3) && !AppSettings.companyCode.equalsIgnoreCase("UL_ID")
                    && !AppSettings.companyCode.equalsIgnoreCase(AppConstants.HIDE_DISCOUNT_CODE_4) && !AppSettings.companyCode.equalsIgnoreCase(AppConstants.HIDE_DISCOUNT_CODE_5)
                    && !AppSettings.companyCode.equalsIgnoreCase(AppConstants.HIDE_DISCOUNT_CODE_6)) {
                // This second group of codes also shows only the tax value. The tax text is set on
                // every branch, while the discount and gross-amount views keep whatever text they
                // already had when they are hidden.
                if (!AppSettings.companyCode.equalsIgnoreCase(AppConstants.HIDE_DISCOUNT_CODE_7)
                        && !AppSettings.companyCode.equalsIgnoreCase(AppConstants.HIDE_DISCOUNT_CODE_8) && !AppSettings.companyCode.equalsIgnoreCase(AppConstants.HIDE_DISCOUNT_CODE_9)
                        && !AppSettings.companyCode.equalsIgnoreCase(AppConstants.HIDE_DISCOUNT_CODE_10)) {
                    summary.txtTaxValue.setText(Html.fromHtml(": <b>" + taxValueText + "</b>"));
                    // The discount here already includes the order-level discount added above.
                    String discountText = TextFormat.formatAmount(TextFormat.round(summary.discountAmount, CurrencySettings.decimalPlaces));
                    summary.txtDiscount.setText(Html.fromHtml(summary.getString(R.string.LblText_Discount)
                            + "<b>" + discountText + "</b>"));
                    summary.txtGrossAmount.setText(Html.fromHtml(summary.getString(R.string.LblText_GrossAmt)
                            + "<b>" + TextFormat.formatAmount(TextFormat.round(summary.grossAmount, CurrencySettings.decimalPlaces)) + "</b>"));
                } else {
                    summary.txtTaxValue.setText(Html.fromHtml(": <b>" + taxValueText + "</b>"));
                }
            } else {
                summary.txtTaxValue.setText(Html.fromHtml(": <b>" + taxValueText + "</b>"));
            }
        } catch (Exception ex) {
            // A failure partway leaves totals and views only partly updated.
            Logger.logException("loadHeaderData->runOnUiThread", ex, LoadHeaderTask.class.getSimpleName());
        }
    }
}
