/*
 * Gson TypeToken subclass that captures the SignInConfigs type for deserialization.
 */
package app.ui.dialog;

import com.cyvara.email.data.entity.SignInConfigs;
import com.google.gson.reflect.TypeToken;

public class SignInConfigsToken extends TypeToken<SignInConfigs> {
}
