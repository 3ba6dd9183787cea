package com.cyridex

import android.content.Context
import com.facebook.soloader.ExternalSoMapping
import com.facebook.soloader.SoLoader
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The host's side of SoLoader: a device gives each app a native library folder, Robolectric
 * gives none. This supplies an empty one before the real SoLoader.init runs.
 */
@Implements(SoLoader::class)
class ShadowSoLoader {
  companion object {
    @JvmStatic
    @Implementation
    fun init(context: Context, mapping: ExternalSoMapping) {
      val info = context.applicationInfo
      if (info.nativeLibraryDir == null) {
        info.nativeLibraryDir = context.getDir("lib", Context.MODE_PRIVATE).path
      }
      Shadow.directlyOn<Unit, SoLoader>(
        SoLoader::class.java, "init",
        ClassParameter.from(Context::class.java, context),
        ClassParameter.from(ExternalSoMapping::class.java, mapping)
      )
    }
  }
}
