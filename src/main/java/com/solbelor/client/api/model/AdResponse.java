/*
 * A holder for one ad-service answer, with no parsing of its own. The fields start as null or 0
 * until a caller sets them.
 */
package com.solbelor.client.api.model;

import java.util.List;

/**
 * The ad service's answer: the ads, the per cent chance of the banner dialog, and the optional
 * banner message and upgrade notice.
 */
public final class AdResponse {

    public List ads;
    public int showChance;
    public AdConfig bannerConfig;
    public ExitAdConfig exitConfig;
}
