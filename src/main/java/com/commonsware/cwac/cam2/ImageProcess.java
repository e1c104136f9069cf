/*
 * Holds one ImageContext reference; after removeImageContext sets it to null, getImageContext
 * returns null.
 */
package com.commonsware.cwac.cam2;

public class ImageProcess {

   public ImageContext imageContext;

   public ImageProcess(ImageContext imageContext){

      this.imageContext = imageContext;

   }

   public void removeImageContext(){
      this.imageContext = null;
   }

   public ImageContext getImageContext() {
      return imageContext;
   }
}
