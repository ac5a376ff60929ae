package net.cyledex.games.logics;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.cyledex.games.TextureManager;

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
		this.logic = logic;
	}
	
	/**
	 * Adds an image of the texture to the stage, in virtual screen pixels; a listener makes it a
	 * button.
	 */
	Image addImage(String texture, float x, float y, float width, float height, ClickListener listener) {
		Image image = new Image(TextureManager.getTextureObject(TextureManager.obtainTexture(texture)));
		image.setBounds(x, y, width, height);
		if (listener != null)
			image.addListener(listener);
		stage.addActor(image);
		return image;
	}
	
	public Stage getStage() {
		return stage;
	}

	public void setStage(Stage stage) {
		this.stage = stage;
	}
	
}
