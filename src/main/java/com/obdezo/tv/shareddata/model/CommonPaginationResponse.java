/*
 * Gson fills both fields from the reply; the class has no setters.
 */
package com.obdezo.tv.shareddata.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply: "status" ("ok" on success) and the payload under "data", a list for list
 * calls, kept raw for getObjectList to parse.
 */
public class CommonPaginationResponse {

    @SerializedName("status")
    private String status;

    /**
     * Kept as a JsonElement because its shape differs by call; it is null when the key is absent.
     */
    @SerializedName("data")
    private JsonElement data;

    public String getStatus() {
        return status;
    }

    public JsonElement getData() {
        return data;
    }
}
