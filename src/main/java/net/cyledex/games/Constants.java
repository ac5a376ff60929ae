/*
 * Pixel-to-meter scale and Box2D collision category bits for entity fixtures.
 */
package net.cyledex.games;

public class Constants {
	public static final float PIXELS_TO_METERS = 100f;
	public static final short PHYSICS_ENTITY = 0x0001;	// 0001
	public static final short WORLD_ENTITY = 0x0002;	// 0010
}
