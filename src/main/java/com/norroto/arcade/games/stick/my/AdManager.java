/*
 * Fetches an ad description from a server, loads or downloads its image, and shows it in a
 * full-size group with a frame and a cancel button that appears after a delay. init builds the
 * group, resends show and click counts the server has not yet acknowledged, and then makes the
 * first request. handleRequest parses the reply and calls loadImage, which sets isLoaded, and
 * isAvailable then allows showAd. showAd records the show and starts the wait before the next one.
 * closeAd hides the group and asks for the next ad.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class AdManager
{

    /**
     * True only while an ad is loaded and ads are not turned off, and once the current second
     * reaches the last show time plus that image's wait, e.g. shown at 1000 with a wait of 300 it
     * is available again from 1300.
     */
    public static boolean isAvailable()
    {
        if (noAds || !isLoaded)
        {
            return false;
        }
        int adTime = PrefManager.GetIntFromPref("adtime_" + currentImageName, 0);
        int adTimeOut = PrefManager.GetIntFromPref("adtimeout_" + currentImageName, 0);

        if ((int)Misc.GetCurrentSecond() >= adTime + adTimeOut)
        {
            return true;
        }
        return false;
    }

    private final static String webSite = "https://ads.example/ad/ad.aspx";
    public static Group adGroup;
    private static MyImage adImage = null;
    /**
     * Set when an image is loaded or kept, and cleared by showAd, so each loaded ad is shown once.
     */
    private static boolean isLoaded = false;
    /**
     * Set when the request fails or the server answers "none"; nothing in this class sets it back
     * to false.
     */
    private static boolean noAds = false;
    /**
     * Link opened on a click, taken from the fourth field of the reply.
     */
    private static String clickUrl;
    private static int AD_SHOWED = 1000;
    private static int AD_CLICKED = 2000;
    private static int REQUEST_COMMAND = 100;
    private static int INFORM_COMMAND = 200;
    private static int APP_ID = 1234;
    private static int REQUEST_STATE_IDLE = 0;
    private static int REQUEST_STATE_REQUEST = 1;
    private static int REQUEST_STATE_FAIL = 2;
    /**
     * Blocks overlapping requests while one is in progress; after a failure it holds the fail
     * state, which does not block a later call.
     */
    private static int requestState = REQUEST_STATE_IDLE;
    /**
     * Name of the loaded image, used to build the per-ad preference keys; it is "none" until an
     * image loads.
     */
    private static String currentImageName = "none";
    private static Runnable onClose;
    private static MyImage frameImage;
    private static MyImage cancelImage;

    public static void init()
    {


        adGroup = new Group();
        adGroup.setVisible(false);

        // "adname" stores the last ad that was shown; a non-zero show or click counter for it
        // means an earlier report was never acknowledged, so it is sent again.
        String adName = PrefManager.GetStringFromPref("adname", "NO");
        if (!adName.equals("NO"))
        {

            if (PrefManager.GetIntFromPref("adhowmanyshow_" + adName, 0) > 0)
            {
                informServerShow(adName);
            }


            if (PrefManager.GetIntFromPref("adhowmanyclick_" + adName, 0) > 0)
            {
                informServerClick(adName);
            }

        }
        request();
    }

    private static void loadImage(final String imageName)
    {
        // Posted to the render thread because libGDX textures and scene actors must be created
        // there.
        Gdx.app.postRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                currentImageName = imageName;
                isLoaded = true;
                // The first load builds the actors; later loads swap the texture and resize the
                // existing actors.
                if (adImage == null)
                {
                    Texture texture = Generic.getTextureLocal("images/" + imageName);
                    // A full-size empty image behind the ad, added before it, covers the rest of
                    // the screen while the group is visible.
                    Positioner.Image(adGroup, Generic.emptyTexture, 1000f, 1000f, 0f, 0f, Scaling.stretch);

                    // Aspect oran Texture
                    float width = 750f;
                    float height;
                    float ratio = Misc.getTextureRatio(texture);
                    // The ad starts 750 wide with the height taken from its aspect ratio; if that
                    // passes 650 the height is clamped and the width rescaled, e.g. a square image
                    // at a screen ratio of 1 becomes 650 by 650.
                    height = width / (Positioner.getScaledYX() * ratio);
                    if (height > 650f)
                    {
                        height = 650f;
                        width = height * ratio * (Positioner.getScaledYX());
                    }


                    adImage = Positioner.Image(adGroup, texture, width, height, 500f - width / 2, 500f - height / 2, Scaling.stretch);
                    adImage.image.addListener(new ClickListener()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {
                            adClicked();
                        }
                    });


                    // The frame is 52/43 as wide and 100/84 as tall as the ad and shares its
                    // centre, e.g. 650 by 650 gives about 786 by 774.
                    float frameWidthx = width / 43f * 52f;
                    float frameHeightx = height / 84f * 100f;
                    frameImage = Positioner.Image(adGroup, "frame.png", frameWidthx, frameHeightx,
                            500f - frameWidthx / 2f, 500f - frameHeightx / 2f, Scaling.stretch);
                    // The frame ignores touches so that taps inside it reach the ad image below.
                    frameImage.image.setTouchable(Touchable.disabled);

                    float cancelImageHeight = 50f;
                    float cancelImageWidth = cancelImageHeight * Positioner.getScaledYX();
                    // The cancel button sits at the ad's right edge and overlaps the edge at 500 -
                    // height / 2 by a quarter of its width and a quarter of its height.
                    cancelImage = Positioner.Image(adGroup, Generic.cancelTexture, cancelImageWidth, cancelImageHeight,
                                                                 500f + width / 2f - cancelImageWidth / 4f, 500f - height / 2f - cancelImageHeight * 0.75f, Scaling.fit);
                    cancelImage.image.addListener(new ClickListener()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {
                            closeAd();
                        }
                    });
                }
                else
                {
                    Texture texture = Generic.getTextureLocal("images/" + imageName);
                    adImage.setImage(texture);
                    float width = 750f;
                    float height;
                    float ratio = Misc.getTextureRatio(texture);
                    height = width / (Positioner.getScaledYX() * ratio);
                    if (height > 650f)
                    {
                        height = 650f;
                        width = height * ratio * (Positioner.getScaledYX());
                    }

                    // Repeats the sizing of the first load so that the ad, frame and cancel button
                    // fit the new image.
                    Positioner.setPositionImage(adImage, width, height, 500f - width / 2, 500f - height / 2);
                    float frameWidthx = width / 43f * 52f;
                    float frameHeightx = height / 84f * 100f;
                    Positioner.setPositionImage(frameImage, frameWidthx, frameHeightx, 500f - frameWidthx / 2f, 500f - frameHeightx / 2f);

                    float cancelImageHeight = 50f;
                    float cancelImageWidth = cancelImageHeight * Positioner.getScaledYX();
                    Positioner.setPositionImage(cancelImage, cancelImageWidth, cancelImageHeight,
                            500f + width / 2f - cancelImageWidth / 4f, 500f - height / 2f - cancelImageHeight * 0.75f);
                }

            }
        });


    }

    /**
     * Asks the server for the current ad; the reply is handled by handleRequest, and a failure or
     * timeout turns ads off.
     */
    public static void request()
    {

        if (requestState == REQUEST_STATE_REQUEST)
        {
            return;
        }
        requestState = REQUEST_STATE_REQUEST;
        HashMap parameters = new HashMap();

        // Values are encoded with Misc.EncodeID before they are sent.
        parameters.put("p1", Misc.EncodeID(REQUEST_COMMAND));
        parameters.put("p2", Misc.EncodeID(APP_ID));

        NetCaller.call(new NetInfo(webSite, parameters, 15f)
        {
            @Override
            public void onSuccess(Net.HttpResponse httpResponse)
            {
                requestState = REQUEST_STATE_IDLE;
                String str = httpResponse.getResultAsString();
                handleRequest(str);

            }

            @Override
            public void onFail()
            {

                requestState = REQUEST_STATE_FAIL;
                noAds = true;
            }

            @Override
            public void onTimeout()
            {
                onFail();
            }
        });
    }

    /**
     * The reply is split on ";" into: "OK", the image name or "none", the download URL, the click
     * URL and the wait in seconds. Replies with fewer than two fields or without "OK" are ignored,
     * and an image needs all five fields.
     */
    private static void handleRequest(String reply)
    {

        String splited[] = reply.split(";");
        if (splited.length < 2)
        {
            return;
        }
        if (splited[0].equals("OK"))
        {
            final String imageName = splited[1];
            if (imageName.equals("none"))
            {
                noAds = true;
            }
            else
            {
                if (splited.length >= 5)
                {
                    // Names that resolve outside the images folder are dropped before any path is
                    // built from them.
                    if (!isInsideImagesFolder(imageName))
                    {
                        return;
                    }
                    // If the same image is already loaded it is only marked available again, and
                    // the click URL and wait are not updated.
                    if (!currentImageName.equals(imageName))
                    {
                        String downloadUrl = splited[2];
                        clickUrl = splited[3];
                        // The wait is stored for each image, so isAvailable reads the value for
                        // the image that is loaded.
                        PrefManager.SetIntToPref("adtimeout_" + imageName, Misc.parseString(splited[4]));

                        if (Misc.isFileExists("images/" + imageName))
                        {
                            loadImage(imageName);
                        }
                        else
                        {
                            // A missing image is downloaded first, and loadImage runs only when
                            // the download callback fires.
                            Misc.downloadImage(downloadUrl, "images/" + imageName, new Runnable()
                            {
                                @Override
                                public void run()
                                {

                                    loadImage(imageName);
                                }
                            });
                        }
                    }
                    else
                    {
                        isLoaded = true;
                    }
                }
            }
        }
    }


    /**
     * Canonical paths resolve ".." and links. The target must begin with the base path plus a
     * separator, so "a.png" passes while "../a.png" and the folder itself fail; an IOException
     * counts as outside.
     */
    private static boolean isInsideImagesFolder(String imageName)
    {
        try
        {
            File base = new File("images").getCanonicalFile();
            File target = new File(base, imageName).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    public static void showAd(Runnable onclose, float cancelSeconds)
    {
        // Clearing isLoaded makes isAvailable false until the next request loads an image.
        isLoaded = false;
        adGroup.setVisible(true);
        adGroup.setTouchable(Touchable.enabled);
        onClose = onclose;

        // The cancel button stays hidden for cancelSeconds so that the ad cannot be closed right
        // away.
        cancelImage.setVisible(false);
        Timer.schedule(new Timer.Task()
        {
            @Override
            public void run()
            {
                cancelImage.setVisible(true);
            }
        }, cancelSeconds);

        // After 0.1 s the show is recorded: the name for resending at init, the show time that
        // starts the wait, and the pending show counter, which is then reported.
        Timer.schedule(new Timer.Task()
        {
            @Override
            public void run()
            {
                PrefManager.SetStringToPref("adname", currentImageName);
                PrefManager.SetIntToPref("adtime_" + currentImageName, (int)Misc.GetCurrentSecond());
                int showedCounter = PrefManager.GetIntFromPref("adhowmanyshow_" + currentImageName, 0);
                PrefManager.SetIntToPref("adhowmanyshow_" + currentImageName, showedCounter + 1);
                informServerShow(currentImageName);
            }
        }, 0.1f);


    }


    private static void adClicked()
    {
        // Disabling touch blocks repeated clicks during the 0.2 s before the link opens; showAd
        // enables it again.
        adGroup.setTouchable(Touchable.disabled);
        int count = PrefManager.GetIntFromPref("adhowmanyclick_" + currentImageName, 0);
        PrefManager.SetIntToPref("adhowmanyclick_" + currentImageName, count + 1);
        informServerClick(currentImageName);
        Timer.schedule(new Timer.Task()
        {
            @Override
            public void run()
            {
                Gdx.net.openURI(clickUrl);
                closeAd();
            }
        }, 0.2f);
    }

    /**
     * Sends the pending show count, or 1 if none is stored, and resets the counter only when the
     * reply is "OK" and its second field decodes to APP_ID; otherwise the count stays and init
     * sends it again.
     */
    private static void informServerShow(final String adName)
    {

        HashMap parameters = new HashMap();

        parameters.put("p1", Misc.EncodeID(INFORM_COMMAND));
        parameters.put("p2", adName);
        parameters.put("p3", Misc.EncodeID(APP_ID));
        parameters.put("p4", Misc.EncodeID(AD_SHOWED));
        parameters.put("p5", Misc.EncodeID(PrefManager.GetIntFromPref("adhowmanyshow_" + adName, 1)));
        NetCaller.call(new NetInfo(webSite, parameters, 15f)
        {
            @Override
            public void onSuccess(Net.HttpResponse httpResponse)
            {
                String str = httpResponse.getResultAsString();
                String splited[] = str.split(";");

                if (splited.length < 2)
                {
                    return;
                }
                if (splited[0].equals("OK"))
                {
                    if (Misc.DecodeID(splited[1]) == APP_ID)
                    {
                        PrefManager.SetIntToPref("adhowmanyshow_" + adName, 0);
                    }
                }
            }

            // Failures and timeouts keep the counter unchanged, so the report is retried on the
            // next init.
            @Override
            public void onFail()
            {

            }

            @Override
            public void onTimeout()
            {
                onFail();
            }
        });
    }

    /**
     * Same flow as informServerShow, but for the pending click counter.
     */
    private static void informServerClick(final String adName)
    {

        HashMap parameters = new HashMap();

        parameters.put("p1", Misc.EncodeID(INFORM_COMMAND));
        parameters.put("p2", adName);
        parameters.put("p3", Misc.EncodeID(APP_ID));
        parameters.put("p4", Misc.EncodeID(AD_CLICKED));
        parameters.put("p5", Misc.EncodeID(PrefManager.GetIntFromPref("adhowmanyclick_" + adName, 1)));
        NetCaller.call(new NetInfo(webSite, parameters, 15f)
        {
            @Override
            public void onSuccess(Net.HttpResponse httpResponse)
            {
                String str = httpResponse.getResultAsString();
                String splited[] = str.split(";");

                if (splited.length < 2)
                {
                    return;
                }
                if (splited[0].equals("OK"))
                {
                    if (Misc.DecodeID(splited[1]) == APP_ID)
                    {
                        PrefManager.SetIntToPref("adhowmanyclick_" + adName, 0);
                    }
                }
            }

            @Override
            public void onFail()
            {

            }

            @Override
            public void onTimeout()
            {
                onFail();
            }
        });
    }


    public static void closeAd()
    {
        if (onClose != null)
        {
            // The caller's callback is posted to run on the render thread, and the next ad is
            // requested right after the group is hidden.
            Gdx.app.postRunnable(onClose);
        }
        adGroup.setVisible(false);

        request();
    }

}
