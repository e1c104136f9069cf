/*
 * Memberless marker interface that limits repository types to IObject models.
 */
package com.dorbenor.shared.clients.repository

import com.dorbenor.shared.clients.data.model.IObject

interface IBaseRepository<T : IObject>
