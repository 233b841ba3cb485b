package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * Builds the parameter strings for several layouts of command 49 and passes each to
 * PrinterStringUtils.sendFmpCommand with command number 49. Every method works in the same order:
 * optional checks first, then assembly of the fixed part, then the last value handed over
 * separately.
 */
public class FMP10BG extends FPBase{

    /**
     * Команда 49 - текст след "\n", данъчна група, цена и стойност след ","
     *
     * @param Article          Текст - до 30 знака
     * @param TaxCd            Данъчна група - 1 знак
     * @param Price            Цена - до 99999999
     * @param DiscAddP         Стойност след "," - от -99 до 99
     * @return                 отговор на принтера
     * @throws java.io.IOException    IOException
     */
    public FiscalResponse cmd49v7b2(String Article, String TaxCd, String Price, String DiscAddP) throws IOException {

        // Checks run only when getChkInputParams() is true. With them off, every argument reaches
        // the assembly below as given, including null or over-long values. A null or empty value
        // reports -10500, a value that is too long -10502, one above the limit -10506 and one
        // below it -10507.
        if (getChkInputParams()) {
            if (Article == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Article.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Article.length() > 30){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (TaxCd == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (TaxCd.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (TaxCd.length() > 1){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (Price == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Price.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            // Only the upper limit is checked for the price. The comparison is strict, so a price
            // equal to 99999999 still passes.
            if (toDouble(Price) > 99999999){
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }

            if (DiscAddP == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (DiscAddP.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            // Both bounds are inclusive, so -99 and 99 are accepted. Each bound uses its own error
            // code.
            if (toDouble(DiscAddP) > 99){
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }

            if (toDouble(DiscAddP) < -99){
                throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
            }
        }

        // The text is prefixed with a line break here, unlike cmd49v8b1, which starts straight
        // with the text.
        String sParam = "\n";
        if (getAutoCutInputParams()) {
            // With checks on, texts over 30 characters are already rejected. This cut to the first
            // 30 characters therefore takes effect only when checks are off and auto-cut is on.
            if (Article.length() > 30) {
                sParam = PrinterStringUtils.appendSubstring(Article, 0, 30, new StringBuilder(sParam));
            }  else {
                StringBuilder builder = new StringBuilder(sParam);
                sParam = builder.append(Article).toString();
            }
        } else {
            StringBuilder builder = new StringBuilder(sParam);
            sParam = builder.append(Article).toString();
        }
        // A tab separates the text from the tax group.
        StringBuilder builder = new StringBuilder(sParam);
        sParam = builder.append("\t").toString();
        // As with the text, cutting the tax group to one character matters only when checks are
        // off.
        if (getAutoCutInputParams()) {
            if (TaxCd.length() > 1) {
                builder = new StringBuilder(sParam);
                sParam = builder.append(TaxCd.substring(0, 1)).toString();
            } else {
                builder = new StringBuilder(sParam);
                sParam = builder.append(TaxCd).toString();
            }
        } else {
            builder = new StringBuilder(sParam);
            sParam = builder.append(TaxCd).toString();
        }
        // The price follows the tax group with no separator. Both the check and the auto-cut keep
        // the group to one character, so the price always starts at a fixed position after the
        // tab.
        builder = new StringBuilder(sParam);
        sParam = builder.append(Price).toString();
        builder = new StringBuilder(sParam);
        sParam = builder.append(",").toString();
        // Example: Article "Milk", TaxCd "B" and Price "1.50" produce "\nMilk\tB1.50,". DiscAddP
        // "10" is passed separately as the value after the comma.
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(sParam), DiscAddP, this, 49, 0);
    }


    /**
     * Команда 49 - данъчна група след "\t", цена и стойност след ","
     *
     * @param TaxCd       Данъчна група - 1 знак
     * @param Price       Цена - до 99999999
     * @param DiscAddP    Стойност след "," - от -99 до 99
     * @return            отговор на принтера
     * @throws java.io.IOException     IOException
     */
    public FiscalResponse cmd49v7b3(String TaxCd, String Price, String DiscAddP) throws IOException {

        // Same checks and error codes as cmd49v7b2, without the text.
        if (getChkInputParams()) {
            if (TaxCd == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (TaxCd.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (TaxCd.length() > 1){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (Price == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Price.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (toDouble(Price) > 99999999){
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }

            if (DiscAddP == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (DiscAddP.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (toDouble(DiscAddP) > 99){
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }

            if (toDouble(DiscAddP) < -99){
                throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
            }
        }

        // The layout starts with the tab itself because no text precedes the tax group. Example:
        // TaxCd "A" and Price "2.00" give "\tA2.00,".
        String sParam = "\t";
        if (getAutoCutInputParams()) {
            if (TaxCd.length() > 1) {
                sParam = PrinterStringUtils.appendSubstring(TaxCd, 0, 1, new StringBuilder(sParam));
            }  else {
                StringBuilder builder = new StringBuilder(sParam);
                sParam = builder.append(TaxCd).toString();
            }
        } else {
            StringBuilder builder = new StringBuilder(sParam);
            sParam = builder.append(TaxCd).toString();
        }
        StringBuilder builder = new StringBuilder(sParam);
        sParam = builder.append(Price).toString();
        builder = new StringBuilder(sParam);
        sParam = builder.append(",").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(sParam), DiscAddP, this, 49, 0);
    }

    /**
     * Команда 49 - два текста, разделени с "\n", данъчна група, цена и стойност след ";"
     *
     * @param Txt         Първи текст - до 30 знака
     * @param Txt1        Втори текст - до 30 знака
     * @param Z           Данъчна група - 1 знак
     * @param PayAmount   Цена - до 99999999
     * @param Operator    Стойност след ";" - число
     * @return            отговор на принтера
     * @throws java.io.IOException     IOException
     */
    public FiscalResponse cmd49v8b0(String Txt, String Txt1, String Z, String PayAmount, String Operator) throws IOException{

        // Operator is checked with notDbl rather than against a range, and a failure reports
        // -10505. When checks are on, neither text may be empty or longer than 30 characters.
        if (getChkInputParams()) {
            if (Txt == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt.length() > 30){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (Txt1 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt1.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt1.length() > 30){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (Z == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Z.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Z.length() > 1){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (PayAmount == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (PayAmount.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (toDouble(PayAmount) > 99999999){
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }

            if (Operator == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Operator.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (notDbl(Operator)){
                throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
            }
        }

        // All three branches leave sParam empty. The only effect of the auto-cut path is that Txt
        // itself is shortened to its first 30 characters before it is appended.
        String sParam = "";
        if (getAutoCutInputParams()) {
            if (Txt.length() > 30) {
                sParam = "";
                Txt = Txt.substring(0, 30);
            }  else {
                sParam = "";
            }
        } else {
            sParam = "";
        }
        StringBuilder builder = new StringBuilder(sParam);
        sParam = builder.append(Txt).toString();
        builder = new StringBuilder(sParam);
        // The line break separates the two texts. The second text is cut independently of the
        // first.
        sParam = builder.append("\n").toString();
        if (getAutoCutInputParams()) {
            if (Txt1.length() > 30) {
                builder = new StringBuilder(sParam);
                sParam = builder.append(Txt1.substring(0, 30)).toString();
            }  else {
                builder = new StringBuilder(sParam);
                sParam = builder.append(Txt1).toString();
            }
        } else {
            builder = new StringBuilder(sParam);
            sParam = builder.append(Txt1).toString();
        }
        builder = new StringBuilder(sParam);
        sParam = builder.append("\t").toString();
        // The tax group is appended directly after the tab, and the amount follows it with no
        // separator.
        if (getAutoCutInputParams()) {
            if (Z.length() > 1) {
                builder = new StringBuilder(sParam);
                sParam = builder.append(Z.substring(0, 1)).toString();
            }  else {
                builder = new StringBuilder(sParam);
                sParam = builder.append(Z).toString();
            }
        } else {
            builder = new StringBuilder(sParam);
            sParam = builder.append(Z).toString();
        }
        builder = new StringBuilder(sParam);
        sParam = builder.append(PayAmount).toString();
        builder = new StringBuilder(sParam);
        sParam = builder.append(";").toString();
        // Example: "Line1", "Line2", "B" and "5.00" give "Line1\nLine2\tB5.00;", with Operator
        // passed as the value after the semicolon. This layout ends in ";" rather than the "," of
        // the cmd49v7 variants.
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(sParam), Operator, this, 49, 0);
    }


    /**
     * Команда 49 - текст, данъчна група, цена и стойност след ";"
     *
     * @param Txt         Текст - до 30 знака
     * @param Z           Данъчна група - 1 знак
     * @param Price       Цена - до 99999999
     * @param Operator    Стойност след ";" - число
     * @return            отговор на принтера
     * @throws java.io.IOException     IOException
     */
    public FiscalResponse cmd49v8b1(String Txt, String Z, String Price, String Operator) throws IOException{

        // Same checks and error codes as cmd49v8b0, with a single text.
        if (getChkInputParams()) {
            if (Txt == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt.length() > 30){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (Z == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Z.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Z.length() > 1){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (Price == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Price.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (toDouble(Price) > 99999999){
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }

            if (Operator == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Operator.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (notDbl(Operator)){
                throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
            }
        }

        // Unlike cmd49v8b2, no line break comes before the text. Example: "Bread", "A", "0.80"
        // give "Bread\tA0.80;".
        String sParam = "";
        if (getAutoCutInputParams()) {
            if (Txt.length() > 30) {
                sParam = PrinterStringUtils.appendSubstring(Txt, 0, 30, new StringBuilder(sParam));
            }  else {
                StringBuilder builder = new StringBuilder(sParam);
                sParam = builder.append(Txt).toString();
            }
        } else {
            StringBuilder builder = new StringBuilder(sParam);
            sParam = builder.append(Txt).toString();
        }
        StringBuilder builder = new StringBuilder(sParam);
        sParam = builder.append("\t").toString();
        // The cut tax group is followed directly by the price, as in the other variants.
        if (getAutoCutInputParams()) {
            if (Z.length() > 1) {
                builder = new StringBuilder(sParam);
                sParam = builder.append(Z.substring(0, 1)).toString();
            }  else {
                builder = new StringBuilder(sParam);
                sParam = builder.append(Z).toString();
            }
        } else {
            builder = new StringBuilder(sParam);
            sParam = builder.append(Z).toString();
        }
        builder = new StringBuilder(sParam);
        sParam = builder.append(Price).toString();
        builder = new StringBuilder(sParam);
        sParam = builder.append(";").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(sParam), Operator, this, 49, 0);
    }


    /**
     * Команда 49 - текст след "\n", данъчна група, цена и стойност след ";"
     *
     * @param Txt         Текст - до 30 знака
     * @param Z           Данъчна група - 1 знак
     * @param Price       Цена - до 99999999
     * @param Operator    Стойност след ";" - число
     * @return            отговор на принтера
     * @throws java.io.IOException     IOException
     */
    public FiscalResponse cmd49v8b2(String Txt, String Z, String Price, String Operator) throws IOException{

        if (getChkInputParams()) {
            if (Txt == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt.length() > 30){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (Z == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Z.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Z.length() > 1){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (Price == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Price.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (toDouble(Price) > 99999999){
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }

            if (Operator == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Operator.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (notDbl(Operator)){
                throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
            }
        }

        // Same layout as cmd49v8b1, but prefixed with a line break. Example: "Bread", "A", "0.80"
        // give "\nBread\tA0.80;".
        String sParam = "\n";
        if (getAutoCutInputParams()) {
            if (Txt.length() > 30) {
                sParam = PrinterStringUtils.appendSubstring(Txt, 0, 30, new StringBuilder(sParam));
            }  else {
                StringBuilder builder = new StringBuilder(sParam);
                sParam = builder.append(Txt).toString();
            }
        } else {
            StringBuilder builder = new StringBuilder(sParam);
            sParam = builder.append(Txt).toString();
        }
        StringBuilder builder = new StringBuilder(sParam);
        sParam = builder.append("\t").toString();
        if (getAutoCutInputParams()) {
            if (Z.length() > 1) {
                builder = new StringBuilder(sParam);
                sParam = builder.append(Z.substring(0, 1)).toString();
            }  else {
                builder = new StringBuilder(sParam);
                sParam = builder.append(Z).toString();
            }
        } else {
            builder = new StringBuilder(sParam);
            sParam = builder.append(Z).toString();
        }
        builder = new StringBuilder(sParam);
        sParam = builder.append(Price).toString();
        builder = new StringBuilder(sParam);
        sParam = builder.append(";").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(sParam), Operator, this, 49, 0);
    }

    /**
     * Команда 49 - данъчна група след "\t", цена и стойност след ";"
     *
     * @param Txt         Данъчна група - 1 знак
     * @param Z           Цена - до 99999999
     * @param Operator    Стойност след ";" - число
     * @return            отговор на принтера
     * @throws java.io.IOException     IOException
     */
    public FiscalResponse cmd49v8b3(String Txt, String Z, String Operator) throws IOException{

        // Despite the names, Txt holds the one-character tax group and Z holds the price, as the
        // checks and the assembly show.
        if (getChkInputParams()) {
            if (Txt == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt.length() > 1){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (Z == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Z.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (toDouble(Z) > 99999999){
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }

            if (Operator == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Operator.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (notDbl(Operator)){
                throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
            }
        }

        // As in cmd49v7b3, the string begins with the tab because no text comes before the tax
        // group.
        String sParam = "\t";
        if (getAutoCutInputParams()) {
            if (Txt.length() > 1) {
                sParam = PrinterStringUtils.appendSubstring(Txt, 0, 1, new StringBuilder(sParam));
            }  else {
                StringBuilder builder = new StringBuilder(sParam);
                sParam = builder.append(Txt).toString();
            }
        } else {
            StringBuilder builder = new StringBuilder(sParam);
            sParam = builder.append(Txt).toString();
        }
        StringBuilder builder = new StringBuilder(sParam);
        // Example: Txt "B" and Z "3.20" give "\tB3.20;", with Operator passed after the semicolon.
        sParam = builder.append(Z).toString();
        builder = new StringBuilder(sParam);
        sParam = builder.append(";").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(sParam), Operator, this, 49, 0);
    }

    /**
     * Команда 49 - два текста, разделени с "\n", число от 1 до 60 и цена
     *
     * @param Txt          Първи текст - до 30 знака
     * @param Z            Втори текст - до 30 знака
     * @param TypeOfPay    Цяло число от 1 до 60
     * @param PayAmount    Цена - до 99999999
     * @return             отговор на принтера
     * @throws java.io.IOException     IOException
     */
    public FiscalResponse cmd49v9b0(String Txt, String Z, String TypeOfPay, String PayAmount) throws IOException{

        // Both texts follow the same null, empty and 30-character rules as in cmd49v8b0.
        if (getChkInputParams()) {
            if (Txt == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt.length() > 30){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (Z == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Z.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Z.length() > 30){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (TypeOfPay == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (TypeOfPay.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            // TypeOfPay must be a whole number from 1 to 60 inclusive. A value above 60 reports
            // -10511 and one below 1 reports -10512.
            if (toInt(TypeOfPay) > 60){
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }

            if (toInt(TypeOfPay) < 1){
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }

            if (PayAmount == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (PayAmount.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            // As elsewhere, the amount has only an upper limit.
            if (toDouble(PayAmount) > 99999999){
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
        }

        // As in cmd49v8b0, sParam stays empty in every branch, and auto-cut only shortens Txt.
        String sParam = "";
        if (getAutoCutInputParams()) {
            if (Txt.length() > 30) {
                sParam = "";
                Txt = Txt.substring(0, 30);
            }  else {
                sParam = "";
            }
        } else {
            sParam = "";
        }
        StringBuilder builder = new StringBuilder(sParam);
        sParam = builder.append(Txt).toString();
        builder = new StringBuilder(sParam);
        sParam = builder.append("\n").toString();
        if (getAutoCutInputParams()) {
            if (Z.length() > 30) {
                builder = new StringBuilder(sParam);
                sParam = builder.append(Z.substring(0, 30)).toString();
            }  else {
                builder = new StringBuilder(sParam);
                sParam = builder.append(Z).toString();
            }
        } else {
            builder = new StringBuilder(sParam);
            sParam = builder.append(Z).toString();
        }
        // TypeOfPay is placed between two tabs, so the amount handed to sendFmpCommand follows a
        // tab rather than a comma or semicolon. Example: "Line1", "Line2", "1" give
        // "Line1\nLine2\t1\t".
        builder = new StringBuilder(sParam);
        sParam = builder.append("\t").toString();
        builder = new StringBuilder(sParam);
        sParam = builder.append(TypeOfPay).toString();
        builder = new StringBuilder(sParam);
        sParam = builder.append("\t").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(sParam), PayAmount, this, 49, 0);
    }


    /**
     * Команда 49 - текст, число от 1 до 60 и цена
     *
     * @param Txt       Текст - до 30 знака
     * @param Z         Цяло число от 1 до 60
     * @param PayAmount Цена - до 99999999
     * @return          отговор на принтера
     * @throws java.io.IOException     IOException
     */
    public FiscalResponse cmd49v9b1(String Txt, String Z, String PayAmount) throws IOException{

        // Here Z is the whole number from 1 to 60, not a second text. Its range checks use the
        // same codes as TypeOfPay in cmd49v9b0.
        if (getChkInputParams()) {
            if (Txt == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt.length() > 30){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (Z == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Z.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (toInt(Z) > 60){
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }

            if (toInt(Z) < 1){
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }

            if (PayAmount == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (PayAmount.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (toDouble(PayAmount) > 99999999){
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
        }

        // Only the text can be cut by auto-cut. The number in Z is appended as given.
        String sParam = "";
        if (getAutoCutInputParams()) {
            if (Txt.length() > 30) {
                sParam = PrinterStringUtils.appendSubstring(Txt, 0, 30, new StringBuilder(sParam));
            }  else {
                StringBuilder builder = new StringBuilder(sParam);
                sParam = builder.append(Txt).toString();
            }
        } else {
            StringBuilder builder = new StringBuilder(sParam);
            sParam = builder.append(Txt).toString();
        }
        StringBuilder builder = new StringBuilder(sParam);
        sParam = builder.append("\t").toString();
        builder = new StringBuilder(sParam);
        sParam = builder.append(Z).toString();
        builder = new StringBuilder(sParam);
        sParam = builder.append("\t").toString();
        // Example: Txt "Cash" and Z "1" give "Cash\t1\t", with PayAmount passed separately as the
        // final value.
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(sParam), PayAmount, this, 49, 0);
    }

}
