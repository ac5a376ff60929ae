package net.cyledex.games;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import net.cyledex.games.logics.Logic1;
import net.cyledex.games.logics.Logic2;
import net.cyledex.games.logics.Logic3;
import net.cyledex.games.logics.Logic4;

/**
 * The game: one planet, stepped and drawn every frame. Mode 5 is the KIPE game the planet starts
 * with; modes 1 to 4 replace its logic.
 */
public class KipeGame extends ApplicationAdapter {
    private final int mode;   //Game mode, 1 to 5
    Planet planet;      //The planet being played

    public KipeGame(int mode){
        this.mode = mode;
    }

    @Override
    public void create(){
        planet = new Planet();
        if (mode != 5) {
            // Logic5Physics would take the walls of the other modes, with ID 1, for pick-ups.
            planet.physicsWorld.setContactListener(null);
            if (mode == 1) planet.setLogic(new Logic1(planet));
            if (mode == 2) planet.setLogic(new Logic2(planet));
            if (mode == 3) planet.setLogic(new Logic3(planet));
            if (mode == 4) planet.setLogic(new Logic4(planet));
            planet.getLogic().loadLevel(0);
        }
        // The renderer reads the logic's background when made, so it comes last.
        planet.setRenderer(new Renderer(planet));
    }

    @Override
    public void render(){
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        planet.step();
        planet.getRenderer().render();
    }

    @Override
    public void resize(int width, int height){
        planet.getRenderer().resize(width, height);
    }
}
