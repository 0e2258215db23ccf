/*
 * A plain data holder for one store: each field has an unchecked getter and setter, so unset
 * strings stay null and numbers stay zero.
 */
package com.ralrivia.australiangold.elements;

/**
 * One store of the store locator, with its distance in metres from Api.location at download time.
 */
public class Store {
    /**
     * id is an int here while Beach's id is a String; distance is whole metres.
     */
    private int id, distance;
    /**
     * zip and phone are Strings, so leading zeros and symbols are kept as given.
     */
    private String code, name, phone, email, address, city, zip;
    /**
     * Both stay 0.0 until set, and 0.0, 0.0 is a valid point, so an unset store cannot be told
     * apart by its coordinates.
     */
    private double latitude, longitude;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getZip() { return zip; }
    public void setZip(String zip) { this.zip = zip; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public int getDistance() { return distance; }
    public void setDistance(int distance) { this.distance = distance; }
}
