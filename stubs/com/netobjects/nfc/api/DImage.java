// Stand-in for the page designer's API: an image file and its size.
package com.netobjects.nfc.api;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;

public class DImage
{
  String imageFile;

  public void setImageFile(String path)
  {
    imageFile = path;
  }

  public DSize getSize()
  {
    try
    {
      BufferedImage image = ImageIO.read(new File(imageFile));
      return new DSize(image.getWidth(), image.getHeight());
    } catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }
}
