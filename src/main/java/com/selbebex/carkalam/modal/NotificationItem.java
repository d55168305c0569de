package com.selbebex.carkalam.modal;

import com.google.gson.annotations.SerializedName;

/**
 * One notification. Not a BaseResponse: its "message" is the notification text.
 */
public class NotificationItem {

    /**
     * "Car", "News" or "General".
     */
    @SerializedName("type")
    private String type;

    /**
     * Set when type is "News".
     */
    @SerializedName("news")
    private News news;

    @SerializedName("car_details")
    private Car carDetails;

    @SerializedName("message")
    private String message;

    /**
     * The car id when type is "Car"; an int, because the car screen reads it with Bundle.getInt.
     */
    @SerializedName("reference_id")
    private int referenceId;

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    @SerializedName("timestamp")
    private String timestamp;

    public String getType() {
        return type;
    }

    public News getNews() {
        return news;
    }

    public Car getCarDetails() {
        return carDetails;
    }

    public String getMessage() {
        return message;
    }

    public int getReferenceId() {
        return referenceId;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
