/*
 * Gson TypeToken subclass that captures SignInConfigs as a type for deserialization.
 */
package app.ui.dialog;

import com.cyvara.email.data.entity.SignInConfigs;
import com.google.gson.reflect.TypeToken;

public class SignInConfigsTypeToken extends TypeToken<SignInConfigs> {
}
