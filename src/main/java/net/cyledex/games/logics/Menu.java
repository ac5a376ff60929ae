package net.cyledex.games.logics;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * UI holder; the stage stays null until setStage is called.
 */
public class Menu {
	Image img;
	Logic logic;
	
	Skin skin = null;
	
	private Stage stage = null;
    
	public Menu(Logic logic)
	{
		
	}
	
	public Stage getStage() {
		return stage;
	}

	public void setStage(Stage stage) {
		this.stage = stage;
	}
	
}
