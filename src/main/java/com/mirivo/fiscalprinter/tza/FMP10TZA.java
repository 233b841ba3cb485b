package com.mirivo.fiscalprinter.tza;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalPrinterException;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * TZA commands to Fiscal Printer driver.
 */
public class FMP10TZA extends FPBase
{
	/**
	 * Set by detectDevice: -1 when no name matches, 2 when the name contains FMP or DP, or the
	 * first number of the "#" reply on a device not marked old. Before detection it holds Java's
	 * default 0, and CHECK_STATUS treats 0 as its own case.
	 */
	public int deviceType;
	/**
	 * After detection this holds -1, 200001 or 100002. Only 200001 enables the long bit list in
	 * CHECK_STATUS and the default operator values in setModelRestrictions.
	 */
	public int modelType;
	/**
	 * Fourth number of the "#" reply; it stays -1 when the device is marked old, because that
	 * reply is then not parsed.
	 */
	public int deviceDealerCode;
	/**
	 * Together with defaultOpPass and defaultTillNumber, this is written only by
	 * setModelRestrictions and read only by openFiscalCheck; on any model other than 200001 all
	 * three stay null.
	 */
	public String defaultOpCode;
	public String defaultOpPass;
	public String defaultTillNumber;	
	/**
	 * Second number of the "#" reply. The value 21 is one of the three conditions a newer device
	 * must meet to be model 200001.
	 */
	public int countryCode;
	/**
	 * First taken from the name field of the "1" query, then replaced by the third piece of the
	 * "#" reply when the device is not old. The substring tests in detectDevice read the first
	 * value.
	 */
	public String deviceName;
	/**
	 * oMajorVersion and oBuildNumber hold the fifth and sixth pieces of the "#" reply, or -1 on an
	 * old device.
	 */
	public int oMajorVersion;
	public int oBuildNumber;
	/**
	 * Starts as the seventh field of the "1" query and is replaced by the eighth "#" piece (index
	 * 7) on a newer device; index 6 of that reply is skipped.
	 */
	public String serialNumber;
	/**
	 * Becomes true when either detection query is refused with bit 0x02 or 0x01 of status byte 0,
	 * or when the "#" query returns with one of those bits set. While it is true, the "#" reply is
	 * not parsed and the -1 identity values stay.
	 */
	public boolean isOldDevice;
	

	/**
	 * Hands both streams and the number 1252 to FPBase, then runs INIT with input checking off
	 * (first argument false) and auto-cut on (second argument true). The object is usable only
	 * once detection has finished.
	 */
	public FMP10TZA(InputStream inputStream, OutputStream outputStream) throws IOException
	{
		super(inputStream, outputStream,1252);	
		
		try
		{		
			// INIT also sends the first commands to the device, so a printer that does not answer
			// makes construction fail here.
			INIT(false,true);
		}
		catch (IOException e)
		{
			// close is called before the rethrow because a constructor that throws returns no
			// reference, so the caller could never close the object itself.
			close();
			throw e;
		}
	}
	
	/**
	 * Probes the device with command 0x5A, first with data "1" and then with "#", and fills the
	 * identity fields from the replies. The response it returns holds only the seven fields of the
	 * first query; INIT does not use it.
	 */
	private FiscalResponse detectDevice() throws IOException
	{
		
		// Cleared first so the result of an earlier INIT call cannot carry over; only the status
		// tests below set it again.
		isOldDevice = false;
										
		// Sized for the seven entries added below.
		FiscalResponse fr = new FiscalResponse(7);	
	
		String ModelInfo = null;
		
		try
		{
			// 0x5A is 90 decimal, the same code and data that cmd90v0b0 sends.
			String answer = customCommand(0x5A, "1"); 
		
			ModelInfo = answer;						
		
		} catch (FiscalPrinterException e)
		{
			// The exception's own status bytes are used here, not mSB, so the test sees the status
			// of the refused query.
			byte[] err = e.getStatusBytes();
		
			// Bits 0x02 and 0x01 of byte 0 are the two that CHECK_STATUS reports as an invalid
			// command code and a syntax error. A refusal with either one marks the device as old
			// instead of failing INIT; any other refusal is rethrown and construction fails.
			if ((err[0] & 0x02) > 0 || (err[0] & 0x01) > 0 )
			{
				isOldDevice = true;
				// ModelInfo is set to empty text so that split below receives a String and not
				// null, and the seven fields are then read from an empty reply.
				ModelInfo = ""; 
			}
			else
			{				
				throw e;
			}
		} 		
		catch (IOException e)
		{
			// The object is closed before the exception leaves; the constructor's own handler also
			// closes it afterwards.
			close();
			throw e;
		}
		
		// Unlike cmd90v0b0, which splits the same reply only on commas into five pieces, this
		// splits on both comma and space. Text that cmd90v0b0 keeps in one piece, such as its
		// FwRev_FwDate field, is read here as the separate FwRev and FwDate fields.
		String[] ObjPropertys = split(ModelInfo, new String[]{",", " "});
		
			// Each field is read through field with an index from 0 to 6, so the reply layout
			// decides which text ends up under which key.
			fr.put("DeviceName", field(ObjPropertys, 0));
			fr.put("FwRev", field(ObjPropertys, 1));
			fr.put("FwDate", field(ObjPropertys, 2));
			fr.put("FwTime", field(ObjPropertys, 3));
			fr.put("Chk", field(ObjPropertys, 4));
			fr.put("Sw", field(ObjPropertys, 5));
			fr.put("Serial", field(ObjPropertys, 6));
							
			// All identity numbers are reset to -1 so that an old device, whose "#" reply is never
			// parsed, reports -1 instead of a value from an earlier run or Java's default 0.
			modelType = -1;
			deviceType = -1;
			countryCode = -1;
			// deviceName now comes from the first field of the "1" query, and the substring tests
			// below read it.
			deviceName = fr.get("DeviceName");
			deviceDealerCode = -1;
			oMajorVersion = -1;
			oBuildNumber = -1;
			serialNumber = fr.get("Serial");
					
			
			// The name tests are substring checks run in order. A name containing both FMP and DP
			// ends with 100002 because the DP test runs second, and a name with neither leaves
			// modelType and deviceType at -1.
			if(deviceName.contains("FMP"))
			{					
				modelType = 200001;				
				deviceType = 2;
				
			}	
			if(deviceName.contains("DP"))
			{					
				modelType = 100002;				
				deviceType = 2;
				
			}		
					
			// The second probe runs even when the first marked the device as old. Its outcome can
			// only set isOldDevice, never clear it.
			try
			{			
				// Data "#" asks for the comma-separated identity numbers. On a normal return the
				// status byte is tested again here, because CHECK_STATUS throws for these two bits
				// only when deviceType is 0 or modelType is 200001. A DP device with deviceType 2
				// would otherwise pass them silently.
				String answer = customCommand(0x5A, "#"); 
				if ((mSB[0] & 0x02) > 0 || (mSB[0] & 0x01) > 0)
					isOldDevice = true;
		

				// The reply replaces the first query's text only on a normal return. After a
				// caught refusal, ModelInfo keeps the old text, but isOldDevice is then true and
				// it is not parsed.
				ModelInfo = answer;			
		
			} catch (FiscalPrinterException e)
			{
				byte[] err = e.getStatusBytes();
		
				// Treated the same way as the first probe: either bit marks the device as old, and
				// any other refusal leaves detectDevice and fails INIT.
				if ((err[0] & 0x02) > 0 || (err[0] & 0x01) > 0 )
				{
					isOldDevice = true;					
				}
				else
				{
					throw e;
				}
			} 	
			catch (IOException e)
			{
				close();
				throw e;
			}
			
			// Parsed only for a device that neither probe marked as old. The reply must split into
			// at least eight comma pieces, or reading index 7 throws
			// ArrayIndexOutOfBoundsException.
			if(!isOldDevice)
			{
				ObjPropertys = split(ModelInfo, new String[] {","});								
							
				// The pieces are taken in fixed order: type, country, name, dealer code, major
				// version and build number at indexes 0 to 5, and the serial at 7.
				deviceType 		   = toInt(ObjPropertys[0]);
				countryCode 	   = toInt(ObjPropertys[1]);
				deviceName		   = ObjPropertys[2];
				deviceDealerCode   = toInt(ObjPropertys[3]);
				oMajorVersion 	   = toInt(ObjPropertys[4]);
				oBuildNumber	   = toInt(ObjPropertys[5]);
			    serialNumber	   = ObjPropertys[7];
							 
				// The name-based model from above is dropped. A newer device becomes 200001 only
				// when deviceType is 2, countryCode is 21 and the reported name is exactly FMP10;
				// otherwise it is -1, so a newer DP device also ends with -1.
				modelType = -1;
				if(deviceType == 2 && countryCode == 21 && deviceName.equals("FMP10"))
					modelType = 200001;
						 
			}
				
			// fr still holds the "1" query's fields even when the "#" reply changed deviceName and
			// serialNumber, so the response and the getters can differ on a newer device.
			return fr;
	}
	
	/**
	 * Only model 200001 gets defaults: operator code "1", password "0000" and till "1", which
	 * openFiscalCheck joins as "1,0000,1". For 100002 the method is called but sets nothing, and
	 * the fields stay null.
	 */
	private void setModelRestrictions()
	{						
		if(this.modelType ==  200001)
		{
			defaultOpCode = "1";
			defaultOpPass = "0000";
			defaultTillNumber = "1";		
		}
	}	
	
	
	/**
	 * Checks the inherited status bytes mSB and throws at the first set bit it knows, passing mSB
	 * along, so each exception names one condition even when several bits are set.
	 */
	@Override
	public void CHECK_STATUS() throws FiscalPrinterException
	{
	
		// On the first INIT, deviceType is still Java's default 0 while detectDevice sends its
		// first probe. Only the two bits that detectDevice catches are tested then. Any other
		// combination of non-zero deviceType and a model other than 200001, including 100002 and
		// -1, gets no test at all.
		if(this.getDeviceType() == 0)
		{		
		
			// Bit 0x02 is tested before 0x01, so a byte of 0x03 reports the invalid command code.
			if ((this.mSB[0] & 0x02) > 0)
			{
				throw new FiscalPrinterException("Code of incoming command is invalid", this.mSB);
			}
			
			if ((this.mSB[0] & 0x01) > 0)
			{
				throw new FiscalPrinterException("Incoming data has syntax error.", this.mSB);
			}
			
			
		}
		else if(this.modelType == 200001)
		{ 
			
			 // The order of the tests sets the priority: byte 0 from 0x20 down, then byte 1, byte
			 // 2 bit 0x01, byte 4 and byte 5. For example, mSB[0] = 0x22 raises the general-error
			 // message rather than the invalid-code one, because 0x20 is tested first.
			 if ((this.mSB[0] & 0x20) > 0) { throw new FiscalPrinterException("General error OR of all errors marked with ‘#’", this.mSB); } 
		     if ((this.mSB[0] & 0x10) > 0) { throw new FiscalPrinterException("Failure in printing mechanism", this.mSB);} 
		     // Bit 0x04 of byte 0 stops every command while set.
		     if ((this.mSB[0] & 0x04) > 0) { throw new FiscalPrinterException("The clock needs setting", this.mSB);} 
		     if ((this.mSB[0] & 0x02) > 0) { throw new FiscalPrinterException("Code of incoming command is invalid", this.mSB);} 
		     if ((this.mSB[0] & 0x01) > 0) { throw new FiscalPrinterException("Incoming data has syntax error.", this.mSB);} 
		     // Byte 1 bit 0x08, which getStatusBitEnStr calls a low battery, is not tested and
		     // never throws.
		     if ((this.mSB[1] & 0x10) > 0) { throw new FiscalPrinterException("RAM failure after switch ON", this.mSB);} 
		     if ((this.mSB[1] & 0x04) > 0) { throw new FiscalPrinterException("Operational memory was cleared", this.mSB);} 
		     if ((this.mSB[1] & 0x02) > 0) { throw new FiscalPrinterException("If command cannot be performed in the current fiscal mode", this.mSB);} 
		     if ((this.mSB[1] & 0x01) > 0) { throw new FiscalPrinterException("If during command some of the fields for the sums overflow", this.mSB);} 
		     // Of byte 2, only the no-paper bit 0x01 throws. The not-enough-paper, journal and
		     // open-receipt bits pass, so checkAndResolve can still read the open-receipt bits
		     // after a command.
		     if ((this.mSB[2] & 0x01) > 0) { throw new FiscalPrinterException("No paper", this.mSB);} 
		     // Only bits 0x20, 0x10 and 0x01 of byte 4 and bits 0x20, 0x04 and 0x01 of byte 5 are
		     // error tests. The other bits of these bytes, which getStatusBitEnStr describes as
		     // state such as serial number set or fiscal mode, never throw.
		     if ((this.mSB[4] & 0x20) > 0) { throw new FiscalPrinterException("OR of all mistakes marked by ‘*’ from bytes 4 and 5", this.mSB);} 
		     if ((this.mSB[4] & 0x10) > 0) { throw new FiscalPrinterException("Fiscal memory is fully engaged", this.mSB);} 
		     if ((this.mSB[4] & 0x01) > 0) { throw new FiscalPrinterException("There is an error during entry in the fiscal memory", this.mSB);} 
		     if ((this.mSB[5] & 0x20) > 0) { throw new FiscalPrinterException("Error during reading from the fiscal memory", this.mSB);} 
		     if ((this.mSB[5] & 0x04) > 0) { throw new FiscalPrinterException("The last record in the fiscal memory is not successful", this.mSB);} 
		     if ((this.mSB[5] & 0x01) > 0) { throw new FiscalPrinterException("The fiscal memory is in the “readonly” mode", this.mSB);} 
		}		
    	            
    }
	
	
    /**
     * The two switches are stored before detectDevice runs, and setModelRestrictions must come
     * after it because it reads the modelType that detection sets.
     */
    @Override
    public void INIT(boolean setChkInputParams, boolean setAutoCutInputParams) throws IOException
    {
    	// The arguments are passed on crosswise to their position: the first INIT argument goes to
    	// setChkInputParams and the second to setAutoCutInputParams.
    	setAutoCutInputParams(setAutoCutInputParams);
    	setChkInputParams(setChkInputParams);
    	setLanguageIndex(0);
    	// detectDevice resets isOldDevice and all identity fields, so calling INIT again repeats
    	// detection from scratch. The FiscalResponse it returns is discarded.
    	detectDevice();    	
        // modelType is -1 when detection matched nothing, so the restrictions are skipped.
        if (modelType > 0)
        {
        	setModelRestrictions();
        }
    }
   
   /**
    * Reads the receipt state with command 0x4C (76, the code cmd76v0b0 uses) and data "T", then
    * tries to clear an open receipt. Returns true when FT_Opened is 0, when an open fiscal receipt
    * was handled, or when command 39 succeeded. An FT_Opened value other than 0 or 1 gives false.
    */
   public boolean checkAndResolve() throws IOException
   {
	   boolean re_open_check = false;
	   
	   String answer = customCommand(0x4C, "T");
	   		
	   // The reply must split into at least four comma pieces, or the reads below throw
	   // ArrayIndexOutOfBoundsException.
	   String[] tText = split(answer, new String[] {","});
	   
	   FiscalResponse fr = new FiscalResponse(4);

	   fr.put("FT_Opened", tText[0]);
	   fr.put("Sales_Num", tText[1]);
	   fr.put("Amount", tText[2]);                   
	   fr.put("Tender", tText[3]);
	   
	   // The two FT_Opened tests exclude each other, so 0 returns true with no further command
	   // sent.
	   if(toInt(fr.get("FT_Opened")) == 0) re_open_check = true;
	   
	   if(toInt(fr.get("FT_Opened")) == 1)
	   {
		   int model = this.modelType;
		   
		   // These are byte 2 bits 3 and 5 of the status left by the 0x4C command;
		   // getStatusBitEnStr describes them as "A fiscal receipt is opened" and "A non fiscal
		   // receipt is opened".
		   boolean pb = this.getStatusBitBol(2,3);
		   boolean ds = this.getStatusBitBol(2,5);
		   
		   if (pb == true)
		   {
			   // Command 60 (cmd60v0b0) is tried first. If the printer refuses it with a
			   // FiscalPrinterException, the receipt is paid in cash with command 53 and closed
			   // with command 56 instead. Either way the result is true, and an IOException from
			   // any of these commands leaves the method.
			   try
			   {
				   FiscalResponse fsc = this.cmd60v0b0();
			   }
			   catch (FiscalPrinterException fpe)
			   {
				   FiscalResponse fsc_1 = this.totalInCash();
				   
				   // totalInCash must come before closeFiscalCheck here, since closing follows the
				   // payment. Its response is replaced by the close response and not read.
				   fsc_1 = closeFiscalCheck();
			   }				  
			
			   re_open_check = true;
			
		   }
		   
		   // Runs after the fiscal branch, so with both bits set, command 60 handling comes first
		   // and command 39 follows.
		   if (ds == true)
		   {					
			   try
			   {
				   FiscalResponse fsc = this.cmd39v0b0();
				   // Success of command 39 returns true at once. A FiscalPrinterException from it
				   // is swallowed, and the result of the fiscal branch stands.
				   return true;
			   }
			   catch (FiscalPrinterException fpe)
			   {
			   }				  
			
		   }		
			
	   }	
	  
	   return re_open_check;
    }
   
   /**
    * 0x38 is 56 decimal, the same code and the same two-field reading as cmd56v0b0. cmd38v0b0 uses
    * decimal 38, which is a different command.
    */
   public FiscalResponse closeFiscalCheck()throws IOException
   {						
		// Sent with empty data; the reply must split into at least two comma pieces.
		String answer = customCommand(0x38, ""); 
		
		String tTex[] = split(answer, new String[] {","});
		
		FiscalResponse fr = new FiscalResponse(2);

		fr.put("RecCnt", tTex[0]);                   
		fr.put("GlobRecCnt", tTex[1]);
					
		return fr;
   }
   
   /**
    * Sends command 0x65 (101) with "Oper,OpName,OpPwd", for example "3,ANNA,1234". The reply is
    * not read, and an empty response is returned.
    */
   public FiscalResponse cmd101v0b0(String Oper, String OpName, String OpPwd)
   throws IOException
 {
	 

		// Rules when checking is on: operator number 1 to 16 read through toInt, name and password
		// each 4 to 8 characters. Null and empty are rejected before any length or number test.
		if (this.getChkInputParams())
		{
						
			if(Oper==null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
						
			if(Oper.length()==0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
						
			// The upper bound is tested before the lower one, so 17 gives the -10511 message and 0
			// the -10512 message.
			if(toInt(Oper) > 16)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
						
			if(toInt(Oper) < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
						
			if(OpName==null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
						
			if(OpName.length()==0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
						
			if(OpName.length() > 8)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			
			// The short-length test follows the long one, so a 3-character name fails here and a
			// 9-character name fails on the test above.
			if(OpName.length() < 4)
				throw new IllegalArgumentException("Wrong input data. Error number(-10503)");
				
			if(OpPwd==null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
						
			if(OpPwd.length()==0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
						
			if(OpPwd.length() > 8)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			
			if(OpPwd.length() < 4)
				throw new IllegalArgumentException("Wrong input data. Error number(-10503)");
				
		}
						
	    // "".concat(Oper) copies the number unchanged; String.concat throws NullPointerException
	    // for a null argument, so with checking off a null Oper fails at this point.
	    String CommandData = "";
	       
	    CommandData +="".concat(Oper);
	    CommandData +=",";
	    
	    // Auto-cut keeps the first 8 characters, so "OPERATORS" becomes "OPERATOR". With checking
	    // on, an over-long name has already been rejected, so the cut matters only when checking
	    // is off.
	    if(this.getAutoCutInputParams())
	    {
	    	if(OpName.length() > 8)
	    	
	    		CommandData +=OpName.substring(0, 8);
	    	else
	    		CommandData +=OpName;
	    }
	    else
	    {    
	    	CommandData +=OpName;
	    }
	    
	    CommandData +=",";
	    
	    // The password is cut to 8 characters under the same rule as the name.
	    if(this.getAutoCutInputParams())
	    {
	    	if(OpPwd.length() > 8)
	    	
	    		CommandData +=OpPwd.substring(0, 8);
	    	else
	    		CommandData +=OpPwd;
	    }
	    else
	    {    
	    	CommandData +=OpPwd;
	    }

	    // The reply text is not parsed; a refusal reaches the caller only if customCommand throws.
	    String answer = this.customCommand(0x65, CommandData); 

	    FiscalResponse fr = new FiscalResponse(0);        						
		
		return fr;            
 }
 
 /**
  * Sends command 0x66 (102) with "OpNum,newPassword,newCode", for example "2,5678,X1". The
  * operator number must be 1 to 16, the password 4 to 8 characters and the code at most 24
  * characters.
  */
 public FiscalResponse cmd102v0b0(String OpNum, String OpNewPwd, String NewOpCode)
   throws IOException
 {

		// All checks run only when checking is on; with it off, the values go out as given apart
		// from auto-cut.
		if (this.getChkInputParams())
		{
									
			if(OpNum==null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
						
			if(OpNum.length()==0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
						
			if(toInt(OpNum) > 16)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
						
			if(toInt(OpNum) < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
						
			if(OpNewPwd==null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
						
			if(OpNewPwd.length()==0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
						
			if(OpNewPwd.length() > 8)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			
			if(OpNewPwd.length() < 4)
				throw new IllegalArgumentException("Wrong input data. Error number(-10503)");
				
			if(NewOpCode==null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
						
			if(NewOpCode.length()==0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
						
			// The new code has no minimum length, unlike the password.
			if(NewOpCode.length() > 24)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
				
		}
						
	    String CommandData = "";
	       
	    CommandData +="".concat(OpNum);
	    CommandData +=",";

	    // The password is cut to 8 characters and the code to 24 when auto-cut is on; both cuts
	    // matter only with checking off.
	    if(this.getAutoCutInputParams())
	    {
	    	if(OpNewPwd.length() > 8)
	    	
	    		CommandData +=OpNewPwd.substring(0, 8);
	    	else
	    		CommandData +=OpNewPwd;
	    }
	    else
	    {    
	    	CommandData +=OpNewPwd;
	    }	
	    
	    CommandData +=",";
	    if(this.getAutoCutInputParams())
	    {
	    	if(NewOpCode.length() > 24)
	    	
	    		CommandData +=NewOpCode.substring(0, 24);
	    	else
	    		CommandData +=NewOpCode;
	    }
	    else
	    {    
	    	CommandData +=NewOpCode;
	    }	
	    
	    // Nothing from the reply is returned.
	    String answer = this.customCommand(0x66, CommandData); 

	    FiscalResponse fr = new FiscalResponse(0);        						
		
		return fr;           
 }
 
 /**
  * Sends command 0x67 (103) with no data. The reply must split into at least seven comma pieces,
  * read in order as CanVd and TaxA to TaxF.
  */
 public FiscalResponse cmd103v0b0()
   throws IOException
  {
	    
	   String answer = this.customCommand(0x67, ""); 
	   
	   String[] tText = split(answer, new String[] {","});
	   
	   FiscalResponse fr = new FiscalResponse(7);

	   fr.put("CanVd", tText[0]);                   
	   fr.put("TaxA", tText[1]);
	   fr.put("TaxB", tText[2]);
	   fr.put("TaxC", tText[3]);
	   fr.put("TaxD", tText[4]);
	   fr.put("TaxE", tText[5]);
	   fr.put("TaxF", tText[6]);
	   

				        						
	    return fr;


  }

 /**
  * Sends command 0x69 (105) with no data and reads nothing back.
  */
 public FiscalResponse cmd105v0b0()
	   throws IOException
	  {
			    
		    this.customCommand(0x69, "");
		    
		    FiscalResponse fr = new FiscalResponse(0);        						
			
	        return fr;


	  }
 
 /**
  * Every cmd107 method sends code 107 (0x6B) and picks the operation by the leading letter of its
  * data: I, l, n, X, x, P, A, C, D, R, F, L, N or f. This one sends "I" alone and reads four
  * pieces: ErrorCode, Total, Progr and Len.
  */
 public FiscalResponse cmd107v0b0()
	   throws IOException
	  {
			    
		    String answer = this.customCommand(0x6B, "I");
		    
			String[] tText = split(answer, new String[] {","});
			   
			FiscalResponse fr = new FiscalResponse(4);

			fr.put("ErrorCode", tText[0]);
			fr.put("Total", tText[1]);
			fr.put("Progr", tText[2]);
			fr.put("Len", tText[3]);
		   
	        return fr;


	  }
 
 
 
 /**
  * Sends "l" followed by the PLU number, for example "l42" for PLU 42, and reads nine comma pieces
  * into the item fields.
  */
 public FiscalResponse cmd107v10b0(String PLUNUMBER)
	   throws IOException
	  {
			    
		 // The PLU number must pass notInt and lie from 1 to 999999999, a bound that fits in an
		 // int, whose maximum is 2147483647.
		 if (this.getChkInputParams())
	     {
										
			if(PLUNUMBER==null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
						
			if(PLUNUMBER.length()==0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			
			if(notInt(PLUNUMBER))
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			
			if(toInt(PLUNUMBER) > 999999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
						
			if(toInt(PLUNUMBER) < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			
	     }
		

		 // The number is appended with no separator after the letter.
		 String CommandData = "l";

		    CommandData +=PLUNUMBER;

		    String answer = this.customCommand(0x6B, CommandData); 
		    
		    String[] tText = split(answer, new String[] {","});
			   
		    // The reply must split into at least nine pieces, or the reads throw
		    // ArrayIndexOutOfBoundsException.
		    FiscalResponse fr = new FiscalResponse(9);
		   
		    fr.put("ErrorCode", tText[0]);
		    fr.put("ANSWER_PLU", tText[1]);
			fr.put("TaxGr", tText[2]);
			fr.put("Group", tText[3]);
			fr.put("SPrice", tText[4]);
		    fr.put("Total", tText[5]);
			fr.put("Sold", tText[6]);
			fr.put("Available", tText[7]);
			fr.put("ItemName", tText[8]);
		   
	        return fr;


	  }
 
 /**
  * Sends "n" with no PLU number and reads the same nine-field layout as the "l" query.
  */
 public FiscalResponse cmd107v11b0()
	   throws IOException
	  {
			    
		    String answer = this.customCommand(0x6B, "n"); 
		    
		    String[] tText = split(answer, new String[] {","});
			   
		    FiscalResponse fr = new FiscalResponse(9);
		   
		    fr.put("ErrorCode", tText[0]);
		    fr.put("ANSWER_PLU", tText[1]);
			fr.put("TaxGr", tText[2]);
			fr.put("Group", tText[3]);
			fr.put("SPrice", tText[4]);
		    fr.put("Total", tText[5]);
			fr.put("Sold", tText[6]);
			fr.put("Available", tText[7]);
			fr.put("ItemName", tText[8]);
		   
	        return fr;


	  }
 
 
 /**
  * Sends uppercase "X" and the PLU number, for example "X42", and reads only ErrorCode and
  * ANSWER_PLU from two pieces.
  */
 public FiscalResponse cmd107v12b0(String PLUNUMBER)
	   throws IOException
	  {
			    
		 if (this.getChkInputParams())
	     {
										
			if(PLUNUMBER==null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
						
			if(PLUNUMBER.length()==0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			
			if(notInt(PLUNUMBER))
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			
			if(toInt(PLUNUMBER) > 999999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
						
			if(toInt(PLUNUMBER) < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			
	     }
		

		 String CommandData = "X";

		    CommandData +=PLUNUMBER;

		    String answer = this.customCommand(0x6B, CommandData); 
		    
		    String[] tText = split(answer, new String[] {","});
			   
		    FiscalResponse fr = new FiscalResponse(2);
		   
		    fr.put("ErrorCode", tText[0]);
		    fr.put("ANSWER_PLU", tText[1]);
			
		   
	        return fr;


	  }

 /**
  * Same checks, data shape and two-field reply as cmd107v12b0; only the letter differs, lowercase
  * "x".
  */
 public FiscalResponse cmd107v12b1(String PLUNUMBER)
	   throws IOException
	  {
			    
		 if (this.getChkInputParams())
	     {
										
			if(PLUNUMBER==null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
						
			if(PLUNUMBER.length()==0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			
			if(notInt(PLUNUMBER))
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			
			if(toInt(PLUNUMBER) > 999999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
						
			if(toInt(PLUNUMBER) < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			
	     }
		

		 String CommandData = "x";

		    CommandData +=PLUNUMBER;

		    String answer = this.customCommand(0x6B, CommandData); 
		    
		    String[] tText = split(answer, new String[] {","});
			   
		    FiscalResponse fr = new FiscalResponse(2);
		   
		    fr.put("ErrorCode", tText[0]);
		    fr.put("ANSWER_PLU", tText[1]);
			
		   
	        return fr;


	  }

    /**
     * Sends "P" with the fields for one PLU record and reads ErrorCode and FreeItemsNumber.
     */
    public FiscalResponse cmd107v1b0(String chipOvf, String pluNum, String group, String price,
                                     String latin, String plu, String pluLabel) throws IOException {
        // The variable named error first builds the outgoing data and is then overwritten with the
        // reply.
        String error = "";
        if (getChkInputParams()) {
            if (chipOvf == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (chipOvf.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (chipOvf.length() > 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10502") + ")");
            }

            // chipOvf must be exactly one of A to E. The match uses equals, so case counts and "a"
            // is rejected with -10504.
            String[] a_chipOvf = new String[]{
                    "A",
                    "B",
                    "C",
                    "D",
                    "E",
            };
            boolean b_chipOvf = false;
            for (String aChipOvf : a_chipOvf) {
                if (aChipOvf.equals(chipOvf)) {
                    b_chipOvf = true;
                    break;
                }
            }
            if (!b_chipOvf) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10504") + ")");
            }

            if (pluNum == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (pluNum.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (toInt(pluNum) > 999999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10511") + ")");
            } else if (toInt(pluNum) < 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10512") + ")");
            }

            if (group == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (group.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (toInt(group) > 99) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10511") + ")");
            } else if (toInt(group) < 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10512") + ")");
            }

            if (price == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (price.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (toDouble(price) > 999999.99) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10506") + ")");
            }

            if (latin.length() > 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10502") + ")");
            }

            // plu must pass notDbl, so text that is not a number is rejected with -10505.
            if (plu == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (plu.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notDbl(plu) ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10505") + ")");
            }

            // The label must be 1 to 36 characters.
            if (pluLabel == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (pluLabel.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (pluLabel.length() > 36 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10502") + ")");
            }
        }
        // With checking on, chipOvf is already one character, so this cut acts only when checking
        // is off.
        if (getAutoCutInputParams()) {
            if (chipOvf.length() > 1) {
                chipOvf = chipOvf.substring(0, 1);
            }
        }
        // For example, chipOvf "A", pluNum "12", group "3", price "1.50", latin "", plu "10" and
        // pluLabel "Tea" give "PA12,3,1.50,10,Tea". latin has no separator of its own and runs
        // straight into plu.
        error += "P" + chipOvf;
        error += pluNum;
        error += ",";
        error += group;
        error += ",";
        error += price;
        error += ",";

        if (getAutoCutInputParams()) {
            if (latin.length() > 1) {
                error += latin.substring(0, 1);
            } else {
                error += latin;
            }
        } else {
            error += latin;
        }

        error += plu;
        error += ",";

        // The label is cut to 36 characters under auto-cut, the same limit the check enforces.
        if (getAutoCutInputParams()) {
            if (pluLabel.length() > 36) {
                error += pluLabel.substring(0, 36);
            } else {
                error += pluLabel;
            }
        } else {
            error += pluLabel;
        }


        // 107 decimal is the same code as the 0x6B used by the other cmd107 methods.
        error = customCommand(107, error);

        // The reply must split into at least two pieces.
        String[] splited = split(error, new String[]{","});
        FiscalResponse fr = new FiscalResponse(2);
        fr.put("ErrorCode", splited[0]);
        fr.put("FreeItemsNumber", splited[1]);
        return fr;
    }

    /**
     * Builds "A", newGroup and a comma, then hands this prefix, name and command 107 to
     * PrinterStringUtils.sendTzaCommandString. Its returned text becomes the single ErrorCode
     * entry through createResponse.
     */
    public FiscalResponse cmd107v2b0(String newGroup, String name) throws IOException {

        if (getChkInputParams()) {
            if (newGroup == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (newGroup.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (toInt(newGroup) > 999999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10511") + ")");
            } else if (toInt(newGroup) < 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10512") + ")");
            }

            if (name == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (name.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notDbl(name) ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10505") + ")");
            }
        }
        // For newGroup "5" the prefix is "A5,", and name is passed to the helper separately.
        String CommandData = "A";
        CommandData += newGroup + ",";

        String err = PrinterStringUtils.sendTzaCommandString(new StringBuilder(CommandData), name, this, 107);

        return PrinterStringUtils.createResponse(1, "ErrorCode", err);
    }

    /**
     * Builds "C", pluName and a comma, and passes price as the last part to sendTzaCommandString
     * for command 107. The reply becomes the ErrorCode entry.
     */
    public FiscalResponse cmd107v3b0(String pluName, String price) throws IOException {

        if (getChkInputParams()) {
            if (pluName == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (pluName.length() == 0) {
                // pluName is checked as a number from 1 to 999999999, and price as a number of at
                // most 999999.99.
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (toInt(pluName) > 999999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10511") + ")");
            } else if (toInt(pluName) < 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10512") + ")");
            }

            if (price == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (price.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notDbl(price)) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10505") + ")");
            } else if (toDouble(price) > 999999.99) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10506") + ")");
            }
        }

        String CommandData = "C";
        CommandData += pluName + ",";

        String err = PrinterStringUtils.sendTzaCommandString(new StringBuilder(CommandData), price, this, 107);

        return PrinterStringUtils.createResponse(1, "ErrorCode", err);
    }

    /**
     * Fixed request: prefix "D" and last part "A" go to sendTzaCommandString for command 107; the
     * result is the ErrorCode entry.
     */
    public FiscalResponse cmd107v4b0() throws IOException {
        String err = PrinterStringUtils.sendTzaCommandString(new StringBuilder("D"), "A", this, 107);

        return PrinterStringUtils.createResponse(1, "ErrorCode", err);
    }

    /**
     * Prefix "D" with status as the last part; with checking on, status must be non-empty and pass
     * notInt.
     */
    public FiscalResponse cmd107v4b1(String status) throws IOException {
        if (getChkInputParams()) {
            if (status == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (status.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notInt(status) ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10510") + ")");
            }
        }

        String err = PrinterStringUtils.sendTzaCommandString(new StringBuilder("D"), status, this, 107);

        return PrinterStringUtils.createResponse(1, "ErrorCode", err);
    }

    /**
     * Builds "D", tableNumber and a comma, and passes priceLevel as the last part; both must pass
     * notInt when checking is on.
     */
    public FiscalResponse cmd107v4b2(String tableNumber, String priceLevel) throws IOException {


        if (getChkInputParams()) {
            if (tableNumber == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (tableNumber.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notInt(tableNumber) ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10510") + ")");
            }


            if (priceLevel == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (priceLevel.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notInt(priceLevel) ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10510") + ")");
            }
        }

        // For tableNumber "4" the prefix is "D4,".
        String CommandData = "D";
        CommandData += tableNumber + ",";

        String err = PrinterStringUtils.sendTzaCommandString(new StringBuilder(CommandData), priceLevel, this, 107);

        return PrinterStringUtils.createResponse(1, "ErrorCode", err);
    }

    /**
     * Sends "R" with the PLU number through sendTzaCommandString. In the reply the first piece
     * carries the error code and the PLU number run together.
     */
    public FiscalResponse cmd107v5b0(String pluNum) throws IOException {
        // The PLU number must be non-empty, pass notInt and lie from 1 to 999999999.
        if (getChkInputParams()) {
            if (pluNum == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (pluNum.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notInt(pluNum) ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10510") + ")");
            } else if (toInt(pluNum) > 999999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10511") + ")");
            } else if (toInt(pluNum) < 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10512") + ")");
            }
        }
        String l_ANSWERPLU = PrinterStringUtils.sendTzaCommandString(new StringBuilder("R"), pluNum, this, 107);

        String[] splited = split(l_ANSWERPLU, new String[]{","});
        FiscalResponse fr = new FiscalResponse(9);
        // substring(0, 1) and substring(1, 10) need a first piece of at least ten characters, or
        // StringIndexOutOfBoundsException is thrown. A first piece "E123456789" gives ErrorCode
        // "E" and ANSWER_PLU "123456789". Eight pieces are needed in all.
        fr.put("ErrorCode", splited[0].substring(0, 1));
        fr.put("ANSWER_PLU", splited[0].substring(1, 10));
        // substring(0) returns the whole piece, so these seven entries are the comma pieces as
        // they are.
        fr.put("TaxGr", splited[1].substring(0));
        fr.put("Group", splited[2].substring(0));
        fr.put("SPrice", splited[3].substring(0));
        fr.put("Total", splited[4].substring(0));
        fr.put("Sold", splited[5].substring(0));
        fr.put("Available", splited[6].substring(0));
        fr.put("ItemName", splited[7].substring(0));
        return fr;
    }

    /**
     * Sends "F" with the PLU number. As with "R", the first reply piece holds the error code and
     * the number together, but here the number is everything after the first character, whatever
     * its length.
     */
    public FiscalResponse cmd107v6b0(String pluNum) throws IOException {
        if (getChkInputParams()) {
            if (pluNum == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (pluNum.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notInt(pluNum) ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10510") + ")");
            } else if (toInt(pluNum) > 999999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10511") + ")");
            } else if (toInt(pluNum) < 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10512") + ")");
            }
        }
        String l_ANSWERPLU = PrinterStringUtils.sendTzaCommandString(new StringBuilder("F"), pluNum, this, 107);

        String[] splited = split(l_ANSWERPLU, new String[]{","});
        FiscalResponse fr = new FiscalResponse(9);
        fr.put("ErrorCode", splited[0].substring(0, 1));
        // substring(1) needs only a one-character first piece; a piece of exactly one character
        // gives an empty ANSWER_PLU.
        fr.put("ANSWER_PLU", splited[0].substring(1));
        fr.put("TaxGr", splited[1].substring(0));
        fr.put("Group", splited[2].substring(0));
        fr.put("SPrice", splited[3].substring(0));
        fr.put("Total", splited[4].substring(0));
        fr.put("Sold", splited[5].substring(0));
        fr.put("Available", splited[6].substring(0));
        fr.put("ItemName", splited[7].substring(0));
        return fr;
    }

    /**
     * Sends "L" with the PLU number and reads nine separate comma pieces, with no splitting of the
     * first one.
     */
    public FiscalResponse cmd107v7b0(String pluNum) throws IOException {
        if (getChkInputParams()) {
            if (pluNum == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (pluNum.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notInt(pluNum) ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10510") + ")");
            } else if (toInt(pluNum) > 999999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10511") + ")");
            } else if (toInt(pluNum) < 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10512") + ")");
            }
        }
        String l_ANSWERPLU = PrinterStringUtils.sendTzaCommandString(new StringBuilder("L"), pluNum, this, 107);

        String[] splited = split(l_ANSWERPLU, new String[]{","});
        FiscalResponse fr = new FiscalResponse(9);
        fr.put("ErrorCode"	, splited[0]);
        fr.put("ANSWER_PLU"	, splited[1]);
        fr.put("TaxGr"		, splited[2]);
        fr.put("Group"		, splited[3]);
        fr.put("SPrice"		, splited[4]);
        fr.put("Total"		, splited[5]);
        fr.put("Sold"		, splited[6]);
        fr.put("Available"	, splited[7]);
        fr.put("ItemName"	, splited[8]);
        return fr;
    }

    /**
     * Sends "N" straight through customCommand, with no PLU number and no input checks, and reads
     * the same nine pieces as the "L" query.
     */
    public FiscalResponse cmd107v8b0() throws IOException {
        String l_ANSWERPLU = customCommand(107, "N");

        String[] splited = split(l_ANSWERPLU, new String[]{","});
        FiscalResponse fr = new FiscalResponse(9);
        fr.put("ErrorCode"	, splited[0]);
        fr.put("ANSWER_PLU"	, splited[1]);
        fr.put("TaxGr", splited[2]);
        fr.put("Group", splited[3]);
        fr.put("SPrice", splited[4]);
        fr.put("Total", splited[5]);
        fr.put("Sold", splited[6]);
        fr.put("Available", splited[7]);
        fr.put("ItemName", splited[8]);
        return fr;
    }

    /**
     * Sends lowercase "f" with the PLU number. Unlike uppercase "F", the error code and PLU number
     * are read as separate pieces.
     */
    public FiscalResponse cmd107v9b0(String pluNum) throws IOException {
        if (getChkInputParams()) {
            if (pluNum == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (pluNum.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notInt(pluNum) ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10510") + ")");
            } else if (toInt(pluNum) > 999999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10511") + ")");
            } else if (toInt(pluNum) < 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10512") + ")");
            }
        }
        String l_ANSWERPLU = PrinterStringUtils.sendTzaCommandString(new StringBuilder("f"), pluNum, this, 107);

        String[] splited = split(l_ANSWERPLU, new String[]{","});
        FiscalResponse fr = new FiscalResponse(9);
        fr.put("ErrorCode"	, splited[0]);
        fr.put("ANSWER_PLU"	, splited[1]);
        fr.put("TaxGr", splited[2]);
        fr.put("Group", splited[3]);
        fr.put("SPrice", splited[4]);
        fr.put("Total", splited[5]);
        fr.put("Sold", splited[6]);
        fr.put("Available", splited[7]);
        fr.put("ItemName", splited[8]);
        return fr;
    }

    /**
     * Sends command 109 with the report type as the whole data, since error stays empty.
     */
    public FiscalResponse cmd109vb0(String typeReport) throws IOException {

        boolean chkInputParams = getChkInputParams();
        String error = "";
        if (chkInputParams) {
            if (typeReport == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (typeReport.length() == 0) {
                // With checking on, the two bounds leave only the value 1: toInt above 1 fails
                // with -10511 and below 1 with -10512.
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (toInt(typeReport) > 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10511") + ")");
            } else if (toInt(typeReport) < 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10512") + ")");
            }
        }

        customCommand(109, error + typeReport);
        // The reply is not read.
        return new FiscalResponse(0);
    }

    /**
     * Sends command 110 with no data and reads ten pieces in order: Cash, Credit, Debit, Cheque,
     * Pay_I to Pay_L, Closure and Receipt.
     */
    public FiscalResponse cmd110vb0() throws IOException {

        String str = "";

        String l_dailyTotal = customCommand(110, str);

        String[] splited = split(l_dailyTotal, new String[]{","});
        FiscalResponse fr = new FiscalResponse(10);
        fr.put("Cash", splited[0]);
        fr.put("Credit", splited[1]);
        fr.put("Debit", splited[2]);
        fr.put("Cheque", splited[3]);
        fr.put("Pay_I", splited[4]);
        fr.put("Pay_J", splited[5]);
        fr.put("Pay_K", splited[6]);
        fr.put("Pay_L", splited[7]);
        fr.put("Closure", splited[8]);
        fr.put("Receipt", splited[9]);
        return fr;
    }

    /**
     * Sends "chipOvf,groupNum,label" to command 111, for example "S,2,12", and returns the reply
     * as the single ErrorCode entry.
     */
    public FiscalResponse cmd111vb0(String chipOvf, String groupNum, String label) throws IOException {
        if (getChkInputParams()) {
            if (chipOvf == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (chipOvf.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (chipOvf.length() > 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10502") + ")");
            }

            // The only accepted value is "S", matched with equals.
            String[] a_chipOvf = new String[]{
                    "S",
            };
            boolean b_chipOvf = false;
            for (String aChipOvf : a_chipOvf) {
                if (aChipOvf.equals(chipOvf)) {
                    b_chipOvf = true;
                    break;
                }
            }
            if (!b_chipOvf) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10504") + ")");
            }

            // groupNum must pass notInt and be at least 1; it has no upper bound.
            if (groupNum == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (groupNum.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notInt(groupNum) ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10510") + ")");
            } else if (toInt(groupNum) < 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10512") + ")");
            }

            if (label == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (label.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notInt(label) ) {
                // The label must be at most 28 characters, and auto-cut shortens it to 28.
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10510") + ")");
            } else if (label.length() > 28 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10502") + ")");
            }
        }
        String error = "";

        if (getAutoCutInputParams()) {
            if (chipOvf.length() > 1) {
                chipOvf = chipOvf.substring(0, 1);
            }
        }
        // chipOvf and groupNum are each followed by a comma, so the label comes last with no
        // trailing separator.
        error += chipOvf + ",";

        error += groupNum + ",";

        if (getAutoCutInputParams()) {
            if (label.length() > 28) {
                error += label.substring(0, 28);
            } else {
                error += label;
            }
        } else {
            error += label;
        }

        return PrinterStringUtils.createResponse(1, "ErrorCode", customCommand(111, error));
    }

    /**
     * Builds "S," from chipOvf and passes occpPos as the last part to sendTzaCommandString for
     * command 111; the result is the ErrorCode entry.
     */
    public FiscalResponse cmd111vb1(String chipOvf, String occpPos) throws IOException {
        if (getChkInputParams()) {
            if (chipOvf == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (chipOvf.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (chipOvf.length() > 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10502") + ")");
            }

            String[] a_chipOvf = new String[]{
                    "S",
            };
            boolean b_chipOvf = false;
            for (String aChipOvf : a_chipOvf) {
                if (aChipOvf.equals(chipOvf)) {
                    b_chipOvf = true;
                    break;
                }
            }
            if (!b_chipOvf) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10504") + ")");
            }

            // occpPos must be non-empty, pass notInt and be at least 1.
            if (occpPos == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (occpPos.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notInt(occpPos) ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10510") + ")");
            } else if (toInt(occpPos) < 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10512") + ")");
            } else if (toInt(occpPos) < 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10512") + ")");
            }
        }

        String error = "";
        if (getAutoCutInputParams()) {
            if (chipOvf.length() > 1) {
                // appendSubstring with 0 and 1 keeps the first character; this runs only with
                // checking off, since checking already rejects longer values.
                error = PrinterStringUtils.appendSubstring(chipOvf, 0, 1, new StringBuilder(""));
            } else {
                error = new StringBuilder("").append(chipOvf).toString();
            }
        } else {
            error = new StringBuilder("").append(chipOvf).toString();
        }
        // For chipOvf "S" and occpPos "3", the prefix is "S," and "3" is handed to the helper.
        error += ",";

        String err = PrinterStringUtils.sendTzaCommandString(new StringBuilder(error), occpPos, this, 111);

        return PrinterStringUtils.createResponse(1, "ErrorCode", err);
    }

  
  
  /**
   * The single argument must be "S" and is sent as the whole data of command 111. The reply goes
   * through PrinterStringUtils.toResponse under ErrorCode, a different helper from the
   * createResponse used by the other two command-111 methods.
   */
  public FiscalResponse cmd111vb2(
              String operatorPassord
             )throws IOException{

      if(getChkInputParams()){
        if(operatorPassord == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(operatorPassord.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(operatorPassord.length()>1){
            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
        }
        // The list of allowed values holds one entry, so the loop is a plain equals test against
        // "S".
        String[] arr = {"S"};
        boolean isFound = false;
        for(int i=0;i<arr.length;i++){
            if(arr[i].equals(operatorPassord)){
                isFound = true;
                break;
            }    		
        }
        if(!isFound){
            throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
        }
      }
      
      String data="";
      if(getAutoCutInputParams()){
         if(operatorPassord.length()>1){
            	    data = PrinterStringUtils.appendSubstring(operatorPassord, 0, 1, new StringBuilder(""));
                  }else{
            StringBuilder sb1 = new StringBuilder("");
            sb1.append(operatorPassord);
            data+=sb1.toString();
         }
      }else {
         StringBuilder sb1 = new StringBuilder("");
         sb1.append(operatorPassord);
         data+=sb1.toString();
      }

	  String ret = customCommand(111, data);
	  
	  return PrinterStringUtils.toResponse(													
				1,
				"ErrorCode" 											
			   ,ret											
	  			);
   }


  
  
  
  /**
   * Sends command 112 with the ticket number as the whole data. The number must pass notInt and
   * lie from 1 to 16. The reply is read as eleven pieces, from ReceiptsNumber to OperatorPassword.
   */
  public FiscalResponse cmd112vb0(
              String ticketNumber
             )throws IOException{

      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
        if(toInt(ticketNumber) > 16){
        	throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
        }
        if(toInt(ticketNumber) < 1){
        	throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
        }
      }
      
	  String data ="";
	    	  data+= "" + ticketNumber;
	  String ret = customCommand(112, data);
	  // The reply must split into at least eleven pieces, or the reads throw
	  // ArrayIndexOutOfBoundsException.
	  String[] retList = split(ret, new String[] {","});
	  
       FiscalResponse cmdResult = new FiscalResponse(11);
       
        	   cmdResult.put("ReceiptsNumber",retList[0]);
        	   cmdResult.put("RegisteredSalesNumber",retList[1]);
        	   cmdResult.put("TotalAccumulatedSum",retList[2]);
        	   cmdResult.put("DiscountsNumber",retList[3]);
        	   cmdResult.put("TotalDiscountsNumber",retList[4]);
        	   cmdResult.put("MarkUpNumber",retList[5]);
        	   cmdResult.put("TotalMarkUpNumber",retList[6]);
        	   cmdResult.put("VoidNumber",retList[7]);
        	   cmdResult.put("VoidsTotal",retList[8]);
        	   cmdResult.put("OperatorName",retList[9]);
        	   cmdResult.put("OperatorPassword",retList[10]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Sends command 113 with no data and reads three pieces: Fiscal, NonFiscal and Document.
   */
  public FiscalResponse cmd113vb0(
              
             )throws IOException{

	  String ret = customCommand(113, "");
	  String[] retList = split(ret, new String[] {","});
	  
       FiscalResponse cmdResult = new FiscalResponse(3);
       
        	   cmdResult.put("Fiscal",retList[0]);
        	   cmdResult.put("NonFiscal",retList[1]);
        	   cmdResult.put("Document",retList[2]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Every cmd114 method sends command 114 as the ticket number, a comma, then a subcode handed to
   * PrinterStringUtils.appendAndSend as the last part. The subcodes are: vb0 "0", vb1 "1", vb3
   * "2", vb5 "3", vb7 "4", vb8 "5", vb9 "6", vb11 "8". vb2, vb4, vb6 and vb10 instead add "1,",
   * "2,", "3," or "7," and pass their second argument.
   */
  public FiscalResponse cmd114vb0(
              String ticketNumber
             )throws IOException{

      // Here and in the other cmd114 methods, the ticket number must only be non-empty and pass
      // notInt; unlike cmd112vb0, no range is checked.
      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
      }
      
	  String data ="";
	  data+= "" + ticketNumber;
	  // For ticketNumber "5" the prefix is "5,", and "0" is passed to the helper.
	  data += ",";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),"0",this, 114);
	  String[] retList = split(ret, new String[] {","});
	  
       // The reply must split into eleven pieces, with DecRec at index 1 and DT last.
       FiscalResponse cmdResult = new FiscalResponse(11);
       
        	   cmdResult.put("ErrorCode",retList[0]);
        	   cmdResult.put("DecRec",retList[1]);
        	   cmdResult.put("DecimalsCount",retList[2]);
        	   cmdResult.put("VATEnabled",retList[3]);
        	   cmdResult.put("PercA",retList[4]);
        	   cmdResult.put("PercB",retList[5]);
        	   cmdResult.put("PercC",retList[6]);
        	   cmdResult.put("PercD",retList[7]);
        	   cmdResult.put("PercE",retList[8]);
        	   cmdResult.put("PercF",retList[9]);
        	   cmdResult.put("DT",retList[10]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Subcode "1"; reads nine pieces: ErrorCode, Clos, Fisc and TotA to TotF.
   */
  public FiscalResponse cmd114vb1(
              String ticketNumber
             )throws IOException{

      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
      }
      
	  String data ="";
	  data+= "" + ticketNumber;
	  data += ",";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),"1",this, 114);
	  String[] retList = split(ret, new String[] {","});
	  
       FiscalResponse cmdResult = new FiscalResponse(9);
       
        	   cmdResult.put("ErrorCode",retList[0]);
        	   cmdResult.put("Clos",retList[1]);
        	   cmdResult.put("Fisc",retList[2]);
        	   cmdResult.put("TotA",retList[3]);
        	   cmdResult.put("TotB",retList[4]);
        	   cmdResult.put("TotC",retList[5]);
        	   cmdResult.put("TotD",retList[6]);
        	   cmdResult.put("TotE",retList[7]);
        	   cmdResult.put("TotF",retList[8]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Sends the ticket number, ",7," and ReportType, which must be one of "0" to "4". For ticket "2"
   * and type "3", the prefix "2,7," is built and "3" is handed to the helper. Three pieces are
   * read: ErrorCode, DT and HeaderLine.
   */
  public FiscalResponse cmd114vb10(
              String ticketNumber
             ,String ReportType
             )throws IOException{

      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
        if(ReportType == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ReportType.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        // Allowed report types are matched as exact strings, so "03" is rejected even though it
        // names the same number.
        String[] arr = {"0","1","2","3","4"};
        boolean isFound = false;
        for(int i=0;i<arr.length;i++){
            if(arr[i].equals(ReportType)){
                isFound = true;
                break;
            }    		
        }
        if(!isFound){
            throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
        }
      }
      
	  String data ="";
	  data+= "" + ticketNumber;
	  data += ",";
	  data= data+"7";
	  data += ",";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),ReportType,this, 114);
	  String[] retList = split(ret, new String[] {","});
	  
       FiscalResponse cmdResult = new FiscalResponse(3);
       
        	   cmdResult.put("ErrorCode",retList[0]);
        	   cmdResult.put("DT",retList[1]);
        	   cmdResult.put("HeaderLine",retList[2]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Subcode "8"; reads only ErrorCode and DT.
   */
  public FiscalResponse cmd114vb11(
              String ticketNumber
             )throws IOException{

      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
      }
      
	  String data ="";
	  data+= "" + ticketNumber;
	  data += ",";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),"8",this, 114);
	  String[] retList = split(ret, new String[] {","});
	  
       FiscalResponse cmdResult = new FiscalResponse(2);
       
        	   cmdResult.put("ErrorCode",retList[0]);
        	   cmdResult.put("DT",retList[1]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Sends the ticket number, ",1," and the amount, which must pass notInt. The reply has the same
   * nine-field Tot layout as vb1, so subcode "1" alone and "1" with an amount share a reply shape.
   */
  public FiscalResponse cmd114vb2(
              String ticketNumber
             ,String amount
             )throws IOException{

      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
        if(amount == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(amount.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(amount)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
      }
      
	  String data ="";
	  data+= "" + ticketNumber;
	  data += ",";
	  data= data+"1";
	  data += ",";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),amount,this, 114);
	  String[] retList = split(ret, new String[] {","});
	  
       FiscalResponse cmdResult = new FiscalResponse(9);
       
        	   cmdResult.put("ErrorCode",retList[0]);
        	   cmdResult.put("Clos",retList[1]);
        	   cmdResult.put("Fisc",retList[2]);
        	   cmdResult.put("TotA",retList[3]);
        	   cmdResult.put("TotB",retList[4]);
        	   cmdResult.put("TotC",retList[5]);
        	   cmdResult.put("TotD",retList[6]);
        	   cmdResult.put("TotE",retList[7]);
        	   cmdResult.put("TotF",retList[8]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Subcode "2"; reads ErrorCode, Clos, Fisc and NetA to NetF.
   */
  public FiscalResponse cmd114vb3(
              String ticketNumber
             )throws IOException{

      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
      }
      
	  String data ="";
	  data+= "" + ticketNumber;
	  data += ",";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),"2",this, 114);
	  String[] retList = split(ret, new String[] {","});
	  
       FiscalResponse cmdResult = new FiscalResponse(9);
       
        	   cmdResult.put("ErrorCode",retList[0]);
        	   cmdResult.put("Clos",retList[1]);
        	   cmdResult.put("Fisc",retList[2]);
        	   cmdResult.put("NetA",retList[3]);
        	   cmdResult.put("NetB",retList[4]);
        	   cmdResult.put("NetC",retList[5]);
        	   cmdResult.put("NetD",retList[6]);
        	   cmdResult.put("NetE",retList[7]);
        	   cmdResult.put("NetF",retList[8]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Sends the ticket number, ",2," and vatGroup, which must pass notInt; the reply has the same
   * Net layout as vb3.
   */
  public FiscalResponse cmd114vb4(
              String ticketNumber
             ,String vatGroup
             )throws IOException{

      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
        if(vatGroup == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(vatGroup.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(vatGroup)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
      }
      
	  String data ="";
	  data+= "" + ticketNumber;
	  data += ",";
	  data= data+"2";
	  data += ",";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),vatGroup,this, 114);
	  String[] retList = split(ret, new String[] {","});
	  
       FiscalResponse cmdResult = new FiscalResponse(9);
       
        	   cmdResult.put("ErrorCode",retList[0]);
        	   cmdResult.put("Clos",retList[1]);
        	   cmdResult.put("Fisc",retList[2]);
        	   cmdResult.put("NetA",retList[3]);
        	   cmdResult.put("NetB",retList[4]);
        	   cmdResult.put("NetC",retList[5]);
        	   cmdResult.put("NetD",retList[6]);
        	   cmdResult.put("NetE",retList[7]);
        	   cmdResult.put("NetF",retList[8]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Subcode "3"; reads ErrorCode, Clos, Fisc and TaxA to TaxF.
   */
  public FiscalResponse cmd114vb5(
              String ticketNumber
             )throws IOException{

      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
      }
      
	  String data ="";
	  data+= "" + ticketNumber;
	  data += ",";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),"3",this, 114);
	  String[] retList = split(ret, new String[] {","});
	  
       FiscalResponse cmdResult = new FiscalResponse(9);
       
        	   cmdResult.put("ErrorCode",retList[0]);
        	   cmdResult.put("Clos",retList[1]);
        	   cmdResult.put("Fisc",retList[2]);
        	   cmdResult.put("TaxA",retList[3]);
        	   cmdResult.put("TaxB",retList[4]);
        	   cmdResult.put("TaxC",retList[5]);
        	   cmdResult.put("TaxD",retList[6]);
        	   cmdResult.put("TaxE",retList[7]);
        	   cmdResult.put("TaxF",retList[8]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Sends the ticket number, ",3," and percentage, which must pass notInt; the reply has the same
   * Tax layout as vb5.
   */
  public FiscalResponse cmd114vb6(
              String ticketNumber
             ,String percentage
             )throws IOException{

      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
        if(percentage == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(percentage.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(percentage)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
      }
      
	  String data ="";
	  data+= "" + ticketNumber;
	  data += ",";
	  data= data+"3";
	  data += ",";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),percentage,this, 114);
	  String[] retList = split(ret, new String[] {","});
	  
       FiscalResponse cmdResult = new FiscalResponse(9);
       
        	   cmdResult.put("ErrorCode",retList[0]);
        	   cmdResult.put("Clos",retList[1]);
        	   cmdResult.put("Fisc",retList[2]);
        	   cmdResult.put("TaxA",retList[3]);
        	   cmdResult.put("TaxB",retList[4]);
        	   cmdResult.put("TaxC",retList[5]);
        	   cmdResult.put("TaxD",retList[6]);
        	   cmdResult.put("TaxE",retList[7]);
        	   cmdResult.put("TaxF",retList[8]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Subcode "4"; reads eight pieces from ErrorCode to PRNDisc.
   */
  public FiscalResponse cmd114vb7(
              String ticketNumber
             )throws IOException{

      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
      }
      
	  String data ="";
	  data+= "" + ticketNumber;
	  data += ",";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),"4",this, 114);
	  String[] retList = split(ret, new String[] {","});
	  
       FiscalResponse cmdResult = new FiscalResponse(8);
       
        	   cmdResult.put("ErrorCode",retList[0]);
        	   cmdResult.put("Clos",retList[1]);
        	   cmdResult.put("DecRec",retList[2]);
        	   cmdResult.put("ResetRec",retList[3]);
        	   cmdResult.put("HeaderRec",retList[4]);
        	   cmdResult.put("TechIntervRec",retList[5]);
        	   cmdResult.put("FMDisc",retList[6]);
        	   cmdResult.put("PRNDisc",retList[7]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Subcode "5"; the ten fields match vb0's reply without its DecRec field, so DecimalsCount sits
   * at index 1 here instead of 2.
   */
  public FiscalResponse cmd114vb8(
              String ticketNumber
             )throws IOException{

      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
      }
      
	  String data ="";
	  data+= "" + ticketNumber;
	  data += ",";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),"5",this, 114);
	  String[] retList = split(ret, new String[] {","});
	  
       FiscalResponse cmdResult = new FiscalResponse(10);
       
        	   cmdResult.put("ErrorCode",retList[0]);
        	   cmdResult.put("DecimalsCount",retList[1]);
        	   cmdResult.put("VATEnabled",retList[2]);
        	   cmdResult.put("PercA",retList[3]);
        	   cmdResult.put("PercB",retList[4]);
        	   cmdResult.put("PercC",retList[5]);
        	   cmdResult.put("PercD",retList[6]);
        	   cmdResult.put("PercE",retList[7]);
        	   cmdResult.put("PercF",retList[8]);
        	   cmdResult.put("DT",retList[9]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Subcode "6"; reads only ErrorCode and DT.
   */
  public FiscalResponse cmd114vb9(
              String ticketNumber
             )throws IOException{

      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
      }
      
	  String data ="";
	  data+= "" + ticketNumber;
	  data += ",";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),"6",this, 114);
	  String[] retList = split(ret, new String[] {","});
	  
       FiscalResponse cmdResult = new FiscalResponse(2);
       
        	   cmdResult.put("ErrorCode",retList[0]);
        	   cmdResult.put("DT",retList[1]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Sends "index,inputLine" to command 115, for example "3,Welcome", and reads nothing back.
   */
  public FiscalResponse cmd115vb0(
              String index                                    
             ,String inputLine                                
             )throws IOException{

      if(getChkInputParams()){
        if(index == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(index.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        // The index must lie from 0 to 95, read through toInt. The line must be non-empty but has
        // no length limit and is never cut.
        if(toInt(index) > 95){
        	throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
        }
        if(toInt(index) < 0){
        	throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
        }
        if(inputLine == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(inputLine.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
      }
      
	  String data ="";
	  data+= "" + index;
	  data += ",";
	  data = data+inputLine;
	  customCommand(115, data);

      return new FiscalResponse(0);		
  }


  
  
  
  /**
   * Builds "R" and passes the index as the last part to appendAndSend for command 115. The
   * returned text becomes the single RowData entry through toResponse.
   */
  public FiscalResponse cmd115vb1(
              String index                                    
             )throws IOException{

      if(getChkInputParams()){
        if(index == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(index.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        // The index uses the same 0 to 95 range as the write form cmd115vb0.
        if(toInt(index) > 95){
        	throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
        }
        if(toInt(index) < 0){
        	throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
        }
      }
      
	  String data ="";
	  data = data+"R";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),index,this, 115);
	  
	  return PrinterStringUtils.toResponse(													
				1,
				"RowData" 											
			   ,ret											
	  			);
  }
  
  /**
   * Sends decimal command 38 with empty data and reads RecCnt and GlobRecCnt from two pieces. This
   * is not the 0x38 (56) that closeFiscalCheck sends.
   */
  public FiscalResponse cmd38v0b0(
    )throws IOException{
String data="";
					
  data =""; 	
  String ret = customCommand(38, data);
  String[] retList = split(ret, new String[] {","});
   FiscalResponse cmdResult = new FiscalResponse(2);
   	   cmdResult.put("RecCnt",retList[0]);
   	   cmdResult.put("GlobRecCnt",retList[1]);
  return cmdResult;	
  }

  /**
   * Sends command 39 with empty data and reads two pieces. checkAndResolve calls it when status
   * byte 2 bit 5 is set, and counts its success as a resolved state.
   */
  public FiscalResponse cmd39v0b0(
		)throws IOException{
String data="";
					
  data =""; 	
  String ret = customCommand(39, data);
  String[] retList = split(ret, new String[] {","});
   FiscalResponse cmdResult = new FiscalResponse(2);
   	   cmdResult.put("RecCnt",retList[0]);
   	   cmdResult.put("GlobRecCnt",retList[1]);
  return cmdResult;	
  }

  /**
   * Sends command 41 with the text. With checking on, only a length above 8 is rejected; there is
   * no empty test.
   */
  public FiscalResponse cmd41v0b0(String text) throws IOException{

		 if(getChkInputParams()){
			    if(text.length()>8){
 				  throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			    }
		  }
		  String data="";			 
			// Under auto-cut, appendSubstring with 0 and 8 keeps the first eight characters;
			// otherwise the text is sent whole.
			if(getAutoCutInputParams()){
		      if(text.length()>8){
			 	    data = PrinterStringUtils.appendSubstring(text, 0, 8, new StringBuilder(""));
			       }else{
		    	   StringBuilder sb1 = new StringBuilder("");
			 	    sb1.append(text);
			 	    data+=sb1.toString();
		   }
			}else{
		    	   StringBuilder sb1 = new StringBuilder("");
		 	    sb1.append(text);
		 	    data+=sb1.toString();
			  }
					
	  customCommand(41, data);

 return new FiscalResponse(0);
 	}

  /**
   * Sends command 41 with empty data; the reply is not read.
   */
  public FiscalResponse cmd41v0b1()throws IOException{
 String data="";
					
  data =""; 	
  customCommand(41, data);

 return new FiscalResponse(0);
 }
  
 

	/**
	 * Sends command 42 with a text of 1 to 28 characters; auto-cut shortens longer text through
	 * appendCut with the same 0 and 28 bounds.
	 */
	public FiscalResponse cmd42v0b0(String Text) throws IOException {
		String s = "";

		// Input params checking and convertion
		if (getChkInputParams()) {
			if (Text == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (Text.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (Text.length() > 28) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
		}
		if (getAutoCutInputParams()) {
			if (Text.length() > 28) {
				Text = PrinterStringUtils.appendCut(Text, 0, 28, new StringBuilder(""));
			}
		}

		// Command prepare and send ...
		s = s + Text;
		customCommand(42, s);

		// Response creation
		return new FiscalResponse(0);
	}

	/**
	 * Sends command 43 with the barcode type passed through beginParams, then a comma and the
	 * barcode. Both must be non-empty, and neither has a length limit or cut.
	 */
	public FiscalResponse cmd43v0b0(String pcBarcodeType, String pcBarcode)
			throws IOException {
		String s = "";

		// Input params checking and convertion
		if (getChkInputParams()) {
			if (pcBarcodeType == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pcBarcodeType.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pcBarcode == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pcBarcode.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
		}
		s = PrinterStringUtils.beginParams(s, pcBarcodeType);
		s += ",";
		customCommand(43, s + pcBarcode);

		// Response creation
		return new FiscalResponse(0);
	}

	/**
	 * Sends command 43 with only the barcode and returns the raw reply as the single FP_ANSWER
	 * entry, whereas the two-argument form ignores the reply.
	 */
	public FiscalResponse cmd43v0b1(String pcBarcode) throws IOException {
		String s = "";
		String answer = "";

		// Input params checking and convertion
		if (getChkInputParams()) {
			if (pcBarcode == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pcBarcode.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
		}

		// Command prepare and send ...
		s = "";
		s = s + pcBarcode;
		answer = customCommand(43, s);

		// Response creation
		return PrinterStringUtils.createResponse(1, "FP_ANSWER", answer);
	}

	/**
	 * Sends command 44 with an image number that must lie from 1 to 99, read through toInt.
	 */
	public FiscalResponse cmd44v0b0(String lnImgId) throws IOException {
		String s = "";

		// Input params checking and convertion
		if (getChkInputParams()) {
			if (lnImgId == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnImgId.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (toInt(lnImgId) > 99) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}
			if (toInt(lnImgId) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
		}
		s += lnImgId;

		// Command prepare and send ...
		customCommand(44, s);

		// Response creation
		return new FiscalResponse(0);
	}

	/**
	 * Sends command 48 as the record number, date and time joined by commas; the time goes to
	 * appendAndSend as the last part. Reads RecCnt and GlobRecCnt, the same keys openFiscalCheck
	 * reads from its own command-48 reply.
	 */
	public FiscalResponse cmd48v0b0(String lnLastRecNum,
			String lnLastRecDate, String lcLastRecTime) throws IOException {
		String s = "";
		String answer = "";

		// Input params checking and convertion
		if (getChkInputParams()) {
			if (lnLastRecNum == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnLastRecNum.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			// The record number must lie from 1 to 16, the date number may not exceed 99999999
			// (eight digits), and the time number may not exceed 99999.
			if (toInt(lnLastRecNum) > 16) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}
			if (toInt(lnLastRecNum) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
			if (lnLastRecDate == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnLastRecDate.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (toInt(lnLastRecDate) > 99999999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}
			if (lcLastRecTime == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcLastRecTime.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (toInt(lcLastRecTime) > 99999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}
		}
		// For "1", a date number and a time number, the prefix is "1," plus the date and a comma,
		// and the time is handed over last.
		s = PrinterStringUtils.beginParams(s, lnLastRecNum);
		s += ",";
		s += lnLastRecDate;
		s += ",";

		// Command prepare and send ...
		answer = PrinterStringUtils.appendAndSend(new StringBuilder(s), lcLastRecTime, this, 48);

		// Response creation
		FiscalResponse resp = new FiscalResponse(2);
		// Parse response
		String[] tokens;
		tokens = split(answer, new String[] { "," });
		resp.put("RecCnt", tokens[0]);
		resp.put("GlobRecCnt", tokens[1]);
		return resp;
	}

	/**
	 * Sends command 48 with eight fields: seven joined by commas and the eighth, lnFdmzReCnt,
	 * handed to appendAndSend. The reply is read the same way as in cmd48v0b0.
	 */
	public FiscalResponse cmd48v0b1(String lnElecRecNum,
			String lnElecRecDate, String lcElecRecTime, String lnFdmzRecNum,
			String lnFdmzRecDate, String lcFdmzRecTime, String lnFdmzZCnt,
			String lnFdmzReCnt) throws IOException {
		String s = "";
		String answer = "";

		// Input params checking and convertion
		if (getChkInputParams()) {
			if (lnElecRecNum == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnElecRecNum.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (toInt(lnElecRecNum) > 16) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}
			if (toInt(lnElecRecNum) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
			if (lnElecRecDate == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnElecRecDate.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (toInt(lnElecRecDate) > 99999999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}
			if (lcElecRecTime == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcElecRecTime.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (toInt(lcElecRecTime) > 99999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}
			// Only the first three fields are range-checked, as in cmd48v0b0; the remaining five
			// are only tested for null and empty.
			if (lnFdmzRecNum == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnFdmzRecNum.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnFdmzRecDate == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnFdmzRecDate.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcFdmzRecTime == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcFdmzRecTime.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnFdmzZCnt == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnFdmzZCnt.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnFdmzReCnt == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnFdmzReCnt.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
		}
		s = PrinterStringUtils.beginParams(s, lnElecRecNum);
		s += ",";
		s += lnElecRecDate;
		s += ",";
		s += lcElecRecTime;
		s += ",";
		s += lnFdmzRecNum;
		s += ",";
		s += lnFdmzRecDate;
		s += ",";
		s += lcFdmzRecTime;
		s += ",";
		s += lnFdmzZCnt;
		s += ",";

		// Command prepare and send ...
		answer = PrinterStringUtils.appendAndSend(new StringBuilder(s), lnFdmzReCnt, this, 48);

		// Response creation
		FiscalResponse resp = new FiscalResponse(2);
		// Parse response
		String[] tokens;
		tokens = split(answer, new String[] { "," });
		resp.put("RecCnt", tokens[0]);
		resp.put("GlobRecCnt", tokens[1]);
		return resp;
	}

	/**
	 * Sends command 49 as a tab, the type letter and the amount with no separator. Type "B" and
	 * amount "5.00" give "\tB5.00", with no name before the tab.
	 */
	public FiscalResponse cmd49v0b0(String lcRecTypeAttr,
			String lcDiscAddup) throws IOException {
		int i;
		boolean f;
		String s = "";

		// Input params checking and convertion
		if (getChkInputParams()) {
			if (lcRecTypeAttr == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcRecTypeAttr.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			String[] allowedRecTypes = new String[] { "A", "B", "C", "D", "E" };
			f = false;
			// The loop does not stop at a match; f is only ever set to true, so the result is the
			// same as with a break.
			for (i = 0; i < allowedRecTypes.length; i++) {
				if (allowedRecTypes[i].equals(lcRecTypeAttr))
					f = true;
			}
			if (!f)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10504)");
			if (lcDiscAddup == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcDiscAddup.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			// 9.9999999E07 is 99999999, the upper bound for the amount; no lower bound is tested.
			if (toDouble(lcDiscAddup) > 9.9999999E07) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10506)");
			}
		}
		s += "\t";
		s += lcRecTypeAttr;
		s += lcDiscAddup;

		// Command prepare and send ...
		customCommand(49, s);

		// Response creation
		return new FiscalResponse(0);
	}

	/**
	 * Sends command 49 with two name lines, a type letter, price, quantity, unit and a VAT value,
	 * and reads nothing back.
	 */
	public FiscalResponse cmd49v0b1(String lcItemName, String lcItemNamePrnt,
			String lcRecTypeAttr, String lcItemPrc, String lcItemQty,
			String lcMeasUnt, String lnVATByte) throws IOException {
		int i;
		boolean f;
		String s = "";

		// Input params checking and convertion
		if (getChkInputParams()) {
			if (lcItemName == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcItemName.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			// Both names are limited to 28 characters and the unit to 8.
			if (lcItemName.length() > 28) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
			if (lcItemNamePrnt == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcItemNamePrnt.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcItemNamePrnt.length() > 28) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
			if (lcRecTypeAttr == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcRecTypeAttr.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			String[] allowedRecTypes = new String[] { "A", "B", "C", "D", "E" };
			f = false;
			for (i = 0; i < allowedRecTypes.length; i++) {
				if (allowedRecTypes[i].equals(lcRecTypeAttr))
					f = true;
			}
			if (!f)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10504)");
			if (lcItemPrc == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcItemPrc.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (toDouble(lcItemPrc) > 9.9999999E07) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10506)");
			}
			if (lcItemQty == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcItemQty.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			// Price and quantity share the 99999999 upper bound but fail with different codes,
			// -10506 and -10508.
			if (toDouble(lcItemQty) > 9.9999999E07) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10508)");
			}
			if (lcMeasUnt == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcMeasUnt.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcMeasUnt.length() > 8) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
			if (lnVATByte == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnVATByte.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (toDouble(lnVATByte) > 99.0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10506)");
			}
			if (toDouble(lnVATByte) < (-99.0)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10507)");
			}
		}
		// Auto-cut shortens the two names to 28 characters and the unit to 8; price, quantity and
		// VAT are never cut.
		if (getAutoCutInputParams()) {
			if (lcItemName.length() > 28) {
				lcItemName = lcItemName.substring(0, 28);
			}
			if (lcItemNamePrnt.length() > 28) {
				lcItemNamePrnt = lcItemNamePrnt.substring(0, 28);
			}
			if (lcMeasUnt.length() > 8) {
				lcMeasUnt = lcMeasUnt.substring(0, 8);
			}
		}
		// For example, "Tea", "Tea 1", "A", "2.00", "3", "pcs" and "5" give "Tea\nTea
		// 1\tA2.00*3#pcs,5".
		s += lcItemName;
		s += "\n";
		s += lcItemNamePrnt;
		s += "\t";
		s += lcRecTypeAttr;
		s += lcItemPrc;
		s += "*";
		s += lcItemQty;
		s += "#";
		s += lcMeasUnt;
		s += ",";
		s += lnVATByte;

		// Command prepare and send ...
		customCommand(49, s);

		// Response creation
		return new FiscalResponse(0);
	}

	/**
	 * The same checks and layout as cmd49v0b1 without the VAT value, so the unit is the last field
	 * and no comma follows it.
	 */
	public FiscalResponse cmd49v0b10(String pcItemName,
			String pcItemNamePrnt, String pcRecTypeAttr, String pnItemPrc,
			String pnItemQty, String pcMeasUnt) throws IOException {
		int i;
		boolean f;
		String s = "";

		// Input params checking and convertion
		if (getChkInputParams()) {
			if (pcItemName == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pcItemName.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pcItemName.length() > 28) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
			if (pcItemNamePrnt == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pcItemNamePrnt.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pcItemNamePrnt.length() > 28) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
			if (pcRecTypeAttr == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pcRecTypeAttr.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			String[] allowedRecTypes = new String[] { "A", "B", "C", "D", "E" };
			f = false;
			for (i = 0; i < allowedRecTypes.length; i++) {
				if (allowedRecTypes[i].equals(pcRecTypeAttr))
					f = true;
			}
			if (!f)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10504)");
			if (pnItemPrc == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pnItemPrc.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (toDouble(pnItemPrc) > 9.9999999E07) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10506)");
			}
			if (pnItemQty == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pnItemQty.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (toDouble(pnItemQty) > 9.9999999E07) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10508)");
			}
			if (pcMeasUnt == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pcMeasUnt.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pcMeasUnt.length() > 8) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
		}
		if (getAutoCutInputParams()) {
			if (pcItemName.length() > 28) {
				pcItemName = pcItemName.substring(0, 28);
			}
			if (pcItemNamePrnt.length() > 28) {
				pcItemNamePrnt = pcItemNamePrnt.substring(0, 28);
			}
			if (pcMeasUnt.length() > 8) {
				pcMeasUnt = pcMeasUnt.substring(0, 8);
			}
		}
		// For example, "Tea", "Tea 1", "A", "2.00", "3" and "pcs" give "Tea\nTea 1\tA2.00*3#pcs".
		s += pcItemName;
		s += "\n";
		s += pcItemNamePrnt;
		s += "\t";
		s += pcRecTypeAttr;
		s += pnItemPrc;
		s += "*";
		s += pnItemQty;
		s += "#";
		s += pcMeasUnt;

		// Command prepare and send ...
		customCommand(49, s);

		// Response creation
		return new FiscalResponse(0);
	}

    /**
     * Sends command 49 as name, tab, tax letter, qty, "*", price, "#" and a department name. qty
     * comes before the star and price after it, the reverse of the price-then-quantity order in
     * cmd49v0b1 and cmd49v0b10.
     */
    public FiscalResponse cmd49v0b11(String OpName, String TaxGrName, String qty, String price, String DPTGrName) throws IOException {
        if (getChkInputParams()) {
            int chkIsValidTaxGr = 0;
            // The tests form one else-if chain, so the first failing test throws and the later
            // ones are not reached; the tax-letter search runs only after the name checks pass.
            if (OpName == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (OpName.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (OpName.length() > 28) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            } else if (TaxGrName == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (TaxGrName.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else {
                // The tax group must be one of A..E
                String[] taxGroups = new String[5];
                taxGroups[0] = "A";
                taxGroups[1] = "B";
                taxGroups[2] = "C";
                taxGroups[3] = "D";
                taxGroups[4] = "E";
                int i = 0;
                // The loop ends at the first match or after five letters, leaving chkIsValidTaxGr
                // at 1 or 0.
                while (true) {
                    if (i < 5) {
                        if (taxGroups[i].equals(TaxGrName)) {
                            chkIsValidTaxGr = 1;
                            break;
                        } else {
                            i++;
                        }
                    } else {
                        break;
                    }
                }
                if (chkIsValidTaxGr == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
                } else if (qty == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (qty.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(qty) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
                } else if (price == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (price.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(price) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
                } else if (DPTGrName == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (DPTGrName.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (DPTGrName.length() > 8) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
                }
            }
        }
        // Each step copies the text into a new StringBuilder and back to a String. append(OpName,
        // 0, 28) adds characters 0 to 27, the same cut substring gives elsewhere.
        String pascalArrayData = "";
        if (getAutoCutInputParams()) {
            if (OpName.length() > 28) {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(OpName, 0, 28).toString();
            } else {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(OpName).toString();
            }
        } else {
            pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(OpName).toString();
        }
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("\t").toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(TaxGrName).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(qty).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("*").toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(price).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("#").toString();
        // The department name is cut to 8 characters under auto-cut, matching its check.
        if (getAutoCutInputParams()) {
            if (DPTGrName.length() > 8) {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName.substring(0, 8)).toString();
            } else {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName).toString();
            }
        } else {
            pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName).toString();
        }
        // For example, "Anna", "A", "2", "1.50" and "DRINKS" give "Anna\tA2*1.50#DRINKS".
        customCommand(49, pascalArrayData);
        return new FiscalResponse(0);
    }

    /**
     * Like cmd49v0b11, but an item name line follows the operator name after a newline, and ";"
     * with subTotal ends the data.
     */
    public FiscalResponse cmd49v0b2(String OpName, String ItemName, String TaxGrName, String qty, String price, String DPTGrName, String subTotal) throws IOException {
        if (getChkInputParams()) {
            int chkIsValidTaxGr = 0;
            if (OpName == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (OpName.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (OpName.length() > 28) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            } else if (ItemName == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (ItemName.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (ItemName.length() > 28) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            } else if (TaxGrName == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (TaxGrName.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else {
                // The tax group must be one of A..E
                String[] taxGroups = new String[5];
                taxGroups[0] = "A";
                taxGroups[1] = "B";
                taxGroups[2] = "C";
                taxGroups[3] = "D";
                taxGroups[4] = "E";
                int i = 0;
                while (true) {
                    if (i < 5) {
                        if (taxGroups[i].equals(TaxGrName)) {
                            chkIsValidTaxGr = 1;
                            break;
                        } else {
                            i++;
                        }
                    } else {
                        break;
                    }
                }
                if (chkIsValidTaxGr == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
                } else if (qty == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (qty.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(qty) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
                } else if (price == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (price.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(price) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
                } else if (DPTGrName == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (DPTGrName.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (DPTGrName.length() > 8) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
                } else if (subTotal == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (subTotal.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(subTotal) > 9.9999999E7d) {
                    // subTotal must lie from -99999999 to 99999999; it has both bounds, unlike qty
                    // and price.
                    throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
                } else if (toDouble(subTotal) < -9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
                }
            }
        }
        String pascalArrayData = "";
        if (getAutoCutInputParams()) {
            if (OpName.length() > 28) {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(OpName.substring(0, 28)).toString();
            } else {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(OpName).toString();
            }
        } else {
            pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(OpName).toString();
        }
        // The newline separates the two name fields, and the tab later separates the names from
        // the tax letter.
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("\n").toString();
        if (getAutoCutInputParams()) {
            if (ItemName.length() > 28) {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(ItemName.substring(0, 28)).toString();
            } else {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(ItemName).toString();
            }
        } else {
            pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(ItemName).toString();
        }
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("\t").toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(TaxGrName).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(qty).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("*").toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(price).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("#").toString();
        if (getAutoCutInputParams()) {
            if (DPTGrName.length() > 8) {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName.substring(0, 8)).toString();
            } else {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName).toString();
            }
        } else {
            pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName).toString();
        }
        // ";" and subTotal are appended at send time. "Anna", "Tea", "A", "2", "1.50", "DRINKS"
        // and "-1.00" give "Anna\nTea\tA2*1.50#DRINKS;-1.00".
        customCommand(49, new StringBuilder(String.valueOf(new StringBuilder(String.valueOf(pascalArrayData)).append(";").toString())).append(subTotal).toString());
        return new FiscalResponse(0);
    }

    /**
     * The same as cmd49v0b2 without the item name line: name, tab, tax letter,
     * qty*price#department, then ";" and subTotal.
     */
    public FiscalResponse cmd49v0b3(String OpName, String TaxGrName, String qty, String price, String DPTGrName, String subTotal) throws IOException {
        if (getChkInputParams()) {
            int chkIsValidTaxGr = 0;
            if (OpName == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (OpName.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (OpName.length() > 28) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            } else if (TaxGrName == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (TaxGrName.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else {
                // The tax group must be one of A..E
                String[] taxGroups = new String[5];
                taxGroups[0] = "A";
                taxGroups[1] = "B";
                taxGroups[2] = "C";
                taxGroups[3] = "D";
                taxGroups[4] = "E";
                int i = 0;
                while (true) {
                    if (i < 5) {
                        if (taxGroups[i].equals(TaxGrName)) {
                            chkIsValidTaxGr = 1;
                            break;
                        } else {
                            i++;
                        }
                    } else {
                        break;
                    }
                }
                if (chkIsValidTaxGr == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
                } else if (qty == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (qty.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(qty) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
                } else if (price == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (price.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(price) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
                } else if (DPTGrName == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (DPTGrName.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (DPTGrName.length() > 8) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
                } else if (subTotal == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (subTotal.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(subTotal) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
                } else if (toDouble(subTotal) < -9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
                }
            }
        }
        String pascalArrayData = "";
        if (getAutoCutInputParams()) {
            if (OpName.length() > 28) {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(OpName, 0, 28).toString();
            } else {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(OpName).toString();
            }
        } else {
            pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(OpName).toString();
        }
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("\t").toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(TaxGrName).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(qty).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("*").toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(price).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("#").toString();
        if (getAutoCutInputParams()) {
            if (DPTGrName.length() > 8) {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName.substring(0, 8)).toString();
            } else {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName).toString();
            }
        } else {
            pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName).toString();
        }
        // For example, "Anna", "A", "2", "1.50", "DRINKS" and "0" give "Anna\tA2*1.50#DRINKS;0".
        customCommand(49, new StringBuilder(String.valueOf(new StringBuilder(String.valueOf(pascalArrayData)).append(";").toString())).append(subTotal).toString());
        return new FiscalResponse(0);
    }

    /**
     * Carries no name at all, so the data starts with the tab, for example "\tA2*1.50#DRINKS;0".
     */
    public FiscalResponse cmd49v0b4(String TaxGrName, String qty, String price, String DPTGrName, String subTotal) throws IOException {
        if (getChkInputParams()) {
            int chkIsValidTaxGr = 0;
            if (TaxGrName == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (TaxGrName.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else {
                // The tax group must be one of A..E
                String[] taxGroups = new String[5];
                taxGroups[0] = "A";
                taxGroups[1] = "B";
                taxGroups[2] = "C";
                taxGroups[3] = "D";
                taxGroups[4] = "E";
                int i = 0;
                while (true) {
                    if (i < 5) {
                        if (taxGroups[i].equals(TaxGrName)) {
                            chkIsValidTaxGr = 1;
                            break;
                        } else {
                            i++;
                        }
                    } else {
                        break;
                    }
                }
                if (chkIsValidTaxGr == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
                } else if (qty == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (qty.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(qty) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
                } else if (price == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (price.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(price) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
                } else if (DPTGrName == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (DPTGrName.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (DPTGrName.length() > 8) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
                } else if (subTotal == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (subTotal.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(subTotal) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
                } else if (toDouble(subTotal) < -9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
                }
            }
        }
        String pascalArrayData = "";
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("\t").toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(TaxGrName).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(qty).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("*").toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(price).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("#").toString();
        if (getAutoCutInputParams()) {
            if (DPTGrName.length() > 8) {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName.substring(0, 8)).toString();
            } else {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName).toString();
            }
        } else {
            pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName).toString();
        }
        customCommand(49, new StringBuilder(String.valueOf(new StringBuilder(String.valueOf(pascalArrayData)).append(";").toString())).append(subTotal).toString());
        return new FiscalResponse(0);
    }

    /**
     * The same fields as cmd49v0b3, but the data begins with a newline before the name.
     */
    public FiscalResponse cmd49v0b5(String OpName, String TaxGrName, String qty, String price, String DPTGrName, String subTotal) throws IOException {
        if (getChkInputParams()) {
            int chkIsValidTaxGr = 0;
            if (OpName == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (OpName.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (OpName.length() > 28) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            } else if (TaxGrName == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (TaxGrName.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else {
                // The tax group must be one of A..E
                String[] taxGroups = new String[5];
                taxGroups[0] = "A";
                taxGroups[1] = "B";
                taxGroups[2] = "C";
                taxGroups[3] = "D";
                taxGroups[4] = "E";
                int i = 0;
                while (true) {
                    if (i < 5) {
                        if (taxGroups[i].equals(TaxGrName)) {
                            chkIsValidTaxGr = 1;
                            break;
                        } else {
                            i++;
                        }
                    } else {
                        break;
                    }
                }
                if (chkIsValidTaxGr == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
                } else if (qty == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (qty.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(qty) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
                } else if (price == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (price.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(price) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
                } else if (DPTGrName == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (DPTGrName.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (DPTGrName.length() > 8) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
                } else if (subTotal == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (subTotal.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(subTotal) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
                } else if (toDouble(subTotal) < -9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
                }
            }
        }
        // The text starts as "\n", so "Anna", "A", "2", "1.50", "DRINKS" and "0" give
        // "\nAnna\tA2*1.50#DRINKS;0".
        String pascalArrayData = "\n";
        if (getAutoCutInputParams()) {
            if (OpName.length() > 28) {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(OpName, 0, 28).toString();
            } else {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(OpName).toString();
            }
        } else {
            pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(OpName).toString();
        }
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("\t").toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(TaxGrName).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(qty).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("*").toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(price).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("#").toString();
        if (getAutoCutInputParams()) {
            if (DPTGrName.length() > 8) {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName.substring(0, 8)).toString();
            } else {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName).toString();
            }
        } else {
            pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName).toString();
        }
        customCommand(49, new StringBuilder(String.valueOf(new StringBuilder(String.valueOf(pascalArrayData)).append(";").toString())).append(subTotal).toString());
        return new FiscalResponse(0);
    }

	
	/**
	 * Sends command 49 as afspraak, tab, artikelcode, Eenheid, "*", VerkoopPrijs, "#",
	 * KortingPercentage, ",", Btw. afspraak may be up to 28 characters, artikelcode one of A to E,
	 * Eenheid and VerkoopPrijs at most 99999999, KortingPercentage at most 8 characters, and Btw
	 * from -99 to 99.
	 */
	public FiscalResponse cmd49v0b6(String afspraak, String artikelcode, String Eenheid, String VerkoopPrijs, String KortingPercentage, String Btw) throws IOException {

		if(getChkInputParams()) {
			if(afspraak == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(afspraak.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(afspraak.length() > 28)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if(artikelcode == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(artikelcode.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
				
            boolean chkArticle = false;
			final String[] artikelcodes = new String[] {
				"A","B","C","D","E"
			};
		
			// The labelled break leaves the loop at the first matching letter.
			loop:
			for(int i = 0; i < artikelcodes.length; i++) {
				if(artikelcodes[ i ].equals(artikelcode)) {
					
					chkArticle = true;
					break loop;
				}
			}
			if(chkArticle == false)
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
			if(Eenheid == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(Eenheid.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(Eenheid) > 99999999.00)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if(VerkoopPrijs == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(VerkoopPrijs.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(VerkoopPrijs) > 99999999.00)
				throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
			if(KortingPercentage == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(KortingPercentage.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(KortingPercentage.length() > 8)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if(Btw == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(Btw.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(Btw) > 99)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if(toDouble(Btw) < -99)
				throw new IllegalArgumentException("Wrong input data. Error number(-10507)");

		} 	
			
		String	cmd = "";
		if(getAutoCutInputParams()) {
			// appendSubstring keeps the first 28 characters. Adding a String to a StringBuilder
			// calls its toString, so every step yields a plain String.
			if(afspraak.length() > 28)
			  cmd = PrinterStringUtils.appendSubstring(afspraak, 0, 28, new StringBuilder("")) + "\t";
			else
			  cmd = new StringBuilder("").append(afspraak) + "\t";
		} else
			  cmd = new StringBuilder("").append(afspraak) + "\t";	
		// For example, "X", "A", "2", "3.00", "PCS" and "5" give "X\tA2*3.00#PCS,5".
		cmd = new StringBuilder(cmd).append(artikelcode) + "";
		cmd = new StringBuilder(cmd).append(Eenheid) + "*";
		cmd = new StringBuilder(cmd).append(VerkoopPrijs) + "#";
		// KortingPercentage is cut to 8 characters and always followed by the comma before Btw.
		if(getAutoCutInputParams()) {
			if(KortingPercentage.length() > 8)
				cmd = new StringBuilder(cmd).append(KortingPercentage.substring(0,8)) + ",";	
			else
				cmd = new StringBuilder(cmd).append(KortingPercentage) + ",";	
		} else
			cmd = new StringBuilder(cmd).append(KortingPercentage) + ",";
		cmd = new StringBuilder(cmd).append(Btw) + "";
		customCommand( 49, cmd);
		
		return new FiscalResponse( 0 );
	}	
	/**
	 * The same checks and layout as cmd49v0b6, with a newline in front of afspraak.
	 */
	public FiscalResponse cmd49v0b7(String afspraak, String artikelcode, String Eenheid, String VerkoopPrijs, String KortingPercentage, String Btw) throws IOException {
		if(getChkInputParams()) {
			if(afspraak == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(afspraak.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(afspraak.length() > 28)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if(artikelcode == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(artikelcode.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
				
            boolean chkArticle = false;
			final String[] artikelcodes = new String[] {
				"A","B","C","D","E"
			};
		
			loop:
			for(int i = 0; i < artikelcodes.length; i++) {
				if(artikelcodes[ i ].equals(artikelcode)) {
					
					chkArticle = true;
					break loop;
				}
			}
			if(chkArticle == false)
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
			if(Eenheid == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(Eenheid.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(Eenheid) > 99999999.00)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if(VerkoopPrijs == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(VerkoopPrijs.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(VerkoopPrijs) > 99999999.00)
				throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
			if(KortingPercentage == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(KortingPercentage.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(KortingPercentage.length() > 8)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if(Btw == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(Btw.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(Btw) > 99)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if(toDouble(Btw) < -99)
				throw new IllegalArgumentException("Wrong input data. Error number(-10507)");

		} 
		
		String	cmd = "";
		if(getAutoCutInputParams()) {
			if(afspraak.length() > 28)
			  cmd = PrinterStringUtils.appendSubstring(afspraak, 0, 28, new StringBuilder("\n")) + "\t";
			else
			  cmd = new StringBuilder("\n").append(afspraak) + "\t";
		} else
			  cmd = new StringBuilder("\n").append(afspraak) + "\t";	
		cmd = new StringBuilder(cmd).append(artikelcode) + "";
		cmd = new StringBuilder(cmd).append(Eenheid) + "*";
		cmd = new StringBuilder(cmd).append(VerkoopPrijs) + "#";
		if(getAutoCutInputParams()) {
			if(KortingPercentage.length() > 8)
				cmd = new StringBuilder(cmd).append(KortingPercentage.substring(0,8)) + ",";	
			else
				cmd = new StringBuilder(cmd).append(KortingPercentage) + ",";	
		} else
			cmd = new StringBuilder(cmd).append(KortingPercentage) + ",";
		cmd = new StringBuilder(cmd).append(Btw) + "";		
		customCommand(49, cmd);
		
		return new FiscalResponse(0);
	}
	/**
	 * The same as cmd49v0b6 without afspraak, so the data opens with the tab, for example
	 * "\tA2*3.00#PCS,5".
	 */
	public FiscalResponse cmd49v0b8(String artikelcode, String Eenheid, String VerkoopPrijs, String KortingPercentage, String Btw) throws IOException {

		if(getChkInputParams()) {
			if(artikelcode == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(artikelcode.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
				
            boolean chkArticle = false;
			final String[] artikelcodes = new String[] {
				"A","B","C","D","E"
			};
		
			loop:
			for(int i = 0; i < artikelcodes.length; i++) {
				if(artikelcodes[ i ].equals(artikelcode)) {
					
					chkArticle = true;
					break loop;
				}
			}
			if(chkArticle == false)
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
			if(Eenheid == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(Eenheid.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(Eenheid) > 99999999.00)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if(VerkoopPrijs == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(VerkoopPrijs.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(VerkoopPrijs) > 99999999.00)
				throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
			if(KortingPercentage == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(KortingPercentage.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(KortingPercentage.length() > 8)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if(Btw == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(Btw.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(Btw) > 99)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if(toDouble(Btw) < -99)
				throw new IllegalArgumentException("Wrong input data. Error number(-10507)");

		} 
		
		String	cmd = "";
		cmd = new StringBuilder("\t").append(artikelcode) + "";
		cmd = new StringBuilder(cmd).append(Eenheid) + "*";
		cmd = new StringBuilder(cmd).append(VerkoopPrijs) + "#";
		if(getAutoCutInputParams()) {
			if(KortingPercentage.length() > 8)
				cmd = new StringBuilder(cmd).append(KortingPercentage.substring(0,8)) + ",";	
			else
				cmd = new StringBuilder(cmd).append(KortingPercentage) + ",";	
		} else
			cmd = new StringBuilder(cmd).append(KortingPercentage) + ",";
		cmd = new StringBuilder(cmd).append(Btw) + "";

		customCommand( 49, cmd);
		
		return new FiscalResponse(0 );
	}
	/**
	 * Sends two afspraak lines joined by a newline, then a tab and the item fields, ending at
	 * KortingPercentage with no Btw and no trailing comma.
	 */
	public FiscalResponse cmd49v0b9(String afspraak1, String afspraak2, String artikelcode, String Eenheid, String VerkoopPrijs, String KortingPercentage) throws IOException {

		if(getChkInputParams()) {
			if(afspraak1 == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(afspraak1.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(afspraak1.length() > 28)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if(afspraak2 == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(afspraak2.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(afspraak2.length() > 28)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if(artikelcode == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(artikelcode.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");

      boolean chkArticle = false;
			
			final String[] artikelcodes = new String[] {
				"A","B","C","D","E"
			};
		
			loop:
			for(int i = 0; i < artikelcodes.length; i++) {
				if(artikelcodes[ i ].equals(artikelcode)) {
					
					chkArticle = true;
					break loop;
				}
			}
			if(chkArticle == false)
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
			if(Eenheid == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(Eenheid.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(Eenheid) > 99999999.00)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if(VerkoopPrijs == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(VerkoopPrijs.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(VerkoopPrijs) > 99999999.00)
				throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
			if(KortingPercentage == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(KortingPercentage.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(KortingPercentage.length() > 8)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
				
		} 	

		String	cmd = "";
		if(getAutoCutInputParams()) {
			if(afspraak1.length() > 28) {
			  cmd = "";
			  cmd = new StringBuilder(cmd).append(afspraak1.substring(0,28)) + "\n";
			} else {
			  cmd = "";
			  cmd = new StringBuilder(cmd).append(afspraak1) + "\n";
			}
		} else {
			  cmd = "";
			  cmd = new StringBuilder(cmd).append(afspraak1) + "\n";
		}
		
		if(getAutoCutInputParams()) {
			if(afspraak2.length() > 28)
			  cmd = new StringBuilder(cmd).append(afspraak2.substring(0,28)) + "\t";
      else
			  cmd = new StringBuilder(cmd).append(afspraak2) + "\t";
		} else
			  cmd = new StringBuilder(cmd).append(afspraak2) + "\t";
			  
		// For example, "X", "Y", "A", "2", "3.00" and "PCS" give "X\nY\tA2*3.00#PCS".
		cmd = new StringBuilder(cmd).append(artikelcode) + "";
		cmd = new StringBuilder(cmd).append(Eenheid) + "*";
		cmd = new StringBuilder(cmd).append(VerkoopPrijs) + "#";
		
		if(getAutoCutInputParams()) {
			if(KortingPercentage.length() > 8)
				cmd = new StringBuilder(cmd).append(KortingPercentage.substring(0,8)) + "";
			else
				cmd = new StringBuilder(cmd).append(KortingPercentage) + "";
		} else
			cmd = new StringBuilder(cmd).append(KortingPercentage) + "";

		customCommand( 49, cmd);
		
		return new FiscalResponse(0 );
	}
	/**
	 * Builds "printer," and passes clientereference as the last part to sendTzaCommandString for
	 * command 50. Both values may be up to 6 characters and are cut to 6 under auto-cut.
	 */
	public FiscalResponse cmd50v0b0(String printer, String clientereference) throws IOException {

		if(getChkInputParams()) {
			if(printer == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(printer.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(printer.length() > 6)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if(clientereference == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(clientereference.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(clientereference.length() > 6)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
		}	
		
		String	cmd = "";
		if(getAutoCutInputParams()) {
			if(printer.length() > 6)
			  cmd = PrinterStringUtils.appendSubstring(printer, 0, 6, new StringBuilder("")) + ",";
			else
			  cmd = new StringBuilder("").append(printer) + ",";
		} else
			  cmd = new StringBuilder("").append(printer) + ",";

		// The reference is cut here, before sending, while printer was cut while the prefix was
		// built; both end up at 6 characters.
		if(getAutoCutInputParams()) {
			if(clientereference.length() > 6)
			  clientereference = clientereference.substring(0,6);
		}

 		// The reply must split into at least five pieces, and the first must not be empty for the
 		// substring reads below.
 		String[] arrData =  split( PrinterStringUtils.sendTzaCommandString(new StringBuilder(cmd), clientereference, this, 50) , new String[]{","} );
		FiscalResponse rsp = new FiscalResponse(6);


		// The first piece carries the result and AA together: its first character becomes F_RESULT
		// and the rest AA. substring(0) on the other pieces keeps them whole.
		rsp.put("F_RESULT", arrData[0].substring(0,1));
    	rsp.put("AA", arrData[0].substring(1));
    	rsp.put("BB", arrData[1].substring(0));
    	rsp.put("CC", arrData[2].substring(0));
    	rsp.put("DD", arrData[3].substring(0));
    	rsp.put("DDMMYY", arrData[4].substring(0));
		
		return rsp;
	
	}

	/**
	 * Sends command 51 with fr as the whole data; here fr is a String parameter, not a
	 * FiscalResponse. Reads seven pieces: SubTotal and TaxA to TaxF.
	 */
	public FiscalResponse cmd51v0b0(String fr) throws IOException {

		if(getChkInputParams()) {
			if(fr == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(fr.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			// With checking on, only an upper bound of 1 is tested through toInt; there is no
			// lower bound.
			if( toInt(fr) > 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
		}		
		
		String[] arrData =  split( customCommand( 51, ""+fr) , new String[]{","} );
		FiscalResponse rsp = new FiscalResponse(7);
		
		rsp.put("SubTotal", arrData[0]);
    	rsp.put("TaxA", arrData[1]);
    	rsp.put("TaxB", arrData[2]);
    	rsp.put("TaxC", arrData[3]);
    	rsp.put("TaxD", arrData[4]);
    	rsp.put("TaxE", arrData[5]);
    	rsp.put("TaxF", arrData[6]);

		return rsp;
	}
	/**
	 * Builds fr through concatPair and adds a comma, then passes beperking as the last part to
	 * sendTzaCommandString for command 51. The reply is read as in cmd51v0b0.
	 */
	public FiscalResponse cmd51v0b1(String fr, String beperking) throws IOException {

		if(getChkInputParams()) {
			if(fr == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(fr.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if( toInt(fr) > 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
		
			if(beperking == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(beperking.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
		}		
		
		String mmm = PrinterStringUtils.concatPair("", fr) + ",";

		String[] arrData = split( PrinterStringUtils.sendTzaCommandString(new StringBuilder(mmm), beperking, this, 51) , new String[]{","} );
		FiscalResponse rsp = new FiscalResponse(7);

		rsp.put("SubTotal", arrData[0]);
    	rsp.put("TaxA", arrData[1]);
    	rsp.put("TaxB", arrData[2]);
    	rsp.put("TaxC", arrData[3]);
    	rsp.put("TaxD", arrData[4]);
    	rsp.put("TaxE", arrData[5]);
    	rsp.put("TaxF", arrData[6]);

		return rsp;
	}
	

    /**
     * The same as cmd51v0b1 with ";" before the amount instead of a comma, and the same
     * seven-piece reply.
     */
    public FiscalResponse cmd51v0b2(String options, String amount) throws IOException {
        if (getChkInputParams()) {
            if (options == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (options.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toInt(options)> 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
            if (amount == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (amount.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
        }


        String tmpOut = "";

        tmpOut = PrinterStringUtils.concatPair(tmpOut, options);
        // For options "1" the prefix ends in "1;", and the amount is handed to the helper.
        tmpOut += ";";

        String[] tmpParams = split(
                PrinterStringUtils.sendTzaCommandString(new StringBuilder(tmpOut), 
                amount, this, 51),
                new String[]{","}
        );
        
        FiscalResponse resp = new FiscalResponse(7);
        resp.put("SubTotal", tmpParams[0]);
        resp.put("TaxA", tmpParams[1]);
        resp.put("TaxB", tmpParams[2]);
        resp.put("TaxC", tmpParams[3]);
        resp.put("TaxD", tmpParams[4]);
        resp.put("TaxE", tmpParams[5]);
        resp.put("TaxF", tmpParams[6]);
        return resp;
    }
    
    /**
     * Builds the paid code, "+" and the amount for command 53. The code must be one of P, N, C, D,
     * I, J or K, and the amount at most 999999999 (9.99999999E8). Code "P" and amount "10.00" send
     * the prefix "P+" and then "10.00".
     */
    public FiscalResponse cmd53v0b0(String paidCode, String amount)throws  IOException{
        if(getChkInputParams()){
            if(paidCode == null){
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if(paidCode.length() == 0){
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            String[] temp = new String[]{"P", "N", "C", "D", "I", "J", "K"};
            int i = 0;
            int j =temp.length;
            boolean flag = false;
            // The search stops at the first match or after the last of the seven codes.
            while (true){
                if(i<j){
                    if(temp[i].equals(paidCode)){
                        flag = true;
                        break;
                    }else{
                        i++;
                    }
                }else{
                    break;
                }
            }
            if(!flag){
                throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
            }
            if(amount == null){
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if(amount.length() == 0){
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if(toDouble(amount) > 9.99999999E8D){
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
        }
        String tmpOut = "";
        tmpOut = PrinterStringUtils.concatPair(tmpOut,paidCode);
        tmpOut+="+";
        String []tmpParams = this.split(PrinterStringUtils.sendTzaCommandString(new StringBuilder(tmpOut),amount,this,53),new String[]{","});
        FiscalResponse resp =new FiscalResponse(2);
        // The first character of the first piece is the code and the rest the amount. An empty
        // first piece throws StringIndexOutOfBoundsException.
        resp.put("PaidCode", tmpParams[0].substring(0, 1));
        resp.put("Amount_Out", tmpParams[0].substring(1));
        return resp;
    }

    /**
     * Sends command 53 with no data and reads the reply the same way as totalInCash, which sends
     * the same command.
     */
    public FiscalResponse cmd53v0b1() throws IOException {
        String[] tmpParams = split(customCommand(53, ""), new String[]{","});
        FiscalResponse resp = new FiscalResponse(2);
        resp.put("PaidCode", tmpParams[0].substring(0, 1));
        resp.put("Amount_Out", tmpParams[0].substring(1));
        return resp;
    }

    /**
     * Sends command 53 with only a paid code from the same seven allowed letters.
     */
    public FiscalResponse cmd53v0b2(String paidCode) throws IOException {
        if (getChkInputParams()) {
            if (paidCode == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (paidCode.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            String[] codes = {"P", "N", "C", "D", "I", "J", "K"};
            int j = 0;
            // i holds 7, the length of the codes list; the loop sets k to 1 on a match and to 0
            // when j reaches 7.
            int i = 7;
            int k;
            while (true) {
                if (j >= i) {
                    k = 0;
                    break;
                } else if (codes[j].equals(paidCode)) {
                    k = 1;
                    break;
                }
                else {
                    j++;
                }
            }
            if (k == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append("");
        builder.append(paidCode);
        String[] tmpParams =this.split(this.customCommand(53, builder.toString()), new String[]{","});
        FiscalResponse resp = new FiscalResponse(2);
        resp.put("PaidCode", tmpParams[0].substring(0, 1));
        resp.put("Amount_Out", tmpParams[0].substring(1));
        return resp;
    }

    /**
     * Sends command 53 with only an amount, at most 999999999, and reads the code and amount from
     * the first piece.
     */
    public FiscalResponse cmd53v0b3(String amount) throws IOException {
        if (getChkInputParams()) {
            if (amount == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (amount.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if(toDouble(amount) > 9.99999999E8D){
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append("");
        builder.append(amount);
        String[] tmpParams = this.split(this.customCommand(53, builder.toString()), new String[]{","});
        FiscalResponse resp = new FiscalResponse(2);
        resp.put("PaidCode", tmpParams[0].substring(0, 1));
        resp.put("Amount_Out", tmpParams[0].substring(1));
        return resp;
    }

    /**
     * Sends command 54 with a text of 1 to 28 characters; auto-cut keeps the first 28 through
     * appendSubstring.
     */
    public FiscalResponse cmd54v0b0(String text) throws IOException {
        String tmpText;
        if (getChkInputParams()) {

            if (text == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (text.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (text.length() > 28) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

        }

        // With auto-cut off, a text longer than 28 characters goes out whole, which happens only
        // when checking is also off.
        if ((getAutoCutInputParams()) && (text.length() > 28)) {
            tmpText = PrinterStringUtils.appendSubstring(text, 0, 28, new StringBuilder(""));
        } else {
            tmpText = new StringBuilder("").append(text).toString();
        }

        customCommand(54, tmpText);
        return new FiscalResponse(0);
    }
    
    /**
     * Sends command 56 with no data, the same code and two-field reading as closeFiscalCheck.
     */
    public FiscalResponse cmd56v0b0() throws IOException {
        String[] tmpParams = split(customCommand(56, ""), new String[]{","});
        FiscalResponse resp = new FiscalResponse(2);
        resp.put("RecCnt", tmpParams[0]);
        resp.put("GlobRecCnt", tmpParams[1]);
        return resp;
    }

    /**
     * Sends command 58 as trId, "*", payType, "#", amount, ",", addInf. For "1", "2", "3.00" and
     * "0" the data is "1*2#3.00,0".
     */
    public FiscalResponse cmd58v0b0(String trId, String payType, String amount, String addInf) throws IOException {
        if (getChkInputParams()) {
            if (trId == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (trId.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // trId must lie from 1 to 999999999. payType is read as a number from 0.001 to
            // 99999999, amount as text of at most 8 characters, and addInf as a number from -99 to
            // 99.
            if (toInt(trId) > 999999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
            if (toInt(trId) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }
            if (payType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (payType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(payType) > 9.9999999E07) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
            }
            if (toDouble(payType) < 0.001) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10509)");
            }
            if (amount == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (amount.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (amount.length() > 8) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (addInf == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (addInf.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(addInf) < -99.0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
            }
            if (toDouble(addInf) > 99.0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }

        }

        String tmpOut = "";
        // trId goes in through concatPair, and the separators follow in fixed order.
        tmpOut = PrinterStringUtils.concatPair(tmpOut, trId);
        tmpOut += "*";
        tmpOut += payType;
        tmpOut += "#";
        if (getAutoCutInputParams()) {
            if (amount.length() > 8) {
                tmpOut += amount.substring(0, 8);
            } else {
                tmpOut += amount;
            }
        } else {
            tmpOut += amount;
        }
        tmpOut += ",";
        tmpOut += addInf;
        customCommand(58, tmpOut);
        return new FiscalResponse(0);
    }
    
    
        /**
         * The same as cmd58v0b0, but a ";" separates amount from addInf, and addInf is limited to
         * 8 characters and cut to 8 rather than checked as a number.
         */
        public FiscalResponse cmd58v0b1(String trId, String payType, String amount, String addInf) throws IOException {
        if (getChkInputParams()) {
            if (trId == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (trId.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (toInt(trId) > 999999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }

            if (toInt(trId) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }

            if (payType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (payType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (toDouble(payType) > 9.9999999E07) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
            }
            
            if (toDouble(payType) < 0.001) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10509)");
            }

            if (amount == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (amount.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (amount.length() > 8) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            
            if (addInf == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (addInf.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (addInf.length() > 8) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
        }

        String tmpOut = "";
        tmpOut = PrinterStringUtils.concatPair(tmpOut, trId);
        tmpOut += "*";
        tmpOut += payType;
        tmpOut += "#";
        if (getAutoCutInputParams()) {
            if (amount.length() > 8) {
                tmpOut += amount.substring(0, 8);
            } else {
                tmpOut += amount;
            }
        } else {
            tmpOut += amount;
        }
        // For "1", "2", "3.00" and "REF" the data is "1*2#3.00;REF".
        tmpOut += ";";
        if (getAutoCutInputParams()) {
            if (addInf.length() > 8) {
                tmpOut += addInf.substring(0, 8);
            } else {
                tmpOut += addInf;
            }
        } else {
            tmpOut += addInf;
        }

        customCommand(58, tmpOut);
        return new FiscalResponse(0);
    }

    
    /**
     * The same as cmd58v0b0 without addInf, so the data ends at the amount, for example
     * "1*2#3.00".
     */
    public FiscalResponse cmd58v0b2(String trId, String payType, String amount) throws IOException {
        if (getChkInputParams()) {
            if (trId == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (trId.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toInt(trId) > 999999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
            if (toInt(trId) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }
            if (payType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (payType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(payType) > 9.9999999E07) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
            } else if (toDouble(payType) < 0.001D) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10509)");
            } else if (amount == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (amount.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (amount.length() > 8) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
        }
        // Each StringBuilder step only appends one part, so the result is plain concatenation in
        // order.
        String str = PrinterStringUtils.concatPair("", trId);
        StringBuilder builder = new StringBuilder();
        builder.append(str);
        builder.append("*");
        str = builder.toString();
        builder = new StringBuilder();
        builder.append(str);
        builder.append(payType);
        str = builder.toString();
        builder = new StringBuilder();
        builder.append(str);
        builder.append("#");
        str = builder.toString();
        if (getAutoCutInputParams()) {
            if (amount.length() > 8) {
                builder = new StringBuilder();
                builder.append(str);
                builder.append(amount.substring(0, 8));
                str = builder.toString();
            } else {
                builder = new StringBuilder();
                builder.append(str);
                builder.append(amount);
                str = builder.toString();
            }
        } else {
            builder = new StringBuilder();
            builder.append(str);
            builder.append(amount);
            str = builder.toString();
        }
        this.customCommand(58, str);
        return new FiscalResponse(0);
    }

    /**
     * Sends "trId*payType" to command 58, for example "1*2", with the same two checks as the
     * longer forms.
     */
    public FiscalResponse cmd58v0b3(String trId, String payType) throws IOException {
        if (getChkInputParams()) {
            if (trId == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (trId.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toInt(trId) > 999999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
            if (toInt(trId) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }
            if (payType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (payType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (toDouble(payType) > 9.9999999E07) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
            } else if (toDouble(payType) < 0.001D) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10509)");
            }
        }
        String str = PrinterStringUtils.concatPair("", trId);
        StringBuilder builder = new StringBuilder();
        builder.append(str);
        builder.append("*");
        str = builder.toString();
        builder = new StringBuilder();
        builder.append(str);
        builder.append(payType);
        str = builder.toString();
        this.customCommand(58, str);
        return new FiscalResponse(0);
    }

    /**
     * Sends command 58 with only trId, which must lie from 1 to 999999999.
     */
    public FiscalResponse cmd58v0b4(String trId) throws IOException {
        if (getChkInputParams()) {
            if (trId == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (trId.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toInt(trId) > 999999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
            if (toInt(trId) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append("");
        builder.append(trId);
        this.customCommand(58, builder.toString());
        return new FiscalResponse(0);
    }

    /**
     * Sends command 60 with no data and ignores the reply. checkAndResolve tries it first for an
     * open fiscal receipt and treats a FiscalPrinterException as refusal.
     */
    public FiscalResponse cmd60v0b0() throws IOException {
        customCommand(60, "");
        return new FiscalResponse(0);
    }

    /**
     * Sends command 61 as the invoice number, a space (char 32) and the receipt date, each at most
     * 8 characters and cut to 8 under auto-cut; for example "77" and "88" give "77 88".
     */
    public FiscalResponse cmd61v0b0(String invoiceNoToCancel, String canceledReceiptDate) throws IOException {
        if (getChkInputParams()) {
            if (invoiceNoToCancel == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (invoiceNoToCancel.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (invoiceNoToCancel.length() > 8) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (canceledReceiptDate == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (canceledReceiptDate.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (canceledReceiptDate.length() > 8) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
        }
        String tmpOut = "";
        if (getAutoCutInputParams()) {
            if (invoiceNoToCancel.length() > 8) {
                tmpOut += invoiceNoToCancel.substring(0, 8);
            } else {
                tmpOut += invoiceNoToCancel;
            }
        } else {
            tmpOut += invoiceNoToCancel;
        }
        tmpOut += (char) 32;
        if (this.getAutoCutInputParams()) {
            if (canceledReceiptDate.length() > 8) {
                tmpOut = tmpOut + canceledReceiptDate.substring(0, 8);
            } else {
                tmpOut += canceledReceiptDate;
            }
        } else {
            tmpOut += canceledReceiptDate;
        }
        customCommand(61, tmpOut);
        return new FiscalResponse(0);
    }

    /**
     * Sends command 62 with no data and returns the whole reply as FP_ANSWER.
     */
    public FiscalResponse cmd62v0b0() throws IOException {
        String tmpAnswer = customCommand(62, "");// Issue command
        return PrinterStringUtils.createResponse(1, "FP_ANSWER", tmpAnswer);
    }

    // Date and time fields sit at fixed positions in the first reply field.
    public FiscalResponse cmd62v0b1() throws IOException {
        // Each two-character field is followed by one separator character that is skipped: the
        // fields sit at 0, 3, 6, 9, 12 and 15. The first piece must be at least 17 characters
        // long, or substring throws StringIndexOutOfBoundsException.
        String[] tmpParams = split(customCommand(62, ""), new String[]{","});
        FiscalResponse resp = new FiscalResponse(6);
        resp.put("DD", tmpParams[0].substring(0, 2));
        resp.put("MM", tmpParams[0].substring(3, 5));
        resp.put("YY", tmpParams[0].substring(6, 8));
        resp.put("HH", tmpParams[0].substring(9, 11));
        resp.put("MINUTES", tmpParams[0].substring(12, 14));
        resp.put("SS", tmpParams[0].substring(15, 17));
        return resp;
    }
    
    /**
     * Sends command 64 with the report type as data. With checking on, only "0" is accepted. Reads
     * eight pieces: Closure, TotA to TotF and ClosureDate.
     */
    public FiscalResponse cmd64v0b0(String reportPrintingType) throws IOException {
        String[] tmpParams;
        if (getChkInputParams()) {

            if (reportPrintingType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (reportPrintingType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            String[] tmpValues = new String[]{"0"};

            boolean tmpValidCode = false;
            for (int i = 0, j = tmpValues.length; i < j; i++) {
                if (tmpValues[i].equals(reportPrintingType)) {
                    tmpValidCode = true;
                    break;
                }
            }

            if (!tmpValidCode) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
            }

        }

        tmpParams = split(customCommand(64, "" + reportPrintingType), new String[]{","});
        FiscalResponse resp = new FiscalResponse(8);
        resp.put("Closure", tmpParams[0]);
        resp.put("TotA",tmpParams[1]);
        resp.put("TotB",tmpParams[2]);
        resp.put("TotC", tmpParams[3]);
        resp.put("TotD",tmpParams[4]);
        resp.put("TotE",tmpParams[5]);
        resp.put("TotF",tmpParams[6]);
        resp.put("ClosureDate",tmpParams[7]);
        return resp;
    }

    /**
     * Sends command 65 with the report type, again only "0" when checking is on, and reads six
     * pieces, TotA to TotF, with no closure fields.
     */
    public FiscalResponse cmd65v0b0(String reportPrintingType) throws IOException {
        String[] tmpParams;
        if (getChkInputParams()) {

            if (reportPrintingType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (reportPrintingType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            String[] tmpValues = new String[]{"0"};

            boolean tmpValidCode = false;
            for (int i = 0, j = tmpValues.length; i < j; i++) {
                if (tmpValues[i].equals(reportPrintingType)) {
                    tmpValidCode = true;
                    break;
                }
            }

            if (!tmpValidCode) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
            }

        }

        tmpParams = split(customCommand(65, "" + reportPrintingType), new String[]{","});
        FiscalResponse resp = new FiscalResponse(6);
        resp.put("TotA", tmpParams[0]);
        resp.put("TotB", tmpParams[1]);
        resp.put("TotC", tmpParams[2]);
        resp.put("TotD", tmpParams[3]);
        resp.put("TotE", tmpParams[4]);
        resp.put("TotF", tmpParams[5]);
        return resp;
    }

    /**
     * Sends command 68 with no data and returns the whole reply under the key Logical.
     */
    public FiscalResponse cmd68v0b0() throws IOException {
        String tmpAnswer = customCommand(68, "");// Issue command
        return PrinterStringUtils.createResponse(1, "Logical", tmpAnswer);
    }

  /**
   * Sends command 69 and returns the closure number and the totals A to F.
   */
  @SuppressWarnings("StringConcatenationInLoop")
  public FiscalResponse cmd69v0b0(String M, String P, String T) throws IOException {
    // With checking on, M must be exactly "0"; P and T are not checked.
    if (getChkInputParams()) {
      if (M == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (M.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      boolean found_val = false;
      String[] mode = {"0"};
      for (int i = 0; i < mode.length; i++) {
        if (mode[i].equals(M)) {
          found_val = true;
          break;
        }
      }
      if (!found_val) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
      }
    }


    String cmd = "";
    // M goes in through concatPair and P follows with no separator; T is handed to the helper as
    // the last part.
    cmd += PrinterStringUtils.concatPair("", M);
    cmd += P;

    // 0x45 is 69 decimal. The reply must split into seven pieces: Closure and TotA to TotF.
    String resp = PrinterStringUtils.sendTzaCommandString(new StringBuilder(String.valueOf(cmd)), T, this, 0x45);
    String[] asData = split(resp, new String[]{","});
    FiscalResponse fr = new FiscalResponse(7);
    fr.put("Closure", asData[0]);
    fr.put("TotA", asData[1]);
    fr.put("TotB", asData[2]);
    fr.put("TotC", asData[3]);
    fr.put("TotD", asData[4]);
    fr.put("TotE", asData[5]);
    fr.put("TotF", asData[6]);
    return fr;
  }

  /**
   * Sends command 70 with an amount and returns the exit code, the cash sum and the service-in / service-out sums.
   */
  public FiscalResponse cmd70v0b0(String S) throws IOException {
    // With checking on, S may be at most 9 characters and must pass notDbl.
    if (getChkInputParams()) {
      if (S.length() > 9) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      }
      if (notDbl(S)) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
      }
    }


    String cmd = "";
    if (getAutoCutInputParams()) {
      if (S.length() > 9) {
        // appendSubstring keeps the first nine characters; 0x46 below is 70 decimal.
        cmd = PrinterStringUtils.appendSubstring(S, 0, 9, new StringBuilder(cmd));
      } else {
        cmd += S;
      }
    } else {
      cmd += S;
    }

    String resp = customCommand(0x46, cmd);
    // The reply must split into four pieces: ExitCode, CashSum, ServIn and ServOut.
    String[] asData = split(resp, new String[]{","});
    FiscalResponse fr = new FiscalResponse(4);
    fr.put("ExitCode", asData[0]);
    fr.put("CashSum", asData[1]);
    fr.put("ServIn", asData[2]);
    fr.put("ServOut", asData[3]);
    return fr;
  }

  /**
   * Sends command 71 without data.
   */
  public FiscalResponse cmd71v0b0() throws IOException {


    String cmd = "";

    // 0x47 is 71 decimal; the reply is not read.
    customCommand(0x47, cmd);

    return new FiscalResponse(0);
  }

  /**
   * Sends command 73 with a one-character type and two numbers of up to 4 digits.
   */
  @SuppressWarnings("StringConcatenationInLoop")
  public FiscalResponse cmd73v0b0(String T, String Art, String Anzahl) throws IOException {
    // T may be at most one character. Art and Anzahl must be non-empty, pass notInt and be at most
    // 4 characters.
    if (getChkInputParams()) {
      if (T.length() > 1) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      }

      if (Art == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (Art.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (notInt(Art)) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
      }

      if (Art.length() > 4) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      }

      if (Anzahl == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (Anzahl.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (notInt(Anzahl)) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
      }

      if (Anzahl.length() > 4) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      }

    }


    // T, then Art, a comma and Anzahl. "A", "12" and "3" give "A12,3", sent with 0x49, which is 73
    // decimal.
    String cmd = "";
    if (getAutoCutInputParams()) {
      if (T.length() > 1) {
        cmd = PrinterStringUtils.appendSubstring(T, 0, 1, new StringBuilder(cmd));
      } else {
        cmd += T;
      }
    } else {
      cmd += T;
    }

    if (getAutoCutInputParams()) {
      if (Art.length() > 4) {
        cmd += Art.substring(0, 4);
      } else {
        cmd += Art;
      }
    } else {
      cmd += Art;
    }

    cmd += ",";

    if (getAutoCutInputParams()) {
      if (Anzahl.length() > 4) {
        cmd += Anzahl.substring(0, 4);
      } else {
        cmd += Anzahl;
      }
    } else {
      cmd += Anzahl;
    }

    customCommand(0x49, cmd);

    return new FiscalResponse(0);
  }

  /**
   * Sends command 76 and returns the opened state, the number of sales, the amount and the tender.
   */
  public FiscalResponse cmd76v0b0(String T) throws IOException {
    // T may be at most one character and is cut to one under auto-cut.
    if (getChkInputParams()) {
      if (T.length() > 1) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      }
    }

    if (getAutoCutInputParams()) {
      if (T.length() > 1) {
        T = T.substring(0, 1);
      }
    }

    // 0x4c is 76 decimal. checkAndResolve sends the same code with "T" through customCommand and
    // reads the same four fields.
    String resp = PrinterStringUtils.sendTzaCommandString(new StringBuilder(""), T, this, 0x4c);
    String[] asData = split(resp, new String[]{","});
    FiscalResponse fr = new FiscalResponse(4);
    fr.put("FT_Opened", asData[0]);
    fr.put("Sales_Num", asData[1]);
    fr.put("Amount", asData[2]);
    fr.put("Tender", asData[3]);
    return fr;
  }

  /**
   * Sends command 79 with a type and two values of up to 6 characters.
   */
  @SuppressWarnings("StringConcatenationInLoop")
  public FiscalResponse cmd79v0b0(String T, String Art, String Anzahl) throws IOException {
    // Art and Anzahl must be 1 to 6 characters; T is not checked.
    if (getChkInputParams()) {
      if (Art == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (Art.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (Art.length() > 6) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      }

      if (Anzahl == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (Anzahl.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (Anzahl.length() > 6) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      }

    }


    String cmd = "";
    // T goes in through concatPair, then Art, a comma and Anzahl, each cut to 6 under auto-cut;
    // 0x4f below is 79 decimal.
    cmd += PrinterStringUtils.concatPair("", T);

    if (getAutoCutInputParams()) {
      if (Art.length() > 6) {
        cmd += Art.substring(0, 6);
      } else {
        cmd += Art;
      }
    } else {
      cmd += Art;
    }

    cmd += ",";

    if (getAutoCutInputParams()) {
      if (Anzahl.length() > 6) {
        cmd += Anzahl.substring(0, 6);
      } else {
        cmd += Anzahl;
      }
    } else {
      cmd += Anzahl;
    }

    customCommand(0x4f, cmd);

    return new FiscalResponse(0);
  }

  /**
   * Sends command 80 with the given text.
   */
  @SuppressWarnings("UnusedAssignment")
  public FiscalResponse cmd80v0b0(String T) throws IOException {
    // Sends the text as the whole data of command 0x50 (80); it must be non-empty but has no
    // length limit.
    if (getChkInputParams()) {
      if (T == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (T.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

    }


    String cmd = "";
    cmd += T;

    customCommand(0x50, cmd);

    return new FiscalResponse(0);
  }

  /**
   * Sets the OUTPUT values with command 83 and returns them.
   */
  @SuppressWarnings("StringConcatenationInLoop")
  public FiscalResponse cmd83v0b0(String T, String S, String StrName, String IfName, String ExitCode, String CashSum, String CashSumRemoved, String ServIn, String ServOut) throws IOException {
    // With checking on: T from 0 to 3, S exactly "0", StrName 1 to 6 characters, and the six
    // numeric fields from IfName to ServOut each from 0 to 99.
    if (getChkInputParams()) {
      if (T == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (T.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (toInt(T) < 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
      }

      if (toInt(T) > 3) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
      }

      if (S == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (S.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      boolean found_val = false;
      String[] S_1 = {"0"};
      for (int i = 0; i < S_1.length; i++) {
        if (S_1[i].equals(S)) {
          found_val = true;
          break;
        }
      }
      if (!found_val) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
      }

      if (StrName == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (StrName.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (StrName.length() > 6) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      }

      if (IfName == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (IfName.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (toDouble(IfName) < 0d) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
      }

      if (toDouble(IfName) > 99d) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
      }

      if (ExitCode == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (ExitCode.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (toDouble(ExitCode) < 0d) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
      }

      if (toDouble(ExitCode) > 99d) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
      }

      if (CashSum == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (CashSum.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (toDouble(CashSum) < 0d) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
      }

      if (toDouble(CashSum) > 99d) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
      }

      if (CashSumRemoved == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (CashSumRemoved.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (toDouble(CashSumRemoved) < 0d) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
      }

      if (toDouble(CashSumRemoved) > 99d) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
      }

      if (ServIn == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (ServIn.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (toDouble(ServIn) < 0d) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
      }

      if (toDouble(ServIn) > 99d) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
      }

      if (ServOut == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (ServOut.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (toDouble(ServOut) < 0d) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
      }

      if (toDouble(ServOut) > 99d) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
      }

    }


    // The data is T, S, StrName and five numbers joined by commas, with ServOut handed to the
    // helper last. "1", "0", "NAME" and six "5" values give the prefix "1,0,NAME,5,5,5,5,5,"
    // followed by "5".
    String cmd = "";
    cmd += PrinterStringUtils.concatPair("", T);
    cmd += ",";
    cmd += S;
    cmd += ",";

    if (getAutoCutInputParams()) {
      if (StrName.length() > 6) {
        cmd += StrName.substring(0, 6);
      } else {
        cmd += StrName;
      }
    } else {
      cmd += StrName;
    }

    cmd += ",";
    cmd += IfName;
    cmd += ",";
    cmd += ExitCode;
    cmd += ",";
    cmd += CashSum;
    cmd += ",";
    cmd += CashSumRemoved;
    cmd += ",";
    cmd += ServIn;
    cmd += ",";

    // 0x53 is 83 decimal. The reply must split into nine OUTPUT_ pieces.
    String resp = PrinterStringUtils.sendTzaCommandString(new StringBuilder(String.valueOf(cmd)), ServOut, this, 0x53);
    String[] asData = split(resp, new String[]{","});
    FiscalResponse fr = new FiscalResponse(9);
    fr.put("OUTPUT_Multiplier", asData[0]);
    fr.put("OUTPUT_Decimals", asData[1]);
    fr.put("OUTPUT_EnabledSwitches", asData[2]);
    fr.put("OUTPUT_TaxA", asData[3]);
    fr.put("OUTPUT_TaxB", asData[4]);
    fr.put("OUTPUT_TaxC", asData[5]);
    fr.put("OUTPUT_TaxD", asData[6]);
    fr.put("OUTPUT_TaxE", asData[7]);
    fr.put("OUTPUT_TaxF", asData[8]);
    return fr;
  }

  /**
   * Reads the OUTPUT values with command 83.
   */
  public FiscalResponse cmd83v0b1() throws IOException {


    // Sends 0x53 (83) with empty data and reads the same nine OUTPUT_ pieces as cmd83v0b0.
    String cmd = "";

    String resp = customCommand(0x53, cmd);
    String[] asData = split(resp, new String[]{","});
    FiscalResponse fr = new FiscalResponse(9);
    fr.put("OUTPUT_Multiplier", asData[0]);
    fr.put("OUTPUT_Decimals", asData[1]);
    fr.put("OUTPUT_EnabledSwitches", asData[2]);
    fr.put("OUTPUT_TaxA", asData[3]);
    fr.put("OUTPUT_TaxB", asData[4]);
    fr.put("OUTPUT_TaxC", asData[5]);
    fr.put("OUTPUT_TaxD", asData[6]);
    fr.put("OUTPUT_TaxE", asData[7]);
    fr.put("OUTPUT_TaxF", asData[8]);
    return fr;
  }

  /**
   * Sends command 84 with a line number (1 to 4) and a text of up to 32 characters, separated by a comma.
   */
  public FiscalResponse cmd84v0b0(String L, String S) throws IOException {
    // L must be exactly one of "1" to "4", and S 1 to 32 characters.
    if (getChkInputParams()) {
      if (L == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (L.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (L.length() > 1) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      }

      boolean found_val = false;
      String[] l = {"1", "2", "3", "4"};
      for (int i = 0; i < l.length; i++) {
        if (l[i].equals(L)) {
          found_val = true;
          break;
        }
      }
      if (!found_val) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
      }

      if (S == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (S.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (S.length() > 32) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      }

    }


    // With checking on, L is already one character, so the cut only matters when checking is off.
    String cmd = "";
    if (getAutoCutInputParams()) {
      if (L.length() > 1) {
        cmd = PrinterStringUtils.appendSubstring(L, 0, 1, new StringBuilder(cmd));
      } else {
        cmd += L;
      }
    } else {
      cmd += L;
    }

    // "2" and "Hello" give "2,Hello", sent with 0x54, which is 84 decimal.
    cmd += ",";

    if (getAutoCutInputParams()) {
      if (S.length() > 32) {
        cmd += S.substring(0, 32);
      } else {
        cmd += S;
      }
    } else {
      cmd += S;
    }

    customCommand(0x54, cmd);

    return new FiscalResponse(0);
  }

  /**
   * Sends command 84 with a line number (1 to 4) and a text of up to 32 characters, separated by a semicolon.
   */
  public FiscalResponse cmd84v0b1(String L, String S) throws IOException {
    // The same checks as cmd84v0b0.
    if (getChkInputParams()) {
      if (L == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (L.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (L.length() > 1) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      }

      boolean found_val = false;
      String[] l = {"1", "2", "3", "4"};
      for (int i = 0; i < l.length; i++) {
        if (l[i].equals(L)) {
          found_val = true;
          break;
        }
      }
      if (!found_val) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
      }

      if (S == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (S.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (S.length() > 32) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      }

    }


    String cmd = "";
    if (getAutoCutInputParams()) {
      if (L.length() > 1) {
        cmd = PrinterStringUtils.appendSubstring(L, 0, 1, new StringBuilder(cmd));
      } else {
        cmd += L;
      }
    } else {
      cmd += L;
    }

    // The only difference from cmd84v0b0 is this semicolon: "2" and "Hello" give "2;Hello".
    cmd += ";";

    if (getAutoCutInputParams()) {
      if (S.length() > 32) {
        cmd += S.substring(0, 32);
      } else {
        cmd += S;
      }
    } else {
      cmd += S;
    }

    customCommand(0x54, cmd);

    return new FiscalResponse(0);
  }

	
	/**
	 * Returns -1, 2 or the value from the "#" reply; 0 only before detection has set it.
	 */
	public int getDeviceType()
	{
		return deviceType;
	}
	
	/**
	 * Returns -1, 200001 or 100002, as left by detectDevice.
	 */
	public int getModelType()
	{
		return modelType;
	}

	public int getDealerCode()
	{
		return deviceDealerCode;
	}

	/**
	 * On a newer device this is the name from the "#" reply, which may differ from the DeviceName
	 * in detectDevice's response.
	 */
	public String getDeviceName()
	{
		return deviceName;
	}

	public int getCountryCode()
	{
		return countryCode;
	}

	public int getOMajorVersion()
	{
		return oMajorVersion;
	}
	
	public int getOBuildNumber()
	{
		return oBuildNumber;
	}
	
	/**
	 * On a newer device this comes from index 7 of the "#" reply; otherwise from the seventh field
	 * of the "1" query.
	 */
	public String getSerialNumber()
	{
		return serialNumber;
	}
	
	// Describes bit jNode of status byte iBit
	public String getStatusBitEnStr(int iBit, int jNode)
	{
		// iBit selects status byte 0 to 5 and jNode a bit 0 to 7; any other pair leaves the empty
		// string. Bit n matches mask 1 << n, so (0, 1) is the invalid-code text that CHECK_STATUS
		// raises for mask 0x02.
		String sRet = "";
		if (iBit == 0)
		{
			switch(jNode)		 
			{		    						 
				case 0: sRet = "# Incoming data has syntax error."; break;
				case 1: sRet = "# Code of incoming command is invalid."; break;
				case 2: sRet = "The clock needs setting."; break;
				case 3: sRet = "Not used."; break;
				case 4: sRet = "Failure in printing mechanism."; break;
				// Entries marked with # in byte 0 are the ones this general bit sums up.
				case 5: sRet = "General error OR of all errors marked with \u2018#\u2019."; break;
				case 6: sRet = "Printer cover is opened."; break;
				case 7: sRet = "Reserved."; break;
			}
		}	
		else if (iBit == 1)
		{
			switch(jNode)		 
			{		    						 
				case 0: sRet = "If during command some of the fields for the sums overflow"; break;
				case 1: sRet = "If command cannot be performed in the current fiscal mode"; break;
				case 2: sRet = "Operational memory was cleared"; break;
				case 3: sRet = "Low battery (the clock is in reset state)"; break;
				case 4: sRet = "RAM failure after switch ON"; break;
				case 5: sRet = "Not used"; break;
				case 6: sRet = "Not used"; break;
				case 7: sRet = "Reserved"; break;
			}
		}
		else if (iBit == 2)
		{
			switch(jNode)		 
			{		    						 
				case 0: sRet = "No paper"; break;
				case 1: sRet = "Not enough paper"; break;
				case 2: sRet = "Electronic journal end"; break;
				// Bits 3 and 5 of byte 2 are the two that checkAndResolve reads through
				// getStatusBitBol(2, 3) and (2, 5).
				case 3: sRet = "A fiscal receipt is opened"; break;
				case 4: sRet = "Electronic journal near end"; break;
				case 5: sRet = "A non fiscal receipt is opened"; break;
				case 6: sRet = "Electronic journal is not empty"; break;
				case 7: sRet = "Reserved"; break;
			}
		}
		else if (iBit == 3)
		{
			switch(jNode)		 
			{		    						 
				case 0: sRet = "SW1 state"; break;
				case 1: sRet = "SW2 state"; break;
				case 2: sRet = "SW3 state"; break;
				case 3: sRet = "SW4 state"; break;
				case 4: sRet = "SW5 state"; break;
				case 5: sRet = "SW6 state"; break;
				case 6: sRet = "SW7 state"; break;
				case 7: sRet = "Reserved"; break;
			}
		}
		else if (iBit == 4)
		{
			switch(jNode)		 
			{		    						 
				case 0: sRet = "* When there is an error during entry in the fiscal memory"; break;
				case 1: sRet = "TIN and VRN numbers set"; break;
				case 2: sRet = "Serial number set."; break;
				case 3: sRet = "If there is space for not more than 30 entries in the FM"; break;
				case 4: sRet = "Fiscal memory is fully engaged"; break;
				// This bit sums up the byte 4 and byte 5 entries marked with *.
				case 5: sRet = "OR of all mistakes marked by \u2018*\u2019 from bytes 4 and 5"; break;
				case 6: sRet = "Reserved"; break;
				case 7: sRet = "Reserved"; break;
			}
		}
		else if (iBit == 5)
		{
			switch(jNode)		 
			{		    						 
				case 0: sRet = "* If the fiscal memory is in read-only mode"; break;
				case 1: sRet = "If the fiscal memory has been formatted"; break;
				case 2: sRet = "Last fiscal closure not OK"; break;
				case 3: sRet = "The printer is in a fiscal mode"; break;
				case 4: sRet = "Tax rates have been entered at least once"; break;
				case 5: sRet = "Error during reading from the fiscal memory"; break;
				case 6: sRet = "Reserved"; break;
				case 7: sRet = "Reserved"; break;
			}
		}
		return sRet;
	}
	
	/**
	 * Sends command 85 as a letter I, J or K, a comma and a text of up to 24 characters, for
	 * example "I,Hello". Returns only the first character of the first reply piece as FP_RESULT.
	 */
	public FiscalResponse cmd85v0b0 (String sPrintStatusInfo, String sFontEnlargement) throws IOException
	{
	    String sRet = "";
	    String sPrintStatusInfoNew = "";
	    if (getChkInputParams())
	    {
	        if (sPrintStatusInfo == null)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sPrintStatusInfo.length() == 0)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sPrintStatusInfo.length() > 1)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	        }
	        
	        String [] asVE = new String [] { "I", "J", "K" }; 
	        boolean bVFound = false; 
	        for (String sN : asVE)
	        {
	            // bVFound is reassigned on each pass, but the break keeps it true once a letter
	            // matches.
	            bVFound = sN.equals (sPrintStatusInfo);

	            if (bVFound)
	            {
	                break;
	            }
	        }

	        if (!bVFound)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
	        }

	        if (sFontEnlargement == null)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sFontEnlargement.length() == 0)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sFontEnlargement.length() > 24)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	        }
	    }

	    sPrintStatusInfoNew = sPrintStatusInfo;
	    
	    if (getAutoCutInputParams())
	    {
	        if (sPrintStatusInfo.length() > 1)
	        {
	            sPrintStatusInfoNew = sPrintStatusInfo.substring(0, 1);
	        }
	    }
	    
	    sRet = sPrintStatusInfoNew + ",";
	    
	    if (getAutoCutInputParams())
	    {
	        if (sFontEnlargement.length() > 24)
	        {
	            sRet += sFontEnlargement.substring(0, 24);
	        }
	        else
	        {
	            sRet += sFontEnlargement;
	        }
	    }
	    else
	    {
	        sRet += sFontEnlargement;
	    }
	        
	    String[] asRetSplit = split (customCommand (85, sRet), new String[] { "," });

	    FiscalResponse respond = new FiscalResponse(1);
	    // An empty first reply piece would throw StringIndexOutOfBoundsException here.
	    String sOutPut = asRetSplit[0].substring(0, 1);
	    respond.put("FP_RESULT", sOutPut);

	    return respond;
	}

	/**
	 * Sends command 85 with only the letter I, J or K and returns the whole reply as OUTPUT_NAME.
	 */
	public FiscalResponse cmd85v0b1 (String sPrintStatusInfo) throws IOException
	{
	    String sPrintStatusInfoNew = "";
	    if (getChkInputParams())
	    {
	        if (sPrintStatusInfo == null)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sPrintStatusInfo.length() == 0)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sPrintStatusInfo.length() > 1)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	        }

	        String[] asVE = new String[] { "I", "J", "K" };
	        boolean bVFound = false;
	        for (String s : asVE)
	        {
	            bVFound = s.equals(sPrintStatusInfo);
	            if (bVFound)
	            {
	                break;
	            }
	        }

	        if (!bVFound)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
	        }
	    }

	    sPrintStatusInfoNew = "" + sPrintStatusInfo;
	    if (getAutoCutInputParams())
	    {
	        if (sPrintStatusInfo.length() > 1)
	        {
	            sPrintStatusInfoNew = sPrintStatusInfo.substring(0, 1);
	        }
	    }
	    
	    FiscalResponse respond = new FiscalResponse(1);
	    respond.put("OUTPUT_NAME", customCommand(85, sPrintStatusInfoNew));
	    return respond;
	}

	/**
	 * Sends command 86 with "T" and returns the whole reply as LFMR_DT.
	 */
	public FiscalResponse cmd86v0b0 () throws IOException
	{        
	    FiscalResponse respond = new FiscalResponse(1);
	    respond.put("LFMR_DT", customCommand (86, "T"));
	    return respond;
	}

	public FiscalResponse cmd86v0b1 () throws IOException
	{
	    // The same request as cmd86v0b0, but the first piece is cut at fixed positions with a
	    // four-digit year at 6 to 9, so it must be at least 19 characters long.
	    String[] asRetSplit = split (customCommand (86, "T"), new String[] { "," });
	                    
	    FiscalResponse respond = new FiscalResponse(6);

	    respond.put("DD", asRetSplit[0].substring(0, 2));
	    respond.put("MM", asRetSplit[0].substring(3, 5));
	    respond.put("YYYY", asRetSplit[0].substring(6, 10));
	    respond.put("HH", asRetSplit[0].substring(11, 13));
	    respond.put("MMM", asRetSplit[0].substring(14, 16));
	    respond.put("SS", asRetSplit[0].substring(17, 19));         
	    
	    return respond;
	}

	/**
	 * The same command and data as detectDevice's first query, but split only on commas into five
	 * pieces, so revision and date stay together in FwRev_FwDate.
	 */
	public FiscalResponse cmd90v0b0 () throws IOException
	{
	    String[] asRetSplit = split (customCommand (90, "1"), new String[] { "," });
	                            
	    FiscalResponse respond = new FiscalResponse(5);
	    respond.put("PrinterName", asRetSplit[0]);
	    respond.put("FwRev_FwDate", asRetSplit[1]);
	    respond.put("Chk", asRetSplit[2]);
	    respond.put("ConfigSwitches", asRetSplit[3]);
	    respond.put("Serial", asRetSplit[4]); 
	    
	    return respond;
	}
	
	/**
	 * With checking on, the layout type must be exactly "1" or "2"; it is sent as the whole data
	 * of command 92.
	 */
	public FiscalResponse cmd92v0b0 (String sLayoutType) throws IOException
	{
		if (getChkInputParams())
		{
			if (sLayoutType == null)
			{
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");  
			}
			else if (sLayoutType.length() == 0)
			{
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");  
			}
			
			String [] asVE = new String [] { "1", "2" };	
			boolean bVFound = false; 
			for (String s : asVE)
			{
				bVFound = s.equals(sLayoutType);
				if (bVFound)
				{
					break;
				}
			}

			if (!bVFound)
			{
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
			}
		}
		sLayoutType = "" + sLayoutType;		
		customCommand (92, sLayoutType);	
	    return new FiscalResponse(0);
	}
	
	/**
	 * Sends command 93 with no data and reads four pieces: discount and markup counts and sums.
	 */
	public FiscalResponse cmd93v0b0 () throws IOException
	{
	    String[] asRetSplit = split (customCommand (93, ""), new String[] { "," });
	    
	    FiscalResponse respond = new FiscalResponse(4);
	    respond.put("DiscountsCnt", asRetSplit[0]);
	    respond.put("DiscountsSum", asRetSplit[1]);
	    respond.put("MarkupsCnt", asRetSplit[2]);
	    respond.put("MarkupsSum", asRetSplit[3]);       
	      
	    return respond;
	}

	/**
	 * Sends command 94 as the invoice number directly followed by the receipt number, then a comma
	 * and the FM number. Only the last two are checked, each at most 6 characters and cut to 6
	 * under auto-cut.
	 */
	public FiscalResponse cmd94v0b0 (String sInvoiceNumber, String sFiscalReceiptNumber, String sFM_Number) throws IOException
	{
	    if (getChkInputParams())
	    {
	        if (sFiscalReceiptNumber == null)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sFiscalReceiptNumber.length() == 0)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sFiscalReceiptNumber.length() > 6)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	        }

	        if (sFM_Number == null)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sFM_Number.length() == 0)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sFM_Number.length() > 6)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	        }
	    }

	    String sRet = "";
	    // With no separator after it, the invoice number and the receipt number run together in
	    // the data.
	    sRet = sRet + sInvoiceNumber;

	    if (getAutoCutInputParams())
	    {
	        if (sFiscalReceiptNumber.length() > 6)
	        {
	            sRet += sFiscalReceiptNumber.substring(0, 6);
	        }
	        else
	        {
	            sRet +=  sFiscalReceiptNumber;
	        }
	    }
	    else
	    {
	        sRet += sFiscalReceiptNumber;
	    }

	    sRet += ",";

	    if (getAutoCutInputParams())
	    {
	        if (sFM_Number.length() > 6)
	        {
	            sRet += sFM_Number.substring(0, 6);
	        }
	        else
	        {
	            sRet +=  sFM_Number;
	        }
	    }
	    else
	    {
	        sRet +=  sFM_Number;
	    }
	    
	    customCommand (94, sRet);
	    return new FiscalResponse(0);   
	}

	/**
	 * Sends command 95 as a one-character type, the display value, a comma and the black-mark
	 * value. "T", "1" and "0" give "T1,0".
	 */
	public FiscalResponse cmd95v0b0 (String sType, String sOnlyDisplay, String sBlackMark) throws IOException
	{
	    if (getChkInputParams())
	    {
	        if (sType == null)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sType.length() == 0)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sType.length() > 1)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	        }

	        if (sOnlyDisplay == null)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sOnlyDisplay.length() == 0)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (notInt(sOnlyDisplay))
	        {
	            // Both numeric values must be non-empty and pass notInt.
	            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
	        }
	        
	        if (sBlackMark == null)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sBlackMark.length() == 0)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (notInt(sBlackMark))
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
	        }  
	    }
	    
	    String sRet = "";
	    
	    if (getAutoCutInputParams())
	    {
	        if (sType.length() > 1)
	        {
	            sRet = sType.substring(0, 1);
	        }
	        else
	        {
	            sRet = "" + sType;
	        }        
	    }
	    else
	    {
	        sRet = "" + sType;         
	    }
	    
	    sRet += sOnlyDisplay;       
	    sRet = sRet + "," + sBlackMark;
	    
	    customCommand (95, sRet);
	    return new FiscalResponse(0);           
	}

	/**
	 * Sends command 97 with no data and reads six pieces, TaxA to TaxF.
	 */
	public FiscalResponse cmd97v0b0 () throws IOException
	{
	    String[] asRetSplit = split (customCommand (97, ""), new String[] { "," });
	            
	    FiscalResponse respond = new FiscalResponse(6); 
	    respond.put("TaxA", asRetSplit[0]);
	    respond.put("TaxB", asRetSplit[1]);
	    respond.put("TaxC", asRetSplit[2]);
	    respond.put("TaxD", asRetSplit[3]);
	    respond.put("TaxE", asRetSplit[4]);
	    respond.put("TaxF", asRetSplit[5]);         
	    
	    return respond;
	}

	/**
	 * Sends command 99 with no data and reads two pieces, TIN and VRN.
	 */
	public FiscalResponse cmd99v0b0 () throws IOException
	{
	    String[] asRetSplit = split (customCommand (99, ""), new String[] { "," });        
	            
	    FiscalResponse respond = new FiscalResponse(2);
	    respond.put("TIN", asRetSplit[0]);
	    respond.put("VRN", asRetSplit[1]);      
	    
	    return respond;
	}
	
	/**
	 * Sends command 48 with the default operator code, password and till joined by commas:
	 * "1,0000,1" after INIT found model 200001. On other models the defaults are null, and Java
	 * string concatenation writes the text "null" for each.
	 */
	public FiscalResponse openFiscalCheck () throws IOException
	{
	    String sRet = "" + defaultOpCode; 
	    sRet += ",";
	    sRet += defaultOpPass;
	    sRet += ",";	    
	    sRet += defaultTillNumber;
                
        // Reads RecCnt and GlobRecCnt from two pieces, the same keys as cmd48v0b0.
        String[] asRetSplit = split(customCommand (48, sRet), new String[] { "," });            
	            
	    FiscalResponse respond = new FiscalResponse(2);
	    respond.put("RecCnt", asRetSplit[0]);
	    respond.put("GlobRecCnt", asRetSplit[1]);      
	    
	    return respond;
	}
	
	/**
	 * Sends command 49 as name, tab, one tax character, the price with two decimals, "*" and the
	 * quantity with three decimals. The reply is not read.
	 */
	public FiscalResponse sellThis (String sName, String sTaxInfo, String sPrice, String sQuatity) throws IOException
	{
	    if (getChkInputParams())
	    {           
	        // sName is not checked at all. sTaxInfo must be one character, and price and quantity
	        // at most 99999999, with different codes, -10506 and -10508.
	        if (sTaxInfo == null)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sTaxInfo.length() == 0)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sTaxInfo.length() > 1)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	        }
	        
	        if (sPrice == null)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sPrice.length() == 0)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (toDouble(sPrice) > 99999999)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
	        }

	        if (sQuatity == null)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sQuatity.length() == 0)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (toDouble(sQuatity) > 99999999)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
	        }
	    }

	    String sRet = "";
	    
	    // A null sName is written as the text "null" by string concatenation, with no check to
	    // stop it.
	    sRet = sRet + sName;
	    sRet += "\t";
	    
	    // The tax character is cut to one character under auto-cut; with checking on, it is
	    // already one.
	    if (getAutoCutInputParams())
	    {
	        if (sTaxInfo.length() > 1)
	        {
	            sRet += sTaxInfo.substring(0, 1);
	        }
	        else
	        {
	            sRet += sTaxInfo;
	        }
	    }
	    else
	    {
	        sRet += sTaxInfo;    
	    }
	    
	    // The price is sent with two decimals and the quantity with three, joined by "*", e.g.
	    // name "Milk", tax "A", price "1.5", quantity "2" gives "Milk\tA1.50*2.000". String.format
	    // uses Locale.ROOT, so the decimal mark is always a point.
	    sRet += String.format(Locale.ROOT, "%.2f", toDouble(sPrice));
	    double dVal = toDouble(sQuatity);
	    sRet += "*";
	    sRet += String.format(Locale.ROOT, "%.3f", dVal);                  
	    // Command 49 is the same code the cmd49 methods use for their item lines.
	    customCommand (49, sRet);
	    return new FiscalResponse(0);
	}
	
	/**
	 * Sends command 53 with no data, the same as cmd53v0b1. checkAndResolve calls it before
	 * closeFiscalCheck when command 60 is refused.
	 */
	public FiscalResponse totalInCash () throws IOException
	{
		String[] asRetSplit = split (customCommand (53, ""), new String[] { "," });
		
	    FiscalResponse respond = new FiscalResponse(2);
	    // The first character of the first reply piece is the paid code and the rest the amount;
	    // an empty first piece throws StringIndexOutOfBoundsException.
	    String sPaidCode = asRetSplit[0].substring (0, 1);
	    respond.put("PaidCode", sPaidCode);
	
	    String sAmount_Out = asRetSplit[0].substring (1);
	    respond.put("Amount_Out", sAmount_Out);
	    
	    return respond;
	}
}
