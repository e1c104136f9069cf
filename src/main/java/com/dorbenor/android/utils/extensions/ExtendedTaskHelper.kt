package com.dorbenor.android.utils.extensions
