/*
 * Builds a Board for one level from app assets. Group 1 keeps every level in a single asset on a
 * fixed 4 by 5 board; other groups use one asset per level under a zero-padded group folder.
 * loadSizes reads the same assets and collects, for each level of a group, the header value that
 * loadTable stores in originIndex. Both methods return null when a needed asset reads as null.
 */
package offline.store;

import app.ads.AssetFiles;

import app.board.Board;
import app.board.Point;

import levels.LevelSizes;
import util.AdHandleFactory;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class TileDataLoader {
   /**
    * Cells added to every group 1 board after its pieces; other groups read their cells from the
    * asset.
    */
   public static final Point[] defaultEntries = new Point[]{new Point(1, 3), new Point(2, 3), new Point(1, 4), new Point(2, 4)};

   public static Board loadTable(Context context, int group, int level) {
      byte[] data;
      Board board;
      int pos;
      if(group == 1) {
         data = AssetFiles.readAsset(context, context.getString(2131755044));
         board = null;
         if(data != null) {
            byte levelCount = data[0];
            // A level outside 1 to the count in byte 0 leaves board null.
            if(level >= 1 && level <= levelCount) {
               pos = 1;

               // Skip the earlier levels: two header bytes and three bytes per piece each.
               for(int skipped = 1; skipped < level && pos < data.length; ++skipped) {
                  int countPos = pos + 1;
                  pos += 2;
                  byte skippedPieces = data[countPos];

                  for(int piece = 0; piece < skippedPieces; ++piece) {
                     pos += 3;
                  }
               }

               // Example: for level 3, where levels 1 and 2 have 2 and 4 pieces, pos goes from 1
               // to 9 to 23, which is the start of level 3's record.
               if(pos < data.length) {
                  board = new Board(4, 5);
                  board.originIndex = data[pos];
                  byte pieceCount = data[pos + 1];
                  int index = pos + 2;

                  // Each piece is x, y and a type byte. Types 1 to 4 map to fixed addPiece
                  // arguments; any other type adds nothing but still counts toward pieceCount.
                  for(int piece = 0; piece < pieceCount && index < data.length; index += 3) {
                     byte pieceY = data[index + 1];
                     switch(data[index + 2]) {
                     case 1:
                        board.addPiece(1, 3, data[index], pieceY, context);
                        break;
                     case 2:
                        board.addPiece(2, 0, data[index], pieceY, context);
                        break;
                     case 3:
                        board.addPiece(2, 1, data[index], pieceY, context);
                        break;
                     case 4:
                        board.addPiece(2, 2, data[index], pieceY, context);
                     }

                     ++piece;
                  }

                  for(int entry = 0; entry < defaultEntries.length; ++entry) {
                     Point point = defaultEntries[entry];
                     board.cells.add(point);
                  }
               }
            }
         }
      } else {
         // The level is padded to three digits by the branches below, so level 7 gives "007".
         String folder = context.getString(2131755059) + "/" + padIndex(group) + "/";
         StringBuilder path = new StringBuilder();
         path.append(folder).append(context.getString(2131755112));
         if(level < 10) {
            path.append("00");
            path.append(level);
         } else if(level < 100) {
            path.append("0");
            path.append(level);
         } else {
            path.append(level);
         }

         data = AssetFiles.readAsset(context, path.toString());
         if(data == null) {
            return null;
         }

         byte width = data[0];
         byte height = data[1];
         Board loaded = new Board(width, height);
         // Bytes 2 and 3 form an unsigned big-endian 16-bit value; for example 0x01 0x2C gives
         // 300.
         loaded.originIndex = ((data[2] & 255) << 8) + (data[3] & 255);
         // Counts here are single signed bytes, so they hold at most 127 pieces or cells.
         int pieceCount = data[4];
         pos = 5;

         // Four bytes per piece.
         for(int piece = 0; piece < pieceCount; pos += 4) {
            byte pieceX = data[pos];
            byte pieceY = data[pos + 1];
            loaded.addPiece(data[pos + 2], data[pos + 3], pieceX, pieceY, context);
            ++piece;
         }

         // After the pieces comes a cell-count byte, then an x and a y byte for each cell.
         int index = pos + 1;
         int cellCount = data[pos];

         for(int cell = 0; cell < cellCount; ++cell) {
            ArrayList cells = loaded.cells;
            byte cellX = data[index];
            byte cellY = data[index + 1];
            index += 2;
            cells.add(new Point(cellX, cellY));
         }

         board = loaded;
      }
      return board;
   }

   /**
    * Chooses a "00" prefix below 10, "0" below 100 and an empty one otherwise, and passes it with
    * index to AdHandleFactory.concat.
    */
   public static String padIndex(int index) {
      String padded;
      if(index < 10) {
         padded = AdHandleFactory.concat("00", index);
      } else if(index < 100) {
         padded = AdHandleFactory.concat("0", index);
      } else {
         padded = AdHandleFactory.concat("", index);
      }

      return padded;
   }

   /**
    * name must parse as an integer, or Integer.parseInt throws. Files are sorted so that values
    * follow file-name order. Group 1 needs at least one file: it walks the level records of the
    * first file as loadTable does and keeps each record's first byte. Other groups read bytes 2
    * and 3 of each file.
    */
   public static LevelSizes loadSizes(Context context, String name) {
      LevelSizes sizes = new LevelSizes();
      sizes.id = Integer.parseInt(name);
      String folder = context.getString(2131755059) + "/" + name;
      String[] files = AssetFiles.listAssets(context, folder);
      Arrays.sort(files);
      LevelSizes result;
      if(sizes.id == 1) {
         byte[] data = AssetFiles.readAsset(context, folder + "/" + files[0]);
         if(data == null) {
            result = null;
            return result;
         }

         int count = data[0];
         sizes.values = new int[count];
         sizes.count = count;
         int pos = 1;

         for(int i = 0; i < sizes.count && pos < data.length; ++i) {
            ((int[])sizes.values)[i] = data[pos];
            ++pos;

            int pieces = data[pos];

            for(int piece = 0; piece < pieces; ++piece) {
               pos += 3;
            }

            ++pos;
         }
      } else {
         sizes.values = new int[files.length];
         sizes.count = files.length;
         int valueIndex = 0;

         for(int i = 0; i < files.length; ++i) {
            byte[] data = AssetFiles.readAsset(context, folder + "/" + files[i]);
            if(data == null) {
               result = null;
               return result;
            }

            ((int[])sizes.values)[valueIndex] = ((data[2] & 255) << 8) + (data[3] & 255);
            ++valueIndex;
         }
      }

      result = sizes;
      return result;
   }
}
