/*
 * Helpers for filling form fields through a single-choice dialog, and for reading phone numbers
 * from Android contacts. pickContact takes the URI returned in a contact-picker result, walks each
 * matching contact row, and queries that contact's phone rows by id. It keeps only numbers that
 * look like 11-digit mainland mobiles. getContactPhone does a similar id lookup from a
 * caller-supplied cursor and keeps the last number found.
 */
package com.quavito.shopkeeper.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.quavito.shopkeeper.entity.Contact;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelectSimpleInfoUtils {

    /**
     * 填写信息
     */
    public static void selectInfo(final Context context, String msg, final TextView tv, final int items) {

        try {
            // The dialog lists the string-array resource items with index 0 preselected. Choosing
            // an entry dismisses it and copies that entry's text into tv.
            new AlertDialog.Builder(context)
                    .setTitle(msg)//设置对话框的标题
                    .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // which is the position in the same array resource that filled the
                            // list, so it indexes it directly.
                            String status = context.getResources().getStringArray(items)[which];
                            tv.setText(status);
                        }
                    }).create().show();
        } catch (Exception e) {
            // Any exception while building or showing the dialog leaves tv empty-looking, with
            // "请选择" as a hint.
            tv.setHint("请选择");
        }
    }

    public static Contact pickContact(Context context, Intent data) {
        Contact mContact = new Contact();
        // Accepts exactly 11 digits starting with 1, after the clean-up below.
        String regEx = "^1\\d{10}$";
        Pattern pattern = Pattern.compile(regEx);
        Uri uri = data.getData();
        String name = null;
        ContentResolver cr = context.getContentResolver();
        // A null cursor skips the loop and returns a Contact with no name or number set.
        Cursor contactCursor = cr.query(uri, null, null, null, null);
        if (contactCursor != null) {
            while (contactCursor.moveToNext()) {

                //取得联系人名字
                int nameFieldColumnIndex = contactCursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                name = contactCursor.getString(nameFieldColumnIndex);

                mContact.setName(name);
                String ContactId = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts._ID));

                // Phones are looked up by concatenating this row's contact id into the selection.
                Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);
                while (phone.moveToNext()) {
                    // Strips "+86", spaces and hyphens first, e.g. "+86 138-1234-5678" becomes
                    // "13812345678", which matches the pattern.
                    String PhoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace("+86", "").replace(" ", "").replace("-", "");
                    Matcher matcher = pattern.matcher(PhoneNumber);
                    if (matcher.matches()) {
                        // Every matching number is added to the set, while the single phone field
                        // ends up holding the last match.
                        mContact.addSet(PhoneNumber);
                        mContact.setPhoneNumber(PhoneNumber);
                    }
                }
                phone.close();
            }
            contactCursor.close();
        }
        return mContact;
    }

    public static String getContactPhone(Context context, Cursor cursor) {
        // If the row reports no phone number, the result stays "".
        int phoneColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt(phoneColumn);
        String result = "";
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人电话的cursor
            Cursor phone = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
                    null, null);
            if (phone.moveToFirst()) {
                // 取最后一个号码
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String phoneNumber = phone.getString(index);
                    result = phoneNumber;
                }
            }
            if (!phone.isClosed()) {
                phone.close();
            }
        }
        return result;
    }

}
