/*
 * Converts a response string into an object of the given reflected type.
 */
package app.network;

import java.lang.reflect.Type;

public abstract class ResponseParser
{
    public abstract Object deserialize(String responseString, Type type);
}
