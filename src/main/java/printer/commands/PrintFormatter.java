/*
 * Builds printer escape sequences for text in a one-character font, with optional line spacing,
 * character spacing, country character set and underline. writeText appends a font selection, the
 * text and TEXT_TERMINATOR to the inherited output buffer. buildSequence then puts that buffer
 * between a header carrying the active formatters and a trailing begin sequence, so writeText
 * calls have to come before it.
 */
package printer.commands;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PrintFormatter extends PrintCommandBase
	{
	public enum Country
		{
		USA ('0', "USA"), 
		France('1', "France"), 
		Germany( '2', "Germany" ), 
		UK( '3', "UK" ), 
		Denmark( '4', "Denmark" ), 
		Sweden( '5', "Sweden" ), 
		Italy( '6', "Italy" ), 
		Spain( '7', "Spain" ) ;
		
		/**
		 * A digit character; buildSequence subtracts '0' to send a value from 0 to 7.
		 */
		public final char code;
		Country(char code, String description)
			{
			this.code = code;
			}
		}
	
	// Members
	public int _horizontalSpacing = 0;
	public int _verticalSpacing = 0;
	public Country _country = Country.USA;
		
	
	// Methods
	public PrintFormatter(String fontName)
		{
		super();
		
		// This is set before the check, which tests fontName's length against it: "A" passes,
		// while "AB" or null throws.
		_fontLength = 1;

		if( fontName == null || fontName.length() != _fontLength )
			{
			throw new IllegalArgumentException("Parameter 'fontName' must be " + _fontLength + " characters in length.");
			}

		_fontName = fontName;
		}
	
	
	public void writeText(String textString)
		{
		if( textString == null )
			{
			throw new IllegalArgumentException("Parameter 'textString' was null.");
			}
		
		PrintMode mode = PrintMode.General;
		ByteArrayOutputStream prefix = new ByteArrayOutputStream(128);
		if( mode == PrintMode.General )
			{
			String fontName;
			if( "" == "" )
				{
				fontName = _fontName;
				}
			else
				{
				fontName = "";
				}
			// select the font before the text
			writeCommand( prefix, (char)( 0x1B ) + "w" + fontName );
			}
		byte[] prefixBytes = prefix.toByteArray();
		// suffixBytes is always empty.
		byte[] suffixBytes = new ByteArrayOutputStream(128).toByteArray();

		try
			{
			// IOExceptions from these writes are ignored.
			output.write( prefixBytes );
			}
		catch (IOException e)
			{
			}

		writeCommand( output, textString );

		try
			{
			output.write( suffixBytes );
			}
		catch (IOException e)
			{
			}

		try
			{
			output.write( TEXT_TERMINATOR );
			}
		catch (IOException e)
			{
			}
		}
	
    public byte[] buildSequence()    
        {
        ByteArrayOutputStream tempBuffer = new ByteArrayOutputStream();
        
        String formatters = "";
        // Each formatter is added only for a non-default value; spacing goes out as a single char,
        // so a spacing of 24 becomes character 24.
        if( this._verticalSpacing != 0 )
    		{
    		formatters += (char)( 0x1B ) + "w" + _fontName + (char)( 0x1B ) + "C" + (char)( this._verticalSpacing );
    		}
    
    	if( this._horizontalSpacing != 0 )
    		{
    		formatters += (char)( 0x1B ) + "A" + (char)( this._horizontalSpacing );
    		}
       
    	if( this._country != Country.USA )
    		{
    		// For Germany, '2' minus '0' gives char 2.
    		formatters += (char)( 0x1B ) + "R" + (char)( this._country.code - '0');
    		}

    	
    	String beginSequence = "";

    	// Underline adds to both the header formatters and the trailing sequence.
    	if( this.Underline )
    		{
        	formatters += (char)( 0x1B ) + "L";
        	beginSequence += (char)( 0x1B ) + "\u00b3";
    		}

    	// beginSequence always ends with ESC @, so every built sequence ends with it.
    	beginSequence += (char)( 0x1B ) + "@";
    	
    	
    		{
    		String temp = (char)( 0x1B ) + "EZ{}{LP}" + formatters;
    		writeCommand(tempBuffer, temp);
    		}
    	
        try
            {
        	// Text buffered by writeText sits between the header and beginSequence.
        	tempBuffer.write( output.toByteArray() );
            }
        catch (IOException e)
            {
            }
        
    	writeCommand( tempBuffer, beginSequence );

        return tempBuffer.toByteArray();
        }

	}
