package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * Builds the text payloads for command 49 in several layouts. Every method sends through
 * PrinterStringUtils.sendFmpCommand with command number 49 and 0 as the last argument.
 */
public class FMP10BG extends FPBase{

	public FiscalResponse cmd49v3b3(String opCode, String opPswd, String area, String diff) throws IOException {
	  		
	  // Checks run only when getChkInputParams() is true; otherwise the values reach the payload
	  // as given. Each field is tested for null before its length, and for length before it is
	  // parsed, so no check reads a null or parses an empty string.
	  if(getChkInputParams()){
	   if( opCode == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( opCode.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   // opCode must be an integer from 1 to 60. A value above gives -10511 and a value below
	   // gives -10512.
	   if( toInt(opCode)> 60) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
	   if( toInt(opCode) < 1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
	   if( opPswd == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( opPswd.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   // The password is limited only from above, to 99999999.
	   if( toDouble(opPswd)> 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
	   if( area == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( area.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toDouble(area)> 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
	   if( diff == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( diff.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   // diff must lie between -99 and 99. A value above gives -10506 and a value below gives
	   // -10507.
	   if( toDouble(diff)> 99) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
	   if( toDouble(diff)< -99) throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
	  }
	  
	  String sendData = "";
	  // The leading tab puts opCode after an empty first field.
	  sendData += "\t" ;
	  sendData += opCode;
	  sendData += "\t" ;
	  sendData += opPswd;
	  // The '*' separates the password from the area. This layout closes with a comma, while the
	  // others in this class close with ';' or end at '*'.
	  sendData += "*" ;
	  sendData += area;
	  sendData += "," ;
	  // diff is not part of sendData; it goes to sendFmpCommand as its own argument. Example:
	  // opCode "1", opPswd "0000" and area "5" give "\t1\t0000*5,".
	  return PrinterStringUtils.sendFmpCommand(new StringBuilder(sendData), diff, this, 49, 0);
	 }
	
public FiscalResponse cmd49v4b0(String str1, String str2, String opCode, String opPswd, String area, String diff) throws IOException {
	  		
	  if(getChkInputParams()){
	   if( str1 == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( str1.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( str1.length() > 30) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	   if( str2 == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( str2.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( str2.length() > 30) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	   if( opCode == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( opCode.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toInt(opCode)> 60) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
	   if( toInt(opCode) < 1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
	   if( opPswd == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( opPswd.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toDouble(opPswd)> 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
	   if( area == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( area.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toDouble(area)> 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
	   if( diff == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( diff.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   // Here diff only has to parse as a number (-10505). No range applies, unlike in cmd49v3b3.
	   if( notDbl(diff) ) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
	  }
	  
	  String sendData = "";
	  // Cutting to 30 characters changes something only when checks are off, because with checks
	  // on a longer str1 has already been rejected.
	  if(getAutoCutInputParams()){
		  if(str1.length() > 30 ) str1 = str1.substring(0,30);
	  }
	  sendData += str1 ;
	  // The newline separates the two text lines. The tab after str2 starts the operator fields.
	  sendData += "\n" ;
	  if(getAutoCutInputParams()){
		  if(str2.length() > 30 ) sendData += str2.substring(0,30);
		  else sendData += str2;
	  }
	  else sendData += str2;
	  sendData += "\t" ;
	  sendData += opCode;
	  sendData += "\t" ;
	  sendData += opPswd;
	  sendData += "*" ;
	  sendData += area ;
	  sendData += ";" ;
	  // Example: str1 "A", str2 "B", opCode "1", opPswd "0" and area "2" give "A\nB\t1\t0*2;",
	  // with diff passed separately.
	  return PrinterStringUtils.sendFmpCommand(new StringBuilder(sendData), diff, this, 49, 0);
	 }
	
	public FiscalResponse cmd49v4b1(String opCode, String opPswd, String uic, String str1, String area) throws IOException {
	  		
	  if(getChkInputParams()){
	   if( opCode == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( opCode.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   // In this method opCode is checked as text of at most 30 characters and opPswd as an
	   // integer from 1 to 60. The parameter roles therefore differ from the other methods in this
	   // class.
	   if( opCode.length() > 30) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	   if( opPswd == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( opPswd.length()== 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toInt(opPswd)> 60) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
	   if( toInt(opPswd) < 1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
	   if( uic == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( uic.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toDouble(uic)> 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
	   if( str1 == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( str1.length()== 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toDouble(str1)> 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
	   if( area == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( area.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   // area only has to parse as a number (-10505). It is sent as the separate argument, not
	   // inside sendData.
	   if( notDbl(area) ) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
	  }
	  String sendData = "";
	  if(getAutoCutInputParams()){
		  if(opCode.length() > 30 ) sendData = PrinterStringUtils.appendSubstring(opCode, 0, 30, new StringBuilder(sendData));
		  else sendData += opCode;
	  }
	  else sendData += opCode;
	  sendData += "\t" ;
	  sendData += opPswd;
	  sendData += "\t" ;
	  sendData += uic;
	  sendData += "*" ;
	  sendData += str1;
	  sendData += ";" ;
	  // Example: opCode "X", opPswd "1", uic "2" and str1 "3" give "X\t1\t2*3;".
	  return PrinterStringUtils.sendFmpCommand(new StringBuilder(sendData), area, this, 49, 0);
	 }
	
	public FiscalResponse cmd49v4b2(String str1, String opCode, String opPswd, String uic, String area) throws IOException {
	  		
	  if(getChkInputParams()){
	   if( str1 == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( str1.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( str1.length() > 30) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	   if( opCode == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( opCode.length()== 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toInt(opCode)> 60) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
	   if( toInt(opCode) < 1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
	   if( opPswd == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( opPswd.length()== 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toDouble(opPswd)> 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
	   if( uic == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( uic.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toDouble(uic)> 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
	   if( area == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( area.length()== 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( notDbl(area) ) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
	  }
	  String sendData = "";
	  // This payload starts with a newline, placed before str1.
	  sendData += "\n" ;
	  if(getAutoCutInputParams()){
		  if(str1.length() > 30 ) sendData = PrinterStringUtils.appendSubstring(str1, 0, 30, new StringBuilder(sendData));
		  else sendData += str1;
	  }
	  else sendData += str1;
	  sendData += "\t" ;
	  sendData += opCode;
	  sendData += "\t" ;
	  sendData += opPswd;
	  sendData += "*" ;
	  sendData += uic ;
	  sendData += ";" ;
	  // Example: str1 "A", opCode "1", opPswd "0" and uic "2" give "\nA\t1\t0*2;".
	  return PrinterStringUtils.sendFmpCommand(new StringBuilder(sendData), area, this, 49, 0);
	 }

	public FiscalResponse cmd49v4b3(String opCode, String opPswd, String uic, String area) throws IOException {
	  		
	  if(getChkInputParams()){
	   if( opCode == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( opCode.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toInt(opCode)> 60) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
	   if( toInt(opCode) < 1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
	   if( opPswd == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( opPswd.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toDouble(opPswd)> 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
	   if( uic == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( uic.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toDouble(uic)> 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
	   if( area == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( area.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( notDbl(area) ) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
	  }
	  String sendData = "";
	  // As in cmd49v3b3, the leading tab puts opCode after an empty first field. This layout
	  // closes with ';' instead of a comma.
	  sendData += "\t" ;
	  sendData += opCode;
	  sendData += "\t" ;
	  sendData += opPswd;
	  sendData += "*" ;
	  sendData += uic;
	  sendData += ";" ;
	  return PrinterStringUtils.sendFmpCommand(new StringBuilder(sendData), area, this, 49, 0);
	 }
	
	/**
	 * Same text and operator layout as cmd49v4b0, but nothing follows '*'. itemCode must be
	 * non-empty and at most 99999999.
	 */
	public FiscalResponse cmd49v5b0(String str1, String str2, String opCode, String opPswd, String itemCode)
			throws IOException {

		if (getChkInputParams()) {
			if (str1 == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (str1.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (str1.length() > 30)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (str2 == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (str2.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (str2.length() > 30)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (opCode == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (opCode.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toInt(opCode) > 60)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (toInt(opCode) < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (opPswd == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (opPswd.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(opPswd) > 99999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if (itemCode == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (itemCode.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(itemCode) > 99999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
		}

		String sendData = "";
		if (getAutoCutInputParams()) {
			if (str1.length() > 30) {
				sendData += str1.substring(0, 30);
			} else {
				sendData += str1;
			}
		} else {
			sendData += str1;
		}
		sendData += "\n";
		if (getAutoCutInputParams()) {
			if (str2.length() > 30) {
				sendData += str2.substring(0, 30);
			} else {
				sendData += str2;
			}
		} else {
			sendData += str2;
		}
		sendData += "\t";
		sendData += opCode;
		sendData += "\t";
		sendData += opPswd;
		// The payload ends at '*'. itemCode travels only as the separate argument to
		// sendFmpCommand.
		sendData += "*";

		// Example: str1 "A", str2 "B", opCode "1" and opPswd "0" give "A\nB\t1\t0*".
		return PrinterStringUtils.sendFmpCommand(new StringBuilder(sendData), itemCode, this, 49, 0);
	}
	
	/**
	 * Single-line variant of cmd49v5b0: one text field, then the operator fields, ending at '*'.
	 */
	public FiscalResponse cmd49v5b1(String str1, String opCode, String opPswd, String itemCode)
			throws IOException {

		if (getChkInputParams()) {
			if (str1 == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (str1.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (str1.length() > 30)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (opCode == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (opCode.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toInt(opCode) > 60)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (toInt(opCode) < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (opPswd == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (opPswd.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(opPswd) > 99999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if (itemCode == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (itemCode.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(itemCode) > 99999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
		}

		String sendData = "";
		if (getAutoCutInputParams()) {
			if (str1.length() > 30) {
				sendData = PrinterStringUtils.appendSubstring(str1, 0, 30, new StringBuilder(sendData));
			} else {
				sendData += str1;
			}
		} else {
			sendData += str1;
		}
		sendData += "\t";
		sendData += opCode;
		sendData += "\t";
		sendData += opPswd;
		// Example: str1 "A", opCode "1" and opPswd "0" give "A\t1\t0*", with itemCode passed
		// separately.
		sendData += "*";

		return PrinterStringUtils.sendFmpCommand(new StringBuilder(sendData), itemCode, this, 49, 0);
	}
}
