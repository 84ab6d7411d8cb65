/*
 * Loads a list of mail provider descriptions once and finds the provider whose domain patterns
 * match an email address. The constructor reads the providers.json asset through the application
 * context and parses it with Gson. If the asset cannot be read, it falls back to the built-in
 * EmailServiceProviders.providers string. getInstance creates the helper on its first call and
 * reuses it afterwards, so the asset is read once per process. getProvider then scans the loaded
 * providers in list order.
 */
package com.cyvara.email.data.local;

import android.content.Context;

import com.base.loadlib.appstart.appsopenads.AppContext;
import com.cyvara.email.data.entity.EmailProvidersWrapper;
import com.cyvara.email.data.entity.EmailServiceProviders;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class EmailServiceProviderHelper {
    public static EmailServiceProviderHelper instance = null;
    public List<EmailProvidersWrapper.Provider> mProviders = null;

    public EmailServiceProviderHelper() {
        String providersString;
        try {
            Context context = AppContext.get().getContext();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open("providers.json")));

            // do reading, usually loop until end of file reading
            StringBuilder sb = new StringBuilder();
            String mLine = reader.readLine();
            while (mLine != null) {
                // Lines are joined without their line breaks, which leaves JSON content valid
                // because newlines between tokens carry no meaning.
                sb.append(mLine); // process line
                mLine = reader.readLine();
            }
            reader.close();
            providersString = sb.toString();
        } catch (IOException e) {
            providersString = EmailServiceProviders.providers;
            e.printStackTrace();
        }
        // Both the asset text and the fallback string go through the same parse, so mProviders has
        // the same shape whichever source was used.
        mProviders = new Gson().fromJson(providersString, EmailProvidersWrapper.class).getProviders();
    }

    public static EmailServiceProviderHelper getInstance() {
        if (instance == null) {
            instance = new EmailServiceProviderHelper();
        }
        return instance;
    }

    public EmailProvidersWrapper.Provider getProvider(String emailAddress) {
        int position = emailAddress.indexOf("@");
        String domain = emailAddress.substring(position + 1);
        EmailProvidersWrapper.Provider providerEmail = null;
        for (EmailProvidersWrapper.Provider provider : mProviders) {
            if (provider.domainMatch == null) {
                continue;
            }
            for (int i = 0; i < provider.domainMatch.size(); i++) {
                // Every backslash is stripped from the pattern before it is used. String.matches
                // must match the whole domain. The first provider with a matching pattern is
                // returned, and if none matches the result is null.
                if (domain.matches(provider.domainMatch.get(i).replace("\\", ""))) {
                    providerEmail = provider;
                    return providerEmail;
                }
            }
        }
        return providerEmail;
    }
}
