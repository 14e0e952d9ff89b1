package cn.brirovia.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

/**
 * Counts the missed calls not yet seen in the call log and the unread messages in the SMS inbox.
 * A read that the provider refuses or can't answer throws.
 */
public class ReadUtil {
	private ContentResolver resolver;

	public ReadUtil(Context context) {
		resolver = context.getContentResolver();
	}

	public int getmissedcalls() {
		return count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?",
				String.valueOf(CallLog.Calls.MISSED_TYPE), "1");
	}

	public int getmissedmessage() {
		return count(Uri.parse("content://sms/inbox"), "read=?", "0");
	}

	private int count(Uri uri, String selection, String... args) {
		Cursor cursor = resolver.query(uri, null, selection, args, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
}
