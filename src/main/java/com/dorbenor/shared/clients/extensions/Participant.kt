/*
 * Builds logo descriptors for both participant types, using name initials or, when the name is
 * null or empty, the id's initials. The model variant keys the descriptor by fId but still falls
 * back to id's initials.
 */
package com.dorbenor.shared.clients.extensions

import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.domain.dtos.communication.ui.LogoDescriptor

val Participant.logoDescriptor get() = LogoDescriptor(id, if(name.isNullOrEmpty()) id.getInitialLetters() else name!!.getInitialLetters())
val com.dorbenor.shared.clients.data.model.conversation.Participant.logoDescriptor get() = LogoDescriptor(fId, if(name.isNullOrEmpty()) id.getInitialLetters() else name!!.getInitialLetters())

@JvmName("logoDescriptorOf") fun Participant.getLogoDescriptor() = logoDescriptor

@JvmName("logoDescriptorOf") fun com.dorbenor.shared.clients.data.model.conversation.Participant.getLogoDescriptor() = logoDescriptor
