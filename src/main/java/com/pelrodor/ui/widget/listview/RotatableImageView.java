/*
 * An ImageView that loads a rotate animation from a resource when it is built. showStartAnim makes
 * it visible and starts the rotation, and hideFinishAnim hides it and clears the rotation. show
 * and hide only change visibility and leave any running animation in place.
 */
package com.pelrodor.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.pelrodor.R;

public class RotatableImageView extends ImageView {
	
	private RotateAnimation anim;

	public RotatableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RotatableImageView (Context context) {
		super(context);
		init();
	}
	
	private void init() {
		// The cast requires the animation resource's root to be a rotate element; anything else,
		// such as a set, throws ClassCastException while the view is built.
		anim = (RotateAnimation)AnimationUtils.loadAnimation(getContext(), R.anim.rotatable_imageview_anim);
	}

	public void show(){
		setVisibility(View.VISIBLE);
	}
	
	public void showStartAnim() {
		setVisibility(View.VISIBLE);
		startAnimation(anim);		
	}
	
	public void hide() {
		setVisibility(View.GONE);
	}
	
	public void hideFinishAnim() {
		setVisibility(View.GONE);
		clearAnimation();
	}
	
}
