package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.data.repository.company.CompanyConnectionSettingRepository
import com.dorbenor.shared.clients.data.repository.company.ContactRepository
import com.dorbenor.shared.clients.data.repository.document.TagRepository
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * Resolution is lazy, so the order of these binds does not matter. Each type may be bound only
 * once, and binding it again fails unless overriding is allowed.
 */
val repositoryModule: DI.Builder.() -> Unit = {
    bind { with(RepositoryModuleBinding1(this)) { invoke() } }
    bind { with(RepositoryModuleBinding2(this)) { invoke() } }
    bind { with(RepositoryModuleBinding3(this)) { invoke() } }
    bind { with(RepositoryModuleBinding4(this)) { invoke() } }
    bind { with(RepositoryModuleBinding5(this)) { invoke() } }
    bind { with(RepositoryModuleBinding6(this)) { invoke() } }
    bind {
        // This repository is created on first retrieval and then shared by everything that uses
        // this container.
        singleton {
            // The argument is looked up by its parameter type when the repository is first
            // retrieved, so a missing binding fails then, not when the module loads.
            ContactRepository(
                instance(),
            )
        }
    }
    bind {
        singleton {
            CompanyConnectionSettingRepository(
                instance(),
            )
        }
    }
    bind {
        singleton {
            TagRepository(
                instance(),
            )
        }
    }
    bind { with(RepositoryModuleBinding10(this)) { invoke() } }
    bind { with(RepositoryModuleBinding11(this)) { invoke() } }
    bind { with(RepositoryModuleBinding12(this)) { invoke() } }
    bind { with(RepositoryModuleBinding13(this)) { invoke() } }
    bind { with(RepositoryModuleBinding14(this)) { invoke() } }
    bind { with(RepositoryModuleBinding15(this)) { invoke() } }
    bind { with(RepositoryModuleBinding16(this)) { invoke() } }
    bind { with(RepositoryModuleBinding17(this)) { invoke() } }
    bind { with(RepositoryModuleBinding18(this)) { invoke() } }
    bind { with(RepositoryModuleBinding19(this)) { invoke() } }
    bind { with(RepositoryModuleBinding20(this)) { invoke() } }
    bind { with(RepositoryModuleBinding21(this)) { invoke() } }
    bind { with(RepositoryModuleBinding22(this)) { invoke() } }
}
