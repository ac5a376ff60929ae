package net.cyledex.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import net.cyledex.games.logics.Logic;

public class Renderer {
    public static int VIRTUAL_SCREEN_SIZE_X = 1080; //Virtual screen size of 1080 x 1920
    public static int VIRTUAL_SCREEN_SIZE_Y = 1920;
    public static int FONT_SIZE = 48;

    private OrthographicCamera camera;  //The main game camera
    Pixmap px;
    Texture backgroundTexture = null;  //A texture for this planet background
    /**
     * This is computed once when the object is created and is not refreshed on resize.
     */
    float screenFactor = ((float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight()); //Screen proportions (W/H)
    private BitmapFont font;    //The font
    SpriteBatch batch;          //The batch who will draw all of our entities sprites, backgrounds, etc etc
    Viewport viewport;          //Our viewport

    Planet planet;      //Pointer to the planet this renderer will use



    /**
     *  Create the renderer object
     * @param planet the planet to render
     */
    Renderer( Planet planet){
        //Font loading ========================================================
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/kipe_font.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = FONT_SIZE;
        setFont(generator.generateFont(parameter));
        // The generator is only needed to build the font, and the generated BitmapFont stays
        // usable after dispose.
        generator.dispose();
        //Sprite batches Loading ===============================================
        batch = new SpriteBatch();
        //Camera and viewport loading ==========================================
        setCamera(new OrthographicCamera( Gdx.graphics.getWidth(),Gdx.graphics.getHeight()));
        // FitViewport keeps the 1080x1920 virtual area at its aspect ratio and letterboxes the
        // rest. resize must call update for it to take effect.
        viewport = new FitViewport( VIRTUAL_SCREEN_SIZE_X, VIRTUAL_SCREEN_SIZE_Y,getCamera());
        //===============================================================
        this.planet = planet;   //Save the pointer of the planet this renderer will render

        //Set the background for this planet
        if(planet.getLogic().getBackgroundTextureName().length()>0) {
            // A background loads only when the logic names a non-empty texture. Otherwise
            // backgroundTexture stays null and is skipped in render.
            backgroundTexture = TextureManager.getTextureObject(TextureManager.obtainTexture(planet.getLogic().getBackgroundTextureName()));
            backgroundTexture.setWrap(Texture.TextureWrap.Repeat,Texture.TextureWrap.Repeat);
        }
    }


    /**
     * Render the current planet entities
     */
    void render(){
        // Only one follow mode applies. A followed axis tracks the player in pixels plus the
        // logic's offset, and the other axis is pinned to 0. Any other mode leaves the camera
        // where it was.
        if (planet.getLogic().getCameraFollowPlayer() == Logic.CAMERA_FOLLOW_XY) {
            getCamera().position.set(planet.getPlayer().getX() * Constants.PIXELS_TO_METERS + planet.getLogic().getCameraFollowPlayer_offset_x(), planet.getPlayer().getY() * Constants.PIXELS_TO_METERS + planet.getLogic().getCameraFollowPlayer_offset_y(), 0); //Center the camera at player position
        }
        if (planet.getLogic().getCameraFollowPlayer() == Logic.CAMERA_FOLLOW_X) {
            getCamera().position.set(planet.getPlayer().getX() * Constants.PIXELS_TO_METERS + planet.getLogic().getCameraFollowPlayer_offset_x(), 0, 0); //Center the camera at player position
        }
        if (planet.getLogic().getCameraFollowPlayer() == Logic.CAMERA_FOLLOW_Y) {
            getCamera().position.set(0, planet.getPlayer().getY() * Constants.PIXELS_TO_METERS + planet.getLogic().getCameraFollowPlayer_offset_y(), 0); //Center the camera at player position
        }
        getCamera().update();   //Update the camera
        batch.setProjectionMatrix(getCamera().combined);    //Set combined

        //Render all the planet entities +++++++++++++++++++++++++++++++++++++++++++++
        batch.begin();          //Begin drawing
        //Backgrounds planet drawing. ---------------------------------
        float posB_x=0;
        float posB_y=0;
        //Calculate new position for background ----------------------------
        if (planet.getLogic().getCameraFollowPlayer() == Logic.CAMERA_FOLLOW_XY) {
             // This repeats the camera position, so the background moves with the camera and stays
             // fixed on screen.
             posB_x = planet.getPlayer().getX() * Constants.PIXELS_TO_METERS + planet.getLogic().getCameraFollowPlayer_offset_x();
             posB_y = planet.getPlayer().getY() * Constants.PIXELS_TO_METERS + planet.getLogic().getCameraFollowPlayer_offset_y();
        }
        if (planet.getLogic().getCameraFollowPlayer() == Logic.CAMERA_FOLLOW_X) {
            posB_x = planet.getPlayer().getX() * Constants.PIXELS_TO_METERS + planet.getLogic().getCameraFollowPlayer_offset_x();
        }
        if (planet.getLogic().getCameraFollowPlayer() == Logic.CAMERA_FOLLOW_Y) {
            posB_y = planet.getPlayer().getY() * Constants.PIXELS_TO_METERS + planet.getLogic().getCameraFollowPlayer_offset_y();
        }
        //Draw backgrounds --------------------------------------------------------
        if(backgroundTexture != null) {
                for(int i=0;i<1;i++){
                    // This draws a 1080x1920 texel region whose source origin is (1080, 1920).
                    // Repeat wrap makes the texture tile wherever that region goes past its size.
                    batch.draw(backgroundTexture,posB_x-backgroundTexture.getWidth()/2, posB_y-VIRTUAL_SCREEN_SIZE_Y/2, VIRTUAL_SCREEN_SIZE_X, VIRTUAL_SCREEN_SIZE_Y, VIRTUAL_SCREEN_SIZE_X, VIRTUAL_SCREEN_SIZE_Y);
                }

        }
        //Draw entities
        for(int ord=0;ord<10;ord++) {   //Treat order on Z axis
            for (int i = 0; i < planet.entity.size(); i++) {
                // The player is hidden while the menu window is shown before the logic has
                // started.
                if (planet.entity.get(i).renderOrder == ord && !(planet.entity.get(i) instanceof EntityPlayer && planet.getLogic().getWindowMode() == Logic.W_MODE_MENU && planet.getLogic().started==false))  //Draw all the entities on current level
                    planet.entity.get(i).render(batch);
            }
        }

        // Text is drawn last inside the same batch, so it sits above every entity.
        planet.getLogic().renderText(batch);
        batch.end();    //End drawing
        //===========================================================================================

        //Draw the stage of planet logic menu
        if ( planet.getLogic().getWindowMode() ==  Logic.W_MODE_MENU && planet.getLogic().getMenu() != null) {
            planet.getLogic().getMenu().getStage().act();
            planet.getLogic().getMenu().getStage().draw();
            Gdx.input.setInputProcessor(planet.getLogic().getMenu().getStage());
        }
        else if (planet.getLogic().getMenuInGame() != null) {
            // Whenever the menu is not shown, the in-game menu stage is drawn and receives input.
            planet.getLogic().getMenuInGame().getStage().act();
            planet.getLogic().getMenuInGame().getStage().draw();
            Gdx.input.setInputProcessor(planet.getLogic().getMenuInGame().getStage());
        }
    }


    //================================================================================================================
    //Resize the window, to apply screen changes as modes etc etc =====================================================
    //================================================================================================================
    public void resize(int w, int h) {
        viewport.update(w, h);

        if ( planet.getLogic().getMenu() != null)
            planet.getLogic().getMenu().getStage().getViewport().update(w, h);
        if ( planet.getLogic().getMenuInGame() != null)
            planet.getLogic().getMenuInGame().getStage().getViewport().update(w, h);
    }

    //================================================================================================================
    public OrthographicCamera getCamera() {
        return camera;
    }
    public void setCamera(OrthographicCamera camera) {
        this.camera = camera;
    }
    public BitmapFont getFont() {
        return font;
    }
    public void setFont(BitmapFont font) {
        this.font = font;
    }
}
