package com.obnovan.toursandtravel.tours.and.travel.models.WorlContainer;

/**
 * An image of the destinations database.
 */
public class DatabaseImageModel {

}
