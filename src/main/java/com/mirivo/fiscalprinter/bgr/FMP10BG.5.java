package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * Each method wraps one numbered printer command: optional input checks, payload assembly, then
 * the reply turned into a FiscalResponse keyed by field name.
 */
public class FMP10BG extends FPBase {
	/**
	 * Builds "P,<*" and passes ActiveFR as the final argument. When checks are on, ActiveFR must
	 * be a non-empty integer string.
	 */
	public FiscalResponse cmd119v4b5(String ActiveFR) throws IOException
	{
		// Every check in this class is gated on getChkInputParams(); with it off, inputs go to the
		// printer unchecked.
		if(getChkInputParams())
		{	
			if(ActiveFR ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(ActiveFR.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(notInt(ActiveFR)){throw new IllegalArgumentException("Wrong input data. Error number(-10510)");}
		}
		StringBuilder cmd119v4b5 = new StringBuilder("P" + ",");
		cmd119v4b5 = cmd119v4b5.append("<");
		cmd119v4b5 = cmd119v4b5.append("*");
		return PrinterStringUtils.createResponse(1, "PrintedCount", PrinterStringUtils.sendFmpCommandString(cmd119v4b5 , ActiveFR,this, 119));
	}
	public FiscalResponse cmd119v4b6(String RcpType,String ActiveFR,String RcpNum) throws IOException
	{
		if(getChkInputParams())
		{	
			if(RcpType ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(RcpType.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			// RcpType must equal one of these single letters exactly, case included; anything else
			// gives -10504.
			String strRcpType[] = {"A","F","N","R","S","X"};
			boolean recTypeOK = false;
			for(int i = 0; i < strRcpType.length;i++)
				if(strRcpType[i].equals(RcpType))
					{recTypeOK = true;break;}
			if (!recTypeOK){throw new IllegalArgumentException("Wrong input data. Error number(-10504)");}
			if(ActiveFR ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(ActiveFR.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(RcpNum ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(RcpNum.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
		}
		StringBuilder cmd119v4b6 = new StringBuilder("P" + ",");
		cmd119v4b6 = cmd119v4b6.append(RcpType);
		cmd119v4b6 = cmd119v4b6.append(",");
		cmd119v4b6 = cmd119v4b6.append(ActiveFR);
		cmd119v4b6 = cmd119v4b6.append(",");
		return PrinterStringUtils.createResponse(1, "PrintedCount", PrinterStringUtils.sendFmpCommandString(cmd119v4b6 , RcpNum,this, 119));
	}
	public FiscalResponse cmd119v4b7(String RcpType,String ActiveFR,String RcpNum) throws IOException
	{
		if(getChkInputParams())
		{	
			if(RcpType ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(RcpType.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			String strRcpType[] = {"A","F","N","R","S","X"};
			boolean recTypeOK = false;
			for(int i = 0; i < strRcpType.length;i++)
				if(strRcpType[i].equals(RcpType))
					{recTypeOK = true;break;}
			if (!recTypeOK){throw new IllegalArgumentException("Wrong input data. Error number(-10504)");}
			if(ActiveFR ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(ActiveFR.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(RcpNum ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(RcpNum.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
		}
		StringBuilder cmd119v4b7 = new StringBuilder("P" + ",");
		// The only difference from cmd119v4b6 is this "<" ahead of RcpType. For "F" and "3" the
		// builder holds "P,<F,3," before RcpNum.
		cmd119v4b7 = cmd119v4b7.append("<");
		cmd119v4b7 = cmd119v4b7.append(RcpType);
		cmd119v4b7 = cmd119v4b7.append(",");
		cmd119v4b7 = cmd119v4b7.append(ActiveFR);
		cmd119v4b7 = cmd119v4b7.append(",");
		return PrinterStringUtils.createResponse(1, "PrintedCount", PrinterStringUtils.sendFmpCommandString(cmd119v4b7 , RcpNum,this, 119));
	}
	/**
	 * pODate is forwarded without checks; the reply is dropped and an empty response returned.
	 */
	public FiscalResponse cmd120v0b0(String pODate) throws IOException
	{
		customCommand(120, "" +pODate);
		FiscalResponse res = new FiscalResponse(0);
		return(res);
	}
	/**
	 * Commands 122 and 124 both return their whole reply under the single key "RotRec".
	 */
	public FiscalResponse cmd122v0b0() throws IOException
	{
		String valRes = customCommand(122, "");
		return(PrinterStringUtils.createResponse(1, "RotRec", valRes));
	}
	public FiscalResponse cmd123v0b0(String UseBagAdr) throws IOException
	{
		if(getChkInputParams())
		{	
			if(UseBagAdr ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(UseBagAdr.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(UseBagAdr.length() > 100){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
		}
		// Checks run before the cut. With both switches on, an input over 100 characters is
		// rejected with -10502, so the cut only takes effect when checks are off.
		if(getAutoCutInputParams())
		{
			if(UseBagAdr.length() >    100){UseBagAdr = PrinterStringUtils.appendSubstring(UseBagAdr, 0, 100, new StringBuilder(""));}
			else{UseBagAdr = "" + UseBagAdr;}
		}
		else{UseBagAdr = "" + UseBagAdr;}
		customCommand(123, UseBagAdr);
		FiscalResponse res = new FiscalResponse(0);
		return(res);
	}
	public FiscalResponse cmd124v0b0() throws IOException
	{
		String valRes = customCommand(124, "");
		return(PrinterStringUtils.createResponse(1, "RotRec", valRes));
	}
	public FiscalResponse cmd36v0b0() throws IOException
	{
		String valRes = customCommand(36, "");
		// The reply must hold at least four comma-separated fields, or the indexing below throws
		// ArrayIndexOutOfBoundsException.
		String values[] = split(valRes, new String[]{","});
		FiscalResponse res = new FiscalResponse(4);
		res.put("Left"    , values[0]);
		res.put("RegDtTm" , values[1]);
		res.put("EndDate" , values[2]);
		res.put("EIK"     , values[3]);
		return(res);
	}
	public FiscalResponse cmd36v0b1() throws IOException
	{
		// Same reply layout as cmd36v0b0; the only difference is the "P" argument.
		String valRes = customCommand(36, "P");
		String values[] = split(valRes, new String[]{","});
		FiscalResponse res = new FiscalResponse(4);
		res.put("Left"    , values[0]);
		res.put("RegDtTm" , values[1]);
		res.put("EndDate" , values[2]);
		res.put("EIK"     , values[3]);
		return(res);
	}
	public FiscalResponse cmd38v0b0() throws IOException
	{
		String valRes = customCommand(38, "");
		// The reply must hold at least two comma-separated fields, or values[1] throws
		// ArrayIndexOutOfBoundsException.
		String values[] = split(valRes, new String[]{","});
		FiscalResponse res = new FiscalResponse(2);
		res.put("Allreceipt" , values[0]);
		res.put("ErrCode"    , values[1]);
		return(res);
	}
	public FiscalResponse cmd39v0b0() throws IOException
	{
		String valRes = customCommand(39, "");
		// The key has a trailing tab and a capital R, unlike "Allreceipt" in cmd38v0b0 and cmd48,
		// so lookups must use this exact string.
		return(PrinterStringUtils.createResponse(1, "AllReceipt\t", valRes));
	}
	public FiscalResponse cmd41v0b0(String PrtPr) throws IOException
	{
		if(getChkInputParams())
		{	
			// Only the upper bound of 8 characters is checked, so an empty PrtPr is accepted.
			if(PrtPr.length() > 8){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
		}
		if(getAutoCutInputParams())
		{
			if(PrtPr.length() >      8){PrtPr = PrinterStringUtils.appendSubstring(PrtPr, 0, 8, new StringBuilder(""));}
			else{PrtPr = "" + PrtPr;}
		}
		else{PrtPr = "" + PrtPr;}
		customCommand(41, PrtPr);
		FiscalResponse res = new FiscalResponse(0);
		return(res);
	}
	public FiscalResponse cmd41v0b1() throws IOException
	{
		// Sends command 41 with an empty argument, where cmd41v0b0 passes PrtPr.
		customCommand(41, "");
		FiscalResponse res = new FiscalResponse(0);
		return(res);
	}
	public FiscalResponse cmd42v0b0(String DevModel) throws IOException
	{
		if(getChkInputParams())
		{	
			if(DevModel ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(DevModel.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			// DevModel must be 1 to 30 characters.
			if(DevModel.length() > 30){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
		}
		if(getAutoCutInputParams())
		{
			if(DevModel.length() >     30){DevModel = PrinterStringUtils.appendSubstring(DevModel, 0, 30, new StringBuilder(""));}
			else{DevModel = "" + DevModel;}
		}
		else{DevModel = "" + DevModel;}
		customCommand(42, DevModel);
		FiscalResponse res = new FiscalResponse(0);
		return(res);
	}
	public FiscalResponse cmd43v0b0(String UseDspA,String UseLine) throws IOException
	{
		if(getChkInputParams())
		{	
			// Only UseDspA is checked; UseLine is passed through as the final argument.
			if(UseDspA ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(UseDspA.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
		}
		StringBuilder cmd43v0b0 = new StringBuilder(PrinterStringUtils.concatPair("",UseDspA));
		return(PrinterStringUtils.sendFmpCommand(cmd43v0b0 , UseLine,this, 43, 0));
	}
	public FiscalResponse cmd43v0b1(String UseLine) throws IOException
	{
		if(getChkInputParams())
		{	
			if(UseLine ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(UseLine.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
		}
		// Payload starts with "I" and UseLine is the final argument; the reply comes back under
		// "OUTP_STR".
		StringBuilder cmd43v0b1 = new StringBuilder("I");
		return(PrinterStringUtils.createResponse(1, "OUTP_STR", PrinterStringUtils.sendFmpCommandString(cmd43v0b1 , UseLine,this, 43)));
	}
	public FiscalResponse cmd44v0b0(String FrCount) throws IOException
	{
		if(getChkInputParams())
		{	
			if(FrCount ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(FrCount.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			// FrCount must lie in 1..99 inclusive.
			if(toInt(FrCount) > 99){throw new IllegalArgumentException("Wrong input data. Error number(-10511)");}
			if(toInt(FrCount) < 1){throw new IllegalArgumentException("Wrong input data. Error number(-10512)");}
		}
		customCommand(44, "" +FrCount);
		FiscalResponse res = new FiscalResponse(0);
		return(res);
	}
	public FiscalResponse cmd48v0b0(String DocType,String RcpNum,String ActiveFR) throws IOException
	{
		if(getChkInputParams())
		{	
			if(DocType ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(DocType.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			// DocType must be 1..16. RcpNum and ActiveFR below have only upper bounds, 99999999
			// and 99999.
			if(toInt(DocType) > 16){throw new IllegalArgumentException("Wrong input data. Error number(-10511)");}
			if(toInt(DocType) < 1){throw new IllegalArgumentException("Wrong input data. Error number(-10512)");}
			if(RcpNum ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(RcpNum.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(toInt(RcpNum) > 99999999){throw new IllegalArgumentException("Wrong input data. Error number(-10511)");}
			if(ActiveFR ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(ActiveFR.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(toInt(ActiveFR) > 99999){throw new IllegalArgumentException("Wrong input data. Error number(-10511)");}
		}
		StringBuilder cmd48v0b0 = new StringBuilder(PrinterStringUtils.concatPair("", DocType));
		cmd48v0b0 = cmd48v0b0.append(",");
		cmd48v0b0 = cmd48v0b0.append(RcpNum);
		cmd48v0b0 = cmd48v0b0.append(",");
		// The builder ends with a comma and ActiveFR is passed as the separate final argument. For
		// DocType 1, RcpNum 25 and ActiveFR 2 the builder holds "1,25,".
		String valRes = PrinterStringUtils.sendFmpCommandString(cmd48v0b0 , ActiveFR,this, 48);
		// Both variants read the same two fields from the reply, so it must hold at least two
		// comma-separated values.
		String values[] = split(valRes, new String[]{","});
		FiscalResponse res = new FiscalResponse(2);
		res.put("Allreceipt"  , values[0]);
		res.put("FiscReceipt" , values[1]);
		return(res);
	}
	public FiscalResponse cmd48v0b1(String DocType,String RcpNum,String ActiveFR) throws IOException
	{
		if(getChkInputParams())
		{	
			if(DocType ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(DocType.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(toInt(DocType) > 16){throw new IllegalArgumentException("Wrong input data. Error number(-10511)");}
			if(toInt(DocType) < 1){throw new IllegalArgumentException("Wrong input data. Error number(-10512)");}
			if(RcpNum ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(RcpNum.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(toInt(RcpNum) > 99999999){throw new IllegalArgumentException("Wrong input data. Error number(-10511)");}
			if(ActiveFR ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(ActiveFR.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(toInt(ActiveFR) > 99999){throw new IllegalArgumentException("Wrong input data. Error number(-10511)");}
		}
		StringBuilder cmd48v0b1 = new StringBuilder(PrinterStringUtils.concatPair("", DocType));
		cmd48v0b1 = cmd48v0b1.append(",");
		cmd48v0b1 = cmd48v0b1.append(RcpNum);
		cmd48v0b1 = cmd48v0b1.append(",");
		cmd48v0b1 = cmd48v0b1.append(ActiveFR);
		// Unlike cmd48v0b0, ActiveFR is already in the builder here and the fixed ",I" is the
		// final argument. For DocType 1, RcpNum 25 and ActiveFR 2 the builder holds "1,25,2".
		String valRes = PrinterStringUtils.sendFmpCommandString(cmd48v0b1 , ",I",this, 48);
		String values[] = split(valRes, new String[]{","});
		FiscalResponse res = new FiscalResponse(2);
		res.put("Allreceipt"  , values[0]);
		res.put("FiscReceipt" , values[1]);
		return(res);
	}
	public FiscalResponse cmd49v0b0(String PrNL1,String PrNL2,String PrType,String PrName,String PrQty,String Price) throws IOException
	{
		if(getChkInputParams())
		{	
			if(PrNL1 ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrNL1.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrNL1.length() > 30){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(PrNL2 ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrNL2.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrNL2.length() > 30){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(PrType ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrType.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrType.length() > 1){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(PrName ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrName.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			// PrName, PrQty and Price are checked as numbers, not lengths. Price must lie in
			// -99..99 inclusive.
			if(toDouble(PrName) > 99999999.0){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
			if(PrQty ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrQty.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(toDouble(PrQty) > 99999999.0){throw new IllegalArgumentException("Wrong input data. Error number(-10508)");}
			if(Price ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(Price.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(toDouble(Price) > 99.0){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
			if(toDouble(Price) < -99.0){throw new IllegalArgumentException("Wrong input data. Error number(-10507)");}
		}
		StringBuilder cmd49v0b0 = new StringBuilder("");
		if(getAutoCutInputParams())
		{
			// PrNL1 is cut by reassignment, while PrNL2 and PrType are cut as they are appended.
			// Either way, with the cut on, at most 30, 30 and 1 characters reach the builder.
			if(PrNL1.length() >     30){PrNL1 = PrNL1.substring(0,30);}
		}
		cmd49v0b0 = cmd49v0b0.append(PrNL1);
		cmd49v0b0 = cmd49v0b0.append("\n");
		if(getAutoCutInputParams())
		{
			if(PrNL2.length() >     30){cmd49v0b0 = cmd49v0b0.append(PrNL2.substring(0,30));}
			else{cmd49v0b0 = cmd49v0b0.append(PrNL2);}
		}
		else{cmd49v0b0 = cmd49v0b0.append(PrNL2);}
		cmd49v0b0 = cmd49v0b0.append("\t");
		if(getAutoCutInputParams())
		{
			if(PrType.length() >      1){cmd49v0b0 = cmd49v0b0.append(PrType.substring(0,1));}
			else{cmd49v0b0 = cmd49v0b0.append(PrType);}
		}
		else{cmd49v0b0 = cmd49v0b0.append(PrType);}
		// PrType is joined straight to PrName with no separator. For "A", "B", "1", "2.50", "3"
		// the builder holds "A\nB\t12.50*3," and Price follows as the last argument.
		cmd49v0b0 = cmd49v0b0.append(PrName);
		cmd49v0b0 = cmd49v0b0.append("*");
		cmd49v0b0 = cmd49v0b0.append(PrQty);
		cmd49v0b0 = cmd49v0b0.append(",");
		return(PrinterStringUtils.sendFmpCommand(cmd49v0b0 , Price,this, 49, 0));
	}
	public FiscalResponse cmd49v0b1(String PrNL1,String PrNL2,String PrType,String PrName,String Price) throws IOException
	{
		if(getChkInputParams())
		{	
			if(PrNL1 ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrNL1.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrNL1.length() > 30){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(PrNL2 ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrNL2.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			// In this variant PrNL2 is limited to one character, and PrType and PrName are checked
			// as numbers.
			if(PrNL2.length() > 1){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(PrType ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrType.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(toDouble(PrType) > 99999999.0){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
			if(PrName ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrName.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(toDouble(PrName) > 99999999.0){throw new IllegalArgumentException("Wrong input data. Error number(-10508)");}
			if(Price ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(Price.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(toDouble(Price) > 99.0){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
			if(toDouble(Price) < -99.0){throw new IllegalArgumentException("Wrong input data. Error number(-10507)");}
		}
		if(getAutoCutInputParams())
		{
			if(PrNL1.length() >     30){PrNL1 = PrinterStringUtils.appendSubstring(PrNL1, 0, 30, new StringBuilder(""));}
			else{PrNL1 = "" + PrNL1;}
		}
		else{PrNL1 = "" + PrNL1;}
		PrNL1 = PrNL1 +"\t";
		if(getAutoCutInputParams())
		{
			if(PrNL2.length() >      1){PrNL2 = PrNL1 + PrNL2.substring(0,1);}
			else{PrNL2 = PrNL1 + PrNL2;}
		}
		else{PrNL2 = PrNL1 + PrNL2;}
		// PrNL2 is reused to hold the whole payload: PrNL1, a tab, one PrNL2 character, then
		// PrType, "*", PrName and ",". For "X", "B", "2.50", "3" that is "X\tB2.50*3,", with Price
		// sent after it.
		PrNL2 = PrNL2 +PrType;
		PrNL2 = PrNL2 +"*";
		PrNL2 = PrNL2 +PrName;
		PrNL2 = PrNL2 +",";
		return(PrinterStringUtils.sendFmpCommand(new StringBuilder(PrNL2) , Price,this, 49, 0));
	}
}
