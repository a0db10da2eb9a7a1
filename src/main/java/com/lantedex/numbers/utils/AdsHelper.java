package com.lantedex.numbers.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.lantedex.numbers.R;

public class AdsHelper {

    public static void initAds(Activity activity) {
        MobileAds.initialize(activity);
    }

    /**
     * Puts a banner of the given ad unit into the screen's frAds container and loads it.
     */
    public static void setAds(Activity activity, View screen, String adUnitId) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        ((ViewGroup) screen.findViewById(R.id.frAds)).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
