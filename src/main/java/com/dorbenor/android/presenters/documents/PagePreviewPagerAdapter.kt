/*
 * A ViewPager adapter that shows one zoomable preview image per page of a Document. It keeps a
 * per-page list of sources: local file paths while the document's upload is pending, preview URLs
 * otherwise. notifyDataSetChanged compares a new document against that list to decide whether to
 * rebuild it. Each page view loads its image through load or loadLocal, whose Glide listeners post
 * results back to the view; remote requests are kept by position so destroyItem and cancelAllTasks
 * can clear unfinished ones. Offline failures show a retry view, other failures fall back to the
 * page's local file, and progress, click and touch events go out through EventListener.
 */
package com.dorbenor.android.presenters.documents

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.previewURL
import com.dorbenor.android.utils.extensions.load
import com.dorbenor.android.utils.extensions.loadLocal
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.data.model.enums.UploadStatus
import com.dorbenor.shared.clients.helpers.NetworkHelper

import io.realm.kotlin.ext.isValid

import java.net.UnknownHostException

/**
 * document is replaced by notifyDataSetChanged; token is sent with every remote preview load.
 */
class PagePreviewPagerAdapter(
    private var document: Document,
    private val token: String
) : PagerAdapter(), View.OnClickListener, View.OnTouchListener {
    private var eventListener: EventListener? = null
    /**
     * Created by initPagePreviewPager only in remote mode, mapping page position to the Glide
     * request started for it; finishTask and loadPage's remote branch dereference it with !!, so
     * they rely on that having happened.
     */
    private var imageContainers: SparseArray<Request>? = null
    /**
     * One entry per page, either the page's _path or its previewURL; entries may be null, and the
     * constructor argument is only an initial capacity.
     */
    private var paths = ArrayList<String?>(document.pages.size)
    /**
     * Computed here for the first init and recomputed by initPagePreviewPager on every rebuild.
     */
    private var localMode = document.uploadState == UploadStatus.DOCUMENT_STATUS_UPLOAD_PENDING

    init {
        initPagePreviewPager()
    }

    /**
     * A deleted document is ignored entirely, without even being stored. A refresh happens when
     * the id differs, the page count differs, or any page's previewURL differs from the stored
     * entry; for example, the same 3-page document with page 2's URL changed triggers a rebuild.
     */
    fun notifyDataSetChanged(doc: Document) {

        if (doc.deleted) return

        var refreshPager = document.fId != doc.fId || doc.pages.size != paths.size

        if (!refreshPager) {
            for (i in doc.pages.indices) {
                // Uses or instead of breaking out, so once a mismatch is found the flag stays true
                // for the rest of the loop.
                refreshPager = refreshPager or (paths[i] != doc.pages[i].previewURL)
            }
        }

        // The document is swapped even when no refresh follows, so later loads and getItemPosition
        // read the new one.
        this.document = doc
        if (refreshPager) {
            // initPagePreviewPager appends to paths, so without this clear every entry would be
            // listed twice.
            paths.clear()
            // Old requests must be cleared before initPagePreviewPager replaces imageContainers
            // with a new, empty array.
            cancelAllTasks()
            initPagePreviewPager()
            // Makes the ViewPager ask getItemPosition about each live page view.
            super.notifyDataSetChanged()
        }
    }

    fun initPagePreviewPager() {
        localMode = this.document.uploadState == UploadStatus.DOCUMENT_STATUS_UPLOAD_PENDING
        if (localMode) {
            for (i in this.document.pages.indices) {
                paths.add(document.pages[i]._path)
            }
        } else {
            // A fresh array sized to the page count; any previous entries are dropped with the old
            // reference.
            imageContainers = SparseArray(document.pages.size)
            for (i in this.document.pages.indices) {
                paths.add(document.pages[i].previewURL)
            }
        }
    }

    fun setEventListener(eventListener: EventListener) {
        this.eventListener = eventListener
    }

    override fun getCount(): Int {
        // When the Realm object is invalid or deleted, the last known size of paths is reported
        // instead of reading pages from it.
        return if (document.isValid() && !document.deleted) document.pages.size else paths.size
    }

    /**
     * Does nothing when imageContainers was never created, as in local mode.
     */
    fun cancelAllTasks() {
        if (imageContainers != null) {
            val count = imageContainers?.size()!!
            if (imageContainers?.size()!! > 0) {
                // Keys are page positions; walk them from the end so deleting keeps the indices valid
                for (i in count - 1 downTo 0) {
                    finishTask(imageContainers!!.keyAt(i))
                }
            }
        }
    }

    /**
     * Clears only a request that is neither complete nor already cleared, but always removes the
     * entry for that position.
     */
    fun finishTask(position: Int) {
        val target = imageContainers!!.get(position)
        if (target != null && !target.isComplete && !target.isCleared) {
            target.clear()
        }
        imageContainers!!.delete(position)
    }

    /**
     * Local mode records no requests, so there is nothing to finish.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (!localMode) {
            finishTask(position)
        }
        container.removeView(`object` as View)
    }

    /**
     * Returns POSITION_UNCHANGED only when the view's tag is a ViewHolder whose page still exists
     * at the same index with the same id; any other case returns POSITION_NONE, so the pager
     * destroys and recreates that view.
     */
    override fun getItemPosition(`object`: Any): Int {
        if (`object` is View) {
            val v = `object`
            if (v.tag != null && v.tag is ViewHolder) {
                val holder = v.tag as ViewHolder
                // Guards against a page list that has shrunk since the view was created.
                if (holder.itemIndex < document.pages.size) {
                    val page = document.pages[holder.itemIndex]
                    // Keep the page only while it and its document still exist and it is the same page
                    if (!page.deleted && (page.document == null || !page.document!!.deleted) && page.fId == holder.id) {
                        return POSITION_UNCHANGED
                    }
                }
            }
        }
        return POSITION_NONE
    }

    /**
     * For position 1 of 5 pages the counter reads "2 of 5"; a single page hides the counter.
     * Position 0 keeps its progress bar hidden because its progress is reported through
     * onProgressStarted and onPictureLoaded instead.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val inflater = container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent, then attached by the addView call below; the view itself is
        // returned as the page's key object.
        val item = inflater.inflate(R.layout.layout_doc_page_preview, null)
        val pageId = document.pages[position].fId
        val viewHolder = ViewHolder(item, pageId, position)
        viewHolder.imageView.setOnClickListener(this)
        viewHolder.imageView.setOnTouchListener(this)
        viewHolder.offlineView.visibility = View.GONE
        viewHolder.progressBar.visibility = if (position > 0) View.VISIBLE else View.GONE
        container.addView(item)
        // The container's tag holds the holder of the most recently created page.
        container.tag = viewHolder
        initialLoadPage(container.context, position, viewHolder)
        viewHolder.pageCounter.text = "${position + 1} of ${document.pages.size}"
        viewHolder.pageCounter.visibility = if (document.pages.size > 1) View.VISIBLE else View.GONE
        return item
    }

    fun initialLoadPage(context: Context, position: Int, viewHolder: ViewHolder) {
        loadPage(context, position, viewHolder, false)
    }

    /**
     * Signals onProgressStarted for any position, and reload=true makes the success path call
     * onEndProgress and hide the offline view.
     */
    fun reloadPage(context: Context, position: Int, viewHolder: ViewHolder) {
        eventListener?.onProgressStarted()
        loadPage(context, position, viewHolder, true)
    }

    /**
     * The local branch runs when localMode is set and paths is non-empty; otherwise the page's
     * preview URL is fetched. For position 0, onPictureLoaded in the local branch fires as soon as
     * the local load has been started.
     */
    fun loadPage(context: Context, position: Int, viewHolder: ViewHolder, reload: Boolean) {
        if (localMode && paths.isNotEmpty()) {
            if (position == 0) {
                eventListener?.onProgressStarted()
            }
            val path = paths[position]
            val imageView = viewHolder.imageView
            val progressBar = viewHolder.progressBar
            showLocalImage(path, imageView, progressBar)
            if (position == 0) {
                eventListener?.onPictureLoaded()
            }
        } else {
            if (position == 0) {
                eventListener?.onProgressStarted()
            }
            val page = this.document.pages[position]
            val futureTarget = load(
                url = page.previewURL,
                token = token,
                smartSize = false,
                requestListener = object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Only a non-null exception updates the view; with null the page is left
                        // as it was.
                        if (e != null) {
                            // post runs the UI changes on the view's main-thread queue rather than
                            // in Glide's callback.
                            viewHolder.imageView.post {
                                eventListener?.onException(e, position)
                                val rootCauses = e.rootCauses
                                // Only an UnknownHostException among the root causes counts as
                                // offline; every other failure takes the local-file fallback
                                // below.
                                val item = rootCauses.firstOrNull { it is UnknownHostException }
                                if (item != null) {
                                    // Offline: show the retry message instead of the image
                                    viewHolder.imageView.visibility = View.GONE
                                    viewHolder.offlineView.visibility = View.VISIBLE
                                    if (position == 0) {
                                        eventListener?.onPictureLoaded()
                                    } else {
                                        viewHolder.progressBar.visibility = View.GONE
                                    }
                                    viewHolder.offlineView.setOnClickListener(object : View.OnClickListener {
                                        // Stays true once a reload starts, so repeated taps do not
                                        // launch more loads; it is reset only when the device is
                                        // offline, letting the user tap again.
                                        var reloadInProgress = false
                                        override fun onClick(v: View) {
                                            if (!reloadInProgress) {
                                                reloadInProgress = true
                                                if (NetworkHelper.isOnlineWithToast()) {
                                                    reloadPage(context, position, viewHolder)
                                                } else {
                                                    reloadInProgress = false
                                                }
                                            }
                                        }
                                    })
                                } else {
                                    // Fall back to the local copy of the page, if there is one
                                    viewHolder.progressBar.visibility = View.VISIBLE
                                    // A null path makes showLocalImage show the placeholder
                                    // drawable.
                                    val path = page._path
                                    if (path != null) {
                                        val imageView = viewHolder.imageView
                                        val progressBar = viewHolder.progressBar
                                        showLocalImage(path, imageView, progressBar)
                                    } else {
                                        showLocalImage(null, viewHolder.imageView, viewHolder.progressBar)
                                    }
                                    if (position == 0) {
                                        eventListener?.onPictureLoaded()
                                    }
                                }
                            }
                        }
                        // Returning false leaves Glide to notify the target as usual.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        viewHolder.imageView.post {
                            // localRotation is in degrees; rotating a 400x300 bitmap by 90 gives a
                            // new 300x400 bitmap, with filtering on.
                            if (page.localRotation != 0) {
                                val matrix =
                                    Matrix().apply {
                                        postRotate(page.localRotation.toFloat())
                                    }
                                val bitmap =
                                    Bitmap.createBitmap(resource, 0, 0, resource.width, resource.height, matrix, true)
                                viewHolder.imageView.setImage(ImageSource.bitmap(bitmap))
                            } else {
                                viewHolder.imageView.setImage(ImageSource.bitmap(resource))
                            }
                            // Only a retry needs to undo the offline state set by an earlier
                            // failure.
                            if (reload) {
                                eventListener?.onEndProgress()
                                viewHolder.imageView.visibility = View.VISIBLE
                                viewHolder.offlineView.setOnClickListener(null)
                                viewHolder.offlineView.visibility = View.GONE
                            }
                            if (position == 0) {
                                eventListener?.onPictureLoaded()
                            } else {
                                viewHolder.progressBar.visibility = View.GONE
                            }
                        }
                        return false
                    }
                }
            )
            // Each load is recorded as it starts, keyed by page position, so finishTask can clear
            // it while it still runs when the page is destroyed.
            imageContainers!!.put(position, futureTarget.request)
        }
    }

    /**
     * A null path shows the donkey_noresult drawable and hides the progress bar at once; otherwise
     * loadLocal is called with the same drawable as its last argument. Both callbacks hide the
     * progress bar on the view's thread, and only success sets the image.
     */
    fun showLocalImage(
        localPath: String?,
        imageView: SubsamplingScaleImageView,
        progressBar: ProgressBar
    ) {
        if (localPath == null) {
            imageView.setImage(ImageSource.resource(R.drawable.donkey_noresult))
            progressBar.visibility = View.GONE
            return
        }
        loadLocal(
            localPath,
            object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    imageView.post { progressBar.visibility = View.GONE }
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    imageView.post {
                        imageView.setImage(ImageSource.bitmap(resource))
                        progressBar.visibility = View.GONE
                    }
                    return false
                }
            },
            R.drawable.donkey_noresult
        )
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Identity works because instantiateItem returns the inflated view itself as the key.
        return view === `object`
    }

    override fun onClick(view: View) {
        eventListener?.onPhotoClick()
    }

    /**
     * The event is forwarded to the view's own onTouchEvent so its pan and zoom still work; a null
     * view returns false.
     */
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        eventListener?.onPhotoTouch()
        return view?.onTouchEvent(motionEvent) ?: false
    }

    /**
     * onPictureLoaded and onProgressStarted are raised for position 0 only, except that reloadPage
     * raises onProgressStarted for any position.
     */
    interface EventListener {
        fun onException(ex: Exception, position: Int)
        fun onPhotoClick()
        fun onPhotoTouch()
        fun onProgressStarted()
        fun onPictureLoaded()
        fun onEndProgress()
    }

    /**
     * id holds the page's fId and itemIndex its position when the view was created;
     * getItemPosition compares both against the current document.
     */
    inner class ViewHolder(itemView: View, var id: String, val itemIndex: Int) {
        val imageView: SubsamplingScaleImageView = itemView.findViewById(R.id.preview_img)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progressbar)
        val offlineView: View = itemView.findViewById(R.id.offline_msg_container)
        val pageCounter: TextView = itemView.findViewById(R.id.page_counter)
    }
}
