/*
 * Runs a gravity level in which the player box, pushed by arrow-key forces, must drop through a
 * narrow hole in the floor while blocks fly in from the sides. loadLevel clears the planet and
 * rebuilds player, walls and spawners. step runs the controls, detects a win or loss, and after a
 * pause of 3000 planet time units loads the next level or level 0. The timer tasks keep adding
 * entities in the background until a win or loss clears them.
 */
package net.cyledex.games.logics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer.Task;

import net.cyledex.games.AI;
import net.cyledex.games.Entity;
import net.cyledex.games.EntityBox;
import net.cyledex.games.Planet;

/*
 * Simple arcade
 */
public class Logic1 extends Logic {
	
	public Logic1(Planet planet) {
		super(planet);
		
		this.setCameraFollowPlayer( CAMERA_NO_FOLLOW );
		
		planet.physicsWorld.setGravity(new Vector2(0, -1 ));
	}
	
	/*
         * Loads a level. Higher levels spawn flying blocks more often
         * and add more obstacles.
	 */
	@Override
	public void loadLevel(int level){
		
		float player_size = 32;
		win = false;
		this.setLose(false);
		// The player is the first entity added after clearing; step and controls read it as entity
		// 0.
		planet.clearEntities();
		
		// Gracz
		{
			Entity.Builder entityBuilder = new Entity.Builder();
			entityBuilder.texture("me.png");
			entityBuilder.stretchTexture(true);
			entityBuilder.renderOrder(0);
			entityBuilder.pos( -300, -150);
			entityBuilder.size( player_size, player_size * 2 - 2);
			entityBuilder.id( ID_PLAYER );
			planet.addEntity( entityBuilder.buildBox() );
		}
		
		// The spawn interval is 5 / (level / 10) seconds: level 1 gives 50, level 10 gives 5,
		// level 20 gives 2.5; level 0 schedules nothing, and the first block comes after 1 second.
		if( level > 0  ) // Blocks flying in from the right
		timer1.scheduleTask( new Task(){

			@Override
			public void run() {
				// x speed falls in (-6, -4], so blocks head left; y speed falls in [-1, 1) and
				// spin in [-10, 10).
				float
				sx = (float)-( Math.random() + 2.0f ) * 2.0f,
				sy = (float)( Math.random() - 0.5f ) * 2.0f,
				rot = (float)( Math.random() - 0.5f ) * 20.0f;
								
				Entity.Builder entityBuilder = new Entity.Builder();
				entityBuilder.texture( "tex.png" );
				entityBuilder.stretchTexture(true);
				entityBuilder.renderOrder(0);
				entityBuilder.pos( 500, 0 );
				entityBuilder.size( 16, 16 );
				entityBuilder.speed( sx, sy ).rotation( rot );
				entityBuilder.id( ID_PLAYER );
				planet.addEntity( entityBuilder.buildBox() );
			} }, 1.0f, 5.0f / ( level / 10.0f ) );
		
		// From level 11 a second spawner mirrors the first from x = -500 with x speed in [4, 6),
		// using the same interval formula.
		if( level > 10  ) // Blocks flying in from the left
		timer2.scheduleTask( new Task(){

			@Override
			public void run() {
				float
				sx = (float)( Math.random() + 2.0f ) * 2.0f,
				sy = (float)( Math.random() - 0.5f ) * 2.0f,
				rot = (float)( Math.random() - 0.5f ) * 20.0f;
								
				Entity.Builder entityBuilder = new Entity.Builder();
				entityBuilder.texture("tex.png");
				entityBuilder.stretchTexture(true);
				entityBuilder.renderOrder(0);
				entityBuilder.pos( -500, 0 );
				entityBuilder.size( 16, 16 );
				entityBuilder.speed( sx, sy ).rotation( rot );
				entityBuilder.id( ID_PLAYER );
				planet.addEntity( entityBuilder.buildBox() );
			} }, 1.0f, 5.0f / ( level / 10.0f )  );
		
		// Moving platform
		if( level > 5  )  
		{
			Entity.Builder entityBuilder = new Entity.Builder();
			entityBuilder.texture("tex.png");
			entityBuilder.stretchTexture(true);
			entityBuilder.renderOrder(0);
			entityBuilder.pos( -64, 0  );
			entityBuilder.size( 128, 8 );
			entityBuilder.id(1);
			entityBuilder.isStatic(true);
			EntityBox staticBox = entityBuilder.buildBox();
			staticBox.setAI(AI.UP_AND_DOWN, -0.5f, 1.0f);
			planet.addEntity(staticBox );
		}
		
		// Boki
		{
			// Sufit
			float size_sides = 600;
			Entity.Builder entityBuilder = new Entity.Builder();
			entityBuilder.texture("me.png");
			entityBuilder.stretchTexture(true);
			entityBuilder.renderOrder(0);
			entityBuilder.pos( -size_sides / 2.0f, 180 );
			entityBuilder.size( size_sides, 64 );
			entityBuilder.isStatic(true);
			entityBuilder.id( 1 );
			planet.addEntity( entityBuilder.buildBox()  );
			// Boczna lewa
			entityBuilder = new Entity.Builder();
			entityBuilder.texture("me.png");
			entityBuilder.stretchTexture(true);
			entityBuilder.renderOrder(0);
			entityBuilder.pos( -size_sides / 2.0f, -210 );
			// Each lower side piece is 300 - 16 - 4 = 280 wide; the left one runs from -300 to -20
			// and the right one starts at 20, leaving a 40-wide hole for the 32-wide player.
			entityBuilder.size( ( size_sides / 2.0f -  player_size/2.0f - 4 ), 64 );
			entityBuilder.isStatic(true);
			entityBuilder.id( 1 );
			planet.addEntity( entityBuilder.buildBox()  );
			// Boczna prawa
			entityBuilder = new Entity.Builder();
			entityBuilder.texture("me.png");
			entityBuilder.stretchTexture(true);
			entityBuilder.renderOrder(0);
			entityBuilder.pos( player_size / 2.0f + 4, -210 );
			entityBuilder.size( ( size_sides / 2.0f -  player_size/2.0f - 4 ), 64 );
			entityBuilder.isStatic(true);
			entityBuilder.id( 1 );
			planet.addEntity( entityBuilder.buildBox()  );
			// Podłoże
			entityBuilder = new Entity.Builder();
			entityBuilder.texture("me.png");
			entityBuilder.stretchTexture(true);
			entityBuilder.renderOrder(0);
			// The floor sits 64 below the side pieces (-274 + 64 = -210), so whatever passes
			// through the hole lands on it.
			entityBuilder.pos( ( -size_sides / 2.0f ), -274 );
			entityBuilder.size( size_sides, 64 );
			entityBuilder.isStatic(true);
			entityBuilder.id( 1 );
			planet.addEntity( entityBuilder.buildBox() );
		}
		
		
		// Stored last, so step can advance with ++currentLevel after a win.
		currentLevel = level;
	}
	
        /*
         * Method for player control
         */
	@Override
	void controls(){
		// Each held arrow key applies a 0.1 force at the player's centre and wakes the body;
		// opposite keys cancel.
		if( Gdx.input.isKeyPressed(Keys.LEFT) ) 			planet.entity.get(ID_PLAYER).body.applyForceToCenter(-0.1f, 0, true);
		if( Gdx.input.isKeyPressed(Keys.RIGHT) ) 			planet.entity.get(ID_PLAYER).body.applyForceToCenter(0.1f, 0, true);
		if( Gdx.input.isKeyPressed(Keys.UP) ) 				planet.entity.get(ID_PLAYER).body.applyForceToCenter(0, 0.1f, true);
		if( Gdx.input.isKeyPressed(Keys.DOWN) ) 			planet.entity.get(ID_PLAYER).body.applyForceToCenter(0, -0.1f, true);
	}
	
        /*
         * Every step checks whether the player dropped into the hole (win)
         * or left the play area (lose), then kicks blocks that fell into
         * the hole back up.
         */
	@Override
	public void step(){
		// Entity 0 must stay within -5 to 5 on both axes.
		float lose_limit = 5.0f;
		controls();
		// Win
		if( planet.entity.get(0).getX() <= .09f &&
			planet.entity.get(0).getX() >= -.9f &&
			planet.entity.get(0).getY() <= -1.76f &&
			planet.entity.get(0).getY() >= -1.78f &&
			!win)
		{
			// Entered once per win, since the flag blocks re-entry; spawners stop and splashTime
			// starts the 3000-unit pause.
			win = true;
			timer1.clear();
			timer2.clear();
			splashTime = planet.getTime();
			// Enlarge floor
			Entity.Builder entityBuilder;
			float size_sides = 600;
			entityBuilder = new Entity.Builder();
			entityBuilder.texture("me.png");
			entityBuilder.stretchTexture(true);
			entityBuilder.renderOrder(0);
			// This full-width piece at -210 covers the hole before the player entity is removed.
			entityBuilder.pos( ( -size_sides / 2.0f ), -210 );
			entityBuilder.size( size_sides, 64 );
			entityBuilder.isStatic(true);
			entityBuilder.id( 1 );
			planet.addEntity( entityBuilder.buildBox() );
			
			// Remove player box
			planet.entity.remove(0);
		}
			
		// Lose
		if( ( planet.entity.get(0).getY() < -lose_limit || 
			planet.entity.get(0).getY() > lose_limit || 
			planet.entity.get(0).getX() < -lose_limit || 
			planet.entity.get(0).getX() > lose_limit ) && !isLose() )
		{
			// Flagged once; spawners stop and splashTime starts the pause before level 0 is
			// reloaded.
			this.setLose(true);
			timer1.clear();
			timer2.clear();
			splashTime = planet.getTime();
		}
		// Pauza między levelami
		if( win && planet.getTime() - splashTime > 3000 )
				loadLevel( ++currentLevel );
		
		// loadLevel resets both win and lose, so each of these reloads runs once per pause.
		if( isLose() && planet.getTime() - splashTime > 3000 )
			loadLevel( 0 );
		
		// Index 0 is skipped; every other moving entity below y = -2 with x between -1 and 1 gets
		// a new random velocity, with sx in (-1, 1], sy in [0, 2) and spin in [-10, 10).
		for( int i = 0; i < planet.entity.size(); i++ )
				if( i > 0 && !planet.entity.get(i).isStatic() )
				{
					if( planet.entity.get(i).getY() < -2.0f &&
						planet.entity.get(i).getX() > -1.0f && 
					    planet.entity.get(i).getX() < 1.0f )
					{
						float
						sx = (float)-( Math.random() - 0.5f ) * 2.0f,
						sy = (float)( Math.random() ) * 2.0f,
						rot = (float)( Math.random() - 0.5f ) * 20.0f;
						planet.entity.get(i).body.setLinearVelocity( sx, sy );
						planet.entity.get(i).body.setAngularVelocity( rot );
					}
				}
	}
}
