package com.dorbenor.shared.clients.core

import com.dorbenor.shared.clients.helpers.KeyGenerator

// Provides the encryption key for the DB
fun getDbEncryptionKey(): ByteArray? = KeyGenerator.getDbKey()

// Can be used to set a realm DB directory different than the default one.
fun getDbDirectoryPath(): String? = null
