package com.dorbenor.android.core.extension
