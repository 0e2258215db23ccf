/*
 * A plain data holder for one beach: each field has a getter and setter with no checks, so a new
 * Beach keeps null strings and zero coordinates and distance until they are set.
 */
package com.ralrivia.australiangold.elements;

/**
 * One beach of the feed, with its distance in metres from Api.location at download time.
 */
public class Beach {
    /**
     * id is a String here, unlike Store's int id, and socialRank is kept as one unparsed String.
     */
    private String id, name, address, logoUrl, coverUrl, socialRank;
    private double latitude, longitude;
    /**
     * Whole metres; the beach list shows them as 662m below a kilometre and as 1.21Km above.
     */
    private int distance;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getLogoUrl() { return logoUrl; }
    public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public String getSocialRank() { return socialRank; }
    public void setSocialRank(String socialRank) { this.socialRank = socialRank; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public int getDistance() { return distance; }
    public void setDistance(int distance) { this.distance = distance; }
}
