/*
 * Empty Gson target for extraInfo; any keys inside it are ignored.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.AttractionsList;

public class ExtraInfo {

}
