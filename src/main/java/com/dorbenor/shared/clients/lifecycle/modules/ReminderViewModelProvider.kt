/*
 * Builds a ReminderViewModel inside a Kodein no-argument binding. It resolves twelve use cases
 * from the binding's container and reads the team info provider from the AppInstance singleton. It
 * then passes all thirteen values to the constructor in a fixed positional order. The object is
 * itself a function from the binding to the view model, so it can be handed directly to a place
 * that expects a binding factory.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.account.FetchAccountStatusUseCase
import com.dorbenor.shared.clients.domain.companies.FetchAllTeamMembersUseCase
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConvCountWithCompanyUseCase
import com.dorbenor.shared.clients.domain.reminders.CheckMemberDocAccessUseCase
import com.dorbenor.shared.clients.domain.reminders.CreateReminderUseCase
import com.dorbenor.shared.clients.domain.reminders.DeleteReminderUseCase
import com.dorbenor.shared.clients.domain.reminders.EditReminderUseCase
import com.dorbenor.shared.clients.domain.reminders.ExportAllICalUseCase
import com.dorbenor.shared.clients.domain.reminders.FetchAllRemindersUseCase
import com.dorbenor.shared.clients.domain.reminders.FetchReminderUseCase
import com.dorbenor.shared.clients.domain.reminders.FetchRemindersForDateSpanUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.presentation.viewModels.reminders.ReminderViewModel

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object ReminderViewModelProvider : (NoArgBindingDI<Any>) -> ReminderViewModel {
    override fun invoke(binding: NoArgBindingDI<Any>): ReminderViewModel {
        // Each instance() call infers the type to look up from the declared local type, so these
        // type annotations are required. A type with no binding makes Kodein throw when invoke
        // runs.
        val faruc: FetchAllRemindersUseCase = binding.instance()
        val eruc: EditReminderUseCase = binding.instance()
        val druc: DeleteReminderUseCase = binding.instance()
        val fruc: FetchReminderUseCase = binding.instance()
        val fatmuc: FetchAllTeamMembersUseCase = binding.instance()
        val cruc: CreateReminderUseCase = binding.instance()
        val fcuc: FetchCompanyUseCase = binding.instance()
        val frfdsuc: FetchRemindersForDateSpanUseCase = binding.instance()
        val fccwcuc: FetchConvCountWithCompanyUseCase = binding.instance()
        val eaicuc: ExportAllICalUseCase = binding.instance()
        val fasuc: FetchAccountStatusUseCase = binding.instance()
        val cmdauc: CheckMemberDocAccessUseCase = binding.instance()
        // This value comes from the AppInstance singleton, not the DI container, so it needs no
        // binding and whatever AppInstance holds at the time invoke runs is used.
        val teamLoginInfoProvider = AppInstance.teamInfoProvider
        // The arguments are positional, so their order must match the ReminderViewModel
        // constructor's parameter order.
        return ReminderViewModel(
            faruc,
            eruc,
            druc,
            fruc,
            fatmuc,
            cruc,
            fcuc,
            frfdsuc,
            fccwcuc,
            eaicuc,
            fasuc,
            cmdauc,
            teamLoginInfoProvider
        )
    }
}
