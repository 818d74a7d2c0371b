/*
 * Gson model for the root of a video feed JSON, holding feed metadata and a list of VideoSection
 * objects; DataStorageUtil.getLiveVideos parses cached JSON into it.
 */
package com.brivolix.netballworld.models.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoFeed implements Serializable {

    @SerializedName("feedMetaData")
    @Expose
    private FeedMetaData feedMetaData;
    @SerializedName("sections")
    @Expose
    private List<VideoSection> sections = null;
    private final static long serialVersionUID = -1696092258943457343L;

    public FeedMetaData getFeedMetaData() {
        return feedMetaData;
    }

    public void setFeedMetaData(FeedMetaData feedMetaData) {
        this.feedMetaData = feedMetaData;
    }

    public List<VideoSection> getSections() {
        return sections;
    }

    public void setSections(List<VideoSection> sections) {
        this.sections = sections;
    }
}
