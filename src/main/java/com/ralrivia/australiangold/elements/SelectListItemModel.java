package com.ralrivia.australiangold.elements;

import android.widget.SeekBar;

/**
 * One slider row: value out of maxValue, the label of the current value as description, and the
 * listener that the row's SeekBar reports to.
 */
public class SelectListItemModel {
    private String title, description;
    private int image, value, maxValue;
    private SeekBar.OnSeekBarChangeListener listener;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getImage() { return image; }
    public void setImage(int image) { this.image = image; }
    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }
    public int getMaxValue() { return maxValue; }
    public void setMaxValue(int maxValue) { this.maxValue = maxValue; }
    public SeekBar.OnSeekBarChangeListener getListener() { return listener; }
    public void setListener(SeekBar.OnSeekBarChangeListener listener) { this.listener = listener; }
}
