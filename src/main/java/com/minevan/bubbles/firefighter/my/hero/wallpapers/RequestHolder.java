package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import com.bumptech.glide.request.Request;

/**
 * Keeps the Glide request of one load, so that it can be cleared later.
 */
public final class RequestHolder {
    private Request request;

    public void setRequest(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }
}
