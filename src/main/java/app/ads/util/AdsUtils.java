/*
 * Static helpers that convert JSON between org.json objects, Android's streaming JsonReader and
 * JsonWriter, and Bundle, plus ad-click limits and app flags kept in shared preferences. Values
 * read from the streaming reader are built into JSONObject and JSONArray by two methods that call
 * each other, and they are written back by the writer methods, which also call each other. Every
 * preference method works on one file. Some reach it through
 * PreferenceManager.getDefaultSharedPreferences and others open it by the name from
 * getDefaultSharedPreferencesName, so all of them share the same keys. recordAdClick judges clicks
 * against LAST_ADS_CLICK, which setLastAdClick and setLastInterstitialClick write, and the
 * BAN_TIMESTAMP it stores is the value isNotBanned reads.
 */
package app.ads.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.preference.PreferenceManager;

import kotlin.collections.CollectionsKt;

import com.google.android.gms.internal.measurement.InstallerLookup;

import kotlin.jvm.internal.Intrinsics;

import logging.AdLogger;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract only because of setEnabled and setVisible; every other member is static and needs no
 * instance.
 */
public abstract class AdsUtils {
    public static int resolveAttributeResourceId(Context context, int attributeId) {
        // This overload reads the attribute from the given style resource, not from the context's
        // theme; index 0 of the result is the single attribute asked for.
        TypedArray attrs = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[] { attributeId });

        // Gives -1 when the style does not set the attribute or the value is not a resource
        // reference.
        int resId = attrs.getResourceId(0, -1);
        // The TypedArray has to be recycled after reading and must not be touched afterwards, so
        // the id is copied out first.
        attrs.recycle();

        return resId;
    }

    public static Bundle jsonToBundle(JSONObject jsonObject) {
        // A null input maps to null, which the object-array branch below relies on for slots that
        // are not objects.
        if (jsonObject == null) {
            return null;
        }
        Iterator<String> it = jsonObject.keys();
        Bundle bundle = new Bundle();
        while (it.hasNext()) {
            String key = it.next();
            // An explicit JSON null comes back as JSONObject.NULL, which matches none of the
            // branches, so it reaches the unsupported-type warning and the key is left out of the
            // bundle.
            Object value = jsonObject.opt(key);
            if (value != null) {
                // Boxed types are tested one by one, and a number of any other class falls through
                // to the unsupported-type warning.
                if (value instanceof Boolean) {
                    bundle.putBoolean(key, ((Boolean) value).booleanValue());
                } else if (value instanceof Double) {
                    bundle.putDouble(key, ((Double) value).doubleValue());
                } else if (value instanceof Integer) {
                    bundle.putInt(key, ((Integer) value).intValue());
                } else if (value instanceof Long) {
                    bundle.putLong(key, ((Long) value).longValue());
                } else if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) value;
                    // An empty array is skipped without any warning and adds no key.
                    if (jsonArray.length() != 0) {
                        int length = jsonArray.length();
                        Object firstElement = null;
                        // The first non-null element decides the type of the whole array; for
                        // example, [null, 3, "x"] is treated as numbers because index 1 holds 3.
                        for (int i = 0; i < length && firstElement == null; i++) {
                            if (!jsonArray.isNull(i)) {
                                firstElement = jsonArray.opt(i);
                            }
                        }
                        // An array made only of nulls ends up here: a warning, and no key is
                        // added.
                        if (firstElement == null) {
                            AdLogger.warn("Expected JSONArray with at least 1 non-null element for key:".concat(String.valueOf(key)));
                        } else if (firstElement instanceof JSONObject) {
                            // Null slots stay null, and a slot that is not an object also becomes
                            // null, because optJSONObject returns null and jsonToBundle(null)
                            // returns null.
                            Bundle[] bundles = new Bundle[length];
                            for (int i = 0; i < length; i++) {
                                Bundle child = null;
                                if (!jsonArray.isNull(i)) {
                                    child = jsonToBundle(jsonArray.optJSONObject(i));
                                } bundles[i] = child;
                            }
                            bundle.putParcelableArray(key, bundles);
                        } else if (firstElement instanceof Number) {
                            // Mixed content is coerced: optDouble gives NaN for null or
                            // non-numeric slots, so [1, null] becomes {1.0, NaN}.
                            double[] doubles = new double[jsonArray.length()];
                            for (int i = 0; i < length; i++) {
                                doubles[i] = jsonArray.optDouble(i);
                            }
                            bundle.putDoubleArray(key, doubles);
                        } else if (firstElement instanceof CharSequence) {
                            // Null slots stay null; other elements turn into their string form
                            // through optString, so 5 becomes "5".
                            String[] strings = new String[length];
                            for (int i = 0; i < length; i++) {
                                String element = null;
                                if (!jsonArray.isNull(i)) {
                                    element = jsonArray.optString(i);
                                } strings[i] = element;
                            }
                            bundle.putStringArray(key, strings);
                        } else if (firstElement instanceof Boolean) {
                            // optBoolean gives false for null or non-boolean slots, so [true,
                            // null] becomes {true, false}.
                            boolean[] booleans = new boolean[length];
                            for (int i = 0; i < length; i++) {
                                booleans[i] = jsonArray.optBoolean(i);
                            }
                            bundle.putBooleanArray(key, booleans);
                        } else {
                            AdLogger.warn("JSONArray with unsupported type " + firstElement.getClass().getCanonicalName() + " for key:" + key);
                        }
                    }
                } else if (value instanceof JSONObject) {
                    // Nested objects recurse, so the depth of nesting is bounded only by the
                    // stack.
                    bundle.putBundle(key, jsonToBundle((JSONObject) value));
                } else {
                    AdLogger.warn("Unsupported type for key:".concat(String.valueOf(key)));
                }
            }
        }
        // The bundle holds only the keys that converted; each of the others was logged.
        return bundle;
    }

    /**
     * -(value & 1) is either 0 or all ones, so the XOR either keeps the halved value or flips
     * every bit of it; 4 decodes to 2, 3 to -2 (-1 ^ 1), and 1 to -1. The unsigned shift keeps the
     * sign bit out of the magnitude.
     */
    public static int decodeZigZagInt(int value) {
        return ((-(value & 1)) ^ (value >>> 1));
    }

    /**
     * The same mapping on 64 bits; for example, 5 decodes to -3 (-1 ^ 2).
     */
    public static long decodeZigZagLong(long value) {
        return ((-(1 & value)) ^ (value >>> 1));
    }

    public static List addStringsFromJson(JSONArray jsonArray, ArrayList target) throws JSONException {
        // A null target gets a new list, and a null array returns the target unchanged.
        if (target == null) {
            target = new ArrayList();
        }
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // If getString throws partway through, the strings added so far stay in the target
                // list.
                target.add(jsonArray.getString(i));
            }
        }
        return target;
    }

    public static ArrayList readStringList(JsonReader jsonReader) throws IOException {
        ArrayList arrayList = new ArrayList();
        // The reader must sit on BEGIN_ARRAY. nextString also accepts number tokens and returns
        // their text, while any other token throws IllegalStateException.
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            arrayList.add(jsonReader.nextString());
        }
        // endArray consumes the closing bracket, so the reader is left just after the array.
        jsonReader.endArray();
        return arrayList;
    }

    // True for every byte except UTF-8 continuation bytes (0x80..0xBF).
    public static boolean isUtf8LeadByte(byte b) { return b > -65; }

    public static JSONArray readJsonArray(JsonReader jsonReader) throws IOException, JSONException {
        JSONArray jsonArray = new JSONArray();
        // The reader must sit on BEGIN_ARRAY, and nested arrays and objects recurse through this
        // method and readJsonObject.
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            JsonToken peek = jsonReader.peek();
            if (JsonToken.BEGIN_ARRAY.equals(peek)) {
                jsonArray.put(readJsonArray(jsonReader));
            } else if (JsonToken.BEGIN_OBJECT.equals(peek)) {
                jsonArray.put(readJsonObject(jsonReader));
            } else if (JsonToken.BOOLEAN.equals(peek)) {
                jsonArray.put(jsonReader.nextBoolean());
            } else if (JsonToken.NUMBER.equals(peek)) {
                // Every number is read as a double, so 7 is stored as 7.0 and a long beyond 2^53
                // loses precision.
                jsonArray.put(jsonReader.nextDouble());
            } else if (JsonToken.STRING.equals(peek)) {
                jsonArray.put(jsonReader.nextString());
            } else {
                // A JSON null token lands here too, so any input that holds a null aborts the
                // whole read with IllegalStateException.
                throw new IllegalStateException("unexpected json token: ".concat(String.valueOf(peek)));
            }
        }
        jsonReader.endArray();
        return jsonArray;
    }

    public static JSONObject getOrCreateJsonObject(String key, JSONObject jsonObject) throws JSONException {
        try {
            // getJSONObject throws both when the key is absent and when it holds something other
            // than an object.
            return jsonObject.getJSONObject(key);
        } catch (JSONException unused) {
            // Both cases lead here, so a non-object value is replaced: key "a" in {"a":1} turns it
            // into {"a":{}}. The child returned is the instance stored, so writes to it show up in
            // jsonObject.
            JSONObject child = new JSONObject();
            jsonObject.put(key, child);
            return child;
        }
    }

    public static JSONObject readJsonObject(JsonReader jsonReader) throws IOException, JSONException {
        JSONObject jsonObject = new JSONObject();
        // The reader must sit on BEGIN_OBJECT.
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            // The name is consumed first so that peek sees the value token.
            JsonToken peek = jsonReader.peek();
            if (JsonToken.BEGIN_ARRAY.equals(peek)) {
                // With duplicate names, put overwrites the earlier value, so the last one wins.
                jsonObject.put(nextName, readJsonArray(jsonReader));
            } else if (JsonToken.BEGIN_OBJECT.equals(peek)) {
                jsonObject.put(nextName, readJsonObject(jsonReader));
            } else if (JsonToken.BOOLEAN.equals(peek)) {
                jsonObject.put(nextName, jsonReader.nextBoolean());
            } else if (JsonToken.NUMBER.equals(peek)) {
                // As in readJsonArray, numbers become doubles.
                jsonObject.put(nextName, jsonReader.nextDouble());
            } else if (JsonToken.STRING.equals(peek)) {
                jsonObject.put(nextName, jsonReader.nextString());
            } else {
                throw new IllegalStateException("unexpected json token: ".concat(String.valueOf(peek)));
            }
        }
        jsonReader.endObject();
        return jsonObject;
    }

    public static void writeJsonArray(JsonWriter jsonWriter, JSONArray jsonArray) throws IOException {
        try {
            // A JSONException is wrapped into an IOException below, so callers of both writers
            // handle one checked type; IOExceptions from nested calls pass through unchanged.
            jsonWriter.beginArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                Object obj = jsonArray.get(i);
                if (obj instanceof String) {
                    jsonWriter.value((String) obj);
                } else if (obj instanceof Number) {
                    jsonWriter.value((Number) obj);
                } else if (obj instanceof Boolean) {
                    jsonWriter.value(((Boolean) obj).booleanValue());
                } else if (obj instanceof JSONObject) {
                    writeJsonObject(jsonWriter, (JSONObject) obj);
                } else if (obj instanceof JSONArray) {
                    writeJsonArray(jsonWriter, (JSONArray) obj);
                } else {
                    // JSONObject.NULL and any unlisted type land here and abort the whole write,
                    // leaving the writer partway through the array.
                    throw new JSONException("unable to write field: " + obj);
                }
            }
            jsonWriter.endArray();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public static void writeJsonObject(JsonWriter jsonWriter, JSONObject jsonObject) throws IOException {
        try {
            // Keys are written in the order the JSONObject's key iterator yields them.
            jsonWriter.beginObject();
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String next = it.next();
                Object obj = jsonObject.get(next);
                if (obj instanceof String) {
                    jsonWriter.name(next).value((String) obj);
                } else if (obj instanceof Number) {
                    jsonWriter.name(next).value((Number) obj);
                } else if (obj instanceof Boolean) {
                    jsonWriter.name(next).value(((Boolean) obj).booleanValue());
                } else if (obj instanceof JSONObject) {
                    // name returns the same writer, so the nested object is written as the value
                    // of that name.
                    writeJsonObject(jsonWriter.name(next), (JSONObject) obj);
                } else if (obj instanceof JSONArray) {
                    writeJsonArray(jsonWriter.name(next), (JSONArray) obj);
                } else {
                    throw new JSONException("unable to write field: " + obj);
                }
            }
            jsonWriter.endObject();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public static String toJsonString(JSONObject payload) {
        // A null payload returns null without writing anything.
        if (payload == null) {
            return null;
        }
        StringWriter stringWriter = new StringWriter();
        try {
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            // writeValue routes the JSONObject to writeJsonObject.
            writeValue(jsonWriter, payload);
            // close throws IOException if the document is incomplete, and that case is caught and
            // logged below like any write error.
            jsonWriter.close();
        } catch (IOException e) {
            AdLogger.error("Error when writing JSON.", e);
            return null;
        }
        // The text is returned only after the writer has closed without error.
        return stringWriter.toString();
    }

    // Walks the nested objects named by every key of the path except the last.
    public static JSONObject getNestedJsonObject(JSONObject jsonObject, String[] path) {
        // The loop stops one key short, so the result is the parent of the last key. For path
        // {"a","b","c"} it returns the object at a.b, and the caller reads "c". A path of length 0
        // or 1 returns the input unchanged, even when it is null.
        for (int i = 0; i < path.length - 1; i++) {
            // A missing middle key ends the walk with null; a null from the final step is returned
            // by the line after the loop.
            if (jsonObject == null) {
                return null;
            }
            jsonObject = jsonObject.optJSONObject(path[i]);
        }
        return jsonObject;
    }

    public static void writeValue(JsonWriter jsonWriter, Object obj) throws IOException {
        // A null value is written as a JSON null rather than skipped.
        if (obj == null) {
            jsonWriter.nullValue();
        } else if (obj instanceof Number) {
            jsonWriter.value((Number) obj);
        } else if (obj instanceof Boolean) {
            jsonWriter.value(((Boolean) obj).booleanValue());
        } else if (obj instanceof String) {
            jsonWriter.value((String) obj);
        } else if (obj instanceof JSONObject) {
            writeJsonObject(jsonWriter, (JSONObject) obj);
        } else {
            // Only String keys are written; entries with other keys are dropped silently along
            // with their values, and values recurse through writeValue.
            if (obj instanceof Map) {
                jsonWriter.beginObject();
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                    Object key = entry.getKey();
                    if (key instanceof String) {
                        Object value = entry.getValue();
                        writeValue(jsonWriter.name((String) key), value);
                    }
                }
                jsonWriter.endObject();
            } else if (obj instanceof List) {
                // List items recurse through writeValue in order, so lists and maps may nest
                // freely.
                jsonWriter.beginArray();
                for (Object item : (List) obj) {
                    writeValue(jsonWriter, item);
                }
                jsonWriter.endArray();
            } else {
                // Any other type is written as a JSON null instead of failing the write.
                jsonWriter.nullValue();
            }
        }
    }

    public static final boolean isInstalledFromKnownStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // The installer name is compared by exact string match against the list below.
        String installer = InstallerLookup.installerPackage(context);
        List trustedStores = CollectionsKt.listOf(new String[] { "com.android.vending", "com.google.android.feedback", "com.amazon.venezia", "com.oppo.market", "com.heytap.market", "com.sec.android.app.samsungapps", "com.vivo.appstore", "com.xiaomi.mipicks" });
        // A null installer gives false, because the list holds no null.
        return trustedStores.contains(installer);
    }

    public static final boolean isTimestampStale(long timestamp) {
        // Ten minutes is 600,000 ms and the bound is inclusive; a timestamp in the future gives a
        // negative difference and so false.
        return System.currentTimeMillis() - timestamp >= TimeUnit.MINUTES.toMillis(10);
    }

    public static Object createProxy(Class iface, InvocationHandler handler) {
        // A null handler returns null instead of creating a proxy.
        if (handler == null) {
            return null;
        }
        // The proxy is defined in AdsUtils' class loader, so iface must be an interface visible
        // from it; otherwise newProxyInstance throws IllegalArgumentException.
        Object proxyInstance = Proxy.newProxyInstance(AdsUtils.class.getClassLoader(), new Class[] { iface }, handler);
        // The cast checks the type at runtime, though the declared return type is still Object.
        return iface.cast(proxyInstance);
    }

    // Restarts the click counter when the last click is at least 3 hours old; otherwise,
    // once the counter has reached 4, bans ads for 24 hours and clears the counter.
    public static final long recordAdClick(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // One time is taken at the start and returned; the ban time below comes from a separate,
        // later clock read.
        long adClickTimestamp = System.currentTimeMillis();

        // This handle, opened by name, is the same file that
        // PreferenceManager.getDefaultSharedPreferences returns, so both kinds of handle below see
        // the same keys.
        SharedPreferences sharedPreferences = context.getSharedPreferences(AdsUtils.getDefaultSharedPreferencesName(context), 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");

        // A missing LAST_ADS_CLICK reads as 0, which makes the gap the whole epoch time, so a
        // first click always takes the reset branch. This method reads that key but never writes
        // it; setLastAdClick and setLastInterstitialClick do.
        long timeSinceLastAdClick = adClickTimestamp - sharedPreferences.getLong("LAST_ADS_CLICK", 0L);

        // Three hours is 10,800,000 ms, and a gap of exactly that counts as old.
        if (timeSinceLastAdClick >= TimeUnit.HOURS.toMillis(3L)) {
            SharedPreferences sharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(context);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences2, "getDefaultSharedPreferences(...)");
            // apply updates the in-memory values at once and writes to disk later, so the read
            // below already sees 0; reset followed by increment leaves the counter at 1.
            sharedPreferences2.edit().putLong("ADS_CLICK_COUNTER", 0L).apply();

            SharedPreferences sharedPreferences3 = PreferenceManager.getDefaultSharedPreferences(context);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences3, "getDefaultSharedPreferences(...)");
            long adClickCount = sharedPreferences3.getLong("ADS_CLICK_COUNTER", 0L) + 1L;

            SharedPreferences sharedPreferences4 = PreferenceManager.getDefaultSharedPreferences(context);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences4, "getDefaultSharedPreferences(...)");
            sharedPreferences4.edit().putLong("ADS_CLICK_COUNTER", adClickCount).apply();
        } else {
            SharedPreferences sharedPreferences5 = PreferenceManager.getDefaultSharedPreferences(context);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences5, "getDefaultSharedPreferences(...)");

            // The counter is checked before it is incremented. With a counter of 4 and a last
            // click an hour ago, a ban is set and the counter goes back to 0 with no increment;
            // with a counter of 2, it becomes 3.
            if (sharedPreferences5.getLong("ADS_CLICK_COUNTER", 0L) >= 4L) {
                long currentTimestamp = System.currentTimeMillis();
                // The ban lasts 24 hours, 86,400,000 ms from this second clock read.
                long bannedTimestamp = currentTimestamp + TimeUnit.HOURS.toMillis(24L);

                SharedPreferences sharedPreferences6 = context.getSharedPreferences(AdsUtils.getDefaultSharedPreferencesName(context), 0);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences6, "getDefaultSharedPreferences(...)");
                // isNotBanned compares the current time against this key.
                sharedPreferences6.edit().putLong("BAN_TIMESTAMP", bannedTimestamp).apply();

                SharedPreferences sharedPreferences7 = PreferenceManager.getDefaultSharedPreferences(context);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences7, "getDefaultSharedPreferences(...)");
                sharedPreferences7.edit().putLong("ADS_CLICK_COUNTER", 0L).apply();
            } else {
                SharedPreferences sharedPreferences11 = PreferenceManager.getDefaultSharedPreferences(context);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences11, "getDefaultSharedPreferences(...)");

                // This branch only counts the click; it sets no ban.
                long updatedAdClickCount = sharedPreferences11.getLong("ADS_CLICK_COUNTER", 0L) + 1L;

                SharedPreferences sharedPreferences12 = PreferenceManager.getDefaultSharedPreferences(context);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences12, "getDefaultSharedPreferences(...)");
                sharedPreferences12.edit().putLong("ADS_CLICK_COUNTER", updatedAdClickCount).apply();
            }
        }
        // The return value is the time taken at the start, not the stored ban time.
        return adClickTimestamp;
    }

    public static final void closeWithSuppressed(Closeable closeable, Throwable e) throws IOException {
        // A null closeable does nothing. Without a primary error, an exception from close
        // propagates to the caller.
        if (closeable != null) {
            if (e == null) {
                closeable.close();
            } else {
                try {
                    closeable.close();
                } catch (Throwable suppressed) {
                    // A close failure is added to the primary error as suppressed, and it is not
                    // rethrown.
                    e.addSuppressed(suppressed);
                }
            }
        }
    }

    public static final String getUmpLoadStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AdsUtils.getDefaultSharedPreferencesName(context), 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");

        // Gives "UNKNOWN" while setUmpLoadStatus has never stored a value.
        return sharedPreferences.getString("CAN_LOAD_ADS_UMP_SUCCESS", "UNKNOWN");
    }

    public static final boolean shouldShowReviewButton(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AdsUtils.getDefaultSharedPreferencesName(context), 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");

        // Gives true until a false value is stored under this key.
        return sharedPreferences.getBoolean("SHOW_REVIEW_BUTTON", true);
    }

    public abstract void setEnabled(boolean enabled);

    public static final long getLastInterstitialClick(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");
        // Gives 0 when nothing was stored; setLastInterstitialClick writes this key.
        return sharedPreferences.getLong("LAST_INTERSTITIAL_CLICK", 0L);
    }

    public static final boolean isNotBanned(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        long currentTimestamp = System.currentTimeMillis();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");
        // A missing ban reads as 0, so the user is not banned. At exactly the stored millisecond
        // the ban is already over, because the comparison is inclusive.
        return currentTimestamp >= sharedPreferences.getLong("BAN_TIMESTAMP", 0L);
    }

    public static Drawable loadDrawable(Context context, int resId) {
        // AppCompatResources resolves the drawable against the context's theme and can inflate
        // vector drawables on API levels that lack native support.
        return AppCompatResources.getDrawable(context, resId);
    }

    public abstract void setVisible(boolean visible);

    public static final boolean isOnboardingCompleted(Context context) {
        // Reading goes through the name-based handle of the same default file that
        // setOnboardingCompleted writes.
        SharedPreferences sharedPreferences = context.getSharedPreferences(AdsUtils.getDefaultSharedPreferencesName(context), 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");
        // Onboarding counts as not completed until true is stored.
        return sharedPreferences.getBoolean("ONBOARDING_COMPLETED", false);
    }

    // The purchase flag SHOULD_SHOW_PURCHASE; OpenAdsManager turns it off on the first launch.
    public static final void setShouldShowPurchase(Context context, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AdsUtils.getDefaultSharedPreferencesName(context), 0);
        // apply makes the new value visible to readers at once, writes it to disk in the
        // background, and reports no failure.
        sharedPreferences.edit().putBoolean("SHOULD_SHOW_PURCHASE", value).apply();
    }

    // The file name PreferenceManager.getDefaultSharedPreferences reads.
    public static String getDefaultSharedPreferencesName(Context context) {
        // For package "a.b" this gives "a.b_preferences".
        return context.getPackageName() + "_preferences";
    }

    public static final String getPersonalizationStatus(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");
        // Gives "UNKNOWN" until setPersonalizationStatus stores a value in this same file.
        return sharedPreferences.getString("IS_PERSONALIZED", "UNKNOWN");
    }

    public static final File getDataStoreFile(Context context, String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // Name "settings" becomes "settings.preferences_pb", under files/datastore/ in the app's
        // data directory.
        String fileName = name.concat(".preferences_pb");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        // The application context makes the path independent of which context is passed in; only
        // the File object is built, and no directory or file is created.
        return new File(context.getApplicationContext().getFilesDir(), "datastore/".concat(fileName));
    }

    public static final void setUmpLoadStatus(Context context, String status) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        SharedPreferences sharedPreferences = context.getSharedPreferences(AdsUtils.getDefaultSharedPreferencesName(context), 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");
        // getUmpLoadStatus reads this key back, and a null status makes the key read as absent
        // there.
        sharedPreferences.edit().putString("CAN_LOAD_ADS_UMP_SUCCESS", status).apply();
    }

    public static final void setLastAdClick(Context context, long timestamp) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");
        // recordAdClick measures its three-hour window against this key.
        sharedPreferences.edit().putLong("LAST_ADS_CLICK", timestamp).apply();
    }

    public static final void setLastInterstitialClick(Context context, long timestamp) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // An interstitial click also updates LAST_ADS_CLICK, so it counts towards recordAdClick's
        // three-hour window.
        setLastAdClick(context, timestamp);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");
        // getLastInterstitialClick reads this key back.
        sharedPreferences.edit().putLong("LAST_INTERSTITIAL_CLICK", timestamp).apply();
    }

    public static final void setOnboardingCompleted(Context context, boolean completed) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AdsUtils.getDefaultSharedPreferencesName(context), 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");

        // isOnboardingCompleted reads this flag back, and it defaults to false.
        sharedPreferences.edit().putBoolean("ONBOARDING_COMPLETED", completed).apply();
    }

    public static final void setPersonalizationStatus(Context context, String status) {
        Intrinsics.checkNotNullParameter(context, "<this>");

        SharedPreferences sharedPreferences = context.getSharedPreferences(AdsUtils.getDefaultSharedPreferencesName(context), 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");

        // getPersonalizationStatus reads this key back through the PreferenceManager handle of the
        // same file.
        sharedPreferences.edit().putString("IS_PERSONALIZED", status).apply();
    }
}
