package com.ralrivia.australiangold.elements;

/**
 * The current weather and UV index, filled by the home screen's download. Until then the texts
 * are empty and the icon code matches none, so the 'other weather' icon shows.
 */
public class Meteo {
    private String icon = "", description = "", longDescription = "", locality = "";
    private int temperature, uv;

    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getLongDescription() { return longDescription; }
    public void setLongDescription(String longDescription) { this.longDescription = longDescription; }
    public String getLocality() { return locality; }
    public void setLocality(String locality) { this.locality = locality; }
    public int getTemperature() { return temperature; }
    public void setTemperature(int temperature) { this.temperature = temperature; }
    public int getUV() { return uv; }
    public void setUV(int uv) { this.uv = uv; }
}
