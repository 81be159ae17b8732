/*
 * Maps layout coordinates in a fixed virtual space to screen pixels with one uniform factor,
 * pixelScale, which every method shares as static state. The screen size comes from init or
 * setDisplayWidthHeight. Then setDisplayHeight or setDisplayWidth fixes one virtual side and
 * derives pixelScale and the other side from it. The placement methods scale a widget's size and
 * top-left offset, then flip the vertical axis so Top is measured down from the screen top while
 * the scene graph measures y up from the bottom.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Scaling;

//Этот класс - это идеальный способ масштабирования.
//это работает так:
//В начале надо вызвать init
//Потом setDisplayWidthHeight, передав ему оригинальную ширину высоту экрана (параметры приложения)
//Если в активити указана высота, то надо вызвать setDisplayHeight с параметром высоты появы
//Если указана ширина, то надо setDisplayWidth с шириной появы
// другие методы нужны, например Left=(int)(ктото.label.getX()/getScaledWidth(1));
//borderSize=(int) getScreenX(ктото.label.borderSize);
//и так далее соответсвенно у всех виджетов

public class Positioner1x1 {

    /**
     * Pixels per virtual unit. It stays 0 until setDisplayHeight or setDisplayWidth runs, so
     * earlier calls place everything at zero size and getScreenX/Y return Infinity or NaN from
     * float division by zero.
     */
    static private float pixelScale=0;
    private static int displayHeight=0;
    private static int displayWidth=0;

    public static int DWidth=1000;
    public static int DHeight=1000;

    public static void init()
    {
        DWidth=Gdx.graphics.getWidth();
        DHeight=Gdx.graphics.getHeight();
    }

    public static void setDisplayWidthHeight(int dwidth,int dheight)
    {
        DWidth=dwidth;
        DHeight=dheight;
    }

    /**
     * Example: a 1080x1920 screen with h=1000 gives pixelScale 1.92 and displayWidth (int)562.5+1
     * = 563, where the +1 rounds the truncated width up. DWidth and DHeight must already be set,
     * because pixelScale is not recomputed when they change later.
     */
    public static void setDisplayHeight(int h) {
        displayHeight=h;
        pixelScale=(float)DHeight/h;
        displayWidth=(int)(((float)DWidth)/pixelScale)+1;
    }

    public static void setDisplayWidth(int w) {
        displayWidth=w;
        pixelScale=(float)DWidth/w;
        displayHeight=(int)(((float)DHeight)/pixelScale)+1;
    }

    //"Раздвигаем" Размер величины
    static public float getScaledWidth(int input) {
        return (float)input * pixelScale;
    }

    //"Раздвигаем" Положение
    static public float getScaledHeight(int input) {
        return (float) input * pixelScale;
    }

    //"Задвигаем" Размер обратно
    static public float getScreenX(float input)
    {
        // Inverse of getScaledWidth: it turns a pixel value back into virtual units.
        return input/pixelScale;
    }

    //"Задвигаем" Положение объекта обратно
    static public float getScreenY(float input) {
        return input/pixelScale;
    }

    static public int getDisplayHeight() {
        return displayHeight;
    }

    static public int getDisplayWidth() {
        return displayWidth;
    }

    static public void setPositionImage(MyImage im, int Width, int Height,float Left, float Top)
    {
        Width = (int) (Width * pixelScale);
        Height = (int) (Height * pixelScale);
        Left = Left * pixelScale;
        Top = Top * pixelScale;
        // Flip to a bottom-up y. With pixelScale 2, DHeight 2000, Top 100 and Height 50, the
        // scaled Top 200 and Height 100 give y = 2000-200-100 = 1700.
        Top = DHeight - Top - Height;
        im.image.setBounds(Left,Top,Width,Height);
        // The origin is centred so later rotation or scaling actions pivot around the middle of
        // the image.
        im.image.setOrigin(Width/2.0f,Height/2.0f);
    }

    static public MyImage Image(Group parent, String file, int width, int height, int left, int top, Scaling scaleMode)
    {
        // The size and position given to the constructor are replaced at once by setPositionImage
        // with the scaled bounds.
        MyImage im=new MyImage(parent, file, 100, 100, 0, 0, scaleMode);
        setPositionImage(im, width, height, left, top);
        return im;
    }

    static public MyLabel Label(Group parent, String text, int width, int height, int left, int top, int topFontHeight, int Align, Color desiredTextColor)
    {
        MyLabel lb=new MyLabel(parent, text,width,height, left, top,topFontHeight, Align,  desiredTextColor, true);
        // With all int arguments this call resolves to the int overload below, which re-applies
        // the text and leaves the origin as it is.
        setPositionLabel(lb,width,height,left,top);
        return lb;
    }

    static public void setPositionLabel(MyLabel lb,int Width, int Height,float Left, float Top)
    {
        Width = (int) (Width * pixelScale);
        Height = (int) (Height * pixelScale);
        Left = Left * pixelScale;
        Top = Top * pixelScale;
        Top = DHeight - Top - Height;
        lb.label.setBounds(Left,Top,Width,Height);
        lb.label.setOrigin(Width/2.0f,Height/2.0f);
    }

    static public void setPositionLabel(MyLabel lb,int Width, int Height,int Left, int Top)
    {
        Width=(int)(Width * pixelScale);
        Height=(int)(Height * pixelScale);
        float left=Left*pixelScale;
        float top=Top*pixelScale;
        top= DHeight-top-Height;
        lb.label.setBounds(left,top,Width,Height);
        // Re-applies the label's stored text after the new bounds are set. This overload does not
        // centre the origin the way the float overload does.
        lb.setText(lb.text);
    }

}
