/*
 * Holds one process-wide list of 16-bit values read from a per-version file in the app's files
 * directory. getInstance creates the shared instance on first use. When asked for another version,
 * it clears and reloads that instance in place. A call with the same version returns the cached
 * values without reading the file again.
 */
package offline.store;

import android.content.Context;

import com.google.android.gms.internal.play_billing.K_2;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public final class ShortIndexCache {
   public static ShortIndexCache instance;
   public int version;
   public final ArrayList values;

   public ShortIndexCache(Context context, int version) {
      this.version = version;
      this.values = new ArrayList();
      this.load(context, version);
   }

   public static File getFile(Context context, int version) {
      StringBuilder builder = new StringBuilder();
      String path;
      if(version == 1) {
         path = context.getFilesDir() + "/" + context.getString(2131755043);
         return new File(builder.append(path).toString());
      } else {
         path = context.getFilesDir() + "/" + context.getString(2131755042) + version;
         return new File(builder.append(path).toString());
      }
   }

   public static ShortIndexCache getInstance(Context context, int version) {
      ShortIndexCache current = instance;
      if(current == null) {
         instance = new ShortIndexCache(context, version);
      } else if(current.version != version) {
         instance.version = version;
         // Clearing first is needed because load only appends.
         instance.values.clear();
         instance.load(context, version);
      }

      return instance;
   }

   /**
    * Positions are 1-based: position 1 reads values[0]. Zero, negative or past-the-end positions
    * return 0, as does every position when the file was missing.
    */
   public final int getValueAt(int position) {
      --position;
      if(position >= 0 && position < this.values.size()) {
         position = ((Integer)this.values.get(position));
      } else {
         position = 0;
      }

      return position;
   }

   public final void load(Context context, int version) {
      File file = getFile(context, version);
      if(file.exists()) {
         // The bytes are read as big-endian signed shorts, so the pair FF FF becomes -1, and a
         // trailing odd byte is dropped.
         ShortBuffer buffer = ByteBuffer.wrap(K_2.F(file)).asShortBuffer();

         for(int i = 0; i < buffer.limit(); ++i) {
            ArrayList values = this.values;
            int value = buffer.get(i);
            values.add((int) value);
         }

      }
   }
}
