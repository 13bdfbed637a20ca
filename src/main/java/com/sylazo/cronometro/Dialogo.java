/*
 * Shows the activity_dialogo layout; cerrar finishes it, taking a View so a layout click can call
 * it.
 */
package com.sylazo.cronometro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Pantalla que abre Temporizador cuando termina la cuenta atrás.
 */
public class Dialogo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialogo);
	}

	public void cerrar(View view) {
		finish();
	}
}
