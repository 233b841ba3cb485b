/*
 * Database helper for the file name events.db at version 1.
 */
package events;

import android.content.Context;

import database.cursor.helper.DatabaseHelper;

public class EventsDatabase extends DatabaseHelper
	{
    public EventsDatabase(Context context) 
        {
        super(context, "events.db", null, 1);
        }
	}
