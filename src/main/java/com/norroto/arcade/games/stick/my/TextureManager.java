/*
 * Loads every PNG in an internal directory into textures and lets callers fetch one by its file
 * name without ".png". textures and filenames are parallel lists kept at the same index.
 * getTexture scans them in order and returns null when no name matches.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;

public class TextureManager
{

	private ArrayList<Texture> textures;
	private ArrayList<String> filenames;
	
	public TextureManager()
	{
		textures=new ArrayList<Texture>();
		filenames=new ArrayList<String>();
	}
	
	public void load(String directory)
	{
		FileHandle dirHandle;
		dirHandle = Gdx.files.internal(directory);
		for(FileHandle f : dirHandle.list())
		{
			String filename=f.file().getName();
			
			if(filename.contains(".png"))
			{
				Texture texture=new Texture(directory+"/"+filename);
				textures.add(texture);
				// For example, "run.png" in directory "hero" is stored as "hero/run", while
				// directory "." keeps just "run".
				filename=filename.replace(".png","");
				if(!directory.equals("."))
					filename=directory+"/"+filename;
				filenames.add(filename);
			}
		}
	}
	
	public Texture getTexture(String texturename)
	{
		Texture texture=null;
		
		int howmany=filenames.size();
		for(int k=0;k<howmany;k++)
		{
			if(filenames.get(k).equals(texturename))
			{
				texture=textures.get(k);
				break;
			}
		}
		return texture;
	}
	
}
