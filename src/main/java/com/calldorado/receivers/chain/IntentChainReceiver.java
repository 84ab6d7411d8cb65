/*
 * Base type for a chain of intent handlers: each subclass checks the action in handleIntent and
 * either handles the intent or passes it to nextHandler. Subclasses share the context, the
 * CalldoradoApplication instance resolved at construction, and currentIntent, which a handler sets
 * before doing any work that reads it. runStartupTasks reads currentIntent's action, so it needs
 * currentIntent to be set first. The static lock, phone listeners and searchInProgress flag are
 * shared by every receiver in the process.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.mitalio.DebugLog;
import common.WorkScheduler;

import com.calldorado.CalldoradoApplication;
import com.calldorado.CalldoradoEventsManager;
import com.calldorado.configs.Configs;
import com.calldorado.phone.PhoneStateListeners;
import com.calldorado.stats.StatsHelper;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.util.UpgradeUtil;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public abstract class IntentChainReceiver
{
  public static final ReentrantLock lock = new ReentrantLock();
  public static final PhoneStateListeners phoneHelper = new PhoneStateListeners();

  /**
   * While true, SearchReceiver.sendSearchBroadcast sends nothing, and that method sets it to true
   * before sending; volatile makes a write on one thread visible to the others.
   */
  public static volatile boolean searchInProgress = false;
  public Context context;
  public Intent currentIntent;
  /**
   * Next link in the chain; null marks the end, where unmatched intents are silently dropped.
   */
  public IntentChainReceiver nextHandler;
  public CalldoradoApplication application;

  public IntentChainReceiver(Context context)
  {
    this.context = context;
    this.application = CalldoradoApplication.getInstance(context.getApplicationContext());
  }

  public final void runStartupTasks()
  {
    Configs configs = CalldoradoApplication.getInstance(this.context.getApplicationContext()).getConfigs();
    // Before the handshake is done, the settings change counter is reset to 0, an install event is
    // reported, and any registered callback is told that loading has started.
    if (!configs.getHandshakeConfig().isHandshakeDone())
    {
      configs.getConfigSettings().setSettingsChangeCount(0);
      UpgradeUtil.reportEvent(this.context, "install");
      CalldoradoEventsManager manager = CalldoradoEventsManager.getInstance();
      DebugLog.debug("CalldoradoEventsManager", "Loading started... callback = " + manager.callback);
      CalldoradoEventsManager.CalldoradoEventCallback callback = manager.callback;
      if (callback != null)
      {
        callback.onLoadingStarted();
      }
      DebugLog.debug("UpgradeUtil", "handshake is false");
    }
    else
    {
      DebugLog.debug("UpgradeUtil", "handshake is true");
    }

    // getAction can be null, so it is checked first; a power-connected intent gets the same stats
    // dispatch, update and work start as boot, tagged Charging.
    if ((this.currentIntent.getAction() != null) && (this.currentIntent.getAction().equals("android.intent.action.ACTION_POWER_CONNECTED")))
    {
      ArrayList<String> events = StatsReceiver.events;
      DebugLog.debug("StatsReceiver", "ACTION_SYSTEM_CHARGE. Dispatching stat events");
      StatsHelper.sendStats(this.context.getApplicationContext(), "Charging");
      UpgradeUtil.scheduleUpdate(this.context, "StatsReceiver");
      new WorkScheduler();
      WorkScheduler.start(this.context);
    }
  }

  public abstract void handleIntent(Intent intent);
}
