package models

import com.commonsware.cwac.cam2.ImageContext

class ImageContextPage(val imageContext: ImageContext) : Page() {
    /**
     * The copy shares the image context, so both pages refer to the same files.
     */
    override fun clone(): Page = ImageContextPage(imageContext)
}
