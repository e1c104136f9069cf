package com.dorbenor.android.utils.helpers
