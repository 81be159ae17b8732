/*
 * Gathers static helpers used across the game: counters of seconds, minutes and days since a fixed
 * epoch, base-25 letter encodings for strings and numeric IDs, angle math, FreeType fonts, a
 * pausable play-time stopwatch, a per-level ring of recently used targets, HMAC-SHA256 digests and
 * background downloads. The stopwatch methods share totalTime, lastTime and timerRunning, and
 * initTimer schedules the tick that advances them. The target methods share targetMap, a cache in
 * front of PrefManager that holds each level's slots and header.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.Timer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class Misc {
    public static Color orangeColor = new Color(1f, 163f/256f, 0f/256f, 1f);
    /**
     * Seeded with the seconds since the epoch, so runs started in the same second draw the same
     * numbers.
     */
    public static Random MiscRandom = new Random(Misc.GetCurrentSecond());
    /**
     * Epoch shared by all the second, minute and day counters, in the default time zone. Calendar
     * months are zero-based. The millisecond field is cleared, so every call gives the same epoch.
     */
    public static long GetZeroMillis()
    {
        Calendar cal = Calendar.getInstance();
        cal.set(2015, 0, 1, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
    public static long GetCurrentSecond()
    {
        return (System.currentTimeMillis() - GetZeroMillis()) / 1000;
    }
    public static int GetMinute(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return (int)((cal.getTimeInMillis() - GetZeroMillis()) / 60000);
    }
    public static long GetMillisofMinute(int Minute)
    {
        // Inverse of GetMinute; the 60000L literal makes the product long, so large minute numbers
        // do not overflow int.
        return GetZeroMillis() + (Minute * 60000L);
    }
    public static int GetCurrentMinute()
    {
        return (int)(GetCurrentSecond() / 60);
    }
    public static int GetCurrentDay()
    {
        Calendar eDate = Calendar.getInstance();
        Calendar sDate = Calendar.getInstance();
        sDate.set(2015,0,1,0,0,0);
        eDate.setTime(new Date());
        // Walks one calendar day at a time: the first loop steps past now and the second steps
        // back. Example: ten hours into the third day, the first loop stops at 3 and the second
        // returns 2.
        int daysBetween = 0;
        while (sDate.before(eDate)) {
            sDate.add(Calendar.DAY_OF_MONTH, 1);
            daysBetween++;
        }
        while (sDate.after(eDate)) {
            sDate.add(Calendar.DAY_OF_MONTH, -1);
            daysBetween--;
        }
        return daysBetween;
    }
    public static int getRandomBetween(int min, int max)
    {
        // Inclusive at both ends: (3, 5) draws nextInt(3) and returns 3, 4 or 5; when max is not
        // above min, min is returned without drawing.
        return max > min ? min + MiscRandom.nextInt(max - min + 1) : min;
    }
    // Scrambles the bytes with a key derived from the whole string and writes them in base 25 letters
    public static String encodeString(String str)
    {
        String result = "";

        // getBytes uses the platform default charset, so text outside ASCII may encode differently
        // from one platform to another.
        byte[] data = str.getBytes();

        byte xorValue = (byte)100;
        // The key starts at 100 and adds ten times each byte, wrapping to a signed byte after
        // every step, so every input byte changes it.
        for (int count = 0; count < data.length; count++)
        {
            xorValue = (byte)((data[count] * 10) + xorValue);
        }

        for (int count = 0; count < data.length; count++)
        {
            // Each byte is XORed with key * (index + 1), keeping the low eight bits. Example: "A"
            // (65) gives key (byte)750 = -18, and 65 ^ -18 = -81, which is folded to 81 and
            // written "GD".
            data[count] = (byte)(data[count] ^ (count * xorValue + xorValue));
            if (data[count] < 0)
            {
                data[count] = (byte)(data[count] * -1);
            }
            // Negating -128 as a byte gives -128 again, so it is mapped to 127 by hand and every
            // output byte lies in 0..127.
            if (data[count] == -128)
            {
                data[count] = 127;
            }
            // Letters are appended with no separator or fixed width, and a zero byte adds no
            // letters.
            result += Int64ToString(data[count]);
        }
        return result;
    }

    public static String encodeStringBase64(String str)
    {
        byte[] data = str.getBytes();

        byte xorValue = (byte)100;
        for (int count = 0; count < data.length; count++)
        {
            xorValue = (byte)((data[count] * 10) + xorValue);
        }

        for (int count = 0; count < data.length; count++)
        {
            // Same key and XOR as encodeString, but the bytes keep their sign and go to
            // Base64Coder, giving four characters for every three bytes.
            data[count] = (byte)(data[count] ^ (count * xorValue + xorValue));
        }

        return new String(Base64Coder.encode(data));
    }
    // Key is a two letter multiplier followed by (ID + 1000) * multiplier; returns -1 if it does not divide evenly
    public static int DecodeID(String IDKey)
    {
        int i = -1;
        try
        {
            // Reading exactly two letters fits EncodeID's multipliers 30..379, since every value
            // from 25 to 624 takes two base-25 digits.
            long Multiplier = StringToInt64(IDKey.substring(0, 2));
            long Multiplied = StringToInt64(IDKey.substring(2));
            // A key starting "AA" makes the multiplier 0 and the division throws, and a key
            // shorter than two letters throws in substring; the catch returns -1 for both.
            long Check = (Multiplied / Multiplier);
            if (Check * Multiplier == Multiplied)
            {
                i = (int) ((Multiplied / Multiplier) - 1000);
            }
        }
        catch (Exception ex)
        {
            i = -1;
        }
        return i;
    }
    // Base 25, least significant digit first, digits 'A'..'Y'
    public static String Int64ToString(long Value)
    {
        String Ret = "";
        // 0 gives an empty string; a negative value yields characters below 'A', because % keeps
        // the sign.
        while (Value != 0)
        {
            Ret += (char)((Value % 25) + 65);
            Value = Value / 25;
        }
        return Ret;
    }
    public static long StringToInt64(String Value)
    {
        char[] Chrs = Value.toCharArray();
        long Ret = 0;
        for (int count = 0; count < Chrs.length; count++)
        {
            // Reads from the last character back, undoing the least-significant-first order; "FB"
            // gives 1 * 25 + 5 = 30.
            Ret *= 25;
            Ret += Chrs[Chrs.length - count - 1] - 65;
        }
        return Ret;
    }
    public static String EncodeID(int ID)
    {
        // The multiplier is 30..379 and so always two letters. Example: multiplier 30 and ID 5
        // give 30 * 1005 = 30150, and the key "FB" + "AGXB" = "FBAGXB" decodes back to 5.
        int Value = 30 + MiscRandom.nextInt(350);
        long UserID = Value * (ID + 1000L);
        String Key = Int64ToString(Value) + Int64ToString(UserID);
        return Key;
    }

    public static String changeString(String message, String oldName, String newName)
    {
        return message.replace(oldName, newName);
    }

    public static void fadeOutMusic(final Music music, float timeout) {
        // The fade takes about timeout seconds: volume 1 and timeout 2 give a step of 0.005 and
        // 200 ticks of 0.01 seconds. A timeout of 0 makes the step infinite or NaN, so the first
        // tick stops the music.
        final float MUSIC_FADE_STEP = (music.getVolume() * 0.01f)/timeout;
        Timer.schedule(new Timer.Task(){
            @Override
            public void run() {
                if(music.getVolume() >= MUSIC_FADE_STEP) {
                    music.setVolume(music.getVolume()-MUSIC_FADE_STEP);
                } else {
                    music.stop();
                    cancel();
                }
            }
        }, 0, 0.01f);
    }

    public static boolean isAngleBetween(float angle, float minAngle, float maxAngle)
    {
        // Bounds are exclusive. The second and third tests shift the range or the angle by 360, so
        // min 350, max 370 accepts angle 5 through 350 < 365 < 370.
        return (minAngle < angle && maxAngle > angle)
                || (minAngle + 360 < angle && maxAngle + 360 > angle)
                || (minAngle < angle + 360 && maxAngle > angle + 360);
    }

    /**
     * Returns degrees in 0..360 counter-clockwise from +x with y taken to grow downward, so a
     * smaller toY gives 90 and a larger one 270; identical points give 0.
     */
    public static float getAngle(float fromX, float fromY, float toX, float toY) {
        float angle = 0;
        float diffX = toX - fromX;
        float diffY = toY - fromY;
        if(diffY == 0) {
            if(toX < fromX) {
                angle = 180;
            }
        } else if(diffX == 0) {
            if (toY < fromY) {
                angle = 90;
            } else {
                angle = 270;
            }
        } else {
            // Each quadrant turns the first-quadrant atan angle; from (0, 0) to (-1, 1) gives 180
            // + 45 = 225.
            if(diffY < 0 && diffX < 0) {
                angle = 180f - (float)(Math.atan(Math.abs(diffY / diffX)) / Math.PI * 180f);
            } else if(diffY < 0 && diffX > 0) {
                angle = (float)(Math.atan(Math.abs(diffY / diffX)) / Math.PI * 180f);
            } else if(diffY > 0 && diffX < 0) {
                angle = 180f + (float)(Math.atan(Math.abs(diffY / diffX)) / Math.PI * 180f);
            } else if(diffY > 0 && diffX > 0) {
                angle = 360f - (float)(Math.atan(Math.abs(diffY / diffX)) / Math.PI * 180f);
            }
        }

        return angle;
    }

    public static BitmapFont generateFont(int size) {
        // The font file comes from the current language, and the glyphs are that language's
        // characters plus the lira sign and the diaeresis.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/" + LanguageManager.getInstance().getString("fontFile")));

        FreeTypeFontGenerator.FreeTypeFontParameter parametre = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parametre.size = size;
        parametre.minFilter = Texture.TextureFilter.Nearest;
        parametre.magFilter = Texture.TextureFilter.Nearest;
        parametre.characters = LanguageManager.getInstance().characters + "₺¨";


        BitmapFont font = generator.generateFont(parametre);
        // Only the generator is disposed; the returned BitmapFont must be disposed by the caller.
        generator.dispose();
        return font;
    }

    public static BitmapFont generateFont(int size, String fontFile) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/" + fontFile));

        FreeTypeFontGenerator.FreeTypeFontParameter parametre = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parametre.size = size;
        // Unlike the one-argument form, this one uses mipmaps and the file the caller names.
        parametre.genMipMaps = true;
        parametre.minFilter = Texture.TextureFilter.MipMap;
        parametre.magFilter = Texture.TextureFilter.Linear;

        parametre.characters = LanguageManager.getInstance().characters;

        BitmapFont font = generator.generateFont(parametre);
        generator.dispose();
        return font;
    }

    public static BitmapFont generateFont(int size, String fontFile, int borderWidth, Color borderColor) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/" + fontFile));

        FreeTypeFontGenerator.FreeTypeFontParameter parametre = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parametre.size = size;

        parametre.borderColor = borderColor;
        parametre.borderWidth = borderWidth;

        parametre.genMipMaps = true;
        parametre.minFilter = Texture.TextureFilter.MipMap;
        parametre.magFilter = Texture.TextureFilter.Linear;

        parametre.characters = LanguageManager.getInstance().characters;

        BitmapFont font = generator.generateFont(parametre);
        generator.dispose();
        return font;
    }

    public static int doOperation(int first, int second, int operation) {
        int result = first;

        // Codes 1, 2 and 3 multiply, add and subtract; any other code returns first unchanged.
        if(operation == 1)
            result *= second;
        else if(operation == 2)
            result += second;
        else if(operation == 3)
            result -= second;

        return result;
    }

    public static void inputDialog() {
        final Input.TextInputListener listener = new Input.TextInputListener() {

            @Override
            public void input(String text) {
            }

            @Override
            public void canceled() {
            }

        };

        // Opens the platform text dialog with fixed placeholder texts; the listener ignores both
        // the entered text and a cancel.
        Gdx.input.getTextInput(listener, "Dialog Title", "", "Hint Value");
    }

    /**
     * Stopwatch state: totalTime holds counted milliseconds, lastTime the clock reading counted up
     * to, and timerRunning whether new time is added.
     */
    private static long totalTime;
    private static long lastTime;
    private static boolean timerRunning;

    private static void addTimer() {
        long diff = System.currentTimeMillis() - lastTime;
        // Only positive gaps count, so a system clock moved backwards adds nothing.
        if (diff > 0)
            totalTime = totalTime + diff;
    }

    public static void initTimer() {
        timerRunning = true;
        lastTime = System.currentTimeMillis();
        totalTime = 0;

        // lastTime moves forward on every tick, paused or not, so time spent paused is never added
        // later; each call schedules one more task.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (timerRunning)
                    addTimer();
                lastTime = System.currentTimeMillis();
            }
        }, 1, 1);
    }

    public static void resetTimer() {
        lastTime = System.currentTimeMillis();
        totalTime = 0;
    }

    public static void pauseTimer() {
        // Adds the time up to now before stopping, so the last stretch before the pause is kept.
        addTimer();
        timerRunning = false;
    }

    public static void resumeTimer() {
        lastTime = System.currentTimeMillis();
        timerRunning = true;
    }
    private static void refreshTimer(){
        if (timerRunning)
            addTimer();
        lastTime = System.currentTimeMillis();
    }
    public static long getTime() {
        // Brings totalTime up to date first, so the value is exact to the millisecond rather than
        // to the last one-second tick.
        refreshTimer();
        return totalTime;
    }

    public static float getTimeFloat() {
        refreshTimer();
        return (float)totalTime / 1000;
    }

    public static String timeToStr(int time) {
        // Formats milliseconds as minutes:seconds.millis; 75250 gives "01:15.250".
        long ms = time % 1000;
        int i = time / 1000;
        return String.format("%02d", (i / 60)) + ":"
                + String.format("%02d", (i % 60)) + "."
                + String.format("%03d", ms);
    }

    // Ring buffer of the last HOWMANYTARGETS used targets per level, cached in memory and persisted in prefs
    private static Map<String, String> targetMap = new HashMap<String, String>();
    private static int getTargetInOrder(int order, int targetLevel) {
        int value;
        // Unwritten slots read as the default 0, so target 0 counts as used until every slot of
        // the level holds another target.
        String what = "targetinorder"+String.valueOf(order)+"_"+String.valueOf(targetLevel);
        String ret = targetMap.get(what);
        if (ret != null) {
            value = Integer.parseInt(ret);
        } else {
            value = PrefManager.GetPrefInt(what, 0);
            targetMap.put(what, String.valueOf(value));
        }

        return value;
    }

    private static void setTargetInOrder(int order, int target, int targetLevel) {
        String what = "targetinorder"+String.valueOf(order)+"_"+String.valueOf(targetLevel);
        targetMap.put(what, String.valueOf(target));
        PrefManager.SetPrefInt("targetinorder" + String.valueOf(order) + "_" + String.valueOf(targetLevel), target);
    }

    private static int getHeader(int targetLevel) {
        int value;
        // The header is the slot the next targetUsed writes, looked up the same way as the slots.
        String what = "header"+String.valueOf(targetLevel);
        String ret = targetMap.get(what);
        if (ret != null) {
            value = Integer.parseInt(ret);
        } else {
            value = PrefManager.GetPrefInt(what, 0);
            targetMap.put(what, String.valueOf(value));
        }

        return value;
    }

    private static void setHeader(int targetLevel, int value) {
        String what = "header"+String.valueOf(targetLevel);
        targetMap.put(what, String.valueOf(value));
        PrefManager.SetPrefInt("header" + targetLevel, value);
    }

    private static void incHeader(int targetLevel) {
        int header = getHeader(targetLevel) + 1;
        // Wraps from HOWMANYTARGETS - 1 back to 0, so once the ring is full the oldest slot is
        // overwritten first.
        if (header == HOWMANYTARGETS)
            header = 0;

        setHeader(targetLevel, header);
    }
    private static int HOWMANYTARGETS = 20;
    public static boolean isTargetAvailable(int target, int targetLevel) {
        // A target is unavailable while it is among the last HOWMANYTARGETS targets used on that
        // level.
        for (int count = 0; count < HOWMANYTARGETS; count++) {
            if (getTargetInOrder(count, targetLevel) == target)
                return false;
        }
        return true;
    }

    public static void targetUsed(int target, int targetLevel) {
        // Example: with header 19 the target goes into slot 19 and the header becomes 0.
        setTargetInOrder(getHeader(targetLevel), target, targetLevel);
        incHeader(targetLevel);
    }

    private static String charsString = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghjijklmnopqrstuvwxyz";
    public static String generateRandomString(int length) {
        char[] chars = charsString.toCharArray();
        String ret = "";

        for (int count = 0; count < length; count++) {
            // Each character is drawn uniformly over the array positions; a length of 0 or less
            // gives an empty string.
            ret += chars[getRandomBetween(0, chars.length-1)];
        }

        return ret;
    }

    public static void runInTimer(Timer.Task task) {
        // Runs the task once on the libGDX Timer after 0.01 seconds instead of during this call.
        Timer.schedule(task, 0.01f);
    }

    public static float getTextureRatio(Texture texture) {
        return (float)texture.getWidth() / (float)texture.getHeight();
    }

    public static void LogToServer(String logTo, String log){

        HashMap parameters = new HashMap();
        parameters.put("log", log);
        parameters.put("logto", logTo);

        // Every callback is empty, so the caller learns nothing of the outcome.
        NetInfo info = new NetInfo("http://logs.example/word/word.aspx", parameters, 4) {
            @Override
            public void onSuccess(Net.HttpResponse httpResponse) {

            }

            @Override
            public void onFail() {

            }

            @Override
            public void onTimeout() {

            }
        };
        NetCaller.call(info);

    }

    public static String getDeviceType() {
        return Gdx.app.getType() == Application.ApplicationType.Android ? "Android" : Gdx.app.getType() == Application.ApplicationType.iOS ? "IOS" : "None";
    }

    public static int parseString(String text) {
        int i;
        try {
            // Text that is not a plain int, including null, gives -1, the same as a parsed "-1".
            i = Integer.parseInt(text);
        } catch (Exception ex) {
            i = -1;
        }

        return i;
    }

    private final static char[] hexArray = "0123456789ABCDEF".toCharArray();
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking with 0xFF turns a negative byte into 0..255 before it is split into nibbles;
            // byte -1 gives "FF".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static String getSha256(String key, String data) throws Exception{
        javax.crypto.Mac sha256_HMAC = javax.crypto.Mac.getInstance("HmacSHA256");
        // Key and message are UTF-8 encoded; the result is the 32-byte MAC as 64 upper-case hex
        // characters.
        javax.crypto.spec.SecretKeySpec secret_key = new javax.crypto.spec.SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256");
        sha256_HMAC.init(secret_key);
        return Misc.bytesToHex(sha256_HMAC.doFinal(data.getBytes("UTF-8")));
    }

    public static void downloadImage(final String url, final String filename, final Runnable onDownload) {
        new Thread(new Runnable() {
            // Returns the number of bytes read into out, or 0 on failure
            private int download(byte[] out, String url) {
                InputStream in = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
                    conn.setDoInput(true);
                    conn.setDoOutput(false);
                    conn.setUseCaches(true);
                    conn.connect();
                    in = conn.getInputStream();
                    int total = 0;
                    while (true) {
                        // file does not fit into the buffer
                        if (total == out.length) return 0;
                        int length = in.read(out, total, out.length - total);
                        if (length == -1) break;
                        total += length;
                    }
                    return total;
                } catch (Exception e) {
                    return 0;
                } finally {
                    StreamUtils.closeQuietly(in);
                }
            }

            @Override
            public void run() {
                // Only files smaller than 200 KiB are saved: a file that fills the buffer, an
                // empty one or a failed request gives 0, and then nothing is written and
                // onDownload never runs.
                byte[] bytes = new byte[200 * 1024];
                int numBytes = download(bytes, url);
                if (numBytes != 0) {
                    // Writing happens on the download thread and replaces any existing file; only
                    // onDownload is posted to the render thread.
                    FileHandle fileHandle = Gdx.files.local(filename);
                    fileHandle.writeBytes(bytes, 0, numBytes, false);
                    if (onDownload != null)
                        Gdx.app.postRunnable(onDownload);
                }
            }
        }).start();
    }

    public static boolean isFileExists(String filename) {
        FileHandle fileHandle = Gdx.files.local(filename);
        return  fileHandle.exists();
    }

    public static void runInThread(Runnable runnable) {
        new Thread(runnable).start();
    }
}
