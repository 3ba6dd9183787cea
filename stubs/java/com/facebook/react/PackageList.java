// Stand-in for the PackageList that React Native's autolinking writes into an app's build. No
// npm library with native code is autolinked here: react-native-config is the only one, and
// MainApplication adds its package itself.
package com.facebook.react;

import java.util.ArrayList;

public class PackageList {
  public PackageList(ReactNativeHost reactNativeHost) {}

  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>();
  }
}
