/*
 * Wraps one Drawable and forwards drawing, sizing, state, level, alpha, filters and tint to it.
 * The constructor makes the wrapper the wrapped drawable's callback, so the wrapped drawable's
 * invalidate and schedule requests come back here and are passed on as this wrapper's own, letting
 * whatever hosts the wrapper redraw and animate it. Bounds set on the wrapper are copied onto the
 * wrapped drawable. Tint, hotspot and auto-mirroring go through DrawableCompat rather than direct
 * calls.
 */
package android.support.v7.b.a;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

public class a extends Drawable implements Drawable.Callback {
	/**
	 * The wrapped drawable; every forwarding method dereferences it, so it must be non-null once
	 * any of them runs.
	 */
	public Drawable a_3;

	public a(Drawable drawable) {
		if (this.a_3 != null) {
			this.a_3.setCallback(null);
		}

		this.a_3 = drawable;
		// A null drawable is stored as is and gets no callback registered.
		if (drawable != null) {
			drawable.setCallback(this);
		}
	}

	public void draw(Canvas canvas) {
		a_3.draw(canvas);
	}

	public int getChangingConfigurations() {
		return a_3.getChangingConfigurations();
	}

	public Drawable getCurrent() {
		return a_3.getCurrent();
	}

	public int getIntrinsicHeight() {
		return a_3.getIntrinsicHeight();
	}

	public int getIntrinsicWidth() {
		return a_3.getIntrinsicWidth();
	}

	public int getMinimumHeight() {
		return a_3.getMinimumHeight();
	}

	public int getMinimumWidth() {
		return a_3.getMinimumWidth();
	}

	public int getOpacity() {
		return a_3.getOpacity();
	}

	public boolean getPadding(Rect paramRect) {
		return a_3.getPadding(paramRect);
	}

	public int[] getState() {
		return a_3.getState();
	}

	public Region getTransparentRegion() {
		return a_3.getTransparentRegion();
	}

	/**
	 * Ignores which drawable asked and invalidates the wrapper, which hands the request to the
	 * wrapper's own callback.
	 */
	public void invalidateDrawable(Drawable drawable) {
		invalidateSelf();
	}

	public boolean isAutoMirrored() {
		return android.support.v4.graphics.drawable.DrawableCompat.isAutoMirrored(a_3);
	}

	public boolean isStateful() {
		return a_3.isStateful();
	}

	@Override
	public void jumpToCurrentState() {
		android.support.v4.graphics.drawable.DrawableCompat.jumpToCurrentState(a_3);
	}

	@Override
	protected void onBoundsChange(Rect paramRect) {
		// Keeps the wrapped bounds equal to the wrapper's, so draw paints over exactly the area
		// the host assigned.
		a_3.setBounds(paramRect);
	}

	@Override
	protected boolean onLevelChange(int level) {
		// The returned flag tells Drawable.setLevel whether to invalidate the wrapper.
		return a_3.setLevel(level);
	}

	public void scheduleDrawable(Drawable paramDrawable, Runnable paramRunnable, long paramLong) {
		scheduleSelf(paramRunnable, paramLong);
	}

	public void setAlpha(int paramInt) {
		a_3.setAlpha(paramInt);
	}

	public void setAutoMirrored(boolean paramBoolean) {
		android.support.v4.graphics.drawable.DrawableCompat.setAutoMirrored(a_3, paramBoolean);
	}

	public void setChangingConfigurations(int paramInt) {
		a_3.setChangingConfigurations(paramInt);
	}

	public void setColorFilter(ColorFilter paramColorFilter) {
		a_3.setColorFilter(paramColorFilter);
	}

	public void setDither(boolean paramBoolean) {
		a_3.setDither(paramBoolean);
	}

	public void setFilterBitmap(boolean paramBoolean) {
		a_3.setFilterBitmap(paramBoolean);
	}

	public void setHotspot(float paramFloat1, float paramFloat2) {
		android.support.v4.graphics.drawable.DrawableCompat.setHotspot(a_3, paramFloat1, paramFloat2);
	}

	public void setHotspotBounds(int left, int top, int right, int bottom) {
		android.support.v4.graphics.drawable.DrawableCompat.setHotspotBounds(a_3, left, top, right, bottom);
	}

	@Override
	public boolean setState(int[] paramArrayOfInt) {
		return a_3.setState(paramArrayOfInt);
	}

	public void setTint(int paramInt) {
		// Goes through DrawableCompat, which picks the call suited to the running API level.
		android.support.v4.graphics.drawable.DrawableCompat.setTint(a_3, paramInt);
	}

	public void setTintList(ColorStateList paramColorStateList) {
		android.support.v4.graphics.drawable.DrawableCompat.setTintList(a_3, paramColorStateList);
	}

	public void setTintMode(PorterDuff.Mode paramMode) {
		android.support.v4.graphics.drawable.DrawableCompat.setTintMode(a_3, paramMode);
	}

	public boolean setVisible(boolean paramBoolean1, boolean paramBoolean2) {
		return (super.setVisible(paramBoolean1, paramBoolean2)) || (a_3.setVisible(paramBoolean1, paramBoolean2));
	}

	public void unscheduleDrawable(Drawable paramDrawable, Runnable paramRunnable) {
		unscheduleSelf(paramRunnable);
	}
}
