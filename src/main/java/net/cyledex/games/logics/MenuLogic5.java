/*
 * Builds the main menu of Logic5 on a stage fitted to the virtual screen: a logo that takes no
 * clicks, and three buttons whose clicks drive the logic. Go loads level 0 only when no run has
 * started, then shows the game window. The control button flips between tilt and swipe control and
 * swaps its own picture to match. Exit ends the application.
 */
package net.cyledex.games.logics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;

import net.cyledex.games.Renderer;
import net.cyledex.games.TextureManager;
import net.cyledex.games.Textures;

/**
 * Main menu of Logic5: the logo, go, the control mode and exit.
 */
public class MenuLogic5 extends Menu {
	Image go, controlMode, exit;

	public MenuLogic5(final Logic5 logic) {
		super(logic);
		// The positions and sizes below are in virtual-screen pixels, with y counted up from the
		// bottom.
		setStage(new Stage(new FitViewport(Renderer.VIRTUAL_SCREEN_SIZE_X, Renderer.VIRTUAL_SCREEN_SIZE_Y)));
		
		img = addImage(Textures.logo1, 140, 1250, 800, 450, null);
		go = addImage(Textures.go, 290, 850, 500, 250, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The first go, and a go after a lost run, start a fresh level; after a pause the
				// run goes on.
				if (!logic.started)
					logic.loadLevel(0);
				logic.setWindowMode(Logic.W_MODE_GAME);
			}
		});
		controlMode = addImage(Textures.gyro, 390, 550, 300, 200, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The picture shows the mode just chosen: gyro, unless the click switched to
				// swipe.
				String texture = Textures.gyro;
				if (logic.getControlMode() == Logic.C_MODE_GFORCE) {
					logic.setControlMode(Logic.C_MODE_SWIPE);
					texture = Textures.swipe;
				} else {
					logic.setControlMode(Logic.C_MODE_GFORCE);
				}
				// controlMode is read from the field, which is set before any click can arrive.
				controlMode.setDrawable(new TextureRegionDrawable(TextureManager.getTextureObject(TextureManager.obtainTexture(texture))));
			}
		});
		exit = addImage(Textures.exit, 390, 250, 300, 200, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.exit();
			}
		});
	}
}
