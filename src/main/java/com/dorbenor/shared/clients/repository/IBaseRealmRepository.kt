/*
 * Memberless marker interface for repositories of Realm-persisted IObject types.
 */
package com.dorbenor.shared.clients.repository

import com.dorbenor.shared.clients.data.model.IObject

import io.realm.kotlin.types.RealmObject

interface IBaseRealmRepository<T> where T : IObject, T : RealmObject
