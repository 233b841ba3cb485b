package com.vxceed.xnappsales.forms;

/**
 * Print state of the transaction being printed: the copies already printed (from the print log)
 * and whether the printer finished.
 */
public class PrintTransaction {

   public static int printCount = 0;
   public static boolean printDone = false;
}
