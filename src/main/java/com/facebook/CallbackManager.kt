/*
 * Declares the contract for forwarding activity results: Factory.create returns a
 * CallbackManagerImpl, and onActivityResult takes request code, result code and data, returning a
 * Boolean.
 */
package com.facebook

import android.content.Intent
import com.facebook.internal.CallbackManagerImpl

interface CallbackManager {
   @Suppress("ktlint:standard:chain-method-continuation")
   object Factory {
      @JvmStatic
      fun create(): CallbackManager = CallbackManagerImpl()
   }

   fun onActivityResult(
      requestCode: Int,
      resultCode: Int,
      data: Intent?,
   ): Boolean

   data class ActivityResultParameters(
      val requestCode: Int,
      val resultCode: Int,
      val data: Intent?,
   )
}
