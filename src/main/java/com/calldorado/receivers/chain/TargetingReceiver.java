/*
 * Handles the TARGETING action, where the targeting_type extra picks the payload. Type 0 parses a
 * JSON object with age and gender into TargetingInfo for the targeting manager. Type 1 hands a
 * JSON array string of phone numbers to it. Any other type does nothing, and other actions go to
 * nextHandler.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.mitalio.DebugLog;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.data_models.TargetingInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetingReceiver extends IntentChainReceiver {
    public TargetingReceiver(Context context)
    {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent)
    {

        if (intent.getAction().equals("com.calldorado.android.intent.TARGETING")) {
            DebugLog.debug("kCB", " processing intent ...");
            currentIntent = intent;

            // An absent extra reads as 0, so the intent is then treated as age and gender data.
            int targetingType = intent.getIntExtra("targeting_type", 0);

            switch (targetingType) {

                case 0:

                    // A missing targeting_info extra leaves the stored targeting unchanged.
                    if (intent.getStringExtra("targeting_info") != null)
                    {
                        try
                        {
                            JSONObject json = new JSONObject(intent.getStringExtra("targeting_info"));
                            // getString throws JSONException when age or gender is missing, so
                            // nothing is stored unless both keys are present.
                            String age = json.getString("age");
                            String gender = json.getString("gender");
                            TargetingInfo data = new TargetingInfo(age,gender);
                            CalldoradoApplication.getInstance(context).getTargetingManager().setTargetingInfo(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case 1:
                    if (intent.getStringExtra("targeting_phone_numbers") != null)
                    {
                        try {
                            String phone_numbers = intent.getStringExtra("targeting_phone_numbers");
                            // Building the JSONArray for this log also parses the string, so
                            // malformed JSON throws before setPhoneNumbers and nothing is stored.
                            DebugLog.debug("kCB", "Phone numbers now in calldorado " + new JSONArray(phone_numbers));
                            CalldoradoApplication.getInstance(context).getTargetingManager().setPhoneNumbers(phone_numbers);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
        else if (nextHandler != null) nextHandler.handleIntent(intent);

    }
}
