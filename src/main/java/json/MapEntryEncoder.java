/*
 * Encodes according to the kind chosen at construction. Kind 1 writes a Map.Entry as two fields,
 * its key and then its value. Every other kind throws an error naming the value's class, which
 * lets it act as the fallback for types with no encoder.
 */
package json;

import a2.b_2;
import a2.d_2;
import a2.e_2;

import d2.f_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

public final class MapEntryEncoder implements d_2 {

  public final int kind;

  public MapEntryEncoder(int kind) {
    this.kind = kind;
  }

  @Override
  public final void a(Object value, Object objectEncoderContext) throws IOException {
    switch (kind) {
      case 0:
        {
          e_2 context = (e_2) objectEncoderContext;
          throw new b_2("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
      case 1:
        {
          Map.Entry entry = (Map.Entry) value;
          e_2 context = (e_2) objectEncoderContext;
          Charset charset = f_2.f;
          Object key = entry.getKey();
          // The key and the value each go through the context's d method, which writes them under
          // the name held by each descriptor.
          context.d(f_2.g, key);
          context.d(f_2.h, entry.getValue());
          return;
        }
      default:
        {
          e_2 context = (e_2) objectEncoderContext;
          throw new b_2("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
    }
  }
}
