/*
 * Holds one widget slot of a SpannedItem, along with an angle. The slot is filled by an id (-1
 * when none) or by a widget file extracted from the scene zip, and it may also have an imported
 * copy in the scene root. load fills it from the zip and, when a reader is given, from lines in
 * the order save writes them. getLocation prefers the imported copy over the extracted widget.
 * importFromFile, setEmpty and setId replace or clear the imported copy.
 */
package com.android.launcher2.upsidescene;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpsideWidgetEntry
{

    private String cachedLocation;
    final SpannedItem owner;
    private int angle;
    private int id;
    private String widgetLocation;

    public UpsideWidgetEntry(SpannedItem spaneditem)
    {
        owner = spaneditem;
        cachedLocation = null;
        widgetLocation = null;
        id = -1;
        angle = -1;
    }

    final void setAngle(int i)
    {
        angle = i;
    }

    /**
     * Copies the file at s into the scene root under its own name after deleting any previous
     * copy. A null path, a missing file or a false result from copyStreamToFile leaves no cached
     * location and returns false.
     */
    final boolean importFromFile(String s)
    {
        deleteCachedFile();
        if(s != null)
        {
            File file = new File(s);
            if(file.exists())
            {
                cachedLocation = (new StringBuilder()).append(owner.scene.getSceneRoot()).append("/").append(file.getName()).toString();
                try
                {
                    if(owner.scene.copyStreamToFile(new FileInputStream(file), cachedLocation))
                        return true;
                }
                catch(FileNotFoundException filenotfoundexception)
                {
                }
            }
        }
        cachedLocation = null;
        return false;
    }

    /**
     * Clears the imported copy and the id but keeps widgetLocation, so isValid can still return
     * true.
     */
    final void setEmpty()
    {
        deleteCachedFile();
        id = -1;
        cachedLocation = null;
    }

    final void setId(int i)
    {
        id = i;
        cachedLocation = null;
    }

    /**
     * Writes three lines: the id, the angle, then the cached path or an empty line. load reads
     * them back in the same order.
     */
    public void save(BufferedWriter bufferedwriter)
        throws IOException
    {
        bufferedwriter.write(String.valueOf(id));
        bufferedwriter.newLine();
        bufferedwriter.write(String.valueOf(angle));
        bufferedwriter.newLine();
        if(cachedLocation != null)
            bufferedwriter.write(cachedLocation);
        bufferedwriter.newLine();
    }

    public boolean load(XmlPullParser xmlpullparser, BufferedReader bufferedreader, ZipFile zipfile)
        throws IOException, XmlPullParserException
    {
        cachedLocation = null;
        // A cached path is kept only if its file still exists.
        if(bufferedreader != null)
        {
            id = Integer.parseInt(bufferedreader.readLine());
            angle = Integer.parseInt(bufferedreader.readLine());
            String s = bufferedreader.readLine();
            File file = new File(s);
            if(!file.exists())
                s = null;
            cachedLocation = s;
        }
        String s1 = xmlpullparser.nextText().trim();
        if(s1 != null)
        {
            widgetLocation = (new StringBuilder()).append(owner.scene.getSceneRoot()).append("/").append(s1).toString();
            ZipEntry zipentry = zipfile.getEntry(s1);
            // Rejects names missing from the zip or resolving outside the scene root, such as
            // "../x", so the copy below never targets a path outside it.
            if(zipentry == null || !isInsideFolder((new StringBuilder()).append(owner.scene.getSceneRoot()).append("/").toString(), widgetLocation))
            {
                if(SceneData.debug)
                    Log.w("launcher.UpsideScene", (new StringBuilder()).append("line:").append(xmlpullparser.getLineNumber()).append(".can not find widget:").append(s1).toString());
                widgetLocation = null;
            } else
            {
                InputStream inputstream = zipfile.getInputStream(zipentry);
                if(!owner.scene.copyStreamToFile(inputstream, widgetLocation))
                    widgetLocation = null;
            }
        } else
        if(SceneData.debug)
            Log.w("launcher.UpsideScene", "widget name can not be null.");
        // True if a widget was extracted or an id was set from the reader.
        return isValid();
    }

    /**
     * Compares canonical paths, which resolve ".." and links. The trailing separator stops
     * "/root2/x" from matching the folder "/root". Any IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String path)
    {
        try
        {
            String base = new File(folder).getCanonicalPath();
            if(!base.endsWith(File.separator))
                base = base + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        }
        catch(IOException ioexception)
        {
            return false;
        }
    }

    public boolean isValid()
    {
        return widgetLocation != null || id != -1;
    }

    public int getId()
    {
        return id;
    }

    public String getLocation()
    {
        return cachedLocation != null ? cachedLocation : widgetLocation;
    }

    public int getAngle()
    {
        return angle;
    }

    public boolean deleteCachedFile()
    {
        // Never deletes the extracted widget file itself. Returns true only when a separate cached
        // file existed and was deleted.
        if(cachedLocation != null && !cachedLocation.equals(widgetLocation))
        {
            File file = new File(cachedLocation);
            if(file.exists())
                return file.delete();
        }
        return false;
    }
}
