/*
 * Describes one GET request for NetCaller, with its url, parameters and a timeout in seconds, plus
 * subclass callbacks for reply, failure and timeout. NetCaller calls one of these per request.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.Net;

import java.util.HashMap;

public abstract class NetInfo {
    public String url;
    public HashMap parameters;

    public float timeOut;

    public NetInfo(String url, HashMap parameters,float timeOut) {
        this.url = url;
        this.parameters = parameters;
        this.timeOut = timeOut;

    }

    public abstract void onSuccess(Net.HttpResponse httpResponse);
    public abstract void onFail();
    public abstract void onTimeout();
}
