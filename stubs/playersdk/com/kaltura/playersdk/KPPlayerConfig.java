/*
 * Stand-in for the video player SDK (com.kaltura.playersdk), which no package registry serves.
 * It renders nothing: it keeps the configuration it is given and reports state and playhead to
 * its listeners, so that VideoPlayerActivity runs as on a device.
 */
package com.kaltura.playersdk;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class KPPlayerConfig {

    private final String serverURL;
    private final String uiConfId;
    private final String partnerId;
    private String entryId;
    private String ks;
    private final Map<String, String> configs = new LinkedHashMap<>();

    public KPPlayerConfig(String serverURL, String uiConfId, String partnerId) {
        this.serverURL = serverURL;
        this.uiConfId = uiConfId;
        this.partnerId = partnerId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public void setKS(String ks) {
        this.ks = ks;
    }

    public void addConfig(String key, String value) {
        configs.put(key, value);
    }

    /**
     * The address the player loads: server, partner, ui conf and entry, with the KS and every added
     * setting as query parameters.
     */
    public String getVideoURL() {
        Uri.Builder builder = Uri.parse(serverURL).buildUpon()
                .appendPath("p").appendPath(partnerId)
                .appendPath("uiconf_id").appendPath(uiConfId)
                .appendPath("entry_id").appendPath(String.valueOf(entryId));
        if (ks != null) {
            builder.appendQueryParameter("ks", ks);
        }
        for (Map.Entry<String, String> config : configs.entrySet()) {
            builder.appendQueryParameter(config.getKey(), config.getValue());
        }
        return builder.build().toString();
    }
}
