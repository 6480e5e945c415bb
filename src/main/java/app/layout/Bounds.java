package app.layout;

// Simple rectangle-like bounds record
public final class Bounds {
    /**
     * Fields are public and mutable; nothing here keeps left <= right or top <= bottom.
     */
    public int left;
    public int top;
    public int right;
    public int bottom;
}
