/*
 * Owns one billing client shared through static fields by every AdRemovalHelper, and passes its
 * connection and purchase callbacks on to those helpers. Each construction increments clientCount
 * and appends its helper to listeners, but only the first one creates the client and starts
 * connecting with b(this). When setup finishes with code 0 in c, every helper queries its
 * purchases again and an inapp SKU query starts. Disconnects in b are retried up to five times.
 * Purchase updates in d are verified per helper, then either remove ads or are consumed, and
 * unacknowledged purchases get a further request through the client.
 */
package app.billing;

import callback.PurchaseCallback;

import messages.MessageCatalog;

import store.BillingClientBuilder;
import store.BillingClientImpl;
import store.BillingClientStateListener;
import store.BillingMessages;
import store.BillingResult;
import store.BillingResults;
import store.BillingTask;
import store.ConsumeParams;
import store.PurchasesUpdatedListener;
import store.QueryPurchasesTask;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.cu;
import com.google.android.gms.internal.play_billing.t_2;

import java.util.ArrayList;
import java.util.List;

import core.ResultHandler;

import org.json.JSONObject;

import app.fonts.TimeoutTask;

public final class InAppPurchaseManager implements PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Static and created once; every instance and the static consumePurchase go through it.
     */
    public static BillingClientImpl billingClient;
    /**
     * Holds AdRemovalHelpers, one appended per constructed manager, and each callback loops over
     * all of them.
     */
    public static final ArrayList listeners;
    public static final ArrayList purchaseHistory;
    /**
     * Filled from the first constructor's list only; c copies it for each SKU query.
     */
    public static final ArrayList skus;
    /**
     * Counts the managers built since the client was created; b only reconnects while it is above
     * zero.
     */
    public static int clientCount;
    /**
     * Counts reconnects since the last setup callback; c resets it and b stops once it reaches
     * five.
     */
    public int reconnectAttempts;
    public final AdRemovalHelper adRemovalHelper;

    static {
        purchaseHistory = new ArrayList();
        skus = new ArrayList();
        listeners = new ArrayList();
    }

    {
        reconnectAttempts = 0;
    }

    /**
     * Builds the shared client on first use and passes this instance as its purchases listener
     * and, through b(this), as its state listener. Later managers reuse the client and only add
     * their helper.
     */
    public InAppPurchaseManager(Context context, List list, AdRemovalHelper helper) {
        if (billingClient == null) {
            BillingClientBuilder billingClientBuilder = new BillingClientBuilder();
            billingClientBuilder.a = true;
            billingClientBuilder.b = false;
            // Checked only when a client is being built; later constructions ignore the context.
            if (context == null)
                throw new IllegalArgumentException("Please provide a valid Context.");
            BillingClientImpl billingClient2 = new BillingClientImpl(billingClientBuilder, context, this);
            billingClient = billingClient2;
            billingClient2.b(this);
            // Reset here and incremented just below, so the manager that creates the client counts
            // as one.
            clientCount = 0;
        }
        clientCount++;
        if (skus.isEmpty())
            skus.addAll(list);
        this.adRemovalHelper = helper;
        listeners.add(helper);
    }

    /**
     * Consumes a purchase through the shared client; the callback hears of failure, and the
     * started tasks are handed it as well. Each SKU is logged first.
     */
    public static void consumePurchase(Purchase purchase, PurchaseCallback callback) {
        BillingClientImpl currentClient = billingClient;
        if (currentClient != null && currentClient.a()) {
            for (String sku : (ArrayList<String>) purchase.a()) {
                Log.v("INAPP: ", "consumePurchase " + sku);
            }
            final JSONObject jsonObject = purchase.c;
            // Prefers the "token" key, falls back to "purchaseToken", and ends with an empty
            // string when neither exists, following JSONObject.optString.
            String string = jsonObject.optString("token", jsonObject.optString("purchaseToken"));
            if (string == null)
                throw new IllegalArgumentException("Purchase token must be set");
            ConsumeParams consumeParams = new ConsumeParams();
            consumeParams.a = string;
            BillingClientImpl client = billingClient;
            // Each path that cannot start the consume reports to h and calls onFailure; a null
            // return from g means the task was not started.
            if (!client.a()) {
                client.h(BillingResults.a(2, 4, BillingMessages.k));
                callback.onFailure();
            } else if (client.g(new BillingTask(client, consumeParams, callback, 0), 30000L, new TimeoutTask(client, callback, consumeParams, 10, 0), client.c()) == null) {
                client.h(BillingResults.a(25, 4, client.e()));
                callback.onFailure();
            }
            return;
        }
        // With no usable client the purchase is left unconsumed and the callback is not called.
        Log.v("INAPP: ", "consumePurchase client null or not ready.");
    }

    /**
     * Handles a lost connection by calling b(this) again while attempts remain. Traced from 0:
     * disconnects one to five each reconnect and raise the count to 5, and the sixth only logs the
     * limit. A reconnect also needs clientCount above zero.
     */
    @Override
    public final void b() {
        Log.v("INAPP: ", "billingServiceDisconnected");
        if (reconnectAttempts >= 5) {
            Log.v("INAPP: ", "billingServiceDisconnected reconnect limit reached");
            for (int i = 0; i < listeners.size(); ++i) {
                ((AdRemovalHelper) listeners.get(i)).getClass();
            }
            return;
        }
        Log.v("INAPP: ", "billingServiceDisconnected reconnecting");
        BillingClientImpl client = billingClient;
        // A missing client or a zero count skips the reconnect without using up an attempt.
        if (client != null && clientCount > 0) {
            reconnectAttempts++;
            client.b(this);
        }
    }

    /**
     * Handles the end of setup. Any result resets the retry count, so a later disconnect gets a
     * fresh five attempts. With code 0, every helper queries purchases and an inapp query for the
     * stored SKUs starts; any other code is only logged.
     */
    @Override
    public final void c(BillingResult billingResult) {
        this.reconnectAttempts = 0;
        if (billingClient == null)
            return;
        int code = billingResult.b;
        // Helpers query their purchases before the SKU query starts, and each query goes through
        // its own callback.
        if (code == 0) {
            Log.v("INAPP: ", "onBillingSetupFinished: connected OK");
            for (int i = 0; i < listeners.size(); i++) {
                ((AdRemovalHelper) listeners.get(i)).queryPurchases();
            }

            purchaseHistory.clear();
            // Copies skus so the task gets its own list, which later constructions cannot change.
            ArrayList skuList = new ArrayList(skus);
            BillingClientImpl billingClient3 = billingClient;
            PurchaseCallback callback = new PurchaseCallback(2);
            // Each path that cannot start the query reports to h and calls the static
            // PurchaseCallback.onResult(null).
            if (!billingClient3.a()) {
                billingClient3.h(BillingResults.a(2, 8, BillingMessages.k));
                PurchaseCallback.onResult(null);
            } else if (TextUtils.isEmpty("inapp")) {
                t_2.e("BillingClient", "Please fix the input params. SKU type can't be empty.");
                billingClient3.h(BillingResults.a(49, 8, BillingMessages.e));
                PurchaseCallback.onResult(null);
            } else if (billingClient3.g(new QueryPurchasesTask(billingClient3, "inapp", skuList, callback), 30000L, new ResultHandler(billingClient3, callback, 12), billingClient3.c()) == null) {
                billingClient3.h(BillingResults.a(25, 8, billingClient3.e()));
                PurchaseCallback.onResult(null);
            }
        } else {
            Log.v("INAPP: ", "onBillingSetupFinished code no OK: " + code);
            for (int i = 0; i < listeners.size(); i++) {
                ((AdRemovalHelper) listeners.get(i)).getClass();
            }
        }
    }

    /**
     * Handles purchase updates. With code 0 and a list, each purchase is checked by every helper,
     * then it is sent for acknowledgment if its JSON says it is not yet acknowledged. Code 7 sends
     * the list to checkList, and any other code shows error texts per helper. A null list with
     * code 0 reaches the last branch and shows texts 11 and 12.
     */
    @Override
    public final void d(BillingResult billingResult, List list) {
        int code = billingResult.b;
        if (code == 0 && list != null) {
            for (Purchase purchase : (List<Purchase>) list) {
                for (int i = 0; i < listeners.size(); i++) {
                    AdRemovalHelper helper = (AdRemovalHelper) listeners.get(i);
                    // A null purchase is only logged for this helper.
                    if (purchase == null) {
                        helper.getClass();
                        Log.v("INAPP: ", "InAppAdsRemoval.purchaseUpdatedOK , purchase == null");
                    } else {
                        boolean verified = helper.verifyPurchase(purchase);
                        MessageCatalog messages = helper.messages;
                        Activity activity = helper.activity;
                        if (verified) {
                            Log.v("INAPP: ", "InAppAdsRemoval.purchaseUpdatedOK verifyPurchase OK");
                            // Text 1 is the title and text 2 the message; no cu is built without a
                            // catalog or a live activity, and a thrown exception is printed so the
                            // rest of the update still runs.
                            if (messages != null && activity != null && !activity.isFinishing()) {
                                try {
                                    cu alertDialogBuilder3 = new cu(activity);
                                    alertDialogBuilder3.p(messages.getText(1));
                                    alertDialogBuilder3.m(messages.getText(2));
                                    alertDialogBuilder3.n();
                                    alertDialogBuilder3.q();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Each SKU string equal to the ad-removal SKU calls removeAds on this
                            // helper.
                            for (String sku : (ArrayList<String>) purchase.a()) {
                                if (sku.equals("com.torvetro.klotski.ad_removal_sku")) {
                                    helper.removeAds();
                                    continue;
                                }
                                if (sku.equals(null)) {
                                    helper.grantNbo();
                                }
                            }
                        } else {
                            Log.v("INAPP: ", "InAppAdsRemoval.purchaseUpdatedOK verifyPurchase ERROR");
                            // An unverified purchase is consumed and the helper shows texts 3 and
                            // 4 under the same guards as the success prompt.
                            PurchaseCallback callback = new PurchaseCallback(6);
                            consumePurchase(purchase, callback);
                            if (messages != null && activity != null && !activity.isFinishing()) {
                                try {
                                    cu v4_1 = new cu(activity);
                                    v4_1.p(messages.getText(3));
                                    v4_1.m(messages.getText(4));
                                    v4_1.n();
                                    v4_1.q();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // A missing "acknowledged" key defaults to true, so only purchases that explicitly
                // say false get this request.
                if (!purchase.c.optBoolean("acknowledged", true)) {
                    JSONObject jsonObject = purchase.c;
                    String token = jsonObject.optString("token", jsonObject.optString("purchaseToken"));
                    if (token == null)
                        throw new IllegalArgumentException("Purchase token must be set");
                    ConsumeParams consumeParams = new ConsumeParams();
                    consumeParams.a = token;
                    BillingClientImpl client = billingClient;
                    // With no client, this purchase's request is skipped and the loop goes on to
                    // the next purchase.
                    if (client == null)
                        continue;
                    PurchaseCallback callback = new PurchaseCallback(3);
                    // Four checks run in order, and the first that fails reports to h with its own
                    // code: a() false gives 2, an empty token 26, a false l 27, and a null return
                    // from g 25. None of them calls the callback.
                    if (!client.a()) {
                        client.h(BillingResults.a(2, 3, BillingMessages.k));
                    } else if (TextUtils.isEmpty(consumeParams.a)) {
                        t_2.e("BillingClient", "Please provide a valid purchase token.");
                        client.h(BillingResults.a(26, 3, BillingMessages.h));
                    } else if (!client.l) {
                        client.h(BillingResults.a(27, 3, BillingMessages.b));
                    } else if (client.g(new BillingTask(client, consumeParams, callback, 3), 30000L, new ResultHandler(client, callback, 15), client.c()) == null) {
                        client.h(BillingResults.a(25, 3, client.e()));
                    }
                }
            }

            Log.v("INAPP: ", "onPurchasesUpdated OK");
        } else if (code == 7) {
            Log.v("INAPP: ", "onPurchasesUpdated error ITEM_ALREADY_OWNED (" + code + ")");
            int i = 0;
            while (i < listeners.size()) {
                AdRemovalHelper helper3 = (AdRemovalHelper) listeners.get(i);
                BillingClientImpl client = billingClient;
                if (client != null && client.a()) {
                    helper3.checkList(list);
                }
                i++;
            }
        } else {
            Log.v("INAPP: ", "onPurchasesUpdated error " + code);
            int i = 0;
            AdRemovalHelper helper;
            MessageCatalog messages;
            Activity activity;
            while (i < listeners.size()) {
                helper = (AdRemovalHelper) (listeners.get(i));
                messages = helper.messages;
                activity = helper.activity;
                // Code 1 shows texts 9 and 10; every other code shows texts 11 and 12, once per
                // helper with a live activity.
                if (code == 1) {
                    try {
                        if (messages != null && activity != null && !activity.isFinishing()) {
                            cu v2 = new cu(activity);
                            v2.p(messages.getText(9));
                            v2.m(messages.getText(10));
                            v2.n();
                            v2.q();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (messages != null && activity != null && !activity.isFinishing()) {
                            cu v3 = new cu(activity);
                            v3.p(messages.getText(11));
                            v3.m(messages.getText(12));
                            v3.n();
                            v3.q();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ++i;
            }
        }
    }
}
