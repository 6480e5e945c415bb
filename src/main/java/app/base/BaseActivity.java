/*
 * Base activity that wires consent, banner ads, shared game sound, the options menu and a Play
 * billing purchase into the activity lifecycle. onCreate starts an asynchronous consent request,
 * creates the AdRemovalHelper and applies the ad state, while onStart and onStop keep a shared
 * count so the SoundPool exists only while at least one such activity is started. onResume and
 * onPause forward to the AdView and re-query purchases, and onDestroy destroys the AdView and ends
 * the shared billing connection once the static client count reaches zero. Menu selections toggle
 * mute, open external or in-app screens, or build purchase parameters and a request bundle, submit
 * a buy request, and start ProxyBillingActivity or report a billing outcome. State is shared
 * across activities through static fields on InAppPurchaseManager and AdRemovalHelper and the
 * sound manager returned by Analytics.getSoundManager.
 */
package app.base;

import startup.ConsentLoader;

import playbilling.BillingConnection;
import playbilling.BillingEvents;
import playbilling.BillingOutcome;
import playbilling.BillingResponses;
import playbilling.BillingServiceConnection;
import playbilling.BuyBundleTask;
import playbilling.BuyIntentTask;
import playbilling.FeatureSupport;
import playbilling.PurchaseParams;
import playbilling.ServiceHolder;

import common.Analytics;
import common.ConsentInfoProvider;
import common.ConsentRegistry;
import common.ConsentStore;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import app.billing.AdRemovalHelper;
import app.billing.AdStateListener;
import app.billing.InAppPurchaseManager;

import callbacks.MultiCallback;

import com.torvetro.juegos.klotski.android.activities.InstruccionesActivity;
import com.torvetro.juegos.klotski.android.activities.JuegoActivity;
import com.torvetro.juegos.klotski.android.activities.PoliticaPrivacidadActivity;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.cu;
import com.google.android.gms.internal.ads.rx;
import com.google.android.gms.internal.play_billing.e_2;
import com.google.android.gms.internal.play_billing.g_2;
import com.google.android.gms.internal.play_billing.k_2;
import com.google.android.gms.internal.play_billing.t_2;

import compat.AdManager;
import compat.Casts;
import compat.CompatActivity;

import consent.ConsentCallbackImpl;
import consent.ConsentFlags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import offline.store.BitmapCache;

import requests.ConsentRequestParams;

import sound.SoundHandle;
import sound.SoundPlayer;
import sound.SoundSpec;

import executors.TaskExecutor;

import updates.ReplacementParams;

/**
 * Subclasses inherit final onStart, onStop, onMenuOpened and setContentView, so they cannot change
 * the sound reference counting or skip the AdView lookup. Both AdStateListener callbacks feed
 * isAdRemoved() into the AdManager so the banner follows the current purchase flags.
 */
public abstract class BaseActivity extends CompatActivity implements AdStateListener {
    public static final int DEFAULT_STATE = 0;

    /**
     * A single executor per activity; onAdsDisabled clears its pending field when the listener
     * reports that ads were turned off.
     */
    public final TaskExecutor sessionState = new TaskExecutor(1);
    public final AdManager adManager;
    /**
     * Created in onCreate, so it is null for any code that runs before onCreate.
     */
    public BitmapCache activityHelper;
    /**
     * Set in initConsentAndBilling; until then it is null, which is why isAdRemoved, startBilling,
     * resumeAds, releaseResources and the purchase menu branch all check for null.
     */
    public AdRemovalHelper purchaseHelper;
    /**
     * Opened in onCreate under the name "preferences" in private mode; the mute toggle writes its
     * "MUTE" flag here.
     */
    public SharedPreferences preferences;
    /**
     * Assigned when the options menu is inflated; stays null until then, and updateMuteTitle skips
     * the title update in that case.
     */
    public MenuItem muteItem;

    public BaseActivity() {
        new TaskExecutor(2);
        // Built in the constructor so the final field already exists when initConsentAndBilling
        // calls applyAdState during onCreate.
        adManager = new AdManager(1);
    }

    /**
     * Called from onStart; it must call super.onStart itself because onStart here is final and
     * does not call it directly. The purchase query is skipped while the helper is still null,
     * that is, before onCreate has finished.
     */
    public final void startBilling() {
        super.onStart();

        AdRemovalHelper helper = purchaseHelper;
        if (helper != null) {
            helper.queryPurchases();
        }
    }

    /**
     * Inflates the layout, then looks up the banner view by its resource id and hands it to the
     * AdManager. If a layout has no such view, findViewById returns null and the stored adView
     * stays null, which pauseAds, resumeAds and releaseResources each tolerate.
     */
    public final void setContentViewWithAd(int layoutResId) {
        super.setContentView(layoutResId);

        AdView adView = (AdView) this.findViewById(2131296344);
        this.adManager.adView = adView;
    }

    /**
     * Gets its result from the static AdRemovalHelper flags rather than from this activity: false
     * when no helper exists yet or when nboGranted is set, otherwise the current value of showAds.
     * Example: helper present, nboGranted false, showAds true gives true, so the menu keeps the
     * purchase item; with nboGranted true the result is false and the item is removed.
     */
    public final boolean isAdRemoved() {
        boolean result;
        if (this.purchaseHelper != null && !AdRemovalHelper.nboGranted) {
            boolean showAds = AdRemovalHelper.showAds;
            result = showAds;
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public void onAdsEnabled() {
        // Recomputes the flag at each callback, because the static fields read by isAdRemoved can
        // be changed elsewhere between calls.
        this.adManager.applyAdState(this, this.isAdRemoved());
    }

    @Override
    public void onAdsDisabled() {
        this.adManager.applyAdState(this, this.isAdRemoved());
        TaskExecutor state = this.sessionState;
        // Drops any pending work on this activity's executor once ads are disabled.
        state.pending = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first: initConsentAndBilling is what calls super.onCreate, and it also creates
        // the purchase helper before any ad state is applied.
        this.initConsentAndBilling(savedInstanceState);
        // The value 3 is the platform's music stream constant, so hardware volume keys adjust the
        // game sounds rather than the ringer.
        this.setVolumeControlStream(3);
        this.preferences = this.getSharedPreferences("preferences", 0);
        this.activityHelper = new BitmapCache(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the mute item for later title updates; the item looked up next is hidden and
        // disabled on every activity except JuegoActivity.
        this.getMenuInflater().inflate(2131558400, menu);
        this.muteItem = menu.findItem(2131296489);
        MenuItem item = menu.findItem(2131296493);
        if (!(this instanceof JuegoActivity)) {
            item.setVisible(false);
            item.setEnabled(false);
        }

        // The purchase item is removed whenever isAdRemoved returns false, so it only appears
        // while the helper reports showAds without nboGranted.
        if (!this.isAdRemoved()) {
            menu.removeItem(2131296492);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // releaseResources calls super.onDestroy as its last step, after the AdView and billing
        // connection have been dealt with.
        this.releaseResources();
    }

    @Override
    public final boolean onMenuOpened(int featureId, Menu menu) {
        // A null menu skips the logging and title refresh; with a real menu the mute title is
        // refreshed because the mute state may have changed since the menu was built.
        if (menu != null) {
            Analytics.shared.logInteraction();
            this.updateMuteTitle();
        }

        // Repeats the removal done in onCreateOptionsMenu because the purchase flags can change
        // after the menu was first created; removeItem on an id that is already gone does nothing.
        if (!this.isAdRemoved() && menu != null) {
            menu.removeItem(2131296492);
        }

        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The title is refreshed before dispatch and again inside the mute branch, so it shows the
        // state after toggling.
        this.updateMuteTitle();
        this.handleMenuItem(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // pauseAds calls super.onPause before pausing the banner.
        this.pauseAds();
    }

    @Override
    public void onResume() {
        // resumeAds calls super.onResume only after resuming the banner and refreshing purchases.
        this.resumeAds();
    }

    @Override
    public final void onStart() {
        // startBilling supplies the super.onStart call. The AudioManager is stored on both the
        // sound manager and its SoundPlayer before any pool is built. The counter n counts started
        // activities: when it is zero the pool is rebuilt and all sounds reloaded, then n is
        // incremented. Example: A starts (0 to 1, pool built), B starts (1 to 2, no rebuild), A
        // stops (2 to 1), B stops (1 to 0, pool released).
        this.startBilling();
        rx soundManager = Analytics.getSoundManager(this);
        AudioManager audioManager = (AudioManager) getSystemService("audio");
        soundManager.q = audioManager;
        SoundPlayer player = (SoundPlayer) soundManager.o;
        player.audioManager = audioManager;
        if (soundManager.n == 0) {
            // The pool is released in onStop, so it is rebuilt and the sounds reloaded here
            player.createPool(player.usage, player.contentType, player.maxStreams);
            // Each sound is reloaded through the pool of its own handle's player; a handle with no
            // player keeps its previous soundId, and one whose player has no pool is skipped. The
            // new soundId comes from SoundPool.load with priority 1.
            for (SoundSpec spec : (List<SoundSpec>) soundManager.p) {
                SoundHandle handle = spec.handle;
                SoundPlayer owner = handle.player;
                if (owner != null) {
                    SoundPool pool = owner.soundPool;
                    if (pool == null) {
                        continue;
                    }
                    handle.soundId = pool.load(spec.context, spec.resId, 1);
                }
            }
        }

        soundManager.n++;
    }

    @Override
    public final void onStop() {
        // The decrement is clamped at zero, so an onStop without a matching onStart cannot push
        // the count negative and block the next rebuild in onStart.
        super.onStop();
        rx soundManager = Analytics.getSoundManager(this);
        if (--soundManager.n <= 0) {
            soundManager.n = 0;
        }

        // Teardown happens only when the last started activity stops; with other activities still
        // started the pool and loaded sounds stay in place.
        if (soundManager.n == 0) {
            for (SoundSpec spec : (List<SoundSpec>) soundManager.p) {
                if (spec != null) {
                    // Null specs and handles are skipped. The stream is stopped through the
                    // manager's own player pool, while unloading uses the handle's player pool,
                    // which can be a different object.
                    SoundHandle handle = spec.handle;
                    if (handle != null) {
                        SoundPlayer player = (SoundPlayer) soundManager.o;
                        int streamId = handle.streamId;
                        SoundPool pool = player.soundPool;
                        if (pool != null) {
                            pool.stop(streamId);
                        }

                        SoundPlayer owner = handle.player;
                        if (owner != null) {
                            SoundPool ownerPool = owner.soundPool;
                            // A missing handle pool skips only the unload for this sound; the loop
                            // continues with the rest.
                            if (ownerPool == null) {
                                continue;
                            }
                            ownerPool.unload(handle.soundId);
                            // Marks the handle as not loaded; onStart assigns a fresh id when it
                            // rebuilds the pool.
                            handle.soundId = -1;
                        }
                    }
                }
            }

            SoundPlayer player = (SoundPlayer) soundManager.o;
            SoundPool pool = player.soundPool;
            if (pool != null) {
                // Releasing and nulling the pool is what makes the next onStart with a zero count
                // call createPool again, and lets the null checks above skip a pool that is
                // already gone.
                pool.release();
                player.soundPool = null;
            }
        }
    }

    @Override
    public final void setContentView(int layoutResId) {
        // Final, so every layout set by a subclass goes through the AdView lookup.
        this.setContentViewWithAd(layoutResId);
    }

    /**
     * Dispatches on the menu item id; unknown ids fall through to the interaction log at the end.
     * The mute branch flips the player's muted flag: muting pauses all streams, and unmuting
     * resumes them only if the player was muted before. The new value is stored under "MUTE" with
     * apply, which writes asynchronously.
     */
    public final void handleMenuItem(int menuItemId) {
        if (menuItemId == 2131296489) {
            boolean wasMuted = ((SoundPlayer) Analytics.getSoundManager(this).o).muted;
            SoundPlayer player = (SoundPlayer) Analytics.getSoundManager(this).o;
            boolean muted = !wasMuted;
            boolean previous = player.muted;
            player.muted = muted;
            SoundPool pool = player.soundPool;
            if (pool != null) {
                if (muted) {
                    pool.autoPause();
                } else if (previous) {
                    pool.autoResume();
                }
            }

            this.preferences.edit().putBoolean("MUTE", muted).apply();
            this.updateMuteTitle();
        } else if (menuItemId == 2131296490) {
            // Opens the first URI string resource; if no activity can handle it, it retries with
            // the second. A second ActivityNotFoundException is not caught and propagates out of
            // the menu handler.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(this.getString(2131755037)));

            try {
                this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                intent.setData(Uri.parse(this.getString(2131755036)));
                this.startActivity(intent);
            }
        } else if (menuItemId == 2131296487) {
            // Shares a plain-text message through a system chooser titled from another string
            // resource.
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", this.getString(2131755129));
            this.startActivity(Intent.createChooser(intent, this.getString(2131755156)));
        } else if (menuItemId == 2131296488) {
            // Both screens are opened as ordinary activities inside this app.
            this.startActivity(new Intent(this, InstruccionesActivity.class));
        } else if (menuItemId == 2131296491) {
            this.startActivity(new Intent(this, PoliticaPrivacidadActivity.class));
        } else if (menuItemId == 2131296492) {
            // Launches the Play billing flow for the ad removal product
            AdRemovalHelper helper = this.purchaseHelper;
            // The purchase path needs both the helper and the static billing client; with no
            // client it only logs. When the client is not ready, a dialog built from texts 5 and 6
            // of each listener's messages is shown on every registered listener whose activity is
            // not finishing, and no purchase is attempted.
            if (helper != null) {
                Activity activity = helper.activity;
                BillingConnection billingClient = InAppPurchaseManager.billingClient;
                if (billingClient != null) {
                    boolean ready = billingClient.isReady();
                    if (!ready) {
                        Log.v("INAPP: ", "purchase, mBillingClient not ready, reconnecting");
                        for (int i = 0; i < InAppPurchaseManager.listeners.size(); i++) {
                            AdRemovalHelper listener = (AdRemovalHelper) InAppPurchaseManager.listeners.get(i);
                            MultiCallback messages = listener.messages;
                            if (messages != null) {
                                Activity owner = listener.activity;
                                if (owner != null && !owner.isFinishing()) {
                                    // A failure while building one dialog is printed and the loop
                                    // continues with the remaining listeners.
                                    try {
                                        cu dialog = new cu(owner);
                                        dialog.p(messages.getText(5));
                                        dialog.m(messages.getText(6));
                                        dialog.n();
                                        dialog.q();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else {
                        // Linear search of the cached SkuDetails for the ad removal product id.
                        // The do-while ends with null when the iterator runs out, so an empty list
                        // or a list without a match both lead to the "not available" branch.
                        // Example: with two cached entries and the match second, the loop reads
                        // the first, fails the comparison and stops on the second.
                        Iterator iterator = InAppPurchaseManager.purchaseHistory.iterator();
                        SkuDetails adRemoval;
                        do {
                            if (!iterator.hasNext()) {
                                adRemoval = null;
                                break;
                            }
                            adRemoval = (SkuDetails) iterator.next();
                        } while (!adRemoval.b.optString("productId").equals("com.torvetro.klotski.ad_removal_sku"));

                        // No matching product: each live listener gets a dialog from texts 7 and 8
                        // instead.
                        if (adRemoval == null) {
                            Log.v("INAPP: ", "purchase, product not available");
                            for (int i = 0; i < InAppPurchaseManager.listeners.size(); i++) {
                                AdRemovalHelper listener = (AdRemovalHelper) InAppPurchaseManager.listeners.get(i);
                                MultiCallback messages = listener.messages;
                                if (messages != null) {
                                    Activity owner = listener.activity;
                                    if (owner != null && !owner.isFinishing()) {
                                        try {
                                            cu dialog = new cu(owner);
                                            dialog.p(messages.getText(7));
                                            dialog.m(messages.getText(8));
                                            dialog.n();
                                            dialog.q();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } else {
                            // Validation of the flow parameters. With the single non-null SKU
                            // built here, the empty and null checks pass and the multi-SKU checks
                            // below are skipped.
                            ArrayList<SkuDetails> skuIdList = new ArrayList<>();
                            skuIdList.add(adRemoval);
                            boolean hasSkus = !skuIdList.isEmpty();
                            if (!hasSkus) {
                                throw new IllegalArgumentException("Details of the products must be provided.");
                            }
                            if (!hasSkus) {
                                throw null;
                            }
                            if (skuIdList.contains(null)) {
                                throw new IllegalArgumentException("SKU cannot be null.");
                            }

                            // With more than one SKU, all must share the first one's type and
                            // package name, except when either side has type "play_pass_subs".
                            // Example: "inapp" plus "subs" throws, "inapp" plus "play_pass_subs"
                            // passes.
                            if (skuIdList.size() > 1) {
                                SkuDetails firstSku = skuIdList.get(0);
                                String type = firstSku.getType();
                                int size = skuIdList.size();
                                for (int i = 0; i < size; i++) {
                                    SkuDetails sku = skuIdList.get(i);
                                    if (!type.equals("play_pass_subs") && !sku.getType().equals("play_pass_subs")
                                            && !type.equals(sku.getType())) {
                                        throw new IllegalArgumentException("SKUs should have the same type.");
                                    }
                                }

                                String packageName = firstSku.b.optString("packageName");
                                int count = skuIdList.size();
                                for (int i = 0; i < count; i++) {
                                    SkuDetails sku = skuIdList.get(i);
                                    if (!type.equals("play_pass_subs") && !sku.getType().equals("play_pass_subs")
                                            && !packageName.equals(sku.b.optString("packageName"))) {
                                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                                    }
                                }
                            }

                            // hasPackageName is true when the first SKU's JSON has a non-empty
                            // packageName. No account or profile ids are attached.
                            PurchaseParams purchaseParams = new PurchaseParams(0);
                            purchaseParams.hasPackageName = hasSkus
                                    && !skuIdList.get(0).b.optString("packageName").isEmpty();
                            purchaseParams.obfuscatedAccountId = null;
                            purchaseParams.obfuscatedProfileId = null;
                            int hasOldSku = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
                            boolean hasExternalId = !TextUtils.isEmpty(null);
                            // Old SKU purchase information and an original external transaction id
                            // are mutually exclusive; both inputs are null here, so the check
                            // passes.
                            if (hasOldSku != 0 && hasExternalId) {
                                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                            }

                            // No replacement: a null old purchase token, replacement mode 0 and no
                            // external transaction id, so none of the replacement keys are added
                            // to the bundle later.
                            ReplacementParams replacementParams = new ReplacementParams();
                            replacementParams.oldPurchaseToken = null;
                            replacementParams.replacementMode = 0;
                            replacementParams.externalTransactionId = null;
                            purchaseParams.replacementParams = replacementParams;
                            purchaseParams.skuDetailsList = new ArrayList<>(skuIdList);
                            purchaseParams.offerPersonalized = false;
                            e_2 defaultList = g_2.n;
                            purchaseParams.productDetailsParams = k_2.q;
                            BillingConnection connection = InAppPurchaseManager.billingClient;
                            // The labeled block lets the offer token check break out early. Every
                            // failure path records an event and delivers an outcome through the
                            // connection, and control then reaches the final "purchase flow
                            // launched" log whatever the outcome was.
                            launchFlow: {
                                // Without a broadcast manager and its listener, only the
                                // LISTENER_MISSING failure is recorded and no result is delivered.
                                if (connection.broadcastManager != null
                                        && (ServiceHolder) connection.broadcastManager.listener != null) {
                                    // A client that stopped being ready between the first check
                                    // and here is reported as SERVICE_DISCONNECTED.
                                    if (!connection.isReady()) {
                                        BillingOutcome disconnected = BillingResponses.SERVICE_DISCONNECTED;
                                        connection.recordFailure(BillingEvents.failure(2, 2, disconnected));
                                        connection.deliverResult(disconnected);
                                    } else {
                                        // The product id and type sent to the service come from
                                        // the first SKU; any further SKUs travel in the bundle as
                                        // additionalSkus.
                                        ArrayList<SkuDetails> flowSkus = new ArrayList<>();
                                        flowSkus.addAll((ArrayList) purchaseParams.skuDetailsList);
                                        g_2 productDetailsList = (g_2) purchaseParams.productDetailsParams;
                                        Iterator<SkuDetails> skuIterator = flowSkus.iterator();
                                        SkuDetails firstDetails = skuIterator.hasNext() ? skuIterator.next() : null;
                                        Iterator productIterator = productDetailsList.iterator();
                                        Casts.verify(productIterator.hasNext() ? productIterator.next() : null);
                                        String productId = firstDetails.b.optString("productId");
                                        String skuType = firstDetails.getType();
                                        // Capability gates are checked in this order:
                                        // subscriptions, extra params, multi-item, product
                                        // details; the first that fails reports its outcome and
                                        // skips the launch. Any account or profile id, external
                                        // transaction id, non-zero replacement mode, package name
                                        // or personalized flag counts as an extra param. Example:
                                        // when the ad removal SKU has a packageName,
                                        // hasPackageName is true, so a client without extra params
                                        // support gets EXTRA_PARAMS_UNSUPPORTED.
                                        if (skuType.equals("subs") && !connection.subscriptionsSupported) {
                                            t_2.e("BillingClient", "Current client doesn't support subscriptions.");
                                            BillingOutcome unsupported = BillingResponses.SUBSCRIPTIONS_UNSUPPORTED;
                                            connection.recordFailure(BillingEvents.failure(9, 2, unsupported));
                                            connection.deliverResult(unsupported);
                                        } else {
                                            ReplacementParams replacement;
                                            if ((purchaseParams.obfuscatedAccountId != null
                                                    || purchaseParams.obfuscatedProfileId != null
                                                    || (String) (replacement = (ReplacementParams) purchaseParams.replacementParams).externalTransactionId != null
                                                    || replacement.replacementMode != 0
                                                    || purchaseParams.hasPackageName
                                                    || purchaseParams.offerPersonalized)
                                                    && !connection.extraParamsSupported) {
                                                t_2.e("BillingClient",
                                                        "Current client doesn't support extra params for buy intent.");
                                                BillingOutcome extraUnsupported = BillingResponses.EXTRA_PARAMS_UNSUPPORTED;
                                                connection.recordFailure(BillingEvents.failure(18, 2, extraUnsupported));
                                                connection.deliverResult(extraUnsupported);
                                            } else if (flowSkus.size() > 1 && !connection.multiItemSupported) {
                                                t_2.e("BillingClient",
                                                        "Current client doesn't support multi-item purchases.");
                                                BillingOutcome multiUnsupported = BillingResponses.MULTI_ITEM_UNSUPPORTED;
                                                connection.recordFailure(BillingEvents.failure(19, 2, multiUnsupported));
                                                connection.deliverResult(multiUnsupported);
                                            } else if (!productDetailsList.isEmpty() && !connection.productDetailsSupported) {
                                                t_2.e("BillingClient",
                                                        "Current client doesn't support purchases with ProductDetails.");
                                                BillingOutcome detailsUnsupported = BillingResponses.PRODUCT_DETAILS_UNSUPPORTED;
                                                connection.recordFailure(BillingEvents.failure(20, 2, detailsUnsupported));
                                                connection.deliverResult(detailsUnsupported);
                                            } else {
                                                Future future;
                                                int failureEvent;
                                                // Two request forms: clients with extra params
                                                // support get a BuyBundleTask with the full bundle,
                                                // others a plain BuyIntentTask with only product id
                                                // and type. failureEvent remembers which form was
                                                // used for reporting a response error.
                                                if (connection.extraParamsSupported) {
                                                    boolean v9Supported = connection.v9Supported;
                                                    boolean pendingSubsSupported = connection.pendingSubsSupported;
                                                    FeatureSupport pendingParams = connection.pendingPurchasesParams;
                                                    boolean oneTimeEnabled = pendingParams.oneTimeEnabled;
                                                    boolean subscriptionsEnabled = pendingParams.subscriptionsEnabled;
                                                    boolean alternativeBilling = connection.alternativeBilling;
                                                    String libraryVersion = connection.libraryVersion;
                                                    // The library version is always sent; the other keys
                                                    // are added only when their value is present or
                                                    // their flag is set.
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("playBillingLibraryVersion", libraryVersion);
                                                    if (((ReplacementParams) purchaseParams.replacementParams).replacementMode != 0) {
                                                        bundle.putInt("prorationMode",
                                                                ((ReplacementParams) purchaseParams.replacementParams).replacementMode);
                                                    }

                                                    if (!TextUtils.isEmpty(purchaseParams.getAccountId())) {
                                                        bundle.putString("accountId", purchaseParams.getAccountId());
                                                    }

                                                    if (!TextUtils.isEmpty(purchaseParams.obfuscatedProfileId)) {
                                                        bundle.putString("obfuscatedProfileId", purchaseParams.obfuscatedProfileId);
                                                    }

                                                    if (purchaseParams.offerPersonalized) {
                                                        bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                                                    }

                                                    if (!TextUtils.isEmpty(null)) {
                                                        bundle.putStringArrayList("skusToReplace",
                                                                new ArrayList<>(Arrays.asList(new String[]{null})));
                                                    }

                                                    if (!TextUtils.isEmpty((String) ((ReplacementParams) purchaseParams.replacementParams).oldPurchaseToken)) {
                                                        bundle.putString("oldSkuPurchaseToken",
                                                                (String) ((ReplacementParams) purchaseParams.replacementParams).oldPurchaseToken);
                                                    }

                                                    if (!TextUtils.isEmpty(null)) {
                                                        bundle.putString("oldSkuPurchaseId", null);
                                                    }

                                                    if (!TextUtils.isEmpty((String) ((ReplacementParams) purchaseParams.replacementParams).externalTransactionId)) {
                                                        bundle.putString("originalExternalTransactionId",
                                                                (String) ((ReplacementParams) purchaseParams.replacementParams).externalTransactionId);
                                                    }

                                                    if (!TextUtils.isEmpty(null)) {
                                                        bundle.putString("paymentsPurchaseParams", null);
                                                    }

                                                    // Pending purchase flags need both the client
                                                    // capability and the matching option in the
                                                    // connection's pending purchase parameters.
                                                    if (v9Supported && oneTimeEnabled) {
                                                        bundle.putBoolean("enablePendingPurchases", true);
                                                    }

                                                    if (pendingSubsSupported && subscriptionsEnabled) {
                                                        bundle.putBoolean("enablePendingPurchaseForSubscriptions", true);
                                                    }

                                                    if (alternativeBilling) {
                                                        bundle.putBoolean("enableAlternativeBilling", true);
                                                    }

                                                    List productList;
                                                    // For each SKU the token, offer id token (falling
                                                    // back to the "offer_id_token" key), offer id, offer
                                                    // type and doc id are read. The offer lists get one
                                                    // entry per SKU even when empty, which keeps them
                                                    // index-aligned, and a list is sent only if at least
                                                    // one entry is non-empty. skuDetailsTokens keeps
                                                    // non-empty tokens only. Example: one SKU with no
                                                    // offer token and offer_type 0 sends neither
                                                    // SKU_OFFER_ID_TOKEN_LIST nor SKU_OFFER_TYPE_LIST.
                                                    if (!flowSkus.isEmpty()) {
                                                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                        ArrayList<String> offerIdTokens = new ArrayList<>();
                                                        ArrayList<String> offerIds = new ArrayList<>();
                                                        ArrayList<Integer> offerTypes = new ArrayList<>();
                                                        ArrayList<String> serializedDocIds = new ArrayList<>();
                                                        boolean hasOfferIdToken = false;
                                                        boolean hasOfferId = false;
                                                        int hasOfferType = 0;
                                                        boolean hasDocId = false;
                                                        for (SkuDetails sku : flowSkus) {
                                                            if (!sku.b.optString("skuDetailsToken").isEmpty()) {
                                                                skuDetailsTokens.add(sku.b.optString("skuDetailsToken"));
                                                            }

                                                            JSONObject json = sku.b;
                                                            String offerIdToken = json.optString("offerIdToken");
                                                            if (offerIdToken.isEmpty()) {
                                                                offerIdToken = json.optString("offer_id_token");
                                                            }

                                                            String offerId = sku.b.optString("offer_id");
                                                            int offerType = sku.b.optInt("offer_type");
                                                            String docId = sku.b.optString("serializedDocid");
                                                            offerIdTokens.add(offerIdToken);
                                                            hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                                            offerIds.add(offerId);
                                                            hasOfferId |= !TextUtils.isEmpty(offerId);
                                                            offerTypes.add(Integer.valueOf(offerType));
                                                            hasOfferType |= offerType != 0 ? 1 : 0;
                                                            hasDocId |= !TextUtils.isEmpty(docId);
                                                            serializedDocIds.add(docId);
                                                        }

                                                        productList = productDetailsList;
                                                        if (!skuDetailsTokens.isEmpty()) {
                                                            bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                        }

                                                        if (hasOfferIdToken) {
                                                            bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                        }

                                                        if (hasOfferId) {
                                                            bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                                        }

                                                        if (hasOfferType != 0) {
                                                            bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                                        }

                                                        if (hasDocId) {
                                                            bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST",
                                                                    serializedDocIds);
                                                        }

                                                        // Only SKUs after the first are listed, since the
                                                        // first is sent as the main product id.
                                                        if (flowSkus.size() > 1) {
                                                            ArrayList<String> additionalSkus = new ArrayList<>(flowSkus.size() - 1);
                                                            ArrayList<String> additionalSkuTypes = new ArrayList<>(flowSkus.size() - 1);
                                                            for (int i = 1; i < flowSkus.size(); i++) {
                                                                additionalSkus.add(flowSkus.get(i).b.optString("productId"));
                                                                additionalSkuTypes.add(flowSkus.get(i).getType());
                                                            }

                                                            bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                            bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                        }
                                                    } else {
                                                        // With no SkuDetails, an empty product list still
                                                        // puts an empty SKU_OFFER_ID_TOKEN_LIST in the
                                                        // bundle, which the offer token check below then
                                                        // gates on offerTokenSupported.
                                                        productList = productDetailsList;
                                                        ArrayList<String> additionalSkus = new ArrayList<>(productList.size() - 1);
                                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(productList.size() - 1);
                                                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                        ArrayList<String> offerIdTokens = new ArrayList<>();
                                                        ArrayList<String> serializedDocIds = new ArrayList<>();
                                                        if (productList.size() > 0) {
                                                            Casts.verify(productList.get(0));
                                                            throw null;
                                                        }

                                                        bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                        if (!skuDetailsTokens.isEmpty()) {
                                                            bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                        }

                                                        if (!serializedDocIds.isEmpty()) {
                                                            bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST",
                                                                    serializedDocIds);
                                                        }

                                                        if (!additionalSkus.isEmpty()) {
                                                            bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                            bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                        }
                                                    }

                                                    // Sending offer tokens requires offerTokenSupported;
                                                    // otherwise the failure is reported and the labeled
                                                    // block is left before anything is submitted.
                                                    if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !connection.offerTokenSupported) {
                                                        BillingOutcome offerUnsupported = BillingResponses.OFFER_TOKEN_UNSUPPORTED;
                                                        connection.recordFailure(BillingEvents.failure(21, 2, offerUnsupported));
                                                        connection.deliverResult(offerUnsupported);
                                                        break launchFlow;
                                                    }

                                                    int hasSkuPackage;
                                                    // hasSkuPackage records whether skuPackageName was
                                                    // sent; it decides whether API version 15 can be
                                                    // chosen below.
                                                    if (!TextUtils.isEmpty(firstDetails.b.optString("packageName"))) {
                                                        bundle.putString("skuPackageName",
                                                                firstDetails.b.optString("packageName"));
                                                        hasSkuPackage = 1;
                                                    } else {
                                                        hasSkuPackage = 0;
                                                    }

                                                    if (!TextUtils.isEmpty(null)) {
                                                        bundle.putString("accountName", null);
                                                    }

                                                    // When the launching intent carries a PROXY_PACKAGE
                                                    // extra, its name and installed version name are
                                                    // added; an uninstalled package is sent with the
                                                    // version "package not found". A null intent is only
                                                    // logged.
                                                    Intent activityIntent = activity.getIntent();
                                                    if (activityIntent == null) {
                                                        t_2.e("BillingClient", "Activity's intent is null.");
                                                    } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                                                        String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                                                        bundle.putString("proxyPackage", proxyPackage);

                                                        try {
                                                            bundle.putString("proxyPackageVersion",
                                                                    connection.context.getPackageManager()
                                                                            .getPackageInfo(proxyPackage, 0).versionName);
                                                        } catch (PackageManager.NameNotFoundException e) {
                                                            bundle.putString("proxyPackageVersion", "package not found");
                                                        }
                                                    }

                                                    // Picks the request version: 17 when product details
                                                    // are supported and the list is non-empty, else 15
                                                    // when v15 is supported and a package name was sent,
                                                    // else 9 when v9 is supported, else 6. Example:
                                                    // empty product list, v15 supported, package name
                                                    // present gives 15; without the package name and
                                                    // with v9 supported it gives 9.
                                                    int apiVersion = connection.productDetailsSupported && !productList.isEmpty() ? 17
                                                            : connection.v15Supported && hasSkuPackage != 0 ? 15
                                                            : connection.v9Supported ? 9 : 6;
                                                    // The task runs on the connection's executor with a
                                                    // 5000 ms limit, and the handler argument is the
                                                    // connection's UI handler.
                                                    future = connection.submit(new BuyBundleTask(connection, apiVersion, productId,
                                                            skuType, purchaseParams, bundle), 5000L, null, connection.uiHandler);
                                                    failureEvent = 78;
                                                } else {
                                                    future = connection.submit(new BuyIntentTask(connection, productId, skuType, 2),
                                                            5000L, null, connection.uiHandler);
                                                    failureEvent = 80;
                                                }

                                                try {
                                                    // A null future means the task could not be
                                                    // submitted and is reported as SERVICE_DISCONNECTED.
                                                    if (future == null) {
                                                        BillingOutcome disconnected = BillingResponses.SERVICE_DISCONNECTED;
                                                        connection.recordFailure(BillingEvents.failure(25, 2, disconnected));
                                                        connection.deliverResult(disconnected);
                                                    } else {
                                                        // Blocks the calling thread, the main thread for a
                                                        // menu callback, for up to 5000 ms waiting for the
                                                        // response bundle.
                                                        Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                                        int responseCode = t_2.a("BillingClient", response);
                                                        String debugMessage = t_2.c("BillingClient", response);
                                                        // A non-zero response code is turned into an outcome
                                                        // carrying the code and debug message; the event
                                                        // recorded depends on whether a response bundle came
                                                        // back.
                                                        if (responseCode != 0) {
                                                            t_2.e("BillingClient",
                                                                    "Unable to buy item, Error response code: " + responseCode);
                                                            BillingOutcome failure = BillingResponses.of(debugMessage, responseCode);
                                                            connection.recordFailure(BillingEvents.failure(
                                                                    response != null ? 23 : failureEvent, 2, failure));
                                                            connection.deliverResult(failure);
                                                        } else {
                                                            // On success the returned PendingIntent is handed to
                                                            // ProxyBillingActivity, which runs the purchase
                                                            // screen outside this activity.
                                                            Intent buyIntent = new Intent(activity, ProxyBillingActivity.class);
                                                            buyIntent.putExtra("BUY_INTENT",
                                                                    (PendingIntent) response.getParcelable("BUY_INTENT"));
                                                            activity.startActivity(buyIntent);
                                                            BillingOutcome okResult = BillingResponses.OK;
                                                        }
                                                    }
                                                } catch (TimeoutException e) {
                                                    t_2.f("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                                                    BillingOutcome timeout = BillingResponses.SERVICE_TIMEOUT;
                                                    connection.recordFailure(BillingEvents.failure(4, 2, timeout));
                                                    connection.deliverResult(timeout);
                                                } catch (CancellationException e) {
                                                    t_2.f("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                                                    BillingOutcome timeout = BillingResponses.SERVICE_TIMEOUT;
                                                    connection.recordFailure(BillingEvents.failure(4, 2, timeout));
                                                    connection.deliverResult(timeout);
                                                } catch (Exception e) {
                                                    t_2.f("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                                                    BillingOutcome disconnected = BillingResponses.SERVICE_DISCONNECTED;
                                                    connection.recordFailure(BillingEvents.failure(5, 2, disconnected));
                                                    connection.deliverResult(disconnected);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    connection.recordFailure(BillingEvents.failure(12, 2, BillingResponses.LISTENER_MISSING));
                                }
                            }

                            // Logged after the labeled block for every outcome, including the
                            // reported failures above.
                            Log.v("INAPP: ", "purchase flow launched");
                        }
                    }
                } else {
                    Log.v("INAPP: ", "purchase, mBillingClient null");
                }
            }
        }

        // Logged for every menu id handled here, including ids that match no branch.
        Analytics.shared.logInteraction();
    }

    /**
     * Chooses between two state strings by the player's muted flag and shows them after a fixed
     * prefix and a space. Before the menu exists the lookup still runs but no title is set.
     */
    public final void updateMuteTitle() {
        String state = this.getString(((SoundPlayer) Analytics.getSoundManager(this).o).muted ? 2131755126 : 2131755116);
        MenuItem item = this.muteItem;
        if (item != null) {
            item.setTitle(this.getString(2131755153) + " " + state);
        }
    }

    public final void initConsentAndBilling(Bundle savedInstanceState) {
        // Requesting the decor view makes the window create its decor before super.onCreate runs.
        getWindow().getDecorView();
        super.onCreate(savedInstanceState);

        AtomicBoolean adsStarted = ConsentFlags.started;
        // The consent request is sent as not under age, with no app id and no debug settings.
        ConsentRequestParams requestParams = new ConsentRequestParams();
        requestParams.underAge = false;
        requestParams.appId = null;
        requestParams.debugSettings = null;
        ConsentStore consentStore = (ConsentStore) ((ConsentInfoProvider) ConsentRegistry.get(this).consentInfoProvider).get();
        ConsentCallbackImpl onConsentLoaded = new ConsentCallbackImpl(this, consentStore);
        MultiCallback onConsentFailed = new MultiCallback(1, null);
        // The in-progress flag is set under the store's lock before the loader is handed to the
        // executor, so the loader never runs while the flag is still false.
        synchronized (consentStore.lock) {
            consentStore.requestInProgress = true;
        }

        TaskExecutor consentExecutor = consentStore.taskExecutor;
        ConsentLoader loader = new ConsentLoader(consentExecutor, this, requestParams, onConsentLoaded, onConsentFailed);
        ((Executor) consentExecutor.executor).execute(loader);
        // If the store already permits ad requests, ads are initialized now rather than after the
        // new consent result arrives.
        if (consentStore.canRequestAds()) {
            ConsentFlags.initializeAds(this, null);
        }

        // Created after the consent request is submitted; applyAdState runs right after so the
        // banner matches the purchase flags from the start.
        this.purchaseHelper = new AdRemovalHelper(this, this, new MultiCallback(3, this));
        this.adManager.applyAdState(this, this.isAdRemoved());
    }

    /**
     * Teardown shared by all activities: the banner is destroyed, then the static client count is
     * decremented. Only when it reaches zero or below is the shared connection ended, and then
     * billingClient is cleared and the count reset to 0 even if the client was not ready. Example:
     * with a count of 2, the first destroy leaves 1 and keeps the connection; the second drops it
     * to 0 and ends it.
     */
    public final void releaseResources() {
        AdView adView = (AdView) this.adManager.adView;
        if (adView != null) {
            adView.destroy();
        }

        AdRemovalHelper helper = this.purchaseHelper;
        if (helper != null) {
            InAppPurchaseManager manager = helper.purchaseManager;
            if (--InAppPurchaseManager.clientCount <= 0) {
                BillingConnection billingClient = InAppPurchaseManager.billingClient;
                if (billingClient != null && billingClient.isReady()) {
                    BillingConnection connection = InAppPurchaseManager.billingClient;
                    // Ending the connection: the broadcast manager is destroyed, the service
                    // connection's listener is cleared and it is marked disconnected under its
                    // lock, the service is unbound when both connection and service exist, and the
                    // executor is stopped with shutdownNow. The finally block sets state 3 even if
                    // one of these steps throws.
                    connection.recordEvent(BillingEvents.event(12));

                    try {
                        if (connection.broadcastManager != null) {
                            connection.broadcastManager.destroy();
                        }

                        if (connection.serviceConnection != null) {
                            BillingServiceConnection serviceConnection = connection.serviceConnection;
                            synchronized (serviceConnection.lock) {
                                serviceConnection.listener = null;
                                serviceConnection.disconnected = true;
                            }
                        }

                        if (connection.serviceConnection != null && connection.service != null) {
                            t_2.d("BillingClient", "Unbinding from service.");
                            connection.context.unbindService(connection.serviceConnection);
                            connection.serviceConnection = null;
                        }

                        connection.service = null;
                        ExecutorService executor = connection.executor;
                        if (executor != null) {
                            executor.shutdownNow();
                            connection.executor = null;
                        }
                    } catch (Exception e) {
                        t_2.f("BillingClient", "There was an exception while ending connection!", e);
                    } finally {
                        connection.connectionState = 3;
                    }
                }

                InAppPurchaseManager.billingClient = null;
                InAppPurchaseManager.clientCount = 0;
            }

            // Each destroyed activity removes its own listener, whether or not the connection was
            // ended, so dialogs are no longer shown on it.
            InAppPurchaseManager.listeners.remove(manager.listener);
        }

        // Called last so the ad view and billing connection are released while the activity is
        // still alive.
        super.onDestroy();
    }

    public final void pauseAds() {
        // super.onPause runs before the banner is paused.
        super.onPause();
        AdView adView = (AdView) this.adManager.adView;
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * The banner is resumed, the ad state reapplied and purchases re-queried before
     * super.onResume, so a purchase completed while paused can change the ad state on return.
     */
    public final void resumeAds() {
        AdManager manager = this.adManager;
        AdView adView = (AdView) manager.adView;
        if (adView != null) {
            adView.resume();
        }

        manager.applyAdState(this, this.isAdRemoved());
        AdRemovalHelper helper = this.purchaseHelper;
        if (helper != null) {
            helper.queryPurchases();
        }

        super.onResume();
    }
}
