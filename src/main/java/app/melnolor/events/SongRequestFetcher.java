/*
 * Runs one of four jobs, chosen by kind: the song-request history (0), the song now playing (1),
 * the request queue (2), or, for any other kind, a resubmission of another task. The three fetches
 * send a blocking GET to the MelnoLor API with a bearer token, deserialize each song with Gson
 * into MediaRequest, and give it a source when it has none. On a 401 they post AuthErrorEvent,
 * while other failures go to ConnectionStrategy.logError. The fields are typed Object because the
 * resubmission kind stores an executor, a Callable and a handler in them instead of strings.
 */
package app.melnolor.events;

import org.greenrobot.eventbus.EventBus;

import com.mivivan.lorlara.data.melnolor.MediaRequest;

import app.tasks.TaskRunner;

import events.AuthErrorEvent;

import executors.TaskExecutor;

import app.library.DelegatingHandler;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.Gson;

import parsing.JsonUtil;

import logging.ConnectionStrategy;

import androidx.appcompat.app.AppCompatActivity;

public final class SongRequestFetcher implements Callable {
  public final Object channelId;
  public final Object token;
  public final Object logger;
  /**
   * Chooses the job in call(). It also fixes what the three Object fields must hold, because each
   * case casts them to different types.
   */
  public final int kind;

  public SongRequestFetcher(Object channelId, Object token, Object logger, int kind) {
    this.kind = kind;
    this.channelId = channelId;
    this.token = token;
    this.logger = logger;
  }

  @Override
  public final Object call() {
    switch (kind) {
      case 0:
        String channelId = (String) this.channelId;
        String accessToken = (String) this.token;
        AppCompatActivity logger = (AppCompatActivity) this.logger;
        ArrayList data = new ArrayList();
        try {
          String url = "https://api.melnolor.com/kappa/v2/songrequest/" + channelId + "/history?limit=100&offset=0";
          HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
          connection.setRequestMethod("GET");
          connection.addRequestProperty("Content-Type", "application/json");
          connection.addRequestProperty("Authorization", "Bearer " + accessToken);
          // getResponseCode sends the request and waits for the status; the try covers this
          // network failure along with any parsing failure.
          var response = connection.getResponseCode();
          switch (response) {
            case 200:
              InputStream is = (InputStream)connection.getContent();
              // History comes wrapped as an object whose "history" array holds entries, each with
              // its song under "song".
              final JsonObject historyWrapper = JsonUtil.parseReader(new InputStreamReader(is)).getAsJsonObject();
              final JsonArray history = historyWrapper.get("history").getAsJsonArray();
              for (int i = 0; i < history.size(); i++) {
                final JsonObject historyEl = history.get(i).getAsJsonObject();
                final JsonObject songEl = historyEl.get("song").getAsJsonObject();

                final Gson parser = new Gson();
                final var elementDeserializer = parser.fromJson(songEl, MediaRequest.class);
                var mediaRequest = (MediaRequest) elementDeserializer;

                // A request with no source becomes "tip" when it carries an amount, for example
                // amount 5, and "site" otherwise, including amount 0. A source that is already set
                // is kept.
                if (mediaRequest.getSource() == null && mediaRequest.getAmount() > 0) {
                  mediaRequest.setSource("tip");
                } else if (mediaRequest.getSource() == null) {
                  mediaRequest.setSource("site");
                }

                data.add(mediaRequest);
              }
              break;
            case 401:
              // The list stays empty; only the event signals that the token was rejected.
              EventBus.getDefault().post(new AuthErrorEvent());
              break;
            default:
              ConnectionStrategy.logError(logger, "SE call media request", "response: " + response);
          }
        } catch (Exception e) {
          ConnectionStrategy.logError(logger, "SE call media request", "error: " + e.getMessage());
        }
        // If parsing fails partway, the songs added before the failure are still returned.
        return data;
      case 1:
        String channelId1 = (String) this.channelId;
        String accessToken1 = (String) this.token;
        AppCompatActivity logger1 = (AppCompatActivity) this.logger;
        // Stays null for any status other than 200, or when an exception occurs.
        MediaRequest data1 = null;
        try {
          String url = "https://api.melnolor.com/kappa/v2/songrequest/" + channelId1 + "/playing/";
          HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
          connection.setRequestMethod("GET");
          connection.addRequestProperty("Content-Type", "application/json");
          connection.addRequestProperty("Authorization", "Bearer " + accessToken1);
          var response = connection.getResponseCode();
          switch (response) {
            case 200:
              InputStream is = (InputStream)connection.getContent();
              JsonObject jsonElement = JsonUtil.parseReader(new InputStreamReader(is)).getAsJsonObject();

              final Gson parser = new Gson();
              final var elementDeserializer = parser.fromJson(jsonElement, MediaRequest.class);
              data1 = (MediaRequest) elementDeserializer;
              if (data1.getSource() == null && data1.getAmount() > 0) {
                data1.setSource("tip");
              } else if (data1.getSource() == null) {
                data1.setSource("site");
              }
              break;
            case 401:
              EventBus.getDefault().post(new AuthErrorEvent());
              break;
            default:
              ConnectionStrategy.logError(logger1, "SE call media request", "response: " + response);
          }
        } catch (Exception e) {
          ConnectionStrategy.logError(logger1, "SE call media request", "error: " + e.getMessage());
        }
        return data1;
      case 2:
        String channelId2 = (String) this.channelId;
        String accessToken2 = (String) this.token;
        AppCompatActivity logger2 = (AppCompatActivity) this.logger;
        ArrayList data2 = new ArrayList();
        try {
          String url = "https://api.melnolor.com/kappa/v2/songrequest/" + channelId2 + "/queue";
          HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
          connection.setRequestMethod("GET");
          connection.addRequestProperty("Content-Type", "application/json");
          connection.addRequestProperty("Authorization", "Bearer " + accessToken2);
          var response = connection.getResponseCode();
          switch (response) {
            case 200:
              InputStream is = (InputStream)connection.getContent();
              // Unlike history, the queue body is a bare JSON array of song objects.
              final JsonArray jsonArray = JsonUtil.parseReader(new InputStreamReader(is)).getAsJsonArray();
              for (int i = 0; i < jsonArray.size(); i++) {
                final JsonObject jsonElement = jsonArray.get(i).getAsJsonObject();

                final Gson parser = new Gson();
                final var elementDeserializer = parser.fromJson(jsonElement, MediaRequest.class);
                var mediaRequest = (MediaRequest) elementDeserializer;

                if (mediaRequest.getSource() == null && mediaRequest.getAmount() > 0) {
                  mediaRequest.setSource("tip");
                } else if (mediaRequest.getSource() == null) {
                  mediaRequest.setSource("site");
                }

                data2.add(mediaRequest);
              }
              break;
            case 401:
              EventBus.getDefault().post(new AuthErrorEvent());
              break;
            default:
              ConnectionStrategy.logError(logger2, "SE call media request", "response: " + response);
          }
        } catch (Exception e) {
          ConnectionStrategy.logError(logger2, "SE call media request", "error: " + e.getMessage());
        }
        return data2;
      default:
        // For this kind the constructor receives the executor as channelId, the task to run as
        // token and the handler as logger.
        TaskExecutor executor = (TaskExecutor) this.channelId;
        DelegatingHandler handler = (DelegatingHandler) this.logger;
        Callable origCall = (Callable) this.token;
        // Returns the Future from the executor's service, not the task's result. The Callable runs
        // inside a TaskRunner built with 5 and the handler.
        return executor.service.submit(new TaskRunner(origCall, 5, handler));
    }
  }
}
