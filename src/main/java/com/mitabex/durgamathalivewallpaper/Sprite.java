/*
 * Holds the state of one drawn object as plain fields with getters and setters: a bitmap, its x
 * and y, an increment for each axis and an alpha. It has no behaviour of its own, so any movement
 * is done by whoever reads and sets these values.
 */
package com.mitabex.durgamathalivewallpaper;

import android.graphics.Bitmap;

/* 
 * Model class for moving objects.
 */
public class Sprite 
{
	private float x;
	private float y;
	private float xInc;
	private float yInc;
	private float yStart;
	/**
	 * Only the reference is kept, so a sprite shares its Bitmap with whoever set it, and recycling
	 * it elsewhere affects this sprite too.
	 */
	private Bitmap bitmap;
	/**
	 * Stored exactly as given; nothing limits it to 0 to 255.
	 */
	private int alpha;
	
	public int getAlpha()
	{
		return alpha;
	}
	
	public Bitmap getBitmap()
	{
		return bitmap;
	}
	
	public float getX()
	{
		return x;
	}
	
	public float getX_inc()
	{
		return xInc;
	}
	
	public float getY()
	{
		return y;
	}
	
	public float getY_inc()
	{
		return yInc;
	}
	
	/**
	 * Returns the value stored, so a caller can set and use it in one expression.
	 */
	public int setAlpha(int value)
	{
		alpha = value;
		return alpha;
	}
	
	public void setBitmap(Bitmap value)
	{
		bitmap = value;
	}
	
	public void setX(float value)
	{
		x = value;
	}
	
	public void setX_inc(float value)
	{
		xInc = value;
	}
	
	public void setY(float value)
	{
		y = value;
	}
	
	public void setY_inc(float value)
	{
		yInc = value;
	}
	
	public void setYstart(float value)
	{
		yStart = value;
	}
}
