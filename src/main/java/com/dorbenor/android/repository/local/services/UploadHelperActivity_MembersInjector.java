/*
 * Assigns the supplied ImportHelper directly to the activity's importHelper field, so that field
 * cannot be private.
 */
package com.dorbenor.android.repository.local.services;

import com.dorbenor.android.presentation.document.ImportHelper;

public final class UploadHelperActivity_MembersInjector {
  public static void injectImportHelper(UploadHelperActivity instance,
      ImportHelper importHelper) {
    instance.importHelper = importHelper;
  }
}
