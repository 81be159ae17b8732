/*
 * Types text into one label a character at a time, scheduling each next step with a libGDX Timer
 * and posting it to the render thread. All state is static, so a new writeText replaces any text
 * in progress. A "\r" clears the shown text and waits clearDelay instead of charDelay.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;

//for writing text by char
public class TextCharByChar
{
	
	private static MyLabel label;
	private static Runnable onFinish;
	private static String text;
	private static String currentText;
	private static int textCounter;
	static private float charDelay;
	static private float clearDelay;
	
	private static Timer.Task timer;
	
	/**
	 * Shows the next character at once; the pending timer is cancelled when the next one is
	 * scheduled.
	 */
	public static void clickToPass()
	{
		textHandler();
	}
	
	private static void textHandler()
	{
		if(text!=null)
		{
			float wait=charDelay;
			
			if(textCounter<text.length())
			{
				String symbol=text.substring(textCounter,textCounter+1);
				if(symbol.equals("\r"))
				{
					currentText="";
					wait=clearDelay;
				}
				else
				{
					currentText+=symbol;
					label.setText(currentText);
				}
			}
			
			textCounter++;
			// onFinish runs right as the last character appears. For "ab" it runs one charDelay
			// after writeText, with the label showing "ab".
			if(textCounter<text.length())
			{
				if(timer!=null)timer.cancel();
				timer = Timer.schedule(new Timer.Task() {@Override public void run() {Gdx.app.postRunnable(new Runnable() {@Override public void run() {
								textHandler();
							}});
					}}, wait);
			}
			else
			{
				if(timer!=null)timer.cancel();
				if(onFinish!=null)onFinish.run();
			}
			
		}
	}
	
	public static void writeText(MyLabel lb,String txt,float cDelay,float clDelay,Runnable onFin)
	{
		textCounter=0;
		currentText="";
		label=lb;
		text=txt;
		charDelay=cDelay;
		clearDelay=clDelay;
		onFinish=onFin;
		textHandler();
	}
	
	
}
