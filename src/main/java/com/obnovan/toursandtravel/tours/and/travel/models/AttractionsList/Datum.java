/*
 * One attraction as Gson reads it from an attractions list answer; each field takes the JSON key
 * named in its @SerializedName. Values arrive either by parsing or through the setters below.
 * Primitive fields keep 0 or false when their key is absent, while String fields stay null. So a
 * missing text can be told apart from an empty one, but a missing number cannot be told apart from
 * zero.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.AttractionsList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One attraction of an attractions list answer.
 */
public class Datum {

    @SerializedName("sortOrder")
    @Expose
    private int sortOrder;
    @SerializedName("currencyCode")
    @Expose
    private String currencyCode;
    @SerializedName("webURL")
    @Expose
    private String webURL;
    @SerializedName("merchantCancellable")
    @Expose
    private boolean merchantCancellable;
    @SerializedName("bookingEngineId")
    @Expose
    private String bookingEngineId;
    @SerializedName("primaryGroupId")
    @Expose
    private int primaryGroupId;
    @SerializedName("available")
    @Expose
    private boolean available;
    @SerializedName("productUrlName")
    @Expose
    private String productUrlName;
    @SerializedName("primaryDestinationUrlName")
    @Expose
    private String primaryDestinationUrlName;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("shortDescription")
    @Expose
    private String shortDescription;
    /**
     * A quoted number such as "12.5" still parses into this double, because Gson's reader accepts
     * numeric strings.
     */
    @SerializedName("price")
    @Expose
    private double price;
    @SerializedName("supplierCode")
    @Expose
    private String supplierCode;
    @SerializedName("translationLevel")
    @Expose
    private int translationLevel;
    @SerializedName("priceFormatted")
    @Expose
    private String priceFormatted;
    /**
     * rrp is an int, so Gson accepts 30 or 30.0 here but fails the whole parse on 30.5.
     */
    @SerializedName("rrp")
    @Expose
    private int rrp;
    /**
     * The key is all lower case, unlike priceFormatted, and Gson matches keys case-sensitively.
     */
    @SerializedName("rrpformatted")
    @Expose
    private String rrpformatted;
    @SerializedName("videoCount")
    @Expose
    private int videoCount;
    /**
     * A double, so a value such as 4.5 keeps its fraction.
     */
    @SerializedName("rating")
    @Expose
    private double rating;
    @SerializedName("onSale")
    @Expose
    private boolean onSale;
    @SerializedName("photoCount")
    @Expose
    private int photoCount;
    @SerializedName("reviewCount")
    @Expose
    private int reviewCount;
    @SerializedName("primaryDestinationId")
    @Expose
    private int primaryDestinationId;
    @SerializedName("primaryDestinationName")
    @Expose
    private String primaryDestinationName;
    @SerializedName("thumbnailURL")
    @Expose
    private String thumbnailURL;
    @SerializedName("thumbnailHiResURL")
    @Expose
    private String thumbnailHiResURL;
    @SerializedName("specialReservation")
    @Expose
    private boolean specialReservation;
    @SerializedName("shortTitle")
    @Expose
    private String shortTitle;
    @SerializedName("specialOfferAvailable")
    @Expose
    private boolean specialOfferAvailable;
    /**
     * savingAmount and merchantNetPriceFrom follow the same whole-number rule as rrp.
     */
    @SerializedName("savingAmount")
    @Expose
    private int savingAmount;
    /**
     * The key is spelled savingAmountFormated; the answer must use exactly that spelling, or this
     * field stays null.
     */
    @SerializedName("savingAmountFormated")
    @Expose
    private String savingAmountFormated;
    @SerializedName("essential")
    @Expose
    private String essential;
    @SerializedName("admission")
    @Expose
    private String admission;
    @SerializedName("merchantNetPriceFrom")
    @Expose
    private int merchantNetPriceFrom;
    @SerializedName("merchantNetPriceFromFormatted")
    @Expose
    private String merchantNetPriceFromFormatted;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("code")
    @Expose
    private String code;

    /**
     * The setters below store their argument as given, with no checks, including null for the
     * String fields.
     */
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }

    public void setMerchantCancellable(boolean merchantCancellable) {
        this.merchantCancellable = merchantCancellable;
    }

    public void setBookingEngineId(String bookingEngineId) {
        this.bookingEngineId = bookingEngineId;
    }

    public void setPrimaryGroupId(int primaryGroupId) {
        this.primaryGroupId = primaryGroupId;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setProductUrlName(String productUrlName) {
        this.productUrlName = productUrlName;
    }

    public void setPrimaryDestinationUrlName(String primaryDestinationUrlName) {
        this.primaryDestinationUrlName = primaryDestinationUrlName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    /**
     * Only the number is stored. priceFormatted is not recomputed, so the two can disagree when
     * only one setter is called.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public void setTranslationLevel(int translationLevel) {
        this.translationLevel = translationLevel;
    }

    public void setPriceFormatted(String priceFormatted) {
        this.priceFormatted = priceFormatted;
    }

    /**
     * rrp and rrpformatted are likewise set independently of each other.
     */
    public void setRrp(int rrp) {
        this.rrp = rrp;
    }

    public void setRrpformatted(String rrpformatted) {
        this.rrpformatted = rrpformatted;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    /**
     * No range check is made, so any double is kept.
     */
    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setOnSale(boolean onSale) {
        this.onSale = onSale;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public void setPrimaryDestinationId(int primaryDestinationId) {
        this.primaryDestinationId = primaryDestinationId;
    }

    public void setPrimaryDestinationName(String primaryDestinationName) {
        this.primaryDestinationName = primaryDestinationName;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public void setThumbnailHiResURL(String thumbnailHiResURL) {
        this.thumbnailHiResURL = thumbnailHiResURL;
    }

    public void setSpecialReservation(boolean specialReservation) {
        this.specialReservation = specialReservation;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setSpecialOfferAvailable(boolean specialOfferAvailable) {
        this.specialOfferAvailable = specialOfferAvailable;
    }

    public void setSavingAmount(int savingAmount) {
        this.savingAmount = savingAmount;
    }

    public void setSavingAmountFormated(String savingAmountFormated) {
        this.savingAmountFormated = savingAmountFormated;
    }

    public void setEssential(String essential) {
        this.essential = essential;
    }

    public void setAdmission(String admission) {
        this.admission = admission;
    }

    public void setMerchantNetPriceFrom(int merchantNetPriceFrom) {
        this.merchantNetPriceFrom = merchantNetPriceFrom;
    }

    public void setMerchantNetPriceFromFormatted(String merchantNetPriceFromFormatted) {
        this.merchantNetPriceFromFormatted = merchantNetPriceFromFormatted;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
