/*
 * Applies the gameplay effects of contacts between entities in a Logic5 level. Only beginContact
 * acts: it reads the Entity stored as each body's user data, matches the pair of IDs in either
 * order, and then removes pickups, grants coins or power-ups through the Logic5 instance, or
 * knocks the player and an enemy apart. Entities leave through the planet's remove list and new
 * coins arrive through its add list, because Box2D does not allow the world to be changed inside
 * its callbacks. The current power-up mode decides which power-ups can be taken and how an enemy
 * hit plays out.
 */
package net.cyledex.games.logics.physics;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;

import net.cyledex.games.Constants;
import net.cyledex.games.Entity;
import net.cyledex.games.EntityEnemy2;
import net.cyledex.games.EntityPlayer;
import net.cyledex.games.Planet;
import net.cyledex.games.Renderer;
import net.cyledex.games.Textures;
import net.cyledex.games.logics.Logic;
import net.cyledex.games.logics.Logic5;

//Contact listener that handles the logic of collisions between objects
public class Logic5Physics implements ContactListener{
	
	/**
	 * Planet whose player is read and whose remove and add lists receive the changes.
	 */
	Planet planet;
	Logic5 logic;
	
	public Logic5Physics(Logic5 logic, Planet planet) {
		this.planet = planet;
		this.logic = logic;
	}
	
	//checks if a collision is detected between objects a and b (takes ID as an argument)
	boolean collisionBetween(int id1, int id2, Entity a, Entity b) {
		// True for either order: with a as the enemy and b as the player, (ID_PLAYER, ID_ENEMY)
		// matches through the second clause.
		return a.getID() == id1 && b.getID() == id2 || a.getID() == id2 && b.getID() == id1;
	}
	
	//returns the player of the two, or null if neither is a player
	Entity getPlayerCollider(Entity a, Entity b) {
		return a instanceof EntityPlayer ? a : (b instanceof EntityPlayer ? b : null);
	}
	
	//returns the non-player of the two, or null if both are players
	Entity getNoPlayerCollider(Entity a, Entity b) {
		// When neither entity is a player, a is returned.
		return a instanceof EntityPlayer ? (b instanceof EntityPlayer ? null : b) : a;
	}
	
	@Override
	public void beginContact(Contact contact) {
		Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();
        
        Entity objA = (Entity) fixtureA.getBody().getUserData();
        Entity objB = (Entity) fixtureB.getBody().getUserData();
       
        // Bodies with no entity as user data are ignored.
        if(objA != null && objB != null) {
        	
	        if(collisionBetween(Logic.ID_PLAYER, Logic5.ID_POWERUP_1, objA, objB)) {
	        	planet.addToRemoveList(getNoPlayerCollider(objA, objB));
	        	logic.enablePowerUp(Logic5.ID_POWERUP_1);
	        	
	        } else if(collisionBetween(Logic.ID_PLAYER, Logic5.ID_COIN, objA, objB)) {
	        	planet.addToRemoveList(getNoPlayerCollider(objA, objB));
	        	logic.setCoins(logic.getCoins() + 1);
	        	
	        } else if(collisionBetween(Logic.ID_PLAYER, Logic5.ID_ITEM_COIN, objA, objB)) {
	        	planet.addToRemoveList(getNoPlayerCollider(objA, objB));
	        	
	        	// One horizontal offset in [-2.5, 2.5) is drawn per pickup and shared by all 30
	        	// coins.
	        	float sx = (float) (Math.random() - 0.5) * 5;
	        	
	        	// spawn a wave of coins above the player, one every 100 ms
	        	for(int ii = 0; ii < 3 * 10; ii++) {
		        	// The player height is read at pickup, not when a task runs, so every coin is
		        	// placed relative to that moment. ii is copied into a final local because the
		        	// anonymous task can only capture final locals.
		        	final float sy = planet.getPlayer().getY();
		        	final int i = ii;
	            	Timer.schedule(new Task() {
						@Override
						public void run() {
							Entity.Builder entityBuilder = new Entity.Builder();
				        	entityBuilder.texture(Textures.coin);
				        	entityBuilder.stretchTexture(true);
				        	entityBuilder.renderOrder(2);
				        	// Coins weave sideways by 300 * sin(i / 5) and climb 100 per coin.
				        	// Coin 0 sits half a virtual screen above the player height, while
				        	// coin 29 is 2900 higher with an offset of 300 * sin(5.8), about -139.
				        	entityBuilder.pos((float)(sx * Constants.PIXELS_TO_METERS + 300 * Math.sin(i / 5f)), sy * Constants.PIXELS_TO_METERS + (Renderer.VIRTUAL_SCREEN_SIZE_Y / 2f) + i * 100);
				        	entityBuilder.size(48, 48);
				        	entityBuilder.id(Logic5.ID_COIN);
				        	entityBuilder.isSensor(true);
				        	entityBuilder.isStatic(true);
				        	
				        	// The tasks run on the render thread between frames; the coins join the
				        	// world through the add list at the end of the next step.
				        	planet.addToAddList(entityBuilder.buildBox());
						}
	            	}, ii * 0.1f);
	        	}
	        	
	        	
	        } else if(collisionBetween(Logic.ID_PLAYER, Logic5.ID_POWERUP_2, objA, objB) && logic.powerupmode != Logic5.POWERUP_MODE_BERSERKER) {
				// Reached only outside berserker mode; otherwise the contact falls through to the
				// later checks and this branch does not remove the power-up.
				planet.addToRemoveList(getNoPlayerCollider(objA, objB));
				logic.enablePowerUp(Logic5.ID_POWERUP_2);
	        	
	        } else if(collisionBetween(Logic.ID_PLAYER, Logic5.ID_POWERUP_3, objA, objB) && logic.powerupmode == Logic5.POWERUP_MODE_NO) {
	        	// Taken only when no power-up is active.
	        	planet.addToRemoveList(getNoPlayerCollider(objA, objB));
	        	logic.enablePowerUp(Logic5.ID_POWERUP_3);
	            
	        } else if(collisionBetween(Logic.ID_PLAYER, Logic5.ID_ENEMY, objA, objB)) {
	        	float vel_y = planet.getPlayer().body.getLinearVelocity().y;
	        	int rnd = (Math.random() - 0.5) > 0 ? 1 : -1;
	        	
	        	// The knock-back direction is a coin flip. For example, vel_y = -4 gives vel_x =
	        	// (1 - 4) * 2 * rnd = ±6; the player then gets (±6, about -3.08) and the enemy
	        	// gets (∓6, -8).
	        	float vel_x = (1f + vel_y) * 2 * rnd;
	        	
	        	// Berserker mode removes the enemy without any knock-back.
	        	if(logic.powerupmode == Logic5.POWERUP_MODE_BERSERKER) {
	        		planet.addToRemoveList(getNoPlayerCollider(objA, objB));
	        		
	        	} else {
	        		// The player is pushed back and the hit animation started only when no
	        		// power-up is active; other modes still knock the enemy away.
	        		if(logic.powerupmode == Logic5.POWERUP_MODE_NO) {
	        			getPlayerCollider(objA, objB).body.setLinearVelocity(vel_x, vel_y / 1.3f);
	        			getPlayerCollider(objA, objB).body.setAngularVelocity(0);
				  
						((EntityPlayer)planet.getPlayer()).getAnimations().startHit();
	        		}
	        	
	        		getNoPlayerCollider(objA, objB).body.setLinearVelocity(-vel_x, vel_y * 2);
	        		getNoPlayerCollider(objA, objB).body.setAngularVelocity(0);
	        	
	        		// An EntityEnemy2 is removed after its knock-back velocity has been set.
	        		if(getNoPlayerCollider(objA, objB) instanceof EntityEnemy2) {
	        			planet.addToRemoveList(getNoPlayerCollider(objA, objB));
	        		}
	        	}
				
	        } else  if(collisionBetween(Logic5.ID_ENEMY, Logic5.ID_ENEMY, objA, objB)) {
					
				}
        }
	}

	@Override
	public void endContact(Contact contact) {
		
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		
	}

}
