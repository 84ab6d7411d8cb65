/*
 * Handles the communication-end broadcast that carries an encrypted server reply. The reply is
 * turned into a list of typed objects, and each object is applied to the matching config store or
 * subsystem. handleIntent accepts only replies whose sender id equals this app's own SetupConfig
 * clid. It Base64-decodes and decrypts the text, parses the JSON, and passes the resulting list to
 * processReplyList; any other action goes to the next receiver in the chain. Search replies and
 * communication errors share IntentChainReceiver.lock and the static searchActive flag with
 * threads waiting for a result, and both paths clear that flag before waking them.
 */
package com.calldorado.receivers.chain;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import app.mitalio.BroadcastHelper;
import app.mitalio.ClidRecord;
import app.mitalio.ClidStore;
import common.ClidUpdater;
import app.mitalio.DebugLog;
import app.mitalio.LogHelper;
import app.mitalio.LogUtils;
import common.ReplyDispatcher;
import common.RuleState;
import common.ScreenPriorityConfig;
import common.ScreenPriorityItem;
import common.ScreenPriorityManager;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.CalldoradoEventsManager;
import com.calldorado.ThirdPartyLibraries;
import com.calldorado.ad.AdRefresher;
import com.calldorado.ad.Targeting;
import com.calldorado.ad.data_models.AdItem;
import com.calldorado.ad.data_models.AdModel;
import com.calldorado.ad.data_models.AdProfile;
import com.calldorado.ad.providers.dfp.StringBuilderFactory;
import com.calldorado.configs.AdConfig;
import com.calldorado.configs.AftercallConfig;
import com.calldorado.configs.BaseConfig;
import com.calldorado.configs.ClientConfig;
import com.calldorado.configs.ConfigBlock;
import com.calldorado.configs.Configs;
import com.calldorado.configs.DebugConfig;
import com.calldorado.configs.HostAppConfig;
import com.calldorado.configs.LayoutConfig;
import com.calldorado.configs.SetupConfig;
import com.calldorado.configs.WicConfig;
import com.calldorado.configs.in_app.HostAppData;
import com.calldorado.configs.in_app.HostAppDataConfig;
import com.calldorado.data.Country;
import com.calldorado.data.GoogleSyncData;
import com.calldorado.data.ServerAddresses;
import com.calldorado.search.Search;
import com.calldorado.search.data_models.Item;
import com.calldorado.search.manual_search.ManualSearchHandler;
import com.calldorado.services.GoogleSyncService;
import com.calldorado.services.scraping.DataUtilityService;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.aftercall.card_list.CardListSettings;
import com.calldorado.ui.aftercall.follow_up_list.FollowUpList;
import com.calldorado.ui.debug_dialog_items.InvestigationLog;
import com.calldorado.ui.settings.SettingsHandler;
import com.calldorado.ui.settings.data_models.Setting;
import com.calldorado.ui.settings.data_models.SettingFlag;
import com.calldorado.ui.settings.data_models.SettingFlagSet;
import com.calldorado.ui.settings.data_models.SettingsTab;
import com.calldorado.ui.shared_wic_aftercall.viewpager.ViewPagerSettings;
import com.calldorado.util.Base64Util;
import com.calldorado.util.CampaignUtil;
import com.calldorado.util.DeviceUtil;
import com.calldorado.util.EncryptionUtil;
import com.calldorado.util.JsonUtil;
import com.calldorado.util.NotificationUtil;
import com.calldorado.util.PermissionsUtil;
import com.calldorado.util.TelephonyUtil;
import com.calldorado.util.xml.CalldoradoXML;
import com.calldorado.util.xml.XMLAttributes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerReplyReceiver extends IntentChainReceiver {
	/**
	 * Byte table read only by decodeString. Each output byte after the first is the previous byte
	 * plus one entry minus 8. Element 38 is reused as all three seeds of the second decode call in
	 * both reflective lookups below.
	 */
	public static final byte[] ENCODED_STRINGS = {92, -91, -127, 21, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14,
			-62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
	/**
	 * Used only as DECODE_SEED & 5, which is 1 (195 has bit 0 set and bit 2 clear). With that
	 * seed, decodeString returns 23 bytes built from table entries 4 through 25.
	 */
	public static final int DECODE_SEED;

	static {
		DECODE_SEED = 195;
	}

	public ServerReplyReceiver(Context ctx) {
		super(ctx);
	}

	@Override
	public final void handleIntent(Intent intent) {
		// Only the communication-end action is handled here. Every other action is handed
		// unchanged to nextHandler, so the receivers form a chain of responsibility.
		if (intent.getAction().equals("com.calldorado.android.intent.COMM_END")) {
			DebugLog.debug("FvG", " processing intent ...");
			// Kept in the shared field inherited from IntentChainReceiver, so other chain code can
			// see the intent being processed.
			currentIntent = intent;

			JSONObject json = null;
			String senderGuidInit;
			// A missing extra yields null. Any exception while reading it is also mapped to null,
			// and the sender-id check below then rejects the reply.
			try {
				senderGuidInit = intent.getStringExtra("senderClidInit");
			} catch (Exception e) {
				DebugLog.debug("FvG", "No senderPid - old client");
				senderGuidInit = null;
			}

			// A null id or any id other than this app's clid lands in the else branch: the reply
			// is only logged and none of its content is applied.
			if (senderGuidInit != null && senderGuidInit.equals(
					application.getConfigs().getSetupConfig().getClid())) {
				String errorString = intent.getStringExtra("errorString");
				String replyList = intent.getStringExtra("replyList");

				DebugLog.debug("FvG", "processReply()     errorString = " + errorString);

				// Starts empty, so an error string, an empty reply or a failed decode still
				// reaches processReplyList, which then takes its communication-error branch
				// because the list size is zero.
				List<Object> list = new ArrayList<Object>();

				// Decryption is attempted only when there is no error string and a reply payload
				// exists. Otherwise the error string is passed on as is.
				if (errorString == null && replyList != null) {
					try {
						if (!replyList.isEmpty()) {
							// The reply extra is Base64 text. Its UTF-8 bytes are decoded first
							// and the result decrypted; a null decryption result leaves the list
							// empty.
							String decryptedReponse = EncryptionUtil.decrypt(
									Base64Util.decode(replyList.getBytes("UTF-8")));
							if (decryptedReponse != null) {
								try {
									json = new JSONObject(decryptedReponse);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (json != null) {
									DebugLog.info("FvG res", json.toString(4));
								}
								// parseReply converts the JSON into the heterogeneous object list
								// that processReplyList dispatches by runtime class.
								list = JsonUtil.parseReply(context, json);
								DebugConfig debugConfig = CalldoradoApplication.getInstance(context).getConfigs().getDebugConfig();
								// The raw decrypted text is kept both in the in-memory DebugConfig
								// field and in its preferences under "serverConfigForDebug", so a
								// debug view can show the last server reply.
								debugConfig.serverConfigForDebug = decryptedReponse;
								BaseConfig.save("serverConfigForDebug", decryptedReponse, true, debugConfig.preferences);
							}
						}
					} catch (IOException e) {
						// Decode, decrypt or parse failures are only printed. The list keeps
						// whatever it held, normally the empty list, which routes processing to
						// the error branch.
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				processReplyList(errorString, list, intent);
			} else {
				DebugLog.debug("FvG",
						StringBuilderFactory.create("SenderGuidInit (", senderGuidInit, ") != Application bndi (")
								.append(application.getConfigs().getSetupConfig().getClid())
								.append("). Ignore").toString());
			}
		} else {
			// A null nextHandler ends the chain, so an unhandled action is dropped silently.
			IntentChainReceiver next = this.nextHandler;
			if (next != null) {
				next.handleIntent(intent);
			}
		}
	}

	/**
	 * Success requires a null error string and a non-empty list. Objects are handled one by one in
	 * list order by instanceof, and objects of any other class are skipped.
	 * ReplyDispatcher.dispatch runs once after the loop. Any throwable, including unwrapped
	 * reflection causes, leaves through rethrowUnchecked without a throws clause.
	 */
	public final void processReplyList(String errorStr, List<Object> list, Intent intent) {
		try {
			DebugLog.trace("FvG");

			if (errorStr == null && list != null && list.size() != 0) {
				DebugLog.debug("FvG", "comm ok ");

				// Marked before any element is handled, so a later exception in the loop still
				// leaves the communication recorded as successful.
				application.getConfigs().getClientConfig().markCommunicationOk();

				for (Object o : list) {
					if (o instanceof ConfigBlock) {
						final ConfigBlock config = (ConfigBlock) o;

						DebugLog.debug("FvG", "return code: " + config.getRet());

						StringBuilder packageNameLog = new StringBuilder("package name: ");
						Context ctx = this.context;
						String errorMessage;
						String packageName;
						try {
							// Class and method names are rebuilt from ENCODED_STRINGS. The method
							// is looked up with no parameters, invoked on the context, and its
							// result cast to String; here it is only logged.
							byte lengthSeed = (byte) (ServerReplyReceiver.DECODE_SEED & 5);
							byte indexSeed = (byte) lengthSeed;
							Class<?> targetClass = Class.forName(decodeString(lengthSeed, indexSeed, (byte) indexSeed));
							byte nameSeed = (byte) ENCODED_STRINGS[38];
							byte nameIndexSeed = (byte) nameSeed;
							String methodName = decodeString(nameSeed, nameIndexSeed, (byte) nameIndexSeed);
							// Assigned before the switch so the variable is definitely assigned on
							// every path. Each handled code overwrites it.
							errorMessage = null;
							packageName = (String) targetClass.getMethod(methodName, null).invoke(ctx, null);
						} catch (Throwable e) {
							// Reflection wraps a failure inside the invoked method in an exception
							// whose cause is the real error. That cause is rethrown so callers see
							// the original throwable; a lookup failure without a cause is rethrown
							// as is.
							Throwable cause = e.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e;
						}
						DebugLog.debug("FvG", packageNameLog.append(packageName).toString());

						// An unknown non-zero code is skipped without showing a dialog or toast.
						if (config.getRet().intValue() != 0) {
							// Show error message from server
							String errorTitle;

							// Codes 11, 13, 14, 15 and 16 map to fixed messages, and 99 uses the
							// server-supplied message. For example, ret 13 produces the "Package
							// name already in use" text.
							switch (config.getRet().intValue()) {
								case 11:
									errorMessage = "Invalid binary id";
									errorTitle = "Vendora";
									break;
								case 13:
									errorMessage = "Package name already in use by another vendora account!";
									errorTitle = "Vendora";
									break;
								case 14:
									errorMessage = "Invalid account id";
									errorTitle = "Vendora";
									break;
								case 15:
									errorMessage = "Invalid distributor id";
									errorTitle = "Vendora";
									break;
								case 16:
									errorMessage = "Tampering detected!";
									errorTitle = "Vendora";
									break;
								case 99:
									errorMessage = config.getMessage();
									errorTitle = "Vendora";
									break;
								default:
									errorTitle = null;
									continue;
							}
							DebugLog.error("FvG", errorMessage);

							List permissionsToAsk = DeviceUtil.permissionsToAsk;
							// Below API 23 an alert dialog with an explicit window type is shown
							// and the loop moves to the next object. A failure to show it is
							// swallowed and no toast replaces it. From API 23 on, a long toast is
							// shown instead.
							if (Build.VERSION.SDK_INT < 23) {
								AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
								dialogBuilder.setMessage(errorMessage).setTitle(errorTitle);
								Dialog dialog = dialogBuilder.create();
								dialog.getWindow().setType(2003);
								try {
									dialog.show();
								} catch (Exception e) {
									// The overlay dialog could not be shown
								}
								continue;
							}
							Toast.makeText(context, errorTitle + " - " + errorMessage, Toast.LENGTH_LONG).show();
						} else {
							// Config OK from server
							Configs configs = application.getConfigs();
							// The install token and config version are stored before the
							// debug-override check, so they are updated even when the rest of this
							// config is ignored.
							configs.getSetupConfig().setInstallToken(config.getInstallToken());

							application.getConfigs().getClientConfig().setConfigVersion(config.getConfigVersion().intValue());

							// A forced server config wins over a config set in the debug dialog.
							// Otherwise the local debug config is kept and the remaining fields of
							// this block are skipped.
							if (configs.getDebugConfig().isDebugConfigSet() && !config.isForced()) {
								DebugLog.error("FvG",
										"Debug config is set in the debug dialog and a new conf is "          + "received from the server, the new conf is ignored");
								continue;
							}

							// A new rule id replaces the RuleState when none exists or when the
							// stored state's id differs from the new one. It also clears
							// "packageRemovedOrCleared", which processScreenPriority reads.
							if (config.getRuleId() != configs.getClientConfig().ruleId) {
								configs.getClientConfig().setRuleId(config.getRuleId());

								if (configs.getHostAppConfig().getRuleState() == null || configs.getClientConfig().ruleId != configs.getHostAppConfig()
										.getRuleState()
										.getRuleId()) {
									// The fresh state starts with an empty package list, so
									// nothing recorded under the previous rule id carries over.
									RuleState ruleState = new RuleState();
									ruleState.setPackageNames(new ArrayList<String>());
									configs.getHostAppConfig().setRuleState(ruleState);

									PreferenceManager.getDefaultSharedPreferences(
											context).edit().putBoolean("packageRemovedOrCleared", false).apply();
								}
							}

							configs.getClientConfig().setBlockingMode(config.getBlockingMode());
							configs.getLayoutConfig().setTheme(config.getTheme());
							configs.getClientConfig().setSearchRetries(config.getSearchRetries().intValue());
							configs.getClientConfig().setTutorialMode(config.getTutorialMode());
							configs.getClientConfig().setReengagementMode(config.getReengagementMode());
							configs.getClientConfig().setUpdateUrl(config.getUpdateUrl());
							configs.getLayoutConfig().setLayoutVariant(config.getLayoutVariant());

							configs.getWicConfig().setWicPosition(config.getWicPosition());
							configs.getAftercallConfig().setAftercallMode(config.getAftercallMode());
							configs.getLayoutConfig().setFontScale(config.getFontScale());
							configs.getLayoutConfig().setAccentColor(config.getAccentColor());

							AdConfig adConfig = configs.getAdConfig();
							// BaseConfig.save here assigns the in-memory field inside the argument
							// and persists the same value in one step. The field and the
							// preference therefore stay in step; the same pattern repeats below.
							BaseConfig.save("fanNumber", adConfig.fanNumber = config.getFanNumber(), true, adConfig.preferences);

							// Welcome text is filled only when none is stored and the device
							// language is English. A non-empty local text is never overwritten by
							// the server.
							if (configs.getLayoutConfig().welcomeText == null
									|| configs.getLayoutConfig().welcomeText.length() == 0) {
								if (Locale.getDefault().getLanguage().equals("en")) {
									configs.getLayoutConfig().setWelcomeText(config.getWelcomeText());
								}
							}

							configs.getClientConfig().setSpamReporting(config.getSpamReporting());
							configs.getClientConfig().setConsentMode(config.getConsentMode());
							configs.getClientConfig().setNotificationInterval(config.getNotificationInterval());
							configs.getAftercallConfig().setNativeAdMode(config.getNativeAdMode());
							configs.getAdConfig().setAdTimeout(config.getAdTimeout());
							configs.getAftercallConfig().setAftercallDelay(config.getAftercallDelay());
							configs.getStatsConfig().setStatsInterval(config.getStatsInterval());
							configs.getClientConfig().setLocationMode(config.getLocationMode());
							configs.getAftercallConfig().setCardMode(config.getCardMode());
							configs.getAftercallConfig().setAftercallLayout(config.getAftercallLayout());
							configs.getHostAppConfig().setHostAppVersion(config.getHostAppVersion());
							WicConfig wicConfig = configs.getWicConfig();
							BaseConfig.save("wicType", wicConfig.wicType = config.getWicType(), true, wicConfig.preferences);
							configs.getAdConfig().adPreload = config.getAdPreload();
							configs.getStatsConfig().setStatsMode(config.getStatsMode());
							configs.getClientConfig().setOptInVersion(config.getOptInVersion());
							configs.getClientConfig().setPrivacyPolicyUrl(config.getPrivacyPolicyUrl());
							configs.getAdConfig().setAdProvider(config.getAdProvider());
							configs.getAdConfig().setAdRefreshInterval(config.getAdRefreshInterval());
							configs.getAdConfig().setAdWaterfall(config.getAdWaterfall());
							LayoutConfig layoutConfig = configs.getLayoutConfig();
							BaseConfig.save("wicPagerItems", layoutConfig.wicPagerItems = config.getWicPagerItems(), true, layoutConfig.preferences);
							LayoutConfig aftercallLayoutConfig = configs.getLayoutConfig();
							BaseConfig.save("aftercallPagerItems", aftercallLayoutConfig.aftercallPagerItems = config.getAftercallPagerItems(), true, aftercallLayoutConfig.preferences);
							AftercallConfig aftercallConfig = configs.getAftercallConfig();
							BaseConfig.save("aftercallFeatureTimer", aftercallConfig.aftercallFeatureTimer = config.getAftercallFeatureTimer(), true, aftercallConfig.preferences);
							configs.getAdConfig().setAdZone(config.getAdZone());

							// The debug toggle replaces the pager item lists just saved from the
							// server with fixed test lists, both in memory and in preferences.
							if (configs.getDebugConfig().useTestPagerItems()) {
								LayoutConfig testWicLayoutConfig = configs.getLayoutConfig();
								testWicLayoutConfig.wicPagerItems = "calendarlauncher,sms,native,reminder,mutemic,muteringtone";
								BaseConfig.save("wicPagerItems",
										"calendarlauncher,sms,native,reminder,mutemic,muteringtone", true, testWicLayoutConfig.preferences);
								LayoutConfig testAftercallLayoutConfig = configs.getLayoutConfig();
								testAftercallLayoutConfig.aftercallPagerItems = "native,cards,sms,native,reminder,more";
								BaseConfig.save("aftercallPagerItems", "native,cards,sms,native,reminder,more",
										true, testAftercallLayoutConfig.preferences);
							}

							if (config.getWicType() != null) {
								WicConfig newWicConfig = configs.getWicConfig();
								BaseConfig.save("wicType", newWicConfig.wicType = config.getWicType(), true, newWicConfig.preferences);
							}
							// The stats URL is written only when present. An absent value keeps
							// the previously stored URL.
							if (config.getStatsUrl() != null) {
								BaseConfig clientConfig = configs.getClientConfig();
								BaseConfig.save("statsUrl", config.getStatsUrl(), true, clientConfig.prefs);
							}

							// -1 leaves the caller-id setting untouched, 0 disables it, and 1 or
							// any other value enables it. For example, a state of 2 enables caller
							// id.
							if (config.getCallerIdState() != -1) {
								switch (config.getCallerIdState()) {
									case 0:
										configs.getClientConfig().setCallerIdEnabled(
												false);
										break;
									case 1:
										configs.getClientConfig().setCallerIdEnabled(true);
										break;
									default:
										configs.getClientConfig().setCallerIdEnabled(true);
										break;
								}
							}
							// Only the initial session state 0 is advanced to 1. Any later state
							// set elsewhere is left as is.
							if (application.getConfigs().getClientConfig().sessionState == 0) {
								application.getConfigs().getClientConfig().setSessionState(1);
							}

							configs.getWicConfig().setWicDismissTime(config.getWicDismissTime());
							configs.getWicConfig().setWicStyle(config.getWicStyle());
							configs.getClientConfig().setContactsUpload(config.getContactsUpload());

							// A null referrer keeps the stored one.
							if (config.getReferrer() != null) {
								configs.getSetupConfig().setReferrer(config.getReferrer());
							}
							configs.getWicConfig().setWicDelay(config.getWicDelay());
							AdConfig clickZoneConfig = configs.getAdConfig();
							BaseConfig.save("fbClickZone", clickZoneConfig.fbClickZone = config.getFbClickZone(), true, clickZoneConfig.preferences);
							// Wall-clock milliseconds of this config, taken after the fields above
							// are applied.
							configs.getClientConfig().setLastConfigTime(System.currentTimeMillis());

							DebugLog.debug("FvG",
									"procesConfig() serverConfig.getRet() = " + config.getRet() + ", getCfgSrvHandshake() = "
											+ application.getConfigs().getSetupConfig().getCfgSrvHandshake());

							if (config.getRet().intValue() == 0) {
								// The first successful handshake sets the flag before anything
								// else, so this block runs at most once while the flag stays true.
								// It also ends the loading phase through the events manager.
								if (!application.getConfigs().getSetupConfig().getCfgSrvHandshake()) {
									application.getConfigs().getSetupConfig().setCfgSrvHandshake(true);
									configs.getSetupConfig().onHandshakeDone();
									CalldoradoEventsManager.getInstance().onLoadingFinished(context);
									SharedPreferences pref = context.getSharedPreferences(
											"conversion_prefs", Context.MODE_PRIVATE);
									boolean firstHandshakeSent = pref.getBoolean("firstHandshakeSent",
											false);
									// The first-handshake stats are sent once per install, tracked
									// by "firstHandshakeSent" in "conversion_prefs", and only if
									// stats are active at this moment. A non-organic install also
									// sends the campaign variant.
									if (!firstHandshakeSent && configs.getStatsConfig().isStatsActive()) {
										if (!CampaignUtil.isOrganic(context)) {
											StatsReceiver.broadcastStats(context, "sdk_first_handshake_campaign", null);
										}
										StatsReceiver.broadcastStats(context, "sdk_first_handshake", null);
										// commit writes synchronously, so the once-only flag is
										// stored before the code goes on.
										pref.edit().putBoolean("firstHandshakeSent", true).commit();

										// From API 29, a device already in night mode reports a
										// single dark-mode stat alongside the first handshake.
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
											int nightModeFlags =
													context.getResources().getConfiguration().uiMode &
															Configuration.UI_MODE_NIGHT_MASK;
											if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
												Calldorado.sendStat(context, "dark_mode_enabled");
											}
										}
									}
								}
							}

							configs.getAdConfig().setAdDebugMode(config.getAdDebugMode());
							// Ad refresh runs after the new ad debug mode is stored, so it works
							// with the updated value.
							AdRefresher.refresh(context);

							configs.getStatsConfig().setUploadInterval(config.getUploadInterval());
							configs.getStatsConfig().setUploadBatchSize(config.getUploadBatchSize());

							configs.getClientConfig().setRegistrationUrl(config.getRegistrationUrl());

							configs.getClientConfig().setServerTimeout(config.getServerTimeout());

							boolean reloadAfterConfigure = false;

							// new loadtype from the config. Use it.
							int loadtype = configs.getAdConfig().loadType;
							int loadtypeConf = config.getLoadType();

							if (loadtype != loadtypeConf) {
								reloadAfterConfigure = true;
							}

							configs.getAdConfig().setLoadType(config.getLoadType());
							DebugLog.debug("FvG",
									"SDK loadtype=" + configs.getAdConfig().loadType + ", new loadtype=" + reloadAfterConfigure);

							// On a change, broadcast flow 4 re-sends the SDK init action and flow
							// 3 empties the URL queue. Any other flow does nothing extra.
							if (reloadAfterConfigure) {
								if (configs.getAdConfig().getBroadcastFlow() == 4) {
									CalldoradoApplication.sendAction(context,
											"INIT_SDK_INTENT");
								} else if (configs.getAdConfig().getBroadcastFlow() == 3) {
									ArrayList urls = CalldoradoApplication.getInstance(context).getUrlQueue();

									urls.removeAll(urls);
								}
							}

							// Relocating init endpoint.
							boolean reloadInitEndpoint = false;
							// Same compare-then-store order as the load type. The URL queue is
							// reloaded with the updated configs only when the endpoint actually
							// changed.
							int intitEndpointConf = config.getInitEndpoint();
							if (configs.getAdConfig().getInitEndpoint() != intitEndpointConf) {
								reloadInitEndpoint = true;
							}
							configs.getAdConfig().setInitEndpoint(config.getInitEndpoint());

							if (reloadInitEndpoint) {
								application.getUrlQueue().reload(configs);
							}

							configs.getStatsConfig().setEventFilter(config.getEventFilter());
							configs.getAftercallConfig().setCardOrder(config.getCardOrder());
							configs.getAftercallConfig().setCardOrder(config.getCardOrder());

							configs.getClientConfig().setDebugLogging(config.getDebugLogging());
							configs.getClientConfig().setBackgroundSearch(config.getBackgroundSearch());
							configs.getClientConfig().setSearchProvider(config.getSearchProvider());
							configs.getClientConfig().setHeartbeatInterval(config.getHeartbeatInterval());
							configs.getClientConfig().setHeartbeatMode(config.getHeartbeatMode());
							configs.getAftercallConfig().setFeedbackMode(config.getFeedbackMode());
							configs.getAdConfig().setAdCacheSize(config.getAdCacheSize());
							configs.getAdConfig().setAdCacheTtl(config.getAdCacheTtl());
							configs.getClientConfig().setHeartbeatInterval(config.getHeartbeatInterval());
							configs.getClientConfig().setHeartbeatMode(config.getHeartbeatMode());
							configs.getAftercallConfig().setFeedbackMode(config.getFeedbackMode());
							configs.getAdConfig().setAdCacheSize(config.getAdCacheSize());
							configs.getAdConfig().setAdCacheTtl(config.getAdCacheTtl());

							configs.getStatsConfig().setStatsEndpoint(config.getStatsEndpoint());
							configs.getStatsConfig().setStatsBatchSize(config.getStatsBatchSize());

							configs.getStatsConfig().setStatsRetryCount(config.getStatsRetryCount());
							configs.getStatsConfig().setStatsDelay(config.getStatsDelay());
							configs.getStatsConfig().setStatsFilter(config.getStatsFilter());

							configs.getWicConfig().setWicSize(config.getWicSize());
							configs.getWicConfig().setWicAnimation(config.getWicAnimation());
							configs.getAftercallConfig().setAftercallTimeout(config.getAftercallTimeout());

							configs.getWicConfig().setWicTransparency(config.getWicTransparency());
							configs.getAftercallConfig().setAftercallStyle(config.getAftercallStyle());
							configs.getAftercallConfig().setAftercallMenu(config.getAftercallMenu());
							configs.getHostAppConfig().setAppName(config.getAppName());
							configs.getHostAppConfig().setAppIcon(config.getAppIcon());
							configs.getHostAppConfig().setAppColor(config.getAppColor());
							configs.getSetupConfig().setCampaignId(config.getCampaignId());
							configs.getClientConfig().setUpgradeUrl(config.getUpgradeUrl());
							configs.getClientConfig().setSupportUrl(config.getSupportUrl());
							configs.getClientConfig().setCountryCode(config.getCountryCode());
							configs.getClientConfig().setLanguageCode(config.getLanguageCode());
							configs.getClientConfig().setEulaUrl(config.getEulaUrl());
							configs.getClientConfig().setScrapingMode(config.getScrapingMode());
							configs.getClientConfig().setSearchTimeout(config.getSearchTimeout());
							configs.getClientConfig().setSyncInterval(config.getSyncInterval());
							configs.getClientConfig().setCacheSize(config.getCacheSize());
							configs.getAdConfig().setAdUnitId(config.getAdUnitId());
							configs.getAdConfig().setAdNetworks(config.getAdNetworks());
							configs.getAdConfig().setAdLimit(config.getAdLimit());
							configs.getAftercallConfig().setCardLimit(config.getCardLimit());

							// Third-party values are copied only while the library is installed
							// and the pending flag is set. Clearing the flag means later configs
							// do not overwrite them through this block.
							if (ThirdPartyLibraries.isInstalled(context) && configs.getClientConfig().isThirdPartyPending()) {
								configs.getClientConfig().setThirdPartyKey(config.getThirdPartyKey());
								configs.getClientConfig().setThirdPartyMode(config.getThirdPartyMode());
								configs.getClientConfig().setThirdPartyInterval(config.getThirdPartyInterval());
								configs.getClientConfig().setThirdPartyEnabled(config.getThirdPartyEnabled());
								configs.getClientConfig().setThirdPartyPending(false);
							}

							// For a fresh install with any permission still missing, permissions
							// are requested using the permission mode from the stats config.
							if (configs.getClientConfig().getInstallType().equals("install") && !PermissionsUtil.hasAllPermissions(context)) {
								PermissionsUtil.requestPermissions(context, configs.getStatsConfig().getPermissionMode());
							}

							// An update install clears its pending marker once a config has been
							// accepted.
							if (configs.getClientConfig().getInstallType().equals("update")) {
								configs.getClientConfig().setUpdatePending(false);
							}

							// Feature codes arrive as "key=value" pairs separated by ';'
							if (!TextUtils.isEmpty(config.getFeatureCodes())) {
								try {
									for (String part : config.getFeatureCodes().split(";")) {
										// "default=3;locked=5" sets default feature 3 and locked
										// feature 5. A part with no '=' or a non-number throws, is
										// logged, and stops the remaining parts. A part naming
										// neither word is parsed but ignored.
										int featurecode = Integer.valueOf(part.split("=")[1]).intValue();
										if (part.contains("default")) {
											configs.getWicConfig().setDefaultFeature(featurecode);
										} else if (part.contains("locked")) {
											configs.getWicConfig().setLockedFeature(featurecode);
										}
									}
								} catch (Exception err) {
									DebugLog.error("FvG", err.getMessage());
								}
							}

							NotificationUtil.refreshNotification(context);
							NotificationUtil.applyConfig(configs);

							application.getStatusNotifier().notifyUpdate(context, "endreceiver config");

							// An accepted config clears the stored last error to an empty string.
							configs.getClientConfig().setLastError("");

							// Start is applied before reset, so a config carrying both flags ends
							// with the campaign reset.
							if (config.shouldStartCampaign()) {
								configs.getSetupConfig().setCampaignStarted(true);
							}

							if (config.shouldResetCampaign()) {
								configs.getSetupConfig().resetCampaign();
							}
						}
					} else if (o instanceof Search) {
						DebugLog.debug("FvG", "reply = " + list);

						final Search search = (Search) o;
						InvestigationLog.record(context,
								"INVESTIGATION_KEY_SERVER_RESULT");

						boolean isAbSearch = false;
						// The A/B flag from the request bundle defaults to false and is only
						// logged here.
						if (intent.getBundleExtra("requestBundle") != null) {
							isAbSearch = intent.getBundleExtra("requestBundle").getBoolean(
									"isAb", false);
						}
						boolean searchFromWic = intent.getBooleanExtra("searchFromWic", false);

						DebugLog.debug("FvG", "search obj = " + search.toString() + " return val : " + search.getRet() + ", isAbSearch:" + isAbSearch);

						CalldoradoApplication application = CalldoradoApplication.getInstance(context);
						// The result is stored under the session's previous query key, and only
						// then is the session key advanced to the key carried by this reply.
						Search.store(application.getSearchSession().queryKey, search);
						application.getSearchSession().setQueryKey(search.getQueryKey());

						Configs cfg = application.getConfigs();

						DebugLog.debug("FvG", "cfg.isManualSearch()=" + cfg.getClientConfig().manualSearch);
						// Manual search stores a result with no source under its own key and
						// routes it to either the WIC or the client search slot. It clears
						// searchActive without notifying the lock, then reports success for ret 0
						// and "ERROR_SERVER_NO_RESULT" otherwise.
						if (cfg.getClientConfig().manualSearch) {
							if (search.getSource() == null || search.getSource().isEmpty()) {
								Search.store(search.getQueryKey(), search);
							}

							if (searchFromWic) {
								DebugLog.debug("FvG", "searchFromWic=true");
								cfg.getWicConfig().setWicSearch(search, "FvG 1");
							} else {
								cfg.getClientConfig().setSearch(search, "FvG 1");
							}

							IntentChainReceiver.searchActive = false;

							if (search.getRet().intValue() == 0) {
								DebugLog.debug("FvG", "search.getRet() == 0");
								ManualSearchHandler.getInstance(context).onSuccess(searchFromWic);
							} else {
								ManualSearchHandler.getInstance(context).onError("ERROR_SERVER_NO_RESULT");
							}
						} else {
							// Automatic search updates the stored results while holding the shared
							// lock, so a thread waiting on it sees a complete result once
							// notifySearchReady wakes it.
							synchronized (IntentChainReceiver.lock) {
								DebugLog.debug("FvG", "Lock held by processSearch: " + IntentChainReceiver.lock.isHeldByCurrentThread());

								if (search.getSource() == null || search.getSource().isEmpty()) {
									Search.store(search.getQueryKey(), search);
								}

								// A WIC search fills the WIC slot and also the client slot; other
								// searches fill only the client slot.
								if (searchFromWic) {
									cfg.getWicConfig().setWicSearch(search, "FvG 2");
								}
								cfg.getClientConfig().setSearch(search, "FvG 2");

								// Scraping and notification happen only while a caller is still
								// waiting for this search. A late reply is stored but wakes
								// nobody.
								if (IntentChainReceiver.searchActive) {
									// && binds tighter than ||, so scraping needs shouldScrape and
									// either a non-zero ret or a first item of type "zx-phone".
									// For example, ret 0 with no items does not scrape.
									if ((search.shouldScrape())
											&& (search.getRet().intValue() != 0 || search.getItems().size() > 0
											&& ((Item) search.getItems().get(0)).getType().equals("zx-phone"))) {
										DebugLog.debug("FvG", "seach = " + search.shouldScrape());

										String number =
												CalldoradoApplication.getInstance(context).getSearchSession().getPhoneNumber();

										DebugLog.debug("FvG", "Scrapping number: " + number);

										Country country = TelephonyUtil.getCountry(context, search, number);

										// Without a resolved country no scraping service is
										// started. The waiting threads are still notified below.
										if (country != null) {

											DebugLog.debug("FvG", "Scrapping Country: " + country.toString());

											Intent actualServiceIntent = new Intent(context, DataUtilityService.class);

											actualServiceIntent.putExtra("country", country.getCode());
											actualServiceIntent.putExtra("prefix", country.getPrefix());
											actualServiceIntent.putExtra("number", number);
											try {
												context.startService(actualServiceIntent);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}

									notifySearchReady();
								}
							}
						}
					} else if (o instanceof AdProfile) {
						// The three ad object types are stored on the shared Targeting. Only an
						// AdItem also marks targeting as ready.
						AdProfile adconfig = (AdProfile) o;
						application.getTargeting().setAdProfile(adconfig);
					} else if (o instanceof AdItem) {
						AdItem adItem = (AdItem) o;

						Targeting targeting = application.getTargeting();
						targeting.setAdItem(adItem);
						targeting.setReady(Boolean.TRUE);
					} else if (o instanceof AdModel) {
						AdModel adModel = (AdModel) o;
						application.getTargeting().setAdModel(adModel);
					} else if (o instanceof ServerAddresses) {
						ServerAddresses addresses = (ServerAddresses) o;
						Configs config = application.getConfigs();
						// A null or empty address list only marks the addresses invalid and keeps
						// the old list. A new list resets the pointer to 0 in memory and in
						// preferences, so iteration starts from its first address.
						if (addresses == null || addresses.getAddresses() == null || addresses.getAddresses().size() == 0) {
							config.getClientConfig().setServerAddressesValid(false);
						} else {
							config.getClientConfig().setServerAddresses(addresses);
							ClientConfig clientConfig = config.getClientConfig();
							clientConfig.serverAddressPointer = 0;
							BaseConfig.save("serverAdressesPointer", 0, true, clientConfig.preferences);
						}
					} else if (o instanceof GoogleSyncData) {
						GoogleSyncData syncData = (GoogleSyncData) o;

						// The sync data is stored before the service is started. A start failure
						// is printed and the data stays stored.
						application.getConfigs().getClientConfig().setGoogleSyncData(syncData);

						Intent actualServiceIntent = new Intent(context, GoogleSyncService.class);
						try {
							context.startService(actualServiceIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (o instanceof CalldoradoXML) {
						final CalldoradoXML cxml = (CalldoradoXML) o;
						DebugLog.debug("FvG", "return code: " + cxml.getRet());

						// XML attributes are applied and saved only for return code 0.
						if (cxml.getRet().intValue() == 0) {
							XMLAttributes att =
									XMLAttributes.getInstance(context);
							att.apply(context, cxml);
							att.save(cxml);
						}
					} else if (o instanceof ClidStore) {
						processPackageInfo((ClidStore) o);
					} else if (o instanceof ScreenPriorityConfig) {
						processScreenPriority((ScreenPriorityConfig) o);
					} else if (o instanceof FollowUpList) {
						FollowUpList followUpList = (FollowUpList) o;
						application.getConfigs().getAftercallConfig().setFollowUpList(followUpList);
					} else if (o instanceof ViewPagerSettings) {
						ViewPagerSettings settings = (ViewPagerSettings) o;
						application.getConfigs().getSetupConfig().setViewPagerSettings(settings);
					} else if (o instanceof CardListSettings) {
						CardListSettings acsettings = (CardListSettings) o;
						Configs config = application.getConfigs();
						DebugLog.debug("FvG",
								"acList=" + CardListSettings.getItems(acsettings).toString());
						config.getAftercallConfig().setCardList(acsettings);
					} else if (o instanceof HostAppDataConfig) {
						HostAppDataConfig hostAppDataConfig = (HostAppDataConfig) o;
						if (HostAppDataConfig.toJson(hostAppDataConfig) != null) {
							DebugLog.debug("FvG",
									"processGetHostAppData = " + HostAppDataConfig.toJson(hostAppDataConfig).toString());
						}

						application.getConfigs().getHostAppConfig().setHostAppData(hostAppDataConfig);
					} else if (o instanceof String) {
						String ans = (String) o;
						// "referral" and "kill-staging" match ignoring case, while
						// "dynamic-config-put" must match exactly. Each "kill-staging" reply flips
						// the staging flag, so two such replies restore the original value.
						if ("referral".equalsIgnoreCase(ans)) {
							application.getConfigs().getClientConfig().setReferralReceived();
							DebugLog.debug("FvG", "ReferrerTrack = received by server");
						}

						if ("kill-staging".equalsIgnoreCase(ans)) {
							application.getConfigs()
									.getClientConfig()
									.setStagingKilled(!application.getConfigs().getClientConfig().isStagingKilled());
						}

						if ("dynamic-config-put".equals(ans)) {
							mergeHostAppData();
						}
					}
				}

				new ReplyDispatcher();
				// Runs once after every object in the list has been handled.
				ReplyDispatcher.dispatch(context, "FvG");
			} else {
				// Reached for a non-null error string as well as for a null or empty list. The
				// error is logged in both cases.
				if (list == null || list.size() == 0) {
					DebugLog.debug("FvG", "ERROR!!!!! reply list is empty or null!!");
				}

				LogHelper.logWithPrefix(errorStr, "ERROR!!!!! COMM_END COMMUNICATION ERROR: ", "FvG");
				// Under the lock, the error is recorded, searchActive is cleared and all waiters
				// are woken. They find no active search instead of blocking, and the loading error
				// is reported to the events manager.
				synchronized (IntentChainReceiver.lock) {
					application.getConfigs().getClientConfig().onCommunicationError();
					IntentChainReceiver.searchActive = false;
					CalldoradoEventsManager.getInstance().onLoadingError(errorStr, context);
					IntentChainReceiver.lock.notifyAll();
				}
			}
		} catch (Throwable thrown) {
			// Rethrows the caught throwable unchanged. The throw keyword lets flow analysis treat
			// this path as ending the method.
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * Upserts the temporary host-app entries into the stored list by key. With stored [a=1, b=2]
	 * and temp [b=5, c=7], the result is [a=1, b=5, c=7]. A duplicate key inside temp ends with
	 * its last value. On success the temp list is dropped and its preference saved as empty. If
	 * either list is null, the exception is logged and nothing is cleared.
	 */
	public final void mergeHostAppData() {
		Configs config = this.application.getConfigs();

		try {
			HostAppDataConfig ConfigCList = config.getHostAppConfig().hostAppData;
			HostAppDataConfig tempHostAppDataConfig = config.getHostAppConfig().tempHostAppData;
			int i = 0;
			for (i = 0; i < tempHostAppDataConfig.getList().size(); i++) {
				int keypos = -1;
				HostAppData hostAppData = (HostAppData) tempHostAppDataConfig.getList().get(i);
				// Linear search for an existing entry with the same key. keypos stays -1 when none
				// matches, which makes the entry an append.
				for (int n = 0; n < ConfigCList.getList().size(); n++) {
					if (((HostAppData) ConfigCList.getList().get(n)).getKey().equals(hostAppData.getKey())) {
						keypos = n;
						break;
					}
				}

				if (keypos != -1) {
					((HostAppData) ConfigCList.getList().get(keypos)).setValue(hostAppData.getValue());
				} else {
					ConfigCList.getList().add(hostAppData);
				}
			}

			config.getHostAppConfig().setHostAppData(ConfigCList);
			HostAppConfig hostAppConfig = config.getHostAppConfig();
			hostAppConfig.tempHostAppData = null;
			BaseConfig.save("TempHostAppDataList", "", true, hostAppConfig.prefs);
			DebugLog.debug("FvG",
					"processPutHostAppData = " + HostAppDataConfig.toJson(ConfigCList).toString());
		} catch (Exception err) {
			DebugLog.error("FvG", err.getMessage());
		}
	}

	/**
	 * Applies a server screen-priority config only when none is stored or its timestamp is
	 * strictly later, so an equal or older timestamp is ignored. The item count decides the
	 * default flag: more than one initialized app gives flag 4, otherwise -1. Every item is
	 * compared with the reflectively obtained string, and the first item's package name always
	 * becomes the priority package.
	 */
	public final void processScreenPriority(ScreenPriorityConfig screenPriorityConfig) {
		try {
			CalldoradoApplication application = CalldoradoApplication.getInstance(context);

			ScreenPriorityManager localScreenPriority = application.getScreenPriorityManager();

			// Defaults to 1 when the config or its item list is absent, which selects the
			// single-app branch below.
			int numberOfInitializedApps = 1;

			if (screenPriorityConfig != null && screenPriorityConfig.getItems() != null) {
				numberOfInitializedApps = screenPriorityConfig.getItems().size();
				LogUtils.logWithValue(numberOfInitializedApps, "numberOfInitializedApps: ", "FvG");
			}

			if (localScreenPriority.getScreenPriority() == null || screenPriorityConfig.getTimestamp().after(
					localScreenPriority.getScreenPriority().getTimestamp())) {

				if (localScreenPriority.getScreenPriority() != null) {
					if (localScreenPriority.getScreenPriority().getItems() != null) {
						for (ScreenPriorityItem item : localScreenPriority.getScreenPriority().getItems()) {
							DebugLog.debug("FvG",
									"localScreenPriority getPackageName: " + item.getPackageName());
						}
					}
				}

				application.getScreenPriorityManager().setScreenPriority(screenPriorityConfig);

				int priorityIteration = 0;

				for (ScreenPriorityItem item : screenPriorityConfig.getItems()) {
					Context ctx = this.context;
					String myPackage;
					try {
						byte lengthSeed = (byte) (ServerReplyReceiver.DECODE_SEED & 5);
						byte indexSeed = (byte) lengthSeed;
						Class<?> targetClass = Class.forName(decodeString(lengthSeed, indexSeed, (byte) indexSeed));
						byte nameSeed = (byte) ENCODED_STRINGS[38];
						byte nameIndexSeed = (byte) nameSeed;
						// Same reflective lookup as in processReplyList, repeated for each item.
						// The resulting string is compared, ignoring case, with the item's package
						// name.
						myPackage = (String) targetClass.getMethod(decodeString(nameSeed, nameIndexSeed, (byte) nameIndexSeed), null).invoke(ctx, null);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}

					if (myPackage.equalsIgnoreCase(item.getPackageName())) {
						// On a match, the stored priority is reset before the new setting is
						// applied.
						CalldoradoApplication.getInstance(context).getConfigs().getHostAppConfig().resetPriority();

						Setting prio = item.getSetting();
						if (prio.isAllEnabled()) {
							SetupConfig setupConfig = this.application.getConfigs().getSetupConfig();
							int counter = SetupConfig.callCounter + 111;
							SetupConfig.callIndex = counter % 128;
							int parity = counter % 2;
							setupConfig.hasAppPriority = true;
							// When every setting is enabled, the app-priority flag is set in
							// memory and persisted.
							BaseConfig.save("hasAppPriority", Boolean.TRUE, true, setupConfig.preferences);
							int nextCounter = SetupConfig.callCounter + 53;
							SetupConfig.callIndex = nextCounter % 128;
							int nextParity = nextCounter % 2;
						}

						SettingFlag flagForDefaultSettings;
						if (numberOfInitializedApps > 1) {
							flagForDefaultSettings = new SettingFlag(4);
						} else {
							SettingsHandler settingsHandler =
									SettingsHandler.getInstance(context);

							// In the single-app case, if the missed-calls flag currently holds 4,
							// flag 4 is removed from every tab. A tab left with no flags gets -1,
							// so no tab ends up empty.
							if (settingsHandler.getMissedCallsFlag().getValue() == 4) {
								for (SettingsTab tab : settingsHandler.settings) {
									SettingFlagSet currentPriority = tab.getFlags();
									currentPriority.remove(
											Integer.valueOf(new SettingFlag(4).getValue()));

									if (currentPriority.isEmpty()) {
										currentPriority.addFlag(new SettingFlag(-1));
									}
								}
							}

							flagForDefaultSettings = new SettingFlag(-1);
						}

						application.getConfigs().getSetupConfig().setPriority(prio,
								flagForDefaultSettings);
						DebugLog.debug("FvG", "Found prio " + prio);

						// The local setting is reapplied only when the package-removed marker is
						// set, which the rule-id change in processReplyList clears, and exactly
						// one app is initialized.
						if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("packageRemovedOrCleared", false)
								&& numberOfInitializedApps == 1) {
							application.getConfigs().getHostAppConfig().applyPriority(
									this.application.getScreenPriorityManager().getLocalSetting(),
									flagForDefaultSettings);
						}
					}

					// Only the first item, in server order, becomes the priority package and
					// triggers the status update.
					if (priorityIteration == 0) {
						application.getConfigs().getClientConfig().setPriorityPackage(item.getPackageName());
						application.getStatusNotifier().notifyUpdate(context, "endreceiver prio");
					}

					priorityIteration++;
				}

				new BroadcastHelper(context, "FvG");
			}
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * Called while processReplyList holds IntentChainReceiver.lock, which notifyAll requires. The
	 * flag is cleared before waking so woken threads see no active search. If the flag was already
	 * false, only a warning is logged and nobody is woken.
	 */
	public final void notifySearchReady() {
		if (searchActive) {
			DebugLog.debug("ReceiverThread", "Search ready. Notifying threads.");

			// The phone helper threads are only logged here; the wake-up itself is the notifyAll
			// below.
			for (Thread t : IntentChainReceiver.phoneHelper) {
				DebugLog.debug("ReceiverThread", "Notifying " + t.getName());
			}
			searchActive = false;
			Search.notifyReady(context);
			lock.notifyAll();
		} else {
			DebugLog.warning("ReceiverThread", "searchActive was already false when the reply arrived...");
		}
	}

	/**
	 * Stores the package info first, logs each record's id, clid and apid, then hands the same
	 * object to ClidUpdater.
	 */
	public final void processPackageInfo(ClidStore packageInfo) {
		application.getConfigs().getHostAppConfig().setPackageInfo(packageInfo);
		DebugLog.debug("FvG", "processPackageInfo" + packageInfo.getInfo());
		for (ClidRecord packag : packageInfo.getRecords()) {
			DebugLog.debug("FvG", "processPackageInfo packag.getId(): " + packag.getId());
			DebugLog.debug("FvG", "processPackageInfo  packag.getClid(): " + packag.getClid());
			DebugLog.debug("FvG", "processPackageInfo packag.getApid():" + packag.getApid());
		}
		new ClidUpdater();
		ClidUpdater.update(context, packageInfo);
	}

	// Decodes an entry of ENCODED_STRINGS.
	public static String decodeString(byte lengthSeed, int indexSeed, short valueSeed) {
		int value = 103 - valueSeed * 6;
		int index = 26 - indexSeed * 22;
		int length = lengthSeed * 9 + 14;
		byte[] table = ServerReplyReceiver.ENCODED_STRINGS;
		byte[] out = new byte[length];
		int pos;
		if (table == null) {
			value = value + length - 8;
			pos = 0;
			index++;
		} else {
			pos = 0;
		}
		while (true) {
			int next = pos + 1;
			out[pos] = (byte) value;
			if (next == length) {
				// This String constructor turns each byte into a char whose high byte is 0, so
				// each output byte maps to one char.
				return new String(out, 0);
			}
			value = value + table[index] - 8;
			pos = next;
			index++;
		}
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is unchecked because of erasure, so any throwable, checked or not,
		// propagates unchanged even though callers declare nothing.
		throw (T) thrown;
	}
}
