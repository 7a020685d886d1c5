package com.quasavan.imagetextreader.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.quasavan.imagetextreader.MainActivity;
import com.quasavan.imagetextreader.stubserver.AnnotateImageServer;
import com.quasavan.imagetextreader.stubserver.TextToSpeechServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: runs the app's launcher screen under Robolectric, the Android host here. With
 * -Dstart.image=FILE the image is shared to it (ACTION_SEND image/*) as another app would. The
 * stand-in servers of stubs/ listen on loopback and the app is pointed at them through settings.
 * Activities the app starts for a result are run and their results handed back, as the system does.
 * Prints the texts the screen shows and writes its picture to target/start/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  @Test
  public void start() throws Exception {
    AnnotateImageServer vision = AnnotateImageServer.start();
    TextToSpeechServer speech = TextToSpeechServer.start();
    System.setProperty("functions.baseUrl", vision.baseUrl());
    System.setProperty("tts.baseUrl", speech.baseUrl());
    try {
      Intent launch = new Intent(Intent.ACTION_MAIN);
      String image = System.getProperty("start.image", "");
      if (!image.isEmpty()) {
        launch = new Intent(Intent.ACTION_SEND);
        launch.setType("image/" + (image.toLowerCase().endsWith(".png") ? "png" : "jpeg"));
        launch.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image).getAbsoluteFile()));
      }
      try (ActivityController<MainActivity> controller =
          Robolectric.buildActivity(MainActivity.class, launch).setup()) {
        MainActivity activity = controller.get();
        runUntilSettled(activity);
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.print(texts);
        File out = new File(System.getProperty("app.buildDir", "target"), "start/main.png");
        out.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream os = new FileOutputStream(out)) {
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("picture: " + out.getAbsolutePath());
      }
    } finally {
      vision.stop();
      speech.stop();
    }
  }

  /** Idles the main looper, runs what the app starts for a result, until a quiet spell passes. */
  private static void runUntilSettled(Activity activity) throws InterruptedException {
    ShadowActivity shadow = shadowOf(activity);
    long deadline = System.nanoTime() + 60_000_000_000L;
    long quietSince = System.nanoTime();
    while (System.nanoTime() < deadline && System.nanoTime() - quietSince < 3_000_000_000L) {
      shadowOf(Looper.getMainLooper()).idle();
      ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
      if (started != null) {
        deliver(activity, started);
        quietSince = System.nanoTime();
      }
      Thread.sleep(50);
    }
  }

  /** Runs a started activity of the app itself and hands its result back to the caller. */
  private static void deliver(Activity caller, ShadowActivity.IntentForResult started) {
    Intent intent = started.intent;
    if (intent.getComponent() == null) {
      return; // no other app is installed here
    }
    try {
      Class<? extends Activity> type =
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      try (ActivityController<? extends Activity> controller =
          Robolectric.buildActivity(type, intent).setup()) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity done = shadowOf(controller.get());
        shadowOf(caller).receiveResult(intent, done.getResultCode(), done.getResultIntent());
      }
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  private static void collectTexts(View view, StringBuilder out) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text != null && text.toString().trim().length() > 0) {
        out.append(text.toString().trim()).append('\n');
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collectTexts(group.getChildAt(i), out);
      }
    }
  }
}
