// Stand-in for the page designer's API: a text file opened for reading or writing.
package com.netobjects.nfc.api;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class DFile
{
  Reader reader;

  Writer writer;

  public String GetPathChar()
  {
    return File.separator;
  }

  /**
   * flags 0 opens for reading; flags with 0x1000 set creates or truncates the file for writing,
   * making missing parent folders.
   */
  public void Open(String path, int flags)
  {
    try
    {
      if ((flags & 0x1000) != 0)
      {
        File file = new File(path);
        if (file.getParentFile() != null)
          file.getParentFile().mkdirs();
        writer = new FileWriter(file, StandardCharsets.UTF_8);
      } else
        reader = new FileReader(path, StandardCharsets.UTF_8);
    } catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * Writes all of s when n is -1, else its first n chars.
   */
  public void WriteString(String s, int n)
  {
    try
    {
      writer.write(n == -1 ? s : s.substring(0, n));
    } catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * Returns up to n chars from the current position.
   */
  public String ReadString(int n)
  {
    char[] buffer = new char[n];
    int got = 0, read;
    try
    {
      while (got < n && (read = reader.read(buffer, got, n - got)) > 0)
        got += read;
    } catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
    return new String(buffer, 0, got);
  }

  public void Close()
  {
    try
    {
      if (writer != null)
        writer.close();
      if (reader != null)
        reader.close();
    } catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
    writer = null;
    reader = null;
  }
}
