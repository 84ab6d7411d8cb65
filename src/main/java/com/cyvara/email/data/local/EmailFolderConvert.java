/*
 * Room type converters that store an ArrayList of EmailFolder as one Gson JSON string in a column
 * and parse that string back into the list when reading.
 */
package com.cyvara.email.data.local;

import androidx.room.TypeConverter;

import com.cyvara.email.data.entity.EmailFolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class EmailFolderConvert {
    @TypeConverter
    public static String fromArrayList(ArrayList<EmailFolder> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        return json;
    }

    @TypeConverter
    public static ArrayList<EmailFolder> fromString(String value) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // EmailFolder objects rather than generic maps.
        Type listType = new TypeToken<ArrayList<EmailFolder>>() {
        }.getType();
        return new Gson().fromJson(value, listType);
    }
}
