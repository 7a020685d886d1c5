package com.quasavan.imagetextreader.testing;

import androidx.core.content.FileProvider;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps the roots it read for an authority in a static cache, and Robolectric gives
 * each test its own storage folders in one class loader: tests that hand out FileProvider URIs
 * forget the previous test's roots first.
 */
public final class FileProviderRoots {
  private FileProviderRoots() {}

  public static void forget() throws ReflectiveOperationException {
    Field cache = FileProvider.class.getDeclaredField("sCache");
    cache.setAccessible(true);
    synchronized (cache.get(null)) {
      ((Map<?, ?>) cache.get(null)).clear();
    }
  }
}
