// Stand-in for React Native's ReactInstanceManager: builds the native modules from the host's
// packages, as the bridge does, and keeps them by getName() in the registry that JS calls reach.
package com.facebook.react;

import android.content.Context;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
  private final ReactApplicationContext reactContext;
  private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();

  ReactInstanceManager(Context context, List<ReactPackage> packages) {
    reactContext = new ReactApplicationContext(context);
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
        nativeModules.put(module.getName(), module);
      }
    }
  }

  public ReactApplicationContext getCurrentReactContext() {
    return reactContext;
  }

  /** The module that JS reaches as NativeModules[name], or null when none has that name. */
  public NativeModule getNativeModule(String name) {
    return nativeModules.get(name);
  }

  /** What a JS call NativeModules[moduleName][methodName](args) runs: a @ReactMethod. */
  public Object callNativeMethod(String moduleName, String methodName, Object... args)
      throws Exception {
    NativeModule module = nativeModules.get(moduleName);
    if (module == null) {
      throw new IllegalArgumentException("No native module " + moduleName);
    }
    for (Method method : module.getClass().getMethods()) {
      if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
        return method.invoke(module, args);
      }
    }
    throw new IllegalArgumentException(moduleName + " has no method " + methodName);
  }
}
