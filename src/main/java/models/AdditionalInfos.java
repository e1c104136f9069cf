/*
 * Collects statistics for one scanning session. cameraStarted stamps the start time,
 * increaseDeletedPages counts deletions one at a time, and getAdditionalInfos tallies blurry,
 * cropped and rotated images and computes the elapsed time. cameraStarted must run before
 * getAdditionalInfos; otherwise startCameraTime is still 0 and scannedDocTime becomes the current
 * epoch time.
 */
package models;

import com.commonsware.cwac.cam2.ImageContext;

import java.util.List;

public class AdditionalInfos {

    public int croppedPages=0;
    public int rotatedPages=0;
    public int deletedPages=0;
    public int blurryPages=0;
    public int pagesNumber=0;
    public long scannedDocTime=0;
    public long startCameraTime;

    public int getCroppedPages() {
        return croppedPages;
    }

    public int getDeletedPages() {
        return deletedPages;
    }

    public int getBlurryPages() {
        return blurryPages;
    }

    public int getRotatedPages() {
        return rotatedPages;
    }

    public int getPagesNumber() {
        return pagesNumber;
    }

    public long getScannedDocTime() {
        return scannedDocTime;
    }

    public void cameraStarted(){
        startCameraTime =System.currentTimeMillis();
    }

    public void increaseDeletedPages(){
        deletedPages++;
    }

    /**
     * The counters are incremented and never reset, so a second call adds to the earlier tallies
     * while pagesNumber is overwritten with the new list size.
     */
    public void getAdditionalInfos(List<ImageContext> images){
        pagesNumber=images.size();
        for (ImageContext image : images) {
            if(image.isBlurry()) blurryPages++;
            if(image.isManuallyCropped()) croppedPages++;
            // Any nonzero rotation counts, and one image can be counted under several categories.
            if(image.getManualRotation()!=0) rotatedPages++;
        }

        scannedDocTime=System.currentTimeMillis()- startCameraTime;
    }

    @Override
    public String toString() {
        return "AdditionalInfos{" +
                "croppedPages=" + croppedPages +
                ", rotatedPages=" + rotatedPages +
                ", deletedPages=" + deletedPages +
                ", blurryPages=" + blurryPages +
                ", pagesNumber=" + pagesNumber +
                ", scannedDocTime=" + scannedDocTime +
                ", startCameraTime=" + startCameraTime +
                '}';
    }
}
