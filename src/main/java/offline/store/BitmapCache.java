/*
 * Keeps one activity's bitmaps and the screen size in pixels, plus three static drawing objects
 * shared by every instance: a Paint that multiplies colours and two bitmaps decoded from app
 * resources. The first constructor call creates each static object, and later calls reuse it.
 * Callers fill the two SparseArrays, and recycleBitmaps frees what they hold.
 */
package offline.store;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.WindowManager;

public final class BitmapCache {
   public static Paint multiplyPaint;
   public static Bitmap cornerBitmap;
   public static Bitmap shadowBitmap;
   // Holds nested SparseArrays of bitmaps.
   public SparseArray bitmapsByKey;
   /**
    * Maps int keys straight to Bitmap values, without the nesting used by bitmapsByKey.
    */
   public SparseArray bitmapsByIndex;
   public final int screenWidth;
   public final int screenHeight;

   public BitmapCache(Activity activity) {
      if(multiplyPaint == null) {
         multiplyPaint = new Paint();
         multiplyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
      }

      if(cornerBitmap == null) {
         Resources resources = activity.getResources();
         cornerBitmap = BitmapFactory.decodeResource(resources, 2131230842);
      }

      if(shadowBitmap == null) {
         Resources resources = activity.getResources();
         shadowBitmap = BitmapFactory.decodeResource(resources, 2131230845);
      }

      this.bitmapsByKey = new SparseArray();
      this.bitmapsByIndex = new SparseArray();
      DisplayMetrics metrics = new DisplayMetrics();
      WindowManager windowManager = activity.getWindowManager();
      // The metrics come from the default display, so screenWidth and screenHeight are that
      // display's size in pixels at the time the cache is built.
      windowManager.getDefaultDisplay().getMetrics(metrics);
      this.screenWidth = metrics.widthPixels;
      this.screenHeight = metrics.heightPixels;
   }

   /**
    * Recycles each bitmap in both arrays, including every bitmap of each nested array, but leaves
    * the entries in place and the static bitmaps untouched. A value of any other type throws
    * ClassCastException and stops the loop.
    */
   public final void recycleBitmaps() {
      int keyIndex = 0;

      for(int i = 0; i < this.bitmapsByIndex.size(); ++i) {
         ((Bitmap)this.bitmapsByIndex.valueAt(i)).recycle();
      }

      while(keyIndex < this.bitmapsByKey.size()) {
         SparseArray bitmaps = (SparseArray)this.bitmapsByKey.valueAt(keyIndex);

         for(int i = 0; i < bitmaps.size(); ++i) {
            ((Bitmap)bitmaps.valueAt(i)).recycle();
         }

         ++keyIndex;
      }

   }
}
