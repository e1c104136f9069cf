package io.dorbenor.shared.storage.query
