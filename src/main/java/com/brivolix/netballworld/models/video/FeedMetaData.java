package com.brivolix.netballworld.models.video;

import java.io.Serializable;

/**
 * Gson target for a video feed's own metadata. No screen reads any of it, so it maps no members.
 */
public class FeedMetaData implements Serializable {

    private static final long serialVersionUID = 2693216984L;
}
