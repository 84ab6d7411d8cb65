/*
 * A Room type converter that stores an ArrayList of EmailAttachmentFile in a single text column as
 * JSON via Gson, and parses it back when reading.
 */
package com.cyvara.email.data.local;

import androidx.room.TypeConverter;

import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class EmailAttachmentConvert {
    @TypeConverter
    public static String fromArrayList(ArrayList<EmailAttachmentFile> list) {
        // Only fields marked @Expose are written. All other fields are dropped and are not
        // restored when the JSON is read back.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        // A null list is written as the text "null" and not as SQL NULL.
        return gson.toJson(list);
    }

    @TypeConverter
    public static ArrayList<EmailAttachmentFile> fromString(String value) {
        // The TypeToken keeps the element type, so Gson builds EmailAttachmentFile items instead
        // of generic maps.
        Type listType = new TypeToken<ArrayList<EmailAttachmentFile>>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        // The same @Expose filter applies here, so fields written by fromArrayList read back
        // symmetrically. A null column value gives a null list.
        return gson.fromJson(value, listType);
    }
}
