/*
 * Runs a falling-blocks level where coloured blocks drop from above at a rate that grows with the
 * level, and the player body is pinned to the pointer on each step. loadLevel builds the player, a
 * floor and two side walls, and installs a contact listener that scores or recolours the player
 * when the player separates from a block. step calls controls, spawns blocks on a timer kept in
 * lastThrowTime, and raises currentLevel every 10000 time units while the game is not lost. The
 * listener and step share playerColor, points and currentLevel.
 */
package net.cyledex.games.logics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

import net.cyledex.games.Constants;
import net.cyledex.games.Entity;
import net.cyledex.games.EntityColorBlock;
import net.cyledex.games.EntityPlayer;
import net.cyledex.games.Planet;
import net.cyledex.games.TextureManager;

public class Logic4 extends Logic {
	/**
	 * Time of the last level-up. It starts at 0 and loadLevel does not reset it, so the first
	 * raise counts from time zero.
	 */
	long startLevelTime = 0;
	long lastThrowTime = 0;
	
	/**
	 * Colour the player currently holds. The contact listener compares each block it leaves
	 * against this value and may replace it.
	 */
	int playerColor = EntityColorBlock.COLOR_GREEN;
	
	
	public Logic4(Planet planet) {
		super(planet);
		setCameraFollowPlayer(CAMERA_NO_FOLLOW);
		
		started = true;
		setWindowMode(Logic.W_MODE_GAME);
		
		// Weak downward gravity of one unit per second squared keeps the falling blocks slow.
		planet.physicsWorld.setGravity(new Vector2(0,-1));
	}
	
	void throwSomething()
	{
		float sx = 0;
		// sy lies in [-5, 0), so blocks start out moving downward; pos spreads the spawn x over
		// [-250, 250), and color picks one of 0 to 3.
		float sy = (float) (Math.random() - 1.0)  * 5;
		float pos = (float) (Math.random() - 0.5)  * 500;
		int color = (int) (Math.random() * 4);	
		
		Entity.Builder entityBuilder = new Entity.Builder();
		entityBuilder.stretchTexture(true);
		entityBuilder.renderOrder(0);
		entityBuilder.pos(pos, 300);
		entityBuilder.size(16, 16);
		entityBuilder.speed(sx, sy);
		EntityColorBlock colorBlock = entityBuilder.buildColorBlock();
		colorBlock.setColor(color);
		planet.addEntity(colorBlock);
	}
	
	
	@Override
	public void loadLevel(int level)
	{	
		float player_size = 32;
		win = false;
		setLose(false);
		playerColor = EntityColorBlock.COLOR_GREEN;	//The new player starts with the first colour
		planet.clearEntities();
		
		// add player
		{
			Entity.Builder entityBuilder = new Entity.Builder();
			entityBuilder.texture("me.png");
			entityBuilder.stretchTexture(true);
			entityBuilder.renderOrder(0);
			entityBuilder.pos(-200, -150);
			entityBuilder.size(player_size, player_size * 1.2f);
			planet.addEntity(entityBuilder.buildPlayer());
		}
	
		float size_sides = 600; 
		{
			Entity.Builder entityBuilder = new Entity.Builder();
			entityBuilder.texture("grey.png");
			entityBuilder.stretchTexture(true);
			entityBuilder.renderOrder(0);
			entityBuilder.pos(-size_sides /2, -274);
			entityBuilder.size(size_sides, 64);
			entityBuilder.isStatic(true);
			planet.addEntity(entityBuilder.buildBox());
		}
		{
			Entity.Builder entityBuilder = new Entity.Builder();
			entityBuilder.texture("grey.png");
			entityBuilder.stretchTexture(true);
			entityBuilder.renderOrder(0);
			entityBuilder.pos(-size_sides /2, -274);
			entityBuilder.size(64, size_sides);
			entityBuilder.isStatic(true);
			planet.addEntity(entityBuilder.buildBox());
		}
		{
			Entity.Builder entityBuilder = new Entity.Builder();
			entityBuilder.texture("grey.png");
			entityBuilder.stretchTexture(true);
			entityBuilder.renderOrder(0);
			// Works out to 236, which is the floor's x of -300 plus its 600 width minus this
			// wall's 64 width.
			entityBuilder.pos(-size_sides /2 + size_sides - 64, -274);
			entityBuilder.size(64, size_sides);
			entityBuilder.isStatic(true);
			planet.addEntity(entityBuilder.buildBox());
		}
		
		
		currentLevel = level;
        
        // This listener is set on every load and replaces the world's previous one. It acts in
        // endContact, so scoring happens when the player leaves a block, not when it first touches
        // it.
        planet.physicsWorld.setContactListener(new ContactListener() {
			@Override
			public void preSolve(Contact contact, Manifold oldManifold) {}
			@Override
			public void postSolve(Contact contact, ContactImpulse impulse) {}
			
			@Override
			public void endContact(Contact contact) {
				Fixture fixtureA = contact.getFixtureA();
	            Fixture fixtureB = contact.getFixtureB();
	            Entity objA = (Entity) fixtureA.getBody().getUserData();
	            Entity objB = (Entity) fixtureB.getBody().getUserData();
	            
	            EntityColorBlock rainObject = null;
	            EntityPlayer playerObject = null;
	            
	            if(objA instanceof EntityColorBlock) rainObject = (EntityColorBlock)objA;
	            if(objB instanceof EntityColorBlock) rainObject = (EntityColorBlock)objB;
	            
	            if(objA instanceof EntityPlayer) playerObject = (EntityPlayer)objA;
	            if(objB instanceof EntityPlayer) playerObject = (EntityPlayer)objB;
	               
	            if(playerObject!=null && rainObject != null)
	            {
	            	// A block of the same colour is collected for 10 points. A different block
	            	// hands its colour to the player, swaps the player texture to match, and costs
	            	// 5 points, floored at 0 (for example, 3 points become 0).
	            	if(rainObject.getColor() == playerColor)
	            	{
	            		planet.addToRemoveList(rainObject);
	            		points+=10;
	            	}
	            	else
	            	{
	            		playerColor = rainObject.getColor();
	            		planet.getPlayer().sprite.setTexture(TextureManager.getTextureObject(EntityColorBlock.getColorTextureIndex(playerColor)));

	            		points-=5;
	            		if(points<0) points = 0;
	            	}
	            }
	        
			}
			
			@Override
			public void beginContact(Contact contact) {}
		});
		
	}
	
	
	@Override
	void controls()
	{
		// Without a renderer there is no camera to unproject through, so the player is left where
		// it is.
		if(planet.getRenderer()!=null)
		{
			int x = Gdx.input.getX();
			int y = Gdx.input.getY();
			Vector3 touchPos = new Vector3(x,y,0);
			touchPos = planet.getRenderer().getCamera().unproject(touchPos);
			
			// Teleports the player to the pointer's world position, divided by PIXELS_TO_METERS
			// for the body, with the angle reset to 0. unproject has already turned the window
			// coordinates into camera coordinates.
			planet.getPlayer().body.setTransform(touchPos.x/Constants.PIXELS_TO_METERS, touchPos.y/Constants.PIXELS_TO_METERS, 0);
		}

	}

	@Override
	public void step() {
		controls();
		
		// throw something
		if (currentLevel>0 && (planet.getTime() - lastThrowTime > (1000/(float)currentLevel)) ) {
			throwSomething();
			lastThrowTime = planet.getTime();
		}
		
		if (!isLose() && planet.getTime() - startLevelTime > 10000) {
			currentLevel+=1;
			startLevelTime = planet.getTime();
			
		}
		
	}
}
