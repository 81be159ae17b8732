/*
 * Runs HTTP GET requests one at a time, in the order they were asked for. call starts a request at
 * once when idle and otherwise queues it. callInfo sends the current request from a new thread
 * along with a timeout task. Whichever of reply, failure, timeout or send exception comes first
 * claims the request, runs its NetInfo callback and calls callFinished, which starts the next
 * queued request or marks the caller idle. Shared state is changed under the class lock of the
 * synchronized methods.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;

public class NetCaller {
    /**
     * Requests waiting behind the one in flight, oldest first.
     */
    private static ArrayList<NetInfo> netInfos = new ArrayList<NetInfo>();
    /**
     * True from the first call until the queue empties. While it is set, new calls are queued.
     */
    private static boolean isInProgress = false;
    /**
     * The request whose outcome is still unclaimed; it is null once claimed.
     */
    private static NetInfo currentInfo;
    /**
     * Timeout task of the request in flight, cancelled by claim.
     */
    private static Timer.Task timer;
    private static void addInfo(NetInfo info)
    {
        netInfos.add(info);
    }
    private static void callInfo()
    {
        // Captured so that the callbacks compare against this request even after currentInfo moves
        // on.
        final NetInfo info = currentInfo;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
                    httpRequest.setUrl(info.url);
                    // The parameters go into the request content, encoded by HttpParametersUtils.
                    httpRequest.setContent(HttpParametersUtils.convertHttpParameters(info.parameters));
                    // give up on the request once the timeout elapses; scheduled before sending, so
                    // that a quick reply finds it
                    timer = Timer.schedule(new Timer.Task() {
                        @Override
                        public void run() {
                            Gdx.net.cancelHttpRequest(httpRequest);
                            if (!claim(info)) return;
                            info.onTimeout();
                            callFinished();
                        }
                    }, info.timeOut);
                    Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                        @Override
                        public void handleHttpResponse(Net.HttpResponse httpResponse) {
                            if (!claim(info)) return;
                            info.onSuccess(httpResponse);
                            callFinished();
                        }

                        @Override
                        public void failed(Throwable t) {
                            if (!claim(info)) return;
                            info.onFail();
                            callFinished();
                        }

                        @Override
                        public void cancelled() {
                        }
                    });

                }
                catch(Exception e)
                {
                    // A request that fails to build or send counts as a failure, so the queue
                    // still advances.
                    if (!claim(info)) return;
                    info.onFail();
                    callFinished();
                }
            }
        });


        t.start();



    }

    /**
     * Takes the outcome of the request in flight once: its timeout is cancelled, and a later reply
     * or timeout of the same request gets false.
     */
    private static synchronized boolean claim(NetInfo info) {
        if (currentInfo != info)
            return false;
        currentInfo = null;
        if (timer != null)
            timer.cancel();
        return true;
    }

    /**
     * Runs only after a successful claim, so it runs once per request and hands the queue to the
     * next entry.
     */
    private static synchronized void callFinished() {
        if(netInfos.size()>0)
        {
            currentInfo = netInfos.get(0);
            netInfos.remove(0);
            callInfo();
        }
        else
            isInProgress = false;

    }
    public static synchronized void call(NetInfo info)
    {
        if(isInProgress)
            addInfo(info);
        else{
            isInProgress = true;
            currentInfo = info;
            callInfo();

        }
    }

}
