/*
 * Shows the highest and current scores over a panel, with a home button for the menu and a next
 * button that switches to the game screen. Leaving by either button (after its 0.25-second press
 * animation) or by Back or Escape switches screens. It also asks the ads object for an
 * interstitial when the number drawn in show is 1. The scores are read once at show time, and hide
 * disposes the stage, font and recorded textures, so each show rebuilds them.
 */
package com.telridor.circlepin.twistybal.view;

import com.telridor.circlepin.twistybal.CirclePin;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import java.util.Random;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class ResultScreen implements Screen {

	private CirclePin game;
	private Stage stage;
	private BitmapFont font24orange;
	private Array<Texture> textures = new Array<Texture>();
	/**
	 * Drawn anew on every show by nextInt(3), giving 0, 1 or 2. Only 1 requests an interstitial,
	 * so about one visit in three shows one.
	 */
	int ranNo=0;
	
	public ResultScreen(CirclePin game) {
		this.game = game;
	}

	public void show() {

		stage = new Stage(new ExtendViewport(480,800));
		Gdx.input.setInputProcessor(stage);
		Gdx.input.setCatchBackKey(true);

		Image resultPanelShadow = new Image(getTexture("panel.png"));
		// Only x is centered; y 400 is the panel's bottom edge, so the panel rises from the middle
		// of the 800-tall layout.
		resultPanelShadow.setPosition(240 - resultPanelShadow.getWidth() / 2, 400);
		stage.addActor(resultPanelShadow);

		// This screen owns the font and frees it in dispose. Linear filtering on its glyph texture
		// keeps scaled text smooth.
		font24orange = new BitmapFont(Gdx.files.internal("font-export.fnt"));
		font24orange.getData().setScale(1f);
		font24orange.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Label.LabelStyle myLabelStyle = new Label.LabelStyle(font24orange, Color.WHITE);

		Gdx.input.setInputProcessor(stage);
		Gdx.input.setCatchBackKey(true);

		ranNo = new Random().nextInt(3);

		final Image homeImage = new Image(getTexture("home.png"));
		homeImage.setOrigin(homeImage.getWidth() / 2, homeImage.getHeight() / 2);
		// The two buttons sit at x 144 and 336, each 96 from the center line at 240, and both are
		// centered on y 320, below the panel.
		homeImage.setPosition(144 - homeImage.getWidth() / 2, 320 - homeImage.getHeight() / 2);
		stage.addActor(homeImage);

		homeImage.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				homeImage.addAction(sequence(scaleTo(0.8f, 0.8f, 0.125f), scaleTo(1f, 1f, 0.125f), run(new Runnable() {
					public void run() {
						game.setScreen(game.homeScreen);

						if(CirclePin.adsObj!=null && ranNo==1)
							CirclePin.adsObj.showIntersitial();
					}
				})));
			}
		});

		final Image nextImage = new Image(getTexture("next.png"));
		nextImage.setOrigin(nextImage.getWidth() / 2, nextImage.getHeight() / 2);
		nextImage.setPosition(336 - nextImage.getWidth() / 2, 320 - nextImage.getHeight() / 2);
		stage.addActor(nextImage);

		nextImage.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				nextImage.addAction(sequence(scaleTo(0.8f, 0.8f, 0.125f), scaleTo(1f, 1f, 0.125f), run(new Runnable() {
					@Override
					public void run() {
						game.setScreen(game.gameScreen);

						if(CirclePin.adsObj!=null && ranNo==1)
							CirclePin.adsObj.showIntersitial();
					}
				})));
			}
		});

		stage.addListener(new ClickListener(){
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				if ((keycode == Input.Keys.BACK) || (keycode == Input.Keys.ESCAPE)) {
					game.setScreen(game.homeScreen);
					// As with the buttons, the interstitial is asked for only when the screen is left.
					if(CirclePin.adsObj!=null && ranNo==1)
						CirclePin.adsObj.showIntersitial();
				}

				return super.keyDown(event, keycode);
			}
		});
		// The four labels step down by 48, from y 560 to 416, and each is centered on x 240 by its
		// own measured width.
		Label highestScoreHeading = new Label("HIGHEST SCORE ", myLabelStyle);
		highestScoreHeading.setPosition(240 - highestScoreHeading.getWidth() / 2, 560);
		stage.addActor(highestScoreHeading);

		// Concatenating with an empty string turns the int into label text, built now, so later
		// changes to the high score do not update this label.
		Label highestScore = new Label("" + CirclePin.highestScore, myLabelStyle);
		highestScore.setPosition(240 - highestScore.getWidth() / 2, 512);
		stage.addActor(highestScore);

		Label currentScoreHeading = new Label("CURRENT SCORE : ", myLabelStyle);
		currentScoreHeading.setPosition(240 - currentScoreHeading.getWidth() / 2, 464);
		stage.addActor(currentScoreHeading);

		// GameScreen.score is read as a static field, so the label shows whatever score it holds
		// when show runs.
		Label currentScore = new Label("" + GameScreen.score, myLabelStyle);
		currentScore.setPosition(240 - currentScore.getWidth() / 2, 416);
		stage.addActor(currentScore);
	}

	public void render(float delta) {
		
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		stage.draw();
		// act after draw advances the press animations, whose final run step performs the screen
		// change.
		stage.act();
		
	}

	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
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
		// Clearing removes every actor before the stage itself is disposed, and then the font and
		// each recorded texture are freed.
		stage.clear();
		stage.dispose();
		font24orange.dispose();
		for(Texture texture : textures) {
			texture.dispose();
		}
		textures.clear();
	}

	private Texture getTexture(String filePath) {
		Texture texture = new Texture(filePath);
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		textures.add(texture);
		return texture;
	}
}
