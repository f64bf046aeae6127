/*
 * Empty class for the filter-categories extraInfo object, with no fields.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.FilterCategories;

public class ExtraInfo {

}
