/*
 * Base game object whose Builder collects settings that the constructor copies, then
 * attachToPlanet creates its sprite and a Box2D box body in planet.physicsWorld. Subclass step
 * methods read back the body, place the sprite, then call this step, which runs the AI. body and
 * sprite stay null until attachToPlanet or setSpriteData runs, so those must come before step or
 * render.
 */
package net.cyledex.games;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class Entity {
	/**
	 * Set by attachToPlanet; subclasses use it to add or remove entities.
	 */
	Planet planet;
	private float x;
	private float y;
	private float rotation;
	private float angularSpeed;
	
    /**
     * Null until setSpriteData or attachToPlanet creates it.
     */
    public Sprite sprite;
	private float size_x;
	private float size_y;
	/**
	 * Null until attachToPlanet; EntityDecal never creates one.
	 */
	public Body body;
	private boolean isStatic;
	boolean stretchTexture = false;
	boolean isSensor = false;
	int ID = -1;
	
	/**
	 * type starts at 0 (NOTHING), so step moves nothing until setAI is called.
	 */
	AI myAI = new AI();
	int renderOrder;
	float speed_x;
	float speed_y;
	float density;
	float friction;
	float restitution;
	
	Entity(Entity.Builder builder) {
    	this.setTextureIndex(TextureManager.obtainTexture(builder.img));
    	if (this.getTextureIndex() >= 0){
	    	this.stretchTexture = builder.stretchTexture;
	    	this.setX(builder.x);
	    	this.setY(builder.y);
	    	this.setSize_x(builder.size_x);
	    	this.setSize_y(builder.size_y);
	    	this.setStatic(false);
	    	this.renderOrder = builder.renderOrder;
	    	this.speed_x = builder.speed_x;
	    	this.speed_y = builder.speed_y;
	    	this.setAngularSpeed(builder.angularSpeed);
	    	this.setRotation(builder.rotation);
	    	this.density = builder.density;
	    	this.friction = builder.friction;
	    	this.restitution = builder.restitution;
	    	this.isStatic = builder.isStatic;
	    	this.isSensor = builder.isSensor;
	    	this.ID = builder.ID;
    	}
    }
	
	public boolean isSensor() {
		return isSensor;
	}

	public void setSensor(boolean isSensor) {
		this.isSensor = isSensor;
	}

	public void step() {
		myAI.step();
	}
	
	public void render(Batch batch){

	}
	
	/**
	 * Treats x, y as the sprite's center: x 200 with size_x 50 puts its left edge at 175. Unless
	 * stretching, the region is cut to the size, truncated, so 16.7 gives 16 texels.
	 */
	public void setSpriteData(){
		sprite = new Sprite(TextureManager.getTextureObject(getTextureIndex()));
		sprite.setPosition(getX() - getSize_x()/2, getY() - getSize_y()/2);
	    if (!stretchTexture){
	    	sprite.setRegionWidth((int) getSize_x());
	    	sprite.setRegionHeight((int) getSize_y());
	    }
	}
	
	/**
	 * Same placement as setSpriteData but keeps the existing sprite, so it needs one already
	 * built.
	 */
	public void setSpriteNewSize(){
		sprite.setPosition(getX() - getSize_x()/2, getY() - getSize_y()/2);
	    if (!stretchTexture){
	    	sprite.setRegionWidth((int) getSize_x());
	    	sprite.setRegionHeight((int) getSize_y());
	    }
	}
	
	/**
	 * Links the AI back to this entity, which its step dereferences; reversed keeps its current
	 * value.
	 */
	public void setAI(int AItype, float minBound, float maxBound){
		myAI.entity = this;
		myAI.type = AItype;
		myAI.minBound = minBound;
		myAI.maxBound = maxBound;
	}
	
	/**
	 * Builds the sprite as setSpriteData does, then a body whose center is (x + size/2) / 100
	 * meters. For x 200 and size_x 50 that is 2.25 m. Rotation is given in degrees and converted
	 * to radians.
	 */
	public void attachToPlanet(Planet planet){
		this.planet = planet;
		sprite = new Sprite(TextureManager.getTextureObject(getTextureIndex()));
		sprite.setPosition(getX() - getSize_x()/2, getY() - getSize_y()/2);
	    if (!stretchTexture){
	    	sprite.setRegionWidth((int) getSize_x());
	    	sprite.setRegionHeight((int) getSize_y());
	    }
	    
	    // Create our body definition
	    BodyDef groundBodyDef = new BodyDef();  
	    if (this.isStatic()){
	    	groundBodyDef.type = BodyDef.BodyType.StaticBody;
	    } else {
	    	groundBodyDef.type = BodyDef.BodyType.DynamicBody;
	    }
	    
	    groundBodyDef.position.set((this.getX() + this.getSize_x()/2) / Constants.PIXELS_TO_METERS, (this.getY() + this.getSize_y()/2)/ Constants.PIXELS_TO_METERS);

	    // Create a body from the definition and add it to the world
	    body = planet.physicsWorld.createBody(groundBodyDef);
	    // Sleeping is disabled, so the world keeps stepping the body even when it is at rest.
	    body.setSleepingAllowed(false);
	    body.setLinearVelocity(speed_x, speed_y);
	    body.setAngularVelocity(this.getAngularSpeed());
	    body.setTransform((this.getX() + this.getSize_x()/2) / Constants.PIXELS_TO_METERS, (this.getY() + this.getSize_y()/2)/ Constants.PIXELS_TO_METERS, (float) Math.toRadians(this.getRotation()));

	    // Create a polygon shape
	    PolygonShape groundBox = new PolygonShape();  
	    // setAsBox takes half-extents, so a 50-pixel width gives 0.25, a 0.5 m box.
	    groundBox.setAsBox((this.getSize_x()/2)/Constants.PIXELS_TO_METERS, (this.getSize_y()/2)/Constants.PIXELS_TO_METERS);  

	    // Create a fixture from our polygon shape and add it to our body  
	    FixtureDef fixtureDef = new FixtureDef();
	    fixtureDef.shape = groundBox;
	    fixtureDef.density = density;
	    fixtureDef.friction = friction;
	    fixtureDef.restitution = restitution;
	    fixtureDef.isSensor = this.isSensor;
	    fixtureDef.filter.categoryBits = Constants.PHYSICS_ENTITY;
	    // Fixtures collide with both physics entities and world entities.
	    fixtureDef.filter.maskBits = Constants.PHYSICS_ENTITY | Constants.WORLD_ENTITY;
	    
	    body.createFixture(fixtureDef);  

	    // The fixture has been created from the shape, so the shape's native memory is released
	    // here.
	    groundBox.dispose();  
	    // init_x and init_y keep the starting body center in meters.
	    this.setInit_x((this.getX() + this.getSize_x()/2)/Constants.PIXELS_TO_METERS);
	    init_y = (this.getY() + this.getSize_y()/2)/Constants.PIXELS_TO_METERS;
	    
        // Store a reference to this entity in the body's user data for collision handling.
        body.setUserData(this);  
	}
	
	public void setID(int ID){
		this.ID = ID;
	}
	
	public int getID(){
		return this.ID;
	}
	
	public void setStatic(boolean isStatic){
		this.isStatic = isStatic;
	}
	
	boolean getStatic(){
		return isStatic();
	}
	/**
	 * Each setter returns the builder for chaining; build methods pass it to a subclass
	 * constructor that only reads it, so one builder can make several entities, as EntityCar does.
	 */
	public static class Builder {
		
	    private String img = Textures.go;
	    private int renderOrder = 0;
	    private float x = 0;
	    private float y = 0;
	    private float size_x = 1;
	    private float size_y = 1;
	    private boolean stretchTexture = false;
	    private boolean isStatic = false;
	    private boolean isSensor = false;
	    private float speed_x = 0;
	    private float speed_y = 0;
	    private float rotation = 0;
	    private float angularSpeed = 0;
	    private float density = 0.1f;
	    private float restitution = 0.1f;
	    private float friction = 0f;
	    private int ID = -1;
	    
	    public Builder texture(String img) {
	        this.img = img;
	        return this;
	    }
	    public Builder stretchTexture(boolean st) {
	        this.stretchTexture = st;
	        return this;
	    }
	    public Builder renderOrder(int order) {
	        this.renderOrder = order;
	        return this;
	    }
	    public Builder pos(float x, float y) {
	        this.x = x;
	        this.y = y;
	        return this;
	    }
	    public Builder size(float x, float y) {
	        this.size_x = x;
	        this.size_y = y;
	        return this;
	    }
	    public Builder speed(float x, float y) {
	        this.speed_x = x;
	        this.speed_y = y;
	        return this;
	    }
	    public Builder rotation(float rotation) {
	        this.rotation = rotation;
	        return this;
	    }
	    public Builder angularSpeed(float angularSpeed) {
	        this.angularSpeed = angularSpeed;
	        return this;
	    }
	    public Builder density(float density) {
	        this.density = density;
	        return this;
	    }
	    public Builder restitution(float restitution) {
	        this.restitution = restitution;
	        return this;
	    }
	    public Builder friction(float friction) {
	        this.friction = friction;
	        return this;
	    }
	    public Builder isStatic(boolean isStatic) {
	        this.isStatic = isStatic;
	        return this;
	    }
	    public Builder isSensor(boolean isSensor) {
	        this.isSensor = isSensor;
	        return this;
	    }
	    public Builder id(int ID) {
	        this.ID = ID;
	        return this;
	    }

	    public EntityPlayer buildPlayer(){
	    	return new EntityPlayer(this);
	    }
	    
	    public EntityEnemy1 buildEnemy1(){
	    	return new EntityEnemy1(this);
	    }
	    
	    public EntityEnemy2 buildEnemy2(){
	    	return new EntityEnemy2(this);
	    }
	    
	    public EntityBox buildBox(){
	    	return new EntityBox(this);
	    }
	    
	    public EntityDecal buildDecal(){
	    	return new EntityDecal(this);
	    }
	    
	    public EntityCar buildCar(){
	    	return new EntityCar(this);
	    }
	    
	    public EntityColorBlock buildColorBlock(){
	    	return new EntityColorBlock(this);
	    }
	}
	
	public float getX() {
		return x;
	}
	public void setX(float x) {
		this.x = x;
	}
	public float getY() {
		return y;
	}
	public void setY(float y) {
		this.y = y;
	}
	public boolean isStatic() {
		return isStatic;
	}
	public float getRotation() {
		return rotation;
	}
	public void setRotation(float rotation) {
		this.rotation = rotation;
	}
	public float getAngularSpeed() {
		return angularSpeed;
	}
	public void setAngularSpeed(float angularSpeed) {
		this.angularSpeed = angularSpeed;
	}
	public int getTextureIndex() {
		return textureIndex;
	}
	public void setTextureIndex(int textureIndex) {
		this.textureIndex = textureIndex;
	}
	public float getSize_x() {
		return size_x;
	}
	public void setSize_x(float size_x) {
		this.size_x = size_x;
	}
	public float getSize_y() {
		return size_y;
	}
	public void setSize_y(float size_y) {
		this.size_y = size_y;
	}

	/**
	 * Index from TextureManager; a negative value makes the constructor skip copying builder
	 * fields.
	 */
	private int textureIndex;
	private float init_x;
	float init_y;
	public float getInit_x() {
		return init_x;
	}
	public void setInit_x(float init_x) {
		this.init_x = init_x;
	}
	

	/**
	 * Empty hook; EntityEnemy1 overrides it.
	 */
	public void die() {
	}
}
