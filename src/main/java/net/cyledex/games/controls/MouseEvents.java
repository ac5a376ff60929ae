/*
 * Reports left-button or first-pointer presses; firstTouch returns true only on the first call
 * that sees a press while not dragging, then false until setDragging(false) clears the flag.
 */
package net.cyledex.games.controls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;

public class MouseEvents {
	private boolean dragging = false;
	
	public boolean firstTouch(){
		if( ! dragging  ) {
			dragging = ( Gdx.input.isButtonPressed(Buttons.LEFT) || Gdx.input.isTouched(0)  ); 
			return dragging;
		}
		return false;
	}
	
	public boolean isTouching(){
		return ( Gdx.input.isButtonPressed(Buttons.LEFT) || Gdx.input.isTouched(0)  ); 
	}

	public boolean isDragging() {
		return dragging;
	}

	public void setDragging( boolean val ) {
		dragging = val;
	}
}
