/*
 * Stand-in for the ad SDK's interstitial type, which no registry serves. MainActivity2 only
 * declares a field of this type, so the stand-in is empty and shows no ad.
 */
package com.anythink.interstitial.api;

public class ATInterstitial {
}
