package com.brivolix.netballworld.models.video;

import java.io.Serializable;

/**
 * Gson target for a video's publication details. No screen reads any of it, so it maps no members.
 */
public class PublicationData implements Serializable {

    private static final long serialVersionUID = 786211656L;
}
