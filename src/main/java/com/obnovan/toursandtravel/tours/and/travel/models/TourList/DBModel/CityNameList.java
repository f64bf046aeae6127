/*
 * Plain holder for a city row: a prefix, an integer map_location_id and a small_image string. The
 * fields are package-private and carry no Gson annotations, so they are filled through the setters
 * or by direct access.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.TourList.DBModel;

public class CityNameList {

    String prefix;
    int map_location_id;
    String small_image;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public int getMap_location_id() {
        return map_location_id;
    }

    public void setMap_location_id(int map_location_id) {
        this.map_location_id = map_location_id;
    }

    public String getSmall_image() {
        return small_image;
    }

    public void setSmall_image(String small_image) {
        this.small_image = small_image;
    }
}
