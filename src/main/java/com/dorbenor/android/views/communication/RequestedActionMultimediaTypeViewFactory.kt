/*
 * Builds edit views for multimedia attribute types. getMediaTypeView picks an image, video or text
 * view by the runtime class of the schema type. get wraps it, requires the result to be a
 * RequestActionEditMultimediaTypeView and then attaches the listener. Any other type makes
 * getMediaTypeView return null and get throw NotImplementedError.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.View
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getFieldDescWithIndicator
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicImageType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicMultimediaType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicTextType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicVideoType
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

object RequestedActionMultimediaTypeViewFactory {

    /**
     * Declares no methods; get only stores it on the view it returns.
     */
    interface EventListener

    @Throws(NotImplementedError::class)
    fun get(
        context: Context,
        company: Company?,
        actionTaskHelper: ExtendedActionTaskHelper,
        i18NHelper: I18NHelper,
        dynamicType: DynamicMultimediaType<*>,
        value: Any?,
        pathToAttribute: List<String>,
        eventListener: EventListener?
    ): RequestActionEditMultimediaTypeView {
        // The as? cast turns both a null result and a view of another class into the
        // NotImplementedError below.
        val view = getMediaTypeView(
            context, company, dynamicType, value, pathToAttribute
        ) as? RequestActionEditMultimediaTypeView
            ?: throw NotImplementedError("RequestedActionMultimediaTypeViewFactory cannot render view for responseType: ${dynamicType.javaClass} ")
        // The listener is set after construction, so the view's constructor runs without it.
        view.eventListener = eventListener
        return view
    }

    /**
     * Every branch passes the description from getFieldDescWithIndicator as well as the type
     * itself. Any subtype other than image, video or text returns null.
     */
    fun getMediaTypeView(
        context: Context,
        company: Company?,
        dynamicType: DynamicMultimediaType<*>,
        value: Any?,
        pathToAttribute: List<String>): View? = when (dynamicType) {
        is DynamicImageType -> RequestActionEditMultimediaImageView(
            context,
            company,
            dynamicType.getFieldDescWithIndicator(),
            dynamicType,
            value,
            pathToAttribute,
        )
        is DynamicVideoType -> RequestActionEditMultimediaVideoView(
            context,
            company,
            dynamicType.getFieldDescWithIndicator(),
            dynamicType,
            value,
            pathToAttribute,
        )
        is DynamicTextType -> RequestActionEditMultimediaTextView(
            context,
            company,
            dynamicType.getFieldDescWithIndicator(),
            dynamicType,
            value,
            pathToAttribute,
        )
        else -> null
    }
}
