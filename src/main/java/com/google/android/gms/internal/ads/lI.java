/*
 * Follows the same pattern as II, with one default instance registered at class load. Here,
 * though, w also reads and writes the per-instance byte zzj, and case 4 returns a new p8 rather
 * than an object built around zza.
 */
package com.google.android.gms.internal.ads;

import enums.EnumSwitch;

public final class lI extends xG {

    private static final lI zza;
    private int zzc;

    private byte zzj = 2;

    private FG zze = iH.p;

    private bG zzf = bG.n;

    /**
     * Fields initialise in textual order, so zzf is already set here, and zzf, zzg and zzi all
     * start as the same bG.n reference.
     */
    private bG zzg = zzf;

    private bG zzi = zzg;

    private kI zzd;

    private int zzh;

    private static volatile fH zzb;

    static {
        lI defaultInstance = new lI();
        zza = defaultInstance;
        xG.s(lI.class, defaultInstance);
    }


    public static lI z() {
        return zza;
    }

    @Override
    public final Object w(int method, xG args) {
        switch (EnumSwitch.ordinalOf(method)) {
            case 0:
                return zzj;
            case 1:
                // zzj starts at 2; this case replaces it with 0 when args is null and 1 otherwise,
                // and case 0 returns whichever value is current.
                zzj = args == null ? (byte) 0 : (byte) 1;
                return null;
            case 2:
                Object[] objects = new Object[]{"", "", "", gI.class, "", "", "", ""};
                return new jH(zza, "", objects);
            case 3:
                return new lI();
            case 4:
                return new p8(19, null);
            case 5:
                return zza;
            case 6:
                fH parser = zzb;
                if (parser == null) {
                    synchronized (lI.class) {
                        parser = zzb;
                        if (parser == null) {
                            parser = new wG();
                            zzb = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
