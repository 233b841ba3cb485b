package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * Builds the text of printer commands 51 and 52 and hands it to PrinterStringUtils with this
 * printer object. Every method validates its arguments only when getChkInputParams() is true.
 */
public class BGRDP55KL extends FPBase
{




    /**
     * Command 51, variant that ends the flags with a comma. It returns nine reply fields:
     * SubTotal, then TaxA to TaxH.
     */
    public FiscalResponse cmd51v0b1(String params, String params2, String space_usno) throws IOException
    {       

        String cmd = "";
        int _cmd = 51;
            
     // When getChkInputParams() is false, nothing here is checked and the arguments go into the
     // command as given.
     if ( getChkInputParams() ) {

           /* проверка	длины	входныха	данных */
           if( params == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( params.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           // Only an upper bound is checked, so "2" is rejected with -10511 while negative values
           // pass.
           if( ( toInt(params) > 1 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
           /* проверка	длины	входныха	данных */
           if( params2 == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( params2.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( ( toInt(params2) > 1 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
           /* проверка	длины	входныха	данных */
           if( space_usno == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( space_usno.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }   

              cmd = PrinterStringUtils.concatPair( cmd,  params);
          cmd = cmd + params2;
          // The comma closes the two flags; space_usno is not appended here but passed on as its
          // own argument.
          cmd = cmd + ",";	
              // The reply text replaces cmd, so from here on cmd holds the printer's answer, not
              // the request.
              cmd = PrinterStringUtils.sendBgrCommandString(new StringBuilder(String.valueOf(cmd)),space_usno,this,_cmd);


    // The reply must have at least nine comma-separated fields; reading _temp_[8] from a shorter
    // reply throws ArrayIndexOutOfBoundsException.
    String[] _temp_ = split(cmd,new String[]{","});

    // Keys follow the reply order: field 0 is SubTotal, fields 1 to 8 are TaxA to TaxH.
    FiscalResponse _response = new FiscalResponse(9);

    _response.put("SubTotal",_temp_[0]);
    _response.put("TaxA",_temp_[1]);
    _response.put("TaxB",_temp_[2]);
    _response.put("TaxC",_temp_[3]);
    _response.put("TaxD",_temp_[4]);
    _response.put("TaxE",_temp_[5]);
    _response.put("TaxF",_temp_[6]);
    _response.put("TaxG",_temp_[7]);
    _response.put("TaxH",_temp_[8]);

    return _response;
    }




    /**
     * Same as cmd51v0b1 except that the flags end with ";" instead of ",".
     */
    public FiscalResponse cmd51v0b2(String params, String params2, String space_usno) throws IOException
    {       

        String cmd = "";
        int _cmd = 51;
            
     if ( getChkInputParams() ) {

           /* проверка	длины	входныха	данных */
           if( params == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( params.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( ( toInt(params) > 1 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
           /* проверка	длины	входныха	данных */
           if( params2 == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( params2.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( ( toInt(params2) > 1 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
           /* проверка	длины	входныха	данных */
           if( space_usno == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( space_usno.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }   

              cmd = PrinterStringUtils.concatPair( cmd,  params);
          cmd = cmd + params2;
          // The request ends with ";", but the reply below is still split on ",".
          cmd = cmd + ";";
              cmd = PrinterStringUtils.sendBgrCommandString(new StringBuilder(String.valueOf(cmd)),space_usno,this,_cmd);


    // Needs nine comma-separated reply fields, the same as cmd51v0b1.
    String[] _temp_ = split(cmd,new String[]{","});

    FiscalResponse _response = new FiscalResponse(9);

    _response.put("SubTotal",_temp_[0]);
    _response.put("TaxA",_temp_[1]);
    _response.put("TaxB",_temp_[2]);
    _response.put("TaxC",_temp_[3]);
    _response.put("TaxD",_temp_[4]);
    _response.put("TaxE",_temp_[5]);
    _response.put("TaxF",_temp_[6]);
    _response.put("TaxG",_temp_[7]);
    _response.put("TaxH",_temp_[8]);

    return _response;
    }




    /**
     * Command 52 with a one-letter tax group and a percentage. For "Bread", "A", "1.50", "2",
     * "-10" the text is "Bread\tA1.50*2," and "-10" is passed as the trailing value.
     */
    public FiscalResponse cmd52v0b0(String _name,String _tax_grp,String _price,String _quant,String _dis_add_perc) throws IOException
    {

        String cmd = "";
        int cmd_type = 52;

     // Error codes in these checks: -10500 for null or empty, -10502 for too long, -10506 or
     // -10508 for above the limit, -10507 for below it.
     if ( getChkInputParams() ) {
           /* проверка	длины	входныха	данных */
           if( _name == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _name.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           // 20 characters is also the length that auto-cut truncates to below.
           if ( _name.length() > 20  )
              throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
           /* проверка	длины	входныха	данных */
           if( _tax_grp == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _tax_grp.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           // The tax group must be exactly one character, because it is written with no separator
           // before the price.
           if ( _tax_grp.length() > 1  )
              throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
           /* проверка	длины	входныха	данных */
           if( _price == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _price.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           // Only an upper limit applies, so negative prices pass this check.
           if ( ( toDouble(_price) > 99999999.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
           /* проверка	длины	входныха	данных */
           if( _quant == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _quant.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( ( toDouble(_quant) > 99999999.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
           /* проверка	длины	входныха	данных */
           if( _dis_add_perc == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _dis_add_perc.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           // The accepted percentage range is -99 to 99 inclusive.
           if ( ( toDouble(_dis_add_perc) > 99.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
           if ( ( toDouble(_dis_add_perc) < -99.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
      }

              // When checks are on, a name longer than 20 has already been rejected, so truncation
              // takes effect only with checks off. A 25-character name keeps its first 20
              // characters.
              if (getAutoCutInputParams()) {
                  if ( _name.length() > 20 ) {
                     cmd = PrinterStringUtils.appendSubstring(_name, 0, 20, new StringBuilder(""));
                  } else {
                     cmd = new StringBuilder("").append(_name).toString();
                  }
              } else {
                 // With checks and auto-cut both off, a null name is appended as the text "null".
                 cmd = new StringBuilder("").append(_name).toString();
              }

           // The tab separates the name from the tax group.
           cmd = cmd + "\t";

           if (getAutoCutInputParams()) {
                  // Keeping only the first character makes the price start right after the tax
                  // group, as when the length check passes.
                  if ( _tax_grp.length() > 1 ) {
                     cmd = new StringBuilder(cmd).append(_tax_grp.substring(0, 1)).toString();
                  } else {
                     cmd = new StringBuilder(cmd).append(_tax_grp).toString();
                  }
              } else {
                  cmd = new StringBuilder(cmd).append(_tax_grp).toString();
              }

          // No separator comes between the tax group and the price.
          cmd = cmd + _price;

          cmd = cmd + "*";

          cmd = cmd + _quant;

          // The comma ends the quantity; the percentage follows as the separate argument below.
          cmd = cmd + ",";

          return PrinterStringUtils.sendBgrCommand(new StringBuilder(String.valueOf(cmd)),_dis_add_perc,this,cmd_type, 0);
    }




    /**
     * Like cmd52v0b0, but the percentage is checked only with notDbl, with no range, and the
     * quantity ends with ";".
     */
    public FiscalResponse cmd52v0b1(String _name,String _tax_grp,String _price,String _quant,String _dis_add_perc) throws IOException
    {

        String cmd = "";
        int cmd_type = 52;

     if ( getChkInputParams() ) {
           /* проверка	длины	входныха	данных */
           if( _name == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _name.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( _name.length() > 20  )
              throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
           /* проверка	длины	входныха	данных */
           if( _tax_grp == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _tax_grp.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( _tax_grp.length() > 1  )
              throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
           /* проверка	длины	входныха	данных */
           if( _price == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _price.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( ( toDouble(_price) > 99999999.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
           /* проверка	длины	входныха	данных */
           if( _quant == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _quant.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( ( toDouble(_quant) > 99999999.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
           /* проверка	длины	входныха	данных */
           if( _dis_add_perc == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _dis_add_perc.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           // No bounds are checked here, unlike the -99 to 99 range in cmd52v0b0.
           if ( notDbl( _dis_add_perc) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
      }

              if (getAutoCutInputParams()) {
                  if ( _name.length() > 20 ) {
                     cmd = PrinterStringUtils.appendSubstring(_name,0,20, new StringBuilder(""));
                  } else {
                     cmd = new StringBuilder("").append(_name).toString();
                  }
              } else {
                 cmd = new StringBuilder("").append(_name).toString();
              }

           cmd = cmd + "\t";

           if (getAutoCutInputParams()) {
                  if ( _tax_grp.length() > 1 ) {
                     cmd = new StringBuilder(cmd).append(_tax_grp.substring(0, 1)).toString();
                  } else {
                     cmd = new StringBuilder(cmd).append(_tax_grp).toString();
                  }
              } else {
                  cmd = new StringBuilder(cmd).append(_tax_grp).toString();
              }

          cmd = cmd + _price;

          cmd = cmd + "*";

          cmd = cmd + _quant;

          // The semicolon takes the place of the comma used in cmd52v0b0.
          cmd = cmd + ";";

          return PrinterStringUtils.sendBgrCommand(new StringBuilder(String.valueOf(cmd)),_dis_add_perc,this,cmd_type, 0);
    }




    /**
     * Command 52 without a percentage. The text ends with "*" and the quantity is passed as the
     * trailing value, e.g. "Bread\tA1.50*" with "2".
     */
    public FiscalResponse cmd52v0b2(String _name,String _tax_grp,String _price,String _quant) throws IOException
    {

        String cmd = "";
        int cmd_type = 52;

     if ( getChkInputParams() ) {
           /* проверка	длины	входныха	данных */
           if( _name == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _name.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( _name.length() > 20  )
              throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
           /* проверка	длины	входныха	данных */
           if( _tax_grp == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _tax_grp.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( _tax_grp.length() > 1  )
              throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
           /* проверка	длины	входныха	данных */
           if( _price == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _price.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( ( toDouble(_price) > 99999999.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
           /* проверка	длины	входныха	данных */
           if( _quant == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _quant.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           // The quantity is validated here even though it is not appended to cmd.
           if ( ( toDouble(_quant) > 99999999.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
      }

              if (getAutoCutInputParams()) {
                  if ( _name.length() > 20 ) {
                     cmd = PrinterStringUtils.appendSubstring(_name, 0,20, new StringBuilder(""));
                  } else {
                     cmd = new StringBuilder("").append(_name).toString();
                  }
              } else {
                 cmd = new StringBuilder("").append(_name).toString();
              }

           cmd = cmd + "\t";

           if (getAutoCutInputParams()) {
                  if ( _tax_grp.length() > 1 ) {
                     cmd = new StringBuilder(cmd).append(_tax_grp.substring(0, 1)).toString();
                  } else {
                     cmd = new StringBuilder(cmd).append(_tax_grp).toString();
                  }
              } else {
                  cmd = new StringBuilder(cmd).append(_tax_grp).toString();
              }

          cmd = cmd + _price;

          // The command ends with "*"; _quant is not concatenated here.
          cmd = cmd + "*";

          return PrinterStringUtils.sendBgrCommand(new StringBuilder(String.valueOf(cmd)),_quant,this,cmd_type, 0);
    }




    /**
     * Command 52 with a numeric tax group from 1 to 60 that has a tab on each side. For "Tea",
     * "3", "2.00", "1", "5" the text is "Tea\t3\t2.00*1," and "5" is passed as the trailing value.
     */
    public FiscalResponse cmd52v1b0(String _name,String _tax_grp,String _dec_point,String _price,String _dis_add_perc) throws IOException
    {

        String cmd = "";
        int cmd_type = 52;

     if ( getChkInputParams() ) {
           /* проверка	длины	входныха	данных */
           if( _name == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _name.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( _name.length() > 20  )
              throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
           /* проверка	длины	входныха	данных */
           if( _tax_grp == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _tax_grp.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           // The tax group must be between 1 and 60; -10511 is for above the range and -10512 for
           // below it.
           if ( (toInt(_tax_grp) > 60) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
           if ( (toInt(_tax_grp) < 1) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
           /* проверка	длины	входныха	данных */
           if( _dec_point == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _dec_point.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           // _dec_point is limited like the price in the v0 variants and uses -10506; _price below
           // uses -10508, the code the v0 variants use for quantity.
           if ( ( toDouble(_dec_point) > 99999999.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
           /* проверка	длины	входныха	данных */
           if( _price == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _price.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( ( toDouble(_price) > 99999999.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
           /* проверка	длины	входныха	данных */
           if( _dis_add_perc == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _dis_add_perc.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( ( toDouble(_dis_add_perc) > 99.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
           if ( ( toDouble(_dis_add_perc) < -99.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
      }

           // Only the name is truncated here; unlike the v0 variants, the tax group is never cut.
           if (getAutoCutInputParams()) {
              if ( _name.length() > 20 ) {
                 cmd = PrinterStringUtils.appendSubstring(_name, 0,20, new StringBuilder(""));
              } else {
                 cmd = new StringBuilder("").append(_name).toString();
              }
          } else {
             cmd = new StringBuilder("").append(_name).toString();
          }

           cmd = cmd + "\t";

           // The tax group is appended as given, so with checks off it may be longer than two
           // digits.
           cmd = cmd + _tax_grp;

           // This second tab is needed because the numeric tax group has no fixed width.
           cmd = cmd + "\t";

           cmd = cmd + _dec_point;

           // "*" separates _dec_point from _price.
           cmd = cmd + "*";

           cmd = cmd + _price;

           // The comma ends the price; the percentage follows as the separate argument.
           cmd = cmd + ",";

          return PrinterStringUtils.sendBgrCommand(new StringBuilder(String.valueOf(cmd)),_dis_add_perc,this,cmd_type, 0);
    }




    /**
     * Like cmd52v1b0, but the percentage is checked only with notDbl and the price ends with ";".
     */
    public FiscalResponse cmd52v1b1(String _name,String _tax_grp,String _dec_point,String _price,String _dis_add_perc) throws IOException
    {

        String cmd = "";
        int cmd_type = 52;

     if ( getChkInputParams() ) {
           /* проверка	длины	входныха	данных */
           if( _name == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _name.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( _name.length() > 20  )
              throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
           /* проверка	длины	входныха	данных */
           if( _tax_grp == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _tax_grp.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( (toInt(_tax_grp) > 60) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
           if ( (toInt(_tax_grp) < 1) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
           /* проверка	длины	входныха	данных */
           if( _dec_point == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _dec_point.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( ( toDouble(_dec_point) > 99999999.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
           /* проверка	длины	входныха	данных */
           if( _price == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _price.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( ( toDouble(_price) > 99999999.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
           /* проверка	длины	входныха	данных */
           if( _dis_add_perc == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _dis_add_perc.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           // Only notDbl is checked here; there is no -99 to 99 range.
           if ( notDbl( _dis_add_perc) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
      }

           if (getAutoCutInputParams()) {
              if ( _name.length() > 20 ) {
                 cmd = PrinterStringUtils.appendSubstring(_name,0, 20, new StringBuilder(""));
              } else {
                 cmd = new StringBuilder("").append(_name).toString();
              }
          } else {
             cmd = new StringBuilder("").append(_name).toString();
          }

           cmd = cmd + "\t";

           cmd = cmd + _tax_grp;

           cmd = cmd + "\t";

           cmd = cmd + _dec_point;

           cmd = cmd + "*";

           cmd = cmd + _price;

           // The semicolon takes the place of the comma used in cmd52v1b0.
           cmd = cmd + ";";

          return PrinterStringUtils.sendBgrCommand(new StringBuilder(String.valueOf(cmd)),_dis_add_perc,this,cmd_type, 0);
    }




    /**
     * Command 52 with a numeric tax group and no percentage. The text ends with "*" and _price is
     * passed as the trailing value.
     */
    public FiscalResponse cmd52v1b2(String _name,String _tax_grp,String _dec_point,String _price) throws IOException
    {

        String cmd = "";
        int cmd_type = 52;

     if ( getChkInputParams() ) {
           /* проверка	длины	входныха	данных */
           if( _name == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _name.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( _name.length() > 20  )
              throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
           /* проверка	длины	входныха	данных */
           if( _tax_grp == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _tax_grp.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( (toInt(_tax_grp) > 60) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
           if ( (toInt(_tax_grp) < 1) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
           /* проверка	длины	входныха	данных */
           if( _dec_point == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _dec_point.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( ( toDouble(_dec_point) > 99999999.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
           /* проверка	длины	входныха	данных */
           if( _price == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _price.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           // _price is validated here even though it is not concatenated into cmd.
           if ( ( toDouble(_price) > 99999999.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
      }

           if (getAutoCutInputParams()) {
              if ( _name.length() > 20 ) {
                 cmd = PrinterStringUtils.appendSubstring(_name,0, 20, new StringBuilder(""));
              } else {
                 cmd = new StringBuilder("").append(_name).toString();
              }
          } else {
             cmd = new StringBuilder("").append(_name).toString();
          }

           cmd = cmd + "\t";

           cmd = cmd + _tax_grp;

           cmd = cmd + "\t";

           cmd = cmd + _dec_point;

           // The trailing "*" leaves the value after it to sendBgrCommand, which receives _price.
           cmd = cmd + "*";

           return PrinterStringUtils.sendBgrCommand(new StringBuilder(String.valueOf(cmd)),_price,this,cmd_type, 0);
    }
}
