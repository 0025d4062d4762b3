/*
 * Callbacks for pending-ad count changes and ad load failure messages.
 */
package ads.provider;

public interface AdsListener {
    void onAdCountChanged(int count);
    void onAdLoadFailed(String message);
}
