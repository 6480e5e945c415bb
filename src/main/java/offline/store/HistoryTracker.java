/*
 * Serves two unrelated uses, and the constructor chooses which one. The three-int constructor
 * makes a string id generator: generateNewId advances currentId from firstId by step and rebuilds
 * currentValue as prefix plus id, and getValue throws until the first call. The Context
 * constructor instead keeps a level's move history. There currentValue is a list of MoveEntry,
 * loaded from a saved file or from a Bundle, and prefix is a list of Board copies.
 */
package offline.store;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.K_2;

import app.board.Board;
import util.AdHandleFactory;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class HistoryTracker {
   public final int firstId;
   public final Serializable prefix;
   public final int step;
   public int currentId;
   public Serializable currentValue;

   /**
    * Integer.MIN_VALUE is the sentinel in both places: as prefixId it means no prefix, and as
    * currentId it means no id yet. Example: (5, 10, 3) yields "5/10", then "5/13";
    * (Integer.MIN_VALUE, 10, 3) yields "10".
    */
   public HistoryTracker(int prefixId, int firstId, int step) {
      Serializable prefix;
      if(prefixId != Integer.MIN_VALUE) {
         prefix = prefixId + "/";
      } else {
         prefix = "";
      }

      this.prefix = prefix;
      this.firstId = firstId;
      this.step = step;
      this.currentId = Integer.MIN_VALUE;
      this.currentValue = "";
   }

   /**
    * Here firstId and step hold group and level. currentId stays 0 when state is null and
    * otherwise takes the saved index.
    */
   public HistoryTracker(Context context, int group, int level, Bundle state) {
      this.firstId = group;
      this.step = level;
      this.currentId = 0;
      this.prefix = new ArrayList();
      this.currentValue = new ArrayList();
      Board board = TileDataLoader.loadTable(context, group, level);
      ((List)this.prefix).add(board.copy(context));
      int index = 0;
      byte[] data;
      if(state == null) {
         data = K_2.F(getFile(context, group, level));
         if(data != null) {
            // Stored as pairs of block and direction bytes.
            while(index < data.length) {
               ((List)this.currentValue).add(new MoveEntry(data[index], data[index + 1]));
               index += 2;
            }
         }
      } else {
         this.currentId = state.getInt("historial_bundle_indice");
         ArrayList blocks = state.getIntegerArrayList("historial_bundle_bloques");
         ArrayList directions = state.getIntegerArrayList("historial_bundle_direcciones");

         // directions is read at the same positions as blocks, so it must have at least as many
         // entries.
         for(int i = 0; i < blocks.size(); ++i) {
            ((List)this.currentValue).add(new MoveEntry(((Integer)blocks.get(i)).intValue(), ((Integer)directions.get(i)).intValue()));
         }
      }

      // Replays every move on the loaded board, so prefix ends with one more snapshot than there
      // are moves; entry k is the position after k moves.
      for(MoveEntry move : (List<MoveEntry>) (List) this.currentValue) {
         board.moveSelected(move.block, move.direction);
         ((List)this.prefix).add(board.copy(context));
      }

   }

   /**
    * Builds the save-file path under the app's files directory. Group 1 uses one fixed folder and
    * a padded level suffix. Other groups get a per-group subfolder and an unpadded level. The
    * padding thresholds compare level - 1, so level 10 still takes the "00" branch and level 100
    * the "0" branch.
    */
   public static File getFile(Context context, int group, int level) {
      File file;
      if(group == 1) {
         StringBuilder builder = new StringBuilder();
         file = new File(builder.append(context.getFilesDir()).append(File.separator).append(context.getString(2131755057)).toString());
         builder = new StringBuilder();
         String suffix;
         // The zero padding is chosen from level - 1.
         if(level - 1 < 10) {
            suffix = AdHandleFactory.concat("00", level);
         } else if(level - 1 < 100) {
            suffix = AdHandleFactory.concat("0", level);
         } else {
            suffix = Integer.toString(level);
         }

         file = new File(builder.append(file).append(File.separator).append(context.getString(2131755040)).append(suffix).toString());
      } else {
         StringBuilder builder = new StringBuilder();
         file = new File(builder.append(context.getFilesDir()).append(File.separator).append(context.getString(2131755058)).toString());
         builder = new StringBuilder();
         file = new File(builder.append(file).append(File.separator).append(context.getString(2131755144)).append(group).toString());
         builder = new StringBuilder();
         file = new File(builder.append(file).append(File.separator).append(context.getString(2131755040)).append(String.valueOf(level)).toString());
      }

      return file;
   }

   public final String getValue() {
      this.checkIdGenerated();
      return (String)this.currentValue;
   }

   public final void generateNewId() {
      int id;
      if(this.currentId == Integer.MIN_VALUE) {
         id = this.firstId;
      } else {
         id = this.currentId + this.step;
      }

      this.currentId = id;
      this.currentValue = (String)this.prefix + id;
   }

   public final void checkIdGenerated()
   {
      if(this.currentId == Integer.MIN_VALUE)
         throw new IllegalStateException("generateNewId() must be called before retrieving ids.");
   }
}
