/*
 * Gson type token for HashMap<String, Integer>, capturing the same type as
 * StringIntMapCopyTypeToken.
 */
package com.cyvara.email.services.notifynewemail;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class StringIntMapTypeToken extends TypeToken<HashMap<String, Integer>> {
}
