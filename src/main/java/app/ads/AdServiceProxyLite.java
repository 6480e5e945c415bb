/*
 * Uses the same packing scheme as AdServiceProxy for two calls. Each writes a token, a string, an
 * int and a second token in that order, and the two differ only in the constant passed with the
 * parcel, 3 versus 2.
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

public final class AdServiceProxyLite extends s6 {

    public AdServiceProxyLite(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    public AdHandle loadAdWithCallbacks(AdRequestToken adRequestToken, String str, int i, AdRequestToken adRequestToken2) throws RemoteException {
        Parcel parcel = i0();
        ParcelWriter.writeToken(parcel, adRequestToken);
        parcel.writeString(str);
        parcel.writeInt(i);
        ParcelWriter.writeToken(parcel, adRequestToken2);
        // This uses 3 where the same-named method in AdServiceProxy uses 8, so the constants can't
        // be copied between the classes.
        return AdHandleFactory.readHandle(f0(parcel, 3));
    }

    public AdHandle loadAd(AdRequestToken adRequestToken, String str, int i, AdRequestToken adRequestToken2) throws RemoteException {
        Parcel parcel = i0();
        ParcelWriter.writeToken(parcel, adRequestToken);
        parcel.writeString(str);
        parcel.writeInt(i);
        ParcelWriter.writeToken(parcel, adRequestToken2);
        return AdHandleFactory.readHandle(f0(parcel, 2));
    }
}
