/*
 * Runs one level of a pin-shooting game: up to three concentric rings spin around the stage
 * centre, and each tap fires the waiting pin up onto its ring. show() builds the rings, labels and
 * first pin from LevelData for the current level and wires the tap and back-key listeners. Each
 * landed pin goes through actions(), which records it, calls checkCollision() and then loads a new
 * pin. checkCollision() either zooms out to restart the level when two pins of a ring overlap, or
 * shrinks a filled ring aside; checkForResult() then scores and moves on once all rings are full.
 * The camera zoom tween drives every screen change, and isZoom blocks input while it runs.
 */
package com.telridor.circlepin.twistybal.view;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.telridor.circlepin.twistybal.CirclePin;
import com.telridor.circlepin.twistybal.model.LevelData;
import com.telridor.circlepin.twistybal.model.ZoomAccessor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Filter;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import java.util.Random;

public class GameScreen implements Screen {
	private CirclePin game;
	
	private Stage stage;
	private Actor actor;
	/**
	 * Non-rotating group that holds only the pin waiting to be fired, so the pin keeps its own
	 * spin but does not orbit.
	 */
	private Group hit;
	/**
	 * Indexed by ring, not by pin type: group[0] is the medium ring (type 1), group[1] the small
	 * ring (type 0) and group[2] the large ring (type 2).
	 */
	private Group[] group;	
	private TweenManager tweenManager;
	private OrthographicCamera camera;
	
	/**
	 * Set by zoomIn() and cleared by zoomOut(); while true, taps are ignored and no ring is
	 * treated as complete.
	 */
	private boolean isZoom;
	private float orbitRadius, axisRadius;
	
	/**
	 * Each entry is a pin's offset from the ring centre in the ring's unrotated frame, kept in
	 * step with the matching image list, whose size is the count of pins placed.
	 */
	private Array<Vector2> smallPosition, mediumPosition, largePosition;
	private Array<Image> smallImageList, mediumImageList, largeImageList;
	
	/**
	 * currentHit is the pin type now loaded (0 small, 1 medium, 2 large); small, medium and large
	 * are the pins each ring needs, where 0 means the ring is not used in this level.
	 */
	private int currentHit, small, medium, large;
	private float hitTimeSmall, hitTimeMedium, hitTimeLarge;
	
	/**
	 * Types of the rings still open for pins; an entry is removed when its ring fills and is put
	 * back by resetValue().
	 */
	private Array<Integer> hitType;
	private Color[] color;
	private Random random;
	
	private Label firstLabel, secondLabel, thirdLabel;
	/**
	 * Static, so the values are shared by all instances of this screen.
	 */
	static int level;
	static int score;
	
	private Interpolation[] interpolation = {Interpolation.sineOut,Interpolation.swingOut,Interpolation.swingIn,Interpolation.sineIn};
	private Interpolation hitIntSmall,hitIntMedium,hitIntLarge;
	
	private Rectangle rectangle, rectangle1;
	private Texture drawableTexture, texture;
	private Texture[] pinTexture;
	/**
	 * Reused for each generated image so that every pixmap can be added to disposables after its
	 * texture is made.
	 */
	private Pixmap pixmap;
	private Array<Disposable> disposables = new Array<Disposable>();
	
	public GameScreen(CirclePin game) {
		this.game = game;
	}

	@Override
	public void show() {
		camera = new OrthographicCamera();
		stage = new Stage(new ExtendViewport(480, 800));
		
		score = 0;
		
		// Colours cycle every 15 levels through level%15, while the pin counts and speeds are
		// indexed by the raw level.
		level = game.varLevel;
		rectangle = new Rectangle();
		rectangle1 = new Rectangle();
		
		hitType = new Array<Integer>();
		// Flight time of a fired pin per ring, chosen once per show() in the range 0.1 to 0.5
		// seconds.
		hitTimeSmall = MathUtils.random(0.1f, 0.5f);
		hitTimeMedium = MathUtils.random(0.1f, 0.5f);
		hitTimeLarge = MathUtils.random(0.1f, 0.5f);
		
		group = new Group[3];
		
		color = new Color[] { LevelData.FIRST_COLOR[level%15] , LevelData.SECOND_COLOR[level%15] , LevelData.THIRD_COLOR[level%15] };

		small = LevelData.SMALL_COUNT[level];
		medium = LevelData.MEDIUM_COUNT[level];
		large = LevelData.LARGE_COUNT[level];
		
		random = new Random();
		// Each ring type gets one of the four easing curves at random for its pin flight.
		hitIntSmall = interpolation[random.nextInt(interpolation.length)];
		hitIntMedium = interpolation[random.nextInt(interpolation.length)];
		hitIntLarge = interpolation[random.nextInt(interpolation.length)];
		
		Gdx.input.setInputProcessor(stage);
		
		// Back and Escape are caught so they zoom out to the home screen instead of leaving the
		// app.
		Gdx.input.setCatchBackKey(true);
		stage.addListener(new ClickListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				if(keycode == Keys.BACK || keycode == Keys.ESCAPE) {
					zoomIn("home");
				}
				return super.keyDown(event, keycode);
			}
		});
		
		// With a 480-wide stage this gives orbitRadius 120 and axisRadius 31.2, which becomes a
		// 31-pixel pin image.
		orbitRadius = stage.getWidth() * 0.25f;
		axisRadius = stage.getWidth() * 0.065f;
		
		// One pin texture per ring colour, shared by every pin of that colour.
		pinTexture = new Texture[color.length];
		for(int i = 0; i < color.length; i++) {
			// Filled circle with mipmaps, so the pin stays smooth when the zoom tween shrinks it.
			pinTexture[i] = new Texture(pixmap = getPixmapCircle((int) axisRadius, color[i], true), Pixmap.Format.RGBA8888, true);
			disposables.addAll(pinTexture[i], pixmap);
		}
		
		BitmapFont font = new BitmapFont(Gdx.files.internal("font/arial.fnt"));
		disposables.add(font);
		font.getRegion().getTexture().setFilter(TextureFilter.Linear,TextureFilter.Linear);
		LabelStyle style = new LabelStyle(font, Color.BLACK);
		
		// Light-gray square that the label background below stretches to each label's size.
		drawableTexture = new Texture(pixmap = getPixmapSquare((int) (stage.getWidth()*0.1f),Color.LIGHT_GRAY));
		disposables.add(pixmap);
		drawableTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// Adds 5 units of padding on the left and right of each label and none above or below.
		style.background = new Drawable() {
			@Override
			public void setTopHeight(float topHeight) {}
			@Override
			public void setRightWidth(float rightWidth) {}
			@Override
			public void setMinWidth(float minWidth) {}
			@Override
			public void setMinHeight(float minHeight) {}
			@Override
			public void setLeftWidth(float leftWidth) {}
			@Override
			public void setBottomHeight(float bottomHeight) {}
			
			@Override
			public float getTopHeight() {
				return 0;
			}
			@Override
			public float getRightWidth() {
				return 5;
			}
			@Override
			public float getMinWidth() {
				return 0;
			}
			@Override
			public float getMinHeight() {
				return 0;
			}
			@Override
			public float getLeftWidth() {
				return 5;
			}
			@Override
			public float getBottomHeight() {
				return 0;
			}
			
			@Override
			public void draw(Batch batch, float x, float y, float width, float height) {
				batch.draw(drawableTexture, x, y, width, height);
				
			}
		};
		
		Table table = new Table();
		
		// Small ring: pin type 0, ring group[1], colour color[0], pinTexture[0].
		if(small != 0) {
			group[1] = makeGroup(stage, stage.getWidth(), stage.getHeight(), stage.getWidth() / 2, stage.getHeight() / 2);
			
			hitType.add(0);
			smallPosition = new Array<Vector2>();
			smallImageList = new Array<Image>();
			
			firstLabel = new Label("PINK : "
					+ String.valueOf(small - smallImageList.size), style);
			table.add(firstLabel).spaceRight(stage.getWidth()*0.01f);
			
			// getPixmapCircle draws radius width/2, so this ring's radius is orbitRadius/2 (60 for
			// orbitRadius 120); the medium and large rings get orbitRadius and 1.5×orbitRadius.
			texture = new Texture(pixmap = getPixmapCircle((int) orbitRadius,
					color[0], false), Pixmap.Format.RGBA8888, false);
			disposables.addAll(texture, pixmap);
			group[1].addActor(addActorToGroup(texture, new Vector2(orbitRadius,
					orbitRadius), new Vector2(stage.getWidth() / 2,
					stage.getHeight() / 2)));
			// The group turns a full 360 degrees every |value| seconds, counter-clockwise for a
			// positive table value and clockwise otherwise.
			group[1].addAction(Actions.forever(Actions.rotateBy((LevelData.ORBIT_ROTATION_RED[level] > 0)?360f: -360,Math.abs(LevelData.ORBIT_ROTATION_RED[level]))));
		}

		if(medium != 0) {
			group[0] = makeGroup(stage, stage.getWidth(), stage.getHeight(),
					stage.getWidth() / 2, stage.getHeight() / 2);
			
			hitType.add(1);
			mediumPosition = new Array<Vector2>();
			mediumImageList = new Array<Image>();
			
			secondLabel = new Label("WHITE : "
					+ String.valueOf(medium - mediumImageList.size), style);
			table.add(secondLabel).spaceRight(stage.getWidth()*0.01f);
			
			// The cast binds before the multiply, so the width is the truncated radius times 2
			// (for example 240).
			texture = new Texture(pixmap = getPixmapCircle((int) orbitRadius * 2,
					color[1],false), Pixmap.Format.RGBA8888, false);
			disposables.addAll(texture, pixmap);
			group[0].addActor(addActorToGroup(texture, new Vector2(orbitRadius * 2,
					orbitRadius * 2), new Vector2(stage.getWidth() / 2,
					stage.getHeight() / 2)));
			group[0].addAction(Actions.forever(Actions.rotateBy((LevelData.ORBIT_ROTATION_WHITE[level] > 0)?360f: -360,Math.abs(LevelData.ORBIT_ROTATION_WHITE[level]))));
		}
		

		if(large != 0) {
			group[2] = makeGroup(stage, stage.getWidth(), stage.getHeight(),
					stage.getWidth() / 2, stage.getHeight() / 2);
			
			hitType.add(2);
			largePosition = new Array<Vector2>();
			largeImageList = new Array<Image>();
			
			thirdLabel = new Label("YELLOW : "
					+ String.valueOf(large - largeImageList.size), style);
			table.add(thirdLabel);
			
			texture = new Texture(pixmap = getPixmapCircle((int) orbitRadius * 3,
					color[2], false), Pixmap.Format.RGBA8888, false);
			disposables.addAll(texture, pixmap);
			group[2].addActor(addActorToGroup(texture, new Vector2(orbitRadius * 3,
					orbitRadius * 3), new Vector2(stage.getWidth() / 2,
					stage.getHeight() / 2)));
			group[2].addAction(Actions.forever(Actions.rotateBy((LevelData.ORBIT_ROTATION_YELLOW[level] > 0)?360f: -360,Math.abs(LevelData.ORBIT_ROTATION_YELLOW[level]))));
		}
		
		table.setPosition(0, stage.getHeight()*0.85f);
		table.setWidth(stage.getWidth());
        // For a 480-wide stage the scale is 500/960, about 0.52.
        float scale = 500 / (2 * stage.getWidth()); // to scale font in proper size
        font.getData().setScale(scale);
        stage.addActor(table);
		
		tweenManager = new TweenManager();
		// Registration is global to the tween engine and lets the camera's zoom be tweened through
		// ZoomAccessor.ZOOM.
		Tween.registerAccessor(OrthographicCamera.class, new ZoomAccessor());		

		hit = makeGroup(stage, stage.getWidth(), stage.getHeight(), stage.getWidth() / 2, stage.getHeight() / 2);
		
		// The inner call picks k in 0..n-1 and the outer picks 0..k, so lower hitType indices come
		// up more often; the index is then mapped to a pin type.
		currentHit = MathUtils.random(random.nextInt(hitType.size));
		currentHit = hitType.get(currentHit);
		
		// The loaded pin sits 2.5 orbit radii below centre, for example y = 400 - 300 = 100 on an
		// 800-high stage.
		actor = addActorToGroup(pinTexture[currentHit],
								new Vector2(axisRadius, axisRadius), new Vector2(stage.getWidth() / 2, stage.getHeight() / 2 - orbitRadius * 2.5f));				
        
		if(currentHit == 0) {
	        actor.addAction(forever(Actions.rotateBy((LevelData.AXIS_ROTATION_RED[level] > 0)?360f: -360, Math.abs(LevelData.AXIS_ROTATION_RED[level]))));
		} else if(currentHit == 1) {
			actor.addAction(forever(Actions.rotateBy((LevelData.AXIS_ROTATION_WHITE[level] > 0)?360f: -360,Math.abs(LevelData.AXIS_ROTATION_WHITE[level]))));
		} else if(currentHit == 2) {
			actor.addAction(forever(Actions.rotateBy((LevelData.AXIS_ROTATION_YELLOW[level] > 0)?360f: -360,Math.abs(LevelData.AXIS_ROTATION_YELLOW[level]))));
		}
        
        hit.addActor(actor);
		
		// A tap anywhere on the stage fires the loaded pin toward its own ring.
		stage.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// No pin flies once every ring is full or while a zoom is running.
				if(hitType.size != 0 && !isZoom) {
					if(currentHit == 0) {
						// Target is the bottom of the small ring (radius orbitRadius/2), shifted
						// down by half a pin; after the move the pin is handed to actions().
						SequenceAction sa = new SequenceAction(Actions.moveTo(stage.getWidth() / 2, stage.getHeight() / 2 - orbitRadius * 0.5f - axisRadius * 0.5f, hitTimeSmall , hitIntSmall),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									actions();
								}
							}));
						actor.addAction(sa);
					} else if(currentHit == 1) {
						SequenceAction sa = new SequenceAction(Actions.moveTo(stage.getWidth() / 2, stage.getHeight() / 2 - orbitRadius - axisRadius * 0.5f, hitTimeMedium , hitIntMedium),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									actions();
								}
							}));
						
						actor.addAction(sa);
					} else if(currentHit == 2) {
						SequenceAction sa = new SequenceAction(Actions.moveTo(stage.getWidth() / 2, stage.getHeight() / 2 - orbitRadius * 1.5f - axisRadius * 0.5f, hitTimeLarge , hitIntLarge),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									actions();
								}
							}));
						actor.addAction(sa);
					}
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		// Starts the level with the camera zoom growing from 0 to 1.
		zoomOut();
			
	}

	/**
	 * Solid square texture source used for the label backgrounds.
	 */
	private static Pixmap getPixmapSquare(int w, Color color) {
		Pixmap pixmap = new Pixmap(w, w, Format.RGBA8888);
		pixmap.setColor(color);
		pixmap.fill();
		pixmap.setFilter(Filter.BiLinear);
		return pixmap;
	}
	
	/**
	 * Runs when a fired pin reaches its ring: adds a fixed copy to the rotating ring, checks the
	 * ring's pins, then loads a new random pin at the start position.
	 */
	private void actions() {
		if(currentHit == 0) {
			// The ring group is rotated by r, so the world bottom point (0,-R) is stored in local
			// coordinates as (R·sin(r-180), R·cos(r-180)) = (-R·sin r, -R·cos r); at r = 0 this
			// gives (0,-R).
			Image img = addActorToGroup(
					pinTexture[0],
					new Vector2(axisRadius, axisRadius),
					new Vector2(
							stage.getWidth()
									/ 2
									+ orbitRadius
									* 0.5f
									* (float) Math
											.sin((group[1].getRotation()-180) * Math.PI / 180),
							orbitRadius
									* 0.5f
									* (float) Math
											.cos((group[1].getRotation()-180) * Math.PI / 180)
									+ stage.getHeight() / 2));
			
			// Same offset without the stage centre, used by checkCollision().
			smallPosition.add(new Vector2(orbitRadius * 0.5f * (float) Math.sin((group[1].getRotation()-180) * Math.PI / 180), orbitRadius * 0.5f * (float) Math.cos((group[1].getRotation()-180) * Math.PI / 180)));
			smallImageList.add(img);
			group[1].addActor(img);
			// The placed pin keeps spinning at its type's axis speed while it orbits with the
			// ring.
			img.addAction(forever(Actions.rotateBy((LevelData.AXIS_ROTATION_RED[level] > 0)?360f: -360, Math.abs(LevelData.AXIS_ROTATION_RED[level]))));
		} else if(currentHit == 1) {
			Image img = addActorToGroup(
					pinTexture[1],
					new Vector2(axisRadius, axisRadius),
					new Vector2(
							stage.getWidth()
									/ 2
									+ orbitRadius
									* (float) Math
											.sin((group[0].getRotation()-180) * Math.PI / 180),
							orbitRadius
									* (float) Math
											.cos((group[0].getRotation()-180) * Math.PI / 180)
									+ stage.getHeight() / 2));
			mediumPosition.add(new Vector2(orbitRadius * (float) Math.sin((group[0].getRotation()-180) * Math.PI / 180), orbitRadius * (float) Math.cos((group[0].getRotation()-180) * Math.PI / 180)));
			group[0].addActor(img);
			mediumImageList.add(img);
			img.addAction(forever(Actions.rotateBy((LevelData.AXIS_ROTATION_WHITE[level] > 0)?360f: -360,Math.abs(LevelData.AXIS_ROTATION_WHITE[level]))));
		} else if(currentHit == 2) {
			Image img = addActorToGroup(
					pinTexture[2],
					new Vector2(axisRadius, axisRadius),
					new Vector2(
							stage.getWidth()
									/ 2
									+ orbitRadius
									* 1.5f
									* (float) Math
											.sin((group[2].getRotation()-180) * Math.PI / 180),
							orbitRadius
									* 1.5f
									* (float) Math
											.cos((group[2].getRotation()-180) * Math.PI / 180)
									+ stage.getHeight() / 2));
			largePosition.add(new Vector2(orbitRadius * 1.5f * (float) Math.sin((group[2].getRotation()-180) * Math.PI / 180), orbitRadius * 1.5f * (float) Math.cos((group[2].getRotation()-180) * Math.PI / 180)));
			group[2].addActor(img);
			largeImageList.add(img);											
			img.addAction(forever(Actions.rotateBy((LevelData.AXIS_ROTATION_YELLOW[level] > 0)?360f: -360,Math.abs(LevelData.AXIS_ROTATION_YELLOW[level]))));
		}
		// May start a reset zoom or shrink a full ring before the next pin is chosen.
		checkCollision();
		
		// When every ring is full, hitType is empty and currentHit keeps its last value, so a pin
		// is still shown but taps are ignored.
		if(hitType.size > 0) {
			currentHit = hitType.get(random.nextInt(hitType.size));
		}
		
		// Drops the pin that just landed, since its fixed copy now lives in the ring group.
		hit.removeActor(actor);
		
        actor = addActorToGroup(pinTexture[currentHit],
									new Vector2(axisRadius, axisRadius), new Vector2(stage.getWidth() / 2, stage.getHeight() / 2 - orbitRadius * 2.5f));
        if(currentHit == 0) {
	        actor.addAction(forever(Actions.rotateBy((LevelData.AXIS_ROTATION_RED[level] > 0)?360f: -360, Math.abs(LevelData.AXIS_ROTATION_RED[level]))));
		} else if(currentHit == 1) {
			actor.addAction(forever(Actions.rotateBy((LevelData.AXIS_ROTATION_WHITE[level] > 0)?360f: -360,Math.abs(LevelData.AXIS_ROTATION_WHITE[level]))));
		} else if(currentHit == 2) {
			actor.addAction(forever(Actions.rotateBy((LevelData.AXIS_ROTATION_YELLOW[level] > 0)?360f: -360,Math.abs(LevelData.AXIS_ROTATION_YELLOW[level]))));
		}
        hit.addActor(actor);
	}

	/**
	 * Shrinks the camera zoom to 0 over one second; only after the tween completes does it act on
	 * result: "result", "reset" or "home".
	 */
	private void zoomIn(final String result) {
	    isZoom = true;
		Tween.to(camera, ZoomAccessor.ZOOM, 1f).target(0f)
		.setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					if(result.equalsIgnoreCase("result")) {
						game.setScreen(game.resultScreen);
					} else if(result.equalsIgnoreCase("reset")) {
						// zoomOut() runs before the rings are cleared, so the pins vanish while
						// the zoom restarts from 0.
						zoomOut();
						resetValue();
					} else if(result.equalsIgnoreCase("home")) {
						game.setScreen(game.homeScreen);
					}
				}
			}).start(tweenManager);
	}
	
	/**
	 * Restores the level's starting layout: removes placed pins, reopens every ring in hitType and
	 * undoes the alpha, scale and offset set when a ring filled.
	 */
	private void resetValue() {
		if(medium != 0) {
			for(Image img : mediumImageList) {
				img.remove();
			}
			mediumImageList.clear();
			mediumPosition.clear();
			// Adds a type only if missing, so hitType holds no duplicates after a reset.
			if(!hitType.contains(1, true)) {
				hitType.add(1);
			}
			Color color = group[0].getColor();
			if(color.a != 1) {
				group[0].setColor(color.r, color.g, color.b, 1);
			}
			group[0].setScale(1);
			// With the origin at the stage centre, this puts the stage-sized group back at
			// position (0,0).
			group[0].setOrigin(stage.getWidth()/2 , stage.getHeight() /2);
			group[0].setPosition(group[0].getOriginX() - group[0].getWidth() / 2, group[0].getOriginY() - group[0].getHeight() / 2);
		}
		
		if(small != 0) {
			for(Image img : smallImageList ) {
				img.remove();
			}
			smallImageList.clear();
			smallPosition.clear();
			if(!hitType.contains(0, true)) {
				hitType.add(0);
			}
			Color color = group[1].getColor();
			if(color.a != 1) {
				group[1].setColor(color.r, color.g, color.b, 1);
			}
			group[1].setScale(1);
			group[1].setOrigin(stage.getWidth()/2 , stage.getHeight() /2);
			group[1].setPosition(group[1].getOriginX() - group[1].getWidth() / 2, group[1].getOriginY() - group[1].getHeight() / 2);
		}
		
		if(large != 0) {
			for(Image img : largeImageList) {
				img.remove();
			}
			largeImageList.clear();
			largePosition.clear();
			if(!hitType.contains(2, true)) {
				hitType.add(2);
			}
			Color color = group[2].getColor();
			if(color.a != 1) {
				group[2].setColor(color.r, color.g, color.b, 1);
			}
			group[2].setScale(1);
			group[2].setOrigin(stage.getWidth()/2 , stage.getHeight() /2);
			group[2].setPosition(group[2].getOriginX() - group[2].getWidth() / 2, group[2].getOriginY() - group[2].getHeight() / 2);
		}
	}

	/**
	 * The camera value is set to 0 and then tweened to 1 over one second through ZoomAccessor.ZOOM.
	 * isZoom is cleared at the start, not when the tween ends.
	 */
	private void zoomOut() {
		isZoom = false;
		Tween.set(camera, ZoomAccessor.ZOOM).target(0).start(tweenManager);
		Tween.to(camera, ZoomAccessor.ZOOM, 1f).target(1f).start(tweenManager);
	}

	@Override
	public void render(float delta) {
		// Labels show each ring's colour name and the pins it still needs, padded to two digits (7
		// becomes "07").
		if(small != 0) {
			firstLabel.setText(valueOfColor(color[0]) + " : " + String.format("%02d", (small-smallImageList.size)));
		}
        if(medium != 0) {
        	secondLabel.setText(valueOfColor(color[1]) + " : " + String.format("%02d", (medium-mediumImageList.size)));
        }
        if(large != 0) {
        	thirdLabel.setText(valueOfColor(color[2]) + " : " + String.format("%02d", (large-largeImageList.size)));
        }
        
    	// Clears to a light sky blue before drawing the stage.
    	Gdx.gl.glClearColor(0.2f, 0.6f, 1f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		camera.update();
		
		// The stage is drawn through this screen's camera, so the zoom tween scales the whole
		// scene.
		stage.getBatch().setProjectionMatrix(camera.combined);
		
		// Draws the state from the previous frame's act(), then advances actions.
		stage.draw();
		stage.act();

		// Advances the zoom tweens; their callbacks fire from inside this call.
		tweenManager.update(Gdx.graphics.getDeltaTime());
	}
	
	/**
	 * Returns "" for a colour not in this list.
	 */
	private String valueOfColor(Color color) {
		String colorName = "";
		
		// Colours are compared by their packed RGBA8888 ints, so only exact channel matches count.
		if(Color.rgba8888(color) == Color.rgba8888(Color.PINK)) {
			colorName = "PINK";
		} else if(Color.rgba8888(color) == Color.rgba8888(Color.YELLOW)) {
			colorName = "YELLOW";
		} else if(Color.rgba8888(color) == Color.rgba8888(Color.WHITE)) {
			colorName = "WHITE";
		} else if(Color.rgba8888(color) == Color.rgba8888(Color.CYAN)) {
			colorName = "CYAN";
		} else if(Color.rgba8888(color) == Color.rgba8888(Color.PURPLE)) {
			colorName = "PURPLE";
		} else if(Color.rgba8888(color) == Color.rgba8888(Color.ORANGE)) {
			colorName = "ORANGE";
		} else if(Color.rgba8888(color) == Color.rgba8888(Color.BLACK)) {
			colorName = "BLACK";
		} else if(Color.rgba8888(color) == Color.rgba8888(Color.LIGHT_GRAY)) {
			colorName = "L_GRAY";
		} else if(Color.rgba8888(color) == Color.rgba8888(Color.MAGENTA)) {
			colorName = "MAGENTA";
		} else if(Color.rgba8888(color) == Color.rgba8888(Color.TEAL)) {
			colorName = "TEAL";
		} else if(Color.rgba8888(color) == Color.rgba8888(Color.MAROON)) {
			colorName = "MAROON";			
		} else if(Color.rgba8888(color) == Color.rgba8888(Color.OLIVE)) {
			colorName = "OLIVE";			
		}
		
		return colorName;
	}
	
	/**
	 * First tests every ordered pair of distinct pins on each ring for box overlap and starts a
	 * reset zoom on any hit; then shrinks aside each ring whose pin count has reached its target.
	 */
	private void checkCollision() {
		if(medium != 0) {
			for(int i = 0; i < mediumPosition.size; i++) {
				rectangle.set(mediumPosition.get(i).x - axisRadius / 2, mediumPosition.get(i).y - axisRadius / 2, axisRadius, axisRadius);
				for(int j = 0; j < mediumPosition.size; j++) {
					if(i == j) continue;
					// Compared pins on the medium ring use a fixed 19×19 box offset by 10, not a
					// box sized from axisRadius.
					rectangle1.set(mediumPosition.get(j).x-10, mediumPosition.get(j).y-10,19,19);
					if(rectangle.overlaps(rectangle1)) {
						zoomIn("reset");
					}	
				}
			}
		}
		
		if(small != 0) {
			for(int i = 0; i < smallPosition.size; i++) {
				rectangle.set(smallPosition.get(i).x - axisRadius / 2, smallPosition.get(i).y - axisRadius / 2, axisRadius, axisRadius);
				for(int j = 0; j < smallPosition.size; j++) {
					if(i == j) continue;
					rectangle1.set(smallPosition.get(j).x - axisRadius / 2, smallPosition.get(j).y - axisRadius / 2, axisRadius, axisRadius);
					if(rectangle.overlaps(rectangle1)) {
						zoomIn("reset");
					}	
				}
			}
		}
		
		if(large != 0) {
			for(int i = 0; i < largePosition.size; i++) {
				rectangle.set(largePosition.get(i).x - axisRadius / 2, largePosition.get(i).y - axisRadius / 2, axisRadius, axisRadius);
				for(int j = 0; j < largePosition.size; j++) {
					if(i == j) continue;
					rectangle1.set(largePosition.get(j).x - axisRadius / 2, largePosition.get(j).y - axisRadius / 2, axisRadius, axisRadius);
					if(rectangle.overlaps(rectangle1)) {
						zoomIn("reset");
					}	
				}
			}
		}
		
		if(medium != 0) {
			// Completion fires once per ring, since the type is removed from hitType at once, and
			// not during a reset zoom.
			if(mediumImageList.size == medium && hitType.contains(1, true) && !isZoom) {
				hitType.removeValue(1,true);
				// scaleBy with no duration applies at once (1 to 0.25), while the move to (0,
				// h·0.25) eases over two seconds.
				ParallelAction pa = new ParallelAction(Actions.moveTo(0,stage.getHeight()*0.25f,2f,Interpolation.exp10Out), Actions.scaleBy(-0.75f, -0.75f));
				SequenceAction sa = new SequenceAction(pa, Actions.run(new Runnable() {
					@Override
					public void run() {
						// After the move the ring is dimmed to alpha 0.8, and checkForResult() is
						// called to see whether this was the last ring.
						Color color = group[0].getColor();
						group[0].setColor(color.r, color.g, color.b, 0.8f);
						checkForResult();
					}
				}));
				group[0].addAction(sa);
			}
		}
		if(small != 0) {
			if(smallImageList.size == small && hitType.contains(0, true) && !isZoom) {
				hitType.removeValue(0,true);
				// Small ring shrinks to 0.5 and moves up-left by a quarter of the stage width.
				ParallelAction pa = new ParallelAction(Actions.moveTo(-stage.getWidth()*0.25f,stage.getHeight()*0.25f,2f,Interpolation.exp10Out), Actions.scaleBy(-0.5f, -0.5f));
				SequenceAction sa = new SequenceAction(pa, Actions.run(new Runnable() {
					@Override
					public void run() {
						Color color = group[1].getColor();
						group[1].setColor(color.r, color.g, color.b, 0.8f);
						checkForResult();
					}
				}));
				group[1].addAction(sa);
			}
		}
		if(large != 0) {
			if(largeImageList.size == large && hitType.contains(2, true) && !isZoom) {
				hitType.removeValue(2,true);
				// Large ring shrinks to 0.2 and moves up-right by a quarter of the stage width.
				ParallelAction pa = new ParallelAction(Actions.moveTo(stage.getWidth()*0.25f,stage.getHeight()*0.25f,2f,Interpolation.exp10Out), Actions.scaleBy(-0.8f, -0.8f));
				SequenceAction sa = new SequenceAction(pa, Actions.run(new Runnable() {
					@Override
					public void run() {
						Color color = group[2].getColor();
						group[2].setColor(color.r, color.g, color.b, 0.8f);
						checkForResult();
					}
				}));
				group[2].addAction(sa);
			}
		}
	}
	
	/**
	 * Does nothing until every ring has been filled. It then adds the placed pins to score,
	 * returns each ring to position (0,0) and scale 1, and zooms to the result screen once the
	 * ring's move has finished. Each full ring's shrink calls it, so it runs only while score is
	 * still 0, once per level.
	 */
	private void checkForResult() {
		if(hitType.size == 0 && score == 0) {
			if(medium != 0) {
				score += mediumImageList.size;
				Color color = group[0].getColor();
				group[0].setColor(color.r, color.g, color.b, 1);
				// Undoes the earlier shrink (0.25 + 0.75 = 1) while moving back to the origin over
				// two seconds.
				ParallelAction pa = new ParallelAction(Actions.moveTo(0,0,2f,Interpolation.exp10Out), Actions.scaleBy(0.75f, 0.75f));
				SequenceAction sa = new SequenceAction(pa, Actions.run(new Runnable() {
					@Override
					public void run() {
						// Each ring's move ends with this check, so only the first one to finish
						// starts the result zoom.
						if(!isZoom) {
							zoomIn("result");
						}
					}
				}));
				group[0].addAction(sa);
			}
			if(small != 0) {
				score += smallImageList.size;
				Color color = group[1].getColor();
				group[1].setColor(color.r, color.g, color.b, 1);
				ParallelAction pa = new ParallelAction(Actions.moveTo(0,0,2f,Interpolation.exp10Out), Actions.scaleBy(0.5f, 0.5f));
				SequenceAction sa = new SequenceAction(pa, Actions.run(new Runnable() {
					@Override
					public void run() {
						if(!isZoom) {
							zoomIn("result");
						}
					}
				}));
				group[1].addAction(sa);
			}
			if(large != 0) {
				score += largeImageList.size;
				Color color = group[2].getColor();
				group[2].setColor(color.r, color.g, color.b, 1);
				ParallelAction pa = new ParallelAction(Actions.moveTo(0,0,2f,Interpolation.exp10Out), Actions.scaleBy(0.8f, 0.8f));
				SequenceAction sa = new SequenceAction(pa, Actions.run(new Runnable() {
					@Override
					public void run() {
						if(!isZoom) {
							zoomIn("result");
						}
					}
				}));
				group[2].addAction(sa);
			}
			
			// Runs once per finished level, adding the total placed pins to the game's running
			// total.
			game.highestScore += score;
			
			// Advances through levels up to 79, then wraps back to level 1 and resets statLevel.
			if(game.varLevel < 79) {
				game.varLevel = game.varLevel + 1;
			} else {
				game.varLevel = 1;
				game.statLevel = 0;
			}
		}
	}
	
	/**
	 * Makes a (width+1)-square image with a circle of radius width/2 centred at (width/2,
	 * width/2): a filled disc for pins, or an outline for rings.
	 */
	private Pixmap getPixmapCircle (int width, Color color, boolean filled) {
        Pixmap pixmap = new Pixmap(width + 1, width + 1, Format.RGBA8888);
        pixmap.setColor(color);
		if (filled) {
			pixmap.fillCircle(width / 2, width / 2, width / 2);
			pixmap.setColor(Color.BLACK);
			// A black line across the disc so that the pin's spin is visible.
			pixmap.drawLine(0, width / 2, width, width / 2);
		} else {
            pixmap.drawCircle(width / 2, width / 2, width / 2);
		}
        pixmap.setFilter(Filter.NearestNeighbour);
        return pixmap;
    }
	
	/**
	 * Makes a w×h group centred on (x,y) with its origin at its centre, so rotation and scale
	 * pivot there, and adds it to the stage.
	 */
	private Group makeGroup(Stage st, float w, float h, float x, float y) {
		Group group = new Group();
		group.setSize(w, h);
		group.setOrigin(w / 2, h / 2);
		group.setPosition(x - w / 2, y - h / 2);
		st.addActor(group);
		return group;
	}
	
	/**
	 * Places the image so that pos is its centre, with its rotation origin at that centre.
	 */
	private Image addActorToGroup(Texture t, Vector2 size, Vector2 pos) {
		Image img = new Image(t);
		img.setSize(size.x, size.y);
		img.setPosition(pos.x - img.getWidth() / 2, pos.y - img.getHeight() / 2);
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		return img;
	}
	
	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
		// Keeps the stage camera on the centre of the 480×800 virtual area.
		stage.getCamera().position.x=240f;
		stage.getCamera().position.y=400f;
		stage.getCamera().update();
		// The drawing camera is sized to the window in pixels with y pointing up.
		camera.setToOrtho(false, width, height);
	}

	@Override
	public void hide() {
		// Everything is released on hide, and show() builds it all again.
		dispose();
	}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void dispose() {
		stage.dispose();
		// Everything else that show() made: the font, the ring and pin textures and the pixmaps.
		for(Disposable disposable : disposables) {
			disposable.dispose();
		}
		disposables.clear();
		drawableTexture.dispose();
	}

}
