/*
 * Reads the device's phone-number rows from the contacts provider through one shared instance,
 * either as name and number pairs or as numbers alone. init must run before either query, because
 * the context it stores is what both use to reach the ContentResolver. It keeps the application
 * context, so no activity stays referenced. Both queries fetch every row with no filter or sort
 * order and strip separators from each number.
 */
package com.calridex.weihelite.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import com.calridex.weihelite.model.SimplePhoneContactInfo;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactManager {

    private Context context;

    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static PhoneContactManager instance;

    public static PhoneContactManager getInstance() {
        if (instance == null) {
            synchronized (PhoneContactManager.class) {
                if (instance == null) {
                    instance = new PhoneContactManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each row of Phone.CONTENT_URI holds one number, so a contact with two numbers yields two
     * entries with the same name, and duplicates are kept. A null cursor gives an empty list.
     */
    public List<SimplePhoneContactInfo> getAllContactInfo() {
        List<SimplePhoneContactInfo> contactInfoList = new ArrayList<>();
        final String[] PHONES_PROJECTION = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        ContentResolver resolver = context.getContentResolver();
        Cursor phoneCursor = resolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        PHONES_PROJECTION,
        null,
                null,
                null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                int nameIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int phoneNumberIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String name = phoneCursor.getString(nameIndex);
                // stripSeparators keeps only dialable characters, so "(555) 123-4567" becomes
                // "5551234567".
                String phoneNumber = PhoneNumberUtils.stripSeparators(phoneCursor.getString(phoneNumberIndex));
                SimplePhoneContactInfo contactInfo = new SimplePhoneContactInfo();
                contactInfo.setName(name);
                contactInfo.setPhone(phoneNumber);
                contactInfoList.add(contactInfo);
            }
            phoneCursor.close();
        }
        return contactInfoList;
    }
    /**
     * Runs the same query with only the number column; order follows the provider's default and
     * repeated numbers stay in the list.
     */
    public List<String> getAllContactPhoneNumber() {
        List<String> contactInfoList = new ArrayList<>();
        final String[] PHONES_PROJECTION = new String[]{
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        ContentResolver resolver = context.getContentResolver();
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PHONES_PROJECTION,
                null,
                null,
                null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                int phoneNumberIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String phoneNumber = PhoneNumberUtils.stripSeparators(phoneCursor.getString(phoneNumberIndex));
                contactInfoList.add(phoneNumber);
            }
            phoneCursor.close();
        }
        return contactInfoList;
    }

    /**
     * Must be called before either query; calling it again replaces the stored context.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
