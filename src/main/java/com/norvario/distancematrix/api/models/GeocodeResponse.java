package com.norvario.distancematrix.api.models;

/**
 * Answer of the geocode call: a status and the places found for the address, best match first.
 */
public class GeocodeResponse extends BaseModel {
    private Status status;
    private BaseListDataResponse<GeocodeModel> results;

    public Status getStatus() {
        return status;
    }

    public BaseListDataResponse<GeocodeModel> getResults() {
        return results;
    }

    @Override
    public boolean isValid() {
        // As in DistanceMatrixModel, any status passes; callers compare it with OK themselves.
        return status != null && results != null && results.isValid();
    }

    /**
     * Gson matches the response strings to the constant names.
     */
    public enum Status {
        OK,
        ZERO_RESULTS,
        OVER_QUERY_LIMIT,
        REQUEST_DENIED,
        INVALID_REQUEST,
        UNKNOWN_ERROR
    }
}
