package com.brivolix.netballworld.models.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for a video's metadata. matchid names the fixture the video shows, if any, and is
 * compared with Match.getMatchId() by equals. videoDuration is in seconds.
 */
public class MetaData implements Serializable {

    private static final long serialVersionUID = 2290861147006372847L;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("videoDuration")
    @Expose
    private Double videoDuration;

    @SerializedName("matchid")
    @Expose
    private Integer matchid;

    public String getTitle() {
        return title;
    }

    public Double getVideoDuration() {
        return videoDuration;
    }

    public Integer getMatchid() {
        return matchid;
    }
}
