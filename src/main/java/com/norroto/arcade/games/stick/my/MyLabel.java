/*
 * Builds scene2d labels placed and sized in a 1000-unit layout, and scales the font so the text
 * reaches a wanted height. The scale can optionally shrink to fit a width or the height of a
 * wrapped block. Both constructors convert layout values to pixels, build the label and call
 * scaleLabel. setText and reSizeFont rerun the scaling, while setFitHeight only takes effect on
 * the next of those calls. The first constructor generates its own font from a generator shared by
 * all instances.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class MyLabel {
    /**
     * Created once, from the font file named by the language's "fontFile" string, and reused by
     * every later label.
     */
    private static FreeTypeFontGenerator generator = null;
    public Label label;
    public BitmapFont font;
    /**
     * Font scale last applied by scaleLabel.
     */
    public float scale;
    /**
     * Text width at the applied scale, in layout units.
     */
    public float realWidth;
    public float width;
    public float height;
    public float left;
    public float top;
    public int align;
    public float fontHeight;
    public CharSequence text;
    public boolean fitWidth;
    public boolean fitHeight;

    /**
     * width, height, x, y and fontHeight are layout units. x and width scale by screen width; y,
     * height and fontHeight scale by screen height. Example: on a 1920x1080 screen, x=500 becomes
     * 960 px and fontHeight=50 becomes 54 px.
     */
    public MyLabel(Group parent, CharSequence text, float width, float height, float x, float y, float fontHeight, int align, Color color, boolean fitToWidth) {
        final int Swidth = Gdx.graphics.getWidth();
        final int Sheight = Gdx.graphics.getHeight();

        float fHeight = (Sheight * height / 1000);
        float fontfHeight = (Sheight * fontHeight / 1000);
        float fwidth = (Swidth * width / 1000);
        float fx = (Swidth * x / 1000);
        float fy = (Sheight * y / 1000);
        this.text = text;
        this.fitWidth = fitToWidth;
        this.fitHeight = false;
        this.width = width;
        this.height = height;
        this.left = x;
        this.top = y;
        this.align = align;
        this.fontHeight = fontHeight;
        if (generator == null) {
            generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/" + LanguageManager.getInstance().getString("fontFile")));
        }

        FreeTypeFontGenerator.FreeTypeFontParameter parametre = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Generates the font at no less than 50 px, and scaleLabel then scales the glyphs to the
        // wanted height.
        parametre.size = (int) (fontfHeight > 50 ? fontfHeight : 50);
        // Only the language's character set is rasterized.
        parametre.characters = LanguageManager.getInstance().characters;

        font = generator.generateFont(parametre);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;
        labelStyle.fontColor = color;

        label = new Label(text, labelStyle);
        scaleLabel();
        label.setBounds(fx, fy, fwidth, fHeight);
        label.setAlignment(align);
        if (parent != null)
            parent.addActor(label);
    }

    /**
     * Works like the other constructor, but uses the given font instead of generating one, so it
     * never touches the shared generator.
     */
    public MyLabel(Group parent, BitmapFont font, CharSequence text, float width, float height, float x, float y, float fontHeight, int align, Color color, boolean fitWidth) {
        final int Swidth = Gdx.graphics.getWidth();
        final int Sheight = Gdx.graphics.getHeight();
        float fHeight = (Sheight * height / 1000);
        float fontfHeight = (Sheight * fontHeight / 1000);
        float fwidth = (Swidth * width / 1000);
        float fx = (Swidth * x / 1000);
        float fy = (Sheight * y / 1000);
        this.text = text;
        this.fitWidth = fitWidth;
        this.width = width;
        this.height = height;
        this.left = x;
        this.top = y;
        this.align = align;
        this.fontHeight = fontHeight;
        this.fitHeight = false;

        this.font = font;

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = this.font;
        labelStyle.fontColor = color;

        label = new Label(text, labelStyle);
        scaleLabel();
        label.setBounds(fx, fy, fwidth, fHeight);
        label.setAlignment(align);
        if (parent != null)
            parent.addActor(label);

    }


    /**
     * Greedy word wrap at 95% of the label's pixel width, measuring the growing line at the given
     * scale. A word wider than a whole line occupies a line by itself.
     */
    private int getNumberOfLines(float scale)
    {
        //pixel scale in x
        float Swidth = Gdx.graphics.getWidth();

        float fwidth = (Swidth * width / 1000);
        fwidth *= 0.95f;

        GlyphLayout glyphLayout =  new GlyphLayout();
        String[] vals = String.valueOf(text).split(" ");
        int currentWord = 0;
        int textWord=0;
        int lines = 1;
        String text1 = "";
        while(textWord<vals.length) {

            currentWord++;
            text1 +=vals[textWord];
            glyphLayout.setText(font, text1);
            float width = glyphLayout.width*scale;

            if(width > fwidth){
                //Si la palabra no me entra unos saltos de linea, entonces la ocupo completa
                if(currentWord==1){
                    textWord++;
                    text1 = "";
                    // Only counts a new line if words remain, so a wide last word doesn't add an
                    // empty line.
                    if(textWord<vals.length)
                        lines++;

                }
                else{
                    // The word does not fit, so it is retried on a new line; textWord is not advanced.
                    text1 = "";
                    lines++;
                }
                currentWord = 0;
            }
            else{
                textWord++;
                text1 +=" ";
            }

        }

        return lines;


    }
    /**
     * Starts from the scale that makes the unscaled text's height equal the font height in pixels.
     * Example: text 60 px tall with a 54 px font height gives 0.9. With fitWidth, the smaller of
     * this and width/textWidth wins. With fitHeight, the scale fits the wrapped lines plus one
     * into the label height but never exceeds the height-based scale.
     */
    private void scaleLabel()
    {
        final int Swidth = Gdx.graphics.getWidth();
        final int Sheight = Gdx.graphics.getHeight();

        float fontfHeight = (Sheight * fontHeight / 1000);
        float fwidth = (Swidth * width / 1000);

        GlyphLayout gly = new GlyphLayout();
        gly.setText(font, text);
        int fontHeight1 = (int) gly.height;
        int fontWidth = (int) gly.width;

        float scaleTextX = fwidth / fontWidth;
        float scaleTextY = fontfHeight / fontHeight1;

        float scal = scaleTextY;
        if(fitWidth){
            if(scaleTextX < scal)
                scal = scaleTextX;
        }
        else if(fitHeight){
            int linefactor=getNumberOfLines(scaleTextY);
            // Leaves room for one extra line beyond the counted lines.
            linefactor+=1;

            float fheight = (Sheight * height / 1000);

            scal = fheight / (fontHeight1*linefactor);
            if(scaleTextY<scal){
                scal = scaleTextY;
            }
        }

        this.scale = scal;
        float realWidthGWL = (fontWidth) * scale;
        float applicationWidth = 1000;

        // Converts pixels back to layout units. Example: 300 px at scale 0.8 on a 1200 px-wide
        // screen gives 240*1000/1200 = 200.
        float realWidth = (realWidthGWL) * applicationWidth / (float) Swidth;

        this.realWidth = realWidth;

        label.setFontScale(scal);

    }
    /**
     * Sets the wanted height in layout units and rescales at once, whatever the fit flags.
     */
    public void reSizeFont(float fontsize)
    {
        this.fontHeight = fontsize;
            scaleLabel();
    }

    public void setFitHeight(boolean fitHeight)
    {
        this.fitHeight = fitHeight;
    }

    /**
     * Without fitWidth or fitHeight the scale stays as it was, so a longer text may overflow the
     * bounds.
     */
    public void setText(CharSequence text) {
        this.text = text;

        label.setText(text);
        if (fitWidth || fitHeight)
            scaleLabel();
    }

    public void setVisible(boolean visible) {
        label.setVisible(visible);
    }

    public void setXScaled(float xScaled) {
        label.setX(Positioner.getScaledX(xScaled));
    }



    public void setPosition(float x, float y) {
        // y is the top edge measured from the top of the layout. Using 1000-y flips it to the
        // bottom-up axis, and subtracting the label's height puts the top edge there.
        label.setPosition(Positioner.getScaledX(x), Positioner.getScaledY(1000 - y) - label.getHeight());
    }



}
