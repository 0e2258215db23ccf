package com.ralrivia.australiangold.elements;

/**
 * One row of a store, beach or service list. image is a drawable resource, 0 when the row shows
 * imageUrl instead; store or beach is the element the row stands for.
 */
public class ListItemModel {
    private String title, description, imageUrl;
    private int image, distance;
    private Store store;
    private Beach beach;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public int getImage() { return image; }
    public void setImage(int image) { this.image = image; }
    public int getDistance() { return distance; }
    public void setDistance(int distance) { this.distance = distance; }
    public Store getStore() { return store; }
    public void setStore(Store store) { this.store = store; }
    public Beach getBeach() { return beach; }
    public void setBeach(Beach beach) { this.beach = beach; }
}
