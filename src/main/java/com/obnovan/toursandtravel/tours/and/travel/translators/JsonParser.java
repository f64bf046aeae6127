/*
 * Shared Gson-based parser: each public method names a model class and hands the text to parse,
 * which turns Gson failures and null results into one exception type for callers.
 */
package com.obnovan.toursandtravel.tours.and.travel.translators;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obnovan.toursandtravel.tours.and.travel.exceptions.TBException;
import com.obnovan.toursandtravel.tours.and.travel.models.FilterCategories.FilterCategoriesResponse;
import com.obnovan.toursandtravel.tours.and.travel.models.ToursListResponse.ToursListResp;

/**
 * Turns server answers into models; input that is empty or not of that shape is a TBException.
 */
public class JsonParser {

    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static final JsonParser instance = new JsonParser();
    private final Gson gson = new Gson();

    public static JsonParser getInstance() {
        return instance;
    }

    public ToursListResp parseAttractionsList(String json) throws TBException {
        return parse(json, ToursListResp.class);
    }

    public FilterCategoriesResponse parseFilterCategories(String json) throws TBException {
        return parse(json, FilterCategoriesResponse.class);
    }

    private <T> T parse(String json, Class<T> type) throws TBException {
        T result;
        try {
            // Gson returns null rather than throwing for empty text, which is why the null check
            // below is needed.
            result = gson.fromJson(json, type);
        } catch (JsonParseException e) {
            // A malformed or mistyped answer raises JsonSyntaxException, a JsonParseException
            // subclass, and its message is kept.
            throw new TBException(e.getMessage());
        }
        if (result == null) {
            throw new TBException("empty answer");
        }
        return result;
    }
}
