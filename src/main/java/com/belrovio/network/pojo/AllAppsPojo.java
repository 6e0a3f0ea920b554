/*
 * Holds one app entry. The icon, id and name strings default to empty and showontop defaults to
 * 50. Rating has no setter and is fixed when the object is built.
 */
package com.belrovio.network.pojo;

import config.AppConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class AllAppsPojo {

    private String icon = "";

    private String id = "";

    private String name = "";

    private int showontop = 50;

    private final double rating;

    public AllAppsPojo() {
        // The configured value goes through its string form into BigDecimal and is rounded away
        // from zero to one decimal, so 4.21 becomes 4.3. Text that is not a number throws
        // NumberFormatException here.
        String ratingText = String.valueOf(AppConfig.RATING_SOURCE.value());
        this.rating = new BigDecimal(ratingText).setScale(1, RoundingMode.UP).doubleValue();
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final double getRating() {
        return this.rating;
    }

    public final int getShowontop() {
        return this.showontop;
    }

    public final void setIcon(String str) {
        this.icon = str;
    }

    public final void setId(String str) {
        this.id = str;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setShowontop(int showontop) {
        this.showontop = showontop;
    }
}
