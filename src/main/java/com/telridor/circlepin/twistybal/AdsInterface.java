package com.telridor.circlepin.twistybal;

/**
 * What the platform hands in as CirclePin.adsObj: its ad network, share sheet and store pages.
 */
public interface AdsInterface {
    void showIntersitial();

    void shareIt();

    String getPrivacyUrl();

    String getRateIt();
}
