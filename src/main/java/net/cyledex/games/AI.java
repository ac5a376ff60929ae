/*
 * Moves an entity's physics body back and forth between minBound and maxBound, along x for
 * SIDE_AND_SIDE or along y for UP_AND_DOWN. It reverses direction once the coordinate passes a
 * bound, and any other type does nothing.
 */
package net.cyledex.games;

public class AI {
	
	Entity entity;
	public static int NO_AI = -1;
	public static int NOTHING = 0;
	public static int SIDE_AND_SIDE = 1;
	public static int UP_AND_DOWN = 2;
	int type;
	boolean reversed;
	float minBound;
	float maxBound;
	
	/**
	 * Each call shifts x by 0.1 or y by 0.01, and sets the angle to a sine of that coordinate.
	 * With bounds 1..3 and x at 2, x falls below 1, then rises past 3. entity is only set by
	 * setAI.
	 */
	void step(){
		if (type == SIDE_AND_SIDE) {
			if (!reversed){
				entity.body.setTransform(entity.getX() - 0.1f, entity.getY(), (float) (Math.sin(entity.getX()/100f) * 25));
			} else {
				entity.body.setTransform(entity.getX() + 0.1f, entity.getY(), (float) (Math.sin(entity.getX()/100f) * 25));
			}
			if (entity.getX() < minBound){
				reversed = true;
			}
			if (entity.getX() > maxBound){
				reversed = false;
			}
		} else if (type == UP_AND_DOWN) {
			if (!reversed){
				entity.body.setTransform(entity.getX(), entity.getY() - 0.01f, (float) (Math.sin(entity.getY()/100f) * 465));
			} else {
				entity.body.setTransform(entity.getX(), entity.getY() + 0.01f, (float) (Math.sin(entity.getY()/100f) * 465));
			}
			if (entity.getY() < minBound){
				reversed = true;
			}
			if (entity.getY() > maxBound){
				reversed = false;
			}
		}
	}
}
