/*
 * Handles the banner-state broadcast as one link in a chain of intent handlers. An intent with the
 * matching action is processed here, and any other is passed to nextHandler if one is set.
 * Processing reads the boolean "bannerState" extra and gets a string from the application context
 * twice, through a method found by reflection, then logs it next to the intent's target package.
 * The extra is written to the ad config as "showAds" only when both that string and the intent's
 * package pass AppUtil.isCiaApp. Any throwable raised along the way leaves through sneakyThrow
 * without being wrapped.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.configs.AdConfig;

import common.AppUtil;
import app.mitalio.DebugLog;

public class BannerStateHandler
  extends IntentChainReceiver
{
  // Lookup table for decodeString
  public static final byte[] encodedTable = {123, -101, 41, 70, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};

  public BannerStateHandler(Context context)
  {
    super(context);
  }
  
  @Override
  public final void handleIntent(Intent intent)
  {
    try
    {
      // A null action makes equals throw a NullPointerException here, which the outer catch
      // rethrows as is.
      if (intent.getAction().equals("com.calldorado.android.intent.BANNERSTATE"))
      {
        DebugLog.debug("sA", " processing intent ...");
        this.currentIntent = intent;
        // A missing extra counts as true, so an intent without "bannerState" stores true.
        boolean isBannerStateOn = intent.getBooleanExtra("bannerState", true);
        StringBuilder builder = new StringBuilder("Current packagename = ");
        Context applicationContext = this.context.getApplicationContext();
        byte[] table;
        String packageName;
        // Class and method are looked up by reflection with names built by decodeString
        try
        {
          table = encodedTable;
          byte classOffset = (byte) (table[5] - 1);
          byte classValue = table[38];
          Class<?> targetClass = Class.forName(decodeString(classOffset, classValue, (byte) (classValue + 1)));
          byte methodSeed = table[38];
          packageName = (String) targetClass.getMethod(decodeString(methodSeed, (byte) (methodSeed + 1), table[38]), null)
                  .invoke(applicationContext, null);
        }
        catch (Throwable e)
        {
          // Method.invoke wraps anything the called method throws in an InvocationTargetException,
          // so the cause is rethrown to surface the original exception rather than the wrapper.
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        DebugLog.debug("sA",
                builder.append(packageName).append(" : Sending packagename = ").append(this.currentIntent.getPackage()).toString());
        Context currentApplicationContext = this.context.getApplicationContext();
        String currentPackageName;
        try
        {
          // Repeats the first reflective lookup with the same arguments; it reuses the table
          // assigned inside the first try block.
          byte classOffset = (byte) (table[5] - 1);
          byte classValue = table[38];
          Class<?> targetClass = Class.forName(decodeString(classOffset, classValue, (byte) (classValue + 1)));
          byte methodSeed = table[38];
          currentPackageName = (String) targetClass.getMethod(decodeString(methodSeed, (byte) (methodSeed + 1), table[38]), null)
                  .invoke(currentApplicationContext, null);
        }
        catch (Throwable e)
        {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        // Both checks must pass: one on the string just obtained and one on the package the intent
        // was addressed to. An intent with no package set hands null to isCiaApp.
        if (AppUtil.isCiaApp(currentPackageName)) {
          if (AppUtil.isCiaApp(this.currentIntent.getPackage()))
          {
            DebugLog.debug("sA", "from an cia application and in the CIA/KA App");
            AdConfig adConfig = calldoradoApplication.getConfigs().getAdConfig();
            AdConfig.putBoolean("showAds", isBannerStateOn, true, adConfig.preferences);
          }
        }
      }
      else if (this.nextHandler != null)
      {
        this.nextHandler.handleIntent(intent);
      }
    }
    catch (Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Builds a string of lengthSeed * 9 + 14 bytes; lengthSeed 1, for example, gives 23. The first
   * byte is valueSeed * 6 + 97, and each later byte is the previous one minus the next table entry
   * minus 8. Table reads start just after index 25 - offsetSeed * 22.
   */
  public static String decodeString(short offsetSeed, int valueSeed, byte lengthSeed)
  {
    int index = 25 - offsetSeed * 22;
    int value = valueSeed * 6 + 97;
    byte[] table = encodedTable;
    int length = lengthSeed * 9 + 14;
    byte[] bytes = new byte[length];
    int last = length - 1;
    int pos;
    if (table == null) {
      value = last + -value - 8;
      pos = 0;
    } else {
      pos = 0;
    }
    
    for (;;)
    {
      bytes[pos] = (byte) value;
      // index is incremented before it is read, so the first table entry used sits one past the
      // start index.
      index++;
      int next = pos + 1;
      if (pos == last) {
        // new String(bytes, 0) puts each byte in the low 8 bits of a char with a zero high byte,
        // so a negative byte becomes a char from 128 to 255 and no charset is involved.
        return new String(bytes, 0);
      }
      value = value + -table[index] - 8;
      pos = next;
    }
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast to T is erased at run time, so the throwable is thrown unchanged and the compiler
    // asks for no throws clause; the RuntimeException return type only lets callers write throw
    // sneakyThrow(...), and the method never returns.
    throw (T) thrown;
  }
}
