/*
 * Builds a zero-gravity, top-down driving world once, in the constructor: a car that the camera
 * follows and a row of 400 walled rooms, each with two loose metal blocks. loadLevel only records
 * the level and restarts its clock. step drives the car from the arrow keys and raises the level
 * every 10000 planet time units; the throw timer is only tracked here.
 */
package net.cyledex.games.logics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;

import net.cyledex.games.Entity;
import net.cyledex.games.EntityCar;
import net.cyledex.games.Planet;

public class Logic3 extends Logic{
	long startLevelTime = 0, lastThrowTime = 0;
	public Logic3(Planet planet) {
		super(planet);
		
		float size_sides = 700.0f;
				
		this.setCameraFollowPlayer( CAMERA_FOLLOW_XY );
		started = true;
		this.setWindowMode(W_MODE_GAME);
		planet.physicsWorld.setGravity(new Vector2(0, 0 ));
		
		// Set background
		this.setBackgroundTextureName( "mosaic.png" );

		planet.clearEntities();		
		
		// Player car
		{
			Entity.Builder entityBuilder = new Entity.Builder();
			entityBuilder.texture("car.png").stretchTexture(false).renderOrder(1);
			entityBuilder.pos( -300, -150);
			entityBuilder.size( 36.0f, 68.0f );
			entityBuilder.rotation( -90.0f );
			entityBuilder.id( 1 );
			// controls casts planet.getPlayer() to EntityCar, so the player must be this car.
			planet.addEntity( entityBuilder.buildCar() );
		}
		
		
		// Boki
		for( int i= 0; i < 20 * 20; i++ )
	  {
			Entity.Builder entityBuilder = new Entity.Builder();
			// One builder is reused for all six walls, so texture, static flag and id carry over
			// and only pos and size change.
			entityBuilder.texture("wall.png").stretchTexture(false).renderOrder(1).id(1).isStatic(true);
			
			entityBuilder.pos( (-size_sides / 2.0f) + i * ( size_sides / 4.0f + size_sides ), 64 );
			entityBuilder.size( 64, size_sides );
			planet.addEntity( entityBuilder.buildBox() );
			
			entityBuilder.pos( (-size_sides / 2.0f) + i * ( size_sides / 4.0f + size_sides ) + size_sides - 64, 64 );
			entityBuilder.size( 64, size_sides );
			planet.addEntity( entityBuilder.buildBox() );
			
			entityBuilder.pos( (-size_sides / 2.0f) + i * ( size_sides / 4.0f + size_sides ), 0 );
			entityBuilder.size( size_sides, 64 );
			planet.addEntity( entityBuilder.buildBox() );
			
			// The second trio places vertical walls at y = -175 - 700 = -875 and a horizontal wall
			// at y = -175.
			entityBuilder.pos( (-size_sides / 2.0f) + i * ( size_sides / 4.0f + size_sides ), -size_sides / 4.0f - size_sides );
			entityBuilder.size( 64, size_sides );
			planet.addEntity( entityBuilder.buildBox() );
			
			entityBuilder.pos( (-size_sides / 2.0f) + i * ( size_sides / 4.0f + size_sides ) + size_sides - 64, -size_sides / 4.0f - size_sides );
			entityBuilder.size( 64, size_sides );
			planet.addEntity( entityBuilder.buildBox() );
			
			entityBuilder.pos( (-size_sides / 2.0f) + i * ( size_sides / 4.0f + size_sides ), -size_sides / 4.0f );
			entityBuilder.size( size_sides, 64 );
			planet.addEntity( entityBuilder.buildBox() );
			
			// Some blocks
			for( int j = 0; j < 2; j++ )
			{
				// Block side falls in [8, 48), x offset in [0, 500) from the room start, and y in
				// [-114, -14), which is [-50, 50) shifted down by 64.
				float
					blockSize = (float) ( ( Math.random() + 0.20f ) * 40 ),
					blockPos = (float) ( Math.random() * 500 ),
					blockPos_y = (float) ( ( Math.random() - 0.5f ) * 100 );
				
				Entity.Builder cityBuilder = new Entity.Builder();
				cityBuilder.texture("metal.png").stretchTexture(true).renderOrder(1);
				cityBuilder.id(1);
				cityBuilder.friction(0.90f);
				cityBuilder.pos( (-size_sides / 2.0f) + i * ( size_sides / 4.0f + size_sides ) + blockPos, blockPos_y - 64.0f );
				cityBuilder.size( blockSize, blockSize );
				planet.addEntity( cityBuilder.buildBox() );				
			}
		}
		
		
	}
	
	@Override
	public void loadLevel(int level){
		currentLevel = level;
		
		startLevelTime = planet.getTime();
	}
	
	@Override
	public void controls(){
		EntityCar player = (EntityCar) planet.getPlayer();
		
			float
			force_x = (float)-Math.sin( player.getRotation() ) * 0.15f,
			force_y = (float)Math.cos( player.getRotation() ) * 0.15f;
			
			// Steering is only stored on the car, growing or shrinking by 0.15 for each step a key
			// is held.
			if( Gdx.input.isKeyPressed(Keys.LEFT) ) 		player.setSteering( player.getSteering() + 0.15f );
			if( Gdx.input.isKeyPressed(Keys.RIGHT) )		player.setSteering( player.getSteering() - 0.15f );
			// Thrust is 0.15 along the car's rotation, computed as in Logic2.
			if( Gdx.input.isKeyPressed(Keys.UP) ) 			player.body.applyForceToCenter( force_x, force_y, true);
			if( Gdx.input.isKeyPressed(Keys.DOWN) ) 		player.body.applyForceToCenter(-force_x, -force_y, true);
	}
	
	
	@Override
	public void step(){
		controls();
		
		// Przygotowanie poziomu, nastepny poziom
		if( planet.getTime() - startLevelTime > 10000 )
		{	
			// loadLevel keeps the world and only bumps the level and resets the clock, so this
			// fires every 10000 units.
			loadLevel( ++currentLevel );
			
		}
		
		if( currentLevel > 0 && planet.getTime() - lastThrowTime > 1000.0f / currentLevel )
		{
			lastThrowTime = planet.getTime();
		}
		
		if( isLose() && planet.getTime() - splashTime > 3000 )
			loadLevel( 0 );
	}
}
