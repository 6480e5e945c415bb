/*
 * Holds a state code with primary and secondary integers. fromRequest checks isFinal (state 3),
 * then isAlternate (2), then isDefault (0), so an earlier flag wins when several are set. Only
 * when none is set does it build state 1, which carries the request's numbers.
 */
package app.ads;

import adoptions.AdRequestOptions;

public final class AdLayoutState {
    public int secondary;
    public int primary;
    public int state;

    public AdLayoutState() {
        this.state = 0;
        this.secondary = 0;
        this.primary = 0;
    }

    public AdLayoutState(int i, int i2, int i3, int order) {
        // With order 4 the second and third arguments are stored swapped.
        if (order != 4) {
            this.state = i;
            this.secondary = i2;
            this.primary = i3;
            return;
        }
        this.state = i;
        this.primary = i2;
        this.secondary = i3;
    }

    /**
     * Leaves all three fields at Java's default of 0.
     */
    public AdLayoutState(int unused) {
    }

    public static AdLayoutState fromRequest(AdRequestOptions adRequestOptions) {
        if (adRequestOptions.isFinal) {
            return new AdLayoutState(3, 0, 0, 4);
        }
        if (adRequestOptions.isAlternate) {
            return new AdLayoutState(2, 0, 0, 4);
        }
        if (adRequestOptions.isDefault) {
            return new AdLayoutState(0, 0, 0, 4);
        }
        // Order 4 sends the second argument to primary, so each request value lands in the field
        // of the same name.
        return new AdLayoutState(1, adRequestOptions.primary, adRequestOptions.secondary, 4);
    }

    public boolean isFinal() {
        return this.state == 3;
    }
}
