/*
 * Writes Java values as JSON to a BufferedWriter through android.util.JsonWriter. writeValue
 * chooses how to write each value by checking, in order: null, Number, arrays, Collection, Map, a
 * registered object encoder, a registered primitive encoder, Enum, and finally the fallback
 * encoder, recursing into elements and entries. writeField writes a name and its value, and it is
 * where ignoreNullValues applies. The interface methods a, b, c and d pass strings, booleans,
 * named longs and named objects to the same writer, so encoders can call back into this instance.
 */
package json;

import a2.a;
import a2.b_2;
import a2.c_2;
import a2.d_2;
import a2.e_2;
import a2.f_2;
import a2.g_2;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class JsonValueEncoder implements e_2, g_2 {
  public final Map objectEncoders;
  public final Map primitiveEncoders;
  public final d_2 fallbackEncoder;
  public final JsonWriter jsonWriter;
  /**
   * When true, a null field is left out entirely, name included, instead of being written as null.
   */
  public final boolean ignoreNullValues;
  public final boolean active = true;

  public JsonValueEncoder(
      BufferedWriter writer,
      HashMap objectEncoders,
      HashMap primitiveEncoders,
      MapEntryEncoder fallbackEncoder,
      boolean ignoreNullValues) {
    this.jsonWriter = new JsonWriter(writer);
    this.objectEncoders = objectEncoders;
    this.primitiveEncoders = primitiveEncoders;
    this.fallbackEncoder = fallbackEncoder;
    this.ignoreNullValues = ignoreNullValues;
  }

  @Override
  public final g_2 a(String str) throws IOException {
    checkActive();
    jsonWriter.value(str);
    return this;
  }

  @Override
  public final g_2 b(boolean value) throws IOException {
    checkActive();
    jsonWriter.value(value);
    return this;
  }

  @Override
  public final e_2 c(c_2 descriptor, long value) throws IOException {
    String str = descriptor.a;
    checkActive();
    JsonWriter jsonWriter = this.jsonWriter;
    // Inside an object the name must come before the value, or JsonWriter rejects the value.
    jsonWriter.name(str);
    checkActive();
    jsonWriter.value(value);
    return this;
  }

  @Override
  public final e_2 d(c_2 descriptor, Object obj) throws IOException {
    writeField(obj, descriptor.a);
    return this;
  }

  public final JsonValueEncoder writeValue(Object obj) throws IOException {
    JsonWriter jsonWriter = this.jsonWriter;
    if (obj == null) {
      jsonWriter.nullValue();
      return this;
    }
    // Number is checked before arrays and encoders, so a registered encoder for a Number subclass
    // is never reached.
    if (obj instanceof Number) {
      jsonWriter.value((Number) obj);
      return this;
    }
    if (obj.getClass().isArray()) {
      if (obj instanceof byte[]) {
        byte[] bytes = (byte[]) obj;
        checkActive();
        // A byte[] becomes one Base64 string rather than an array, and flag 2 is Base64.NO_WRAP,
        // which leaves out line breaks. For example, {1, 2, 3} is written as "AQID".
        jsonWriter.value(Base64.encodeToString(bytes, 2));
        return this;
      }
      jsonWriter.beginArray();
      int i = 0;
      // Primitive arrays are written element by element, so new int[]{1, 2} becomes [1,2].
      if (obj instanceof int[]) {
        int[] ints = (int[]) obj;
        int length = ints.length;
        while (i < length) {
          jsonWriter.value(ints[i]);
          i++;
        }
      } else if (obj instanceof long[]) {
        long[] longs = (long[]) obj;
        int length = longs.length;
        while (i < length) {
          long value = longs[i];
          checkActive();
          jsonWriter.value(value);
          i++;
        }
      } else if (obj instanceof double[]) {
        double[] doubles = (double[]) obj;
        int length = doubles.length;
        while (i < length) {
          jsonWriter.value(doubles[i]);
          i++;
        }
      } else if (obj instanceof boolean[]) {
        boolean[] booleans = (boolean[]) obj;
        int length = booleans.length;
        while (i < length) {
          jsonWriter.value(booleans[i]);
          i++;
        }
      } else if (obj instanceof Number[]) {
        Number[] numbers = (Number[]) obj;
        int length = numbers.length;
        while (i < length) {
          writeValue(numbers[i]);
          i++;
        }
      } else {
        Object[] objects = (Object[]) obj;
        int length = objects.length;
        while (i < length) {
          writeValue(objects[i]);
          i++;
        }
      }
      jsonWriter.endArray();
      return this;
    }
    if (obj instanceof Collection) {
      Collection<Object> collection = (Collection) obj;
      jsonWriter.beginArray();
      for (Object next : collection) {
        writeValue(next);
      }
      jsonWriter.endArray();
      return this;
    }
    // Keys must be Strings. Each entry goes through writeField, so with ignoreNullValues the map
    // {"a": null, "b": 1} is written as {"b":1}, and otherwise as {"a":null,"b":1}.
    if (obj instanceof Map) {
      Map map = (Map) obj;
      jsonWriter.beginObject();
      for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
        Object key = entry.getKey();
        try {
          String str = (String) key;
          writeField(entry.getValue(), str);
        } catch (ClassCastException e) {
          // The ClassCastException is kept as the cause of the thrown error.
          throw new b_2(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
        }
      }
      jsonWriter.endObject();
      return this;
    }
    Class clazz = obj.getClass();
    Map objectEncoderMap = objectEncoders;
    // The lookup uses the exact runtime class, so a subclass of a registered type does not match
    // its parent's encoder.
    a objectEncoder = (d_2) objectEncoderMap.get(clazz);
    if (objectEncoder != null) {
      // Object encoders write fields into an object that this method opens and closes; primitive
      // encoders below write a bare value instead.
      jsonWriter.beginObject();
      objectEncoder.a(obj, this);
      jsonWriter.endObject();
      return this;
    }
    Class clazz2 = obj.getClass();
    Map primitiveEncoderMap = primitiveEncoders;
    a primitiveEncoder = (f_2) primitiveEncoderMap.get(clazz2);
    if (primitiveEncoder != null) {
      primitiveEncoder.a(obj, this);
      return this;
    }
    // An enum without a registered encoder is written as its constant name.
    if (obj instanceof Enum) {
      String name = ((Enum) obj).name();
      checkActive();
      jsonWriter.value(name);
      return this;
    }
    // Anything else goes to the fallback encoder inside an object; with a MapEntryEncoder of kind
    // 0, that throws an error naming the class.
    jsonWriter.beginObject();
    fallbackEncoder.a(obj, this);
    jsonWriter.endObject();
    return this;
  }

  public final JsonValueEncoder writeField(Object obj, String str) throws IOException {
    boolean ignoreNullValues = this.ignoreNullValues;
    JsonWriter jsonWriter = this.jsonWriter;
    if (!ignoreNullValues) {
      checkActive();
      jsonWriter.name(str);
      if (obj == null) {
        jsonWriter.nullValue();
        return this;
      }
      writeValue(obj);
      return this;
    }
    // Null values are skipped, name and all.
    if (obj == null) {
      return this;
    }
    checkActive();
    jsonWriter.name(str);
    writeValue(obj);
    return this;
  }

  public final void checkActive() {
    if (!this.active) {
      throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
    }
  }
}
