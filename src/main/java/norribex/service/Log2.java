/*
 * Writes debug log lines only for categories found in the shared enabledCategories list, or for
 * every category once that list holds ALL_CATEGORY. isLogEnabled applies the same test, so callers
 * can skip building messages that would not be written.
 */
package norribex.service;

import android.util.Log;

import java.util.ArrayList;

public class Log2
{
	public static ArrayList<LogCategory> enabledCategories = new ArrayList<LogCategory>();

	public static void log(LogCategory category, final String tag, final String msg)
	{
		if (Log2.enabledCategories.contains(LogCategory.ALL_CATEGORY) ||
			Log2.enabledCategories.contains(category))
		{
			Log.d(tag, msg);
		}
	}

	public static boolean isLogEnabled(LogCategory category)
	{
		return Log2.enabledCategories.contains(LogCategory.ALL_CATEGORY) ||
									Log2.enabledCategories.contains(category);
	}
}
