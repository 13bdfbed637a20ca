package com.sylazo.cronometro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Splash screen shown for about two seconds before opening Principal.
 */
public class Presentacion extends Activity {

	private Typeface fuenteRegular;
	private TareaPresentacion tareaPresentacion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_presentacion);


		fuenteRegular = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");

		TextView textTitulo = (TextView) findViewById(R.id.textTitulo);
		textTitulo.setTypeface(fuenteRegular, Typeface.BOLD);
		tareaPresentacion = new TareaPresentacion();
		tareaPresentacion.execute();

	}

	@Override
	protected void onDestroy() {
		// Leaving or recreating the splash cancels its wait, so Principal is opened only once.
		tareaPresentacion.cancel(true);
		super.onDestroy();
	}

	public void iniciar() {
		Intent i = new Intent(this, Principal.class);
		startActivity(i);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
		// finish() removes the splash from the back stack, so pressing back in Principal does not
		// return here.
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_presentacion, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public class TareaPresentacion extends AsyncTask<Integer, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				// The wait runs off the UI thread. An interruption only ends it early, and
				// Principal is still opened unless the task was cancelled.
				Thread.sleep(2000);// poner 2 segundos
			} catch (InterruptedException e) {
			}
			return true;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			// onPostExecute runs on the UI thread, where the activity can be started.
			iniciar();
		}

	}

}
