package io.dorbenor.shared.enums
