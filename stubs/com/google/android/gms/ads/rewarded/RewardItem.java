// Stand-in for the Google Mobile Ads SDK, which is not served: the reward handed to
// RewardedAdCallback.onUserEarnedReward.
package com.google.android.gms.ads.rewarded;

/**
 * Has no getAmount or getType, unlike the SDK's RewardItem.
 */
public class RewardItem {
}
