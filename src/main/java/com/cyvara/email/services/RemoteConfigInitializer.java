package com.cyvara.email.services;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.cyvara.email.R;
import com.cyvara.email.userinterface.splash.SplashCallbackVariants;
import com.google.android.gms.tasks.Tasks;

import h7.d_2;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import p8.i_2;

import s8.f;

/**
 * Builds the remote config instance, applies fetch settings and loads in-app defaults from
 * remote_config_defaults.xml.
 */
public final class RemoteConfigInitializer {
    public s8.b_2 remoteConfig;
    public static RemoteConfigInitializer instance;

    public RemoteConfigInitializer() {
        remoteConfig = d_2.c().b(f.class).c();

        s8.c_2.a_2 configSettings = new s8.c_2.a_2();
        configSettings.a = 3600L;
        s8.c_2 configSettings2 = new s8.c_2(configSettings);
        Tasks.call(remoteConfig.c, new i_2(remoteConfig, configSettings2, 1));

        s8.b_2 remoteConfig = this.remoteConfig;
        HashMap map = new HashMap();
        Context context = remoteConfig.a;
        try {
            final Resources resources = context.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                // Expected shape is entry elements, each holding one key element and one value
                // element.
                XmlPullParser xmlPullParser = resources.getXml(R.xml.remote_config_defaults);
                String key = null;
                String value = null;
                String currentTag = null;
                // Event codes are XmlPullParser constants: 1 END_DOCUMENT, 2 START_TAG, 3 END_TAG,
                // 4 TEXT.
                for (int eventType = xmlPullParser.getEventType(); eventType != 1; eventType = xmlPullParser.next()) {
                    if (eventType == 2) {
                        currentTag = xmlPullParser.getName();
                    } else if (eventType == 3) {
                        if (xmlPullParser.getName().equals("entry")) {
                            // An entry is kept only when both key and value were read; both are
                            // reset after each entry so they never carry into the next.
                            if (key != null && value != null) {
                                // A repeated key overwrites the earlier value.
                                map.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.");
                            }

                            key = null;
                            value = null;
                        }

                        // Cleared on every end tag so text outside a key or value element is not
                        // captured.
                        currentTag = null;
                    } else if (eventType == 4 && currentTag != null) {
                        byte tagIndex = -1;
                        // Switches on String.hashCode and confirms with equals, since hashes can
                        // collide; "key".hashCode() is 106079 and "value".hashCode() is 111972721.
                        switch(currentTag.hashCode()) {
                            case 106079:
                                if (currentTag.equals("key")) {
                                    tagIndex = 0;
                                }
                                break;
                            case 111972721:
                                if (currentTag.equals("value")) {
                                    tagIndex = 1;
                                }
                        }

                        switch(tagIndex) {
                            case 0:
                                key = xmlPullParser.getText();
                                break;
                            case 1:
                                value = xmlPullParser.getText();
                                break;
                            default:
                                Log.w("FirebaseRemoteConfig", "Encountered an unexpected tag while parsing the defaults XML.");
                        }
                    }
                }
            }
        } catch (IOException | XmlPullParserException e) {
            // A parse error keeps the entries read before it.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }

        try {
            // If resources were missing or the file had no valid entries, the defaults container
            // is built from an empty map.
            JSONObject defaultsJson = new JSONObject(map);
            t8.c_2 defaultsContainer = new t8.c_2(defaultsJson, t8.c_2.f, new JSONArray(), new JSONObject());
            remoteConfig.f.c(defaultsContainer).onSuccessTask(SplashCallbackVariants.REMOTE_CONFIG_CALLBACK);
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            Tasks.forResult(null);
        }


    }


}
