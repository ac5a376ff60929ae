/*
 * Stores a start point and an end point; shoot returns start minus end, so start (10, 5) and end
 * (4, 1) give (6, 4), then zeroes everything and disables shooting.
 */
package net.cyledex.games.controls;

public class TouchCannon {
	private float start_x, start_y, end_x, end_y;
	private boolean enabledToShoot = false;
	
	void init(){
		start_x = 0; start_y= 0; end_x = 0; end_y = 0; enabledToShoot = false;
	}
	
	public void start(float x, float y){ start_x = x; start_y = y; enabledToShoot = true; };
	public void energy(float x, float y){ end_x = x; end_y = y; };
	public float[] shoot(){ float[] ret = new float[]{ start_x - end_x, start_y - end_y}; init(); return ret; };
	public boolean isEnabledToShoot() {
		return enabledToShoot;
	}
}
