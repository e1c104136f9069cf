package com.dorbenor.shared.clients.data.model
