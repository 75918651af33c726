/*
 * The tests drive the game thread from the JUnit thread. start launches the app on its own thread
 * and waits for a first screen, then wraps Gdx.net so each openURI call lands in opened. Every
 * action and probe goes through onRender, which posts a FutureTask to the render thread and blocks
 * for its result. waitFor repeats such a probe every 50 ms until it holds or TIMEOUT runs out.
 * Static game state, such as CirclePin's level fields, GameScreen.score and the LevelData counts,
 * is set directly before a screen is shown. stop ends the app and puts back any LevelData counts a
 * test changed.
 */
package com.telridor.circlepin.twistybal.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.telridor.circlepin.twistybal.AdsInterface;
import com.telridor.circlepin.twistybal.CirclePin;
import com.telridor.circlepin.twistybal.model.LevelData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Plays the game in the real LWJGL3 backend (run under Xvfb): each test starts its own
 * CirclePin, with its preferences in a temporary folder, and taps and presses keys through the
 * input processor the screens set, on the render thread.
 */
public class ScreensTest {

    /**
     * In seconds: it bounds startup, each render-thread call, each polled condition and each join
     * of the app thread.
     */
    private static final long TIMEOUT = 30;
    private static final String PRIVACY_URL = "http://localhost/privacy";
    private static final String RATE_URL = "http://localhost/rate";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Both lists are synchronized because the render thread fills them (ads callbacks and the
     * openURI proxy) while the test thread reads them.
     */
    private final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> opened = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Records each request in asked and returns fixed addresses, so a test can match what reaches
     * opened.
     */
    private final AdsInterface ads = new AdsInterface() {
        @Override
        public void showIntersitial() {
            asked.add("interstitial");
        }

        @Override
        public void shareIt() {
            asked.add("share");
        }

        @Override
        public String getPrivacyUrl() {
            return PRIVACY_URL;
        }

        @Override
        public String getRateIt() {
            return RATE_URL;
        }
    };

    private CirclePin game;
    private Thread appThread;
    private int countedLevel;
    /**
     * Stays null unless the four-argument playLevel ran, and stop restores counts only in that
     * case.
     */
    private int[] savedCounts;

    @Test
    public void startShowsTheSplashForSixSecondsThenHome() throws Exception {
        start(ads);
        assertTrue(game.getScreen() instanceof SplashScreen);
        // Timed from after start has already seen the splash, so the measured span is shorter than
        // the splash's real time; over 5000 ms shows the splash lasted at least that long.
        long started = System.currentTimeMillis();
        waitForScreen(HomeScreen.class);
        assertTrue(System.currentTimeMillis() - started > 5000);
    }

    @Test
    public void restartedGamePlaysTheSavedLevelAndShowsTheSavedHighestScore() throws Exception {
        Properties saved = new Properties();
        saved.setProperty("level", "7");
        saved.setProperty("highestscore", "99");
        // Written before start in the Properties XML form, at the path the app's preferences read,
        // so create picks up level 7 and score 99.
        try (OutputStream out = new FileOutputStream(prefsFile())) {
            saved.storeToXML(out, null);
        }
        start(ads);
        // Showing home directly skips the six-second splash.
        show(game.homeScreen);
        waitForScreen(HomeScreen.class);

        // The world's centre, where playLevel also taps to begin a level.
        tap(240, 400, 1);
        waitForText("PINK : 02");
        waitForText("WHITE : 06");
        waitForText("YELLOW : 12");

        // The highest score read at create is what the result screen shows.
        show(game.resultScreen);
        waitForText("99");
    }

    @Test
    public void playOpensTheGameAtTheCurrentLevel() throws Exception {
        playLevel(0);
        waitForText("BLACK : 06");
    }

    @Test
    public void privacyOpensTheAddressOfAdsObj() throws Exception {
        startAtHome(0);
        tap(120, 200, 1);
        waitForEntry(opened, PRIVACY_URL);
    }

    @Test
    public void rateOpensTheAddressOfAdsObjThenExits() throws Exception {
        startAtHome(0);
        tap(240, 200, 1);
        waitForExit();
        // Exactly one address: rate opens its page once, then the app ends.
        assertEquals(Arrays.asList(RATE_URL), opened);
    }

    @Test
    public void shareAsksAdsObj() throws Exception {
        startAtHome(0);
        tap(360, 200, 1);
        waitForEntry(asked, "share");
    }

    @Test
    public void homeButtonsDoNothingWithoutAdsObj() throws Exception {
        start(null);
        show(game.homeScreen);
        waitForScreen(HomeScreen.class);
        tap(120, 200, 1);
        tap(240, 200, 1);
        tap(360, 200, 1);
        // Gives any open or exit time to happen before checking that the game is still home and
        // nothing was opened.
        Thread.sleep(1000);
        waitForScreen(HomeScreen.class);
        assertTrue(opened.isEmpty());
    }

    @Test
    public void leavingHomeSavesARaisedLevelAndExits() throws Exception {
        startAtHome(2);
        // 3 is past statLevel 2, so leaving home writes both values.
        CirclePin.varLevel = 3;
        CirclePin.highestScore = 40;
        key(Keys.ESCAPE);
        waitForExit();

        Properties saved = new Properties();
        try (InputStream in = new FileInputStream(prefsFile())) {
            saved.loadFromXML(in);
        }
        assertEquals("3", saved.getProperty("level"));
        assertEquals("40", saved.getProperty("highestscore"));
    }

    @Test
    public void leavingHomeWithoutARaisedLevelSavesNothing() throws Exception {
        startAtHome(2);
        // varLevel stays equal to statLevel, so nothing is flushed and the fresh temporary folder
        // never gets a preferences file, even though highestScore changed.
        CirclePin.highestScore = 40;
        key(Keys.BACK);
        waitForExit();
        assertFalse(prefsFile().exists());
    }

    @Test
    public void tapPinsTheBallOntoItsRing() throws Exception {
        playLevel(0);
        waitForText("BLACK : 06");
        tap(240, 100, 1);
        waitForText("BLACK : 05");
        // The ring starts with one child, so one pinned ball makes two.
        assertEquals(2, ringSize());
    }

    @Test
    public void overlappingPinsResetTheLevel() throws Exception {
        playLevel(0);
        waitForText("BLACK : 06");
        // Two taps in one frame land two pins on the same spot.
        tap(240, 100, 2);
        // Two pins in one frame drop the counter twice, to 04, before the overlap resets it to 06
        // and the ring back to one child.
        waitForText("BLACK : 04");
        waitForText("BLACK : 06");
        assertEquals(1, ringSize());
    }

    @Test
    public void aResetPutsAFullRingBackInPlay() throws Exception {
        // Counts 2, 0, 0 give one ring needing two pins, so the ring can be filled and then
        // overrun.
        playLevel(1, 2, 0, 0);
        waitForText("PINK : 02");
        float turn = ringTurn();
        tap(240, 100, 1);
        // Waiting for 80 degrees of turn lets the second pin land clear of the first.
        waitForTurn(turn, 80);
        // The first of these fills the ring, the second lands on it and overlaps.
        tap(240, 100, 2);
        waitForText("PINK : -1");
        waitForText("PINK : 02");
        tap(240, 100, 1);
        // The counter falls again after the reset, which shows the refilled ring takes pins once
        // more.
        waitForText("PINK : 01");
    }

    @Test
    public void fillingEveryRingAddsTheScoreRaisesTheLevelAndOpensTheResult() throws Exception {
        playLevel(1);
        waitForText("PINK : 04");
        for (int pin = 0; pin < 4; pin++) {
            float turn = ringTurn();
            tap(240, 100, 1);
            // The next pin lands 80 degrees further round, clear of this one.
            waitForTurn(turn, 80);
        }
        waitForScreen(ResultScreen.class);
        assertEquals(4, GameScreen.score);
        // The preferences start empty, so a highest score of 0 is raised to this level's score of
        // 4.
        assertEquals(4, CirclePin.highestScore);
        assertEquals(2, CirclePin.varLevel);
    }

    @Test
    public void twoRingsFilledWithinTwoSecondsCountTheResultOnce() throws Exception {
        // Small and medium counts of 1 give two rings of one pin each; two taps one second apart
        // fill both.
        playLevel(1, 1, 1, 0);
        waitForText("PINK : 01");
        tap(240, 100, 1);
        Thread.sleep(1000);
        tap(240, 100, 1);
        waitForScreen(ResultScreen.class);
        assertEquals(2, GameScreen.score);
        assertEquals(2, CirclePin.highestScore);
        // Level 1 goes to 2, not 3, and score stays at 2: the two fills count as one result.
        assertEquals(2, CirclePin.varLevel);
    }

    @Test
    public void finishingLevel79WrapsToLevel1AndClearsStatLevel() throws Exception {
        playLevel(79, 1, 0, 0);
        waitForText("CYAN : 01");
        tap(240, 100, 1);
        waitForScreen(ResultScreen.class);
        assertEquals(1, CirclePin.varLevel);
        // Clearing statLevel to 0 puts it below the wrapped varLevel of 1.
        assertEquals(0, CirclePin.statLevel);
    }

    @Test
    public void leavingALevelZoomsBackHome() throws Exception {
        playLevel(0);
        key(Keys.ESCAPE);
        waitForScreen(HomeScreen.class);
    }

    @Test
    public void resultScreenShowsTheScoresAndLeadsHomeOrToTheNextLevel() throws Exception {
        startAtHome(4);
        CirclePin.highestScore = 30;
        GameScreen.score = 12;
        show(game.resultScreen);
        waitForText("30");
        waitForText("12");

        // ranNo is set before each tap because it decides the branch: 1 makes the home button ask
        // for an interstitial, and 0 asks for none.
        game.resultScreen.ranNo = 1;
        tap(144, 320, 1);
        waitForScreen(HomeScreen.class);
        assertEquals(Arrays.asList("interstitial"), asked);

        show(game.resultScreen);
        waitForScreen(ResultScreen.class);
        game.resultScreen.ranNo = 0;
        tap(336, 320, 1);
        waitForScreen(GameScreen.class);
        // Next opens the level held in varLevel, here 4.
        waitForText("CYAN : 06");

        show(game.resultScreen);
        waitForScreen(ResultScreen.class);
        game.resultScreen.ranNo = 0;
        key(Keys.ESCAPE);
        waitForScreen(HomeScreen.class);
        // Still one entry: neither ranNo 0 branch asked for an ad.
        assertEquals(1, asked.size());
    }

    @Test
    public void screensReleaseTheirTexturesWhenLeft() throws Exception {
        startAtHome(0);
        // Counted at home and again after visiting the game and result screens; an equal count
        // means each screen released its textures on leaving.
        int atHome = textures();
        tap(240, 400, 1);
        waitForText("BLACK : 06");
        tap(240, 100, 1);
        waitForText("BLACK : 05");
        key(Keys.ESCAPE);
        waitForScreen(HomeScreen.class);
        show(game.resultScreen);
        waitForScreen(ResultScreen.class);
        key(Keys.ESCAPE);
        waitForScreen(HomeScreen.class);
        assertEquals(atHome, textures());
    }

    @After
    public void stop() throws Exception {
        // Ending the app and joining its thread keeps it from sharing Gdx's static fields with the
        // next test's app.
        if (appThread != null && appThread.isAlive()) {
            Gdx.app.exit();
            appThread.join(TIMEOUT * 1000);
        }
        if (savedCounts != null) {
            // LevelData's arrays are static, so changed counts would leak into later tests unless
            // put back.
            LevelData.SMALL_COUNT[countedLevel] = savedCounts[0];
            LevelData.MEDIUM_COUNT[countedLevel] = savedCounts[1];
            LevelData.LARGE_COUNT[countedLevel] = savedCounts[2];
        }
    }

    private void start(AdsInterface adsObj) throws Exception {
        // Set before construction, so the screens made in create already see this object, or null.
        CirclePin.adsObj = adsObj;
        game = new CirclePin();
        final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(480, 800);
        config.disableAudio(true);
        // Preferences go to the temporary folder, so each test starts with none and prefsFile can
        // read what was written.
        config.setPreferencesConfig(folder.getRoot().getPath(), Files.FileType.Absolute);
        appThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Built on the app thread because the constructor blocks there running the game
                // loop until exit.
                new Lwjgl3Application(game, config);
            }
        });
        appThread.start();
        long end = System.currentTimeMillis() + TIMEOUT * 1000;
        // A screen appears only once create has run; the loop fails early if the thread died or
        // time ran out.
        while (game.getScreen() == null) {
            assertTrue("the game did not start", appThread.isAlive() && System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        // The browser is the platform's: record the address instead of opening it.
        final Net net = Gdx.net;
        // Replaced only after startup because the application sets Gdx.net while starting, which
        // would overwrite an earlier proxy. Every method but openURI is passed on to the original.
        Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] {Net.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getName().equals("openURI")) {
                    // Returns add's boolean, matching openURI's boolean result.
                    return opened.add((String) args[0]);
                }
                return method.invoke(net, args);
            }
        });
    }

    /** Starts the game past its splash, as if the level given had been saved. */
    private void startAtHome(int level) throws Exception {
        start(ads);
        // Set after create so they override the saved values, and kept equal so no level counts as
        // raised unless a test changes varLevel.
        CirclePin.varLevel = level;
        CirclePin.statLevel = level;
        show(game.homeScreen);
        waitForScreen(HomeScreen.class);
    }

    private void playLevel(int level) throws Exception {
        startAtHome(level);
        tap(240, 400, 1);
        waitForScreen(GameScreen.class);
    }

    /** Plays the level with its pin counts set to these; stop() puts the level's own back. */
    private void playLevel(int level, int small, int medium, int large) throws Exception {
        // The originals are kept before overwriting so stop can restore them, and the counts are
        // set before play so the level is built with them.
        countedLevel = level;
        savedCounts = new int[] {LevelData.SMALL_COUNT[level], LevelData.MEDIUM_COUNT[level], LevelData.LARGE_COUNT[level]};
        LevelData.SMALL_COUNT[level] = small;
        LevelData.MEDIUM_COUNT[level] = medium;
        LevelData.LARGE_COUNT[level] = large;
        playLevel(level);
    }

    private void show(final Screen screen) throws Exception {
        onRender(Executors.callable(new Runnable() {
            @Override
            public void run() {
                // Runs on the render thread, and show returns only after the switch is done.
                game.setScreen(screen);
            }
        }));
    }

    /** Taps the given point of the 480x800 world, the given number of times in one frame. */
    private void tap(final float x, final float y, final int times) throws Exception {
        onRender(Executors.callable(new Runnable() {
            @Override
            public void run() {
                // The input processor takes window pixels with y pointing down, so world points
                // are converted. With the world filling the window, (240, 100) becomes (240, 700).
                Vector2 point = stage().stageToScreenCoordinates(new Vector2(x, y));
                for (int i = 0; i < times; i++) {
                    // Every pair in the loop runs inside one posted runnable, so all taps reach
                    // the stage before the next frame renders.
                    Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
                    Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
                }
            }
        }));
    }

    private void key(final int keycode) throws Exception {
        onRender(Executors.callable(new Runnable() {
            @Override
            public void run() {
                Gdx.input.getInputProcessor().keyDown(keycode);
                Gdx.input.getInputProcessor().keyUp(keycode);
            }
        }));
    }

    private void waitForScreen(final Class<? extends Screen> type) throws Exception {
        waitFor(type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return type.isInstance(game.getScreen());
            }
        });
    }

    private void waitForText(final String text) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hasText(stage().getRoot(), text);
            }
        });
    }

    private void waitForEntry(final List<String> list, final String entry) throws Exception {
        waitFor(entry, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.contains(entry);
            }
        });
    }

    /** Waits until the first ring has turned the given number of degrees past from. */
    private void waitForTurn(final float from, final float degrees) throws Exception {
        waitFor("the ring to turn", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // abs lets either direction of turn count. For example, from 10 with 80 degrees,
                // the check holds once rotation reaches 90 or -70.
                return Math.abs(ring().getRotation() - from) >= degrees;
            }
        });
    }

    private void waitFor(String what, Callable<Boolean> check) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT * 1000;
        // The check runs on the render thread, so it never reads the stage halfway through a
        // frame.
        while (!onRender(check)) {
            assertTrue("waited in vain for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private void waitForExit() throws Exception {
        appThread.join(TIMEOUT * 1000);
        // The join returns after the timeout even if the thread still runs, so aliveness is
        // checked afterwards.
        assertFalse("the game did not exit", appThread.isAlive());
    }

    private float ringTurn() throws Exception {
        return onRender(new Callable<Float>() {
            @Override
            public Float call() {
                return ring().getRotation();
            }
        });
    }

    private int ringSize() throws Exception {
        return onRender(new Callable<Integer>() {
            @Override
            public Integer call() {
                return ring().getChildren().size;
            }
        });
    }

    private int textures() throws Exception {
        return onRender(new Callable<Integer>() {
            @Override
            public Integer call() {
                return Texture.getNumManagedTextures();
            }
        });
    }

    /** The first ring GameScreen makes: the stage's first actor. */
    private Group ring() {
        // Assumes the current screen's first root actor is a Group; any other actor fails the
        // cast.
        return (Group) stage().getRoot().getChild(0);
    }

    private <T> T onRender(Callable<T> call) throws Exception {
        // Once the app has stopped, a posted task would never run and get would only wait out the
        // timeout.
        assertTrue("the game stopped", appThread.isAlive());
        FutureTask<T> task = new FutureTask<T>(call);
        Gdx.app.postRunnable(task);
        // Waits for the render thread to run the task. Any exception it throws comes back wrapped
        // in an ExecutionException.
        return task.get(TIMEOUT, TimeUnit.SECONDS);
    }

    private File prefsFile() {
        // The name matches the one CirclePin.create passes to getPreferences, inside the folder
        // given in start.
        return new File(folder.getRoot(), "CirclePin");
    }

    private static Stage stage() {
        // The stage is whatever the current screen set as the input processor; this cast fails if
        // a screen set something else.
        return (Stage) Gdx.input.getInputProcessor();
    }

    private static boolean hasText(Group group, String text) {
        // Labels inside nested groups count too, found by recursion.
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label && ((Label) actor).textEquals(text)
                    || actor instanceof Group && hasText((Group) actor, text)) {
                return true;
            }
        }
        return false;
    }
}
