/*
 * Keeps the ad-removal state in two static flags backed by marker files in the activity's files
 * directory, and brings that state in line with the purchases the billing client reports. The
 * constructor loads the flags from disk first, then builds an InAppPurchaseManager that registers
 * this helper as a listener and later calls back into it with purchase lists and updates.
 * Switching ads on or off updates showAds and the marker file, then notifies the AdStateListener;
 * while nboGranted is set, switching ads back on is skipped. Marker files are guarded by locks on
 * their file-name string literals, which are interned, so every use of the same literal shares one
 * lock.
 */
package app.billing;

import callback.PurchaseCallback;

import messages.MessageCatalog;

import store.BillingMessages;
import store.BillingResults;
import store.BillingClientImpl;
import store.BillingTask;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.K_2;
import com.google.android.gms.internal.play_billing.e_2;
import com.google.android.gms.internal.play_billing.g_2;
import com.google.android.gms.internal.play_billing.k_2;
import com.google.android.gms.internal.play_billing.t_2;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.ads.PurchaseVerifier;

import core.ResultHandler;

public final class AdRemovalHelper {

    /**
     * Gives the files directory for the marker files; InAppPurchaseManager also reads it and skips
     * its cu prompts when it is null or finishing.
     */
    public final Activity activity;
    /**
     * Gets the enable and disable notices; while it is null, verifyPurchase rejects every
     * purchase.
     */
    public final AdStateListener listener;
    /**
     * Holds the texts InAppPurchaseManager shows after purchase updates; when null, those prompts
     * are skipped.
     */
    public final MessageCatalog messages;
    public final InAppPurchaseManager purchaseManager;
    /**
     * Static, so every helper shares it; it mirrors whether the is_nbo_granted marker exists, and
     * while it is true enableAds returns at once.
     */
    public static boolean nboGranted;
    /**
     * Static and shared; loadAdState sets it true only when the should_show_ads marker is absent,
     * so that file's presence means ads are off.
     */
    public static boolean showAds;

    public AdRemovalHelper(Activity activity, AdStateListener adStateListener, MessageCatalog messageCatalog) {
        this.activity = activity;
        this.listener = adStateListener;
        this.messages = messageCatalog;
        // Runs before the manager is built, so the flags already hold the stored state when that
        // constructor adds this helper to its listeners.
        loadAdState();
        // Only the first manager's SKU list is kept, because InAppPurchaseManager fills its static
        // skus only while that list is empty.
        this.purchaseManager = new InAppPurchaseManager(activity, Collections.singletonList("com.torvetro.klotski.ad_removal_sku"), this);
    }

    /**
     * Decides ad state from a purchase list. The first non-null purchase whose strings include the
     * ad-removal SKU settles it, and any later purchases are ignored. For example, [null, P1
     * without the SKU, P2 with it and verified] skips null, exhausts P1 and calls removeAds for
     * P2.
     */
    public final void checkList(List list) {
        BillingClientImpl billingClient2 = InAppPurchaseManager.billingClient;
        // Without a client, or when a() is false, the list is ignored and the flags stay as they
        // are.
        if (billingClient2 == null || !billingClient2.a())
            return;
        purchases:
        for (Purchase purchase : (List<Purchase>) list) {
            if (purchase == null)
                continue;
            // Running out of strings without a match moves on to the next purchase through the
            // labelled continue.
            Iterator iterator = purchase.a().iterator();
            do {
                if (!iterator.hasNext())
                    continue purchases;
            } while (!((String) iterator.next()).equals("com.torvetro.klotski.ad_removal_sku"));
            // Both branches return, so only the first matching purchase counts.
            if (verifyPurchase(purchase)) {
                Log.v("INAPP: ", "InAppAdsRemoval.checkList com.torvetro.klotski.ad_removal_sku removing ads");
                this.removeAds();
                return;
            }
            // An unverified purchase turns ads back on and is consumed only when ads are currently
            // off; if ads already show, nothing happens.
            if (!showAds) {
                this.enableAds();
                InAppPurchaseManager.consumePurchase(purchase, new PurchaseCallback(5));
            }
            return;
        }
        // Reached when no purchase carries the SKU, an empty list included, so ads are switched
        // back on.
        enableAds();
        Log.v("INAPP: ", "InAppAdsRemoval.checkList com.torvetro.klotski.ad_removal_sku not found on list, ads re enabled");
    }

    /**
     * Switches ads on by setting the flag, deleting the marker and notifying the listener. A
     * granted nbo blocks this entirely, while removeAds has no such gate.
     */
    public final synchronized void enableAds() {
        if (nboGranted)
            return;
        showAds = true;
        // Locks on the same interned literal as removeAds and loadAdState, so the marker's
        // existence check and change are not interleaved with theirs.
        synchronized ("com.torvetro.picture_match.should_show_ads_file") {
            File file = new File(this.activity.getFilesDir(), "com.torvetro.picture_match.should_show_ads_file");
            if (file.exists())
                file.delete();
        }
        if (this.listener != null)
            this.listener.onAdsEnabled();
    }

    /**
     * Sets the shared nboGranted flag and calls K_2.S on its marker only when the file is absent;
     * loadAdState reads the file's presence back as the flag.
     */
    public final synchronized void grantNbo() {
        nboGranted = true;
        synchronized ("com.torvetro.is_nbo_granted") {
            File file = new File(this.activity.getFilesDir(), "com.torvetro.is_nbo_granted");
            if (!file.exists())
                K_2.S(file, new byte[1]);
        }
        if (this.listener != null)
            throw null;
    }

    /**
     * Asks the client for owned "inapp" purchases, with results reported to a MessageCatalog built
     * around this helper. Nothing is asked when the client is null or a() is false.
     */
    public final void queryPurchases() {
        BillingClientImpl billingClient2 = InAppPurchaseManager.billingClient;
        if (billingClient2 == null || !billingClient2.a())
            return;
        // This object receives the outcome from the started BillingTask and from each failure path
        // below.
        MessageCatalog queryListener = new MessageCatalog(2, this);
        BillingClientImpl billingClient3 = InAppPurchaseManager.billingClient;
        if (billingClient3 == null) {
            Log.v("INAPP: ", "InApp.queryPurchases: mBillingClient null");
            return;
        }
        if (!billingClient3.a()) {
            Log.v("INAPP: ", "InApp.queryPurchases: mBillingClient not ready");
        }
        BillingClientImpl billingClient4 = InAppPurchaseManager.billingClient;
        if (!billingClient4.a()) {
            // When a() is false, the result is reported to h and the listener gets k_2.q, so the
            // caller is not left waiting.
            billingClient4.h(BillingResults.a(2, 9, BillingMessages.k));
            e_2 ignored = g_2.n;
            queryListener.onPurchasesResult(k_2.q);
            return;
        }
        if (TextUtils.isEmpty("inapp")) {
            t_2.e("BillingClient", "Please provide a valid product type.");
            billingClient4.h(BillingResults.a(50, 9, BillingMessages.f));
            e_2 ignored = g_2.n;
            queryListener.onPurchasesResult(k_2.q);
            return;
        }
        // A null return from g means the task was not started; h then gets a code 25 result, and
        // the listener again receives k_2.q.
        if (billingClient4.g(new BillingTask(billingClient4, "inapp", queryListener, 1), 30000L, new ResultHandler(billingClient4, queryListener, 13), billingClient4.c()) == null) {
            billingClient4.h(BillingResults.a(25, 9, billingClient4.e()));
            e_2 ignored = g_2.n;
            queryListener.onPurchasesResult(k_2.q);
        }
    }

    /**
     * Switches ads off: clears showAds, calls K_2.S on the marker only when it is absent, then
     * notifies the listener.
     */
    public final synchronized void removeAds() {
        showAds = false;
        synchronized ("com.torvetro.picture_match.should_show_ads_file") {
            File file = new File(this.activity.getFilesDir(), "com.torvetro.picture_match.should_show_ads_file");
            if (!file.exists()) {
                K_2.S(file, new byte[1]);
            }
        }
        if (this.listener != null)
            this.listener.onAdsDisabled();
    }

    /**
     * Reads both flags from marker-file presence, with each check under its file-name lock.
     */
    public final void loadAdState() {
        synchronized ("com.torvetro.picture_match.should_show_ads_file") {
            showAds = !new File(activity.getFilesDir(), "com.torvetro.picture_match.should_show_ads_file").exists();
        }
        synchronized ("com.torvetro.is_nbo_granted") {
            nboGranted = new File(activity.getFilesDir(), "com.torvetro.is_nbo_granted").exists();
        }
    }

    /**
     * Returns PurchaseVerifier's verdict on the purchase's a and b. An IOException is logged and
     * counts as not verified, and so does a null listener.
     */
    public final boolean verifyPurchase(Purchase purchase) {
        if (this.listener != null) {
            try {
                return PurchaseVerifier.verify(purchase.a, purchase.b);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("INAPP: ", "InAppAdsRemoval.verifyPurchase got an exception trying to validate a purchase: " + e);
            }
            return false;
        } else {
            Log.v("INAPP: ", "InAppAdsRemoval.verifyPurchase: action or action.getPublicKey == null");
            return false;
        }
    }
}
