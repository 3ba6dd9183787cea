// Stand-in for React Native's ReactHost, the new architecture's host. The app runs the old
// architecture, so nothing is asked of it here.
package com.facebook.react

interface ReactHost
