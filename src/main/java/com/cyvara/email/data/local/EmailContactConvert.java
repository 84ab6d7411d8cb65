/*
 * Converts an ArrayList of Contact to JSON text and back with a default Gson, so every
 * non-transient field is written and restored.
 */
package com.cyvara.email.data.local;

import androidx.room.TypeConverter;

import com.cyvara.email.data.entity.Contact;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class EmailContactConvert {
    @TypeConverter
    public static String fromArrayList(ArrayList<Contact> list) {
        Gson gson = new Gson();
        // A null list becomes the text "null".
        return gson.toJson(list);
    }

    @TypeConverter
    public static ArrayList<Contact> fromString(String value) {
        Type listType = new TypeToken<ArrayList<Contact>>() {
        }.getType();
        // The TypeToken yields Contact elements. A null column value returns a null list.
        return new Gson().fromJson(value, listType);
    }
}
