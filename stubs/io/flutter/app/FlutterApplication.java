package io.flutter.app;

import android.app.Application;

/**
 * Stand-in for the Flutter embedding's application class (the Flutter engine is the host program
 * and is not rebuilt here). It is a plain {@link Application}.
 */
public class FlutterApplication extends Application {
}
