/*
 * Gson type token that captures List<? extends String>, so a string list keeps its generic type
 * for Gson.
 */
package com.cyvara.email.services.notifynewemail;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StringListCopyTypeToken extends TypeToken<List<? extends String>> {
}
