package com.dorbenor.shared.clients.provider

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.domain.companies.FetchTeamCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.FetchUserCompanyUseCase
import com.dorbenor.shared.clients.extensions.launchDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Single place to observe the user company and the team company together.
 * Both are fetched by separate usecases; this class combines their latest results
 * and emits them as one [UserCompanyState].
 */
class UserCompanyProvider(
    val fetchUserCompanyUseCase: FetchUserCompanyUseCase,
    val fetchTeamCompanyUseCase: FetchTeamCompanyUseCase
) {

    sealed class UserCompanyState {
        data class Loaded(val userCompany: Company?, val teamCompany: Company?): UserCompanyState()
    }

    private var teamCompany: Company? = null
    private var userCompany: Company? = null
    /**
     * Default settings mean no replay and no buffer, so emit suspends until every collector takes
     * the value, and late collectors see only later states.
     */
    val companyState by lazy {
        MutableSharedFlow<UserCompanyState>()
    }

    fun getCompanyFlow(): SharedFlow<UserCompanyState> {
        return companyState
    }

    /**
     * Kept above init because property initializers run in order, and init uses scope and jobs.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    private val jobs = arrayListOf<Job>()

    /**
     * Call this, when you want to update our local state
     */
    fun reFetch() {
        executeUseCases()
    }

    private fun executeUseCases() {
        scope.launchDefault {
            fetchUserCompanyUseCase.execute()
        }
        scope.launchDefault {
            fetchTeamCompanyUseCase.execute()
        }
    }

    init {
        addObservers()
        executeUseCases()
    }

    /**
     * Collects the results of both usecases for the lifetime of this provider
     */
    private fun addObservers() {
        val userJob = scope.launch {
            fetchUserCompanyUseCase.result.collect {
                onUserCompanyChanged(it)
            }
        }
        val teamJob = scope.launch {
            fetchTeamCompanyUseCase.result.collect {
                onTeamCompanyChanged(it)
            }
        }
        jobs.add(userJob)
        jobs.add(teamJob)
    }

    /**
     * Stores the team company (null unless loaded) and posts the combined state
     */
    private suspend fun onTeamCompanyChanged(result: FetchTeamCompanyUseCase.Result) {
        // Any result other than Loaded clears the stored team company, so the next state carries
        // null for it.
        teamCompany = if (result is FetchTeamCompanyUseCase.Result.Loaded) result.company else null
        postUserCompanyInfo()
    }


    /**
     * Stores the user company (null unless loaded) and posts the combined state
     */
    private suspend fun onUserCompanyChanged(result: FetchUserCompanyUseCase.Result) {
        userCompany = if (result is FetchUserCompanyUseCase.Result.Loaded) result.company else null
        postUserCompanyInfo()
    }

    /**
     * Pairs the latest stored value of both companies, so one change also resends the other's last
     * value.
     */
    private suspend fun postUserCompanyInfo() {
        withContext(Dispatchers.Main) {
            companyState.emit(UserCompanyState.Loaded(userCompany, teamCompany))
        }
    }

    /**
     * Only the two collectors are in jobs; fetches started by executeUseCases are not cancelled
     * here.
     */
    fun cleanUp() {
        jobs.forEach { it.cancel() }
        fetchUserCompanyUseCase.cleanUp()
        fetchTeamCompanyUseCase.cleanUp()
    }
}
