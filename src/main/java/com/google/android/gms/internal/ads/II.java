/*
 * Holds a string, a long and a boolean set through static setters, each of which also raises its
 * own bit in zzc, and answers its xG base's requests through w. One default instance is built when
 * the class loads and registered with xG.s. z, several cases of w and the parser case all work
 * from that instance.
 */
package com.google.android.gms.internal.ads;

import enums.EnumSwitch;

public final class II extends xG {

    private static final II zza;

    private int zzc;

    private String zzd = "";

    private long zze;

    private boolean zzf;

    private int zzg;

    private String zzh = "";

    private String zzi = "";

    private boolean zzj;

    private static volatile fH zzb;

    static {
        II defaultInstance = new II();
        zza = defaultInstance;
        xG.s(II.class, defaultInstance);
    }

    public static void A(II proto, String value){
        // Bit 1 marks zzd as set; B uses 2 and C uses 4, so after A and C, zzc is 5.
        proto.zzc |= 1;
        proto.zzd = value;
    }

    public static void B(II proto, long value){
        proto.zzc |= 2;
        proto.zze = value;
    }

    public static void C(II proto, boolean value){
        proto.zzc |= 4;
        proto.zzf = value;
    }

    public static HI z() {
        return (HI) zza.g();
    }

    @Override
    public final Object w(int method, xG args) {
        switch (EnumSwitch.ordinalOf(method)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = new Object[]{"", "", "", "", "", JI.a, "", "", ""};
                return new jH(zza, "", objects);
            case 3:
                return new II();
            case 4:
                return new HI(zza);
            case 5:
                return zza;
            case 6:
                // Double-checked creation: once zzb is set, the volatile read skips the lock, and
                // the second read inside the lock stops two threads from each making a wG.
                fH parser = zzb;
                if (parser == null) {
                    synchronized (II.class) {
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
