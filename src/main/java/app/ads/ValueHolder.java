/*
 * Holds one int value and a mode fixed at construction, and the mode decides how the value is
 * mapped or delivered. getMappedValue rewrites certain values only in mode 1. i hands the value to
 * a target whose required type depends on the mode. Of the AdValueSource methods, getCode gives
 * the raw value and getFlags always gives 0.
 */
package app.ads;

import android.content.Context;
import android.os.Parcel;

import com.google.android.gms.internal.ads.Fk;
import com.google.android.gms.internal.ads.Gu;
import com.google.android.gms.internal.ads.Oy;
import com.google.android.gms.internal.ads.Ud;
import com.google.android.gms.internal.ads.Vd;
import com.google.android.gms.internal.ads.Xk;
import com.google.android.gms.internal.ads.me;
import com.google.android.gms.internal.ads.tu;

import callbacks.ResultCallback;

public final class ValueHolder implements AdValueSource, Xk, Fk, Gu, Oy {
    public int value;
    public final int mode;

    public ValueHolder() {
        this.mode = 8;
        this.value = 2;
    }

    public ValueHolder(int i, int i2) {
        this.mode = i2;
        this.value = i;
    }

    @Override
    public Object a_6() {
        switch (mode) {
            case 10:
                return Integer.valueOf(value);
            default:
                return Integer.valueOf(value);
        }
    }

    /**
     * Mode 1 maps only the listed values, e.g. 23 becomes 15 and an unlisted 7 becomes 0, while
     * any other mode returns the value unchanged.
     */
    public int getMappedValue() {
        switch (mode) {
            case 1:
                switch (value) {
                    case 2:
                        return 10;
                    case 5:
                        return 11;
                    case 22:
                        return 1073741824;
                    case 23:
                        return 15;
                    case 29:
                        return 12;
                    case 42:
                        return 16;
                    default:
                        return 0;
                }
            default:
                return value;
        }
    }

    @Override
    public int getCode(Context context, String flagName) {
        return value;
    }

    @Override
    public int getFlags(Context context, String key, boolean ignored) {
        return 0;
    }

    /**
     * The target must match the mode or the cast throws ClassCastException: modes 3 and 5 need a
     * ResultCallback, 4 a tu, 6 a me, and every other mode a Vd that is also a Ud.
     */
    @Override
    public void i(Object target) {
        switch (mode) {
            case 3:
                ((ResultCallback) target).onResult(value);
                return;
            case 4:
                ((tu) target).t2(value);
                return;
            case 5:
                ((ResultCallback) target).onResult(value);
                return;
            case 6:
                ((me) target).D(value);
                return;
            default:
                Vd vd = (Vd) target;
                int i = value;
                Ud ud = (Ud) vd;
                Parcel parcel = ud.i0();
                parcel.writeInt(i);
                ud.E1(parcel, 7);
                return;
        }
    }

    /**
     * Mode 1 keeps the second argument and any other mode keeps the first, so (4, 9, 1) stores 9
     * and (4, 9, 3) stores 4.
     */
    public ValueHolder(int i, int i2, int i3) {
        this.mode = i3;
        if (i3 != 1) {
            this.value = i;
        } else {
            this.value = i2;
        }
    }

    public ValueHolder(int value) {
        this.mode = 12;
        this.value = value;
    }

    /**
     * Only the value is copied, and the new holder always gets mode 9 whatever the source's mode.
     */
    public ValueHolder(ValueHolder valueHolder) {
        this.mode = 9;
        this.value = valueHolder.value;
    }
}
