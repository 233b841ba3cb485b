package com.fenvilia.util;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Each level method first hands the message to saveLog, which writes only when DEBUG_FILE is set.
 * It then prints to LogCat only when DEBUG_LOG is set. The two flags work independently, and
 * messages longer than MAX_LENGTH are split into several calls.
 */
public final class LogService {
	/** MAX_LENGTH : maximum length of a message chunk passed to a single Log call. */
	public static final int MAX_LENGTH = 4048;

	/** Flag for save a log as a file */
	public static boolean DEBUG_FILE = false;
	/** Flag for print log to LogCat */ 
	public static boolean DEBUG_LOG = false;

	/**
	 * Send a DEBUG log message
	 * @param tag Used to identify the source of a log message.
	 * @param msg The message you would like logged.
	 */
	public static int d(String tag, String msg) {
		// Runs before the DEBUG_LOG check, so the file log records messages even when LogCat
		// output is off.
		saveLog(tag, msg);
		
		if(!DEBUG_LOG)
			return 0;
		
		try {
			// Long messages go out in chunks: 10000 characters are sent as 4048, 4048 and 1904.
			if(msg.length() > MAX_LENGTH) {
				for(int i = 0; i < msg.length(); i += MAX_LENGTH) {
					int unit = (msg.length() - i < MAX_LENGTH) ?
							msg.length() - i : MAX_LENGTH;	
					int res = Log.d(tag, msg.substring(i, i + unit));
					// If a chunk fails, returns the offset where that chunk started, which is the
					// number of characters already sent. On full success returns msg.length(), not
					// the value Log reports.
					if(res <= 0)
						return i;
				}
				return msg.length();
			}
			else
				return Log.d(tag, msg);
		} catch(Exception e) {
			// A null msg arrives here through NullPointerException and yields 0. By then saveLog
			// has already written it as "null".
			e.printStackTrace();
		}
		
		return 0;
	}

	/**
	 * Send a DEBUG log message and log the exception.
	 * @param tag Used to identify the source of a log message.
	 * @param msg The message you would like logged.
	 * @param tr An exception to log
	 */
	public static int d(String tag, String msg, Throwable tr) {
		saveLog(tag, msg);
		
		if(!DEBUG_LOG)
			return 0;
		
		try {
			if(msg.length() > MAX_LENGTH) {
				for (int i = 0; i < msg.length(); i += MAX_LENGTH) {
					int unit = (msg.length() - i < MAX_LENGTH) ?
							msg.length() - i : MAX_LENGTH;
					// Each chunk carries the throwable, so its stack trace is logged once per
					// chunk.
					int res = Log.d(tag, msg.substring(i, i + unit), tr);
					if(res <= 0)
						return i;
				}
				return msg.length();
			}
			else
				return Log.d(tag, msg, tr);
		} catch(Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Send a ERROR log message.
	 * @param tag Used to identify the source of a log message.
	 * @param msg The message you would like logged.
	 */
	public static int e(String tag, String msg) {
		saveLog(tag, msg);
		
		if(!DEBUG_LOG)
			return 0;
		
		try {
			// Same chunking and return rules as d(String, String).
			if(msg.length() > MAX_LENGTH) {
				for (int i = 0; i < msg.length(); i += MAX_LENGTH) {
					int unit = (msg.length() - i < MAX_LENGTH) ?
							msg.length() - i : MAX_LENGTH;
					int res = Log.e(tag, msg.substring(i, i + unit));
					if(res <= 0)
						return i;
				}
				return msg.length();
			}
			else
				return Log.e(tag, msg);
		} catch(Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Send a ERROR log message and log the exception.
	 * @param tag Used to identify the source of a log message.
	 * @param msg The message you would like logged.
	 * @param tr An exception to log
	 */
	public static int e(String tag, String msg, Throwable tr) {
		saveLog(tag, msg);
		
		if(!DEBUG_LOG)
			return 0;
		
		try {
			if(msg.length() > MAX_LENGTH) {
				for (int i = 0; i < msg.length(); i += MAX_LENGTH) {
					int unit = (msg.length() - i < MAX_LENGTH) ?
							msg.length() - i : MAX_LENGTH;
					int res = Log.e(tag, msg.substring(i, i + unit), tr);
					if(res <= 0)
						return i;
				}
				return msg.length();
			}
			else
				return Log.e(tag, msg, tr);
		} catch(Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Send a INFO log message.
	 * @param tag Used to identify the source of a log message.
	 * @param msg The message you would like logged.
	 */
	public static int i(String tag, String msg) {
		saveLog(tag, msg);
		
		if(!DEBUG_LOG)
			return 0;
		
		try {
			if(msg.length() > MAX_LENGTH) {
				for (int i = 0; i < msg.length(); i += MAX_LENGTH) {
					int unit = (msg.length() - i < MAX_LENGTH) ?
							msg.length() - i : MAX_LENGTH;
					int res = Log.i(tag, msg.substring(i, i + unit));
					if(res <= 0)
						return i;
				}
				return msg.length();
			}
			else
				return Log.i(tag, msg);
		} catch(Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Low-level logging call.
	 * @param priority The priority/type of this log message
	 * @param tag Used to identify the source of a log message.
	 * @param msg The message you would like logged.
	 */
	public static int println(int priority, String tag, String msg) {
		// Unlike the level methods, this skips saveLog and ignores DEBUG_LOG.
		try {
			if(msg.length() > MAX_LENGTH) {
				for (int i = 0; i < msg.length(); i += MAX_LENGTH) {
					int unit = (msg.length() - i < MAX_LENGTH) ?
							msg.length() - i : MAX_LENGTH;
					int res = Log.println(priority, tag, msg.substring(i, i + unit));
					if(res <= 0)
						return i;
				}
				return msg.length();
			}
			else
				return Log.println(priority, tag, msg);
		} catch(Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Create a log file to the external storage.
	 * @param tag Used to identify the source of a log message.
	 * @param msg The message you would like logged.
	 */
	@SuppressLint("SimpleDateFormat")
	public static void saveLog(String tag, String msg) {
		if(!DEBUG_FILE)
			return;
		
	    // Lines go to bixolon/bxl_sdk.log on external storage, one timestamped line per call.
	    String strPath = Environment.getExternalStorageDirectory() + "";
	    strPath += "/bixolon";
	    
		Date	date	= new Date();
        // A new formatter is built per call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String	curTime = mSimpleDateFormat.format(date);
	    
	    String strLog = "[" + curTime + "] " + tag + " : " + msg;
	    
	    File mPath = new File(strPath);
	    File mFile = new File(mPath, "bxl_sdk.log");
	    
	    if(!mPath.exists()) {
	    	boolean isPath = mPath.mkdirs();
	    	// If the directory cannot be created, the line is dropped without notice.
	    	if(!isPath) {
	    		return;
	    	}
	    }
	     
	    if (!mFile.exists()) {
	    	try {
				mFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
	    }

	    BufferedWriter buf;
		try {
			// The true flag opens the file in append mode. Closing after each line flushes it at
			// once.
			buf = new BufferedWriter(new FileWriter(mFile, true));
			buf.append(strLog);
			buf.newLine();
			buf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Send a VERBOSE log message.
	 * @param tag Used to identify the source of a log message.
	 * @param msg The message you would like logged.
	 */
	public static int v(String tag, String msg) {
		saveLog(tag, msg);
		
		if(!DEBUG_LOG)
			return 0;
		
		try {
			if(msg.length() > MAX_LENGTH) {
				for (int i = 0; i < msg.length(); i += MAX_LENGTH) {
					int unit = (msg.length() - i < MAX_LENGTH) ?
							msg.length() - i : MAX_LENGTH;
					int res = Log.v(tag, msg.substring(i, i + unit));
					if(res <= 0)
						return i;
				}
				return msg.length();
			}
			else
				return Log.v(tag, msg);
		} catch(Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Send a WARN log message.
	 * @param tag Used to identify the source of a log message.
	 * @param msg The message you would like logged.
	 */
	public static int w(String tag, String msg) {
		saveLog(tag, msg);
		
		if(!DEBUG_LOG)
			return 0;
		
		try {
			if(msg.length() > MAX_LENGTH) {
				for (int i = 0; i < msg.length(); i += MAX_LENGTH) {
					int unit = (msg.length() - i < MAX_LENGTH) ?
							msg.length() - i : MAX_LENGTH;
					int res = Log.w(tag, msg.substring(i, i + unit));
					if(res <= 0)
						return i;
				}
				return msg.length();
			}
			else
				return Log.w(tag, msg);
		} catch(Exception e) {
			e.printStackTrace();
		}

		return 0;
	}
}
