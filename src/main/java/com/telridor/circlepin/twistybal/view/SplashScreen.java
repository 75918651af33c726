/*
 * Shows a logo that fades in and out above a loading image, then switches to the home screen from
 * the last step of the logo's action sequence. The stage and both textures belong to this screen,
 * and log calls mark each lifecycle step. hide calls dispose, so the textures are released as soon
 * as the switch happens.
 */
package com.telridor.circlepin.twistybal.view;

import com.telridor.circlepin.twistybal.CirclePin;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class SplashScreen implements Screen {

    /**
     * The log tag that marks every lifecycle message from this screen.
     */
    private static final String TAG = "SplashScreen";

    private CirclePin game;

    private Stage stage;
    private Texture logoTexture, loadingTexture;
    private float time;

    public SplashScreen(CirclePin game) {
        this.game = game;
    }

    @Override
    public void show() {

        Gdx.app.log(TAG, "show method");

        stage = new Stage(new ExtendViewport(480,800));

        logoTexture = new Texture("logo.png");
        logoTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        Image logoImage = new Image(logoTexture);
        logoImage.setPosition(240 - logoImage.getWidth() / 2, 600 - logoImage.getHeight() / 2);

        loadingTexture = new Texture("loading.png");
        loadingTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        Image loadingImage = new Image(loadingTexture);
        loadingImage.setPosition(240 - loadingImage.getWidth()/2, 200 - loadingImage.getHeight() / 2);
        // The loading image has no actions, so it stays fully visible for the whole splash.
        stage.addActor(loadingImage);

        // The sequence runs 2.5 + 1 + 2.5 = 6 seconds before switching screens. The switch then
        // triggers hide(), which disposes this stage.
        // The logo starts transparent, so that it fades in.
        logoImage.getColor().a = 0;
        logoImage.addAction(sequence(fadeIn(2.5f), delay(1f), fadeOut(2.5f), run(new Runnable() {
            public void run() {
                game.setScreen(game.homeScreen);
            }
        })));

        // The logo's actions run only after it is added to the stage and act is called from
        // render.
        stage.addActor(logoImage);
    }

    @Override
    public void render(float delta) {

        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.draw();
        stage.act();

    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
        // Recentering on (240, 400) keeps the logo at y 600 and the loading image at y 200 in the
        // middle of the layout on any aspect ratio.
        stage.getCamera().position.x=240;
        stage.getCamera().position.y=400;
        stage.getCamera().update();
    }

    @Override
    public void pause() {
        Gdx.app.log(TAG, "pause method");
    }

    @Override
    public void resume() {
        Gdx.app.log(TAG, "resume method");
    }

    @Override
    public void hide() {
        Gdx.app.log(TAG, "hide method");
        dispose();
    }

    @Override
    public void dispose() {
        Gdx.app.log(TAG, "dispose method");
        // Clearing the stage drops the logo's pending actions before disposal. The two textures
        // are freed separately because they are held in fields rather than a tracking list.
        stage.clear();
        stage.dispose();
        logoTexture.dispose();
        loadingTexture.dispose();
    }
}
