/*
 * Gathers several callback interfaces into one class whose behaviour comes from the variantId
 * given at construction, with one shared static instance for each id from 0 to 14. onCompleted
 * forwards a flag to a Facebook SDK handler chosen by id, and parse reads Crashlytics report JSON
 * into file or thread objects. apply turns a database cursor into transport contexts, and the two
 * then methods return fixed results. extract, accept, apply and onResult ignore variantId, so
 * every instance behaves alike there. A method called on an instance with an id it does not check
 * takes its default branch; for example, VARIANT_9 in onCompleted calls InstrumentManager.b.
 */
package com.cyvara.email.userinterface.splash;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsManager$start$1;
import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.InstrumentManager;
import com.google.android.datatransport.Priority;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.crashlytics.internal.model.q;

import configstate.ConfigState;

import dataencoding.DataEncoder;

import encodings.Encoding;

import eventstore.EventStore;

import frameparsing.FrameParsers;

import functions.Consumer;

import holders.CallbackHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import priorities.PriorityMapping;

import reportjson.ReportJsonTransform;

import resultcallbacks.Result;
import resultcallbacks.ResultSource;

import taskresults.TaskResult;

import transport.TransportContext;
import transport.TransportContextImpl;

import versions.VersionComponent;

// One shared callback object whose behaviour depends on variantId
public final class SplashCallbackVariants implements Consumer, FeatureManager.Callback, EventStore.Function, VersionComponent.VersionExtractor, ResultSource.Callback, ReportJsonTransform.ObjectParser, Continuation, SuccessContinuation {
    /**
     * Selects the branch in onCompleted, parse and then(Object), and cannot change after
     * construction.
     */
    public final int variantId;

    public SplashCallbackVariants(int variantId) {
        this.variantId = variantId;
    }

    @Override
    public final void onCompleted(boolean enabled) {
        // Ids 1 to 4 each reach a separate handler; every other id, including 0 and 5, reaches
        // InstrumentManager.b.
        switch (this.variantId) {
            case 1:
                FacebookSdk.g(enabled);
                return;
            case 2:
                AppEventsManager$start$1.a(enabled);
                return;
            case 3:
                AppEventsManager$start$1.b(enabled);
                return;
            case 4:
                ActivityLifecycleTracker.d(enabled);
                return;
            default:
                InstrumentManager.b(enabled);
                return;
        }
    }

    @Override
    public final Object then(Task task) {
        Object state = ConfigState.current;
        // Returns the boxed Integer 403 whatever the task holds.
        return 403;
    }

    @Override
    public final String extract(Object context) {
        return FirebaseCommonRegistrar.a((Context) context);
    }

    @Override
    public final void accept(Object value) {
        // The value is cast to Throwable and nothing else happens with it, so the error is
        // dropped.
        Throwable throwable = (Throwable) value;
        int sentinel = SplashActivity.sentinelValue;
    }

    @Override
    public final Object parse(JsonReader reader) throws IOException {
        // Id 9 parses a file object, id 10 parses a thread object, and any other id falls back to
        // ReportJsonTransform.parseObject.
        switch (this.variantId) {
            case 9:
                DataEncoder fileEncoder = ReportJsonTransform.encoder;
                com.google.firebase.crashlytics.internal.model.f.a_2 fileBuilder = new com.google.firebase.crashlytics.internal.model.f.a_2();
                reader.beginObject();
                while (reader.hasNext()) {
                    String nextName = reader.nextName();
                    Objects.requireNonNull(nextName);
                    // Only filename and contents are read; other keys are skipped so that extra
                    // fields do not break parsing.
                    if (!nextName.equals("filename")) {
                        if (!nextName.equals("contents")) {
                            reader.skipValue();
                        } else {
                            // Flag 2 is Base64.NO_WRAP, and the decoded bytes become the file
                            // contents.
                            fileBuilder.b(Base64.decode(reader.nextString(), 2));
                        }
                    } else {
                        fileBuilder.c(reader.nextString());
                    }
                }
                reader.endObject();
                return fileBuilder.a();
            case 10:
                DataEncoder threadEncoder = ReportJsonTransform.encoder;
                q.b_2 threadBuilder = new q.b_2();
                reader.beginObject();
                while (reader.hasNext()) {
                    String nextName = reader.nextName();
                    Objects.requireNonNull(nextName);
                    switch (nextName) {
                        case "frames":
                            // The frames value is read as an array, and each element goes to
                            // FrameParsers.frames.
                            threadBuilder.c = ReportJsonTransform.parseArray(reader, FrameParsers.frames);
                            break;
                        case "importance":
                            threadBuilder.b = reader.nextInt();
                            break;
                        case "name":
                            String nextString = reader.nextString();
                            // A name key holding a null string fails here with
                            // NullPointerException "Null name".
                            Objects.requireNonNull(nextString, "Null name");
                            threadBuilder.a = nextString;
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
                return threadBuilder.a();
            default:
                return ReportJsonTransform.parseObject(reader);
        }
    }

    @Override
    public final Object apply(Object value) {
        // Reads every remaining row, taking column 1 as the backend name, column 2 as a priority
        // number mapped through PriorityMapping and column 3 as optional Base64 extras. It returns
        // one transport context per row, so a cursor with no rows left gives an empty list.
        Cursor cursor = (Cursor) value;
        Encoding encoding = EventStore.encoding;
        ArrayList arrayList = new ArrayList();
        while (cursor.moveToNext()) {
            TransportContext.Builder builder = TransportContext.builder();
            builder.setBackendName(cursor.getString(1));
            Priority priority = PriorityMapping.valueOf(cursor.getInt(2));
            // The cast requires TransportContext.builder() to return a
            // TransportContextImpl.Builder, whose priority and extras fields are then set
            // directly.
            TransportContextImpl.Builder implBuilder = (TransportContextImpl.Builder) builder;
            implBuilder.priority = priority;
            String string = cursor.getString(3);
            // A null column leaves extras null; otherwise flag 0, Base64.DEFAULT, decodes it.
            implBuilder.extras = string == null ? null : Base64.decode(string, 0);
            arrayList.add(implBuilder.build());
        }
        return arrayList;
    }

    @Override
    public final Task then(Object value) {
        // Both branches return a completed Task with a null result. Id 13 casts the value to
        // TaskResult and every other id casts it to the remote config response type, so a value of
        // the wrong type throws ClassCastException.
        switch (this.variantId) {
            case 13:
                TaskResult taskResult = (TaskResult) value;
                return Tasks.forResult(null);
            default:
                com.google.firebase.remoteconfig.internal.a_2.a_3 response = (com.google.firebase.remoteconfig.internal.a_2.a_3) value;
                return Tasks.forResult(null);
        }
    }

    @Override
    public final void onResult(Result result) {
        // Reads the shared callback from CallbackHolder and takes no action on the result.
        SplashCallbackVariants callback = CallbackHolder.callback;
    }

    /**
     * Use the instance whose id the target method checks; for example, FACEBOOK_SDK_INIT (id 1)
     * makes onCompleted call FacebookSdk.g.
     */
    public static final SplashCallbackVariants VARIANT_0 = new SplashCallbackVariants(0);
    public static final SplashCallbackVariants FACEBOOK_SDK_INIT = new SplashCallbackVariants(1);
    public static final SplashCallbackVariants APP_EVENTS_START = new SplashCallbackVariants(2);
    public static final SplashCallbackVariants VARIANT_3 = new SplashCallbackVariants(3);
    public static final SplashCallbackVariants ACTIVITY_LIFECYCLE = new SplashCallbackVariants(4);
    public static final SplashCallbackVariants INSTRUMENT_TOGGLE = new SplashCallbackVariants(5);
    public static final SplashCallbackVariants VARIANT_6 = new SplashCallbackVariants(6);
    public static final SplashCallbackVariants VARIANT_7 = new SplashCallbackVariants(7);
    public static final SplashCallbackVariants VARIANT_8 = new SplashCallbackVariants(8);
    public static final SplashCallbackVariants VARIANT_9 = new SplashCallbackVariants(9);
    public static final SplashCallbackVariants VARIANT_10 = new SplashCallbackVariants(10);
    public static final SplashCallbackVariants VARIANT_11 = new SplashCallbackVariants(11);
    public static final SplashCallbackVariants VARIANT_12 = new SplashCallbackVariants(12);
    /**
     * Id 13 is the only id then(Object) checks, and it casts its value to TaskResult.
     */
    public static final SplashCallbackVariants REMOTE_CONFIG_CALLBACK = new SplashCallbackVariants(13);
    public static final SplashCallbackVariants VARIANT_14 = new SplashCallbackVariants(14);
}
