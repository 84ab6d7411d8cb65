/*
 * Tracks each phone call from the platform's call broadcasts and decides at hangup whether to open
 * the aftercall screen or report a no-show. onReceive moves the work to the main thread, where
 * processIntent splits outgoing-call broadcasts from phone-state broadcasts and sends real state
 * transitions to onCallStateChanged. That method calls onCallStarted on ringing or on
 * idle-to-offhook and onCallEnded on idle. onCallStarted clears per-call config through
 * resetValues, shows the WIC, runs block checks and starts a number search; onCallEnded picks a
 * search and passes it to onSearchResultReady, which applies the user's call settings and ends in
 * startAftercallActivity, startUnknownActivity or a no-show event. Call state, number and timing
 * live in the application's shared PhoneStateData, and most outcomes are reported through an
 * external broadcast named CALL_ENDED_ plus a reason.
 */
package com.calldorado.receivers.chain;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.media2.player.e_2;
import androidx.media2.player.f_2;

import app.mitalio.ConfigUtils;
import app.mitalio.DebugLog;
import app.mitalio.LogHelper;
import core.NoShowList;
import core.RegionCheck;
import core.StatsLogFilter;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.AdFetcher;
import com.calldorado.ad.Targeting;
import com.calldorado.ad.interstitial.ExceptionLogger;
import com.calldorado.blocking.BlockHandler;
import com.calldorado.configs.ActivationConfig;
import com.calldorado.configs.AftercallConfig;
import com.calldorado.configs.BlockingConfig;
import com.calldorado.configs.ConfigPrefs;
import com.calldorado.configs.ConfigSync;
import com.calldorado.configs.Configs;
import com.calldorado.configs.SearchConfig;
import com.calldorado.configs.SmsConfig;
import com.calldorado.configs.WicConfig;
import com.calldorado.permissions.BackgroundPermission;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.permissions.PermissionHelper;
import com.calldorado.phone.CallLogHelper;
import com.calldorado.phone.CallLogObject;
import com.calldorado.phone.CallLogTask;
import com.calldorado.phone.PhoneStateData;
import com.calldorado.phone.ThreadWorkListener;
import com.calldorado.search.Search;
import com.calldorado.search.contact.ContactApi;
import com.calldorado.search.data_models.Item;
import com.calldorado.search.data_models.Phone;
import com.calldorado.stats.StatsCommunicationService;
import com.calldorado.stats.StatsHelper;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.aftercall.CallerIdActivity;
import com.calldorado.ui.aftercall.reengagement.database.dao.EventDao;
import com.calldorado.ui.aftercall.reengagement.database.dao.EventModel;
import com.calldorado.ui.debug_dialog_items.ReengagementVariableUtil;
import com.calldorado.ui.settings.SettingsHandler;
import com.calldorado.ui.settings.data_models.Setting;
import com.calldorado.ui.wic.WICController;
import com.calldorado.util.CampaignUtil;
import com.calldorado.util.IntentUtil;
import com.calldorado.util.NotificationUtil;
import com.calldorado.util.PermissionsUtil;
import com.calldorado.util.TelephonyUtil;
import com.calldorado.util.UpgradeUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import app.dispatch.DispatchRunnable;

/**
 * The instance fields are filled inside the runnable that onReceive posts, and most other methods
 * read them without null checks, so those methods must only run after that point.
 */
public class PhoneStateReceiver extends BroadcastReceiver
{
    public CalldoradoApplication application;
    public Configs clientConfig;
    /**
     * Shared call state taken from the application; the state, number and flags written here are
     * what the next broadcast reads back, which is how one call spans several broadcasts.
     */
    public PhoneStateData phoneStateData;
    public Context context;
    public SettingsHandler settingsHandler;
    /**
     * The state before this broadcast, copied from PhoneStateData and compared with the new state
     * to detect new calls and transitions. onReceive forces it to idle (0) when a non-idle state
     * is more than two hours old.
     */
    public int previousState;
    /**
     * Time of the last stored state change; used only by the two-hour staleness tests in onReceive
     * and determineUserState.
     */
    public long lastStateChangeTime;
    public Targeting targeting;
    public WICController wic;
    /**
     * Set in processIntent when call blocking is on while the SDK is disabled or not activated and
     * no wb attempt is pending. While set, onCallStarted ends incoming calls as blocked no-shows,
     * and the inactive branch of processIntent runs block checks.
     */
    public boolean blockingActivated = false;
    /**
     * True once a broken_user activation was tried, either during this broadcast or as read back
     * from ActivationConfig. It lets processIntent enter the active branch even when all calls are
     * disabled.
     */
    public boolean wbAttempted = false;
    /**
     * Cache filled by determineUserState; an empty value means not yet computed, so getUserState
     * recomputes until it gets a non-empty state.
     */
    public String userState = "";


    /**
     * Listens to the phone state broadcasts of the OS.
     */
    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        // Only the handler setup sits inside this try. Anything the posted runnable throws is
        // rethrown on the main thread through sneakyThrow and is not caught here.
        try
        {
            DebugLog.debug("PhoneStateReceiver", "onReceive: ");

            // Kept in a field because processIntent, the call-state methods and the call-log
            // callback all use this.context rather than a parameter.
            this.context = context;

            settingsHandler = SettingsHandler.getInstance(context);

            // The remaining work runs on the main looper, so broadcasts are handled one at a time
            // in the order they were posted, and the WIC calls happen on the UI thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // These values are read before the new state is stored, so previousState
                        // and lastStateChangeTime describe the call as it was before this
                        // broadcast.
                        application = CalldoradoApplication.getInstance(context);
                        clientConfig = application.getConfigs();
                        phoneStateData = application.getPhoneStateData();
                        previousState = phoneStateData.phoneState;
                        lastStateChangeTime = phoneStateData.phoneStateTime;

                        ActivationConfig activationConfig = clientConfig.getActivationConfig();
                        int counter = ActivationConfig.flowCounter;
                        int next = counter + 19;
                        ActivationConfig.flowState = next % 128;
                        int parity = next % 2 == 0 ? 0 : 1;
                        boolean afterUpdateFirstCall = activationConfig.afterUpdateFirstCall;
                        if (parity == 0)
                        {
                            int trap = 28 / 0;
                        }
                        counter += 37;
                        ActivationConfig.flowState = counter % 128;

                        // Runs once: the after-update event is reported on the first call after an
                        // update, and the flag is cleared so later calls skip it.
                        if (afterUpdateFirstCall)
                        {
                            Configs configs = clientConfig;
                            StatsReceiver.sendEvent(PhoneStateReceiver.this.context, "after_update_first_call", null);
                            configs.getActivationConfig().setAfterUpdateFirstCall(false);
                        }

                        // A non-idle state (ringing 1 or offhook 2) whose timestamp is older than
                        // 7200000 ms, that is two hours, counts as stale. If offhook was stored at
                        // time T and no idle broadcast followed, a broadcast at T plus 9000000 ms
                        // starts from idle, so isNewCall can fire again.
                        if (lastStateChangeTime > 0L && previousState > 0 &&
                                (System.currentTimeMillis() - lastStateChangeTime) > 7200000L)
                        {
                            previousState = 0;
                        }

                        // The new state is written before the init check, so the shared state
                        // keeps following calls even when the SDK is not initialized, and later
                        // broadcasts compare against it.
                        phoneStateData.setPhoneState(TelephonyUtil.getCallState(intent));

                        // Without initialization nothing else runs. A non-idle state still sends
                        // CALL_STARTED_SDKNOTINITIALIZED, so a call that starts during that time
                        // is visible externally.
                        if (!clientConfig.getActivationConfig().isSdkInitialized())
                        {

                            DebugLog.debug("PhoneStateReceiver", "isSdkIsInitialized");
                            if (phoneStateData.phoneState > 0)
                            {
                                IntentUtil.sendExternalBroadcast(context, "CALL_STARTED_SDKNOTINITIALIZED", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                            }
                            return;

                        }

                        // wic and targeting are assigned only on this path; processIntent and
                        // every method it reaches rely on them being set.
                        wic = application.getWicController();
                        targeting = application.getTargeting();
                        DebugLog.debug("PhoneStateReceiver", "RECEIVE: ");
                        processIntent(intent);

                        DebugLog.debug("PhoneStateReceiver", "SdkInitialized: " + clientConfig.getActivationConfig().isSdkInitialized());
                    } catch (Throwable thrown)
                    {
                        throw sneakyThrow(thrown);
                    }

                }
            });

        } catch (Exception e)
        {
            IntentUtil.sendExternalBroadcast(context, "CALL_EVENT_RECEIVER_ERROR", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
        }

    }

    /**
     * Handles one broadcast on the main thread. It first does the new-call bookkeeping and
     * user-state report, then runs the SMS-triggered aftercall, the active branch for
     * outgoing-call and phone-state actions, or the inactive branch that only sends no-show stats
     * and block checks. It is declared throws Throwable because the reflective lookup rethrows the
     * underlying cause.
     */
    private void processIntent(Intent intent) throws Throwable
    {
        DebugLog.debug("PhoneStateReceiver", "processIntent");


        // Compares the pre-broadcast previousState with the state just stored in onReceive. On a
        // new call the user state goes out upper-cased, so active_user becomes
        // CALL_STARTED_ACTIVE_USER, and unknown becomes CALL_STARTED_UNKNOWN.
        if (TelephonyUtil.isNewCall(previousState, phoneStateData.phoneState))
        {
            IntentUtil.sendExternalBroadcast(context, "CALL_STARTED_" + getUserState().toUpperCase(), IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
            // A broken_user gets its call settings switched on by activateSilently in either case.
            // Only campaign users also record the attempt, in the field and in ActivationConfig;
            // that record later overrides the disabled check, and determineUserState keeps
            // returning broken_user.
            if (getUserState().equals("broken_user"))
            {
                if (!CampaignUtil.isCampaignUser(context))
                {
                    activateSilently();
                } else
                {
                    IntentUtil.sendExternalBroadcast(context, "WB_ATTEMPT_STARTED", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                    activateSilently();
                    wbAttempted = true;
                    clientConfig.getActivationConfig().setWbAttempted(true);
                }
            }

            // An accepted EULA condition marks the handshake as existing, and this runs again on
            // every new call.
            if (Calldorado.getAcceptedConditions(context).get(Calldorado.Condition.EULA))
            {
                clientConfig.getActivationConfig().setHandshakeExists(true);
            }

        } else
        {
            // Outside a new call the flag is read back from the persisted config, so an attempt
            // made at call start still applies to the later broadcasts of the same call.
            wbAttempted = clientConfig.getActivationConfig().isWbAttempted();
        }

        if (phoneStateData != null)
        {
            // The blocked flag is cleared on every broadcast, before any block check here runs, so
            // a block set by an earlier broadcast does not steer this broadcast's decisions.
            phoneStateData.setBlocked2(false);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            DebugLog.debug("PhoneStateReceiver", "CanDrawOverlay=" + PermissionHelper.canDrawOverlays(context));

        }
        // This extra skips all state handling and runs the call-ended path directly, reported as
        // CALL_ENDED_ACFROMSMS.
        if (intent.getBooleanExtra("shouldTriggerAcFromSms", false))
        {
            DebugLog.debug("PhoneStateReceiver", "processIntent()   starting Aftercall after sending a sms");
            sendCallEndedBroadcast("ACFROMSMS");
            onCallEnded();
        } else
        {


            f_2.a(new StringBuilder("isDisabled = ").append(settingsHandler.isAllCallsDisabled())
                    .append(", blockActivated = "), clientConfig.getCallBlockConfig().blockActivated, "PhoneStateReceiver");

            boolean isDisabled = settingsHandler.isAllCallsDisabled();
            DebugLog.debug("PhoneStateReceiver", "!Util.isCalldoradoAccepted(context) = " + PermissionsUtil.isCalldoradoAccepted(context));

            // Blocking counts as active on its own when the call-block config is on, the SDK has
            // all calls disabled or is not activated, and no wb attempt overrides that. For
            // example blockActivated true, disabled true and wbAttempted false set the flag.
            if (clientConfig.getCallBlockConfig().blockActivated
                    && (isDisabled || !clientConfig.getActivationConfig().isCalldoradoActivated())
                    && !wbAttempted)
            {
                blockingActivated = true;
                f_2.a(new StringBuilder("blockingButNotCdoActivated = "), blockingActivated, "PhoneStateReceiver");

            }

            StatsHelper.sendStats(context, "Phone State");


            DebugLog.debug("PhoneStateReceiver", "PermissionsUtil.isCalldoradoAccepted(context) = " + PermissionsUtil.isCalldoradoAccepted(context));
            // Java precedence reads this as (not disabled and activated) or wbAttempted, so a
            // pending wb attempt enters the active branch even when all calls are disabled. That
            // is why the outgoing case below still checks isDisabled.
            if (!isDisabled
                    && clientConfig.getActivationConfig().isCalldoradoActivated()
                    || wbAttempted)
            {

                if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction()))
                {
                    DebugLog.verbose("PhoneStateReceiver", "ACTION NEW_OUTGOING_CALL");
                    DebugLog.debug("PhoneStateReceiver", "Intent extra: "
                            + TelephonyUtil.getExtrasString(intent));


                    // Reached here only through wbAttempted. The outgoing call is reported as a
                    // disabled no-show and no number is stored for it.
                    if (isDisabled)
                    {
                        DebugLog.debug("PhoneStateReceiver", "cdo deactivated2");
                        StatsReceiver.sendDisabledEvent(context);
                        StatsReceiver.sendEvent(context, "noshow", null);
                        IntentUtil.sendExternalBroadcast(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                    } else
                    {

                        // The dialled number comes from EXTRA_PHONE_NUMBER and falls back to the
                        // resultData extra when that extra is absent.
                        String phoneNumber = intent
                                .getStringExtra(Intent.EXTRA_PHONE_NUMBER);

                        DebugLog.debug("PhoneStateReceiver", "Previous saved number: "
                                + phoneStateData.phoneNumber);

                        String resultData = intent.getStringExtra("resultData");
                        LogHelper.logValue(resultData, "Extra result data: ", "PhoneStateReceiver");
                        if (phoneNumber == null)
                        {
                            phoneNumber = resultData;
                        }

                        DebugLog.debug("PhoneStateReceiver", "EXTRA_PHONE_NUMBER: " + phoneNumber);

                        // The trimmed number replaces any number an earlier broadcast stored, with
                        // no active guard, and the call is marked outgoing before its phone-state
                        // broadcasts arrive.
                        String trimmed = TelephonyUtil.trimNumber(phoneNumber);
                        LogHelper.logValue(trimmed, "trimmed: ", "PhoneStateReceiver");
                        phoneStateData.setPhoneNumber2(trimmed);
                        phoneStateData.setIncomingCall2(false);

                        String decodedValue;
                        try
                        {
                            // decodeString builds a class name and a method name from the byte
                            // table. The low bit of DECODE_SEED is the class offset, and table
                            // element 38 is both seed and length key. The method is looked up with
                            // no parameter types and invoked with context as its target, so
                            // context must be an instance of that class.
                            byte offset = (byte) (DECODE_SEED & 1);
                            byte[] encoded = ENCODED_STRINGS;
                            byte seed = encoded[38];
                            Class<?> decodedClass = Class.forName(decodeString(offset, seed, seed));
                            byte methodOffset = encoded[38];
                            byte methodSeed = (byte) (methodOffset + 1);
                            decodedValue = (String) decodedClass.getMethod(decodeString(methodOffset, methodSeed, methodSeed), null)
                                    .invoke(context, null);
                        } catch (Throwable e)
                        {
                            // Reflection wraps failures of the invoked method in an
                            // InvocationTargetException. Rethrowing the cause surfaces the
                            // original error, and lookup failures that have no cause are rethrown
                            // unchanged; either one ends processIntent and reaches the runnable in
                            // onReceive.
                            Throwable cause = e.getCause();
                            if (cause != null)
                            {
                                throw cause;
                            }
                            throw e;
                        }

                        // When RegionCheck.isActive accepts the reflected string, any blocked flag
                        // set for this outgoing call is cleared again.
                        if (RegionCheck.isActive(decodedValue))
                        {
                            DebugLog.verbose("PhoneStateReceiver", "!!!!!!!!!!!!IN CIAx2!!!!!!!!!!!");
                            if (phoneStateData.blocked)
                            {
                                phoneStateData.setBlocked2(false);
                            }
                        }

                    }

                } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction()))
                {
                    DebugLog.verbose("PhoneStateReceiver", "ACTION PHONE_STATE");
                    DebugLog.debug("PhoneStateReceiver", "Intent extra: " + TelephonyUtil.getExtrasString(intent));

                    // currentState is read again from the intent rather than from phoneStateData,
                    // although onReceive already stored the same value.
                    int currentState = TelephonyUtil.getCallState(intent);

                    // The string mapping only feeds the log line below. Any value other than
                    // ringing or offhook, unknown values included, logs as idle.
                    String stateString = TelephonyManager.EXTRA_STATE_IDLE;

                    switch (currentState)
                    {
                        case TelephonyManager.CALL_STATE_RINGING:
                            stateString = TelephonyManager.EXTRA_STATE_RINGING;
                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            stateString = TelephonyManager.EXTRA_STATE_OFFHOOK;
                            break;
                    }

                    e_2.a(new StringBuilder("currentState: "), stateString, "PhoneStateReceiver");
                    // On the first broadcast of a new call the number from the previous call is
                    // dropped, unless phoneStateData.active shows a call already in progress, so
                    // an old number cannot attach to the new call.
                    if (TelephonyUtil.isNewCall(previousState, currentState))
                    {
                        phoneStateData.setPhoneState(currentState);
                        DebugLog.debug("PhoneStateReceiver", "First broadcast, resetting phonenumber");
                        if (!phoneStateData.active)
                        {
                            phoneStateData.setPhoneNumber2(null);
                        }
                    }

                    DebugLog.debug("PhoneStateReceiver", "phoneStateData.getRawPhoneNumber(): " + phoneStateData.phoneNumber);

                    // The incoming number is read only while no number is stored, so the first
                    // number seen for a call wins. number stays null otherwise, and that steers
                    // the choice among the branches below.
                    String number = null;
                    Bundle extras = intent.getExtras();
                    if (extras != null)
                    {

                        if (TextUtils.isEmpty(phoneStateData.phoneNumber))
                        {
                            number = intent.getExtras().getString(
                                    TelephonyManager.EXTRA_INCOMING_NUMBER);
                        }
                    }

                    DebugLog.verbose("PhoneStateReceiver", "Phone number = " + number);
                    if (number != null)
                    {
                        if (!phoneStateData.active)
                        {
                            phoneStateData.setPhoneNumber2(number);
                        }
                    }

                    // The branches below sort each broadcast: a non-idle transition with a known
                    // number, a transition to idle, a repeated non-idle state that now carries a
                    // number, a transition without a number, and a pure duplicate. For example, a
                    // ringing broadcast without a number takes the fourth branch; when
                    // isStateChanged reports no change, a second ringing broadcast carrying the
                    // number takes the third.
                    if (currentState != TelephonyManager.CALL_STATE_IDLE
                            && TelephonyUtil.isStateChanged(previousState, currentState)
                            && !TextUtils.isEmpty(phoneStateData.phoneNumber))
                    {
                        DebugLog.debug("PhoneStateReceiver", "Broadcast handling - got the number in the first broadcast");

                        // Marking the call active freezes the stored number, because every later
                        // write of phoneNumber in this branch is guarded by !active.
                        phoneStateData.setPhoneState(currentState);
                        phoneStateData.setActive(true);

                        onCallStateChanged(currentState);
                    } else if (currentState == TelephonyManager.CALL_STATE_IDLE
                            && TelephonyUtil.isStateChanged(previousState, currentState))
                    {
                        DebugLog.debug("PhoneStateReceiver", "Broadcast handling - is in idle state");


                        // The idle state is stored before onCallStateChanged, so its IDLE case and
                        // onCallEnded see the shared state already idle.
                        phoneStateData.setPhoneState(currentState);
                        onCallStateChanged(currentState);
                    } else if (!TelephonyUtil
                            .isStateChanged(previousState, currentState)
                            && number != null
                            && currentState != TelephonyManager.CALL_STATE_IDLE)
                    {
                        e_2.a(new StringBuilder("Broadcast handling - second broadcast with number "),
                                phoneStateData.phoneNumber, "PhoneStateReceiver");
                        // The block check uses the number from this broadcast, because this is the
                        // first broadcast of the call that carries it.
                        BlockHandler.check(context, phoneStateData, number);

                        // The search is started only while the call is not yet active, so it runs
                        // once per call. A stored formattedNumber, when present, is used instead
                        // of normalizing the raw number.
                        if (!phoneStateData.active)
                        {
                            String formattedNumber = TelephonyUtil.normalizeNumber(phoneStateData.phoneNumber);
                            if (!TextUtils.isEmpty(phoneStateData.formattedNumber))
                            {
                                formattedNumber = phoneStateData.formattedNumber;
                            }

                            // Valid, non-emergency numbers start a search. With active call
                            // settings it starts only while the WIC is active, passing true;
                            // otherwise it follows the call direction, incoming gated by the
                            // missed-calls setting and outgoing by the dismissed-calls setting.
                            if (TelephonyUtil.isValidNumber(formattedNumber))
                            {
                                if (!TelephonyUtil.isEmergencyNumber(CalldoradoApplication.getInstance(context).getSimCountry(context), formattedNumber))
                                {
                                    if (settingsHandler.hasActiveCallSettings())
                                    {
                                        if (wic.isActive)
                                        {
                                            startSearchFromPostPopulate(formattedNumber, true);
                                        }
                                    } else
                                    {
                                        if (phoneStateData.incomingCall)
                                        {
                                            if (settingsHandler.isMissedCallsEnabled())
                                            {
                                                startSearchFromPostPopulate(formattedNumber, false);
                                            }
                                        } else
                                        {
                                            if (settingsHandler.isDismissedCallsEnabled())
                                            {
                                                startSearchFromPostPopulate(formattedNumber, false);
                                            }
                                        }
                                    }

                                } else
                                {
                                    // Emergency numbers tear down the WIC. Exceptions from destroy
                                    // are swallowed, so the active flag below is still set.
                                    DebugLog.debug("PhoneStateReceiver", "postPopulateTheWic - emergency number!");
                                    try
                                    {
                                        wic.destroy("Emergency");
                                    } catch (Exception ignored)
                                    {
                                    }
                                }
                            } else
                            {
                                DebugLog.debug("PhoneStateReceiver", "postPopulateTheWic - Valid phonenumber");
                            }
                        }

                        // Once a number is stored, later broadcasts leave number null, so repeats
                        // of this state fall through to the duplicate branch and do not start a
                        // second search.
                        if (!TextUtils.isEmpty(phoneStateData.phoneNumber))
                        {
                            phoneStateData.setActive(true);
                        }

                    } else if (TelephonyUtil.isStateChanged(previousState, currentState))
                    {
                        // A transition without any number still drives the call lifecycle; the
                        // number can arrive in a later broadcast of the same state.
                        DebugLog.debug("PhoneStateReceiver", "Broadcast handling - no number in the first broadcast, changing state");
                        onCallStateChanged(currentState);
                    } else
                    {
                        // For a duplicate while no number is known, and only with READ_CALL_LOG
                        // granted, the call log is queried. The callback fills in the number and
                        // starts a contact or network search.
                        DebugLog.debug("PhoneStateReceiver", "Broadcast handling - double broadcast...returning");
                        String phoneNumber = phoneStateData.phoneNumber;
                        if ((phoneNumber == null || TextUtils.isEmpty(phoneNumber)))
                        {
                            if (PermissionHelper.hasPermission(context, "android.permission.READ_CALL_LOG"))
                            {
                                CallLogHelper.getInstance(context).execute(new CallLogTask(new ThreadWorkListener()
                                {
                                    @Override
                                    public void onThreadWorkFinished(Object o)
                                    {
                                        DebugLog.debug("PhoneStateReceiver", "onThreadWorkFinished()");
                                        if (o instanceof CallLogObject)
                                        {
                                            CallLogObject callLogObject = (CallLogObject) o;
                                            String rawNumber = callLogObject.number;

                                            DebugLog.debug("PhoneStateReceiver", "number = " + rawNumber);
                                            if (!TextUtils.isEmpty(rawNumber))
                                            {
                                                // The log number is trimmed, then normalized. After
                                                // the '+' is removed, the rest must be all digits
                                                // and parse to a positive long: '+4512345678' passes
                                                // as 4512345678, '-1' fails isDigitsOnly, '0' has
                                                // signum 0, and both are logged as hidden. A lone
                                                // '+' or more than 19 digits makes Long.valueOf
                                                // throw NumberFormatException.
                                                String number = TelephonyUtil.normalizeNumber(TelephonyUtil.trimNumber(rawNumber));

                                                DebugLog.debug("PhoneStateReceiver", "number normalized and trimmed = " + number);

                                                // The stored number is checked again when the
                                                // callback runs, so a number already stored is never
                                                // replaced by the log entry.
                                                if (!TextUtils.isEmpty(number) && TextUtils.isEmpty(phoneStateData.phoneNumber))
                                                {
                                                    String digits = number.replace("+", "");
                                                    if (TextUtils.isDigitsOnly(digits)
                                                            && (Math.signum(Long.valueOf(digits)) == 1.0))
                                                    {
                                                        DebugLog.debug("PhoneStateReceiver",
                                                                "onThreadWorkFinished: Math.signum(Long.valueOf(number) = " + Math.signum(Long.valueOf(digits)));
                                                        DebugLog.debug("PhoneStateReceiver", "Doing post-search with " + number);


                                                        if (!phoneStateData.active)
                                                        {
                                                            phoneStateData.setPhoneNumber2(number);
                                                        }

                                                        // Contacts get a local contact search that is stored
                                                        // in the config and announced with
                                                        // notifySearchReady. Other numbers go to
                                                        // SearchReceiver, whose third argument is true for
                                                        // outgoing calls.
                                                        if (ContactApi.getInstance().getContact(context, number) != null)
                                                        {
                                                            Search search = Search.createContactSearch(context, number, number, false);

                                                            clientConfig.getSearchConfig().setSearch(search, "PhoneStateReceiver 3");

                                                            Search.notifySearchReady(context);
                                                            return;

                                                        }
                                                        SearchReceiver.sendSearchBroadcast(context, number, !phoneStateData.incomingCall);
                                                        return;
                                                    }
                                                    DebugLog.warn("PhoneStateReceiver", "onThreadWorkFinished: number is hidden");
                                                }

                                            }
                                            return;
                                        }
                                        // Reached when the task delivers anything other than a
                                        // CallLogObject, null included.
                                        DebugLog.debug("PhoneStateReceiver", "onThreadWorkFinished: number invalid!");
                                    }
                                }));
                            }
                        }
                    }
                }
            } else
            {
                // Inactive branch: only stats, the upgrade check and the standalone block check
                // run here; no WIC or search is started.
                DebugLog.debug("PhoneStateReceiver", "cdo deactivated1");

                if (isDisabled)
                {
                    // A missed-calls flag value of exactly 4 sends upgrade stats with "install";
                    // other values send nothing here.
                    int missedCallsSetting = settingsHandler.getMissedCallsFlag().getValue();
                    if (missedCallsSetting == 4)
                    {
                        UpgradeUtil.sendUpgradeStats(context, "install");
                    }
                }
                // The stats and block check run once per call, on its first phone-state broadcast;
                // outgoing-call broadcasts and repeated states pass through without effect.
                int currentState = TelephonyUtil.getCallState(intent);
                if (TelephonyUtil.isNewCall(previousState, currentState))
                {
                    if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction()))
                    {

                        // Only a start from idle into ringing or offhook triggers the upgrade
                        // check.
                        if (previousState == TelephonyManager.CALL_STATE_IDLE
                                && (currentState == TelephonyManager.CALL_STATE_RINGING
                                || currentState == TelephonyManager.CALL_STATE_OFFHOOK))
                        {
                            UpgradeUtil.checkUpgrade(context, "PhoneStateReceiver");
                        }
                        DebugLog.debug("PhoneStateReceiver", "sending noactivation stats");
                        if (isDisabled)
                        {
                            StatsReceiver.sendEvent(context, "noshow_settings", null);
                        }


                        StatsReceiver.sendEvent(context, "noshow_noactivation", null);
                        IntentUtil.sendExternalBroadcast(context, "noshow_noactivation", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                        if (isDisabled)
                        {
                            StatsReceiver.sendDisabledEvent(context);
                        }


                        f_2.a(new StringBuilder("blockingButNotCdoActivated = "), blockingActivated, "PhoneStateReceiver");

                        // Blocking still works while the SDK is inactive. By precedence the test
                        // is mode 2, or mode 1 with blockActivated; mode 0 never checks. The
                        // number comes only from this broadcast's EXTRA_INCOMING_NUMBER, so a
                        // broadcast without it skips the check.
                        if (blockingActivated)
                        {
                            StatsReceiver.sendEvent(context, "noshow", null);
                            IntentUtil.sendExternalBroadcast(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                            int blockMode = application.getConfigs().getCallBlockConfig().blockMode;

                            if (blockMode != 0)
                            {
                                if (blockMode == 2
                                        || blockMode == 1
                                        && application.getConfigs().getCallBlockConfig().blockActivated)
                                {
                                    String number = null;
                                    if (intent.getExtras() != null)
                                    {
                                        number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                                    }

                                    LogHelper.logValue(number, "number = ", "PhoneStateReceiver");
                                    if (number != null)
                                    {
                                        DebugLog.debug("PhoneStateReceiver", "Checking block");
                                        BlockHandler.check(context,
                                                phoneStateData,
                                                number);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Deal with actual aftercall usage
     */
    public final void onCallStateChanged(int state)
    {
        // Only the three standard call states are handled; any other value does nothing. Idle
        // closes the call and ends in onCallEnded, offhook stamps the start time, and ringing
        // starts an incoming call.
        switch (state)
        {
            case TelephonyManager.CALL_STATE_IDLE:

                DebugLog.debug("PhoneStateReceiver", "Destroyed from CALL_STATE_IDLE");
                // The WIC is torn down and the active flag dropped first, so the next call's
                // number can be stored again.
                phoneStateData.setActive(false);
                wic.destroy("CALLSTATE IDLE");

                // Call length is hangup time minus the last stamped start. Offhook restamps that
                // start, so an answered incoming call measures talk time: ringing at 0 ms, offhook
                // at 5000 ms and idle at 65000 ms give 60000 ms.
                long callHangupTimeInMs = System.currentTimeMillis();
                long callLength = callHangupTimeInMs
                        - phoneStateData.timeWhenCallWasInitiated;

                phoneStateData.setCurrentCallLength(callLength);
                // An incoming call counts as successful exactly when the previous state was
                // offhook, meaning it was answered; ringing straight to idle counts as not
                // successful.
                if (phoneStateData.incomingCall)
                {
                    DebugLog.debug("PhoneStateReceiver", "CALL_STATE_IDLE 1");
                    boolean isCurrentCallCompleted;
                    if (previousState == TelephonyManager.CALL_STATE_OFFHOOK)
                    {
                        DebugLog.debug("PhoneStateReceiver", "CALL_STATE_IDLE 2");
                        isCurrentCallCompleted = true;
                        phoneStateData.setLastCallSuccessful(isCurrentCallCompleted);
                    } else
                    {
                        e_2.a(new StringBuilder("CALL_STATE_IDLE 3      previousState = ").append(previousState)
                                        .append(",     callLengthInMs = ").append(callLength).append(",   phoneNumber="),
                                phoneStateData.phoneNumber, "PhoneStateReceiver");
                        isCurrentCallCompleted = false;
                        phoneStateData.setLastCallSuccessful(isCurrentCallCompleted);
                    }
                } else
                {
                    // An outgoing call counts only when the previous state was offhook and the
                    // call lasted longer than completedCallTimeMs: 12000 ms against 10000 ms is
                    // true. If the previous state was not offhook, lastCallSuccessful keeps its
                    // earlier value.
                    DebugLog.debug("PhoneStateReceiver", "CALL_STATE_IDLE 4");

                    if (previousState == TelephonyManager.CALL_STATE_OFFHOOK)
                    {
                        DebugLog.debug("PhoneStateReceiver", "CALL_STATE_IDLE 5");

                        phoneStateData.setCurrentCallLength(callLength);
                        boolean isCurrentCallCompleted = callLength > clientConfig.getSearchConfig().completedCallTimeMs;
                        phoneStateData.setLastCallSuccessful(isCurrentCallCompleted);
                    }
                }

                // The formatter only renders millisecond values for the verbose log below and has
                // no effect on any decision.
                DateFormat formatter = new SimpleDateFormat(
                        "HH:mm:ss.SSS", Locale.US
                );

                String completedCall = "";

                if (phoneStateData.incomingCall)
                {
                    completedCall = "incoming completed call: " + phoneStateData.isLastCallSuccessful()
                            + " because " + ((phoneStateData.isLastCallSuccessful() ? "call was picked up" : "call was refused"));
                } else
                {
                    completedCall = "outgoing completed call: " + (phoneStateData.isLastCallSuccessful())
                            + " because " + formatter.format(callLength) + " > " + formatter.format(clientConfig.getSearchConfig().completedCallTimeMs);
                }
                DebugLog.verbose("PhoneStateReceiver", "PhoneStateData.getTimeWhenCallWasInitiated(): " + formatter.format(phoneStateData.timeWhenCallWasInitiated)
                        + "\nPhoneStateReceiver callHangupTimeInMs: " + formatter.format(callHangupTimeInMs)
                        + "\nclientConfig.getCompletedCallTimeConstantMs(): " + formatter.format(clientConfig.getSearchConfig().completedCallTimeMs)
                        + "\nCallLength without reading the log: " + formatter.format(callLength)
                        + "\n" + completedCall
                );

                // Calls longer than eventCallLengthSec seconds are stored as a phone-call event,
                // with the stored number as source. A value of 30 gives a 30000 ms threshold, so a
                // 45000 ms call is inserted. The shared EventModel.DATE_FORMAT is switched to UTC
                // before it formats the current time.
                if (callLength > clientConfig.getSearchConfig().eventCallLengthSec * 1000)
                {

                    String missedCallSource = phoneStateData.phoneNumber;
                    DateFormat dateFormat = EventModel.DATE_FORMAT;
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String date = dateFormat.format(Calendar.getInstance().getTime());
                    EventModel.Type type = EventModel.Type.UNKNOWN;
                    EventDao.getInstance(context).insert(new EventModel(type, false, false, false, EventModel.Source.PHONECALL, date, "unknown", missedCallSource));
                }


                DebugLog.debug("PhoneStateReceiver", "CALL_STATE_IDLE 6 previousState=" + previousState + ", state=" + state);
                // The local and shared states are both set to idle before onCallEnded, because
                // startAftercallActivity opens the aftercall only when the shared PhoneStateData
                // reads idle.
                previousState = state;
                phoneStateData.setPhoneState(state);

                onCallEnded();

                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:

                // Offhook always restamps the start time. For an incoming call this happens on
                // answer, so the measured length leaves out the ringing; ringing to offhook does
                // not start the call again.
                phoneStateData.setTimeWhenCallWasInitiated2(System.currentTimeMillis());
                DebugLog.debug("PhoneStateReceiver", "CALL_STATE_OFFHOOK 1");
                // Idle -> offhook starts an outgoing call.
                if (previousState == TelephonyManager.CALL_STATE_IDLE)
                {
                    onCallStarted(false);
                }

                break;
            case TelephonyManager.CALL_STATE_RINGING:
                DebugLog.debug("PhoneStateReceiver", "CALL_STATE_RINGING 1");
                // Each ringing transition that reaches here starts the call as incoming, which
                // runs resetValues and the block checks.
                onCallStarted(true);
                break;
        }
    }


    /**
     * Deals with the onCallStarted process.
     *
     * @param incomingCall tells us whether its an incoming or outgoing call
     */
    public final void onCallStarted(boolean incomingCall)
    {
        // The outer try rethrows any Throwable unchecked through sneakyThrow. The inner try
        // already catches and logs plain Exceptions, including a reflected cause that is an
        // Exception, so only Errors and other non-Exception throwables escape.
        try
        {
            try
            {
                DebugLog.debug("PhoneStateReceiver", "onCallStarted: " + phoneStateData);

                // Setting standard values
                resetValues(incomingCall);

                // The WIC is shown before any block check, for both call directions, whenever call
                // settings are active.
                if (SettingsHandler.getInstance(context).hasActiveCallSettings())
                {
                    wic.show(context);
                } else
                {
                    DebugLog.debug("PhoneStateReceiver", "onCallStarted: WIC IS DISABLED IN SETTINGS");
                }
                if (incomingCall)
                {

                    // resetValues leaves phoneNumber alone, so this is whatever processIntent
                    // stored, and it can be null after a first broadcast without a number.
                    final String phoneNumber = phoneStateData.phoneNumber;

                    String decodedValue;
                    // Same reflective lookup as in the outgoing branch of processIntent; its
                    // string result chooses between the RegionCheck path and the block-mode path.
                    try
                    {
                        byte offset = (byte) (DECODE_SEED & 1);
                        byte[] encoded = ENCODED_STRINGS;
                        byte seed = encoded[38];
                        Class<?> decodedClass = Class.forName(decodeString(offset, seed, seed));
                        byte methodOffset = encoded[38];
                        byte methodSeed = (byte) (methodOffset + 1);
                        decodedValue = (String) decodedClass.getMethod(decodeString(methodOffset, methodSeed, methodSeed), null)
                                .invoke(context, null);
                    } catch (Throwable e)
                    {
                        Throwable cause = e.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw e;
                    }

                    // When RegionCheck accepts the result the number is always block-checked.
                    // Otherwise the block mode decides as in processIntent: 2 always, 1 only with
                    // blockActivated, 0 never.
                    if (RegionCheck.isActive(decodedValue))
                    {
                        DebugLog.debug("PhoneStateReceiver", "CIA activated");


                        BlockHandler.check(context, phoneStateData, phoneNumber);

                    } else
                    {
                        int blockMode = clientConfig.getCallBlockConfig().blockMode;
                        if (blockMode == 0)
                        {
                            // do nothing
                        } else
                        {
                            if (blockMode == 2
                                    || blockMode == 1
                                    && clientConfig.getCallBlockConfig().blockActivated)
                            {
                                DebugLog.debug("PhoneStateReceiver", "Checking block");


                                BlockHandler.check(context, phoneStateData, phoneNumber);
                            }
                        }
                    }
                    // When blocking is active without the SDK, an incoming call ends here as a
                    // blocked no-show, skipping the call intent, the search and the first-call
                    // event.
                    if (blockingActivated)
                    {
                        StatsReceiver.sendNoShowEvent(context, "noshow_blocked");
                        IntentUtil.sendExternalBroadcast(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                        return;
                    }
                }

                // The call intent goes out only for calls that are not blocked, on platforms below
                // Android 10 or with background permission granted, and only while callIntentMode
                // is not 3.
                if (!phoneStateData.blocked)
                {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || BackgroundPermission.isGranted(context))
                    {
                        if (clientConfig.getServerConfig().callIntentMode != 3)
                        {
                            CalldoradoApplication.sendCallIntent(context, "START_CALL_INTENT");

                        }
                    }
                }


                // The shared IntentChainReceiver pool is cleared at call start, so entries from a
                // previous call cannot reach this one; removeAll with the pool itself empties it.
                if (!IntentChainReceiver.phoneHelper.isEmpty())
                {
                    DebugLog.verbose("PhoneStateReceiver", "Emptying pool containing = "
                            + IntentChainReceiver.phoneHelper.describe());


                    IntentChainReceiver.phoneHelper.removeAll(IntentChainReceiver.phoneHelper);
                }


                // A clid equal to "0" (compareTo returns 0 only for equal strings) or an
                // incomplete handshake means activation is not finished. The referral is then
                // fetched and permissions are handled from its callback, and no search runs. A
                // null clid skips the first test, so only the handshake decides.
                if ((application.getConfigs().getActivationConfig().getClid() != null && "0".compareTo(
                        application.getConfigs().getActivationConfig().getClid()) == 0)
                        || !application.getConfigs().getActivationConfig().isHandshakeCompleted())
                {

                    DebugLog.debug("PhoneStateReceiver", " Clid = "
                            + application.getConfigs().getActivationConfig().getClid() + ", handshake = " + application.getConfigs().getActivationConfig().isHandshakeCompleted());


                    CampaignUtil.getReferral(context, new CampaignUtil.ReferralListener()
                    {
                        @Override
                        public final void onReferral(String clid)
                        {
                            CalldoradoPermissionHandler.handlePermissions(context, "PhoneStateReceiver");
                        }
                    });

                } else
                {

                    // Only numbers that normalize to a valid, non-emergency value are searched;
                    // emergency numbers are only logged.
                    String formattedNumber = TelephonyUtil.normalizeNumber(phoneStateData.phoneNumber);

                    if (TelephonyUtil.isValidNumber(formattedNumber))
                    {
                        if (!TelephonyUtil.isEmergencyNumber(CalldoradoApplication.getInstance(context).getSimCountry(context), formattedNumber))
                        {
                            DebugLog.debug("PhoneStateReceiver",
                                    " Phonenumber is valid " + formattedNumber);


                            boolean isContact = ContactApi.getInstance().getContact(context, formattedNumber) != null;
                            // Non-contacts get a network search. With delayWicSearch set, it is
                            // posted 1500 ms later on this thread's looper; otherwise it starts at
                            // once, but only if no search is stored, which resetValues cleared at
                            // call start.
                            if (!isContact)
                            {
                                if (clientConfig.getWicConfig().delayWicSearch)
                                {
                                    new android.os.Handler().postDelayed(new DispatchRunnable(this), 1500);
                                } else
                                {

                                    DebugLog.debug("PhoneStateReceiver", "Started call generate search");
                                    if (clientConfig.getSearchConfig().getSearch() == null)
                                    {
                                        SearchReceiver.sendSearchBroadcast(context, formattedNumber, !phoneStateData.incomingCall);

                                    }
                                }
                            }

                            // Targeting receives the normalized number for contacts and
                            // non-contacts alike.
                            targeting.setPhoneNumber(formattedNumber);

                            if (settingsHandler.hasActiveCallSettings())
                            {
                                settingsHandler.isContactsEnabled();
                            }

                            CallLogHelper.getInstance(context);
                            // Contacts get a local search whose first phone entry is overwritten
                            // with the raw stored number rather than the normalized one. It is
                            // stored only if no search exists yet.
                            if (isContact)
                            {
                                Search search = Search.createContactSearch(context, formattedNumber, phoneStateData.phoneNumber, false);
                                if (Search.hasResults(search) && ((Item) search.getItems().get(0)).hasPhones())
                                {
                                    ((Phone) ((Item) search.getItems().get(0)).getPhones().get(0)).setNumber(phoneStateData.phoneNumber);
                                }

                                if (search != null)
                                {
                                    DebugLog.verbose("PhoneStateReceiver", "onCallStarted search = " + search.toString());
                                }

                                if (clientConfig.getSearchConfig().getSearch() == null)
                                {
                                    clientConfig.getSearchConfig().setSearch(search, "PhoneStateReceiver 4");
                                }
                            }
                        } else
                        {

                            DebugLog.debug("PhoneStateReceiver",
                                    "Emergenzy number. Number is = " + formattedNumber);
                        }
                    }
                }

                DebugLog.debug("PhoneStateReceiver", "onCallStarted: " + phoneStateData.toString());
                // Runs once: the first call with the aftercall enabled clears firstTimeCall in
                // memory and in prefs, then reports first_time_phone_call to stats and externally,
                // so later calls skip this block.
                if (clientConfig.getSearchConfig().firstTimeCall && clientConfig.getAftercallConfig().isEnabled())
                {
                    SearchConfig searchConfig = clientConfig.getSearchConfig();
                    searchConfig.firstTimeCall = false;
                    ConfigPrefs.save("firstTimeCall", Boolean.FALSE, true, searchConfig.prefs);
                    StatsReceiver.sendEvent(context, "first_time_phone_call", null);
                    IntentUtil.sendExternalBroadcast(context, "first_time_phone_call", IntentUtil.EXTERNAL_BROADCAST_TYPE.firebase, "");
                }
                // Stats are sent from a new thread so the main thread, where this runs, does not
                // wait for sendStats.
                Thread t = new Thread()
                {
                    @Override
                    public final void run()
                    {
                        StatsHelper.sendStats(context, "PhoneStateReceiver");
                    }
                };
                t.start();

            } catch (Exception e)
            {
                DebugLog.error("PhoneStateReceiver", "onCallStarted failed: " + e);
                e.printStackTrace();
            }
        } catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the cached user state and computes it on first use. A failed or empty computation
     * yields "unknown", and because an empty cache is retried, determineUserState runs again on
     * each call until it produces a state.
     */
    public final String getUserState()
    {
        String state = "";
        try
        {
            if (userState.length() == 0)
            {
                determineUserState();
            }
            state = userState;
        } catch (Exception e)
        {
            state = userState;
        }

        if (state.length() == 0)
        {
            state = "unknown";
        }
        return state;
    }

    /**
     * Derives one of broken_user, install_protected, semi_inactive_user, semi_active_user,
     * active_user or inactive_user from the settings, the activation config, overlay permission
     * and the age of the call state. It caches the result in userState and returns it. Any
     * exception, such as a null defined campaign, returns an empty string and leaves the cache
     * unchanged.
     */
    public final String determineUserState()
    {
        try
        {
            boolean isOnlyContacts = settingsHandler.isOnlyContactsOrLocationEnabled();
            boolean isDisabledSetting = false;
            // isDisabledSetting is true when any one of the four call settings (dismissed, missed,
            // completed, unknown) is off.
            if (!settingsHandler.isDismissedCallsEnabled() || !settingsHandler.isMissedCallsEnabled()
                    || !settingsHandler.isCompletedCallsEnabled() || !settingsHandler.isUnknownCallsEnabled())
            {
                isDisabledSetting = true;
            }

            boolean doHandshakeExist = clientConfig.getActivationConfig().doesHandshakeExist();
            CalldoradoApplication.getInstance(context).isUpgradeDone();

            ActivationConfig upgradeConfig = clientConfig.getActivationConfig();
            int counter = ActivationConfig.flowCounter + 37;
            ActivationConfig.flowState = counter % 128;
            if ((counter % 2 == 0 ? 16 : 45) != 45)
            {
                throw null;
            }
            boolean doUpgradeExist = upgradeConfig.upgradeExists;

            ActivationConfig firstCallConfig = clientConfig.getActivationConfig();
            counter = ActivationConfig.flowCounter + 59;
            int state = ActivationConfig.flowState = counter % 128;
            long firstCallTimestamp = firstCallConfig.firstCallTimestamp;
            counter = state + 45;
            ActivationConfig.flowCounter = counter % 128;
            boolean doFirstAndSecondCallExist = firstCallTimestamp > 0L;

            ActivationConfig campaignConfig = clientConfig.getActivationConfig();
            counter = ActivationConfig.flowCounter + 67;
            state = ActivationConfig.flowState = counter % 128;
            long campaignTimestamp = campaignConfig.campaignTimestamp;
            counter = state + 37;
            ActivationConfig.flowCounter = counter % 128;
            boolean hasCampaignTimestamp = campaignTimestamp != 0L;

            boolean canDrawOverlay = PermissionHelper.canDrawOverlays(context);
            boolean hasDefaultFlagSet = settingsHandler.hasDefaultFlagSet();
            // Same two-hour test as in onReceive. When onReceive already found the state stale it
            // reset previousState to 0, so this test is then false; it can be true only if the
            // two-hour mark passes between the two checks.
            boolean timeSinceLastStateChangeTooLong = false;
            if (lastStateChangeTime > 0 && previousState > 0 &&
                    (System.currentTimeMillis() - lastStateChangeTime) > 7200000L)
            {
                timeSinceLastStateChangeTooLong = true;
            }


            boolean shouldBeDeactivated = clientConfig.getActivationConfig().isWbAttempted();
            String definedCampaign = clientConfig.getActivationConfig().getDefinedCampaign();

            // Both markers are written on the first evaluation, so in the branches below
            // doHandshakeExist and doUpgradeExist are always true. The handshake test in the
            // no-campaign branch always passes, and inactive_user is reached only through
            // isOnlyContacts.
            if (!doHandshakeExist)
            {
                clientConfig.getActivationConfig().setHandshakeExists(true);
                doHandshakeExist = true;
            }


            if (!doUpgradeExist)
            {
                clientConfig.getActivationConfig().markUpgradeExists();
                doUpgradeExist = true;
            }


            // Priority order: a wb attempt, then the default flag, then the no-campaign rules
            // (empty defined campaign and zero campaign timestamp), then the campaign rules.
            // Example: no campaign, not only-contacts, a fresh state, overlay granted and all four
            // settings on give active_user; missed calls off gives semi_active_user; no overlay
            // permission gives semi_inactive_user.
            if (shouldBeDeactivated)
            {
                userState = "broken_user";
            } else if (hasDefaultFlagSet)
            {
                userState = "install_protected";
            } else if (definedCampaign.length() <= 0 && !hasCampaignTimestamp)
            {
                if (!isOnlyContacts && !timeSinceLastStateChangeTooLong && doHandshakeExist)
                {
                    if (!canDrawOverlay)
                    {
                        userState = "semi_inactive_user";
                    } else
                    {
                        if (isDisabledSetting)
                        {
                            userState = "semi_active_user";
                        } else
                        {
                            userState = "active_user";
                        }
                    }
                } else
                {
                    // Without a campaign, only-contacts mode or a stale call state marks the user
                    // as broken, which processIntent answers with activateSilently.
                    userState = "broken_user";
                }
            } else if (!doUpgradeExist && !doFirstAndSecondCallExist || isOnlyContacts)
            {
                userState = "inactive_user";
            } else
            {
                if (!canDrawOverlay)
                {
                    userState = "semi_inactive_user";
                } else
                {
                    if (isDisabledSetting)
                    {
                        userState = "semi_active_user";
                    } else
                    {
                        userState = "active_user";
                    }
                }
            }

            return userState;
        } catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Turns on the missed, completed, dismissed, unknown and contacts settings, marks the
     * handshake for non-campaign users and returns true; any exception reports WB_RESULT_ERROR and
     * returns false. isOnlyContacts is read before the settings change, so
     * WB_RESULT_SETTINGS_REENABLED reports that only-contacts mode was on beforehand.
     */
    public final boolean activateSilently()
    {
        try
        {
            boolean doHandshakeExist = clientConfig.getActivationConfig().doesHandshakeExist();

            boolean isOnlyContacts = settingsHandler.isOnlyContactsOrLocationEnabled();

            settingsHandler.setMissedCalls(true);

            settingsHandler.setCompletedCalls(true);

            settingsHandler.setDismissedCalls(true);

            settingsHandler.setUnknownCalls(true);

            settingsHandler.setContacts(true);

            if (!CampaignUtil.isCampaignUser(context))
            {
                IntentUtil.sendExternalBroadcast(context, "WB_RESULT_ACTIVATED_SILENTLY", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                clientConfig.getActivationConfig().setHandshakeExists(true);
                doHandshakeExist = true;
            }

            // For campaign users doHandshakeExist keeps its stored value, so they get the
            // re-enabled report only if a handshake already existed.
            if (doHandshakeExist && isOnlyContacts)
            {

                IntentUtil.sendExternalBroadcast(context, "WB_RESULT_SETTINGS_REENABLED", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
            }


            return true;
        } catch (Exception e)
        {

            IntentUtil.sendExternalBroadcast(context, "WB_RESULT_ERROR", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

            return false;
        }
    }

    /**
     * Each call outcome uses this one naming scheme: "BLOCKED" goes out as CALL_ENDED_BLOCKED.
     */
    public final void sendCallEndedBroadcast(String s)
    {
        String call_ended = "CALL_ENDED_" + s;
        IntentUtil.sendExternalBroadcast(context, call_ended, IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
    }

    /**
     * Reset & attach standard variables and values to processing-units
     */
    public final void resetValues(boolean incomingCall)
    {


        DebugLog.debug("PhoneStateReceiver", "resetValues: start");

        // Per-call reset, called from onCallStarted at the start of every call. It must run before
        // the incoming number is used and before the search step, because it clears the stored
        // search, the contact cache, the formatted number and the blocked-number flag that those
        // steps read.
        AdFetcher.searchStarted = true;

        markInvestigationTime(context, "INVESTIGATION_KEY_LATEST_CALL_START");

        // enableWicStats is switched off in the default shared prefs for each new call; apply
        // writes asynchronously.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("enableWicStats", false);
        edit.apply();

        // The start time is stamped here, on ringing for incoming calls and on offhook for
        // outgoing ones; the offhook case in onCallStateChanged stamps it again when a call is
        // answered.
        phoneStateData.setTimeWhenCallWasInitiated2(System.currentTimeMillis());


        StatsLogFilter statsLogFilter;
        // The stats filter is built only when context, the application, its configs and
        // ConfigUtils' statsFilter all exist; without a filter the phonestate event counts as
        // disabled. When enabled, a ps_ringing_call event with the current time is queued to
        // StatsCommunicationService, for outgoing calls too.
        if (context != null && CalldoradoApplication.getInstance(context) != null
                && CalldoradoApplication.getInstance(context).getConfigs() != null
                && ConfigUtils.getInstance(context).statsFilter != null)
        {
            statsLogFilter = new StatsLogFilter(ConfigUtils.getInstance(context).statsFilter);
        } else
        {
            statsLogFilter = null;
        }
        if (statsLogFilter != null && statsLogFilter.isEnabled("phonestate"))
        {
            Intent statsIntent = new Intent(context, StatsCommunicationService.class);
            statsIntent.putExtra("com.calldorado.stats.receiver.extra.event_string", "ps_ringing_call");
            statsIntent.putExtra("PARAM_EXTRA_EVENT_TIMESTAMP", System.currentTimeMillis());
            StatsCommunicationService.enqueueWork(context.getApplicationContext(), statsIntent);
        } else
        {
            DebugLog.debug("StatsReceiver", "Logging disabled for - phonestate");
        }

        WicConfig wicConfig = clientConfig.getWicConfig();
        // The call start time is recorded as lastCallCommited in WicConfig, both in memory and in
        // prefs through ConfigPrefs.save.
        ConfigPrefs.save("lastCallCommited", wicConfig.lastCallCommitted = System.currentTimeMillis(), true, wicConfig.prefs);

        SmsConfig smsConfig = clientConfig.getSmsConfig();
        // waitForSms is reset to 0 so that a -1 left from a previous call cannot halt this call's
        // aftercall in startAftercallActivity.
        smsConfig.waitForSms = 0;
        ConfigPrefs.save("willWaitForSms", 0, true, smsConfig.prefs);


        DebugLog.debug("PhoneStateReceiver", "resetValues: 1");

        // Clearing the stored search lets the later getSearch() == null checks start a fresh
        // search for this call.
        clientConfig.getSearchConfig().setSearch(null, "PhoneStateReceiver 2");

        // The blocked-number flag is cleared so that the blocked path in onCallEnded reacts only
        // to a block set during this call.
        clientConfig.getBlockingConfig().setNumberBlocked(false);

        DebugLog.debug("PhoneStateReceiver", "resetValues: 2");

        phoneStateData.setFormattedNumber2(null);

        phoneStateData.setCurrentCallLength(0);


        SmsConfig wicSmsConfig = clientConfig.getSmsConfig();
        wicSmsConfig.acAfterSearchFromWic = false;
        ConfigPrefs.save("acAfterSearchFromWic", Boolean.FALSE, true, wicSmsConfig.prefs);


        AftercallConfig aftercallConfig = clientConfig.getAftercallConfig();
        ConfigPrefs.save("lastKnownAftercallTime", aftercallConfig.lastKnownAftercallTime = System.currentTimeMillis(), true, aftercallConfig.prefs);

        // searchInProgress is cleared so that onCallEnded does not take a search from an earlier
        // call as still running.
        IntentChainReceiver.searchInProgress = false;

        ContactApi.getInstance().setContact(null, false, "PhoneStateReceiver");

        // The call direction is set after all other per-call state is cleared; onCallStarted reads
        // it again through phoneStateData.incomingCall.
        phoneStateData.setIncomingCall2(incomingCall);


        application.setAftercallActive(false, "PhoneStateReceiver resetValues");


        DebugLog.debug("PhoneStateReceiver", "resetValues: end");

    }


    public final void onCallEnded()
    {
        // Hangup handling: stamps the hangup time, reports the call end and tears down the WIC,
        // then filters out emergency and blocked numbers before resolving a search and passing it
        // on. Any exception ends in CALL_ENDED_ERROR.
        try
        {
            DebugLog.debug("PhoneStateReceiver", " call ended");
            markInvestigationTime(context, "INVESTIGATION_KEY_LATEST_CALL_END");

            phoneStateData.setTimeAtHangup(System.currentTimeMillis());
            DebugLog.debug("PhoneStateReceiver", "blocked " + phoneStateData.blocked);

            StatsReceiver.sendCallEnded(context);

            phoneStateData.setActive(false);
            wic.destroy("CALLSTATE onCallEnded");

            String number = phoneStateData.phoneNumber;

            DebugLog.debug("PhoneStateReceiver", "PhoneStateData.phoneNumber: : " + number);
            // Emergency numbers set numberBlocked, report noshow and noshow_emergency, close any
            // open aftercall and stop here; resetValues clears numberBlocked at the next call
            // start.
            if (TelephonyUtil.isEmergencyNumber(CalldoradoApplication.getInstance(context)
                    .getSimCountry(context), number))
            {
                DebugLog.warn("PhoneStateReceiver", "Emergency number detected...returning");

                application.getConfigs().getBlockingConfig().setNumberBlocked(true);

                StatsReceiver.sendEvent(context, "noshow", null);
                IntentUtil.sendExternalBroadcast(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                StatsReceiver.sendEvent(context, "noshow_emergency", null);
                IntentUtil.sendExternalBroadcast(context, "noshow_emergency", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                sendCallEndedBroadcast("EMERGENCY");

                CallerIdActivity.closeAftercall(context);
                return;

            } else if (clientConfig.getBlockingConfig().numberBlocked)
            {
                DebugLog.debug("PhoneStateReceiver", "Number is blocked in phoneStateData...returning");

                clientConfig.getBlockingConfig().setNumberBlocked(false);

                StatsReceiver.sendEvent(context, "noshow", null);
                IntentUtil.sendExternalBroadcast(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                StatsReceiver.sendEvent(context, "noshow_blocked", null);
                IntentUtil.sendExternalBroadcast(context, "noshow_blocked", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                sendCallEndedBroadcast("BLOCKED");

                return;
            }

            // The mute flag lasts for one call: it is cleared in PhoneStateData and in the call
            // log helper at hangup.
            if (phoneStateData.mutePressed)
            {
                phoneStateData.setMutePressed(false);

                CallLogHelper.getInstance(context).setMuted(false);
            }

            ConfigSync.sync();

            // On Android 10 and newer without overlay permission a notification is shown instead,
            // but processing continues, so the steps below still run.
            boolean hasOverlayPermission = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && !Settings.canDrawOverlays(context))
            {
                hasOverlayPermission = false;
            }

            if (!hasOverlayPermission)
            {
                NotificationUtil.showAftercallNotification(context);
                sendCallEndedBroadcast("NOTIFICATION");
            }

            StatsReceiver.sendEvent(context, "phone_calls", null);
            IntentUtil.sendExternalBroadcast(context, "phone_calls", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

            // Order of search sources: a search still in progress uses Search.getCurrent();
            // otherwise the stored search is used. With none stored, a known contact goes straight
            // to the aftercall if the Contacts setting is enabled, and any other number falls back
            // to Search.getCurrent().
            if (IntentChainReceiver.searchInProgress)
            {
                DebugLog.debug("PhoneStateReceiver", "Search active ");
                onSearchResultReady(Search.getCurrent());

            } else
            {
                Search search = null;

                DebugLog.debug("PhoneStateReceiver", "Search received");
                search = clientConfig.getSearchConfig().getSearch();


                if (search == null)
                {

                    DebugLog.debug("PhoneStateReceiver", "Search is null");


                    if (ContactApi.getInstance().hasContact())
                    {
                        if (settingsHandler.settingsStore.get(new Setting("Contacts")).isEnabled())
                        {
                            startAftercallActivity("onCallEndedContactsEnabled");
                        } else
                        {
                            sendCallEndedBroadcast("CONTACTS_DISABLED");
                            DebugLog.debug("PhoneStateReceiver", "onCallEnded: Contacts disabled...not starting aftercall");

                        }
                    } else
                    {
                        DebugLog.debug("PhoneStateReceiver", "Search is not a contact");
                        onSearchResultReady(Search.getCurrent());
                    }

                } else
                {
                    onSearchResultReady(search);
                }
            }

            DebugLog.debug("PhoneStateReceiver", "onCallEnded: " + phoneStateData.toString());
        } catch (Exception e)
        {
            sendCallEndedBroadcast("ERROR");
        }

    }

    /**
     * Continues if search is ready.
     */
    public final void onSearchResultReady(Search search)
    {
        // Decides between aftercall and no-show from the search, call success, call direction and
        // the user's settings. A null search throws at its first use and ends in
        // CALL_ENDED_SEARCHERROR, like any other exception here.
        try
        {
            final String number = phoneStateData.phoneNumber;
            boolean unknownCallerFromServer = search.isUnknownCaller();
            DebugLog.debug("PhoneStateReceiver", "unknownCallerFromServer=" + unknownCallerFromServer);

            DebugLog.debug("PhoneStateReceiver", "searchResultReady: " + settingsHandler.toString());


            // The display name is written to the call log helper before any decision, so it is
            // recorded even when no aftercall follows.
            String displayName = search.getDisplayName(context);

            CallLogHelper.getInstance(context)
                    .setCallerName(number, displayName);

            // By precedence this is (unknown from server and not a contact) or an invalid number,
            // so an invalid number takes the unknown path even for a contact.
            if (unknownCallerFromServer && !search.isContact() || !TelephonyUtil.isValidNumber(number))
            {
                DebugLog.debug("PhoneStateReceiver", "Phonenumber is unknown");
                // Unknown caller, completed call: both the completed and the unknown setting are
                // needed to reach startUnknownActivity. A missing setting reports noshow_settings
                // and noshow and sends a CALL_ENDED_ reason.
                if (phoneStateData.isLastCallSuccessful())
                {
                    if (settingsHandler.isCompletedCallsEnabled())
                    {
                        DebugLog.debug("PhoneStateReceiver", "Setting Unknown = " + settingsHandler.isUnknownCallsEnabled());
                        if (settingsHandler.isUnknownCallsEnabled())
                        {
                            DebugLog.debug("PhoneStateReceiver", "Unknown is registered      isSettingNoAnswer = "
                                    + settingsHandler.isDismissedCallsEnabled() + ",     isCurrentCallCompleted = "
                                    + phoneStateData.isLastCallSuccessful()
                            );
                            startUnknownActivity("NoResAct onInCompleteCallEnded", search);
                            return;

                        } else
                        {
                            DebugLog.debug("PhoneStateReceiver",
                                    "Not showing aftercall due to setting deactivated for unknown caller");

                            CallerIdActivity.closeAftercall(context);
                            StatsReceiver.sendEvent(context, "noshow_settings", null);
                            IntentUtil.sendExternalBroadcast(context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                            StatsReceiver.sendEvent(context, "noshow", null);
                            IntentUtil.sendExternalBroadcast(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                            sendCallEndedBroadcast("UNKNOWN_DISABLED");
                        }
                    } else
                    {
                        DebugLog.debug("PhoneStateReceiver", "Not starting...settings completed off 1");

                        CallerIdActivity.closeAftercall(context);
                        StatsReceiver.sendEvent(context, "noshow_settings", null);
                        IntentUtil.sendExternalBroadcast(context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                        StatsReceiver.sendEvent(context, "noshow", null);
                        IntentUtil.sendExternalBroadcast(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                        sendCallEndedBroadcast("COMPLETED_DISABLED");
                    }
                } else if (phoneStateData.incomingCall
                        && settingsHandler.isMissedCallsEnabled()
                        || !phoneStateData.incomingCall
                        && settingsHandler.isDismissedCallsEnabled())
                {
                    startUnknownActivity("Starting unknown for incompleted missed or no answer", search);
                    return;
                } else
                {
                    DebugLog.debug("PhoneStateReceiver", "Not starting...settings off 2");

                    CallerIdActivity.closeAftercall(context);
                    StatsReceiver.sendEvent(context, "noshow_settings", null);
                    IntentUtil.sendExternalBroadcast(context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                    StatsReceiver.sendEvent(context, "noshow", null);
                    IntentUtil.sendExternalBroadcast(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                    if (phoneStateData.incomingCall)
                    {
                        sendCallEndedBroadcast("MISSEDCALL_DISABLED");
                    } else
                    {
                        sendCallEndedBroadcast("NOANSWER_DISABLED");
                    }
                    return;
                }
                return;
            }

            // Known caller, completed call: the completed-calls setting gates everything. Contacts
            // also need the contacts setting, while non-contacts go straight to the aftercall.
            if (phoneStateData.isLastCallSuccessful())
            {
                DebugLog.debug("PhoneStateReceiver",
                        "searchResultReady()  completed1");


                if (!settingsHandler.isCompletedCallsEnabled())
                {
                    DebugLog.debug("PhoneStateReceiver",
                            "Not showing AC. Completed call and completed call turned off in settings");

                    CallerIdActivity.closeAftercall(context);
                    StatsReceiver.sendEvent(context, "noshow_settings", null);
                    IntentUtil.sendExternalBroadcast(context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                    StatsReceiver.sendEvent(context, "noshow", null);
                    IntentUtil.sendExternalBroadcast(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                    sendCallEndedBroadcast("COMPLETED_DISABLED");
                } else
                {


                    DebugLog.debug("PhoneStateReceiver", "searchResultReady()");

                    if (search.isContact() && settingsHandler.isContactsEnabled())
                    {
                        DebugLog.debug("PhoneStateReceiver", "searchResultReady() for contact with enabled Contacts");

                        startAftercallActivity("isCurrentCallCompleted");
                    } else if (search.isContact()
                            && !settingsHandler.isContactsEnabled())
                    {
                        DebugLog.debug("PhoneStateReceiver", "searchResultReady() for contact but contacts disabled");
                        sendCallEndedBroadcast("CONTACTS_DISABLED");
                    } else
                    {
                        DebugLog.debug("PhoneStateReceiver",
                                "searchResultReady() for non Contacts");
                        startAftercallActivity("isCurrentCallCompleted");
                    }
                }

                // This combined flag only feeds the log line below and changes no decision.
                boolean isCompletedCallInContacts = settingsHandler.isCompletedCallsEnabled()
                        && settingsHandler.isContactsEnabled();

                DebugLog.debug("PhoneStateReceiver", "Call completed. Incoming=" + phoneStateData.incomingCall
                        + "," + "      currentSetting.isCompletedCallInContacts() = " +
                        isCompletedCallInContacts + ", "
                        + "      currentSetting.isUnknownCaller() = " + settingsHandler.isUnknownCallsEnabled());

                return;
            } else
            {
                // Known caller, incomplete call: contacts need the direction setting (missed for
                // incoming, dismissed for outgoing) together with the contacts setting, and
                // non-contacts need only the direction setting. A refusal also reports the
                // aftercall as skipped.
                boolean isMissedCallInContacts = settingsHandler.isMissedCallsEnabled()
                        && settingsHandler.isContactsEnabled();
                boolean isNoAnswerInContacts = settingsHandler.isDismissedCallsEnabled()
                        && settingsHandler.isContactsEnabled();

                if (search.isContact())
                {
                    if (phoneStateData.incomingCall && isMissedCallInContacts
                            || !phoneStateData.incomingCall && isNoAnswerInContacts)
                    {
                        DebugLog.debug("PhoneStateReceiver",
                                "Start aftercall from in-complete call with contact\nHere are the params: Incoming=" + phoneStateData.incomingCall + ", currentSetting.isMissedCallInContacts=" + isMissedCallInContacts
                                        + ", currentSetting.isNoAnswerInContacts=" + isNoAnswerInContacts);
                        startAftercallActivity("inCompletedCallServerResultReceived");
                        return;
                    }
                    DebugLog.warn("PhoneStateReceiver",
                            "Not starting activity.\nHere are the params: Incoming=" + phoneStateData.incomingCall + ", currentSetting.isMissedCallInContacts=" + isMissedCallInContacts
                                    + ", currentSetting.isNoAnswerInContacts=" + isNoAnswerInContacts);


                    CallerIdActivity.closeAftercall(context);
                    StatsReceiver.sendAftercallSkipped(context);
                    StatsReceiver.sendEvent(context, "noshow_settings", null);
                    IntentUtil.sendExternalBroadcast(context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                    StatsReceiver.sendEvent(context, "noshow", null);
                    IntentUtil.sendExternalBroadcast(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                    if (phoneStateData.incomingCall)
                    {
                        sendCallEndedBroadcast("MISSEDCALL_DISABLED");
                    } else
                    {
                        sendCallEndedBroadcast("NOANSWER_DISABLED");
                    }
                    return;

                } else
                {
                    if (phoneStateData.incomingCall
                            && settingsHandler.isMissedCallsEnabled()
                            || !phoneStateData.incomingCall
                            && settingsHandler.isDismissedCallsEnabled())
                    {
                        DebugLog.debug("PhoneStateReceiver", "Start aftercall from in-complete call with no contact\nHere are the params: Incoming=" + phoneStateData.incomingCall + ", currentSetting.isMissedCallInContacts=" + settingsHandler.isMissedCallsEnabled()
                                + ", currentSetting.isNoAnswerInContacts=" + settingsHandler.isDismissedCallsEnabled());
                        startAftercallActivity("inCompletedCallServerResultReceived");
                        return;
                    }
                    DebugLog.warn("PhoneStateReceiver",
                            "Not starting activity.\nHere are the params: Incoming=" + phoneStateData.incomingCall + ", currentSetting.isMissedCallInContacts=" + isMissedCallInContacts
                                    + ", currentSetting.isNoAnswerInContacts=" + isNoAnswerInContacts);
                    CallerIdActivity.closeAftercall(context);
                    StatsReceiver.sendAftercallSkipped(context);
                    StatsReceiver.sendEvent(context, "noshow_settings", null);
                    IntentUtil.sendExternalBroadcast(context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                    StatsReceiver.sendEvent(context, "noshow", null);
                    IntentUtil.sendExternalBroadcast(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                    if (phoneStateData.incomingCall)
                    {
                        sendCallEndedBroadcast("MISSEDCALL_DISABLED");
                    } else
                    {
                        sendCallEndedBroadcast("NOANSWER_DISABLED");
                    }
                    return;

                }
            }
        } catch (Exception e)
        {
            sendCallEndedBroadcast("SEARCHERROR");
        }
    }

    /**
     * Gate for unknown-caller aftercalls: the unknown setting must be on and the stored number
     * must not be in the no-show list, compared case-insensitively. Even then the aftercall opens
     * only when the shared state is idle and the search result code is not 101, or when the stored
     * number is invalid; any other case returns without a CALL_ENDED_ broadcast.
     */
    public final void startUnknownActivity(String callersource, Search search)
    {
        DebugLog.debug("PhoneStateReceiver", "startUnknown from: " + callersource);

        DebugLog.debug("PhoneStateReceiver", "shouldShowUnknown()");

        boolean shouldShow;
        if (settingsHandler.isUnknownCallsEnabled())
        {
            BlockingConfig blockingConfig = clientConfig.getBlockingConfig();
            // The no-show list is parsed lazily from the noShowList pref while holding noShowLock,
            // so concurrent callers load it only once. Bad JSON leaves it null and then no number
            // is filtered. The field itself is read after the lock is released.
            synchronized (blockingConfig.noShowLock)
            {
                if (blockingConfig.noShowList == null)
                {
                    try
                    {
                        // A missing or empty pref leaves noShowList null, so loading is tried
                        // again on the next call.
                        String string = blockingConfig.prefs.getString("noShowList", "");
                        if (string != null && !string.isEmpty())
                        {
                            blockingConfig.noShowList = NoShowList.fromJson(new JSONObject(string));
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        blockingConfig.noShowList = null;
                    }
                }
            }

            NoShowList noShowList = blockingConfig.noShowList;
            shouldShow = true;
            if (noShowList != null)
            {
                Iterator<String> iterator = noShowList.getNumbers().iterator();
                while (iterator.hasNext())
                {
                    if (iterator.next().equalsIgnoreCase(phoneStateData.phoneNumber))
                    {
                        DebugLog.warn("PhoneStateReceiver",
                                "Not starting activity since the number is in the no-show list...returning");

                        StatsReceiver.sendEvent(context, "noshow", null);
                        IntentUtil.sendExternalBroadcast(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                        StatsReceiver.sendEvent(context, "noshow_settings", null);
                        IntentUtil.sendExternalBroadcast(context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                        shouldShow = false;
                        break;
                    }
                }
            }
        } else
        {
            StatsReceiver.sendEvent(context, "noshow", null);
            IntentUtil.sendExternalBroadcast(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

            StatsReceiver.sendEvent(context, "noshow_settings", null);
            IntentUtil.sendExternalBroadcast(context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

            shouldShow = false;
        }

        if (shouldShow)
        {
            if (phoneStateData.phoneState == TelephonyManager.CALL_STATE_IDLE
                    && search.getResultCode().intValue() != 101)
            {
                startAftercallActivity("startUnknown");
                return;
            }
            if (!TelephonyUtil.isValidNumber(phoneStateData.phoneNumber))
            {

                startAftercallActivity("startUnknown");
                return;
            }
        } else
        {
            DebugLog.warn("PhoneStateReceiver", "Not starting unknown activity...");
        }

    }

    /**
     * Byte table read by decodeString; after the first character, each entry is a step added to
     * the running character value.
     */
    public static final byte[] ENCODED_STRINGS;
    /**
     * Only its lowest bit is used, as the class-name offset passed to decodeString.
     */
    public static final int DECODE_SEED;

    static
    {
        ENCODED_STRINGS = new byte[]{35, 71, -30, 24, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52,
                7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20,
                0};
        DECODE_SEED = 175;
    }

    /**
     * Builds a string of 23 - lengthKey * 9 characters whose first value is seed * 6 + 97. Each
     * later character adds the table entry at the next index minus 8, reading from one past 25 -
     * offset * 22. The hibyte String constructor turns each byte into a char in 0..255. A length
     * of zero or less throws.
     */
    public static String decodeString(short offset, short seed, short lengthKey)
    {
        int index = 25 - offset * 22;
        int length = 23 - lengthKey * 9;
        int value = seed * 6 + 97;
        byte[] encoded = ENCODED_STRINGS;
        byte[] decoded = new byte[length];
        int last = length - 1;
        int position = 0;
        if (encoded == null)
        {
            value = index + value - 8;
        }
        while (true)
        {
            index++;
            decoded[position] = (byte) value;
            if (position == last)
            {
                return new String(decoded, 0);
            }
            position++;
            value = value + encoded[index] - 8;
        }
    }

    /**
     * Erasure makes the cast do nothing, so any Throwable, checked or not, leaves the caller
     * without a throws clause. The RuntimeException return type only lets callers write throw
     * sneakyThrow(...); the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    /**
     * Last gate before CallerIdActivity. A pending SMS wait, an uninitialized SDK, or a contact
     * while the contacts setting is off each stop here with their own CALL_ENDED_ reason.
     * Otherwise it flags the WIC, empties the shared pool and starts the activity only while the
     * application's PhoneStateData is idle, reporting ACTIVITYSTARTED or the kind of failure.
     */
    public final void startAftercallActivity(String callerSource)
    {
        try
        {

            DebugLog.debug("PhoneStateReceiver", "************clientConfig.getWaitForSms() = " + clientConfig.getSmsConfig().waitForSms);
            if (clientConfig != null)
            {
                // A waitForSms of -1 holds back the aftercall; resetValues sets it back to 0 at
                // each call start.
                if (clientConfig.getSmsConfig().waitForSms == -1)
                {
                    DebugLog.debug("PhoneStateReceiver", "halting aftercall for user to send sms");
                    sendCallEndedBroadcast("WAITFORSMS");
                    return;
                }
                if (!clientConfig.getActivationConfig().isSdkInitialized())
                {
                    DebugLog.error("PhoneStateReceiver", "Calldorado not initialized yet ...");
                    sendCallEndedBroadcast("SDKNOTINITIALIZED");
                    return;
                }

                // This contacts check covers every caller, startUnknownActivity included, whose
                // own checks never look at the contacts setting.
                boolean isContact = ContactApi.getInstance().getContact(context, phoneStateData.phoneNumber) != null;

                if (!settingsHandler.isContactsEnabled() && isContact)
                {
                    DebugLog.debug("PhoneStateReceiver", "Not showing aftercall due to Show call info for contacts setting is off");
                    DebugLog.debug("PhoneStateReceiver", "Actual " + settingsHandler.toString());
                    sendCallEndedBroadcast("CONTACTS_DISABLED");
                    return;
                }
            }

            DebugLog.debug("PhoneStateReceiver", "generateIntentToActivity from = " + callerSource);

            // When a WIC view exists, the WIC controller is flagged that an aftercall was
            // requested.
            if (wic != null)
            {
                if (wic.wicView != null)
                {
                    wic.aftercallRequested = true;
                }
            }

            if (!IntentChainReceiver.phoneHelper.isEmpty())
            {
                DebugLog.verbose("PhoneStateReceiver", "Emptying pool 2 containing = " + IntentChainReceiver.phoneHelper.describe());
                IntentChainReceiver.phoneHelper.removeAll(IntentChainReceiver.phoneHelper);
            }

            Intent intent = new Intent(context, CallerIdActivity.class);
            intent.putExtra("from", "generateIntentToActivity");
            // NEW_TASK is required when an activity is started from a non-activity context such as
            // this receiver's. CLEAR_TOP reuses an aftercall already running in the task by
            // clearing what is above it, and EXCLUDE_FROM_RECENTS keeps it out of the recents
            // list.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                    Intent.FLAG_FROM_BACKGROUND);

            // The idle check uses the application's PhoneStateData as it is at this moment, so if
            // another call has started since the hangup, the aftercall is skipped and reported as
            // ERROR_PHONESTATENOTIDLE.
            PhoneStateData currentState = CalldoradoApplication.getInstance(context.getApplicationContext()).getPhoneStateData();

            // The aftercall is only started while the phone is idle
            if (currentState.phoneState == TelephonyManager.CALL_STATE_IDLE)
            {
                try
                {
                    DebugLog.debug("PhoneStateReceiver", "Starting calleridactivity " + intent);
                    context.startActivity(intent);
                    sendCallEndedBroadcast("ACTIVITYSTARTED");
                    // The start time is recorded only after startActivity returns without
                    // throwing.
                    ReengagementVariableUtil.markTime(context, "INVESTIGATION_KEY_AFTERCALL_STARTED");
                } catch (ActivityNotFoundException e)
                {
                    sendCallEndedBroadcast("ERROR_ACTIVITYNOTFOUND");
                    DebugLog.debug("PhoneStateReceiver", "generateIntentToActivity: 1");
                    e.printStackTrace();
                } catch (IllegalArgumentException e)
                {
                    sendCallEndedBroadcast("ERROR_ACTIVITYILLEGALARGUMENTS");
                    DebugLog.debug("PhoneStateReceiver", "generateIntentToActivity: 2");
                    e.printStackTrace();
                } catch (Exception e)
                {
                    sendCallEndedBroadcast("ERROR_ACTIVITYSTART");
                    DebugLog.debug("PhoneStateReceiver", "generateIntentToActivity: 3");
                    e.printStackTrace();
                }
            } else
            {
                sendCallEndedBroadcast("ERROR_PHONESTATENOTIDLE");
                StatsReceiver.sendAftercallSkipped(context);
                DebugLog.debug("PhoneStateReceiver", "Skipping start of activity");
            }


        } catch (Exception e)
        {
            sendCallEndedBroadcast("ERROR_ACTIVITYINTENT");
        }
    }

    /**
     * Starts the search once a late number is known. A contact gets a local contact search, stored
     * and announced unless a search is already stored; a non-contact gets a SearchReceiver
     * broadcast only when no search is stored. isBreathing only affects the log. With the WIC or
     * contacts setting off, a contact's WIC is destroyed and the call marked inactive, but the
     * contact search is still stored.
     */
    public final void startSearchFromPostPopulate(String formattedNumber, boolean isBreathing)
    {
        DebugLog.debug("PhoneStateReceiver", "startSearchFromPostPopulate: ");


        boolean isContact = ContactApi.getInstance().getContact(context, formattedNumber) != null;
        if (isContact)
        {
            DebugLog.debug("PhoneStateReceiver", "startSearchFromPostPopulate: is contact!");


            if (settingsHandler.hasActiveCallSettings()
                    && settingsHandler.isContactsEnabled())
            {
                DebugLog.debug("PhoneStateReceiver", "postPopulateTheWic - setting contact details on WIC");

                // The search created here is not kept; the stored search comes from the block
                // below.
                Search.createContactSearch(context, formattedNumber, phoneStateData.phoneNumber, false);

            } else
            {
                DebugLog.debug("PhoneStateReceiver", "postPopulateTheWic - WIC not enabled for contacts, destroying it if it exists");
                phoneStateData.setActive(false);
                wic.destroy("PhoneStateReceiver postPopulateTheWic()");

            }

            if (clientConfig.getSearchConfig().getSearch() == null)
            {
                DebugLog.debug("PhoneStateReceiver", "startSearchFromPostPopulate: setting contact search");
                Search search = Search.createContactSearch(context, formattedNumber, phoneStateData.phoneNumber, false);
                clientConfig.getSearchConfig().setSearch(search, "PhoneStateReceiver 4");
                Search.notifySearchReady(context);
            } else
            {
                DebugLog.debug("PhoneStateReceiver", "startSearchFromPostPopulate: contact search already set");
            }


        } else
        {
            ExceptionLogger.log(isBreathing, "startSearchFromPostPopulate - generate search broadcast. With WIC = ", "PhoneStateReceiver");
            if (clientConfig.getSearchConfig().getSearch() == null)
            {
                DebugLog.debug("PhoneStateReceiver", "startSearchFromPostPopulate: cfg search is null");

                SearchReceiver.sendSearchBroadcast(context, formattedNumber, !phoneStateData.incomingCall);
            } else
            {
                DebugLog.debug("PhoneStateReceiver", "startSearchFromPostPopulate: cfg search is NOT null");
            }

        }
    }

    /**
     * Stores the current time in epoch milliseconds under key in the investigation_prefs file;
     * mode 0 is MODE_PRIVATE. apply writes asynchronously. The call start and end keys are written
     * through this method.
     */
    static public void markInvestigationTime(Context context, String key)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(("investigation_prefs"), 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, System.currentTimeMillis());
        editor.apply();
    }
}
