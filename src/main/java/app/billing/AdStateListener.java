/*
 * Receives notice from AdRemovalHelper whenever ads are switched on or off.
 */
package app.billing;

public interface AdStateListener {

    void onAdsEnabled();

    void onAdsDisabled();
}
