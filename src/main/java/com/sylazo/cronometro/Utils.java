/*
 * Every method works through the Context given to the constructor, which compartirTextoVueltas
 * also uses to start the chooser activity.
 */
package com.sylazo.cronometro;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Utilidades de Principal: saber si un servicio de la aplicación está activo, dar formato a un
 * tiempo y compartir el texto de las vueltas.
 */
public class Utils {

	private Context context;

	public Utils(Context context) {
		this.context = context;
	}

	public boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Compares fully qualified class names with each service the system reports and stops at
		// the first match; an empty list gives false.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Milisegundos como horas, minutos, segundos y centésimas de dos dígitos, p. ej. 65430 da
	 * "00:01:05.43".
	 */
	public String formatTiempo(long milisegundos) {
		DecimalFormat df = new DecimalFormat("00");
		// Integer division splits the value; % 1000 / 10 drops the last millisecond digit instead
		// of rounding, so 65439 also ends in 43, and from 100 hours the hours take three digits.
		return df.format(milisegundos / 3600000) + ":" + df.format(milisegundos % 3600000 / 60000) + ":"
				+ df.format(milisegundos % 60000 / 1000) + "." + df.format(milisegundos % 1000 / 10);
	}

	public void compartirTextoVueltas(List<ItemsBaseVueltas> vueltas) {
		StringBuilder texto = new StringBuilder();
		for (ItemsBaseVueltas vuelta : vueltas) {
			// One line per lap: position, '# ', total, a space, lap time and a newline.
			texto.append(vuelta.getPosicion()).append("# ").append(vuelta.getTiempoTotal()).append(" ")
					.append(vuelta.getTiempoVuelta()).append("\n");
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, texto.toString());
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.cronometro)));
	}
}
