/*
 * Runs scanned page images through RxJava pipelines that move between the io, computation and
 * main-thread schedulers. A page is loaded and configured, reported as added, cropped with the
 * page detector, saved, enhanced and saved again, and then Enhanced is sent to the caller's
 * Consumer. Each pipeline's Disposable is handed to the ImageContext through setCurrentDisposable.
 * When a pipeline is disposed, its doOnDispose saves partial results if another process is queued,
 * detaches the context and calls runNextProcess. Manual enhancement runs in two steps:
 * manualEnhancement pushes a preview Mat into a BehaviorSubject, and commitManualEnhancement later
 * reads that subject to save the result.
 */
package utils

import android.content.Context
import android.graphics.Bitmap
import android.util.Log

import com.commonsware.cwac.cam2.ImageContext
import com.commonsware.cwac.cam2.ImageProcess
import com.commonsware.cwac.cam2.models.SnappingLines
import com.commonsware.cwac.cam2.util.CameraUtils
import com.commonsware.cwac.cam2.util.Crashlytics
import com.commonsware.cwac.cam2.util.getBytes
import com.dorbenor.camera.utils.glide.GlideHelper

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import models.InputConfigurations

import org.opencv.core.Mat
import org.opencv.core.MatOfInt
import org.opencv.imgcodecs.Imgcodecs

/**
 * pageDetector is a var because cropImageProcess creates a PytorchPageDetector on first use when
 * none was passed in, and later crops reuse that instance.
 */
class ImageProcessor(private val inputConfigurations: InputConfigurations,var pageDetector: PytorchPageDetector?) {

    /**
     * The wrapper is created on first access, so OpenCVWrapper is only built once a crop, rotation
     * or enhancement actually runs.
     */
    private val openCVWrapper: OpenCVWrapper by lazy { OpenCVWrapper() }

    private val TAG = "ImageProcessor"

    /**
     * Carries the index alongside the ImageProcess as a Pair through every step, so the final
     * subscriber can report which page finished. Heavy work runs on computation and file saving
     * runs on io.
     */
    fun processImage(imageContext: ImageContext, index: Int, consumer: Consumer<ImageState>) {
        val imageProcess = ImageProcess(imageContext)
        // The save after cropping writes the cropped result before enhancement begins. The second
        // save writes the enhanced result.
        imageProcess.imageContext.setCurrentDisposable(
            Single.just(imageProcess)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap { loadImageSingle(index, it) }
                .map(showImage(index, consumer))
                .observeOn(Schedulers.computation())
                .map(cropImageProcess())
                .observeOn(Schedulers.io())
                .flatMap { saveAndCleanupBeforeUpdateWithIndex(it.first,it.second,null) }
                .observeOn(Schedulers.computation())
                .map(enhanceImageProcessWithIndex())
                .observeOn(Schedulers.io())
                .flatMap { saveAndCleanupBeforeUpdateWithIndex(it.first,it.second,null) }
                .doOnDispose {
                    // Runs only when the subscription is disposed before it finishes, not after
                    // success. If another process is queued, the current original, cropped and
                    // enhanced results are written and temporary data is cleaned up before the
                    // queued work starts.
                    val imageContext = imageProcess.imageContext
                    if (imageContext.hasNextProcess()) {
                        imageContext.saveOriginalResult()
                        imageContext.saveCroppedResult()
                        imageContext.saveEnhancedResult(null)
                        imageContext.cleanup()
                    }
                    // The context is detached from this ImageProcess before runNextProcess, so the
                    // next run does not share it with the disposed pipeline.
                    imageProcess.removeImageContext()
                    imageContext.runNextProcess()
                }
                .subscribe(getImageSubscriber(consumer))
        )
    }

    /**
     * Follows the same load, show and save steps as processImage but skips cropping and
     * enhancement. Because deactivate marks the context FINAL with auto enhancement off, the save
     * writes the image as loaded.
     */
    fun deactivateAndSetPaths(imageContext: ImageContext, index: Int, consumer: Consumer<ImageState>) {
        val imageProcess = ImageProcess(imageContext)
        imageProcess.imageContext.setCurrentDisposable(
            Single.just(imageProcess)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap { loadImageSingle(index, it) }
                .map(showImage(index, consumer))
                .observeOn(Schedulers.io())
                .flatMap { deactivate(it.first, it.second) }
                .observeOn(Schedulers.io())
                .flatMap { saveAndCleanupBeforeUpdateWithIndex(it.first,it.second,null) }
                .doOnDispose {
                    val imageContext = imageProcess.imageContext
                    if (imageContext.hasNextProcess()) {
                        imageContext.saveOriginalResult()
                        imageContext.saveCroppedResult()
                        imageContext.saveEnhancedResult(null)
                        imageContext.cleanup()
                    }
                    imageProcess.removeImageContext()
                    imageContext.runNextProcess()
                }
                .subscribe(getImageSubscriber(consumer))
        )
    }

    /**
     * Only flips flags, and runs after loadImageSingle, so it overrides the
     * autoEnhancementActivated value that loadImageSingle took from the config.
     */
    private fun deactivate(index: Int,imageProcess: ImageProcess): Single<Pair<Int,ImageProcess>> {
        return Single.create<Pair<Int,ImageProcess>> {imgEmitter ->
            imageProcess.imageContext.autoEnhancementActivated = false
            imageProcess.imageContext.state = ImageContext.State.FINAL
            imgEmitter.onSuccess(Pair(index,imageProcess))
        }
    }

    /**
     * Auto enhancement is on only when the config enables it and does not also deactivate
     * enhancements. For example, enabled=true with deactivate=true gives false.
     */
    private fun loadImageSingle(index: Int, imageProcess: ImageProcess): Single<Pair<Int,ImageProcess>> {
        return Single.create<Pair<Int,ImageProcess>> { imgEmitter ->
            imageProcess.imageContext.autoEnhancementActivated = inputConfigurations.editConfig.autoImageEnhancementEnabled &&
                    !inputConfigurations.editConfig.deactivateEnhancements
            // A JPEG is written first when the context has no path yet, so later steps have a file
            // to work from.
            if (imageProcess.imageContext.path == null) {
                imageProcess.imageContext.saveJpeg()
            }
            imageProcess.imageContext.setEnhancementParams(inputConfigurations.editConfig.defaultEnhancementMethod, inputConfigurations.editConfig.defaultEnhancementStrength)
            imgEmitter.onSuccess(Pair(index,imageProcess))
        }
    }

    /**
     * Runs on the computation scheduler. The first call with no detector builds one from the
     * image's own Android context and stores it in pageDetector. The state moves from CROPPING to
     * ENHANCING around the crop, and the enhancement step checks for ENHANCING.
     */
    private fun cropImageProcess(): Function<Pair<Int,ImageProcess>,Pair<Int,ImageProcess>> {
        return Function {
            if(pageDetector==null){
                val context = it.second.imageContext.context
                pageDetector = PytorchPageDetector(context)
            }
            it.second.imageContext.state = ImageContext.State.CROPPING
            openCVWrapper.cropImage(it.second,pageDetector,false)
            it.second.imageContext.state = ImageContext.State.ENHANCING
            it
        }
    }

    /**
     * Enhances only when the state is ENHANCING, the strength is not OFF and auto enhancement is
     * active. In every case the state ends as FINAL, so a skipped enhancement still completes the
     * pipeline.
     */
    private fun enhanceImageProcess(): Function<ImageProcess, ImageProcess> {
        return Function { imageProcess: ImageProcess ->
            val imageContext = imageProcess.imageContext
            if (imageContext.state == ImageContext.State.ENHANCING
                    && imageContext.enhancementStrength != ImageContext.Strength.OFF
                    && imageContext.autoEnhancementActivated
            ) {
                // disableNewEnhancementMethod selects the older enhanceImage, which receives the
                // method and strength values. Otherwise enhanceImageV2 receives only whether the
                // method is COLOR, plus the strength.
                if (inputConfigurations.editConfig.disableNewEnhancementMethod) {
                    openCVWrapper.enhanceImage(imageProcess, imageContext.enhancementMethod.method, imageContext.enhancementStrength.strength)
                }
                else {
                    val colorEnhancement = imageContext.enhancementMethod == ImageContext.Method.COLOR
                    openCVWrapper.enhanceImageV2(imageProcess, colorEnhancement, imageContext.enhancementStrength.strength)
                }
            }
            imageContext.state = ImageContext.State.FINAL
            imageProcess
        }
    }

    /**
     * A Pair-carrying counterpart of enhanceImageProcess, used by processImage; the index passes
     * through unchanged.
     */
    private fun enhanceImageProcessWithIndex(): Function<Pair<Int,ImageProcess>,Pair<Int,ImageProcess>> {
        return Function {
            val imageContext = it.second.imageContext
            // A page run through deactivate has autoEnhancementActivated false, so it would skip
            // this branch and only be marked FINAL.
            if (imageContext.state == ImageContext.State.ENHANCING
                    && imageContext.enhancementStrength != ImageContext.Strength.OFF
                    && imageContext.autoEnhancementActivated
            ) {
                if (inputConfigurations.editConfig.disableNewEnhancementMethod) {
                    openCVWrapper.enhanceImage(it.second, imageContext.enhancementMethod.method, imageContext.enhancementStrength.strength)
                }
                else {
                    val colorEnhancement = imageContext.enhancementMethod == ImageContext.Method.COLOR
                    openCVWrapper.enhanceImageV2(it.second, colorEnhancement, imageContext.enhancementStrength.strength)
                }
            }
            imageContext.state = ImageContext.State.FINAL
            it
        }
    }

    /**
     * Sends Added on the io thread of the previous step, before any cropping, so the caller can
     * show the page early. The output pair is rebuilt from the index argument; both callers pass
     * the same index that is already in the pair.
     */
    private fun showImage(index: Int, subscriber: Consumer<ImageState>): Function<Pair<Int,ImageProcess>,Pair<Int,ImageProcess>> {
        return Function {
            val imageContext = it.second.imageContext
            subscriber.accept(ImageState.Added(index, imageContext))
            Pair(index,it.second)
        }
    }

    /**
     * Sends Deskewed when the context is FINAL and Processing otherwise. rotateImageContext
     * applies it after several stages, so one page can receive several reports.
     */
    private fun updateImage(pageIndex: Int, subscriber: Consumer<ImageState>): Function<ImageProcess, ImageProcess> {
        return Function { imageProcess ->
            if (imageProcess.imageContext?.state == ImageContext.State.FINAL){
                subscriber.accept(ImageState.Deskewed(pageIndex, imageProcess.imageContext))
            } else {
                subscriber.accept(ImageState.Processing(pageIndex, imageProcess.imageContext))
            }
            imageProcess
        }
    }

    /**
     * Uses the same FINAL check as the other overload but sends the caller-supplied state in place
     * of Deskewed.
     */
    private fun updateImage(pageIndex: Int, subscriber: Consumer<ImageState>, imageState: ImageState): Function<ImageProcess, ImageProcess> = Function { imageProcess ->
        if (imageProcess.imageContext?.state == ImageContext.State.FINAL){
            subscriber.accept(imageState)
        } else {
            subscriber.accept(ImageState.Processing(pageIndex, imageProcess.imageContext))
        }
        imageProcess
    }

    /**
     * Saves in a fixed order: original, cropped, enhanced (from enhancementMat when one is given),
     * resized, then cleanup and the result size. With loadFromCache, the Single stays pending
     * until the GlideHelper load of path at document size calls back; without it, success is
     * emitted at once.
     */
    private fun saveAndCleanupBeforeUpdate(imageProcess: ImageProcess, enhancementMat: Mat?, loadFromCache: Boolean) =
        Single.create<ImageProcess>{ imgEmitter ->
            imageProcess.imageContext.apply {
                saveOriginalResult()
                saveCroppedResult()
                saveEnhancedResult(enhancementMat)
                saveResizedResult()
                cleanup()
                saveImageResultSize()
                if (loadFromCache){
                    GlideHelper(context).loadBitmap(path, false, false, Constants.documentWidth, Constants.documentHeight) {
                        imgEmitter.onSuccess(imageProcess)
                    }
                }else{
                    imgEmitter.onSuccess(imageProcess)
                }
            }
        }

    /**
     * Runs the same save sequence for pipelines that carry the page index. loadFromCache defaults
     * to false, so processImage and deactivateAndSetPaths continue right after saving.
     */
    private fun saveAndCleanupBeforeUpdateWithIndex(index: Int, imageProcess: ImageProcess, enhancementMat: Mat?, loadFromCache: Boolean = false) =
        Single.create<Pair<Int,ImageProcess>> { imgEmitter ->
            imageProcess.imageContext.apply {
                saveOriginalResult()
                saveCroppedResult()
                saveEnhancedResult(enhancementMat)
                saveResizedResult()
                cleanup()
                saveImageResultSize()
                if (loadFromCache){
                    GlideHelper(context).loadBitmap(path, false, false, Constants.documentWidth, Constants.documentHeight) {
                        imgEmitter.onSuccess(Pair(index,imageProcess))
                    }
                }else{
                    imgEmitter.onSuccess(Pair(index,imageProcess))
                }
            }
        }

    /**
     * Branches on the state set by rotateImageContext. ROTATING rotates pixels only in SCAN mode
     * and goes straight to FINAL, skipping enhancement. Any other state is manually deskewed by
     * manualRotation and moves to ENHANCING so that the enhancement stage runs.
     */
    private fun cropRotateImageContext(): Function<ImageProcess,ImageProcess> = Function {imageProcess ->
        if (imageProcess.imageContext.state == ImageContext.State.ROTATING){
            if (inputConfigurations.scanConfig.scanMode == Constants.ScanMode.SCAN){
                openCVWrapper.rotateImage(imageProcess, imageProcess.imageContext.manualRotation)
            }
            imageProcess.imageContext.state = ImageContext.State.FINAL
        } else {
            openCVWrapper.manualDeskew(imageProcess, imageProcess.imageContext.manualRotation)
            imageProcess.imageContext.state = ImageContext.State.ENHANCING
        }
        imageProcess
    }

    /**
     * The work inside setNextProcess does not run here. It is queued on the context and started
     * when the context runs its next process, for example from the doOnDispose hooks through
     * runNextProcess.
     */
    fun rotateImageContext(pageIndex:Int,imageContext: ImageContext, rotation: Int, snappingLines: SnappingLines?, points: DoubleArray?, shouldDeskew: Boolean, consumer: Consumer<ImageState>) {
        imageContext.setNextProcess {
            imageContext.snappingLines = snappingLines
            imageContext.newPoints = points
            imageContext.manualRotation = rotation
            // A rotation without deskew on an already FINAL image only rotates. A deskew request,
            // or an image that is not FINAL yet, is treated as a manual crop; for example,
            // shouldDeskew=false with state ENHANCING still goes to CROPPING.
            if (!shouldDeskew && imageContext.state == ImageContext.State.FINAL){
                imageContext.state = ImageContext.State.ROTATING
            } else {
                imageContext.manuallyCropped = true
                imageContext.state = ImageContext.State.CROPPING
            }

            // In EDIT mode no pixels change here. The rotation is stored in editRotation, the
            // state is forced to FINAL, and the pipeline only reports Deskewed and then Enhanced
            // on the main thread.
            if (inputConfigurations.scanConfig.scanMode == Constants.ScanMode.EDIT){
                imageContext.editRotation = rotation
                imageContext.state = ImageContext.State.FINAL
                imageContext.setCurrentDisposable(
                    Single.just(ImageProcess(imageContext))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(updateImage(pageIndex,consumer))
                        .subscribe(getImageSubscriber(pageIndex,consumer))
                )
            } else {
                // Reports progress, then crops or rotates on computation, saves and waits for the
                // cached load, and reports again. The filter then turns the Single into a Maybe
                // that is empty unless the state is ENHANCING, so a pure rotation stops there
                // without sending Enhanced.
                val imageProcess = ImageProcess(imageContext)
                imageContext.setCurrentDisposable(
                    Single.just(
                        imageProcess
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(updateImage(pageIndex,consumer))
                        .observeOn(Schedulers.computation())
                        .map(cropRotateImageContext())
                        .observeOn(Schedulers.io())
                        .flatMap { saveAndCleanupBeforeUpdate(it,null,true) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(updateImage(pageIndex,consumer))
                        .filter { it.imageContext.state == ImageContext.State.ENHANCING }
                        .observeOn(Schedulers.computation())
                        .map(enhanceImageProcess())
                        .observeOn(Schedulers.io())
                        .flatMap { saveAndCleanupBeforeUpdate(it,null,true).toMaybe()}
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(updateImage(pageIndex,consumer))
                        .doOnDispose {
                            val imageContext = imageProcess.imageContext
                            if (imageContext.hasNextProcess()) {
                                imageContext.saveOriginalResult()
                                imageContext.saveCroppedResult()
                                imageContext.saveEnhancedResult(null)
                                imageContext.cleanup()
                            }
                            imageProcess.removeImageContext()
                            imageContext.runNextProcess()
                        }
                        .subscribe(getImageSubscriber(pageIndex, consumer))
                )
            }
        }
        // Runs after setNextProcess has queued the rotation. If this disposes a pipeline in
        // flight, that pipeline's doOnDispose starts the queued rotation.
        imageContext.stopCurrentSubscription()
    }

    /**
     * The final success handler always reports Enhanced with the given page index, even when no
     * enhancement was applied, and then logs the path and sizes.
     */
    private fun getImageSubscriber(pageIndex: Int, subscriber: Consumer<ImageState>): Consumer<ImageProcess> = Consumer {
        val imageContext = it.imageContext
        subscriber.accept(ImageState.Enhanced(pageIndex, imageContext))
        Log.d(TAG, "all done onNext(${it.imageContext.path})")
        it.imageContext.logAllSizes()
    }

    /**
     * Takes the page index from the pair rather than from a parameter, for the index-carrying
     * pipelines.
     */
    private fun getImageSubscriber(subscriber: Consumer<ImageState>): Consumer<Pair<Int,ImageProcess>> = Consumer {
        val index = it.first
        val imageContext = it.second.imageContext
        subscriber.accept(ImageState.Enhanced(index, imageContext))
        Log.d(TAG, "all done onNext(${it.second.imageContext.path})")
        it.second.imageContext.logAllSizes()
    }

    /**
     * Holds only the latest manualEnhancement run. Starting a new run disposes the previous one,
     * so an older preview is not delivered after a newer request.
     */
    private var enhanceDisposable: Disposable? = null

    /**
     * Added follows loading, Processing and Deskewed come from updateImage, and Enhanced comes
     * from the final subscribers. ManualEnhancementError is sent when a commit receives an empty
     * Mat with a strength other than OFF.
     */
    sealed class ImageState {
        data class Added(val index: Int, val imageContext: ImageContext): ImageState()
        data class Deskewed(val pageIndex: Int, val imageContext: ImageContext): ImageState()
        data class Processing(val index: Int, val imageContext: ImageContext): ImageState()
        data class Enhanced(val index: Int, val imageContext: ImageContext): ImageState()
        object ManualEnhancementError : ImageState()
    }

    /**
     * EnhancementStarted is sent before any work. EnhancementApplied carries the preview bitmap;
     * EnhancementFailed ends a run that gave none.
     */
    sealed class ImageEnhancementState{
        object EnhancementStarted: ImageEnhancementState()
        data class EnhancementApplied(val bitmap: Bitmap): ImageEnhancementState()
        object EnhancementFailed: ImageEnhancementState()
    }

    /**
     * Builds a preview for the chosen method and strength from the image at croppedDocumentUri.
     * The Mat is pushed into matSubject before the bitmap is produced, so commitManualEnhancement
     * can later save the same Mat that was previewed.
     */
    fun manualEnhancement(context: Context, matSubject: BehaviorSubject<Mat>, croppedDocumentUri: String, chosenMethod: ImageContext.Method, chosenStrength: ImageContext.Strength, consumer: Consumer<ImageEnhancementState>) {
        enhanceDisposable?.dispose()
        consumer.accept(ImageEnhancementState.EnhancementStarted)
        enhanceDisposable = Single.just(croppedDocumentUri)
                .observeOn(Schedulers.io())
                .map {
                    // Strength OFF skips reading the file. The empty byte array becomes an empty
                    // Mat, and loadImageObservable answers an empty Mat by loading the cropped
                    // image unchanged.
                    return@map if (chosenStrength == ImageContext.Strength.OFF){
                        byteArrayOf()
                    } else {
                        Log.d(TAG, "call: BEGIN")
                        getBytes(context, it)
                    }
                }
                .cache()
                .observeOn(Schedulers.computation())
                .map {byteArray ->
                    val mat: Mat = if (byteArray.isNotEmpty()) {
                        if (inputConfigurations.editConfig.disableNewEnhancementMethod) {
                            openCVWrapper.enhanceImage(byteArray, chosenMethod.method, chosenStrength.strength)
                        }
                        else {
                            val colorEnhancement = chosenMethod == ImageContext.Method.COLOR
                            openCVWrapper.enhanceImageV2(byteArray, colorEnhancement, chosenStrength.strength)
                        }
                    } else {
                        Mat()
                    }
                    mat
                }
                .observeOn(Schedulers.io())
                .flatMap { mat ->
                    matSubject.onNext(mat)
                    // onNext runs on io before the bitmap load. The BehaviorSubject keeps only
                    // this latest Mat for a later commit, even if the load then fails.
                    return@flatMap loadImageObservable(context, mat, croppedDocumentUri)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    consumer.accept(ImageEnhancementState.EnhancementApplied(it))
                }
                .subscribe({}, {
                    // Errors from any stage, including a failed file write or a null bitmap, end
                    // as EnhancementFailed. The success path needs no handler because doOnSuccess
                    // has already reported.
                    Log.e(TAG, "Manual enhancement failed", it)
                    consumer.accept(ImageEnhancementState.EnhancementFailed)
                })
    }

    /**
     * A non-empty Mat is written as a JPEG at quality 100 to a generated cached file name, and
     * that file is then loaded. An empty Mat loads croppedDocumentUri directly. Both branches
     * decode at document size and fail with IllegalStateException when the loader returns null.
     */
    fun loadImageObservable(context: Context, mat: Mat, croppedDocumentUri: String) = Single.create<Bitmap> { emitter ->
        if (!mat.empty()){
            val fileName = CameraUtils.getOutputMediaFileName(true, "cached_pic", "_cropped",context)
            val params = MatOfInt(Imgcodecs.IMWRITE_JPEG_QUALITY, 100)
            // A null file name counts as a failed write, so imwrite is never reached with null.
            val written = fileName != null && Imgcodecs.imwrite(fileName, mat, params)
            // The native buffer of the parameters is released whether or not the write succeeded.
            params.release()
            if (!written){
                Log.e(TAG, "Fail writing image to external storage")
                // tryOnError does not route the error elsewhere when the subscriber has already
                // been disposed.
                emitter.tryOnError(IllegalStateException("Fail writing image to external storage"))
            } else {
                GlideHelper(context)
                    .loadBitmap(fileName,false,false, Constants.documentWidth, Constants.documentHeight) {
                        Log.d(TAG, "loadImageObservableFile : Completed")
                        if (it != null) {
                            emitter.onSuccess(it)
                        } else {
                            emitter.tryOnError(IllegalStateException("Bitmap could not be loaded"))
                        }
                    }
            }
        }else{
            GlideHelper(context)
                .loadBitmap(croppedDocumentUri,false,false, Constants.documentWidth, Constants.documentHeight) {
                    Log.d(TAG, "loadImageObservable : Completed")
                    if (it != null) {
                        emitter.onSuccess(it)
                    } else {
                        emitter.tryOnError(IllegalStateException("Bitmap could not be loaded"))
                    }
                }
        }
    }

    /**
     * Subscribes to the subject that manualEnhancement fills. Because it is a BehaviorSubject, the
     * latest preview Mat arrives at once if one exists, and every later Mat is handled again while
     * this subscription lives.
     */
    fun commitManualEnhancement(pageIndex: Int, imageContext: ImageContext, matPublishSubject: BehaviorSubject<Mat>, chosenMethod: ImageContext.Method?, chosenStrength: ImageContext.Strength, consumer: Consumer<ImageState>){
        val imageProcess = ImageProcess(imageContext)
        imageContext.setCurrentDisposable(
            matPublishSubject
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    imageContext.state = ImageContext.State.ENHANCING
                    // An empty Mat with strength OFF makes enhancedPath point at the cropped
                    // image. An empty Mat with any other strength is logged and reported as
                    // ManualEnhancementError.
                    if (it.empty()){
                        if (chosenStrength == ImageContext.Strength.OFF){
                            imageContext.enhancedPath = imageContext.croppedPath
                        } else {
                            Crashlytics.logException(NullPointerException("updateEnhancementImage:matPublishSubject resulted to null Mat."))
                            consumer.accept(ImageState.ManualEnhancementError)
                        }
                    } else {
                        consumer.accept(ImageState.Processing(pageIndex,imageProcess.imageContext))
                    }
                    it
                }
                .observeOn(Schedulers.io())
                .flatMap { mat ->
                    imageContext.setEnhancementParams(chosenMethod, chosenStrength)
                    // The chosen settings are applied first, so the save that follows records them
                    // together with the Mat. The true flag makes emission wait for the cached
                    // reload.
                    return@flatMap saveAndCleanupBeforeUpdate(imageProcess, mat,true).toObservable()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // The state is set to FINAL on the main thread before the subscriber reports
                    // Enhanced.
                    it.imageContext.state = ImageContext.State.FINAL
                    updateImage(pageIndex,consumer, ImageState.Enhanced(pageIndex,it.imageContext))
                }
                .doOnDispose {
                    // Unlike the other pipelines, disposal here cleans up without first saving
                    // results, whether or not a process is queued.
                    val imageContext = imageProcess.imageContext
                    imageContext.cleanup()
                    imageProcess.removeImageContext()
                    imageContext.runNextProcess()
                }
                .subscribe(getImageSubscriber(pageIndex,consumer))
        )
    }
}
