package net.cyledex.games;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

import net.cyledex.games.logics.Logic;
import net.cyledex.games.logics.Logic5;

public class Planet{
    private Logic logic;        //Reference to logic instance
    private Entity player;       //The player entity
    private Renderer renderer;  //Render on this planet

    public List<Entity> entity=new ArrayList<Entity>();     //All entities in current planet
    List<Entity> entitiesToRemove = new ArrayList<Entity>();        //Entities to be removed at end of cycle
    List<Entity> entitiesToAdd = new ArrayList<Entity>();           //Entities to be added at end of cycle
    private long time=0;    //Real time on game
    public World physicsWorld;  //Reference to the box2d world


   /**
    * Planet constructor
    */
    Planet(){
        setTime(System.currentTimeMillis());

        // Zero gravity, and bodies are allowed to sleep.
        physicsWorld = new World(new Vector2(0.0F, 0.0F), true);  //Create the new box2d world
        setLogic(new Logic5(this));
        // Level 0 loads in the constructor, so its entities exist before any Renderer is attached.
        getLogic().loadLevel(0);

    }

    /**
     * Attaches a new entity to the planet. The first entity added becomes the player.
     */
    public void addEntity(Entity ent){
        ent.attachToPlanet(this);
        entity.add(ent);
        // The player is whichever entity lands in an empty list. After clearEntities the next
        // entity added becomes the player again.
        if(entity.size()==1)
            setPlayer(ent);
    }

    /**
     * Remove an entity from the planet, destroying its joints and body
     */
    void removeEntity(Entity ent){
        if(ent!=null) {
            if (ent.body != null) {
                // Each destroyJoint removes that joint from the body's joint list, so index 0 is
                // always the next joint. The loop ends when the list is empty.
                while (ent.body.getJointList().size > 0) {
                    physicsWorld.destroyJoint(ent.body.getJointList().get(0).joint);
                }
                physicsWorld.destroyBody(ent.body); //Destroy the body
                ent.body.setUserData(null);
                ent.body = null;
                entity.remove(ent); //Remove from ArrayList
            } else entity.remove(ent);
        }
    }

    public void clearEntities(){
        Array<Body> bodies = new Array<Body>();
        physicsWorld.getBodies(bodies);
        // Every body in the world is destroyed, not only those held by entities, and no entity
        // keeps its destroyed body. The pending add and remove lists are kept.
        for(Body bod : bodies){
            ((Entity) bod.getUserData()).body = null;   //Every body is an entity's
            physicsWorld.destroyBody(bod);  //Destroy the body
        }
        entity.clear();
    }
    /**
     * Add the entity reference into ArrayList entitiesToRemove.
     * This ArrayList will be then checked when step, to remove al entities marked to be removed.
     */
    public void addToRemoveList(Entity ent){
        entitiesToRemove.add(ent);
    }

    /**
     * Add the entity reference into ArrayList entitiesToAdd.
     * This ArrayList will be then checked when step, to add al entities marked to be added.
     */
    public void addToAddList(Entity ent){
        entitiesToAdd.add(ent);
    }


   //Returns a reference to the current planet box2d world
    World getPhysicsWorld() {
        return this.physicsWorld;
    }

    /*
    Remove all the entities stored on array entitiesToRemove
     */
    void removeEntitiesMarked(){
        for(int etr=0; etr<entitiesToRemove.size();etr++){
            // die runs before removeEntity, while the entity is still listed and has its last
            // position. A duplicate mark calls die again. The second removeEntity finds no body
            // and the list removal does nothing.
            entitiesToRemove.get(etr).die();
            removeEntity(entitiesToRemove.get(etr));
        }
        entitiesToRemove.clear();  //Clean the ArrayList entitiesToRemove for next cycle
    }

    /*
    Add all the entities stored on ArrayList entitiesToAdd
     */
    void addEntitiesMarked(){
        for(int etr=0; etr<entitiesToAdd.size();etr++)
            addEntity(entitiesToAdd.get(etr));
        entitiesToAdd.clear(); //Clean ArrayList for next cycle
    }

    /**
     * Performs a step on current planet
     */
    void step(){
        setTime(System.currentTimeMillis());    //Update time variable
        // Physics, entity steps and logic freeze only while the menu window is shown after the
        // logic has started. Marked removals and additions still run every frame.
        if ( getLogic().getWindowMode() !=  Logic.W_MODE_MENU || !logic.started) {
            // The step is a fixed 1/60 s regardless of real elapsed time, with 6 velocity and 2
            // position iterations.
            physicsWorld.step(1 / 60f, 6, 2);   //Step the box2d engine
            for (int i = 0; i < entity.size(); i++) {
                entity.get(i).step();  //Perform an individual step for every entity of our planet
            }
            getLogic().step();  //Perform planet logic
        }
        // Removal runs before addition, and both run after the world step and entity loop, so
        // those loops never see the list change.
        removeEntitiesMarked();     //Remove all the entities marked to be removed at the end of cycle
        addEntitiesMarked();        //Add all the entities marked to be added at the end of cycle
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Entity getPlayer() {
        return player;
    }

    public void setPlayer(Entity player) {
        this.player = player;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public Logic getLogic() {
        return logic;
    }

    public void setLogic(Logic logic) {
        this.logic = logic;
    }
}
