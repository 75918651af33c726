/*
 * Starts the game in a 480 by 800 desktop window. CirclePin.adsObj is set first, because the
 * Lwjgl3Application constructor runs the game loop and returns only when the game exits.
 */
package com.telridor.circlepin.twistybal.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.telridor.circlepin.twistybal.CirclePin;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("CirclePin");
        config.setWindowedMode(480, 800);
        CirclePin.adsObj = new DesktopAds();
        new Lwjgl3Application(new CirclePin(), config);
    }
}
