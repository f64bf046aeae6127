/*
 * Declares an empty model class with no fields or methods.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.ToursListResponse;

public class ExtraInfo {
}
