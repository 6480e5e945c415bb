/*
 * Value object that describes text layout: a TextPaint, a text direction heuristic, a break
 * strategy and a hyphenation frequency. These come from a PrecomputedText.Params or are given
 * directly. equals and hashCode compare the paint by its text-shaping attributes, not by identity,
 * so two paints built separately with the same settings give equal parameters. toString prints
 * those attributes.
 */
package text.locale;

import compat.ApiHelper;

import android.graphics.Paint;
import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutParams {
   public final int breakStrategy;
   public final int hyphenationFrequency;
   public final TextPaint textPaint;
   public final TextDirectionHeuristic textDirection;

   /**
    * Copies the four values out of the platform Params; this needs API 28, where
    * PrecomputedText.Params was added.
    */
   public TextLayoutParams(PrecomputedText.Params params) {
      this.textPaint = params.getTextPaint();
      this.textDirection = params.getTextDirection();
      this.breakStrategy = params.getBreakStrategy();
      this.hyphenationFrequency = params.getHyphenationFrequency();
   }

   public TextLayoutParams(TextPaint paint, TextDirectionHeuristic direction, int breakStrategy, int hyphenationFrequency) {
      if(Build.VERSION.SDK_INT >= 29) {
         ApiHelper.build(ApiHelper.newParamsBuilder(paint).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(direction));
      }

      this.textPaint = paint;
      this.textDirection = direction;
      this.breakStrategy = breakStrategy;
      this.hyphenationFrequency = hyphenationFrequency;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      if(other == this) {
         return true;
      } else if(!(other instanceof TextLayoutParams)) {
         return false;
      } else {
         TextLayoutParams params = (TextLayoutParams)other;
         if(this.breakStrategy != params.breakStrategy || this.hyphenationFrequency != params.hyphenationFrequency) {
            return false;
         } else {
            Paint paint = this.textPaint;
            Paint otherPaint = params.textPaint;
            if(paint.getTextSize() != otherPaint.getTextSize() || paint.getTextScaleX() != otherPaint.getTextScaleX() || paint.getTextSkewX() != otherPaint.getTextSkewX()) {
               return false;
            } else if(paint.getLetterSpacing() != otherPaint.getLetterSpacing()) {
               return false;
            } else if(!TextUtils.equals(paint.getFontFeatureSettings(), otherPaint.getFontFeatureSettings())) {
               return false;
            } else if(paint.getFlags() != otherPaint.getFlags() || paint.isElegantTextHeight() != otherPaint.isElegantTextHeight()) {
               return false;
            } else if(!paint.getTextLocales().equals(otherPaint.getTextLocales())) {
               return false;
            }

            // A null typeface equals only another null typeface; otherwise Typeface.equals
            // decides.
            if(paint.getTypeface() == null) {
               if(otherPaint.getTypeface() != null) {
                  return false;
               }
            } else if(!paint.getTypeface().equals(otherPaint.getTypeface())) {
               return false;
            }

            // The direction heuristic is compared by reference, so equality needs the same
            // heuristic object.
            result = params.textDirection == this.textDirection ? result : false;

            return result;
         }
      }
   }

   @Override
   public final int hashCode() {
      Object[] values = new Object[11];
      Paint paint = this.textPaint;
      values[0] = paint.getTextSize();
      values[1] = paint.getTextScaleX();
      values[2] = paint.getTextSkewX();
      values[3] = paint.getLetterSpacing();
      values[4] = paint.getFlags();
      values[5] = paint.getTextLocales();
      values[6] = paint.getTypeface();
      values[7] = paint.isElegantTextHeight();
      values[8] = this.textDirection;
      values[9] = this.breakStrategy;
      values[10] = this.hyphenationFrequency;
      return Objects.hash(values);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("{");
      TextPaint paint = this.textPaint;
      builder.append("textSize=" + paint.getTextSize());
      builder.append(", textScaleX=" + paint.getTextScaleX());
      String text = ", textSkewX=" + paint.getTextSkewX();
      builder.append(text);
      text = ", letterSpacing=" + paint.getLetterSpacing();
      builder.append(text);

      builder.append(", elegantTextHeight=" + paint.isElegantTextHeight());
      text = ", textLocale=" + paint.getTextLocales();
      builder.append(text);

      text = ", typeface=" + paint.getTypeface();
      builder.append(text);
      // Paint.getFontVariationSettings exists only from API 26, so older devices omit this entry.
      if(Build.VERSION.SDK_INT >= 26) {
         text = ", variationSettings=" + paint.getFontVariationSettings();
         builder.append(text);
      }

      text = ", textDir=" + this.textDirection;
      builder.append(text);
      text = ", breakStrategy=" + this.breakStrategy;
      builder.append(text);
      text = ", hyphenationFrequency=" + this.hyphenationFrequency;
      builder.append(text);
      builder.append("}");
      return builder.toString();
   }
}
