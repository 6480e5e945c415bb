/*
 * Callback implementation with no members of its own, exposed as one shared INSTANCE.
 */
package app.util;

 public final class NoOpCallback implements Callback {
  public static final NoOpCallback INSTANCE = new NoOpCallback();
}
