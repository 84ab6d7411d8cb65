/*
 * Gson type token that captures HashMap<String, Integer> so Gson keeps the map's generic type at
 * runtime.
 */
package com.cyvara.email.services.notifynewemail;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class StringIntMapCopyTypeToken extends TypeToken<HashMap<String, Integer>> {
}
