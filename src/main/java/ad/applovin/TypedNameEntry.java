/*
 * Holds a type and a name string and converts them to and from a JSONObject under the keys "type"
 * and "name".
 */
package ad.applovin;

import org.json.JSONException;
import org.json.JSONObject;

public class TypedNameEntry
{
    private String type;
    private String name;

    public String getName()
    {
        return name;
    }

    public String getType()
    {
        return type;
    }

    public void setName(String s)
    {
        name = s;
    }

    public void setType(String s)
    {
        type = s;
    }

    /**
     * Each key is read in its own try, so a missing key leaves only that field null; {} yields an
     * entry with both fields null, while a null argument throws NullPointerException.
     */
    public static TypedNameEntry fromJson(JSONObject jsonobject)
    {
        TypedNameEntry entry = new TypedNameEntry();
        try
        {
            entry.setType(jsonobject.getString("type"));
        }
        catch (JSONException e) { }
        try
        {
            entry.setName(jsonobject.getString("name"));
        }
        catch (JSONException e) { }
        return entry;
    }

    /**
     * A null entry gives null; a null field is passed to put, which drops that key, and fromJson
     * then reads it back as null.
     */
    public static JSONObject toJson(TypedNameEntry entry)
    {
        if(entry == null)
            return null;
        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put("type", entry.getType());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            jsonobject.put("name", entry.getName());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonobject;
    }
}
