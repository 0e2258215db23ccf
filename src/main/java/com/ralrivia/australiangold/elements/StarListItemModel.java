package com.ralrivia.australiangold.elements;

/**
 * One rating row: stars filled out of totalStars, with a title, a description and an image
 * resource (or an image URL when image is 0).
 */
public class StarListItemModel {
    private String title, description, imageUrl;
    private int image, stars, totalStars;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public int getImage() { return image; }
    public void setImage(int image) { this.image = image; }
    public int getStars() { return stars; }
    public void setStars(int stars) { this.stars = stars; }
    public int getTotalStars() { return totalStars; }
    public void setTotalStars(int totalStars) { this.totalStars = totalStars; }
}
