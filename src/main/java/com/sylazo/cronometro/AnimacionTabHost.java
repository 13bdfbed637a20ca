package com.sylazo.cronometro;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TabHost;

/**
 * Clase que se encarga gestionar las animaciones del TabHost al ser pulsagos o
 * despalazando.
 */
public class AnimacionTabHost implements TabHost.OnTabChangeListener {
	private static final int ANIMATION_TIME = 240;
	private View previousView;
	private View currentView;
	private GestureDetector gestureDetector;
	private TabHost tabHost;
	private int currentTab;
	private Principal principal;

	public AnimacionTabHost(Principal principal, TabHost tabHost) {
		this.tabHost = tabHost;
		this.principal = principal;
		// Seeded with the view shown at construction so the first tab change has a view to slide
		// out.
		this.previousView = tabHost.getCurrentView();
		
		// Gesture detection
		gestureDetector = new GestureDetector(principal.getBaseContext(), new MyGestureDetector());
		tabHost.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns false, letting the TabHost handle the event, when the detector reports
				// it consumed it, and true otherwise.
				return !gestureDetector.onTouchEvent(event);
			}
		});
	}

	/**
	 * Metodo que se llama cuando cambia la pestaña del TabHost
	 */
	@Override
	public void onTabChanged(String tabId) {
		currentView = tabHost.getCurrentView();
		// Direction comes from comparing the new index with currentTab, which starts at 0. A
		// higher index slides the old view out to the left and brings the new one in from the
		// right.
		if (tabHost.getCurrentTab() > currentTab) {
			previousView.setAnimation(outToLeftAnimation());
			currentView.setAnimation(inFromRightAnimation());
		} else {
			previousView.setAnimation(outToRightAnimation());
			currentView.setAnimation(inFromLeftAnimation());
		}
		// These two assignments must follow the animations, because they make the new tab the
		// reference for the next change.
		previousView = currentView;
		currentTab = tabHost.getCurrentTab();

		ImageView iv;
		// Every tab icon is first reset to its off drawable, then only the selected one is
		// switched on below. Only indexes 0 to 2 have drawables, so any other tab keeps its image.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			iv = (ImageView) tabHost.getTabWidget().getChildAt(i)
					.findViewById(R.id.imageView);
			switch (i) {
			case 0:
				iv.setImageDrawable(principal.getBaseContext().getResources()
						.getDrawable(R.drawable.tap1_off));
				break;
			case 1:
				iv.setImageDrawable(principal.getBaseContext().getResources()
						.getDrawable(R.drawable.tap2_off));
				break;
			case 2:
				iv.setImageDrawable(principal.getBaseContext().getResources()
						.getDrawable(R.drawable.tap3_off));
				break;
			}
		}
		iv = (ImageView) tabHost.getTabWidget()
				.getChildAt(tabHost.getCurrentTab()).findViewById(R.id.imageView);
		switch (tabHost.getCurrentTab()) {
		case 0:
			iv.setImageDrawable(principal.getBaseContext().getResources()
					.getDrawable(R.drawable.tap1_on));
			break;
		case 1:
			iv.setImageDrawable(principal.getBaseContext().getResources()
					.getDrawable(R.drawable.tap2_on));
			break;
		case 2:
			iv.setImageDrawable(principal.getBaseContext().getResources()
					.getDrawable(R.drawable.tap3_on));
			break;
		}

		// visualizarPublicidad is called every time tab index 2 becomes current.
		if (tabHost.getCurrentTab() == 2) {
			principal.visualizarPublicidad();
		}
	}
	
	/**
	 * Metodo que obtiene la animacion de entrada desde la derecha
	 */
	private Animation inFromRightAnimation() {
		// With RELATIVE_TO_PARENT, 1.0 is one full parent width, so the view starts just past the
		// right edge and ends in place.
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		return setProperties(inFromRight);
	}
	
	/**
	 * Metodo que obtiene la animacion de salida hacia la derecha
	 */
	private Animation outToRightAnimation() {
		Animation outToRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT,  +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		return setProperties(outToRight);
	}
	
	/**
	 * Metodo que obtiene la animacion de entrada desde la izquierda
	 */
	private Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		return setProperties(inFromLeft);
	}
	
	/**
	 * Metodo que obtiene la animacion de salida hacia la izquierda
	 */
	private Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		return setProperties(outtoLeft);
	}

	/**
	 * Metodo que establece las propiedades de la animacion
	 * 
	 * @param animation
	 *            animacion seleccionada
	 * @return devuelve la animacion con sus propiedades ya adjuntadas
	 */
	private Animation setProperties(Animation animation) {
		// All four slides share 240 ms and the accelerate interpolator, so the leaving and
		// entering views move in step.
		animation.setDuration(ANIMATION_TIME);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}
	
	/**
	 * Clase que permite obtener el desplazamiento que realiza el usuario en el TabHost
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		private static final int SWIPE_MIN_DISTANCE = 120;
		private static final int SWIPE_MAX_OFF_PATH = 250;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;

		private int maxTabs;
		
		public MyGestureDetector() {
			// Read once when the detector is built, so tabs added later cannot be reached by
			// swiping.
			maxTabs = tabHost.getTabContentView().getChildCount();
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A fling that drifts more than 250 px vertically is ignored as a scroll.
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				return false;

			// right to left swipe .. go to next tab page
			int newTabPage=0;
			// A swipe to the left (start x more than 120 px right of end) faster than 200 px/s
			// goes to the next tab.
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				newTabPage = currentTab + 1;
			}

			// left to right swipe .. go to prev tab page
			else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				newTabPage = currentTab - 1;
			}
			else return false;

			//set animation is done in tabChangeListener
			if (newTabPage >= 0 && newTabPage<=maxTabs-1){
				tabHost.setCurrentTab(newTabPage);
				return super.onFling(e1, e2, velocityX, velocityY);
			}
			else{
				return false;
			}
		}
	}
}
