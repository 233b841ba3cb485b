/*
 * Sends text, with an optional logo from the app's assets, to a bonded Bluetooth printer through
 * ConnectionSession. printAsset stores the text and asset name in fields and starts a worker
 * thread. That thread finds the device, starts a session and polls it until connected. It uploads
 * the logo once, records that in shared preferences, then sends line feeds, a logo print sequence
 * and the text. The session's Handler keeps deviceName up to date and toasts the connected device
 * through the Activity's UI thread.
 */
package app.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Set;

import app.promotion.ConnectionSession;
import app.util.AppSettings;
import app.util.TextFormat;

/**
 * Sends optional logo data and then text to the bonded printer whose address equals
 * AppSettings.printerAddress. The work runs on a new thread, and the result goes into status: 2
 * printed, 4 no adapter, 5 nothing bonded, 6 printer not bonded, 0 or 1 I/O failure, 3 any other
 * failure, including a connect timeout.
 */
public class PrinterConnection {
	/**
	 * Cleared at the start of each print thread and filled in by handler messages 1 (when arg1 is
	 * 2) and 4.
	 */
	public String deviceName;

	public int status;

	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that runs the constructor.
	 */
	public Handler handler;

	public Activity activity;
	public Context context;
	public String text, assetName;
	public boolean printed;
	public ConnectionSession connection;

	public PrinterConnection(Context mContext) {
		super();
		text = "";
		assetName = "";
		printed = false;
		connection = null;
		handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                	case 1:
                		if(msg.arg1 == 2) {
                			deviceName = msg.getData().getString("device_name");
                		}
                		break;
                	case 4:
                			
                		deviceName = msg.getData().getString("device_name");
                		
                		//Display BT device in connected with.
                		String toastText = "Connected to " + deviceName;
                		activity.runOnUiThread(new ToastRunnable(toastText));
                		break;	
                }
                super.handleMessage(msg);
            }
        };
        this.context = mContext;
		// The context must be an Activity, or this cast throws ClassCastException.
		this.activity = (Activity) context;
	}
	
	public static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
        '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	
	/**
	 * Writes i big-endian into 4 bytes and returns index 3, the least significant byte, e.g. 255 →
	 * -1 (0xFF), 300 → 44.
	 */
	public static byte toLowByte(int i) {
		return ByteBuffer.allocate(Integer.SIZE / Byte.SIZE).putInt(i).array()[3];
	}
	
	 /**
	  * Each byte becomes two uppercase hex characters, e.g. 10 → "0A", -1 → "FF"; & 0xFF removes
	  * sign extension before the nibble lookup.
	  */
	 public static String[] toHexStrings(byte[] b) {
	        String[] result = new String[b.length];
	        char[] hex = new char[2*b.length];
	        for (int i = 0; i < b.length; i++) {
	            int v = b[i] & 0xFF;
	            hex[2*i] = HEX_DIGITS[v >>> 4];
	            hex[2*i+1] = HEX_DIGITS[v & 0xF];
	            result[i] = String.valueOf(hex[2*i]) + hex[2*i + 1];
	        }
	        return result;
	    }
	
	
	public class ToastRunnable implements Runnable {
	    public final String mText;

	    public ToastRunnable(String text) {
	        mText = text;
	    }

	    @Override
	    public void run(){
	        Toast.makeText(context, mText, Toast.LENGTH_SHORT).show();
	    }
	}
	
	/**
	 * Stops the session but keeps the reference; printAsset stops it again before starting a new
	 * one.
	 */
	public void disconnect(){
		if (connection != null)
			connection.stop();
	}
	
	public final void showToast(String message){
		activity.runOnUiThread(new ToastRunnable(message));
	}
	
	/**
	 * assetName is a field read by the worker thread, so a second call before the first finishes
	 * replaces the first one's logo. The text sent is this call's own.
	 */
	public void printAsset(final String asset, final String text, final String title) {
		this.text = text;
		this.assetName = asset;
		
		Thread t = new Thread(new Runnable()
        {
			public void run()
			{ 
		        deviceName = "";
		        
		        // Each call runs on a new thread, so Looper.prepare, which allows one Looper per
		        // thread, runs once on it.
		        Looper.prepare();
		        
		        InputStream inputStream = null;
		        
		        try {
		            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		            
		            if (adapter == null) {
		
		                status = 4;
		                // Returning inside try still runs the finally block, so the status is
		                // shown.
		                return;
		            }
		            
		            Set<BluetoothDevice> devices = adapter.getBondedDevices();
		            
		            if (devices.size() == 0) { 
		            	
		                status = 5;
		                return;
		            }
		            
		            
		            BluetoothDevice device = null;
		        	for (BluetoothDevice dvc : devices) {
		        		// The setting holds the address in the colon form the other printers use.
		        		// The match is case-sensitive.
		        		if (dvc.getAddress().compareTo(AppSettings.printerAddress) == 0){
		        			device = dvc;
		        			break;
		        		}
		        	}
		        	
		        	if (device == null) {
		            	
		                status = 6;
		                return;
		            }
	        		
	        		// Any previous session is stopped before a new one is created for this device.
	        		if (connection != null)
	        			connection.stop();
	        		connection = new ConnectionSession(handler);
	        		connection.start();
	        		
	        		// Connect to the current device.
	        		showToast("connecting to " + device.getName() +"("+device.getAddress()+")..."); 
	        		
	        		connection.connect(device);
	        		// Polls up to 8 times, one second apart (about 8 s), for state 3; on timeout
	        		// the Throwable is caught below and gives status 3.
	        		int wait = 8;
	        		
	        		while (connection.getState() != 3) {
	        			Thread.sleep(1000);
	        			wait--;
	        			if (wait == 0)
	        				throw new Throwable("Unable To connect to " + device.getName() + "!");
	        		}
		            
		            // The logo is uploaded only while logoRegistered is 0 and an asset name is
		            // set; the asset is read one byte at a time into memory.
		            if (AppSettings.logoRegistered == 0 && !assetName.equals("")) {
		            	inputStream = context.getAssets().open(assetName);
		            	int c;
		            	ByteArrayOutputStream baos = new ByteArrayOutputStream();
		            	
			          	while((c = inputStream.read()) != -1)
			          	{
			          		baos.write(c);
			          	}
	
						String[] hexString;
						hexString = toHexStrings(baos.toByteArray());
		            	// Status 7 marks the upload in progress; it is overwritten by 2 or an
		            	// error code before the thread ends.
		            	status = 7;
		            		
			            // After the four fixed header bytes, the data length follows low byte
			            // first, e.g. 1000 bytes → 232 then 3.
			            connection.writeByte(toLowByte(27));
						connection.writeByte(toLowByte(126));
						connection.writeByte(toLowByte(98));
						connection.writeByte(toLowByte(255));
						connection.writeByte(toLowByte(hexString.length % 256));
						connection.writeByte(toLowByte(hexString.length / 256));											
						
						for (int i = 0; i < hexString.length; i++) {
							// Parsing each hex pair back gives the original asset byte.
							connection.writeByte((byte)Integer.parseInt(hexString[i].toString(), 16));
						}
						// Two zero bytes follow the logo data.
						connection.writeByte(toLowByte(0));
			            connection.writeByte(toLowByte(0));
			            	
			            //Set Logo registration done
			            AppSettings.logoRegistered = 1;
		            		
			            //Create Preference
			    		SharedPreferences preferences =  context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
			    			
			    		SharedPreferences.Editor editor = preferences.edit();  
			    			
			    		// Persists the flag in the private "AppConfig" preferences; commit writes
			    		// synchronously.
			    		editor.putInt("REGISTERLOGOINPD24PRINTER", AppSettings.logoRegistered);
			    		editor.commit();
		            }
		            
					String newline = "\r\n";
					
					connection.write(newline.getBytes());
					connection.write(newline.getBytes());
					connection.write(newline.getBytes());
					
					// With an asset set, this sequence is sent and the thread sleeps 10 s before
					// the text, even if the logo was uploaded on an earlier run.
					if (!assetName.equals("")) {
						connection.writeByte(toLowByte(9));
						connection.writeByte(toLowByte(9));
		            	
						connection.writeByte(toLowByte(27));
						connection.writeByte(toLowByte(126));
						connection.writeByte(toLowByte(98));
						connection.writeByte(toLowByte(0));
						
						//wait 10 seconds
						Thread.sleep(10000);
					}
					
					// Set before the write, so it stays true even if writing the text throws.
					printed = true;
					// getBytes encodes the text with the platform default charset.
					connection.write(text.getBytes());
					status = 2;

		        } catch (SocketException e) {
		        	status = 0;
		        	// Only the status records the failure; the message is fetched but not used.
		        	e.getMessage();
		        } catch (UnknownHostException e) {
		        	status = 0;
		        	e.getMessage();
		        } catch (IOException e) {
		        	status = 1; 
		        	e.getMessage();
		        } catch (Throwable e) {
		        	status = 3;
		        	e.getMessage();
		        } finally {
		        	// Closes the asset stream and ignores a close failure; the status is shown
		        	// even after an early return.
		        	if(inputStream != null) {
			        	try {
			        		inputStream.close();
			        	} catch (IOException e) {
			        	}
		        	}
		            TextFormat.showPrintStatus(context, status, title);
		        }
			}
        });
		
		// printAsset returns at once; the result arrives later through status and showPrintStatus.
		t.start();
		
	}
}
