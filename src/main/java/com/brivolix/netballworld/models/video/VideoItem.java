/*
 * Gson model for one video entry: a string id plus media, metadata and publication objects, each
 * read from the JSON key named in its @SerializedName. It implements Serializable with a fixed
 * serialVersionUID so instances can go through Java serialization, for example when placed in a
 * Bundle.
 */
package com.brivolix.netballworld.models.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoItem implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("mediaData")
    @Expose
    private MediaData mediaData;
    @SerializedName("metaData")
    @Expose
    private MetaData metaData;
    @SerializedName("publicationData")
    @Expose
    private PublicationData publicationData;
    /**
     * A fixed id keeps serialized instances readable while the value stays the same, instead of
     * depending on a compiler-computed default.
     */
    private final static long serialVersionUID = 6516441567593912821L;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MediaData getMediaData() {
        return mediaData;
    }

    public void setMediaData(MediaData mediaData) {
        this.mediaData = mediaData;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

    public PublicationData getPublicationData() {
        return publicationData;
    }

    public void setPublicationData(PublicationData publicationData) {
        this.publicationData = publicationData;
    }
}
