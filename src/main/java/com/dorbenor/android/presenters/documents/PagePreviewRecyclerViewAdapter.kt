/*
 * Shows a document's pages as a scrolling list of preview images, one row per page. A list of page
 * sources is built up front: local file paths while the document's upload is pending, preview URLs
 * otherwise. Each bind starts an image load from the matching source and reports progress to an
 * optional EventListener. Remote loads are recorded by position so they can be cancelled when the
 * document's pages change. A failed remote load shows a tap-to-retry view when there is no
 * connection, and otherwise falls back to the page's local file.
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
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.getPreviewURL
import com.dorbenor.android.utils.extensions.load
import com.dorbenor.android.utils.extensions.loadLocal
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.data.model.enums.UploadStatus
import com.dorbenor.shared.clients.extensions.allPagesValid
import com.dorbenor.shared.clients.helpers.NetworkHelper

import io.realm.kotlin.ext.isValid

import java.net.UnknownHostException

class PagePreviewRecyclerViewAdapter(
    private var document: Document,
    private val documentWidth: Int,
    private val documentHeight: Int,
    private val token: String
) :
    RecyclerView.Adapter<PagePreviewRecyclerViewAdapter.ViewHolder>(), View.OnClickListener,
    View.OnTouchListener {
    private var eventListener: EventListener? = null
    /**
     * Holds one Glide request per adapter position. It is created only when the pages are shown
     * from remote preview URLs, so it stays null while the adapter runs in local mode.
     */
    private var imageContainers: SparseArray<Request?>? = null
    /**
     * Computed here and computed again by initPagePreviewPager in init with the same rule.
     */
    private var localMode: Boolean = document.uploadState == UploadStatus.DOCUMENT_STATUS_UPLOAD_PENDING
    private var paths = ArrayList<String?>(document.pages.size)
    init {
        initPagePreviewPager()
    }

    fun setEventListener(eventListener: EventListener) {
        this.eventListener = eventListener
    }

    /**
     * Returns the source recorded for that position: a local path in local mode, a preview URL
     * otherwise.
     */
    fun getPagePathAtPosition(position: Int): String? = paths[position]

    /**
     * Ignores a document that is no longer valid or has been deleted. A refresh happens when the
     * id changes, when the page count changes, or when any page's preview URL differs from the
     * stored entry. For example, with three pages and the same id, a new URL for the second page
     * forces a reload. The stored document is replaced even when no refresh is needed.
     */
    fun notifyDataSetChanged(doc: Document) {
        if (!doc.isValid() || doc.deleted) return

        var needRefresh = false
        if (document.fId != doc.fId || doc.pages.size != paths.size) {
            needRefresh = true
        } else {
            for (i in 0 until doc.pages.size)
            {
                needRefresh = needRefresh || (paths[i] != doc.pages[i].getPreviewURL())
            }
        }

        this.document = doc

        if (needRefresh) {
            // The order matters here. Paths are cleared because initPagePreviewPager appends to
            // them. Requests are cancelled before initPagePreviewPager replaces imageContainers,
            // because afterwards the old requests could no longer be reached.
            this.paths.clear()
            cancelAllTasks()
            initPagePreviewPager()
            super.notifyDataSetChanged()
        }
    }

    fun isLocalMode(): Boolean = localMode

    /**
     * Appends to paths without clearing it, so every caller must clear paths first. In remote mode
     * it also replaces the request map with an empty one.
     */
    fun initPagePreviewPager() {
        localMode = document.uploadState == UploadStatus.DOCUMENT_STATUS_UPLOAD_PENDING
        if (localMode) {
            for (page in document.pages) {
                paths.add(page._path)
            }
        } else {
            imageContainers = SparseArray(document.pages.size)
            for (page in document.pages) {
                paths.add(page.getPreviewURL())
            }
        }
    }

    /**
     * While the document is live and all its pages are valid, the count comes from the document
     * itself. Otherwise the adapter falls back to the size of the paths captured earlier.
     */
    override fun getItemCount(): Int {
        return if (document.isValid() && !document.deleted && document.allPagesValid()) {
            document.pages.size
        } else {
            paths.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_rv_page_preview, parent, false)
        return ViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.id = document.pages[position].fId
        holder.itemIndex = position

        holder.imageView.setOnClickListener(this)
        holder.imageView.setOnTouchListener(this)

        holder.offlineView.visibility = View.GONE
        holder.imageView.visibility = View.VISIBLE
        // The first page has no spinner of its own. Its progress goes to the listener through
        // onProgressStarted and onPictureLoaded instead.
        holder.progressBar.visibility = if (position > 0) View.VISIBLE else View.GONE

        initialLoadPage(holder.itemView.context, position, holder)
        // A zero-based position becomes a one-based label, so position 2 of five pages reads "3 of
        // 5". The label is hidden for a single-page document.
        holder.pageCounter.text = "${position+1} of ${document.pages.size}"
        holder.pageCounter.visibility = if (document.pages.size > 1) View.VISIBLE else View.GONE
    }

    fun initialLoadPage(context: Context, position: Int, viewHolder: ViewHolder) {
        loadPage(context, position, viewHolder, false)
    }

    /**
     * The listener's start and finish callbacks fire only for position 0. In local mode the stored
     * path is shown directly. Otherwise the preview URL is fetched with the token at the
     * document's dimensions.
     */
    fun loadPage(context: Context, position: Int, viewHolder: ViewHolder, reload: Boolean) {
        if (localMode && paths.isNotEmpty()) {
            if (position == 0) {
                eventListener?.onProgressStarted()
            }
            showLocalImage(paths[position], viewHolder.imageView, viewHolder.progressBar)
            if (position == 0) {
                eventListener?.onPictureLoaded()
            }
        } else {
            if (position == 0) {
                eventListener?.onProgressStarted()
            }
            val page = document.pages[position]

            // Clears the image first, so a recycled row does not show the previous page while the
            // new one loads.
            viewHolder.imageView.setImageDrawable(null)
            val futureTarget = load(page.getPreviewURL(), token, false, documentWidth, documentHeight, object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    // All view changes are posted to the image view, so they run on its UI thread.
                    // When the exception is null, nothing is done beyond returning false.
                    if (e != null) {
                        viewHolder.imageView.post {
                            eventListener?.onException(e, position)

                            // An unknown host means there is no connection: offer a retry instead of the local copy
                            val connectionIssue = e.rootCauses.firstOrNull {
                                it is UnknownHostException
                            }
                            if (connectionIssue != null) {
                                viewHolder.imageView.visibility = View.GONE
                                viewHolder.offlineView.visibility = View.VISIBLE
                                if (position == 0) {
                                    eventListener?.onPictureLoaded()
                                } else {
                                    viewHolder.progressBar.visibility = View.GONE
                                }

                                viewHolder.offlineView.setOnClickListener(object : View.OnClickListener {
                                    // Stops repeated taps from starting several reloads. The flag
                                    // is reset only when the device turns out to be offline, so
                                    // another tap can retry later.
                                    private var reloadInProgress: Boolean = false

                                    override fun onClick(v: View) {
                                        if (reloadInProgress) return
                                        reloadInProgress = true
                                        if (NetworkHelper.isOnlineWithToast()) {
                                            reloadPage(context, position, viewHolder)
                                        } else {
                                            reloadInProgress = false
                                        }
                                    }
                                })
                            } else {
                                // Other failures fall back to the page's local file. With no local
                                // file, the placeholder is shown.
                                viewHolder.progressBar.visibility = View.VISIBLE
                                showLocalImage(page._path, viewHolder.imageView, viewHolder.progressBar)
                                if (position == 0) {
                                    eventListener?.onPictureLoaded()
                                }
                            }
                        }
                    }
                    // Returning false lets Glide go on with its own failure handling for the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    bitmap: Bitmap,
                    model: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    viewHolder.imageView.post {
                        // A non-zero localRotation rotates the bitmap before it is shown. A
                        // 90-degree rotation of an 800x600 bitmap gives a 600x800 bitmap.
                        if (page.localRotation != 0) {
                            val matrix = Matrix()
                            matrix.postRotate(page.localRotation.toFloat())
                            val rotated = Bitmap.createBitmap(
                                bitmap,
                                0, 0,
                                bitmap.width,
                                bitmap.height,
                                matrix, true
                            )
                            viewHolder.imageView.setImageBitmap(rotated)
                        } else {
                            viewHolder.imageView.setImageBitmap(bitmap)
                        }

                        // A reload was started from the offline view. This ends the progress that
                        // reloadPage started, brings the image back and removes the retry handler.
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
            })
            // Records the request under its position as soon as it starts, so cancelAllTasks can
            // clear it while it is still running when the pages change.
            imageContainers!!.put(position, futureTarget.request)
        }
    }

    /**
     * Adds the listener's progress start for any position, which is then matched by onEndProgress
     * when the reload succeeds.
     */
    fun reloadPage(context: Context, position: Int, viewHolder: ViewHolder) {
        eventListener?.onProgressStarted()
        loadPage(context, position, viewHolder, true)
    }

    /**
     * A null path shows the placeholder at once and hides the spinner, without starting a load.
     * The same placeholder drawable is also passed to loadLocal.
     */
    fun showLocalImage(localPath: String?, imageView: ImageView, progressBar: ProgressBar) {
        if (localPath == null) {
            imageView.setImageDrawable(ResourceHelper.getDrawable(R.drawable.donkey_noresult))
            progressBar.visibility = View.GONE
            return
        }
        loadLocal(localPath, object : RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?, model: Any, target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                imageView.post {
                    progressBar.visibility = View.GONE
                }
                return false
            }

            override fun onResourceReady(
                resource: Bitmap?, model: Any, target: Target<Bitmap>,
                dataSource: DataSource, isFirstResource: Boolean
            ): Boolean {
                // Posted to the image view so the bitmap and spinner change on its UI thread.
                imageView.post {
                    imageView.setImageBitmap(resource)
                    progressBar.visibility = View.GONE
                }
                return false
            }
        },
            R.drawable.donkey_noresult)
    }

    override fun onClick(view: View) {
        eventListener?.onPhotoClick()
    }

    /**
     * The listener sees every touch, and the view still handles the event itself. This keeps the
     * click listener working.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        eventListener?.onPhotoTouch(event)
        return view?.onTouchEvent(event) ?: false
    }

    /**
     * Walks the map from the last index down, because finishTask deletes each entry and would
     * shift the indices still ahead.
     */
    fun cancelAllTasks() {
        if (imageContainers != null && imageContainers!!.size() > 0) {
            val size = imageContainers!!.size()
            for (i in size - 1 downTo 0) {
                finishTask(imageContainers!!.keyAt(i))
            }
        }
    }

    /**
     * Clears a request only while it is still running and not yet cleared. The map entry is
     * deleted in every case.
     */
    fun finishTask(position: Int) {
        val request = imageContainers!![position]
        if (request != null && !request.isComplete && !request.isCleared) {
            request.clear()
        }
        imageContainers!!.delete(position)
    }

    inner class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        /**
         * Set on each bind from the page's id. Reading it before the first bind throws.
         */
        lateinit var id: String
        var itemIndex: Int = 0
        val imageView: ImageView = rootView.findViewById(R.id.preview_img)
        val progressBar: ProgressBar = rootView.findViewById(R.id.progressbar)
        val offlineView: View = rootView.findViewById(R.id.offline_msg_container)
        val pageCounter: TextView = rootView.findViewById(R.id.page_counter)
    }

    interface EventListener {
        fun onPhotoClick()
        fun onPhotoTouch(event: MotionEvent?)
        fun onException(ex: Exception?, position: Int)
        fun onProgressStarted()
        fun onEndProgress()
        fun onPictureLoaded()
    }
}
