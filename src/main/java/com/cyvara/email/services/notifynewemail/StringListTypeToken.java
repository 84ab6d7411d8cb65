/*
 * Gson type token for List<? extends String>, capturing the same type as StringListCopyTypeToken.
 */
package com.cyvara.email.services.notifynewemail;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StringListTypeToken extends TypeToken<List<? extends String>> {
}
