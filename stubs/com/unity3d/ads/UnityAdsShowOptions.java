package com.unity3d.ads;

/** Stand-in for Unity Ads' show options. */
public class UnityAdsShowOptions {
}
