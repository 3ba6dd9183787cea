// Stand-in for React Native's ViewManager: a native view type that JS can render. No package
// here has one.
package com.facebook.react.uimanager;

public abstract class ViewManager {}
