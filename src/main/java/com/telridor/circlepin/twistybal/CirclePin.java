package com.telridor.circlepin.twistybal;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.telridor.circlepin.twistybal.view.GameScreen;
import com.telridor.circlepin.twistybal.view.HomeScreen;
import com.telridor.circlepin.twistybal.view.ResultScreen;
import com.telridor.circlepin.twistybal.view.SplashScreen;

/**
 * Joins the screens. The saved level and highest score are read once here; HomeScreen writes
 * them back only when varLevel has gone past statLevel, the level read at start.
 */
public class CirclePin extends Game {

    public static AdsInterface adsObj;
    public static Preferences PREFERENCES;
    public static int varLevel, statLevel, highestScore;

    public HomeScreen homeScreen;
    public GameScreen gameScreen;
    public ResultScreen resultScreen;

    @Override
    public void create() {
        PREFERENCES = Gdx.app.getPreferences("CirclePin");
        varLevel = PREFERENCES.getInteger("level", 0);
        statLevel = varLevel;
        highestScore = PREFERENCES.getInteger("highestscore", 0);

        homeScreen = new HomeScreen(this);
        gameScreen = new GameScreen(this);
        resultScreen = new ResultScreen(this);
        setScreen(new SplashScreen(this));
    }
}
