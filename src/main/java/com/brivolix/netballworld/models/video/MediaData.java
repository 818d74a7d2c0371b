package com.brivolix.netballworld.models.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for a video's media: its thumbnail base URL and its player entry id.
 */
public class MediaData implements Serializable {

    private static final long serialVersionUID = -851734903342276218L;

    @SerializedName("thumbnailUrl")
    @Expose
    private String thumbnailUrl;

    @SerializedName("entryId")
    @Expose
    private String entryId;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getEntryId() {
        return entryId;
    }
}
