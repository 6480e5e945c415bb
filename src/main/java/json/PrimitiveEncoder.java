/*
 * Writes a String for kind 0, or a Boolean for any other kind, as a bare JSON value through the
 * context's a or b method.
 */
package json;

import a2.f_2;
import a2.g_2;

import java.io.IOException;

public final class PrimitiveEncoder implements f_2 {

  public final int kind;

  public PrimitiveEncoder(int kind) {
    this.kind = kind;
  }

  @Override
  public final void a(Object value, Object objectEncoderContext) throws IOException {
    switch (kind) {
      case 0:
        String str = (String) value;
        ((g_2) objectEncoderContext).a(str);
        break;
      default:
        Boolean bool = (Boolean) value;
        ((g_2) objectEncoderContext).b(bool.booleanValue());
    }
  }
}
