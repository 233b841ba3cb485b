package com.mirivo.fiscalprinter.tza;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalPrinterException;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * TZA commands to Fiscal Printer driver.
 */
public class FMP10TZA extends FPBase
{
	public int deviceType;
	public int modelType;
	public int deviceDealerCode;
	public String defaultOpCode;
	public String defaultOpPass;
	public String defaultTillNumber;	
	public int countryCode;
	public String deviceName;
	public int oMajorVersion;
	public int oBuildNumber;
	public String serialNumber;
	public boolean isOldDevice;
	

	/**
	 * Detection runs inside the constructor, so a connected device is queried before the object is
	 * returned. On an IOException the streams are closed before rethrowing, so a failed
	 * construction does not leave them open.
	 */
	public FMP10TZA(InputStream inputStream, OutputStream outputStream) throws IOException
	{
		super(inputStream, outputStream,1252);	
		
		try
		{		
			INIT(false,true);
		}
		catch (IOException e)
		{
			close();
			throw e;
		}
	}
	
	private FiscalResponse detectDevice() throws IOException
	{
		
		isOldDevice = false;
										
		FiscalResponse fr = new FiscalResponse(7);	
	
		String ModelInfo = null;
		
		try
		{
			String answer = customCommand(0x5A, "1"); 
		
			ModelInfo = answer;						
		
		} catch (FiscalPrinterException e)
		{
			byte[] err = e.getStatusBytes();
		
			// Byte 0 bits 0x02 and 0x01 are the "invalid command code" and "syntax error" bits
			// checked in CHECK_STATUS. Either one here marks the device as old. Any other printer
			// error is rethrown without closing the streams.
			if ((err[0] & 0x02) > 0 || (err[0] & 0x01) > 0 )
			{
				isOldDevice = true;
				ModelInfo = ""; 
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
		
		String[] ObjPropertys = split(ModelInfo, new String[]{",", " "});
		
			fr.put("DeviceName", ObjPropertys[0]);
			fr.put("FwRev", ObjPropertys[1]);
			fr.put("FwDate", ObjPropertys[2]);
			fr.put("FwTime", ObjPropertys[3]);
			fr.put("Chk", ObjPropertys[4]);
			fr.put("Sw", ObjPropertys[5]);
			fr.put("Serial", ObjPropertys[6]);
							
			// Every derived field is reset to -1, so values from an earlier detection never
			// survive a new one.
			modelType = -1;
			deviceType = -1;
			countryCode = -1;
			deviceName = fr.get("DeviceName");
			deviceDealerCode = -1;
			oMajorVersion = -1;
			oBuildNumber = -1;
			serialNumber = fr.get("Serial");
					
			
			if(deviceName.contains("FMP"))
			{					
				modelType = 200001;				
				deviceType = 2;
				
			}	
			// This test runs after the "FMP" test, so a name containing both "FMP" and "DP" ends
			// up with 100002.
			if(deviceName.contains("DP"))
			{					
				modelType = 100002;				
				deviceType = 2;
				
			}		
					
			try
			{			
				// The second query may override the first. If it is rejected with the same two
				// status bits, the values from the first query are kept.
				String answer = customCommand(0x5A, "#"); 
		

				ModelInfo = answer;			
		
			} catch (FiscalPrinterException e)
			{
				byte[] err = e.getStatusBytes();
		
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
			
			if(!isOldDevice)
			{
				// Field 6 of this answer is not read; the serial number comes from field 7.
				ObjPropertys = split(ModelInfo, new String[] {","});								
							
				deviceType 		   = toInt(ObjPropertys[0]);
				countryCode 	   = toInt(ObjPropertys[1]);
				deviceName		   = ObjPropertys[2];
				deviceDealerCode   = toInt(ObjPropertys[3]);
				oMajorVersion 	   = toInt(ObjPropertys[4]);
				oBuildNumber	   = toInt(ObjPropertys[5]);
			    serialNumber	   = ObjPropertys[7];
							 
				// When this query succeeds, modelType is set only for deviceType 2, country 21 and
				// name "FMP10". Any other device, including one matched as "DP" above, is left at
				// -1.
				modelType = -1;
				if(deviceType == 2 && countryCode == 21 && deviceName.equals("FMP10"))
					modelType = 200001;
						 
			}
				
			// The returned response holds only the seven fields of the first query, even when the
			// second query changed the public fields.
			return fr;
	}
	
	private void setModelRestrictions()
	{						
		if(this.modelType ==  200001)
		{
			defaultOpCode = "1";
			defaultOpPass = "0000";
			defaultTillNumber = "1";		
		}
	}	
	
	
	@Override
	public void CHECK_STATUS() throws FiscalPrinterException
	{
	
		// Device type 0 only gets the two command-rejection checks. Other device types, apart from
		// model 200001, get no status check here.
		if(this.getDeviceType() == 0)
		{		
		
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
			
			 // The checks run in order and the first set bit throws. The general error bits (byte
			 // 0 0x20, byte 4 0x20) are therefore reported before the specific bits they
			 // summarise.
			 if ((this.mSB[0] & 0x20) > 0) { throw new FiscalPrinterException("General error OR of all errors marked with ‘#’", this.mSB); } 
		     if ((this.mSB[0] & 0x10) > 0) { throw new FiscalPrinterException("Failure in printing mechanism", this.mSB);} 
		     if ((this.mSB[0] & 0x04) > 0) { throw new FiscalPrinterException("The clock needs setting", this.mSB);} 
		     if ((this.mSB[0] & 0x02) > 0) { throw new FiscalPrinterException("Code of incoming command is invalid", this.mSB);} 
		     if ((this.mSB[0] & 0x01) > 0) { throw new FiscalPrinterException("Incoming data has syntax error.", this.mSB);} 
		     if ((this.mSB[1] & 0x10) > 0) { throw new FiscalPrinterException("RAM failure after switch ON", this.mSB);} 
		     if ((this.mSB[1] & 0x04) > 0) { throw new FiscalPrinterException("Operational memory was cleared", this.mSB);} 
		     if ((this.mSB[1] & 0x02) > 0) { throw new FiscalPrinterException("If command cannot be performed in the current fiscal mode", this.mSB);} 
		     if ((this.mSB[1] & 0x01) > 0) { throw new FiscalPrinterException("If during command some of the fields for the sums overflow", this.mSB);} 
		     if ((this.mSB[2] & 0x01) > 0) { throw new FiscalPrinterException("No paper", this.mSB);} 
		     if ((this.mSB[4] & 0x20) > 0) { throw new FiscalPrinterException("OR of all mistakes marked by ‘*’ from bytes 4 and 5", this.mSB);} 
		     if ((this.mSB[4] & 0x10) > 0) { throw new FiscalPrinterException("Fiscal memory is fully engaged", this.mSB);} 
		     if ((this.mSB[4] & 0x01) > 0) { throw new FiscalPrinterException("There is an error during entry in the fiscal memory", this.mSB);} 
		     if ((this.mSB[5] & 0x20) > 0) { throw new FiscalPrinterException("Error during reading from the fiscal memory", this.mSB);} 
		     if ((this.mSB[5] & 0x04) > 0) { throw new FiscalPrinterException("The last record in the fiscal memory is not successful", this.mSB);} 
		     if ((this.mSB[5] & 0x01) > 0) { throw new FiscalPrinterException("The fiscal memory is in the “readonly” mode", this.mSB);} 
		}		
    	            
    }
	
	
    @Override
    public void INIT(boolean setChkInputParams, boolean setAutoCutInputParams) throws IOException
    {
    	// These flags are set before detection, so they are already in effect when detectDevice
    	// sends its commands.
    	setAutoCutInputParams(setAutoCutInputParams);
    	setChkInputParams(setChkInputParams);
    	setLanguageIndex(0);
    	detectDevice();    	
        // Model defaults apply only when detection recognised a model; otherwise the default
        // operator fields stay unset.
        if (modelType > 0)
        {
        	setModelRestrictions();
        }
    }
   
   /**
    * Returns true when no fiscal receipt is open, or when the open one was dealt with through
    * either status branch. Any FT_Opened value other than 0 or 1 returns false.
    */
   public boolean checkAndResolve() throws IOException
   {
	   boolean re_open_check = false;
	   
	   String answer = customCommand(0x4C, "T");
	   		
	   String[] tText = split(answer, new String[] {","});
	   
	   FiscalResponse fr = new FiscalResponse(4);

	   fr.put("FT_Opened", tText[0]);
	   fr.put("Sales_Num", tText[1]);
	   fr.put("Amount", tText[2]);                   
	   fr.put("Tender", tText[3]);
	   
	   if(toInt(fr.get("FT_Opened")) == 0) re_open_check = true;
	   
	   if(toInt(fr.get("FT_Opened")) == 1)
	   {
		   int model = this.modelType;
		   
		   // Byte 2 bits 3 and 5 are read after the 0x4C query.
		   boolean pb = this.getStatusBitBol(2,3);
		   boolean ds = this.getStatusBitBol(2,5);
		   
		   if (pb == true)
		   {
			   try
			   {
				   // If this command fails, the receipt is closed by totalInCash followed by
				   // closeFiscalCheck. The result is true either way.
				   FiscalResponse fsc = this.cmd60v0b0();
			   }
			   catch (FiscalPrinterException fpe)
			   {
				   FiscalResponse fsc_1 = this.totalInCash();
				   
				   fsc_1 = closeFiscalCheck();
			   }				  
			
			   re_open_check = true;
			
		   }
		   
		   if (ds == true)
		   {					
			   try
			   {
				   // Success returns true at once. A failure is swallowed, and the result then
				   // depends only on the previous branch.
				   FiscalResponse fsc = this.cmd39v0b0();
				   return true;
			   }
			   catch (FiscalPrinterException fpe)
			   {
			   }				  
			
		   }		
			
	   }	
	  
	   return re_open_check;
    }
   
   public FiscalResponse closeFiscalCheck()throws IOException
   {						
		// Sends 0x38 with no data; only the first two fields of the answer are returned.
		String answer = customCommand(0x38, ""); 
		
		String tTex[] = split(answer, new String[] {","});
		
		FiscalResponse fr = new FiscalResponse(2);

		fr.put("RecCnt", tTex[0]);                   
		fr.put("GlobRecCnt", tTex[1]);
					
		return fr;
   }
   
   public FiscalResponse cmd101v0b0(String Oper, String OpName, String OpPwd)
   throws IOException
 {
	 

		// Validation runs only when input checking is on. Oper must be 1..16, and name and
		// password must each be 4..8 characters. The empty test comes before the length tests, so
		// "" reports -10500, not -10503.
		if (this.getChkInputParams())
		{
						
			if(Oper==null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
						
			if(Oper.length()==0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
						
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
						
	    // Data is "Oper,Name,Password", for example "1,ABCD,0000". Auto-cut only truncates to 8
	    // characters and never pads short values.
	    String CommandData = "";
	       
	    CommandData +="".concat(Oper);
	    CommandData +=",";
	    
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

	    String answer = this.customCommand(0x65, CommandData); 

	    // The device answer is not parsed; the response is always empty.
	    FiscalResponse fr = new FiscalResponse(0);        						
		
		return fr;            
 }
 
 public FiscalResponse cmd102v0b0(String OpNum, String OpNewPwd, String NewOpCode)
   throws IOException
 {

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
						
			// The new operator code may be up to 24 characters with no minimum. The password keeps
			// the 4..8 rule.
			if(NewOpCode.length() > 24)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
				
		}
						
	    // Data is "OpNum,NewPassword,NewOpCode", for example "2,1234,CODE".
	    String CommandData = "";
	       
	    CommandData +="".concat(OpNum);
	    CommandData +=",";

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
	    
	    String answer = this.customCommand(0x66, CommandData); 

	    FiscalResponse fr = new FiscalResponse(0);        						
		
		return fr;           
 }
 
 public FiscalResponse cmd103v0b0()
   throws IOException
  {
	    
	   // Answers seven comma-separated fields, mapped in order.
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

 public FiscalResponse cmd105v0b0()
	   throws IOException
	  {
			    
		    this.customCommand(0x69, "");
		    
		    FiscalResponse fr = new FiscalResponse(0);        						
			
	        return fr;


	  }
 
 public FiscalResponse cmd107v0b0()
	   throws IOException
	  {
			    
		    // Subcommand "I" of 0x6B returns four fields.
		    String answer = this.customCommand(0x6B, "I");
		    
			String[] tText = split(answer, new String[] {","});
			   
			FiscalResponse fr = new FiscalResponse(4);

			fr.put("ErrorCode", tText[0]);
			fr.put("Total", tText[1]);
			fr.put("Progr", tText[2]);
			fr.put("Len", tText[3]);
		   
	        return fr;


	  }
 
 
 
 public FiscalResponse cmd107v10b0(String PLUNUMBER)
	   throws IOException
	  {
			    
		 if (this.getChkInputParams())
	     {
										
			if(PLUNUMBER==null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
						
			if(PLUNUMBER.length()==0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			
			// The numeric check runs before the range checks. The range is 1..999999999.
			if(notInt(PLUNUMBER))
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			
			if(toInt(PLUNUMBER) > 999999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
						
			if(toInt(PLUNUMBER) < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			
	     }
		

		 // The subcommand letter is followed directly by the number with no separator, for example
		 // "l42".
		 String CommandData = "l";

		    CommandData +=PLUNUMBER;

		    String answer = this.customCommand(0x6B, CommandData); 
		    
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
 
 public FiscalResponse cmd107v11b0()
	   throws IOException
	  {
			    
		    // "n" takes no PLU number but answers with the same nine-field layout as "l".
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
		

		 // Only ErrorCode and ANSWER_PLU are read from the answer to "X".
		 String CommandData = "X";

		    CommandData +=PLUNUMBER;

		    String answer = this.customCommand(0x6B, CommandData); 
		    
		    String[] tText = split(answer, new String[] {","});
			   
		    FiscalResponse fr = new FiscalResponse(2);
		   
		    fr.put("ErrorCode", tText[0]);
		    fr.put("ANSWER_PLU", tText[1]);
			
		   
	        return fr;


	  }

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
		

		 // Lowercase "x" is a separate subcommand from "X" but is parsed into the same two fields.
		 String CommandData = "x";

		    CommandData +=PLUNUMBER;

		    String answer = this.customCommand(0x6B, CommandData); 
		    
		    String[] tText = split(answer, new String[] {","});
			   
		    FiscalResponse fr = new FiscalResponse(2);
		   
		    fr.put("ErrorCode", tText[0]);
		    fr.put("ANSWER_PLU", tText[1]);
			
		   
	        return fr;


	  }

}
