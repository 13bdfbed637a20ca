/*
 * Holds one lap row: its position, its total and lap times as display text, and a long count kept
 * with them.
 */
package com.sylazo.cronometro;

public class ItemsBaseVueltas {
    /**
     * Read by ItemAdapterVueltas as ready-made text, so they must already be formatted.
     */
    private String tiempoTotal,tiempoVuelta;
    private int posicion;
    /**
     * Not read by the adapter; it sits beside the display texts for other callers.
     */
    private long milisegundos;

    public ItemsBaseVueltas(int posicion,String tiempoTotal, String tiempoVuelta,long milisegundos) {
        this.posicion=posicion;
        this.tiempoTotal = tiempoTotal;
        this.tiempoVuelta = tiempoVuelta;
        this.milisegundos=milisegundos;
    }

    public String getTiempoTotal() {
        return tiempoTotal;
    }

    public void setTiempoTotal(String tiempoTotal) {
        this.tiempoTotal = tiempoTotal;
    }

    public String getTiempoVuelta() {
        return tiempoVuelta;
    }

    public void setTiempoVuelta(String tiempoVuelta) {
        this.tiempoVuelta = tiempoVuelta;
    }

    public int getPosicion() {
        return posicion;
    }

    public void setPosicion(int posicion) {
        this.posicion = posicion;
    }

    public long getMilisegundos() {
        return milisegundos;
    }

    public void setMilisegundos(long milisegundos) {
        this.milisegundos = milisegundos;
    }
}
