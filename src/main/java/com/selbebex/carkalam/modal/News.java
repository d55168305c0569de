package com.selbebex.carkalam.modal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One news item. Passed to the detail screens as an Intent extra.
 */
public class News implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * "Video" selects the video layout; any other value the image layout.
     */
    @SerializedName("news_type")
    private String newsType;

    @SerializedName("news_title")
    private String newsTitle;

    @SerializedName("news_desc")
    private String newsDesc;

    @SerializedName("modified_date")
    private String modifiedDate;

    /**
     * A complete URL, unlike newsImage.
     */
    @SerializedName("video_thumbnails")
    private String videoThumbnails;

    /**
     * Relative path, appended to the base image URL.
     */
    @SerializedName("news_image")
    private String newsImage;

    /**
     * YouTube video id.
     */
    @SerializedName("video_id")
    private String videoId;

    public String getNewsType() {
        return newsType;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsDesc() {
        return newsDesc;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getVideoThumbnails() {
        return videoThumbnails;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public String getVideoId() {
        return videoId;
    }
}
