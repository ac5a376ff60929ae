/*
 * Runs a zero-gravity survival level: the player steers a spacecraft between a ceiling and a floor
 * while asteroids arrive from the right. Every 10000 planet time units without a loss,
 * currentLevel rises. step throws an asteroid whenever 1000 / currentLevel units have passed since
 * the last one. Leaving the square from -5 to 5 flags a loss, and 3000 units later loadLevel
 * rebuilds the scene.
 */
package net.cyledex.games.logics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;

import net.cyledex.games.Entity;
import net.cyledex.games.Planet;

public class Logic2 extends Logic{
	long startLevelTime = 0, lastThrowTime = 0;
	public Logic2(Planet planet) {
		super(planet);
		this.setCameraFollowPlayer( CAMERA_NO_FOLLOW );
		started = true;
		this.setWindowMode(W_MODE_GAME);
		planet.physicsWorld.setGravity(new Vector2(0, 0 ));		
	}

	/**
	 * Asteroids start at x = 800 with x speed in (-9, -6], y speed in [-2, 2), spin in [-10, 10)
	 * and a side from 16 to just under 48.
	 */
	void throwSomething(){
			float
			sx = (float)-( Math.random() + 2.0f ) * 3.0f,
			sy = (float)( Math.random() - 0.5f ) * 4.0f,
			rot = (float)( Math.random() - 0.5f ) * 20.0f,
			size = (float) ( Math.random() * 2.0f ) + 1.0f;
							
			Entity.Builder entityBuilder = new Entity.Builder();
			entityBuilder.texture( "asteroid.png" );
			entityBuilder.stretchTexture(true).renderOrder(0);
			entityBuilder.pos( 800, 0 );
			entityBuilder.rotation( rot );
			entityBuilder.size( 16 * size, 16 * size );
			entityBuilder.speed( sx, sy );
			entityBuilder.id( 1 );
			planet.addEntity( entityBuilder.buildBox() );
	}
	
	@Override
	public void loadLevel(int level){
		float player_size = 48, size_sides = 700;
		
		this.setLose(false);
		planet.clearEntities();		
		
		// Player
		{
			Entity.Builder entityBuilder = new Entity.Builder();
			entityBuilder.texture("spacecraft.png");
			entityBuilder.stretchTexture(true).renderOrder(0);
			entityBuilder.pos( -300, -150);
			entityBuilder.rotation( -90.0f );
			entityBuilder.size( player_size, player_size );
			entityBuilder.id( ID_PLAYER );
			planet.addEntity( entityBuilder.buildBox() );
		}
		
		
		// Boki
		{
			// Sufit
			Entity.Builder entityBuilder = new Entity.Builder();
			entityBuilder.texture("metal.png").stretchTexture(false).renderOrder(0);
			entityBuilder.pos( -size_sides / 2.0f, 210 );
			entityBuilder.size( size_sides, 64 );
			entityBuilder.isStatic(true);
			entityBuilder.id( 0 );
			planet.addEntity( entityBuilder.buildBox() );
			// Podłoże
			entityBuilder = new Entity.Builder();
			entityBuilder.texture("metal.png").stretchTexture(false).renderOrder(0);
			entityBuilder.pos( -size_sides / 2.0f, -274 );
			entityBuilder.size( size_sides, 64 );
			entityBuilder.isStatic(true);
			entityBuilder.id( 0 );
			planet.addEntity( entityBuilder.buildBox() );
		}
		
		// The level argument is ignored: currentLevel returns to 0 and the level clock restarts,
		// so no asteroids come until the first 10000 units pass.
		startLevelTime = planet.getTime();
		currentLevel = 0;
	}
	
	@Override
	void controls(){
		Entity player = planet.getPlayer();
		
			// Thrust is 0.15 along (-sin, cos) of the rotation, so rotation 0 pushes straight up
			// with (0, 0.15).
			float
			force_x = (float)-Math.sin( player.getRotation() ) * 0.15f,
			force_y = (float)Math.cos( player.getRotation() ) * 0.15f;
			
			// Turning accumulates: each step a key is held adds or removes 0.25 of stored angular
			// speed, so four steps of LEFT from rest give 1.0, which is then pushed to the body.
			if( Gdx.input.isKeyPressed(Keys.LEFT) ) 		{
				player.setAngularSpeed( player.getAngularSpeed() + 0.25f );
				player.body.setAngularVelocity( player.getAngularSpeed() ); }
			if( Gdx.input.isKeyPressed(Keys.RIGHT) )		{
				player.setAngularSpeed( player.getAngularSpeed() - 0.25f );
				player.body.setAngularVelocity( player.getAngularSpeed() ); }
			if( Gdx.input.isKeyPressed(Keys.UP) ) 			player.body.applyForceToCenter( force_x, force_y, true);
			if( Gdx.input.isKeyPressed(Keys.DOWN) ) 		player.body.applyForceToCenter(-force_x, -force_y, true);
	}
	
	
	@Override
	public void step(){
		float lose_limit = 5.0f;
		controls();
		// Przygotowanie poziomu, nastepny poziom
		if( ! isLose() && planet.getTime() - startLevelTime > 10000 )
		{	
			currentLevel++;
			startLevelTime = planet.getTime();
			
		}
		
		// Lose
		if( ( planet.entity.get(0).getY() < -lose_limit || 
			planet.entity.get(0).getY() > lose_limit || 
			planet.entity.get(0).getX() < -lose_limit || 
			planet.entity.get(0).getX() > lose_limit ) && !isLose() )
		{
			this.setLose(true);
			timer1.clear();
			timer2.clear();
			splashTime = planet.getTime();
		}
		
		// Level 1 throws every 1000 units and level 4 every 250; at level 0 nothing is thrown.
		if( currentLevel > 0 && planet.getTime() - lastThrowTime > 1000.0f / currentLevel )
		{
			throwSomething();
			lastThrowTime = planet.getTime();
		}
		
		if( isLose() && planet.getTime() - splashTime > 3000 )
			loadLevel( 0 );
	}
}
