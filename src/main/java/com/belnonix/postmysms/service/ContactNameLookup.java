/*
 * Maps a phone number to a contact display name through the Android contacts phone-lookup
 * provider, and returns null when nothing matches.
 */
package com.belnonix.postmysms.service;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

public class ContactNameLookup {
    private Context context;
    private final String logTag = this.getClass().getName();
    public  ContactNameLookup(Context context){ this.context = context;}
    public String findContactName(String number) {
        String contactName = null;
        String[] projection = new String[]{
                ContactsContract.Data.DISPLAY_NAME,
                ContactsContract.Contacts._ID
        };

        // The number is URI-encoded and appended to the filter URI, so characters such as + or
        // spaces reach the provider intact, and the provider does the number matching.
        Uri contactUri = Uri.withAppendedPath(
                ContactsContract
                        .PhoneLookup
                        .CONTENT_FILTER_URI,
                Uri.encode(number)
        );

        ContentResolver contentResolver = this.context.getContentResolver();
        // No selection or sort order is passed, so the filter URI alone narrows the rows, and only
        // the first row is read below.
        Cursor cursor = contentResolver.query(
                contactUri,
                projection,
                null,
                null,
                null);

        // A null cursor leaves the result null, the same as an empty one.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(
                        cursor.getColumnIndex(
                                ContactsContract
                                        .PhoneLookup
                                        .DISPLAY_NAME));

                Log.v(logTag, "Contact Found @ " + number);
                Log.v(logTag, "Contact name  = " + contactName);
            } else {
                Log.v(logTag, "Contact Not Found @ " + number);
            }
            cursor.close();
        }
        return contactName;
    }

}
