/*
 * Connects camera-engine callbacks arriving over EventBus to LiveData streams the UI observes. It
 * also owns the in-memory list of captured documents and pages. When a picture is saved, it is
 * written as JPEG, added to that list and handed to ImageProcessor, whose state callbacks come
 * back through onImageStateChange and become UpdateDocState values. The edit mode chooses the
 * layout: each capture is its own CapturedDoc in EDIT_INDIVIDUAL_DOCS, while other modes append
 * pages to the first document. captureInPlace, deletedMarkedItemPosition and previewScrollPosition
 * are shared cursors that the add, remove and snap methods read and reset. initCamera must run
 * first because most members read the lateinit inputConfig.
 */
package viewmodels

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.commonsware.cwac.cam2.CameraConstraints
import com.commonsware.cwac.cam2.CameraController
import com.commonsware.cwac.cam2.CameraEngine
import com.commonsware.cwac.cam2.ImageContext
import com.commonsware.cwac.cam2.models.Interval
import com.commonsware.cwac.cam2.models.SnappingLines
import com.commonsware.cwac.cam2.util.Crashlytics
import com.commonsware.cwac.cam2.util.Util
import com.commonsware.cwac.cam2.util.Utils
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.CopyOnWriteArrayList
import models.AdditionalInfos
import models.CapturedDoc
import models.Event
import models.ImageContextPage
import models.InputConfigurations
import models.Page
import models.PdfPage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.opencv.core.Mat
import utils.Constants
import utils.Constants.CameraEvent
import utils.Constants.CameraEvent.Closed
import utils.Constants.CameraEvent.ControllerDestroyed
import utils.Constants.CameraEvent.ControllerReady
import utils.Constants.CameraEvent.Opened
import utils.Constants.CameraEvent.PreviewSizeSet
import utils.Constants.CameraEvent.Restart
import utils.Constants.EditMode.EDIT_CAPTURED_DOC
import utils.Constants.EditMode.EDIT_EXISTING_DOC
import utils.Constants.EditMode.EDIT_INDIVIDUAL_DOCS
import utils.Constants.EditMode.EDIT_MERGED_DOC
import utils.ImageProcessor
import utils.PytorchPageDetector
import viewmodels.CameraViewModel.CaptureViewState.BoxSelected
import viewmodels.CameraViewModel.CaptureViewState.ToggleFlash
import viewmodels.CameraViewModel.PageAction.OnPageUnZoomed
import viewmodels.CameraViewModel.PageAction.PageDoubleTapped
import viewmodels.CameraViewModel.PageAction.PagePinched
import viewmodels.CameraViewModel.UpdateDocState.CaptureInPlaceCancelled
import viewmodels.CameraViewModel.UpdateDocState.CaptureInPlaceEnded
import viewmodels.CameraViewModel.UpdateDocState.CaptureInPlaceInitiated
import viewmodels.CameraViewModel.UpdateDocState.DocAdded
import viewmodels.CameraViewModel.UpdateDocState.DocCapturedInPlace
import viewmodels.CameraViewModel.UpdateDocState.DocMarkedAsDeleted
import viewmodels.CameraViewModel.UpdateDocState.DocRemoved
import viewmodels.CameraViewModel.UpdateDocState.DocRestored
import viewmodels.CameraViewModel.UpdateDocState.DocumentsCompressed
import viewmodels.CameraViewModel.UpdateDocState.PageAdded
import viewmodels.CameraViewModel.UpdateDocState.PageCapturedInPlace
import viewmodels.CameraViewModel.UpdateDocState.PageDeskewed
import viewmodels.CameraViewModel.UpdateDocState.PageEnhanced
import viewmodels.CameraViewModel.UpdateDocState.PageMarkedAsDeleted
import viewmodels.CameraViewModel.UpdateDocState.PageProcessing
import viewmodels.CameraViewModel.UpdateDocState.PageRemoved
import viewmodels.CameraViewModel.UpdateDocState.PageRestored
import viewmodels.CameraViewModel.UpdateDocState.PagesReordered
import viewmodels.CameraViewModel.UpdateDocState.PdfPageAdded
import viewmodels.CameraViewModel.UpdateDocState.ShowManualEnhancementError

/**
 * Registers itself with the default EventBus on construction and unregisters in onCleared, so the
 * subscriber methods below only receive events for the ViewModel's lifetime.
 */
class CameraViewModel : ViewModel() {

  /**
   * Assigned only in initCamera; addPage, isIndexInBound, totalCount and the imageProcessor lazy
   * all read it, so calling them earlier throws UninitializedPropertyAccessException.
   */
  lateinit var inputConfig: InputConfigurations
    private set
  @Volatile
  var pageDetector: PytorchPageDetector? = null
    private set

  /**
   * In the single-document edit modes only index 0 is used and its pageList grows. In
   * EDIT_INDIVIDUAL_DOCS each entry holds one page. The list is mutated on the main thread by the
   * add and remove methods and on an io thread by cleanUp.
   */
  val capturedDocuments = arrayListOf<CapturedDoc>()

  private val cameraState = MutableLiveData<CameraEvent>()
  val cameraStateLiveData: LiveData<CameraEvent> get() = cameraState

  private val updateDocState = MutableLiveData<UpdateDocState>()
  val updateDocLiveData: LiveData<UpdateDocState> = updateDocState

  private val _captureViewState = MutableLiveData<CaptureViewState>()
  val captureViewState: LiveData<CaptureViewState> = _captureViewState

  private val _manualEnhancementState = MutableLiveData<Event<ManualEnhancementState>>()
  val manualEnhancementState: LiveData<Event<ManualEnhancementState>> = _manualEnhancementState

  /**
   * The current and chosen enhancement values are all seeded from the same edit-config defaults by
   * initDefaultSettings; nothing in this class changes them afterwards.
   */
  lateinit var currentMethod: ImageContext.Method
  lateinit var currentStrength: ImageContext.Strength
  lateinit var chosenMethod: ImageContext.Method
  lateinit var chosenStrength: ImageContext.Strength
  var currentImageBitmap: Bitmap? = null

  private val _pageActionState = MutableLiveData<PageAction>()
  val pageActionState: LiveData<PageAction> = _pageActionState

  private val _handsFreeModeState = MutableLiveData<Event<HandsFreeModeState>>()
  val handsFreeModeState: LiveData<Event<HandsFreeModeState>> = _handsFreeModeState

  /**
   * The lazy block captures pageDetector at first access. If that happens before the loadLibrary
   * thread has finished, ImageProcessor receives null and does not see the detector assigned
   * later.
   */
  val imageProcessor by lazy { ImageProcessor(inputConfig, pageDetector) }
  val additionalInfos by lazy { AdditionalInfos() }
  /**
   * Overwritten from scanConfig.scanMode in initCamera; in PHOTO mode savePicture skips processing
   * and only sets paths.
   */
  var activeMode = Constants.ScanMode.SCAN
  var useHandsFreeMode = false
    private set

  init {
    EventBus.getDefault().register(this)
  }

  /**
   * inputConfig is assigned before initDefaultSettings because that method reads it. The camera
   * preferences are then pushed into Utils, and the detector load is started last; it runs
   * asynchronously, so initCamera returns before pageDetector is set.
   */
  fun initCamera(context: Context, config: InputConfigurations) {
    inputConfig = config
    initDefaultSettings()
    config.scanConfig.apply {
      Utils.setPreferredImageQuality(camResolutionQuality)
      Utils.setPreferredRatio(preferredRatio.toString())
      preferredResolution?.let { Utils.setPreferredResolution(it) }
      activeMode = scanMode
    }
    loadLibrary(context)
  }

  /**
   * Starts a plain thread that only builds the detector and returns at once; calling it again
   * builds another detector, and the last assignment wins.
   */
  fun loadLibrary(context: Context) {
    Thread {
      pageDetector = PytorchPageDetector(context)
    }.start()
  }

  fun initDefaultSettings() {
    with(inputConfig.editConfig) {
      currentMethod = defaultEnhancementMethod
      chosenMethod = defaultEnhancementMethod
      currentStrength = defaultEnhancementStrength
      chosenStrength = defaultEnhancementStrength
    }
  }

  /**
   * Only a successful open posts Opened; a failure is logged and observers receive no camera state
   * for it.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: CameraEngine.OpenedEvent) {
    if (event.exception == null) {
      Crashlytics.log("Camera opened successfully!")
      cameraState.postValue(Opened)
    } else {
      Crashlytics.log("Failed to open camera")
      Crashlytics.logException(event.exception)
    }
  }

  /**
   * The exception is only logged. If the event still carries an imageContext, PictureTaken is
   * posted anyway.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: CameraEngine.PictureTakenEvent) {
    if (event.exception != null) {
      Utils.logDeviceInfo()
      Crashlytics.log("Failed to take picture")
      Crashlytics.logException(event.exception)
    }
    event.imageContext?.let { cameraState.postValue(CameraEvent.PictureTaken(it)) }
  }

  /**
   * Posts PreviewSizeSet only when preview and picture sizes share an aspect ratio; on a mismatch
   * the camera state is left unchanged and a logged exception records the event.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: CameraEngine.PreviewSizeSetEvent) {
    if (Utils.matchAspectRatio(event.previewSize, event.pictureSize))
      cameraState.postValue(PreviewSizeSet(event.previewSize))
    else {
      Crashlytics.setString("preview_size_event", event.toString())
      Crashlytics.logException(IllegalStateException("Problem : PreviewSize and PictureSize doesn't match."))
    }
  }

  /**
   * These handlers use setValue, which delivers synchronously and is allowed here because
   * ThreadMode.MAIN runs them on the main thread. The postValue calls elsewhere are delivered
   * later, and only the last of several pending posts reaches observers.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: CameraController.NoSuchCameraEvent) {
    cameraState.value = CameraEvent.Error
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: CameraController.ControllerDestroyedEvent) {
    cameraState.value = ControllerDestroyed
  }

  /**
   * Crashlytics crash, message and property events are forwarded unchanged as camera states so the
   * UI layer can react to them.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: Crashlytics.CrashEvent) {
    cameraState.value = CameraEvent.Crash(event.exception)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: Crashlytics.MessageEvent) {
    cameraState.value = CameraEvent.Message(event.message)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: Crashlytics.PropertyEvent) {
    cameraState.value = CameraEvent.Property(event.key, event.value)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: CameraEngine.ClosedEvent) {
    if (event.exception != null) {
      Crashlytics.log("Failed to close camera")
      Crashlytics.logException(event.exception)
    } else {
      Crashlytics.log("Camera closed successfully!")
      cameraState.postValue(Closed)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: CameraController.ControllerReadyEvent) {
    cameraState.postValue(ControllerReady)
  }

  fun torchOn() {
    _captureViewState.value = ToggleFlash(true)
  }

  /**
   * The new ratio is stored in Utils before Restart is posted, so the preference is already
   * updated when observers react to Restart.
   */
  fun restartCamera(ratio: CameraConstraints.CamRatio) {
    Utils.setPreferredRatio(ratio.toString())
    cameraState.postValue(Restart)
  }

  /**
   * Unregistering here releases the EventBus reference taken in init.
   */
  override fun onCleared() {
    EventBus.getDefault().unregister(this)
    super.onCleared()
  }

  /**
   * Any page that is not an ImageContextPage is cast to PdfPage, so another Page subtype would
   * throw ClassCastException.
   */
  fun saveFiles(docs: List<Page>) {
    docs.forEach {
      if (it is ImageContextPage) {
        savePicture(it.imageContext)
      } else {
        savePdf(it as PdfPage)
      }
    }
  }

  /**
   * The target is the capture-in-place index when one is active, otherwise one past the last item.
   * For example, with three pages (lastIndex 2) the position is 3, and with nothing captured it is
   * -1 + 1 = 0. The JPEG is written before addPage. The processor callbacks then go through
   * onImageStateChange, where an Added state calls addPage again with the same position.
   */
  fun savePicture(imageContext: ImageContext) {
    var position = captureInPlace

    if (captureInPlace == -1) {
      position = lastItemPosition + 1
    }

    imageContext.saveJpeg()
    addPage(imageContext, position)

    // PHOTO mode only deactivates the context and sets paths; every other mode runs the full
    // detection and enhancement pipeline.
    if (activeMode == Constants.ScanMode.PHOTO) {
      imageProcessor.deactivateAndSetPaths(imageContext, position) { onImageStateChange(it) }
    } else {
      imageProcessor.processImage(imageContext, position) { onImageStateChange(it) }
    }

  }

  fun savePdf(pdfPage: PdfPage) {
    addPdf(pdfPage)
  }

  /**
   * Hands-free mode is switched on only for an automatic box selection, and only when the scan
   * config allows it; a manual selection never enables it.
   */
  fun onBoxSelected(fbName: String?, manual: Boolean) {
    _captureViewState.postValue(BoxSelected(fbName, manual))
    if (!manual && inputConfig.scanConfig.useHandsFreeMode) {
      enableHandsFreeMode()
    }
  }

  fun enableHandsFreeMode() {
    useHandsFreeMode = true
    _handsFreeModeState.postValue(Event(HandsFreeModeState.Enable))
  }

  /**
   * The guard prevents posting Disable when the mode was never on, so observers do not get
   * duplicate Disable events.
   */
  fun disableHandsFreeMode() {
    if (useHandsFreeMode) {
      useHandsFreeMode = false
      _handsFreeModeState.postValue(Event(HandsFreeModeState.Disable))
    }
  }

  /**
   * Reads the last delivered hands-free state; a value still pending from postValue is not visible
   * here. While the auto-capture view shows, Complete or CompleteAndRestartAutoCapture moves to
   * WaitCapturing. When it hides, WaitCapturing moves to Complete. Any other state is left alone.
   */
  fun autoCaptureChanged(isShowing: Boolean) {
    if (useHandsFreeMode) {
      if (isShowing) {
        _handsFreeModeState.value?.peekContent().also {
          if (it == HandsFreeModeState.Complete || it == HandsFreeModeState.CompleteAndRestartAutoCapture) {
            _handsFreeModeState.postValue(Event(HandsFreeModeState.WaitCapturing))
          }
        }
      } else {
        _handsFreeModeState.value?.peekContent().also {
          if (it == HandsFreeModeState.WaitCapturing) {
            _handsFreeModeState.postValue(Event(HandsFreeModeState.Complete))
          }
        }
      }
    }
  }

  /**
   * For each document, passes only the image contexts (PDF pages are skipped) to
   * getAdditionalInfos; the list produced by map is not kept.
   */
  fun updateAdditionalInfos() {
    capturedDocuments.map { doc ->
      additionalInfos.getAdditionalInfos(doc.pageList.mapNotNull {
        if (it is ImageContextPage) it.imageContext else null
      })
    }
  }

  /**
   * -1 means no item is marked; otherwise it is the single page or document index awaiting removal
   * after markAsDeleted.
   */
  private var deletedMarkedItemPosition = -1
  /**
   * -1 means no in-place capture. Otherwise it is the index to overwrite: a page of document 0 in
   * single-document modes, or a whole document in EDIT_INDIVIDUAL_DOCS.
   */
  private var captureInPlace = -1

  /**
   * A CopyOnWriteArrayList lets the average be computed by iterating a snapshot while durations
   * are still being added.
   */
  private val edgeDetectDurationList = CopyOnWriteArrayList<Long>()
  /**
   * Keyed by page or document index; each Interval is created with its start time in
   * saveAddedTime, and its end time is filled in later.
   */
  private val enhancementDuration = HashMap<Int, Interval>()

  /**
   * Averages only intervals with both start and end recorded, using integer division. For example,
   * durations of 300 and 500 plus one unfinished entry give (300 + 500) / 2 = 400. With no
   * finished entries the result is 0.
   */
  val averageEnhancementTime: Long
    get() {
      var totalDuration: Long = 0
      var count = 0
      for ((_, value) in enhancementDuration) {
        if (value.startTime != 0L && value.endTime != 0L) {
          count += 1
          totalDuration += value.duration
        }
      }
      return if (count > 0) totalDuration / count else 0
    }

  /**
   * Replaces any existing interval for the index, so recapturing a page restarts its timing.
   */
  fun saveAddedTime(pageIndex: Int, time: Long) {
    enhancementDuration[pageIndex] = Interval(time)
  }

  /**
   * Records only the first end time for an index; later enhancements of the same page keep the
   * original end, and an index with no start entry is ignored.
   */
  fun saveEnhancedTime(pageIndex: Int, time: Long) {
    enhancementDuration[pageIndex]?.let {
      if (it.endTime == 0L) it.endTime = time
    }
  }

  /**
   * Caps the history. Once 500 samples are held, they collapse into a single entry equal to their
   * average before the new sample is added. For example, 500 samples averaging 40 become [40,
   * duration].
   */
  fun addEdgeDetectDuration(duration: Long) {
    if (edgeDetectDurationList.size >= 500) {
      val averageEdgeDetectionTime = averageEdgeDetectionTime
      edgeDetectDurationList.clear()
      edgeDetectDurationList.add(averageEdgeDetectionTime)
    }

    edgeDetectDurationList.add(duration)
  }

  /**
   * Integer mean of the stored samples; returns 0 when the list is empty.
   */
  val averageEdgeDetectionTime: Long
    get() = if (edgeDetectDurationList.isNotEmpty()) {
      edgeDetectDurationList.filterNotNull().let { it.sum() / it.size }
    } else 0

  /**
   * In single-document modes, the first capture creates document 0 and ignores position. Later
   * captures either replace the in-place index or append only when position is beyond lastIndex.
   * With pages at 0..2, position 3 appends; a second call with 3 then finds lastIndex 3 and does
   * nothing. This is why the Added callback from ImageProcessor does not duplicate the page
   * savePicture already added.
   */
  fun addPage(imageContext: ImageContext, position: Int) {
    when (inputConfig.editConfig.editMode) {
      EDIT_CAPTURED_DOC, EDIT_EXISTING_DOC, EDIT_MERGED_DOC -> {
        if (capturedDocuments.isEmpty()) {
          capturedDocuments.add(CapturedDoc(arrayListOf(ImageContextPage(imageContext))))
          previewScrollPosition = capturedDocuments[0].pageList.lastIndex
          saveAddedTime(previewScrollPosition, System.currentTimeMillis())
          updateDocState.postValue(PageAdded(imageContext))
        } else {
          // captureInPlace must be a valid page index of document 0 here, otherwise the set call
          // throws IndexOutOfBoundsException; the cursors are cleared after the replacement.
          if (captureInPlace != -1) {
            //replace page at index
            capturedDocuments[0].pageList[captureInPlace] = ImageContextPage(imageContext)
            saveAddedTime(captureInPlace, System.currentTimeMillis())
            updateDocState.postValue(PageCapturedInPlace(Event(captureInPlace)))
            previewScrollPosition = captureInPlace
            captureInPlace = -1
            deletedMarkedItemPosition = -1
            // The replaced page is counted as a deleted page in additionalInfos.
            additionalInfos.increaseDeletedPages()
          } else if (capturedDocuments[0].pageList.lastIndex < position) {
            //adding page to end
            capturedDocuments[0].pageList.add(ImageContextPage(imageContext))
            previewScrollPosition = capturedDocuments[0].pageList.lastIndex
            saveAddedTime(previewScrollPosition, System.currentTimeMillis())
            updateDocState.postValue(PageAdded(imageContext))
          }
        }
      }
      // Same replace-or-append rule as above, but the unit is a whole CapturedDoc holding one
      // page.
      EDIT_INDIVIDUAL_DOCS -> {
        if (captureInPlace != -1) {
          capturedDocuments[captureInPlace] = CapturedDoc(arrayListOf(ImageContextPage(imageContext)))
          saveAddedTime(captureInPlace, System.currentTimeMillis())
          updateDocState.postValue(DocCapturedInPlace(Event(captureInPlace)))
          previewScrollPosition = captureInPlace
          captureInPlace = -1
          deletedMarkedItemPosition = -1
        } else if (capturedDocuments.lastIndex < position) {
          capturedDocuments.add(CapturedDoc(arrayListOf(ImageContextPage(imageContext))))
          previewScrollPosition = capturedDocuments.lastIndex
          saveAddedTime(previewScrollPosition, System.currentTimeMillis())
          updateDocState.postValue(DocAdded)
        }
      }
      else -> {
        //NO-OP
      }
    }

    // Posted for every call while hands-free mode is on, including calls where the position guard
    // added nothing.
    if (useHandsFreeMode) {
      _handsFreeModeState.postValue(Event(HandsFreeModeState.WaitProcessing))
    }
  }

  /**
   * Unlike addPage, the append branches have no position check and record no timing. Both in-place
   * branches leave previewScrollPosition unchanged.
   */
  fun addPdf(page: PdfPage) {
    when (inputConfig.editConfig.editMode) {
      EDIT_CAPTURED_DOC, EDIT_EXISTING_DOC, EDIT_MERGED_DOC -> {
        if (capturedDocuments.isEmpty()) {
          capturedDocuments.add(CapturedDoc(arrayListOf(page)))
          previewScrollPosition = capturedDocuments[0].pageList.lastIndex
          updateDocState.postValue(PdfPageAdded)
        } else {
          if (captureInPlace != -1) {
            //replace page at index
            capturedDocuments[0].pageList[captureInPlace] = page
            updateDocState.postValue(PageCapturedInPlace(Event(captureInPlace)))
            captureInPlace = -1
            deletedMarkedItemPosition = -1
            additionalInfos.increaseDeletedPages()
          } else {
            //adding page to end
            capturedDocuments[0].pageList.add(page)
            previewScrollPosition = capturedDocuments[0].pageList.lastIndex
            updateDocState.postValue(PdfPageAdded)
          }
        }
      }
      EDIT_INDIVIDUAL_DOCS -> {
        if (captureInPlace != -1) {
          capturedDocuments[captureInPlace] = CapturedDoc(arrayListOf(page))
          updateDocState.postValue(DocCapturedInPlace(Event(captureInPlace)))
          captureInPlace = -1
          deletedMarkedItemPosition = -1
        } else {
          capturedDocuments.add(CapturedDoc(arrayListOf(page)))
          previewScrollPosition = capturedDocuments.lastIndex
          updateDocState.postValue(DocAdded)
        }
      }
      else -> {
        //NO-OP
      }
    }

  }

  fun updateAsProcessing(index: Int, imageContext: ImageContext) {
    updateDocState.postValue(PageProcessing(index, imageContext))
  }

  /**
   * Stamps the enhancement end time before notifying observers. Hands-free mode completes only
   * when every image page in every document has reached FINAL and no page carries the deleted
   * flag.
   */
  fun updatePage(index: Int, imageContext: ImageContext) {
    saveEnhancedTime(index, System.currentTimeMillis())
    updateDocState.postValue(PageEnhanced(index, imageContext))

    if (useHandsFreeMode && allPagesProcessed() && !hasDeletedPages()) {
      _handsFreeModeState.postValue(Event(HandsFreeModeState.CompleteAndRestartAutoCapture))
    }
  }

  fun updateAsDeskewed(pageIndex: Int, imageContext: ImageContext) {
    updateDocState.postValue(PageDeskewed(pageIndex, imageContext))
  }

  /**
   * Multi-document modes count documents; otherwise the index is checked against the pages of
   * document 0, and it is false while nothing has been captured.
   */
  fun isIndexInBound(position: Int): Boolean {
    return if (inputConfig.editConfig.editMode.isMultipleDocuments) {
      position < capturedDocuments.size
    } else {
      capturedDocuments.isNotEmpty() && position < capturedDocuments[0].pageList.size
    }
  }

  /**
   * Scrolling to any item other than the one marked for deletion commits that deletion.
   */
  fun onSnapPositionChange(snapPosition: Int) {
    previewScrollPosition = snapPosition

    if (deletedMarkedItemPosition != snapPosition) {
      removeDeletedMarkedItem()
    }
  }

  /**
   * A marked item that is also the capture-in-place target is kept, so the in-place capture can
   * replace it. Only the timing entry at that exact index is dropped; entries for later indexes
   * keep their old keys after the list shifts.
   */
  fun removeDeletedMarkedItem() {
    if (deletedMarkedItemPosition != -1 && deletedMarkedItemPosition != captureInPlace) {
      // remove() resets deletedMarkedItemPosition, so keep the position for the duration cleanup
      val position = deletedMarkedItemPosition
      remove(position)
      enhancementDuration.remove(position)
      deletedMarkedItemPosition = -1
    }
  }

  /**
   * A soft delete that only sets isDeleted and remembers the index; files and list entries stay
   * until remove runs, so restore can undo it. Only one position is remembered, and marking
   * another overwrites it.
   */
  fun markAsDeleted(position: Int) {
    if (isIndexInBound(position)) {
      deletedMarkedItemPosition = position

      if (inputConfig.editConfig.editMode.isMultipleDocuments) {
        capturedDocuments[position].isDeleted = true
        updateDocState.value = DocMarkedAsDeleted(position)
      } else {
        capturedDocuments[0].pageList[position].isDeleted = true
        updateDocState.value = PageMarkedAsDeleted(0, position)
      }
    }
  }

  /**
   * Files are deleted before the entry leaves the list. In single-document modes, removing the
   * last page also clears capturedDocuments, so containsPages turns false and totalCount becomes
   * -1. Posts with setValue, so it must be called on the main thread.
   */
  fun remove(position: Int) {
    if (isIndexInBound(position)) {
      if (inputConfig.editConfig.editMode.isMultipleDocuments) {
        val doc = capturedDocuments.removeAt(position)
        cleanUpDoc(doc)
        updateDocState.value = DocRemoved(position)
      } else {
        val page = capturedDocuments[0].pageList[position]
        cleanUpPage(page)
        capturedDocuments[0].pageList.removeAt(position)

        if (capturedDocuments[0].pageList.isEmpty()) {
          capturedDocuments.clear()
        }

        updateDocState.value = PageRemoved(0, position)
        additionalInfos.increaseDeletedPages()
      }
      deletedMarkedItemPosition = -1
    }
  }

  /**
   * Clears both the remembered mark and the item's flag, so a later snap change will not remove
   * it.
   */
  fun restore(position: Int) {
    if (isIndexInBound(position)) {
      deletedMarkedItemPosition = -1

      if (inputConfig.editConfig.editMode.isMultipleDocuments) {
        capturedDocuments[position].isDeleted = false
        updateDocState.value = DocRestored(position)
      } else {
        capturedDocuments[0].pageList[position].isDeleted = false
        updateDocState.value = PageRestored(0, position)
      }
    }
  }

  /**
   * An empty state reports 0 in multi-document modes but -1 in the other modes.
   */
  val totalCount: Int get() {
    return if (inputConfig.editConfig.editMode.isMultipleDocuments) {
      capturedDocuments.size
    } else {
      if (capturedDocuments.isNotEmpty()) capturedDocuments[0].pageList.size else -1
    }
  }

  /**
   * Multi-document modes show the first page of the newest document. Other modes show the last
   * page of document 0; its index is taken from the last document, which is the same list when
   * only one document is held.
   */
  val previewPage: Page? get() {
    return if (capturedDocuments.isNotEmpty()) {
      if (inputConfig.editConfig.editMode.isMultipleDocuments) {
        capturedDocuments[capturedDocuments.lastIndex].pageList[0]
      } else {
        capturedDocuments[0].pageList[capturedDocuments[capturedDocuments.lastIndex].pageList.lastIndex]
      }
    } else null
  }

  /**
   * -1 when nothing is captured, so savePicture's lastItemPosition + 1 starts at index 0.
   */
  val lastItemPosition: Int
    get() = if (inputConfig.editConfig.editMode.isMultipleDocuments && capturedDocuments.isNotEmpty()) {
      capturedDocuments.lastIndex
    } else if (capturedDocuments.isNotEmpty() && capturedDocuments.first().pageList.isNotEmpty()) {
      capturedDocuments.first().pageList.lastIndex
    } else {
      -1
    }

  /**
   * Reads only the per-page isDeleted flags. markAsDeleted in multi-document modes sets the
   * document's flag instead, which this method does not read.
   */
  fun hasDeletedPages(): Boolean = capturedDocuments.any { doc ->
    doc.pageList.any { page -> page.isDeleted }
  }

  /**
   * PDF pages are ignored, and an empty list counts as not processed, so hands-free completion
   * cannot fire before the first capture.
   */
  fun allPagesProcessed(): Boolean {
    return capturedDocuments.isNotEmpty() && capturedDocuments.all { doc ->
      doc.pageList.filterIsInstance<ImageContextPage>().all { page ->
        page.imageContext.getState() == ImageContext.State.FINAL
      }
    }
  }

  /**
   * True as soon as initiateCaptureInPlace posts, and stays true while that state is the latest
   * one, even after the index has been reset.
   */
  val isCaptureInPlace get() = captureInPlace != -1 || updateDocState.value is CaptureInPlaceInitiated

  fun initiateCaptureInPlace(position: Int) {
    captureInPlace = position
    updateDocState.value = CaptureInPlaceInitiated(position)
  }

  /**
   * Cancelled is posted only if the latest state is still CaptureInPlaceInitiated, so a later
   * state such as PageCapturedInPlace is not overwritten.
   */
  fun cancelCaptureInPlace() {
    captureInPlace = -1
    if (updateDocState.value is CaptureInPlaceInitiated) {
      updateDocState.value = CaptureInPlaceCancelled
    }
  }

  fun finishCaptureInPlace() {
    captureInPlace = -1
    updateDocState.value = CaptureInPlaceEnded
  }

  /**
   * Runs on an io thread. Each image context's running subscription is stopped before its files
   * are deleted. The list is cleared in the subscribe callback whether the work succeeded or
   * failed, and the returned Disposable is not kept.
   */
  @SuppressLint("CheckResult")
  fun cleanUp() {
    Single.just(capturedDocuments)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .map {
          capturedDocuments.forEach { doc ->
            doc.pageList.forEach { page ->
              if (page is ImageContextPage) {
                page.imageContext.stopCurrentSubscription()
              }
            }
            cleanUpDoc(doc)
          }
        }
        .subscribe { _, _ -> capturedDocuments.clear() }
  }

  fun cleanUpDoc(doc: CapturedDoc) {
    doc.pageList.forEach {
      cleanUpPage(it)
    }
  }

  /**
   * PDF pages lose their file and image pages have deleteAll called; other page types are left
   * untouched.
   */
  fun cleanUpPage(page: Page) {
    when (page) {
      is PdfPage -> {
        Util.deleteFile(page.pdfFilePath)
      }
      is ImageContextPage -> {
        page.imageContext.deleteAll()
      }
    }
  }

  /**
   * Set by the add and in-place branches and by onSnapPositionChange; -1 until the first item is
   * added.
   */
  var previewScrollPosition = -1
    private set

  /**
   * The page-level states posted by this class always carry docIndex 0. The in-place states wrap
   * their index in Event.
   */
  sealed class UpdateDocState {
    data class DocRemoved(val docIndex: Int) : UpdateDocState()
    data class DocRestored(val docIndex: Int) : UpdateDocState()
    data class DocMarkedAsDeleted(val docIndex: Int) : UpdateDocState()
    data class PageRemoved(val docIndex: Int, val pageIndex: Int) : UpdateDocState()
    data class PageRestored(val docIndex: Int, val pageIndex: Int) : UpdateDocState()
    data class PageMarkedAsDeleted(val docIndex: Int, val pageIndex: Int) : UpdateDocState()
    data class PagesReordered(val docIndex: Int) : UpdateDocState()
    data class DocCapturedInPlace(val docIndex: Event<Int>) : UpdateDocState()
    data class PageCapturedInPlace(val position: Event<Int>) : UpdateDocState()
    data class CaptureInPlaceInitiated(val docIndex: Int) : UpdateDocState()
    data class PageAdded(val imageContext: ImageContext) : UpdateDocState()
    data class PageProcessing(val index: Int, val imageContext: ImageContext) : UpdateDocState()
    data class PageEnhanced(val index: Int, val imageContext: ImageContext) : UpdateDocState()
    data class PageDeskewed(val pageIndex: Int, val imageContext: ImageContext) : UpdateDocState()

    object PdfPageAdded : UpdateDocState()
    object CaptureInPlaceCancelled : UpdateDocState()
    object CaptureInPlaceEnded : UpdateDocState()
    object DocAdded : UpdateDocState()
    object DocumentsCompressed : UpdateDocState()
    object ShowManualEnhancementError : UpdateDocState()
  }

  /**
   * Replaces the page list of an existing document and posts PagesReordered; an index at or beyond
   * the size is ignored.
   */
  fun setPages(docIndex: Int, pages: List<Page>) {
    if (docIndex < capturedDocuments.size) {
      capturedDocuments[docIndex].pageList.clear()
      capturedDocuments[docIndex].pageList.addAll(pages)
      updateDocState.value = PagesReordered(docIndex)
    }
  }

  /**
   * Swaps in a new list without posting a state or resetting captureInPlace,
   * deletedMarkedItemPosition or previewScrollPosition.
   */
  fun setCapturedDocuments(docList: List<CapturedDoc>) {
    capturedDocuments.clear()
    capturedDocuments.addAll(docList)
  }

  /**
   * Returns null when the index is out of bounds, when it is the item marked for deletion, or when
   * the page is a PDF. Multi-document modes use the first page of the document at position.
   */
  fun getImageContextAtPosition(position: Int): ImageContext? = if (isIndexInBound(position) && !isPositionMarkedAsDeleted(position)) {
    if (inputConfig.editConfig.editMode.isMultipleDocuments) {
      capturedDocuments[position].pageList[0].let { page ->
        if (page is ImageContextPage) {
          page.imageContext
        } else {
          null
        }
      }
    } else {
      if (capturedDocuments.isNotEmpty()) {
        capturedDocuments[0].let { doc ->
          doc.pageList[position].let { page ->
            if (page is ImageContextPage) {
              page.imageContext
            } else {
              null
            }
          }
        }
      } else null
    }
  } else null

  fun isPositionMarkedAsDeleted(position: Int): Boolean = position == deletedMarkedItemPosition

  fun containsPages(): Boolean = capturedDocuments.isNotEmpty()

  /**
   * In single-document modes, position is checked against the page count of document 0, but the
   * size returned is that whole document's size; anything out of range gives 0L.
   */
  fun getCurrentDocumentSize(position: Int = 0) = if (inputConfig.editConfig.editMode.isMultipleDocuments && position < capturedDocuments.size) {
    capturedDocuments[position].documentSize
  } else if (capturedDocuments.isNotEmpty() && position < capturedDocuments.first().pageList.size) {
    capturedDocuments[0].documentSize
  } else {
    0L
  }

  /**
   * Strictly greater than the license maximum, so a size exactly equal to docMaxSize is still
   * allowed.
   */
  fun isDocSizeExceeded(currentSize: Long) = currentSize > inputConfig.licenseConfig.docMaxSize

  fun updateDocumentsSize() {
    updateDocState.value = DocumentsCompressed
  }

  fun onDocumentDoubleTapped(url: String, imagePressed: ImageView, thumb: Bitmap, preRotation: Int) {
    _pageActionState.postValue(PageDoubleTapped(url, imagePressed, thumb, preRotation))
  }

  fun onDocumentPinched(url: String, imagePressed: ImageView, thumb: Bitmap, preRotation: Int) {
    _pageActionState.postValue(PagePinched(url, imagePressed, thumb, preRotation))
  }

  fun onPageUnZoomed() {
    _pageActionState.value = OnPageUnZoomed
  }

  /**
   * Always reads from document 0, so pageIndex is a page index even in multi-document modes; PDF
   * pages are ignored. The pageIndex passed on is not used by onImageStateChange, which routes by
   * the indexes inside each state.
   */
  fun rotateAndCrop(pageIndex: Int, rotation: Int, snappingLines: SnappingLines, points: DoubleArray?, shouldDeskew: Boolean) {
    val page = capturedDocuments[0].pageList[pageIndex]
    if (page is ImageContextPage) {
      imageProcessor.rotateImageContext(pageIndex, page.imageContext, rotation, snappingLines, points, shouldDeskew) { state ->
        onImageStateChange(state, pageIndex)
      }
    }
  }

  fun applyManualEnhancement(context: Context, matSubject: BehaviorSubject<Mat>, croppedDocumentUri: String, chosenMethod: ImageContext.Method, chosenStrength: ImageContext.Strength) {
    imageProcessor.manualEnhancement(context, matSubject, croppedDocumentUri, chosenMethod, chosenStrength) { state ->
      onManualEnhancementStateChange(state)
    }
  }

  /**
   * Uses setValue, so ImageProcessor must invoke this callback on the main thread; each result is
   * wrapped in Event for the observers.
   */
  fun onManualEnhancementStateChange(state: ImageProcessor.ImageEnhancementState) {
    when (state) {
      is ImageProcessor.ImageEnhancementState.EnhancementStarted -> {
        _manualEnhancementState.value = Event(ManualEnhancementState.EnhancementStarted)
      }
      is ImageProcessor.ImageEnhancementState.EnhancementApplied -> {
        _manualEnhancementState.value = Event(ManualEnhancementState.EnhancementApplied(state.bitmap))
      }
      is ImageProcessor.ImageEnhancementState.EnhancementFailed -> {
        _manualEnhancementState.value = Event(ManualEnhancementState.EnhancementFailed)
      }
    }
  }

  fun commitManualEnhancement(pageIndex: Int, imageContext: ImageContext, matPublishSubject: BehaviorSubject<Mat>, chosenMethod: ImageContext.Method?, chosenStrength: ImageContext.Strength) {
    imageProcessor.commitManualEnhancement(pageIndex, imageContext, matPublishSubject, chosenMethod, chosenStrength) { state ->
      onImageStateChange(state, pageIndex)
    }
  }

  /**
   * Maps ImageProcessor states to document states. Added goes through addPage, whose position
   * guard turns a repeat of an already appended page into a no-op.
   */
  fun onImageStateChange(state: ImageProcessor.ImageState, pageIndex: Int? = null) {
    when (state) {
      is ImageProcessor.ImageState.Processing -> {
        updateAsProcessing(state.index, state.imageContext)
      }
      is ImageProcessor.ImageState.Added -> {
        addPage(state.imageContext, state.index)
      }
      is ImageProcessor.ImageState.Enhanced -> {
        updatePage(state.index, state.imageContext)
      }
      is ImageProcessor.ImageState.Deskewed -> {
        updateAsDeskewed(state.pageIndex, state.imageContext)
      }
      is ImageProcessor.ImageState.ManualEnhancementError -> {
        updateDocState.postValue(ShowManualEnhancementError)
      }
    }
  }

  sealed class ManualEnhancementState {
    data class EnhancementApplied(val bitmap: Bitmap) : ManualEnhancementState()
    object EnhancementStarted : ManualEnhancementState()
    object EnhancementFailed : ManualEnhancementState()
  }

  sealed class PageAction {
    data class PageDoubleTapped(val url: String, val imagePressed: ImageView, val thumb: Bitmap, val preRotation: Int) : PageAction()
    data class PagePinched(val url: String, val imagePressed: ImageView, val thumb: Bitmap, val preRotation: Int) : PageAction()
    object OnPageUnZoomed : PageAction()
  }

  sealed class CaptureViewState {
    data class BoxSelected(val fbName: String?, val manualSelection: Boolean) : CaptureViewState()
    data class ToggleFlash(val state: Boolean) : CaptureViewState()
  }

  /**
   * WaitProcessing is posted after a capture is added, CompleteAndRestartAutoCapture after every
   * page is FINAL, and autoCaptureChanged switches between WaitCapturing and Complete.
   */
  sealed class HandsFreeModeState {
    object Enable : HandsFreeModeState()
    object Disable : HandsFreeModeState()
    object WaitCapturing : HandsFreeModeState()
    object WaitProcessing : HandsFreeModeState()
    object Complete : HandsFreeModeState()
    object CompleteAndRestartAutoCapture : HandsFreeModeState()
  }
}
