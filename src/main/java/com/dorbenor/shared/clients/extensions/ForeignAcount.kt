package com.dorbenor.shared.clients.extensions
