/*
 * Base class holding the state that Logic1, Logic2 and Logic3 share: level and timing counters,
 * win and lose flags, spawn timers, camera, control and window modes, menus and background texture
 * name. Its own step, loadLevel, controls and renderText do nothing. The subclasses override step,
 * loadLevel and controls, and their step methods call controls first. They then compare
 * planet.getTime() against splashTime to wait 3000 units before reloading after a loss.
 */
package net.cyledex.games.logics;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Timer;

import net.cyledex.games.Planet;

public class Logic {
	/**
	 * CAMERA_FOLLOW_XY equals the bitwise OR of CAMERA_FOLLOW_X and CAMERA_FOLLOW_Y; ID_PLAYER is
	 * the index at which Logic1 reads the player from planet.entity.
	 */
	public static int 
		C_MODE_GFORCE = 1,
		C_MODE_SWIPE = 2,
		CAMERA_NO_FOLLOW = 0,
		CAMERA_FOLLOW_X = 1,
		CAMERA_FOLLOW_Y = 2,
		CAMERA_FOLLOW_XY = 3,
		W_MODE_MENU = 1,
		W_MODE_OPTIONS = 2,
		W_MODE_GAME = 3,
		ID_PLAYER = 0;
	  
	/**
	 * Value of planet.getTime() when a win or loss began.
	 */
	long splashTime;
	int currentLevel = 0, points = 0, pointsOnPreviousStep = 0;
	
	public boolean started = false;
	boolean win = false;
	private boolean lose = false;
	/**
	 * Logic1 schedules repeating spawn tasks on timer1 and timer2; Logic1 and Logic2 clear both on
	 * a win or loss.
	 */
	Timer timer1 = new Timer(), timer2 = new Timer(), timer3 = new Timer();
	
	private int cameraFollowPlayer = CAMERA_NO_FOLLOW;
	private float cameraFollowPlayer_offset_x = 0.0f, cameraFollowPlayer_offset_y = 0.0f;
	Planet planet;
	boolean texturesRepeat = false;
	private int controlMode = C_MODE_GFORCE, windowMode = W_MODE_MENU;
	private String backgroundTextureName = "";
	private Menu menu = null, menuInGame = null;
	
	Logic(Planet planet){
		this.planet = planet;
	}
	
	public void step(){ }
	public void loadLevel( int id ){ }
	void controls(){}
	public void renderText(SpriteBatch spriteBatch) {}
	
	public int getControlMode() {
		return controlMode;
	}

	public void setControlMode(int controlMode) {
		this.controlMode = controlMode;
	}

	public int getCameraFollowPlayer() {
		return cameraFollowPlayer;
	}

	public void setCameraFollowPlayer(int cameraFollowPlayer) {
		this.cameraFollowPlayer = cameraFollowPlayer;
	}
	
	public float getCameraFollowPlayer_offset_x() {
		return cameraFollowPlayer_offset_x;
	}

	public void setCameraFollowPlayer_offset_x(float cameraFollowPlayer_offset_x) {
		this.cameraFollowPlayer_offset_x = cameraFollowPlayer_offset_x;
	}

	public float getCameraFollowPlayer_offset_y() {
		return cameraFollowPlayer_offset_y;
	}

	public void setCameraFollowPlayer_offset_y(float cameraFollowPlayer_offset_y) {
		this.cameraFollowPlayer_offset_y = cameraFollowPlayer_offset_y;
	}

	public boolean isLose() {
		return lose;
	}

	public void setLose(boolean lose) {
		this.lose = lose;
	}

	public Menu getMenu() {
		return menu;
	}

	public void setMenu( Menu menu ) {
		this.menu = menu;
	}
	
	public Menu getMenuInGame() {
		return menuInGame;
	}

	public void setMenuInGame( Menu menu ) {
		this.menuInGame = menu;
	}
	
	public int getWindowMode() {
		return windowMode;
	}

	public void setWindowMode(int windowMode) {
		this.windowMode = windowMode;
	}

	public String getBackgroundTextureName() {
		return backgroundTextureName;
	}

	public void setBackgroundTextureName(String backgroundTextureName) {
		this.backgroundTextureName = backgroundTextureName;
	}
	
}
