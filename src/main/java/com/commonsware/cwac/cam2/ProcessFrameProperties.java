/*
 * Bundles the settings that describe frames handed to processing: the process frame's width,
 * height, format and rotation, the preview and picture sizes, a scaled flag and a camera type.
 * Fields are public and also exposed through plain getters and setters. setWidth and setHeight are
 * the only methods that write two fields at once, which keeps the preview and process frame sizes
 * equal.
 */
package com.commonsware.cwac.cam2;

public class ProcessFrameProperties {

   public enum CameraType {

      CLASSIC_CAMERA, CAMERA_TWO

   }

   public int processFrameWidth;
   public int processFrameHeight;
   public int previewWidth;
   public int previewHeight;
   public int pictureWidth;
   public int pictureHeight;
   /**
    * Format and rotation have setters but no getters, so the public fields are the only way to
    * read them.
    */
   public int processFrameFormat;
   public int processFrameRotation;
   /**
    * Starts false, so frames count as unscaled until setProcessFrameIsScaled(true) is called.
    */
   public boolean processFrameIsScaled = false;

   /**
    * Stays CLASSIC_CAMERA unless setCameraType or a direct field write changes it.
    */
   public CameraType cameraType = CameraType.CLASSIC_CAMERA;

   public void setProcessFrameFormat(int processFrameFormat) {
      this.processFrameFormat = processFrameFormat;
   }

   public int getProcessFrameWidth() {
      return processFrameWidth;
   }

   public void setProcessFrameWidth(int processFrameWidth) {
      this.processFrameWidth = processFrameWidth;
   }

   public int getProcessFrameHeight() {
      return processFrameHeight;
   }

   public void setProcessFrameHeight(int processFrameHeight) {
      this.processFrameHeight = processFrameHeight;
   }

   public int getPreviewWidth() {
      return previewWidth;
   }

   public void setPreviewWidth(int previewWidth) {
      this.previewWidth = previewWidth;
   }

   public int getPreviewHeight() {
      return previewHeight;
   }

   public void setPreviewHeight(int previewHeight) {
      this.previewHeight = previewHeight;
   }

   public void setProcessFrameRotation(int processFrameRotation) {

      this.processFrameRotation = processFrameRotation;

   }

   public boolean isProcessFrameScaled() {
      return processFrameIsScaled;
   }

   public void setProcessFrameIsScaled(boolean processFrameIsScaled) {
      this.processFrameIsScaled = processFrameIsScaled;
   }

   /**
    * Sets the preview and process frame widths together, so setWidth(640) leaves both at 640. A
    * later setProcessFrameWidth or setPreviewWidth can make them differ again.
    */
   public void setWidth(int previewWidth) {
      this.previewWidth = previewWidth;
      processFrameWidth = previewWidth;
   }

   /**
    * Height counterpart of setWidth; it overwrites any value set earlier with
    * setProcessFrameHeight or setPreviewHeight.
    */
   public void setHeight(int previewHeight) {
      this.previewHeight = previewHeight;
      this.processFrameHeight = previewHeight;
   }

   public int getPictureWidth() {
      return pictureWidth;
   }

   public void setPictureWidth(int pictureWidth) {
      this.pictureWidth = pictureWidth;
   }

   public int getPictureHeight() {
      return pictureHeight;
   }

   public void setPictureHeight(int pictureHeight) {
      this.pictureHeight = pictureHeight;
   }

   public CameraType getCameraType() {
      return cameraType;
   }

   public void setCameraType(CameraType cameraType) {
      this.cameraType = cameraType;
   }
}
