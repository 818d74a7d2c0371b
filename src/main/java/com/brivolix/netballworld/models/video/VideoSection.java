package com.brivolix.netballworld.models.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model for one named section of a video feed and its videos.
 */
public class VideoSection implements Serializable {

    private static final long serialVersionUID = 5127386612094311210L;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("itemData")
    @Expose
    private List<VideoItem> itemData;

    public String getName() {
        return name;
    }

    public List<VideoItem> getItemData() {
        return itemData;
    }
}
