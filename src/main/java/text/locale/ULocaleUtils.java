/*
 * Static wrappers around android.icu ULocale calls; parameters typed Object are cast to ULocale,
 * so any other type throws ClassCastException.
 */
package text.locale;

import android.icu.util.ULocale;

import java.util.Locale;

public abstract class ULocaleUtils {
   public static ULocale addLikelySubtags(Object u) {
      return ULocale.addLikelySubtags((ULocale) u);
   }

   public static ULocale forLocale(Locale locale) {
      return ULocale.forLocale(locale);
   }

   public static String getScript(Object o) {
      return ((ULocale) o).getScript();
   }
}
