/*
 * Packs each ad call's arguments into a Parcel in a fixed order and hands the parcel, with a
 * per-method constant, to an inherited method. What comes back is turned into an AdHandle through
 * AdHandleFactory.readHandle. Tokens are written by ParcelWriter.writeToken, and any call can
 * throw RemoteException.
 */
package app.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.s6;

import handles.AdHandle;
import handles.AdRequestToken;
import parcels.ParcelWriter;
import factories.AdHandleFactory;

public final class AdServiceProxy extends s6 {

    public AdServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    /**
     * The receiving side reads a Parcel in write order, so token, string, int and token must stay
     * in this sequence.
     */
    public AdHandle loadAdWithCallbacks(AdRequestToken adRequestToken, String str, int i, AdRequestToken adRequestToken2) throws RemoteException {
        Parcel parcel = i0();
        ParcelWriter.writeToken(parcel, adRequestToken);
        parcel.writeString(str);
        parcel.writeInt(i);
        ParcelWriter.writeToken(parcel, adRequestToken2);
        // Each method passes its own constant (8, 4, 7, 2 here), and the methods of the same name
        // in AdServiceProxyLite use different ones.
        return AdHandleFactory.readHandle(f0(parcel, 8));
    }

    public AdHandle createAdLoader(AdRequestToken adRequestToken, String str, int i) throws RemoteException {
        Parcel parcel = i0();
        ParcelWriter.writeToken(parcel, adRequestToken);
        parcel.writeString(str);
        parcel.writeInt(i);
        return AdHandleFactory.readHandle(f0(parcel, 4));
    }

    public AdHandle setAdFlags(AdRequestToken adRequestToken, String str, boolean z, long j) throws RemoteException {
        Parcel parcel = i0();
        ParcelWriter.writeToken(parcel, adRequestToken);
        parcel.writeString(str);
        // The flag travels as an int, 1 for true and 0 for false, ahead of the long.
        parcel.writeInt(z ? 1 : 0);
        parcel.writeLong(j);
        return AdHandleFactory.readHandle(f0(parcel, 7));
    }

    public AdHandle loadAd(AdRequestToken adRequestToken, String str, int i) throws RemoteException {
        Parcel parcel = i0();
        ParcelWriter.writeToken(parcel, adRequestToken);
        parcel.writeString(str);
        parcel.writeInt(i);
        return AdHandleFactory.readHandle(f0(parcel, 2));
    }
}
