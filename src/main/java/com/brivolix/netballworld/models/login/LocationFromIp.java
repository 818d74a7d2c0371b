package com.brivolix.netballworld.models.login;

import java.io.Serializable;

/**
 * Gson target for the caller's location as the session server reports it. No screen reads any of it, so it maps no members.
 */
public class LocationFromIp implements Serializable {

    private static final long serialVersionUID = 2228730813L;
}
