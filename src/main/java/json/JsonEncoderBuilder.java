/*
 * Collects the encoders used to write values as JSON. String and Boolean get built-in
 * PrimitiveEncoders and Date gets a DateEncoder. Types without any encoder go to a MapEntryEncoder
 * of kind 0, which throws.
 */
package json;

import a2.d_2;

import b2.a;

import java.util.Date;
import java.util.HashMap;

public final class JsonEncoderBuilder implements a {
  public static final MapEntryEncoder MAP_ENTRY_ENCODER;
  public static final PrimitiveEncoder STRING_ENCODER = new PrimitiveEncoder(0);
  public static final PrimitiveEncoder BOOLEAN_ENCODER;
  public static final DateEncoder DATE_ENCODER;
  public final HashMap objectEncoders;
  public final HashMap primitiveEncoders;
  public final MapEntryEncoder fallbackEncoder;
  public boolean ignoreNullValues;

  static {
    MAP_ENTRY_ENCODER = new MapEntryEncoder(0);
    BOOLEAN_ENCODER = new PrimitiveEncoder(1);
    DATE_ENCODER = new DateEncoder();
  }

  public JsonEncoderBuilder() {
    objectEncoders = new HashMap();
    primitiveEncoders = new HashMap();
    fallbackEncoder = MAP_ENTRY_ENCODER;
    ignoreNullValues = false;
    primitiveEncoders.put(String.class, STRING_ENCODER);
    objectEncoders.remove(String.class);
    primitiveEncoders.put(Boolean.class, BOOLEAN_ENCODER);
    objectEncoders.remove(Boolean.class);
    primitiveEncoders.put(Date.class, DATE_ENCODER);
    objectEncoders.remove(Date.class);
  }

  /**
   * Registers an encoder for exactly this class and drops any primitive one, so a class never sits
   * in both maps; it returns this so calls can be chained.
   */
  public final a a(Class clazz, d_2 objectEncoder) {
    objectEncoders.put(clazz, objectEncoder);
    primitiveEncoders.remove(clazz);
    return this;
  }
}
