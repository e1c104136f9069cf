/*
 * Carries the OpenCV matrices of one image processing run: the original, cropped, enhanced and
 * resized images. Each starts as an empty Mat, so a getter returns an empty Mat rather than null
 * until the field is replaced.
 */
package com.commonsware.cwac.cam2;

import org.opencv.core.Mat;

public class ImageProcessingResult {

   public Mat originalMat = new Mat();
   public Mat croppedMat = new Mat();
   public Mat enhancedMat = new Mat();
   /**
    * Unlike the other three, this one has no setter, so the public field is the way to replace it.
    */
   public Mat resizedMat = new Mat();

   public Mat getCroppedMat() {
      return croppedMat;
   }

   public void setCroppedMat(Mat croppedMat) {
      this.croppedMat = croppedMat;
   }

   public Mat getEnhancedMat() {
      return enhancedMat;
   }

   public void setEnhancedMat(Mat enhancedMat) {
      this.enhancedMat = enhancedMat;
   }

   public Mat getResizedMat() {
      return resizedMat;
   }

   public Mat getOriginalMat() {
      return originalMat;
   }

   public void setOriginalMat(Mat originalMat) {
      this.originalMat = originalMat;
   }
}
