package com.telridor.circlepin.twistybal.desktop;

import com.badlogic.gdx.Gdx;
import com.telridor.circlepin.twistybal.AdsInterface;

/**
 * Stand-in for the phone's ad network and share sheet, which are not rebuilt on the desktop:
 * it logs what was asked and points the privacy and rating pages at this machine.
 */
public class DesktopAds implements AdsInterface {

    private static final String TAG = "DesktopAds";

    @Override
    public void showIntersitial() {
        Gdx.app.log(TAG, "interstitial asked for");
    }

    @Override
    public void shareIt() {
        Gdx.app.log(TAG, "share asked for");
    }

    @Override
    public String getPrivacyUrl() {
        return "http://localhost/privacy";
    }

    @Override
    public String getRateIt() {
        return "http://localhost/rate";
    }
}
