/*
 * Holds a set of filter and sort choices and can be written to, and rebuilt from, an Android
 * Parcel. Most choices are strings, plus two int arrays for a date and a time. Each starts as
 * fixed text or a zero-filled array until a setter replaces it. writeToParcel and the Parcel
 * constructor must walk all twenty fields in exactly the same order, because a Parcel stores
 * values by position only. CREATOR is the hook the framework calls to rebuild an instance.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.TourList.Filter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class FilterResponse implements Parcelable {
    /**
     * Entry point for unparceling: createFromParcel delegates to the protected Parcel constructor,
     * and newArray only allocates a null-filled array of the requested size.
     */
    public static final Parcelable.Creator<FilterResponse> CREATOR = new Parcelable.Creator<FilterResponse>() {
        @Override
        public FilterResponse createFromParcel(Parcel in) {
            return new FilterResponse(in);
        }

        @Override
        public FilterResponse[] newArray(int size) {
            return new FilterResponse[size];
        }
    };
    /**
     * Each string field starts with fixed text such as "selected_rate", so a new instance returns
     * that text, not null, until its setter runs; the Parcel constructor overwrites every one of
     * them.
     */
    private String SELECTED_RATE = "selected_rate";
    private String SELECTED_DEPARTURE_TIME = "selected_departure_time";
    /**
     * Fare bounds are plain strings; this class does no parsing or range check on them.
     */
    private String SELECTED_FARE_START = "selected_fare_start";
    private String SELECTED_FARE_END = "selected_fare_end";
    private String SELECTED_BUS_LINE_ARRAY = "selected_bus_line";
    private String SELECTED_BUS_TYPE_ARRAY = "selected_bus_type";
    private String SELECTED_BUS_AMENITY_ARRAY = "selected_bus_amenity";
    /**
     * Start and end dates are separate strings kept alongside the three-int date array; nothing
     * here keeps the two forms consistent.
     */
    private String SELECTED_START_DATE = "selected_start_date";
    private String SELECTED_END_DATE = "selected_end_date";
    /**
     * Three ints, all 0 on a new instance; the Parcel constructor replaces the array with whatever
     * length was written.
     */
    private int[] SELECTED_DATE_ARRAY = new int[3];
    private String SELECTED_SERVICE = "selected_service";
    private String SELECTED_STATUS = "selected_status";
    private String SELECTED_ITINERARY = "selected_itinerary";
    private String SELECTED_BOOKING_REFERENCE_NUMBER = "selected_booking_reference_number";
    private String SELECTED_ITINERARY_NUMBER = "selected_itinerary_number";
    private String SELECTED_ITINERARY_NAME = "selected_itinerary_name";
    private String SELECTED_RATING_ORDER = "selected_rating_order";
    private String SELECTED_PRICE_ORDER = "selected_price_order";
    private String SELECTED_OPERATOR_ORDER = "selected_operator_order";
    /**
     * Two ints, zero-filled until set; parcelled last, after the operator-order string.
     */
    private int[] SELECTED_TIME_ARRAY = new int[2];

    /**
     * Empty constructor keeps every default set on the fields.
     */
    public FilterResponse() {
    }

    /**
     * Reads in the same sequence that writeToParcel writes. Swapping two reads would silently put
     * one field's value into another, and reading a string where an int array was written would
     * misread every value after it.
     */
    protected FilterResponse(Parcel in) {
        SELECTED_RATE = in.readString();
        SELECTED_DEPARTURE_TIME = in.readString();
        SELECTED_FARE_START = in.readString();
        SELECTED_FARE_END = in.readString();
        SELECTED_BUS_LINE_ARRAY = in.readString();
        SELECTED_BUS_TYPE_ARRAY = in.readString();
        SELECTED_BUS_AMENITY_ARRAY = in.readString();
        SELECTED_START_DATE = in.readString();
        SELECTED_END_DATE = in.readString();
        // createIntArray first reads the length written by writeIntArray, so this array keeps its
        // written size rather than the default three.
        SELECTED_DATE_ARRAY = in.createIntArray();
        SELECTED_SERVICE = in.readString();
        SELECTED_STATUS = in.readString();
        SELECTED_ITINERARY = in.readString();
        SELECTED_BOOKING_REFERENCE_NUMBER = in.readString();
        SELECTED_ITINERARY_NUMBER = in.readString();
        SELECTED_ITINERARY_NAME = in.readString();
        SELECTED_RATING_ORDER = in.readString();
        SELECTED_PRICE_ORDER = in.readString();
        SELECTED_OPERATOR_ORDER = in.readString();
        SELECTED_TIME_ARRAY = in.createIntArray();
    }

    /**
     * Returns the stored array itself, so writing into it changes this object's time selection.
     */
    public int[] getSELECTED_TIME_ARRAY() {
        return SELECTED_TIME_ARRAY;
    }

    /**
     * Stores the caller's array reference; later changes to that array show up here and in any
     * parcel written afterwards.
     */
    public void setSELECTED_TIME_ARRAY(int[] SELECTED_TIME_ARRAY) {
        this.SELECTED_TIME_ARRAY = SELECTED_TIME_ARRAY;
    }

    /**
     * 0 means no file descriptors are among the written values, which holds since only strings and
     * int arrays are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used; any change to this sequence needs the same change in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SELECTED_RATE);
        dest.writeString(SELECTED_DEPARTURE_TIME);
        dest.writeString(SELECTED_FARE_START);
        dest.writeString(SELECTED_FARE_END);
        dest.writeString(SELECTED_BUS_LINE_ARRAY);
        dest.writeString(SELECTED_BUS_TYPE_ARRAY);
        dest.writeString(SELECTED_BUS_AMENITY_ARRAY);
        dest.writeString(SELECTED_START_DATE);
        dest.writeString(SELECTED_END_DATE);
        // The date array goes between end date and service, so the constructor reads it at that
        // same point.
        dest.writeIntArray(SELECTED_DATE_ARRAY);
        dest.writeString(SELECTED_SERVICE);
        dest.writeString(SELECTED_STATUS);
        dest.writeString(SELECTED_ITINERARY);
        dest.writeString(SELECTED_BOOKING_REFERENCE_NUMBER);
        dest.writeString(SELECTED_ITINERARY_NUMBER);
        dest.writeString(SELECTED_ITINERARY_NAME);
        dest.writeString(SELECTED_RATING_ORDER);
        dest.writeString(SELECTED_PRICE_ORDER);
        dest.writeString(SELECTED_OPERATOR_ORDER);
        // Written last; a null array is stored as length -1 and read back as null.
        dest.writeIntArray(SELECTED_TIME_ARRAY);
    }

    /**
     * The getters and setters below pass values through unchanged; names such as
     * getSelectedFareStartValue differ from the field names but map one to one.
     */
    public String getSelectedRate() {
        return SELECTED_RATE;
    }

    public void setSelectedRate(String SELECTED_RATE) {
        this.SELECTED_RATE = SELECTED_RATE;
    }

    public String getSelectedDepartureTime() {
        return SELECTED_DEPARTURE_TIME;
    }

    public void setSelectedDepartureTime(String SELECTED_DEPARTURE_TIME) {
        this.SELECTED_DEPARTURE_TIME = SELECTED_DEPARTURE_TIME;
    }

    public String getSelectedFareStartValue() {
        return SELECTED_FARE_START;
    }

    public void setSelectedFareStartValue(String SELECTED_FARE_START) {
        this.SELECTED_FARE_START = SELECTED_FARE_START;
    }

    public String getSelectedFareEndValue() {
        return SELECTED_FARE_END;
    }

    public void setSelectedFareEndValue(String SELECTED_FARE_END) {
        this.SELECTED_FARE_END = SELECTED_FARE_END;
    }

    public String getSelectedBusLineArray() {
        return SELECTED_BUS_LINE_ARRAY;
    }

    public void setSelectedBusLineArray(String SELECTED_BUS_LINE_ARRAY) {
        this.SELECTED_BUS_LINE_ARRAY = SELECTED_BUS_LINE_ARRAY;
    }

    public String getSelectedBusTypeArray() {
        return SELECTED_BUS_TYPE_ARRAY;
    }

    public void setSelectedBusTypeArray(String SELECTED_BUS_TYPE_ARRAY) {
        this.SELECTED_BUS_TYPE_ARRAY = SELECTED_BUS_TYPE_ARRAY;
    }

    public String getSelectedBusAmenityArray() {
        return SELECTED_BUS_AMENITY_ARRAY;
    }

    public void setSelectedBusAmenityArray(String SELECTED_BUS_AMENITY_ARRAY) {
        this.SELECTED_BUS_AMENITY_ARRAY = SELECTED_BUS_AMENITY_ARRAY;
    }

    /**
     * Works on SELECTED_DATE_ARRAY and shares the array by reference, like the time-array
     * accessors.
     */
    public int[] getSelectedDate() {
        return SELECTED_DATE_ARRAY;
    }

    public void setSelectedDate(int[] SELECTED_DATE_ARRAY) {
        this.SELECTED_DATE_ARRAY = SELECTED_DATE_ARRAY;
    }

    public String getSelectedEndDate() {
        return SELECTED_END_DATE;
    }

    public void setSelectedEndDate(String SELECTED_END_DATE) {
        this.SELECTED_END_DATE = SELECTED_END_DATE;
    }

    public String getSelectedStartDate() {
        return SELECTED_START_DATE;
    }

    public void setSelectedStartDate(String SELECTED_START_DATE) {
        this.SELECTED_START_DATE = SELECTED_START_DATE;
    }

    /**
     * Static accessor returning the same CREATOR instance.
     */
    public static Creator<FilterResponse> getCREATOR() {
        return CREATOR;
    }

    public String getSelectedService() {
        return SELECTED_SERVICE;
    }

    public void setSelectedService(String SELECTED_SERVICE) {
        this.SELECTED_SERVICE = SELECTED_SERVICE;
    }

    public String getSelectedStatus() {
        return SELECTED_STATUS;
    }

    public void setSelectedStatus(String SELECTED_STATUS) {
        this.SELECTED_STATUS = SELECTED_STATUS;
    }

    public String getSelectedItinerary() {
        return SELECTED_ITINERARY;
    }

    public void setSelectedItinerary(String SELECTED_ITINERARY) {
        this.SELECTED_ITINERARY = SELECTED_ITINERARY;
    }

    public String getSelectedBookingReferenceNumber() {
        return SELECTED_BOOKING_REFERENCE_NUMBER;
    }

    public void setSelectedBookingReferenceNumber(String SELECTED_BOOKING_REFERENCE_NUMBER) {
        this.SELECTED_BOOKING_REFERENCE_NUMBER = SELECTED_BOOKING_REFERENCE_NUMBER;
    }

    public String getSelectedItineraryNumber() {
        return SELECTED_ITINERARY_NUMBER;
    }

    public void setSelectedItineraryNumber(String SELECTED_ITINERARY_NUMBER) {
        this.SELECTED_ITINERARY_NUMBER = SELECTED_ITINERARY_NUMBER;
    }

    public String getSelectedItineraryName() {
        return SELECTED_ITINERARY_NAME;
    }

    public void setSelectedItineraryName(String SELECTED_ITINERARY_NAME) {
        this.SELECTED_ITINERARY_NAME = SELECTED_ITINERARY_NAME;
    }

    public String getSelectedOperatorOrder() {
        return SELECTED_OPERATOR_ORDER;
    }

    public void setSelectedOperatorOrder(String SELECTED_OPERATOR_ORDER) {
        this.SELECTED_OPERATOR_ORDER = SELECTED_OPERATOR_ORDER;
    }

    public String getSelectedPriceOrder() {
        return SELECTED_PRICE_ORDER;
    }

    public void setSelectedPriceOrder(String SELECTED_PRICE_ORDER) {
        this.SELECTED_PRICE_ORDER = SELECTED_PRICE_ORDER;
    }

    public String getSelectedRatingOrder() {
        return SELECTED_RATING_ORDER;
    }

    public void setSelectedRatingOrder(String SELECTED_RATING_ORDER) {
        this.SELECTED_RATING_ORDER = SELECTED_RATING_ORDER;
    }

    /**
     * Builds a debug string; the date array goes through Arrays.toString, so its contents appear,
     * e.g. [0, 0, 0] on a new instance, rather than an array identity.
     */
    @Override
    public String toString() {
        return "FilterResponse{" +
                "SELECTED_RATE='" + SELECTED_RATE + '\'' +
                ", SELECTED_DEPARTURE_TIME='" + SELECTED_DEPARTURE_TIME + '\'' +
                ", SELECTED_FARE_START='" + SELECTED_FARE_START + '\'' +
                ", SELECTED_FARE_END='" + SELECTED_FARE_END + '\'' +
                ", SELECTED_BUS_LINE_ARRAY='" + SELECTED_BUS_LINE_ARRAY + '\'' +
                ", SELECTED_BUS_TYPE_ARRAY='" + SELECTED_BUS_TYPE_ARRAY + '\'' +
                ", SELECTED_BUS_AMENITY_ARRAY='" + SELECTED_BUS_AMENITY_ARRAY + '\'' +
                ", SELECTED_START_DATE='" + SELECTED_START_DATE + '\'' +
                ", SELECTED_END_DATE='" + SELECTED_END_DATE + '\'' +
                ", SELECTED_DATE_ARRAY=" + Arrays.toString(SELECTED_DATE_ARRAY) +
                ", SELECTED_SERVICE='" + SELECTED_SERVICE + '\'' +
                ", SELECTED_STATUS='" + SELECTED_STATUS + '\'' +
                ", SELECTED_ITINERARY='" + SELECTED_ITINERARY + '\'' +
                ", SELECTED_BOOKING_REFERENCE_NUMBER='" + SELECTED_BOOKING_REFERENCE_NUMBER + '\'' +
                ", SELECTED_ITINERARY_NUMBER='" + SELECTED_ITINERARY_NUMBER + '\'' +
                ", SELECTED_ITINERARY_NAME='" + SELECTED_ITINERARY_NAME + '\'' +
                ", SELECTED_RATING_ORDER='" + SELECTED_RATING_ORDER + '\'' +
                ", SELECTED_PRICE_ORDER='" + SELECTED_PRICE_ORDER + '\'' +
                ", SELECTED_OPERATOR_ORDER='" + SELECTED_OPERATOR_ORDER + '\'' +
                '}';
    }
}
