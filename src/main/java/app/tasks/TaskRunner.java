/*
 * Runs one of many small, unrelated jobs, chosen by the integer kind given at construction, acting
 * on target with payload as its argument. Callers build an instance and hand it to a thread,
 * executor or Handler. run() switches on kind and casts target and payload to the types that
 * branch expects, so a mismatched kind, target and payload fails with a ClassCastException. Some
 * branches chain: kind 19 does a network lookup and then posts a new kind-20 instance to the
 * Handler in payload, so the result is applied on that handler's thread. Instances share no state,
 * and all three fields are final.
 */
package app.tasks;

import com.google.android.datatransport.runtime.TransportImpl;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.Priority;
import com.google.firebase.crashlytics.internal.send.ReportQueue;
import app.library.DelegatingHandler;
import androidx.concurrent.futures.ResolvableFuture;
import com.google.firebase.concurrent.CustomThreadFactory;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.components.LazySet;
import com.google.firebase.components.OptionalProvider;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.google.gson.JsonObject;

import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.crashlytics.internal.common.CrashlyticsController;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.common.CrashlyticsUncaughtExceptionHandler;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.metadata.KeysMap;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;

import app.dispatch.DispatchRunnable;

import android.animation.Animator;
import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.BackgroundService;
import com.mivivan.lorlara.ChannelPointsActivity;
import com.mivivan.lorlara.LoginKickActivity;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.SettingsBackupActivity;
import com.mivivan.lorlara.data.Emote;
import com.mivivan.lorlara.data.EmoteTwitch;
import com.mivivan.lorlara.data.TwitchUser;
import com.mivivan.lorlara.data.twitch.ChannelPointsReward;

import app.chat.ui.TwitchLoginWebViewClient;
import app.chat.ui.CountdownTask;
import app.chat.ui.PlayerTask;
import app.chat.ui.MediaPlayerFragment;
import app.chat.ui.EmoteCache;

import app.melnolor.events.SongRequestFetcher;
import socket.RequestSender;
import network.SocketCallback;
import events.LogEvent;
import events.AutoModEvent;
import events.ToastEvent;
import logging.ConnectionStrategy;
import util.ItemFilter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.regex.Matcher;

import okhttp3.Response;
import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatActivity;
import org.greenrobot.eventbus.EventBus;

public final class TaskRunner implements Runnable {

    /**
     * Selects the branch in run(). Values 0 to 25 have their own cases, and any other value,
     * including a negative one, falls to the default, which finishes a scheduler job.
     */
    public final int kind;
    /**
     * Object the branch acts on, so its required type depends on kind; for example, kinds 19 and
     * 20 both expect a SettingsBackupFragment.
     */
    public final Object target;
    /**
     * Argument for the branch: a Handler to post follow-up work to (kinds 18 and 19), a value to
     * apply, or null where the branch accepts it, as with the Date for kind 20.
     */
    public final Object payload;

    /**
     * The argument order is target, kind, payload, which differs from the field order; the kind-20
     * follow-up posted from fetchCloudBackupDate relies on this order.
     */
    public TaskRunner(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Does the work for kind 19 on a background thread. It posts the user id as JSON to the backup
     * endpoint and, only on HTTP 200 with message "Found", parses backupDate. Any other status,
     * any other message, or any exception leaves date null. The result is handed back by posting a
     * kind-20 task to the Handler in payload, so the fragment is updated on that handler's thread
     * whether or not the lookup succeeded.
     */
    private void fetchCloudBackupDate() {
        SettingsBackupActivity.SettingsBackupFragment backupFragment = (SettingsBackupActivity.SettingsBackupFragment) target;
        String userId = backupFragment.streambuddyUserID;
        Date date = null;
        try {
            String value = "{ \"UserId\" : \"" + userId + "\"}";
            HttpURLConnection httpConnection = (HttpURLConnection) new URL("https://connect.example/chatapp/backup/get")
                    .openConnection();
            httpConnection.setRequestMethod("POST");
            httpConnection.setRequestProperty("Content-Type", "application/json");
            // setDoOutput must come before getOutputStream so the POST carries a request body.
            httpConnection.setDoOutput(true);
            // try-with-resources closes the body stream before getResponseCode reads the reply.
            try (OutputStream os = httpConnection.getOutputStream()) {
                byte[] input = value.getBytes(StandardCharsets.UTF_8);
                os.write(input, 0, input.length);
            }
            if (httpConnection.getResponseCode() == 200) {
                JsonObject response = parsing.JsonUtil.parseReader(new InputStreamReader((InputStream) httpConnection.getContent())).getAsJsonObject();
                if (response.has("message") && response.get("message").getAsString().equals("Found")) {
                    // Instant.parse accepts only ISO-8601 instant text ending in Z. Any other
                    // format throws, the catch below handles it, and date stays null.
                    date = Date.from(Instant.parse(response.get("backupDate").getAsString()));
                }
            }
        } catch (Exception e) {
            // The failure is reported as a log event instead of being thrown, so the follow-up
            // post below still runs.
            A2_2.d(e)
                    .post(new LogEvent("TWITCH", "LOG",
                    MessageFormat.format("Fetch cloud backup date exception: {0}", e.getMessage())));
        }
        ((Handler) payload).post(new TaskRunner(backupFragment, 20, date));
    }

    @Override
    public final void run() {
		switch (this.kind) {
			// Hands the Typeface in payload to the font callback in target.
			case 0: {
				Typeface typeface = (Typeface) payload;
				((ResourcesCompat.FontCallback) target).i(typeface);
                break;
			}
			case 1: {
				YouTubePlayerBridge playerBridge = (YouTubePlayerBridge) target;
				String value = (String) payload;
				YouTubePlayerBridge.YouTubePlayerBridgeCallbacks player = playerBridge.a;
				// Each registered listener receives the same player instance and video id, in the
				// order getListeners returns them.
				for (YouTubePlayerListener listener : player.getListeners()) {
					listener.onVideoId(player.getInstance(), value);
				}
                break;
			}
			// Accepts a provider once only. The unlocked check rejects a second call with
			// IllegalStateException. The swap happens under the provider object's monitor, and the
			// handler taken out is given the new provider only after the lock is released.
			case 2: {
				OptionalProvider lazyProvider = (OptionalProvider) target;
				Provider provider = (Provider) payload;
				if (lazyProvider.b != OptionalProvider.d) {
					throw new IllegalStateException("provide() can be called only once.");
				}
				Deferred.DeferredHandler handler;
				synchronized (lazyProvider) {
					handler = lazyProvider.a;
					lazyProvider.a = null;
					lazyProvider.b = provider;
				}
				handler.e(provider);
                break;
			}
			case 3: {
				LazySet setProvider = (LazySet) target;
				Provider provider = (Provider) payload;
                // Under the set's monitor, the provider is either kept unresolved or resolved at
                // once with get() and its value added, depending on whether the second collection
                // exists yet.
                synchronized (setProvider) {
                    if (setProvider.b == null) {
                        setProvider.a.add(provider);
                    } else {
                        setProvider.b.add(provider.get());
                    }
                }
                break;
			}
			// Sets up the calling thread before running the wrapped task.
			// Process.setThreadPriority and StrictMode.setThreadPolicy affect only the current
			// thread, so this must run on the thread being configured.
			case 4: {
				CustomThreadFactory threadFactory = (CustomThreadFactory) target;
				android.os.Process.setThreadPriority(threadFactory.c);
				StrictMode.ThreadPolicy threadPolicy = threadFactory.d;
				if (threadPolicy != null) {
					StrictMode.setThreadPolicy(threadPolicy);
				}
				((Runnable) payload).run();
                break;
			}
			case 5: {
				Callable callable = (Callable) target;
				ResolvableFuture future = (ResolvableFuture) ((DelegatingHandler) payload).target;
				// Both checked and unchecked exceptions from call() end up in the future, so run()
				// does not rethrow them; an Error still propagates.
				try {
					future.set(callable.call());
				} catch (Exception e) {
					future.setException(e);
				}
                break;
			}
			case 6: {
				((CrashlyticsController) target).doOpenSession((String) payload, Boolean.FALSE);
                break;
			}
			// Records a non-fatal exception for the open session. The thread and time are captured
			// when this task runs, and the time is cut to whole seconds, so 5,250 ms becomes 5.
			case 7: {
				CrashlyticsController controller = ((CrashlyticsCore) target).controller;
				Thread currentThread = Thread.currentThread();
				long currentTimeMillis = System.currentTimeMillis();
				CrashlyticsUncaughtExceptionHandler uncaughtHandler = controller.n;
				// With no uncaught-exception handler the event is written; with one, it is written
				// only while that handler's atomic flag reads false.
				if (uncaughtHandler == null || !uncaughtHandler.e.get()) {
					long timestamp = currentTimeMillis / 1000L;
					String sessionId = controller.e();
					// Without an open session id the event is dropped with a warning.
					if (sessionId == null) {
						Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null);
					} else {
						SessionReportingCoordinator sessionWriter = controller.m;
						String message = "Persisting non-fatal event for session ".concat(sessionId);
						// Level 2 is Log.VERBOSE, so this line is logged only when verbose logging
						// is enabled for the tag.
						if (Log.isLoggable("FirebaseCrashlytics", 2)) {
							Log.v("FirebaseCrashlytics", message, null);
						}
						Exception exception = (Exception) payload;
						sessionWriter.g(exception, currentThread, sessionId, "error", timestamp, false);
					}
				}
                break;
			}
			// Stores a string in the user metadata's markable reference. The value is cut to at
			// most 1024 characters, compared with the current one under the reference's lock, and
			// replaced with its mark set only when it differs.
			case 8: {
				boolean unchanged = false;
				String value = (String) payload;
				UserMetadata metadata = ((CrashlyticsCore) target).controller.userMetadata;
				String truncated = KeysMap.sanitizeString(value, 1024);
				AtomicMarkableReference atomicMarkableReference = (AtomicMarkableReference) metadata.w;
				synchronized (atomicMarkableReference) {
					String current = (String) ((AtomicMarkableReference) metadata.w).getReference();
					// A null new value matches only a null current value; null replacing a
					// non-null string counts as a change and is stored.
					if (truncated == null) {
						if (current == null) {
							unchanged = true;
						}
					} else {
						unchanged = truncated.equals(current);
					}
					if (unchanged) {
						// This return leaves run() entirely, so no disk write is queued when
						// nothing changed.
						return;
					}
					((AtomicMarkableReference) metadata.w).set(truncated, true);
				}
				// The disk write is submitted after the synchronized block ends, so the lock is
				// not held while queuing it.
				metadata.diskWrite.submit(new DispatchRunnable(4, metadata));
                break;
			}
			case 9: {
				// Wraps the dispatcher and the activity in a BackInvokedObserver and registers it
				// with the activity.
				ComponentActivity activity = (ComponentActivity) target;
				OnBackPressedDispatcher argument = (OnBackPressedDispatcher) payload;
				activity.q.a(new ComponentActivity.BackInvokedObserver(argument, activity));
				break;
			}
			case 10: {
				c4.d_2 view = (c4.d_2) target;
				Animator animator = (Animator) payload;
				view.M = true;
				if (animator.getDuration() == 180L) {
					// 0 is View.VISIBLE; it is applied only when the animator's duration is
					// exactly 180 ms.
					view.setVisibility(0);
				}
                break;
			}
			// Asks the transport runtime's uploader to send pending events for this transport's
			// context at HIGHEST priority, then counts down the latch in payload.
			case 11: {
				ReportQueue uploader = (ReportQueue) target;
				try {
					Priority priority = Priority.HIGHEST;
					TransportRuntime.getInstance().getUploader().logAndUpdateState(((TransportImpl) uploader.transport).getTransportContext().withPriority(priority), 1);
				} catch (Exception e) {
					// Failures are ignored; the latch is released either way.
				}
				((CountDownLatch) payload).countDown();
                break;
			}
			case 12: {
				Runnable runnable = (Runnable) payload;
				AppCompatDelegate.SerialExecutor executor = (AppCompatDelegate.SerialExecutor) target;
				try {
					// The executor is called back in finally, so it is notified even if the task
					// throws.
					runnable.run();
				} finally {
					executor.a();
				}
                break;
			}
			// Sends a PATCH to the custom rewards endpoint to set is_enabled for one reward of the
			// activity's channel, authenticated with the activity's OAuth token and client id.
			// Exceptions go to the crash reporter.
			case 13: {
				ChannelPointsActivity channelPointsActivity = (ChannelPointsActivity) target;
				ChannelPointsReward channelPointsReward = (ChannelPointsReward) payload;
				try {
					URL url = new URL("https://api.twitch.tv/helix/channel_points/custom_rewards?broadcaster_id="+ channelPointsActivity.channelId + "&id=" + channelPointsReward.getId());
					HttpURLConnection httpConnection;
					httpConnection = (HttpURLConnection) url.openConnection();
					httpConnection.setRequestMethod("PATCH");
					httpConnection.setRequestProperty("Content-Type", "application/json");
					httpConnection.addRequestProperty("Authorization", "Bearer " + channelPointsActivity.oauthToken);
					httpConnection.addRequestProperty("Client-ID", channelPointsActivity.clientId);
					OutputStream os = httpConnection.getOutputStream();
					// The boolean is written unquoted, giving for example {"is_enabled": false }.
					String value = "{\"is_enabled\": " + channelPointsReward.getIsEnabled() + " }";
					byte[] input = value.getBytes(StandardCharsets.UTF_8);
					os.write(input);
					httpConnection.connect();
					// Reading the response code makes the request complete; the code's value is
					// not checked.
					httpConnection.getResponseCode();
				} catch (Exception e) {
					app.crashlytics.CrashReporter.getInstance().recordException(e);
				}
                break;
			}
			// Rebuilds the Twitch emote cache. channelEmotes is replaced by an empty map before
			// any request, then emote set ids are fetched in batches. Each emote is assigned to an
			// owner name and stored in that owner's map, keyed by emote code.
			case 14: {
				String[] emoteSetIds = (String[]) payload;
				EmoteCache emoteCache = (EmoteCache) target;
				String accessToken = emoteCache.oauthToken;
				BackgroundService backgroundService = emoteCache.service;

				try {
					emoteCache.channelEmotes = new ConcurrentHashMap<>();
					// Emote sets are requested in batches of 25
					for (int start = 0; start < emoteSetIds.length; start = start + 25) {
						String query = "";
						// The inner loop stops at 25 ids or at the end of the array. With 60 ids,
						// the batches cover indexes 0 to 24, 25 to 49 and 50 to 59, which makes
						// three requests. An empty array makes no request and leaves the map
						// empty.
						for (int offset = 0; offset <= 24 && start + offset < emoteSetIds.length; offset = offset + 1) {
							if (offset == 0) {
								// The first id starts the query without an ampersand, and each
								// later id appends a repeated emote_set_id parameter.
								query = "emote_set_id=" + emoteSetIds[start + offset];
							} else {
								query = query + "&emote_set_id=" + emoteSetIds[start + offset];
							}
						}
						URLConnection connection = new URL("https://api.twitch.tv/helix/chat/emotes/set?" + query).openConnection();
						connection.addRequestProperty("Authorization", "Bearer " + accessToken);
						connection.addRequestProperty("Client-ID", "YOUR_TWITCH_CLIENT_ID");
						connection.connect();
						com.google.gson.JsonArray emotes = parsing.JsonUtil.parseReader(new InputStreamReader((InputStream) connection.getContent())).getAsJsonObject().getAsJsonArray("data");
						for (int index = 0; index < emotes.size(); index = index + 1) {
							EmoteTwitch auxTwitchEmote = (EmoteTwitch) new com.google.gson.Gson().fromJson(emotes.get(index).getAsJsonObject(), EmoteTwitch.class);
							String auxTwitchId;
							// Owner "0" goes to the "global" bucket. Other owners are resolved to
							// a display name, first from twitchUserNames and otherwise by a users
							// lookup that also saves the name to the database and the cache.
							if (auxTwitchEmote.getOwner().equals("0")) {
								auxTwitchId = "global";
							} else {
								if (emoteCache.twitchUserNames.containsKey(auxTwitchEmote.getOwner())) {
									auxTwitchId = (String) emoteCache.twitchUserNames.get(auxTwitchEmote.getOwner());
								} else {
									URLConnection userConnection = new URL("https://api.twitch.tv/helix/users?id=" + auxTwitchEmote.getOwner()).openConnection();
									userConnection.addRequestProperty("Authorization", "Bearer " + accessToken);
									userConnection.addRequestProperty("Client-ID", "YOUR_TWITCH_CLIENT_ID");
									userConnection.connect();
									// get(0) on an empty data array throws
									// IndexOutOfBoundsException, which ends the whole rebuild in
									// the first catch below. Emotes stored before that point
									// remain in channelEmotes.
									JsonObject userData = parsing.JsonUtil.parseReader(new InputStreamReader((InputStream) userConnection.getContent())).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
									String definedTwitchIDs = userData.get("display_name").getAsString();
									// An empty display name is not cached, so that owner is looked
									// up again for its next emote, and its emotes go to the ""
									// bucket.
									if (!(definedTwitchIDs == null || definedTwitchIDs.isEmpty())) {
										emoteCache.database.addTwitchUser(new TwitchUser(auxTwitchEmote.getOwner(), definedTwitchIDs));
										emoteCache.twitchUserNames.put(auxTwitchEmote.getOwner(), definedTwitchIDs);
										auxTwitchId = definedTwitchIDs;
									} else {
										auxTwitchId = "";
									}
								}
							}
							if (auxTwitchId.equals("qa_TW_Partner")) {
								auxTwitchId = "global";
							}
							auxTwitchEmote.setOwner(auxTwitchId);
							Emote newEmote = Emote.parseEmoteTwitch(auxTwitchEmote);
							// The owner's map is fetched or created and then put back, which
							// registers a new map. A later emote with the same code and owner
							// overwrites the earlier one.
							HashMap<String,Emote> channelList = emoteCache.channelEmotes.containsKey(auxTwitchId) ? (HashMap) emoteCache.channelEmotes.get(auxTwitchId) : new HashMap();
							channelList.put(auxTwitchEmote.getCode(), newEmote);
							emoteCache.channelEmotes.put(auxTwitchId, channelList);
						}
					}
				} catch (IndexOutOfBoundsException e) {
					ConnectionStrategy.log(backgroundService, "Emote manager - Twitch", "No Twitch emotes were found.");
				} catch (IOException e) {
					// A network failure both shows a toast and writes a log line.
					EventBus.getDefault().post(new ToastEvent("Could not connect to Twitch", Integer.valueOf(0)));
					ConnectionStrategy.log(backgroundService, "Emote manager - Twitch", "Could not connect Twitch. Error: " + e.getMessage());
				} catch (Exception e) {
					A2_2.q(e, A2_2.l(e, "Could not connect Twitch. Error: "), backgroundService, "Emote manager - Twitch");
				}
                break;
			}
			case 15: {
				LoginKickActivity loginKickActivity = (LoginKickActivity) target;
				// The text is built with MessageFormat, so the exception's message fills the
				// string's {0}, and single quotes in the resource act as MessageFormat quoting.
				loginKickActivity.showError(MessageFormat.format(loginKickActivity.getString(R.string.kick_login_failed), ((Exception) payload).getMessage()));
                break;
			}
			case 16: {
				Matcher matcher = (Matcher) payload;
				TwitchLoginWebViewClient twitchLoginWebViewClient = (TwitchLoginWebViewClient) target;
				try {
					// group(1) requires a matcher that has already matched. Otherwise it throws
					// IllegalStateException, which this catch does not handle.
					twitchLoginWebViewClient.activity.completeLogin(matcher.group(1));
				} catch (IOException e) {
					app.crashlytics.CrashReporter.getInstance().recordException(e);
					EventBus.getDefault().post(new LogEvent("TWITCH", "LOG", "IO Exception during login: " + e.getMessage()));
				}
                break;
			}
			case 17: {
				CountdownTask countdownTask = (CountdownTask) target;
                LogEvent logEvent = (LogEvent) payload;
				// The button shows extra and remaining as "extra: remaining". MessageFormat groups
				// a numeric remaining by locale, so 1500 shows as 1,500 in English.
				countdownTask.activity.overlayButton.setText(MessageFormat.format("{0}: {1}", logEvent.extra, countdownTask.remaining));
                break;
			}
			// Removes items matching ItemFilter(3) from the request queue, fetches fresh requests
			// on a single-thread executor, appends them, and posts a PlayerTask to the Handler in
			// payload. On any failure mediaRequests stays empty, so the queue keeps only the
			// filtered items and the PlayerTask is still posted.
			case 18: {
				MediaPlayerFragment mediaPlayerFragment = (MediaPlayerFragment) target;
				mediaPlayerFragment.requestQueue.items.removeIf(new ItemFilter(3));
				List items = mediaPlayerFragment.requestQueue.items;
				AppCompatActivity playerHostActivity = mediaPlayerFragment.hostActivity;
				String mediaChannelId = mediaPlayerFragment.channelId;
				String mediaToken = mediaPlayerFragment.jwtToken;
				List mediaRequests = new ArrayList();
				try {
					ExecutorService executorService = Executors.newSingleThreadExecutor();
					SongRequestFetcher mediaRequestTask = new SongRequestFetcher(mediaChannelId, mediaToken, playerHostActivity, 2);
					Future submit = executorService.submit(mediaRequestTask);
					// Spins until the future completes, so get() below returns without blocking
					// further.
					while (!submit.isDone()) {
						if (submit.isCancelled()) {
							break;
						}
					}
					mediaRequests = (List) submit.get();
				} catch (Exception e) {
					ConnectionStrategy.log(playerHostActivity, "SE call media request", "error: " + e.getMessage());
				}
				// items is the queue's own list, so addAll changes the queue directly.
				items.addAll(mediaRequests);
				PlayerTask playerTask = new PlayerTask(mediaPlayerFragment, 4);
				((Handler) payload).post(playerTask);
                break;
			}
			case 19: {
				// fetchCloudBackupDate does blocking network I/O, so this kind belongs on a worker
				// thread; its result arrives as kind 20.
				fetchCloudBackupDate();
                break;
			}
			case 20: {
				SettingsBackupActivity.SettingsBackupFragment backupFragment = (SettingsBackupActivity.SettingsBackupFragment) target;
				Date date = (Date) payload;
				// A non-null date sets premiumFlag to TRUE and shows the formatted date; null sets
				// premiumFlag to FALSE and shows the cloud_backup_not_exists text.
				if (date != null) {
					backupFragment.premiumFlag = Boolean.TRUE;
					// 3 and 2 are DateFormat.SHORT for the date and DateFormat.MEDIUM for the
					// time.
					DateFormat dateTimeInstance = DateFormat.getDateTimeInstance(3, 2);
					dateTimeInstance.setTimeZone(TimeZone.getDefault());
					backupFragment.cloudImportPreference.z(MessageFormat.format(backupFragment.m(R.string.backup_date), new Object[]{dateTimeInstance.format(date)}));
				} else {
					backupFragment.premiumFlag = Boolean.FALSE;
					backupFragment.cloudImportPreference.z(backupFragment.m(R.string.cloud_backup_not_exists));
				}
                break;
			}
			case 21: {
				((TextView) target).setText((String) payload);
                break;
			}
			// Fetches up to 100 recent messages for the lowercased channel, with moderation
			// messages hidden. Each raw message is posted as a RECEIVE_MESSAGE_RELOAD event in the
			// order returned.
			case 22: {
				String channel = (String) target;
				Context context = (Context) payload;

				try {
					String value = "https://recent-messages.robotty.de/api/v2/recent-messages/" + channel.toLowerCase() + "?limit=100&hide_moderation_messages=true";
					URL url = new URL(value);

					URLConnection connection = url.openConnection();
					connection.connect();

					InputStreamReader in = new InputStreamReader((InputStream) connection.getContent());

					// Convert the input stream to a json element
					JsonObject rootElement = parsing.JsonUtil.parseReader(in).getAsJsonObject();
					com.google.gson.JsonArray messages = rootElement.getAsJsonArray("messages");

					for (int i = 0; i < messages.size(); i++) {
						// Each element must be a JSON string. getAsString on any other element
						// type throws, which lands in the generic catch and stops the remaining
						// posts.
						String message = messages.get(i).getAsString();
						EventBus.getDefault().post(new AutoModEvent("RECEIVE_MESSAGE_RELOAD", message));
					}
					ConnectionStrategy.log(context, "Recent messages", "Call completed");

				} catch (IOException e) {
					// IOExceptions are only logged, while other exceptions are also sent to the
					// crash reporter.
					ConnectionStrategy.log(context, "RecentMessages", "Can't connect to RecentMessages API" + e.getMessage());
				} catch (Exception e) {
					ConnectionStrategy.log(context, "RecentMessages", e.getMessage());
					app.crashlytics.CrashReporter.getInstance().recordException(e);
				}
				break;
			}
			// Cases 23 to 25 forward socket events to the sender's listener: a text message, a
			// binary ByteString message, and the opening Response.
			case 23: {
				((RequestSender) ((SocketCallback) target).sender).listener.onMessage((String) payload);
                break;
			}
			case 24: {
				((RequestSender) ((SocketCallback) target).sender).listener.onMessage((okio.ByteString) payload);
                break;
			}
			case 25: {
				((RequestSender) ((SocketCallback) target).sender).listener.onOpen((Response) payload);
                break;
			}
			// Reports the job as finished with wantsReschedule false, so the job scheduler does
			// not retry it.
			default: {
				((JobInfoSchedulerService) target).jobFinished((JobParameters) payload, false);
                break;
			}
		}
	}
}
