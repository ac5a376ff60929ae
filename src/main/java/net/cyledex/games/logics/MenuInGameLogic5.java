package net.cyledex.games.logics;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FitViewport;

import net.cyledex.games.Renderer;
import net.cyledex.games.Textures;

/**
 * In-game menu of Logic5: one back button in the top right corner, beside the texts.
 */
public class MenuInGameLogic5 extends Menu {
	Image back;

	public MenuInGameLogic5(final Logic5 logic) {
		super(logic);
		setStage(new Stage(new FitViewport(Renderer.VIRTUAL_SCREEN_SIZE_X, Renderer.VIRTUAL_SCREEN_SIZE_Y)));
		
		back = addImage(Textures.back, Renderer.VIRTUAL_SCREEN_SIZE_X - 180, Renderer.VIRTUAL_SCREEN_SIZE_Y - 180, 160, 160, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A lost run is over: the menu's sky scrolls on from the height reached, and the
				// next go loads a new level. Mid-run the menu pauses the world.
				if (logic.isLose())
					logic.started = false;
				logic.setWindowMode(Logic.W_MODE_MENU);
			}
		});
	}
}
