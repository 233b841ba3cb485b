/*
 * Prints a job on a Zebra printer over Bluetooth from a background thread. print checks for a
 * Bluetooth adapter and a paired device, opens a CPCL connection to the stored printer address,
 * optionally copies an asset logo to the image directory and prints it, then writes a CPCL setup
 * header and the text. The AppSettings model and language and the RouteInfo route id decide the
 * logo position, which headers are sent, and whether the text is split into text and image parts.
 * Arabic and Thai text is first turned into printer font codes by encodeArabic or encodeThai,
 * which both end in hexToBytes. Every run ends by passing a status code and the print type to
 * TextFormat.recordPrint.
 */
package app.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Looper;

import app.model.AppSettings;
import app.model.RouteInfo;
import app.util.AppConstants;
import app.util.PrinterSettings;
import app.util.TextFormat;

import com.zebra.android.comm.BluetoothPrinterConnection;
import com.zebra.android.comm.ZebraPrinterConnection;
import com.zebra.android.comm.ZebraPrinterConnectionException;
import com.zebra.android.printer.PrinterLanguage;
import com.zebra.android.printer.ZebraPrinter;
import com.zebra.android.printer.ZebraPrinterFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

/**
 * Sends text, and optionally a logo from the app assets, over Bluetooth to the printer at
 * PrinterSettings.printerAddress in CPCL. The result is reported only through TextFormat.recordPrint.
 */
public class BluetoothLabelPrinter {
    /**
     * Result code read by recordPrint: 4 for no adapter, 5 for no paired device, 2 for printed, 0
     * for a connection, interrupt or close failure, 1 for any other exception. One field serves
     * every thread this instance starts, so overlapping print calls share it.
     */
    private int status;
    private BluetoothAdapter adapter;
    /**
     * Set to a CPCL printer on the open connection whenever a logo or an image part is printed; a
     * run with a blank logo name leaves it as an earlier run left it.
     */
    private ZebraPrinter printer;
    private Context context;
    private String text, fileName;

    /**
     * The context supplies the assets the logo is read from and is passed on to recordPrint.
     */
    public BluetoothLabelPrinter(Context c) {
        context = c;
    }

    /**
     * Returns at once. The thread works on the text and logo passed to this call, so a later
     * call does not change what it prints.
     */
    public void print(final String printText, final String logoFileName, final String  printType) {
        this.text = printText;
        this.fileName = logoFileName;
        Thread t = new Thread(new Runnable() {
            public void run() {
                final String text = printText;
                final String fileName = logoFileName;
                ZebraPrinterConnection zebraConnection = null;
                try {
                    // The early returns below still pass through the finally block, so recordPrint
                    // is called with 4 or 5 and there is no connection to close.
                    adapter = BluetoothAdapter.getDefaultAdapter();
                    if (adapter == null) {
                        // no Bluetooth on this device
                        status = 4;
                        return;
                    }
                    // Only the number of paired devices is checked; the connection below uses
                    // PrinterSettings.printerAddress whether or not that address is among them.
                    Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
                    if(bondedDevices.size() == 0) {
                        // no paired device
                        status = 5;
                        return;
                    }
                    zebraConnection = new BluetoothPrinterConnection(PrinterSettings.printerAddress);
                    // Looper.prepare runs once on this new thread; the looper is quit only on the
                    // success path further down.
                    Looper.prepare();
                    zebraConnection.open();
                    // A blank logo name skips the whole logo step, including creating printer.
                    if (!fileName.trim().equals("")) {
                        InputStream is = context.getAssets().open(fileName);
                        try {
                            // printImage below is given this file path, so the asset is copied
                            // there first, replacing any earlier copy of the same name.
                            File f = new File(AppConstants.imageDir + "/" + fileName);
                            if (f.exists())
                                f.delete();
                            OutputStream os = new FileOutputStream(f);
                            try {
                                byte[] buffer = new byte[1024];
                                int length;
                                while ((length = is.read(buffer)) > 0) {
                                    os.write(buffer, 0, length);
                                }
                            } finally {
                                // Each stream is closed in its own finally block, so both are
                                // closed even when a read or write fails.
                                os.close();
                            }
                        } finally {
                            is.close();
                        }
                        printer = ZebraPrinterFactory.getInstance(PrinterLanguage.CPCL, zebraConnection);

                        // Journal mode, the form-feed setting and a feed length are sent before
                        // the logo; the same three commands come before every image printed later.
                        printer.getToolsUtil().sendCommand("! U1 JOURNAL\r\n! U1 SETFF 50 2\r\n");

                        printer.getToolsUtil().sendCommand("! U1 setvar \"media.feed_length\" \"1\"");
                        // The logo position and size depend on the model, and for
                        // clientPrinterSpecificLogo also on the printer code: 7107 prints at x 100
                        // in a 350 by 176 box, 3211 in a 350 by 168 box, and a model not listed
                        // falls to the last branch at x 190 in a 200 by 203 box.
                        if (AppSettings.getModel().equalsIgnoreCase("GULF_INTERNATIONAL"))
                            printer.getGraphicsUtil().printImage(AppConstants.imageDir + "/" + fileName, 300, 0, 250, 210, false);
                        else if (AppSettings.getModel().equalsIgnoreCase("DITRA"))
                            printer.getGraphicsUtil().printImage(AppConstants.imageDir + "/" + fileName, 300, 0, 250, 210, false);
                        else if(AppSettings.getModel().equalsIgnoreCase(AppConstants.clientPrinterSpecificLogo) && AppSettings.getPrinterCode().equalsIgnoreCase("7107")){

                            printer.getGraphicsUtil().printImage(AppConstants.imageDir + "/" + fileName, 100, 0, 350, 176, false);
                        }
                        else if(AppSettings.getModel().equalsIgnoreCase(AppConstants.clientPrinterSpecificLogo) && AppSettings.getPrinterCode().equalsIgnoreCase("3211")){

                            printer.getGraphicsUtil().printImage(AppConstants.imageDir + "/" + fileName, 100, 0, 350, 168, false);
                        }
                        else if(AppSettings.getModel().equalsIgnoreCase(AppConstants.clientBannerLogo))
                            printer.getGraphicsUtil().printImage(AppConstants.imageDir+"/"+fileName, 100, 0, 658, 96, false);
                        else if(AppSettings.getModel().equalsIgnoreCase(AppConstants.clientLargeLogo))
                            printer.getGraphicsUtil().printImage(AppConstants.imageDir+"/"+fileName, 70, 0, 450, 360, false);

                    else
                            printer.getGraphicsUtil().printImage(AppConstants.imageDir + "/" + fileName, 190, 0, 200, 203, false);

                    }
                    // Default header; the language and model tests in the else branch below may
                    // replace it before it is sent.
                    String PRINTER_COMMAND = "! U1 SETLP 0 2 17 ! U1 SETSP 2 ! U1 LMARGIN 20 ! U1 SETBOLD 1 ! U1 PH 1015 \r\n ";
                    byte[] cpclData = null;

                    // Because && binds tighter than ||, this branch is taken for clientLargeLogo
                    // on any route, or for a clientBarcodeGroup model only on route 17.
                    if (AppSettings.getModel().equalsIgnoreCase(AppConstants.clientLargeLogo) || AppSettings.getModel().contains(AppConstants.clientBarcodeGroup) && RouteInfo.getRouteId() == 17) {
                        String FONT_TYPE = "! U1 SETLP 0 2 17 ! U1 SETSP 2 ! U1 LMARGIN 20 ! U1 SETBOLD 1 ! U1 PH 1015 \r\n ";
                        byte[] format = FONT_TYPE.getBytes();
                        if (text.contains("~")) {
                            // parts separated by "~": text, then images and text in turn
                            String parts[] = text.split("~", -1);
                            byte[] firstPart = parts[0].getBytes();
                            // Route 29 gets no header before the first part; every later text part
                            // is written after the header.
                            if(RouteInfo.getRouteId() != 29) {
                                zebraConnection.write(format);
                            }
                            zebraConnection.write(firstPart);
                            String lastPart;

                            if (AppSettings.getModel().contains(AppConstants.clientBarcodeGroup)) {
                                // The loop stops before the last part, which is written after it;
                                // index 0 was written above and empty parts are skipped. Odd
                                // indexes are image paths and even ones are text. Example:
                                // "A~img1~B~img2~C" splits into parts 0 to 4, so img1 and img2
                                // print as images, B as text, and C after the loop.
                                for (int i = 0;  i< parts.length - 1; i++) {
                                    if (i != 0 && !parts[i].isEmpty()){
                                        if((i % 2) == 0){
                                            cpclData = parts[i].getBytes();
                                            zebraConnection.write(format);
                                            zebraConnection.write(cpclData);
                                        }else{
                                            // A new CPCL printer is made for each image on the
                                            // same connection, and the setup commands are sent
                                            // again.
                                            printer = ZebraPrinterFactory.getInstance(PrinterLanguage.CPCL, zebraConnection);
                                            printer.getToolsUtil().sendCommand("! U1 JOURNAL\r\n! U1 SETFF 50 2\r\n");
                                            printer.getToolsUtil().sendCommand("! U1 setvar \"media.feed_length\" \"1\"");
                                            // The left-image models place the 150 by 150 image at
                                            // x 30; all other models place it at x 180.
                                            if(AppSettings.getModel().equalsIgnoreCase(AppConstants.clientLeftImageAlt) || AppSettings.getModel().equalsIgnoreCase(AppConstants.clientLeftImage)
                                                    || AppSettings.getModel().equalsIgnoreCase(AppConstants.clientLeftImageExtra))
                                                printer.getGraphicsUtil().printImage(parts[i], 30, 0, 150, 150, false);
                                            else
                                                printer.getGraphicsUtil().printImage(parts[i], 180, 0, 150, 150, false);
                                        }
                                    }
                                }

                                cpclData = parts[parts.length - 1].getBytes();
                                zebraConnection.write(format);
                                zebraConnection.write(cpclData);
                                // lastPart is empty here, so the shared write below sends the
                                // header once more with no text and leaves cpclData as an empty
                                // array.
                                lastPart = "";

                            } else {
                                // This branch needs at least three parts: text, image path, text.
                                // split keeps trailing empty strings, so "A~img~" has three
                                // parts, the last one empty.
                                // Parts after index 2 are ignored.
                                String imagePath = parts[1];
                                lastPart = parts[2];
                                // Only one image, from parts[1], is printed here, at x 100 in a
                                // 100 by 100 box, between the first and third text parts.
                                printer = ZebraPrinterFactory.getInstance(PrinterLanguage.CPCL, zebraConnection);
                                printer.getToolsUtil().sendCommand("! U1 JOURNAL\r\n! U1 SETFF 50 2\r\n");
                                printer.getToolsUtil().sendCommand("! U1 setvar \"media.feed_length\" \"1\"");

                                printer.getGraphicsUtil().printImage(imagePath, 100, 0, 100, 100, false);
                            }
                            // Both branches meet here; cpclData ends up holding the last bytes
                            // sent.
                            cpclData = lastPart.getBytes();
                            zebraConnection.write(format);
                            zebraConnection.write(cpclData);
                        }else{
                            // Without a "~" the whole text goes out in one write after the header.
                            cpclData = text.getBytes();
                            zebraConnection.write(format);
                            zebraConnection.write(cpclData);
                        }

                    } else {
                        // AUJAN_JOR is switched to Arabic through AppSettings.setLanguage before
                        // the language test, so it always takes the Arabic branch.
                        if (AppSettings.getModel().equalsIgnoreCase("AUJAN_JOR"))
                            AppSettings.setLanguage("Arabic");
                        if (AppSettings.getLanguage().equalsIgnoreCase("Arabic")) {
                            // Arabic and Thai replace the header with one that names a font file,
                            // and their text is re-encoded into that font's codes instead of being
                            // sent as getBytes.
                            PRINTER_COMMAND = "! U1 SETLP MAlt12PT.cpf 0 10 \r\n";
                            cpclData = encodeArabic(text);
                        } else if (AppSettings.getLanguage().equalsIgnoreCase("Thai")) {
                            PRINTER_COMMAND = "! U1 SETLP Ang12pt.cpf 0 30 \r\n";
                            cpclData = encodeThai(text);
                        } else {
                            cpclData = text.getBytes();
                            // Only the first matching model test changes the header, some only on
                            // one route; a model that matches none keeps the default header.
                            if (AppSettings.getModel().equalsIgnoreCase(AppConstants.clientCompactFont))
                                PRINTER_COMMAND = "! U1 SETLP 7 0 12  ! U1 SETSP 2 ! U1 LMARGIN 20 ! U1 SETBOLD 1 ! U1 PH 1015 \r\n ";
                            else if(AppSettings.getModel().equalsIgnoreCase(AppConstants.clientSmallFont) && RouteInfo.getRouteId() == 13){
                                PRINTER_COMMAND = "! U1 SETLP 2 2 12  ! U1 SETSP 2 ! U1 LMARGIN 20 ! U1 SETBOLD 1 ! U1 PH 1015 \r\n ";
                            }else if((AppSettings.getModel().equalsIgnoreCase(AppConstants.clientWideMargin) || AppSettings.getModel().equalsIgnoreCase(AppConstants.clientWideMarginAlt))
                                    && RouteInfo.getRouteId() == 16){
                                PRINTER_COMMAND = "! U1 SETLP 0 2 17  ! U1 SETSP 2 ! U1 LMARGIN 40 ! U1 SETBOLD 1 ! U1 PH 1015 \r\n ";
                            }else if(AppSettings.getModel().equalsIgnoreCase(AppConstants.clientPrinterSpecificLogo) && !(RouteInfo.getRouteId() == 15))
                                PRINTER_COMMAND = "! U1 SETLP 2 2 17 ! U1 SETSP 2 ! U1 LMARGIN 20 ! U1 SETBOLD 1 ! U1 PH 1015 \r\n ";
                            else if (AppSettings.getModel().equalsIgnoreCase("DITRA") || (AppSettings.getModel().equalsIgnoreCase("IBFI")))
                                PRINTER_COMMAND = "! U1 SETLP 0 2 17 ! U1 SETSP 2 ! U1 LMARGIN 10 ! U1 SETBOLD 1 ! U1 PH 1015 \r\n ";
                        }
                        byte[] cpclConfigLabel = PRINTER_COMMAND.getBytes();
                        // The header is written here unless the model is in this exclusion list or
                        // is a clientBarcodeGroup model on route 27, and it is never written here
                        // on route 29.
                        if (!AppSettings.getModel().equalsIgnoreCase(AppConstants.clientSmallFont) && !AppSettings.getModel().equalsIgnoreCase(AppConstants.clientNoFontHeader)
                                && !AppSettings.getModel().equalsIgnoreCase(AppConstants.clientNoFontHeaderAlt) && !AppSettings.getModel().equalsIgnoreCase(AppConstants.clientPrinterSpecificLogo)
                                && !AppSettings.getModel().contains(AppConstants.clientRouteSeventeen) && !AppSettings.getModel().equalsIgnoreCase(AppConstants.clientLeftImage)
                                && !AppSettings.getModel().equalsIgnoreCase("GULF_INTERNATIONAL") && !AppSettings.getModel().equalsIgnoreCase("GTFL")
                                && !AppSettings.getModel().equalsIgnoreCase(AppConstants.clientRouteFifteen) && !AppSettings.getModel().equalsIgnoreCase(AppConstants.clientRouteEighteen)
                                && !AppSettings.getModel().equals(AppConstants.clientRouteEighteenExact) && !AppSettings.getModel().equalsIgnoreCase("IBFI") && !AppSettings.getModel().equalsIgnoreCase(AppConstants.clientPlainLabel)
                                && !(AppSettings.getModel().contains(AppConstants.clientBarcodeGroup) && (RouteInfo.getRouteId() == 27))){
                            if (RouteInfo.getRouteId() != 29) {
                                zebraConnection.write(cpclConfigLabel);
                            }
                        }

                        // This is a second, separate test. By precedence it passes for
                        // clientRouteSeventeen on route 17 or 7, clientPrinterSpecificLogo or
                        // clientRouteFifteen on route 15, GULF_INTERNATIONAL off route 21, a
                        // clientBarcodeGroup model other than clientLeftImage off route 27, the
                        // left-image and route-eighteen models off route 18, or DITRA or IBFI. A
                        // model that passes both tests, such as DITRA off route 29, gets the
                        // header twice.
                        if ((AppSettings.getModel().contains(AppConstants.clientRouteSeventeen) && ((RouteInfo.getRouteId() == 17) || (RouteInfo.getRouteId() == 7))) ||
                                (AppSettings.getModel().equalsIgnoreCase(AppConstants.clientPrinterSpecificLogo) || (AppSettings.getModel().equalsIgnoreCase(AppConstants.clientRouteFifteen))) && (RouteInfo.getRouteId() == 15) ||
                                AppSettings.getModel().equalsIgnoreCase("GULF_INTERNATIONAL") && (RouteInfo.getRouteId() != 21) || (AppSettings.getModel().contains(AppConstants.clientBarcodeGroup)) && (!AppSettings.getModel().equalsIgnoreCase(AppConstants.clientLeftImage)) && (RouteInfo.getRouteId() != 27)
                                || ((AppSettings.getModel().equalsIgnoreCase(AppConstants.clientLeftImage) || AppSettings.getModel().equalsIgnoreCase(AppConstants.clientRouteEighteen) || (AppSettings.getModel().equals(AppConstants.clientRouteEighteenExact))) && (RouteInfo.getRouteId() != 18))
                                || (AppSettings.getModel().equalsIgnoreCase("DITRA")) || (AppSettings.getModel().equalsIgnoreCase("IBFI"))) {
                            zebraConnection.write(cpclConfigLabel);
                        }
                        // The text itself is written once, after whatever headers apply.
                        zebraConnection.write(cpclData);
                    }

                    // The thread waits before finally closes the connection. Wide-margin models
                    // and DITRA wait one millisecond per data byte, so 600 bytes wait 600 ms;
                    // every other model waits a flat second.
                    if (cpclData != null && (AppSettings.getModel().equalsIgnoreCase(AppConstants.clientWideMargin) || AppSettings.getModel().equalsIgnoreCase(AppConstants.clientWideMarginAlt)))
                        Thread.sleep(cpclData.length);
                    else if (cpclData != null && AppSettings.getModel().equalsIgnoreCase("DITRA")) {
                        Thread.sleep(cpclData.length);
                        // reset is reached only when a logo was printed, which is when this run
                        // set printer.
                        if (!fileName.trim().equals(""))
                            printer.getToolsUtil().reset();
                    } else {
                        Thread.sleep(1000);
                    }
                    // printed
                    status = 2;
                    // The looper prepared above is quit only here; an exception skips this line.
                    Looper.myLooper().quit();

                } catch (ZebraPrinterConnectionException e) {
                    e.printStackTrace();
                    // Connection and interrupt failures report 0 and any other exception reports
                    // 1; every path then runs the finally block.
                    status = 0;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    status = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    status = 1;
                }finally {
                    if (zebraConnection != null) {
                        try {
                            // A failed close replaces the result with 0, even after a successful
                            // print.
                            zebraConnection.close();
                        } catch (ZebraPrinterConnectionException e) {
                            e.printStackTrace();
                            status = 0;
                        }
                    }
                    // recordPrint runs on this background thread for every outcome, including the
                    // two early returns.
                    TextFormat.recordPrint(context, status, printType);
                }
            }
        });
        t.start();
    }

    /**
     * Turns the text into codes for the printer's Arabic font. Each two-byte Arabic character is
     * looked up in CodeTables by its place in the word (isolated, initial, middle or final), runs
     * of Arabic are reversed to print right to left, and ASCII keeps its place. The bytes come
     * from the platform default charset, UTF-8 on Android. The result is built as hex text and
     * then packed by hexToBytes.
     */
    public byte[] encodeArabic(String msg)
    {
        byte[] msgBytes = msg.getBytes();
        int length = msgBytes.length;
        String[] sArr=new String[length];
        String[] sTmpArr=new String[length];
        CodeTables c = new CodeTables();
        String[] fArr=new String[length];


        int i=0;
        // toHexString sign-extends negative bytes, so 0xd8 becomes "ffffffd8", and a small byte
        // such as 0x0a becomes "a"; the loop below trims or pads each entry to two digits.
        for(byte b:msgBytes)
            sArr[i++]=Integer.toHexString(b);


        // temp: codes held in sTmpArr, space: spaces among them, index: entries in fArr
        int temp=0,index=0,space=0;
        // buffering: Arabic codes are collected in sTmpArr and written out in reverse order
        boolean buffering=false,firstChar=true;


        i=0;
        while(i<length)
        {
            String SS = sArr[i];


            if(SS.length()>2)  SS = SS.substring(SS.length()-2);
            else if(SS.length()!=2)
            {
                if (SS.length() == 1)
                    SS = "0" +SS;
                else SS = "";
            }
            // lead bytes of a two byte Arabic character
            if(!SS.equalsIgnoreCase("d8") && !SS.equalsIgnoreCase("d9") && !SS.equalsIgnoreCase("c0") && !SS.equalsIgnoreCase("da"))
            {
                int byteValue = Integer.parseInt(SS, 16);
                // ASCII bytes print as they are. Other bytes are dropped, since the font holds
                // Arabic forms above 0x7f.
                if(byteValue<128)
                {
                    // A space inside an Arabic run is buffered with the letters and counted, so it
                    // is reversed with them; a space outside a run is written at once. Either way,
                    // the next Arabic letter counts as first in its word.
                    if(byteValue==32)
                    {
                        if(buffering)
                        {
                            space++;
                            sTmpArr[temp++]=SS;
                        }
                        else
                            fArr[index++]=SS;
                        firstChar=true;
                    }
                    else
                    {
                        if(buffering)
                        {
                            // A non-space ASCII byte ends the run. The buffered codes are written
                            // from the top down, leaving out the trailing spaces, which are
                            // written after the reversed run. Example: letters a and b, a space,
                            // letter c, then "1" buffer a b 20 c, with the space count reset to 0
                            // by c, and are written as c 20 b a, then 31.
                            temp--;
                            for(int ii=temp-space;ii>=0;ii--)
                                fArr[index++]=sTmpArr[ii];

                            for(;space>0;space--)
                                fArr[index++]="20";
                            temp=0;
                        }
                        // The ASCII byte follows the flushed run, and since firstChar is cleared,
                        // an Arabic letter right after it does not count as first.
                        fArr[index++]=SS;
                        buffering=false;
                        firstChar=false;
                    }
                }
                i++;
            }
            else
            {
                // The lead byte and the byte after it form the lookup key, each as two hex digits,
                // and i moves past both.
                String next = sArr[i+1];
                String low = next.substring(next.length()-2);
                i+=2;
                boolean lastChar;
                // The character counts as last unless a following byte exists, is not a space or
                // carriage return, and either is d8 or d9 or the current lead is c0 or da; at the
                // end of the input it is always last.
                if(length!=i)
                {
                    String following = sArr[i];
                    if(following.length()>=2) following = following.substring(following.length()-2);
                    int nextByte = Integer.parseInt(following, 16);
                    lastChar = !(nextByte!=32 && nextByte!=13 && (following.equals("d8") || following.equals("d9")
                            || SS.equalsIgnoreCase("c0") || SS.equalsIgnoreCase("da")));
                }
                else
                    lastChar=true;

                String key = SS+low;
                String code;
                // The form comes from firstChar and lastChar. A form missing from its table falls
                // back as shown, ending at the isolated form, and a character with no entry in any
                // table tried is dropped.
                if(firstChar && lastChar)
                {
                    code=c.isolatedI16Bit.get(key);
                }
                else if(firstChar)
                {
                    code=c.initialI16Bit.get(key);
                    if(code==null)
                        code=c.isolatedI16Bit.get(key);
                }
                else if(lastChar)
                {
                    code=c.finalI16Bit.get(key);
                    if(code==null)
                        code=c.isolatedI16Bit.get(key);
                }
                else
                {
                    code=c.middleI16Bit.get(key);
                    if(code==null)
                    {
                        code=c.initialI16Bit.get(key);
                        if(code==null)
                        {
                            code=c.finalI16Bit.get(key);
                            if(code==null)
                                code=c.isolatedI16Bit.get(key);
                        }
                    }
                }
                if(code==null)
                    code="";
                if(!code.equals(""))
                    sTmpArr[temp++]=code;
                // The letter is buffered, not written, and it clears the space count, so spaces
                // before it stay inside the run.
                space=0;
                buffering=true;
                firstChar=false;
            }
        }
        // A run still buffered at the end of the input is flushed the same way as when an ASCII
        // byte ends it.
        if(buffering)
        {
            temp--;
            for(int ii=temp-space;ii>=0;ii--)
                fArr[index++]=sTmpArr[ii];

            for(;space>0;space--)
                fArr[index++]="20";
            temp=0;
        }

        // The codes and the kept bytes are joined into one hex string, which hexToBytes packs two
        // digits per byte.
        String hexText="";
        for(i=0;i<index;i++)
            hexText+=fArr[i];

        return hexToBytes(hexText);

    }

    /**
     * Maps each Thai three-byte UTF-8 sequence, one starting e0 b8 or e0 b9, to a printer code
     * through CharMapping, and copies every other byte unchanged. Unknown Thai keys, and e0
     * sequences with any other second byte, are skipped three bytes at a time. The result is
     * joined as hex and packed by hexToBytes.
     */
    public byte[] encodeThai(String msg)
    {
        byte[] msgBytes = msg.getBytes();
        int length = msgBytes.length;
        String[] sArr=new String[length];
        CharMapping m=new CharMapping();

        String[] fArr=new String[length];
        int i=0;
        for(byte b:msgBytes)
            sArr[i++]=Integer.toHexString(b);

        int index=0;

        i=0;
        while(i<length)
        {
            String SS = sArr[i];

            if(SS.length()>2)  SS = SS.substring(SS.length()-2);
            else if(SS.length()!=2)
            {
                if (SS.length() == 1)
                    SS = "0" +SS;
                else SS = "";
            }

            if (SS.equalsIgnoreCase("e0"))
            {
                String second = sArr[i+1];
                String secondLow = second.substring(second.length()-2);
                if (!secondLow.equalsIgnoreCase("b8") && !secondLow.equalsIgnoreCase("b9"))
                {
                    i = i + 3;
                    continue;
                }
                String sACharCodes = sArr[i+2];
                // The key is the three bytes as six hex digits; for example, bytes e0 b8 81 give
                // "e0b881".
                String mappedCode=m.mapping.get(SS + secondLow + sACharCodes.substring(sACharCodes.length()-2));
                String thaiCode= (mappedCode==null)?"":mappedCode;
                i = i + 3;
                if(thaiCode.equals(""))
                    continue;
                fArr[index++] =  thaiCode;
            }
            else
            {
                // fails on anything that is not a hex byte
                Integer.parseInt(SS, 16);
                // Unlike encodeArabic, bytes at or above 0x80 outside e0 sequences are kept here.
                fArr[index++] =  SS;
                i = i + 1;
            }
        }

        String hexText="";
        for(i=0;i<index;i++)
            hexText+=fArr[i];


        return hexToBytes(hexText);

    }

    /**
     * Packs a hex string two characters per byte, high digit first: "3120" gives 0x31 then 0x20.
     * The length must be even, since each step also reads charAt(i+1).
     */
    public static byte[] hexToBytes(String hex){
        int l = hex.length();
        byte[] data = new byte[l/2];
        for (int i = 0; i < l; i += 2) {
            data[i/2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i+1), 16));
        }
        return data;
    }

}
