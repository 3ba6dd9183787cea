// Stand-in for React Native's OpenSourceMergedSoMapping, which tells SoLoader which merged native
// library holds each of React Native's libraries. This stand-in ships no native libraries, so
// each name maps to itself and there is no JNI_OnLoad to call.
package com.facebook.react.soloader

import com.facebook.soloader.ExternalSoMapping

object OpenSourceMergedSoMapping : ExternalSoMapping {
  override fun mapLibName(input: String): String = input

  override fun invokeJniOnload(libraryName: String) {}
}
