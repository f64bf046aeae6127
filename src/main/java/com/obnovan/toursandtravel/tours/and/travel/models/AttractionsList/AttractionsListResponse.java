/*
 * Gson model of an attractions list reply, where each @SerializedName ties a JSON key to a field.
 * The getters and setters pass those fields through unchanged. The payload sits in data as Datum
 * entries, while success and the error fields describe the outcome.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.AttractionsList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttractionsListResponse {

    /**
     * Starts null, so a reply without a data key leaves getData returning null rather than an
     * empty list.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;
    @SerializedName("extraInfo")
    @Expose
    private ExtraInfo extraInfo;
    @SerializedName("dateStamp")
    @Expose
    private String dateStamp;
    /**
     * Error fields are typed Object, so Gson fills them with whatever JSON shape arrives, such as
     * a string, number, map or list.
     */
    @SerializedName("errorType")
    @Expose
    private Object errorType;
    /**
     * A JSON array of any element types; it stays null when the key is missing.
     */
    @SerializedName("errorCodes")
    @Expose
    private List<Object> errorCodes = null;
    @SerializedName("errorMessage")
    @Expose
    private Object errorMessage;
    @SerializedName("errorMessageText")
    @Expose
    private Object errorMessageText;
    @SerializedName("errorName")
    @Expose
    private Object errorName;
    /**
     * Boxed Boolean: an absent key leaves null, and unboxing that null throws
     * NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Primitive float: an absent key leaves 0, and a count such as 12 comes back as 12.0f.
     */
    @SerializedName("totalCount")
    @Expose
    private float totalCount;
    @SerializedName("vmid")
    @Expose
    private String vmid;
    @SerializedName("errorReference")
    @Expose
    private Object errorReference;

    public Object getErrorReference() {
        return errorReference;
    }

    public void setErrorReference(Object errorReference) {
        this.errorReference = errorReference;
    }

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public String getDateStamp() {
        return dateStamp;
    }

    public void setDateStamp(String dateStamp) {
        this.dateStamp = dateStamp;
    }

    public Object getErrorType() {
        return errorType;
    }

    public void setErrorType(Object errorType) {
        this.errorType = errorType;
    }

    public List<Object> getErrorCodes() {
        return errorCodes;
    }

    public void setErrorCodes(List<Object> errorCodes) {
        this.errorCodes = errorCodes;
    }

    public Object getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(Object errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Object getErrorName() {
        return errorName;
    }

    public void setErrorName(Object errorName) {
        this.errorName = errorName;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public float getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(float totalCount) {
        this.totalCount = totalCount;
    }

    public Object getErrorMessageText() {
        return errorMessageText;
    }

    public void setErrorMessageText(Object errorMessageText) {
        this.errorMessageText = errorMessageText;
    }

    public String getVmid() {
        return vmid;
    }

    public void setVmid(String vmid) {
        this.vmid = vmid;
    }
}
