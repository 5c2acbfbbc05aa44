// Stand-in for the ad service (not served here): the reward of a watched ad.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
