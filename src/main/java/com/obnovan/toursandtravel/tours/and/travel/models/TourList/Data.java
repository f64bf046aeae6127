package com.obnovan.toursandtravel.tours.and.travel.models.TourList;

/**
 * Storage of the tours a list screen has loaded.
 */
public class Data {

}
