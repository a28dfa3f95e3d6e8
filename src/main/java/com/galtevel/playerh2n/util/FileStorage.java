/*
 * Reads, writes and creates files by relative path under the external storage root. The mount
 * state and both directory paths are captured once in the constructor, so later changes are not
 * seen. readFileAsString returns "-1" in place of content for a missing, unreadable or empty file.
 */
package com.galtevel.playerh2n.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FileStorage {
  private Context context;
  private String externalDir;
  private String internalDir;
  private boolean mounted = false;

  public FileStorage(Context context) {
    this.context = context;
    mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    externalDir = Environment.getExternalStorageDirectory().getPath();
    internalDir = this.context.getFilesDir().getPath();
  }

  public File getOrCreateFile(String path) throws IOException {

    // The double slash still gives a valid path, because java.io.File collapses repeated
    // separators. createNewFile throws an IOException when the parent directory does not exist.
    String url=externalDir + "//" + path;
    File file = new File(url);

    if(!file.exists())
      file.createNewFile();

    return file;
  }

  public void writeStringToFile(String str, String path) {
    FileWriter fr;

    try {
      // FileWriter truncates an existing file and writes in the platform charset, which is UTF-8
      // on Android and matches the decoding in readFileAsString. Any exception is printed and
      // swallowed.
      fr =new FileWriter(externalDir + "//" + path);

      fr.write(str);

      fr.flush();
      fr.close();

      System.out.println(fr);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public boolean isExternalStorageMounted() {
    return mounted;
  }

  public String readFileAsString(String path)  {

    StringBuffer sb2 = new StringBuffer();

    FileInputStream fin = null;

    File  file=new File(externalDir + "//" + path);

    try {
      fin = new FileInputStream(file);
      InputStreamReader reader = new InputStreamReader(fin, StandardCharsets.UTF_8);

      // Reads one UTF-16 unit at a time, so surrogate pairs are appended in order and reassemble
      // correctly.
      while (true) {
        int i = reader.read();

        if (i == -1) {
          break;
        }

        char ch = (char) i;

        sb2.append(ch);
      }

      fin.close();

    } catch (FileNotFoundException e) {
      e.printStackTrace();

      return "-1";

    } catch (IOException e) {
      e.printStackTrace();

      return "-1";

    }

    // An empty file also yields "-1", the same value a read failure returns.
    if(TextUtils.isEmpty(sb2))
      return "-1";
    else
      return sb2.toString();


  }

}
