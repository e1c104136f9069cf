/*
 * Parses a deep-link path one segment at a time through a chain of small parser states. Each state
 * turns the next segment into the parser for the segment after it. Every state holds a builder
 * from DorbenorDeepLinkBuilder and passes it, or a builder that one of its methods returns, to the
 * state it hands back, so the meaning of the path piles up in builders while the parsers only
 * choose the route. Segments a state does not accept send parsing into InvalidDeepLinkParser,
 * which gathers them and flags them on the builder just before build(). The last state reached
 * supplies the DeepLink through build(), and withQueryParams can be called on any state because it
 * only forwards to that state's builder.
 */
package io.dorbenor.shared.deeplinks.dorbenor

import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.parser.AbstractDeepLinkParser

/**
 * There are three entry points. create() starts at the root of a path, while the other two start
 * directly inside the BezahlCode and Placons sections, each with its own newly constructed
 * builder.
 */
object DorbenorDeepLinkParser {
    fun create(): DorbenorDeepLinkStartParser {
        return DorbenorDeepLinkStartParser()
    }

    fun createBankParser(): BezahlCodeParser {
        return BezahlCodeParser(DorbenorDeepLinkBuilder.BezahlCodeBuilder())
    }

    fun createPlaconsParser(): PlaconsParser {
        return PlaconsParser(DorbenorDeepLinkBuilder.PlaconsBuilder())
    }

    /**
     * Base of every parser state. It keeps the builder for its part of the path and hands build()
     * and query parameters to it. Subclasses only decide, in next(), which parser and builder
     * handle the following segment.
     */
    abstract class AbstractDorbenorDeepLinkParser<DorbenorDeepLinkPartBuilder : DorbenorDeepLinkBuilder.BasePartBuilder<*>>(
        builder: DorbenorDeepLinkPartBuilder
    ) : AbstractDeepLinkParser() {

        /**
         * Set once from the constructor argument. Subclasses read it in next() to derive the
         * builder for the state they return.
         */
        val builder: DorbenorDeepLinkPartBuilder

        init {
            this.builder = builder
        }

        override fun build(): DeepLink {
            return builder.build()
        }

        /**
         * Indicates, that the link contains an invalid (unknown) part to the user.
         * It still continues with a parser, which represents the link, best known to the app.
         *
         * @return a [AbstractDorbenorDeepLinkParser] for parsing the rest of the link
         */
        fun invalidNext(pathPart: String): AbstractDeepLinkParser {
            // A new InvalidDeepLinkParser shares this builder and is fed pathPart at once, so the
            // rejected segment becomes the first entry in its list. For /dashboard/foo/bar, 'foo'
            // lands here and the invalid parser adds 'bar' itself, giving [foo, bar] on the
            // dashboard builder.
            return InvalidDeepLinkParser(builder).next(pathPart)
        }

        /**
         * Returns this same parser, so the caller keeps parsing with the current state; the
         * parameters are stored only on the builder.
         */
        override fun withQueryParams(queryParams: Map<String, String>): AbstractDorbenorDeepLinkParser<DorbenorDeepLinkPartBuilder> {
            builder.withQueryParams(queryParams)
            return this
        }
    }

    class BezahlCodeParser(builder: DorbenorDeepLinkBuilder.BezahlCodeBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.BezahlCodeBuilder>(builder) {
        /**
         * The value of the segment is not read. Any single segment ends the BezahlCode link, and a
         * second segment is recorded as invalid through EndDeepLinkParser.
         */
        override fun next(pathPart: String): AbstractDeepLinkParser {
            return EndDeepLinkParser(builder)
        }
    }

    class CompanyActionsParser(builder: DorbenorDeepLinkBuilder.CompanyActionsBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.CompanyActionsBuilder>(builder) {
        /**
         * The segment is taken as the company the actions apply to, after which the link must end.
         */
        override fun next(pathPart: String): AbstractDeepLinkParser {
            return EndDeepLinkParser(builder.withCompany(pathPart))
        }
    }

    class ContextNavigationParser(builder: DorbenorDeepLinkBuilder.ContextNavigationBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.ContextNavigationBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // Only these four actions end the link cleanly. Any other segment, such as 'edit',
            // falls through to invalidNext below.
            when (pathPart) {
                "accept", "cancel", "upload", "login" -> {
                    return EndDeepLinkParser(builder.action(pathPart))
                }
            }

            return invalidNext(pathPart)
        }
    }

    class ConversationActionParser(builder: DorbenorDeepLinkBuilder.ConversationActionOverviewBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.ConversationActionOverviewBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // Any segment is accepted as the action name, and parsing then expects 'steps' for
            // that action.
            return SingleConversationActionParser(builder.forAction(pathPart))
        }
    }

    class ConversationActionStepParser(builder: DorbenorDeepLinkBuilder.ConversationActionBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.ConversationActionBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // The segment after 'steps' names the step and closes the link. For example,
            // /communication/c1/actions/a1/steps/s2 ends here with step s2.
            return EndDeepLinkParser(builder.forStep(pathPart))
        }
    }

    class ConversationMessageParser(builder: DorbenorDeepLinkBuilder.SingleConversationBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.SingleConversationBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // Reached after 'messages'. The segment names the message, and nothing may follow it.
            return EndDeepLinkParser(builder.forMessage(pathPart))
        }
    }

    class ConversationParser(builder: DorbenorDeepLinkBuilder.ConversationBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.ConversationBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // Any segment is taken as the conversation, whose next segment must be 'messages' or
            // 'actions'.
            return SingleConversationParser(builder.forConversation(pathPart))
        }
    }

    class DashboardParser(builder: DorbenorDeepLinkBuilder.DashBoardBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.DashBoardBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // Only 'new-document' and 'upload' are dashboard actions. Every other segment is
            // passed on as invalid, and the dashboard builder stays the base of the link.
            if (pathPart != "new-document" && pathPart != "upload") {
                return invalidNext(pathPart)
            }
            return EndDeepLinkParser(builder.action(pathPart))
        }
    }

    class DocumentsParser(builder: DorbenorDeepLinkBuilder.DocumentsBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.DocumentsBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            return SingleDocumentParser(builder.forDocument(pathPart))
        }
    }

    class EndDeepLinkParser(builder: DorbenorDeepLinkBuilder.BasePartBuilder<*>) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.BasePartBuilder<*>>(builder) {
        /**
         * Terminal state: the link is complete, so each further segment is recorded as invalid
         * instead of changing what the builder already holds.
         */
        override fun next(pathPart: String): AbstractDeepLinkParser {
            return invalidNext(pathPart)
        }
    }

    class ExternalLoginParser(builder: DorbenorDeepLinkBuilder.LoginBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.LoginBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // Reached only from LoginParser after 'external'. The segment after it names the
            // external login.
            return EndDeepLinkParser(builder.forExternal(pathPart))
        }
    }

    class DorbenorBoxParser(builder: DorbenorDeepLinkBuilder.DorbenorBoxesBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.DorbenorBoxesBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // 'add' asks for a new box; any other segment is taken as the box to open.
            if (pathPart == "add") {
                return EndDeepLinkParser(builder.newDorbenorBox())
            }
            return EndDeepLinkParser(builder.forDorbenorBox(pathPart))
        }
    }

    class DorbenorDeepLinkStartParser :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.RootBuilder>(DorbenorDeepLinkBuilder.create()) {
        /**
         * Maps the first path segment to its section parser. It calls the matching root-builder
         * method, so the section's builder is set up before that parser sees the next segment.
         */
        override fun next(pathPart: String): AbstractDeepLinkParser {
            when (pathPart) {
                "context-navigation" -> return ContextNavigationParser(builder.contextNavigation())
                "documents" -> return DocumentsParser(builder.documents())
                "dashboard" -> return DashboardParser(builder.dashboard())
                "signup" -> return SignUpParser(builder.signup())
                "spaces" -> return DorbenorSpaceParser(builder.spaces())
                "login" -> return LoginParser(builder.login())
                "company-actions" -> return CompanyActionsParser(builder.companyActions())
                "communication" -> return ConversationParser(builder.conversations())
                "tags" -> return TagsParser(builder.tags())
                "actions" -> return StartActionParser(builder.startAction())
                "account" -> return StartAccountParser(builder.startAccount())
                "openid" -> return OpenIdParser(builder.openId())
                "accept-team-invitation" -> return TeamMemberInvitationParser(builder.teamMemberRegistration())
                "fileeebox" -> return DorbenorBoxParser(builder.dorbenorBox())
                else -> {
                }
            }

            // Unknown first segments are collected against the root builder itself. This does the
            // same as invalidNext, written out here directly.
            return InvalidDeepLinkParser(builder).next(pathPart)
        }
    }

    class DorbenorSpaceParser(builder: DorbenorDeepLinkBuilder.DorbenorSpaceBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.DorbenorSpaceBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            if (pathPart == "add") {
                return EndDeepLinkParser(builder.newSpace())
            }
            // For now, we only support a single part after «spaces»; if it is not «add», then we just ignore it
            // and offer the basic spaces view.
            return EndDeepLinkParser(builder)
        }
    }

    class InvalidDeepLinkParser(builder: DorbenorDeepLinkBuilder.BasePartBuilder<*>) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.BasePartBuilder<*>>(builder) {
        /**
         * Segments in arrival order. The list grows with every further segment because next()
         * keeps returning this parser.
         */
        private val invalidParts = mutableListOf<String>()

        override fun build(): DeepLink {
            // Marks the link as invalid before building it.
            builder.invalidPart(invalidParts.toList())
            // invalidPart receives a copy of the parts seen so far, so the builder marks the link
            // before the base build() runs on it.
            return super.build()
        }

        /**
         * Returns itself, so once a link goes invalid every remaining segment is absorbed here and
         * no section parser is reached again.
         */
        override fun next(pathPart: String): AbstractDeepLinkParser {
            invalidParts.add(pathPart)
            return this
        }
    }

    class LoginParser(builder: DorbenorDeepLinkBuilder.LoginBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.LoginBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // 'external' changes no builder state here; ExternalLoginParser reads the following
            // segment with the same login builder.
            if (pathPart == "external") {
                return ExternalLoginParser(builder)
            }

            return invalidNext(pathPart)
        }
    }

    class OpenIdParser(builder: DorbenorDeepLinkBuilder.OpenIdBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.OpenIdBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // 'error' is the only segment accepted after 'openid'.
            if (pathPart == "error") {
                return EndDeepLinkParser(builder.forError())
            }

            return invalidNext(pathPart)
        }
    }

    class PlaconsParser(builder: DorbenorDeepLinkBuilder.PlaconsBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.PlaconsBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // As in BezahlCodeParser, the segment is dropped and the link ends with the builder as
            // it was.
            return EndDeepLinkParser(builder)
        }
    }

    /**
     * Keeps the document builder next to the reminders builder taken from it, because adding a
     * reminder is built as an action on the document rather than on the reminders.
     */
    class ReminderParser(val singleDocumentBuilder: DorbenorDeepLinkBuilder.SingleDocumentBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.ReminderBuilder>(singleDocumentBuilder.reminders()) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // For /documents/d1/reminders/add, the result is SimpleActionParser on action 'add' of
            // document d1. For /documents/d1/reminders/r7, it is reminder r7, which may still be
            // followed by 'edit'.
            return if (pathPart == "add") {
                SimpleActionParser(singleDocumentBuilder.action(pathPart))
            } else {
                SingleReminderParser(builder.withReminder(pathPart))
            }
        }
    }

    class ServiceParser(builder: DorbenorDeepLinkBuilder.ServiceBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.ServiceBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // Any segment is taken as the service; SingleServiceParser then rejects anything after
            // it.
            return SingleServiceParser(builder.withService(pathPart))
        }
    }

    class ShareActionParser(builder: DorbenorDeepLinkBuilder.ShareActionBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.ShareActionBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // 'companies' only switches the parser. The company itself comes from the segment
            // after it, which ShareWithCompanyParser reads using the same builder.
            if (pathPart == "companies") {
                return ShareWithCompanyParser(builder)
            }

            return invalidNext(pathPart)
        }
    }

    class ShareWithCompanyParser(builder: DorbenorDeepLinkBuilder.ShareActionBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.ShareActionBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // Ends the share link with the company; for example, /documents/d1/share/companies/c9
            // gives company c9 for document d1.
            return EndDeepLinkParser(builder.withCompany(pathPart))
        }
    }

    class SignUpParser(builder: DorbenorDeepLinkBuilder.SignUpBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.SignUpBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // Signup accepts no further segments, so anything after 'signup' is recorded as
            // invalid.
            return invalidNext(pathPart)
        }
    }

    class SimpleActionParser(builder: DorbenorDeepLinkBuilder.DocumentActionBuilder<*>) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.DocumentActionBuilder<*>>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // An action on a document is final; anything after it is recorded as invalid.
            return invalidNext(pathPart)
        }
    }

    class SingleConversationActionParser(builder: DorbenorDeepLinkBuilder.ConversationActionBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.ConversationActionBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // Only 'steps' may follow an action in a conversation.
            return if (pathPart == "steps") {
                ConversationActionStepParser(builder)
            } else {
                invalidNext(pathPart)
            }
        }
    }

    class SingleConversationParser(builder: DorbenorDeepLinkBuilder.SingleConversationBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.SingleConversationBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // 'messages' keeps the same conversation builder, while 'actions' switches to the
            // builder returned by actions().
            if (pathPart == "messages") {
                return ConversationMessageParser(builder)
            } else if (pathPart == "actions") {
                return ConversationActionParser(builder.actions())
            }
            return invalidNext(pathPart)
        }
    }

    class SingleDocumentParser(builder: DorbenorDeepLinkBuilder.SingleDocumentBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.SingleDocumentBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // Sections with their own sub-path get dedicated parsers, and 'reminders' passes the
            // document builder itself. The listed single-word actions go to builder.action and end
            // the document path, and any other segment is invalid.
            when (pathPart) {
                "share" -> return ShareActionParser(builder.share())
                "company-actions" -> return CompanyActionsParser(builder.companyActions())
                "services" -> return ServiceParser(builder.services())
                "reminders" -> return ReminderParser(builder)
                "send-to-taxservice" -> return TaxServiceParser(builder.taxServices())
                "archive", "unarchive", "delete", "contact", "set-expiry", "fileeebox", "dorbenor-pay", "rescan", "revision-information", "send-to-dorbenor" -> return SimpleActionParser(
                    builder.action(
                        pathPart
                    )
                )
                else -> return invalidNext(pathPart)
            }
        }
    }

    class SingleReminderParser(builder: DorbenorDeepLinkBuilder.SingleReminderBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.SingleReminderBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // 'edit' is the only segment allowed after a reminder.
            if (pathPart == "edit") {
                return EndDeepLinkParser(builder.edit())
            }

            return invalidNext(pathPart)
        }
    }

    class SingleServiceParser(builder: DorbenorDeepLinkBuilder.SingleServiceBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.SingleServiceBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // Nothing may follow a single service; any further segment is recorded as invalid.
            return invalidNext(pathPart)
        }
    }

    class SingleTaxServiceParser(builder: DorbenorDeepLinkBuilder.SingleTaxServiceBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.SingleTaxServiceBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // Nothing may follow a single tax service; any further segment is recorded as invalid.
            return invalidNext(pathPart)
        }
    }

    class SingleTeamMemberInvitationParser(builder: DorbenorDeepLinkBuilder.SingleTeamInvitationBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.SingleTeamInvitationBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // Whatever follows the invitation key is dropped and the link ends, as in
            // PlaconsParser.
            return EndDeepLinkParser(builder)
        }
    }

    class StartAccountParser(builder: DorbenorDeepLinkBuilder.AccountBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.AccountBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // The segment names a single account action, so /account/x gives action x, and the
            // link ends there.
            return EndDeepLinkParser(builder.forSingleAction(pathPart))
        }
    }

    class StartActionParser(builder: DorbenorDeepLinkBuilder.ActionsBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.ActionsBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // The segment names the action to start, so /actions/y gives action y, and any later
            // segment is invalid.
            return EndDeepLinkParser(builder.forSingleAction(pathPart))
        }
    }

    class TagsParser(builder: DorbenorDeepLinkBuilder.TagsBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.TagsBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            if (pathPart == "add") {
                return EndDeepLinkParser(builder.newTag())
            }
            // For now, we only support a single part after «tags»; if it is not «add», then we just ignore it
            // and offer the basic tags view.
            return EndDeepLinkParser(builder)
        }
    }

    class TaxServiceParser(builder: DorbenorDeepLinkBuilder.TaxServiceBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.TaxServiceBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // The segment after 'send-to-taxservice' picks the tax service, and nothing may follow
            // it.
            return SingleTaxServiceParser(builder.withService(pathPart))
        }
    }

    class TeamMemberInvitationParser(builder: DorbenorDeepLinkBuilder.TeamMemberRegistrationBuilder) :
        AbstractDorbenorDeepLinkParser<DorbenorDeepLinkBuilder.TeamMemberRegistrationBuilder>(builder) {
        override fun next(pathPart: String): AbstractDeepLinkParser {
            // The segment after 'accept-team-invitation' is stored as the action key for the
            // invitation.
            return SingleTeamMemberInvitationParser(builder.withActionKey(pathPart))
        }
    }

}
