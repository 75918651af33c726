/*
 * Builds the title menu on a scene2d Stage laid out in a 480 by 800 virtual area: a title image
 * and four image buttons for play, privacy, rate and share. A click shrinks a button to 0.8 scale
 * and back over 0.25 seconds, and only then runs its action. Back or Escape saves progress to
 * CirclePin's preferences when the level has advanced, then exits. Every texture comes from
 * getTexture, which records it, and hide calls dispose, so each show rebuilds the stage and
 * reloads the images.
 */
package com.telridor.circlepin.twistybal.view;

import com.telridor.circlepin.twistybal.CirclePin;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class HomeScreen implements Screen {

    private CirclePin game;
    private Stage stage;
    private Array<Texture> textures = new Array<Texture>();

    public HomeScreen(CirclePin game) {
        this.game = game;
    }

    @Override
    public void show() {

        stage = new Stage(new ExtendViewport(480, 800));
        Gdx.input.setInputProcessor(stage);
        // Catching the back key turns Android's back button into a key event for the stage
        // listener below, instead of letting it leave the app directly.
        Gdx.input.setCatchBackKey(true);

        Image titleImg = new Image(getTexture("title.png"));
        // Positions set the lower-left corner, so subtracting half the size centers the image on
        // (240, 680). For example, a 200-wide, 100-tall image lands at (140, 630).
        titleImg.setPosition(240 - titleImg.getWidth() / 2, 680 - titleImg.getHeight() / 2);
        stage.addActor(titleImg);

        final Image startButton = new Image(getTexture("play.png"));
        // Centering the origin makes the click animation scale around the middle of the button
        // rather than its lower-left corner.
        startButton.setOrigin(startButton.getWidth()/2, startButton.getHeight()/2 );
        startButton.setPosition(240 - startButton.getWidth() / 2, 400 - startButton.getHeight() / 2);
        stage.addActor(startButton);

        startButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                startButton.addAction(sequence(scaleTo(0.8f, 0.8f, 0.125f), scaleTo(1f, 1f, 0.125f),run(new Runnable() {
                    @Override
                    public void run() {
                        // Switching screens calls hide on this screen, which disposes it, and the
                        // next show builds everything again.
                        game.setScreen(game.gameScreen);
                    }
                })));
            }
        });

        final Image privacy = new Image(getTexture("privacypolicy.png"));
        privacy.setOrigin(privacy.getWidth()/2, privacy.getHeight()/2 );
        privacy.setPosition(120 - privacy.getWidth() / 2, 200 - privacy.getHeight() / 2);
        stage.addActor(privacy);

        privacy.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                privacy.addAction(sequence(scaleTo(0.8f, 0.8f, 0.125f), scaleTo(1f, 1f, 0.125f), run(new Runnable() {
                    @Override
                    public void run() {
                        // Without an ads object the button still animates but does nothing,
                        // because the privacy address comes only from that object.
                        if(CirclePin.adsObj!=null)
                            Gdx.net.openURI(CirclePin.adsObj.getPrivacyUrl());
                    }
                })));
            }
        });

        final Image rateIt = new Image(getTexture("rate.png"));
        rateIt.setOrigin(rateIt.getWidth()/2, rateIt.getHeight()/2 );
        rateIt.setPosition(240 - rateIt.getWidth() / 2, 200 - rateIt.getHeight() / 2);
        stage.addActor(rateIt);

        rateIt.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                rateIt.addAction(sequence(scaleTo(0.8f, 0.8f, 0.125f), scaleTo(1f, 1f, 0.125f), run(new Runnable() {
                    @Override
                    public void run() {
                        if(CirclePin.adsObj!=null){
                            Gdx.net.openURI(CirclePin.adsObj.getRateIt());
                            Gdx.app.exit();
                        }
                    }
                })));
            }
        });

        final Image shareIt = new Image(getTexture("share.png"));
        shareIt.setOrigin(shareIt.getWidth()/2, shareIt.getHeight()/2 );
        shareIt.setPosition(360 - shareIt.getWidth() / 2, 200 - shareIt.getHeight() / 2);
        stage.addActor(shareIt);

        shareIt.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                shareIt.addAction(sequence(scaleTo(0.8f, 0.8f, 0.125f), scaleTo(1f, 1f, 0.125f), run(new Runnable() {
                    @Override
                    public void run() {
                        if(CirclePin.adsObj!=null)
                            CirclePin.adsObj.shareIt();
                    }
                })));
            }
        });

        stage.addListener(new ClickListener(){
            @Override
            public boolean keyDown(InputEvent event, int keycode) {

                // Listening on the stage root catches keys that no focused actor has taken, and
                // Back and Escape are handled the same way.
                if ((keycode == Input.Keys.BACK) || (keycode == Input.Keys.ESCAPE)) {

                    // Both values are saved only when varLevel exceeds statLevel, so this path
                    // writes the high score only if the level has also advanced. Flushing writes
                    // the preferences to storage.
                    if(CirclePin.varLevel>CirclePin.statLevel){
                        CirclePin.PREFERENCES.putInteger("level", CirclePin.varLevel);
                        CirclePin.PREFERENCES.flush();

                        CirclePin.PREFERENCES.putInteger("highestscore", CirclePin.highestScore);
                        CirclePin.PREFERENCES.flush();
                    }
                    Gdx.app.exit();
                }
                return super.keyDown(event, keycode);
            }
        });
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Drawing before act shows the state from the previous frame, and act then advances the
        // click animations by the frame time.
        stage.draw();
        stage.act();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
        // Resetting the camera to (240, 400), the middle of the 480 by 800 layout, keeps the
        // layout centered when the viewport extends the visible world on a wider or taller screen.
        stage.getCamera().position.x=240;
        stage.getCamera().position.y=400;
        stage.getCamera().update();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void dispose() {
        stage.dispose();
        for(Texture texture : textures) {
            texture.dispose();
        }
        textures.clear();
    }

    /**
     * Each call loads a new texture, even for a path already loaded, and records it so dispose can
     * free it. Linear filtering smooths the image when the viewport scales it.
     */
    private Texture getTexture(String filePath) {
        Texture texture = new Texture(filePath);
        texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        textures.add(texture);
        return texture;
    }
}
