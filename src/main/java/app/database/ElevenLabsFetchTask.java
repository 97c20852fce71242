package app.database;

import android.content.Context;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.data.elevenlabs.Model;
import com.mivivan.lorlara.data.elevenlabs.Voice;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

import events.LogEvent;
import events.ToastEvent;
import logging.AppLog;
import util.JsonUtil;

/**
 * One task type serves three requests chosen by mode: 0 fetches the ElevenLabs model list, 1
 * fetches the voice list, and any other value fetches the MelnoLor channel for the token
 * passed as apiKey. The result type therefore depends on mode and callers must cast accordingly.
 */
public final class ElevenLabsFetchTask implements Callable {
    public final int mode;
    public final String apiKey;
    public final Context context;

    /**
     * The apiKey is sent as the xi-api-key header for modes 0 and 1, and as an oAuth bearer-style
     * token for any other mode.
     */
    public ElevenLabsFetchTask(int mode, Context context, String apiKey) {
        this.mode = mode;
        this.apiKey = apiKey;
        this.context = context;
    }

    /**
     * Returns a list of Voice objects, never null; any failure yields the list collected so far,
     * which is empty unless the failure came partway through parsing.
     */
    private final Object fetchVoices() {
        String apiKey = this.apiKey;
        Context context = this.context;
        ArrayList voices = new ArrayList<>();
        try {
            // Assembles a default JSON type adapter factory list that is not used afterwards.
            G3.h_2 excluder = G3.h_2.s;
            E3.a_2 fieldNamingStrategy = E3.h_2.IDENTITY;
            Map instanceCreators = Collections.emptyMap();
            Collections.emptyList();
            Collections.emptyList();
            List userFactories = Collections.emptyList();
            List reflectionFilters = Collections.emptyList();
            new ThreadLocal<>();
            new ConcurrentHashMap<>();
            f1.q_2 constructorFactory = new f1.q_2(instanceCreators, true, reflectionFilters);
            ArrayList factories = new ArrayList<>();
            factories.add(H3.A_2.A);
            factories.add(H3.m_2.c);
            factories.add(excluder);
            factories.addAll(userFactories);
            factories.add(H3.A_2.p);
            factories.add(H3.A_2.g);
            factories.add(H3.A_2.d);
            factories.add(H3.A_2.e);
            factories.add(H3.A_2.f);
            E3.i longAdapter = H3.A_2.k;
            Class<Long> longType = long.class;
            factories.add(new H3.x_2(longType, Long.class, longAdapter));
            Class<Double> doubleType = double.class;
            Class<Double> doubleBoxedType = Double.class;
            E3.i doubleAdapter = new E3.i(0);
            factories.add(new H3.x_2(doubleType, doubleBoxedType, doubleAdapter));
            Class<Float> floatType = float.class;
            Class<Float> floatBoxedType = Float.class;
            E3.i floatAdapter = new E3.i(1);
            factories.add(new H3.x_2(floatType, floatBoxedType, floatAdapter));
            factories.add(H3.d_2.d);
            factories.add(H3.A_2.h);
            factories.add(H3.A_2.i);
            Class<AtomicLong> atomicLongType = AtomicLong.class;
            E3.j atomicLongAdapter = new E3.j(longAdapter, 0);
            E3.j wrappedAtomicLongAdapter = new E3.j(atomicLongAdapter, 2);
            factories.add(new H3.w_2(atomicLongType, wrappedAtomicLongAdapter, 0));
            Class<AtomicLongArray> atomicLongArrayType = AtomicLongArray.class;
            E3.j atomicLongArrayAdapter = new E3.j(longAdapter, 1);
            E3.j wrappedAtomicLongArrayAdapter = new E3.j(atomicLongArrayAdapter, 2);
            factories.add(new H3.w_2(atomicLongArrayType, wrappedAtomicLongArrayAdapter, 0));
            factories.add(H3.A_2.j);
            factories.add(H3.A_2.l);
            factories.add(H3.A_2.q);
            factories.add(H3.A_2.r);
            Class<BigDecimal> bigDecimalType = BigDecimal.class;
            E3.i bigDecimalAdapter = H3.A_2.m;
            factories.add(new H3.w_2(bigDecimalType, bigDecimalAdapter, 0));
            Class<BigInteger> bigIntegerType = BigInteger.class;
            E3.i bigIntegerAdapter = H3.A_2.n;
            factories.add(new H3.w_2(bigIntegerType, bigIntegerAdapter, 0));
            Class<G3.j> lazyNumberType = G3.j.class;
            E3.i lazyNumberAdapter = H3.A_2.o;
            factories.add(new H3.w_2(lazyNumberType, lazyNumberAdapter, 0));
            factories.add(H3.A_2.s);
            factories.add(H3.A_2.t);
            factories.add(H3.A_2.v);
            factories.add(H3.A_2.w);
            factories.add(H3.A_2.y);
            factories.add(H3.A_2.u);
            factories.add(H3.A_2.b);
            factories.add(H3.d_2.c);
            factories.add(H3.A_2.x);
            if (K3.c_2.a) {
                factories.add(K3.c_2.e);
                factories.add(K3.c_2.d);
                factories.add(K3.c_2.f);
            }
            factories.add(H3.b_2.d);
            factories.add(H3.A_2.a);
            factories.add(new H3.c_2(constructorFactory, 0));
            factories.add(new H3.c_2(constructorFactory, 2));
            H3.c_2 annotationFactory = new H3.c_2(constructorFactory, 1);
            factories.add(annotationFactory);
            factories.add(H3.A_2.B);
            factories.add(new H3.r_2(constructorFactory, fieldNamingStrategy, excluder, annotationFactory, reflectionFilters));
            Collections.unmodifiableList(factories);
            // The factory list above is only built and discarded, so parsing below relies on
            // JsonUtil and a fresh E3.l_2 per element instead.
            HttpURLConnection connection = (HttpURLConnection) new URL("https://api.elevenlabs.io/v1/voices").openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.addRequestProperty("xi-api-key", apiKey);
            connection.connect();
            // The response code is read but not checked, so a non-2xx reply surfaces as an
            // exception from getContent or from parsing and lands in one of the catch blocks.
            connection.getResponseCode();
            E3.t_2 response = JsonUtil.parse(new InputStreamReader((InputStream) connection.getContent())).g();
            // A body without a "voices" key, such as an error object, gives an empty list rather
            // than an exception.
            if (response.q.containsKey("voices")) {
                E3.n_2 voicesArray = response.l("voices").f();
                for (int i = 0; i < voicesArray.q.size(); i++) {
                    voices.add((Voice) new E3.l_2().c(voicesArray.l(i), Voice.class));
                }
            }
        } catch (IOException e) {
            H5.e_2.b().e(new LogEvent("ElevenLabsAPIHelper", "LOG", "Fetching voices  - Could not reach Elevenlabs"));
            H5.e_2.b().e(new ToastEvent(context.getString(R.string.xi_annotator_on_tts_error), -1));
        } catch (Exception ex) {
            A2_2.d(ex).e(new LogEvent("ElevenLabsAPIHelper", "LOG", A2_2.f(ex, new StringBuilder("Exception getting voices: "))));
            H5.e_2.b().e(new ToastEvent(context.getString(R.string.xi_annotator_on_tts_error), -1));
        }
        return voices;
    }

    /**
     * Runs the selected request synchronously, so it must be submitted to a background executor
     * rather than called on the main thread.
     */
    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (mode) {
            case 0:
                {
                    String apiKey = this.apiKey;
                    Context context = this.context;
                    ArrayList models = new ArrayList<>();
                    try {
                        // Assembles a default JSON type adapter factory list that is not used afterwards.
                        G3.h_2 excluder = G3.h_2.s;
                        E3.a_2 fieldNamingStrategy = E3.h_2.IDENTITY;
                        Map instanceCreators = Collections.emptyMap();
                        Collections.emptyList();
                        Collections.emptyList();
                        List userFactories = Collections.emptyList();
                        List reflectionFilters = Collections.emptyList();
                        new ThreadLocal<>();
                        new ConcurrentHashMap<>();
                        f1.q_2 constructorFactory = new f1.q_2(instanceCreators, true, reflectionFilters);
                        ArrayList factories = new ArrayList<>();
                        factories.add(H3.A_2.A);
                        factories.add(H3.m_2.c);
                        factories.add(excluder);
                        factories.addAll(userFactories);
                        factories.add(H3.A_2.p);
                        factories.add(H3.A_2.g);
                        factories.add(H3.A_2.d);
                        factories.add(H3.A_2.e);
                        factories.add(H3.A_2.f);
                        E3.i longAdapter = H3.A_2.k;
                        Class<Long> longType = long.class;
                        factories.add(new H3.x_2(longType, Long.class, longAdapter));
                        Class<Double> doubleType = double.class;
                        Class<Double> doubleBoxedType = Double.class;
                        E3.i doubleAdapter = new E3.i(0);
                        factories.add(new H3.x_2(doubleType, doubleBoxedType, doubleAdapter));
                        Class<Float> floatType = float.class;
                        Class<Float> floatBoxedType = Float.class;
                        E3.i floatAdapter = new E3.i(1);
                        factories.add(new H3.x_2(floatType, floatBoxedType, floatAdapter));
                        factories.add(H3.d_2.d);
                        factories.add(H3.A_2.h);
                        factories.add(H3.A_2.i);
                        Class<AtomicLong> atomicLongType = AtomicLong.class;
                        E3.j atomicLongAdapter = new E3.j(longAdapter, 0);
                        E3.j wrappedAtomicLongAdapter = new E3.j(atomicLongAdapter, 2);
                        factories.add(new H3.w_2(atomicLongType, wrappedAtomicLongAdapter, 0));
                        Class<AtomicLongArray> atomicLongArrayType = AtomicLongArray.class;
                        E3.j atomicLongArrayAdapter = new E3.j(longAdapter, 1);
                        E3.j wrappedAtomicLongArrayAdapter = new E3.j(atomicLongArrayAdapter, 2);
                        factories.add(new H3.w_2(atomicLongArrayType, wrappedAtomicLongArrayAdapter, 0));
                        factories.add(H3.A_2.j);
                        factories.add(H3.A_2.l);
                        factories.add(H3.A_2.q);
                        factories.add(H3.A_2.r);
                        Class<BigDecimal> bigDecimalType = BigDecimal.class;
                        E3.i bigDecimalAdapter = H3.A_2.m;
                        factories.add(new H3.w_2(bigDecimalType, bigDecimalAdapter, 0));
                        Class<BigInteger> bigIntegerType = BigInteger.class;
                        E3.i bigIntegerAdapter = H3.A_2.n;
                        factories.add(new H3.w_2(bigIntegerType, bigIntegerAdapter, 0));
                        Class<G3.j> lazyNumberType = G3.j.class;
                        E3.i lazyNumberAdapter = H3.A_2.o;
                        factories.add(new H3.w_2(lazyNumberType, lazyNumberAdapter, 0));
                        factories.add(H3.A_2.s);
                        factories.add(H3.A_2.t);
                        factories.add(H3.A_2.v);
                        factories.add(H3.A_2.w);
                        factories.add(H3.A_2.y);
                        factories.add(H3.A_2.u);
                        factories.add(H3.A_2.b);
                        factories.add(H3.d_2.c);
                        factories.add(H3.A_2.x);
                        if (K3.c_2.a) {
                            factories.add(K3.c_2.e);
                            factories.add(K3.c_2.d);
                            factories.add(K3.c_2.f);
                        }
                        factories.add(H3.b_2.d);
                        factories.add(H3.A_2.a);
                        factories.add(new H3.c_2(constructorFactory, 0));
                        factories.add(new H3.c_2(constructorFactory, 2));
                        H3.c_2 annotationFactory = new H3.c_2(constructorFactory, 1);
                        factories.add(annotationFactory);
                        factories.add(H3.A_2.B);
                        factories.add(new H3.r_2(constructorFactory, fieldNamingStrategy, excluder, annotationFactory, reflectionFilters));
                        Collections.unmodifiableList(factories);
                        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.elevenlabs.io/v1/models").openConnection();
                        connection.setRequestMethod("GET");
                        connection.setRequestProperty("Content-Type", "application/json");
                        connection.addRequestProperty("xi-api-key", apiKey);
                        connection.connect();
                        connection.getResponseCode();
                        // Unlike the voices endpoint, the models response is parsed as a top-level
                        // JSON array; an object body throws and is reported through the generic
                        // catch.
                        E3.n_2 modelsArray = JsonUtil.parse(new InputStreamReader((InputStream) connection.getContent())).f();
                        for (int i = 0; i < modelsArray.q.size(); i++) {
                            Model model = (Model) new E3.l_2().c(modelsArray.l(i), Model.class);
                            // Only models that can do text to speech are kept, so the returned
                            // list may be empty even when the request succeeds.
                            if (model.getCanDoTextToSpeech()) {
                                models.add(model);
                            }
                        }
                    } catch (IOException e) {
                        H5.e_2.b().e(new LogEvent("ElevenLabsAPIHelper", "LOG", "Fetching models  - Could not reach Elevenlabs"));
                        H5.e_2.b().e(new ToastEvent(context.getString(R.string.xi_annotator_on_tts_error), -1));
                    } catch (Exception ex) {
                        A2_2.d(ex).e(new LogEvent("ElevenLabsAPIHelper", "LOG", A2_2.f(ex, new StringBuilder("Exception getting models: "))));
                        H5.e_2.b().e(new ToastEvent(context.getString(R.string.xi_annotator_on_tts_error), -1));
                    }
                    // Always a list, possibly empty or partially filled, never null.
                    return models;
                }
            case 1:
                return fetchVoices();
            default:
                {
                    // The same field is reused here as a MelnoLor token.
                    String token = this.apiKey;
                    E3.t_2 channel;
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.melnolor.com/kappa/v2/channels/me").openConnection();
                        connection.addRequestProperty("Content-Type", "application/json");
                        connection.addRequestProperty("Authorization", "oAuth " + token);
                        connection.connect();
                        connection.getResponseCode();
                        channel = JsonUtil.parse(new InputStreamReader((InputStream) connection.getContent())).g();
                    } catch (Exception e) {
                        String message = "Error:" + e.getMessage();
                        AppLog.log(this.context, "SE call me", message);
                        channel = null;
                    }
                    return channel;
                }
        }
    }
}
